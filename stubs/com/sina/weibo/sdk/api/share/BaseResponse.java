/*
 * Stand-in for the old Weibo SDK's share response (sign-in/share service, not served). errCode
 * 0 is done, 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
