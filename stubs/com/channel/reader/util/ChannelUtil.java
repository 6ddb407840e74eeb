/*
 * Stand-in for the channel reader (outside tool, not served): the channel is the
 * "tripshop.channel" system property, "galsafen" (the app's own channel) when unset.
 */
package com.channel.reader.util;

import android.content.Context;

public class ChannelUtil {

    public static String getChannel(Context context) {
        return System.getProperty("tripshop.channel", "galsafen");
    }
}
