/*
 * Stand-in for the old Weibo SDK's Utility (sign-in/share service, not served): a new unique id
 * per call.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
