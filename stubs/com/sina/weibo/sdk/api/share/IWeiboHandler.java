/*
 * Stand-in for the old Weibo SDK's response handler type (sign-in/share service, not served).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
