/*
 * Stand-in for the old Weibo SDK's error type (sign-in/share service, not served).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
