/*
 * Stand-in for the market channel reader (outside tool, not served): the channel is the
 * "tripshop.channel" system property, "galsafen" (the app's own channel) when unset.
 */
package com.market.channel.util;

import android.content.Context;

public class ChannelUtil {

    public static String getChannelName(Context context) {
        return System.getProperty("tripshop.channel", "galsafen");
    }
}
