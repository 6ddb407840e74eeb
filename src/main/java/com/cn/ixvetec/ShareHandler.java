/*
 * Takes MSG_SHOW_IMAGE messages whose obj is an image URL and passes that URL with
 * activity.shareImage to the activity's loadImage.
 */
package com.cn.ixvetec;

import android.os.Handler;
import android.os.Message;

/**
 * 在主线程把分享图片加载到页面上
 */
class ShareHandler extends Handler {

    static final int MSG_SHOW_IMAGE = 1;

    private final ShareActivity activity;

    ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null URL or a finishing activity is skipped, so a late message does not load into a
        // closing page.
        if (msg.what == MSG_SHOW_IMAGE && msg.obj != null && !activity.isFinishing()) {
            activity.loadImage(activity.shareImage, (String) msg.obj);
        }
    }
}
