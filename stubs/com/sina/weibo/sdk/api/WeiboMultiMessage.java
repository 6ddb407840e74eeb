/*
 * Stand-in for the old Weibo SDK's share message (sign-in/share service, not served).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
