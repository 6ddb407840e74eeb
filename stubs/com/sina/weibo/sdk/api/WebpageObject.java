/*
 * Stand-in for the old Weibo SDK's web page part of a share message (sign-in/share service, not
 * served).
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String actionUrl;
}
