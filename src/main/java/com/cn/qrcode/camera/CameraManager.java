/*
 * Holds one process-wide camera for scanning: init creates the shared instance, get returns it,
 * openDriver opens the camera and binds it to a surface, startPreview and stopPreview switch the
 * preview, and requestPreviewFrame hands one frame to a Handler. The camera and previewing flags
 * guard each step, so repeated calls do nothing. closeDriver stops the preview before releasing
 * the camera. get returns null until init has run, so init must come first.
 */
package com.cn.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开、预览并按需取一帧预览数据
 */
public final class CameraManager {

    /**
     * The single shared instance, created by init only while none exists.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** 打开摄像头并显示在 holder 上；没有摄像头或没有授权时抛出异常 */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // 页面固定为竖屏
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped first so its one-shot callback is cleared before the camera
            // is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a pending frame request from firing after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 下一帧预览数据以 message 发给 handler：obj 为 YUV 数据，arg1/arg2 为宽高 */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // One-shot: the callback runs for a single frame, so each further frame needs another
            // call.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
