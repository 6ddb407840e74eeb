/*
 * Runs the scan loop between this handler and a private decode thread. The constructor builds a
 * MultiFormatReader, starts the decode thread, starts the preview and asks for the first frame.
 * Each frame goes to decodeHandler on the decode thread, and decode posts DECODE_SUCCEEDED or
 * DECODE_FAILED back here. handleMessage then either passes the result to the activity or asks for
 * another frame. The previewing flag, cleared on success or by quitSynchronously, makes later
 * messages do nothing.
 */
package com.cn.qrcode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.cn.galsafen.acitvity.QRCaptureActivity;
import com.cn.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码流程：预览帧交给解码线程，解出结果后交给页面，否则继续取下一帧
 */
public final class CaptureHandler extends Handler {

    private static final String TAG = "CaptureHandler";
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final QRCaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Once false, handleMessage drops every message, so a late result or failure cannot restart
     * the loop.
     */
    private boolean previewing;

    public CaptureHandler(QRCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        final MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // An absent or empty format list falls back to QR_CODE only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    // arg1 and arg2 carry the preview width and height, as
                    // CameraManager.requestPreviewFrame fills them in.
                    decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        previewing = true;
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        if (data != null) {
            // The whole frame is decoded, from (0,0) at full width and height, with no horizontal
            // flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // 这一帧没有二维码
            } finally {
                // reset clears the reader's state after every frame, whether a code was found or
                // not.
                reader.reset();
            }
        }
        if (result != null) {
            // Posted from the decode thread to this handler, so handleMessage runs on the thread
            // whose looper this handler uses.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        // The viewfinder is redrawn each time a new frame is requested.
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!previewing) {
            return;
        }
        switch (msg.what) {
            case DECODE_SUCCEEDED:
                // Cleared before handing off so no further frames are requested after a code is
                // read.
                previewing = false;
                activity.handleDecode((Result) msg.obj, null);
                break;
            case DECODE_FAILED:
                requestFrame();
                break;
            default:
                break;
        }
    }

    /** 停止预览和解码线程，返回前解码线程已结束 */
    public void quitSynchronously() {
        // Cleared first so any message still in flight is ignored.
        previewing = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to end.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Log.w(TAG, "quit", e);
        }
        // Drops results the decode thread posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
