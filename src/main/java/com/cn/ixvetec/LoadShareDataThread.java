/*
 * Runs off the calling thread only to pass the activity's imageUrl to its ShareHandler as a
 * MSG_SHOW_IMAGE message, so the image is loaded on the handler's thread.
 */
package com.cn.ixvetec;

import android.os.Message;

/**
 * 后台准备分享数据，完成后通知页面的 handler 显示分享图片
 */
class LoadShareDataThread extends Thread {

    private final ShareActivity activity;

    LoadShareDataThread(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage(ShareHandler.MSG_SHOW_IMAGE, activity.imageUrl);
        activity.handler.sendMessage(msg);
    }
}
