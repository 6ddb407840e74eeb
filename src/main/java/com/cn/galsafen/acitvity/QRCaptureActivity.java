/*
 * Runs a QR scan screen. onCreate sets up the camera manager and inactivity timer. onResume opens
 * the camera at once if the preview surface already exists, or else waits for surfaceCreated, and
 * initCamera then builds a CaptureHandler for the opened camera. handleDecode takes a decoded
 * Result, beeps and vibrates, and opens NewShoplimintedActivity only for http/https links on the
 * two accepted shop hosts. In every case it then finishes the screen. onPause stops the handler
 * and closes the camera driver, and hasSurface tracks whether the surface is alive between those
 * calls.
 */
package com.cn.galsafen.acitvity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cn.caldedor.R;
import com.cn.qrcode.camera.CameraManager;
import com.cn.qrcode.decoding.CaptureHandler;
import com.cn.qrcode.decoding.InactivityTimer;
import com.cn.qrcode.view.ViewfinderView;
import com.cn.beldelix.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * 二维码扫描
 */
public class QRCaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

    /**
     * True from surfaceCreated until surfaceDestroyed; onResume reads it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    MediaPlayer mediaPlayer = null;
    /**
     * Recomputed on every resume from the ringer mode, so a phone switched to silent while paused
     * stops beeping.
     */
    private boolean playBeep;
    private boolean vibrate;

    private ViewfinderView viewfinderView;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private MediaPlayer beepPlayer;
    /**
     * Built at most once per camera opening and set back to null in onPause, so the next
     * initCamera builds a fresh handler.
     */
    private CaptureHandler decodeHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewItem(R.layout.activity_capture, "二维码扫描");
        // Must run before any CameraManager.get() call in initCamera or onPause.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
                .getHolder();
        /**
         * 初始化摄像头
         */
        if (hasSurface) {
            // The surface survived the pause, so no surfaceCreated will come and the camera has to
            // be opened here.
            initCamera(surfaceHolder);
        } else {
            /** 不需要自己维护缓冲区 */
            surfaceHolder.addCallback(this);
            // Older Android releases need this push-buffer type for a camera preview surface;
            // newer ones set it on their own, which is why the deprecation warning is suppressed.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both turn the beep off; vibration is still used.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (decodeHandler != null) {
            // The decode handler is stopped before the camera driver is closed below.
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // The beep player holds a native resource, so it is released when the screen is destroyed.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();

    }

    /**
     * 处理扫码结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Reports activity to the inactivity timer, so a successful scan counts as use.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // An empty scan text only shows a retry message; the screen still finishes at the end of
        // this method.
        if (resultString.equals("")) {
            CommonUtils.showMessage(GalsafenApplication.getContext(), "扫码失败，请重试");
        } else {
            LogUtil.d("Scanner_result", resultString);
            if(isShopLink(resultString)){
                Intent resultIntent = new Intent(this,
                        NewShoplimintedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("linkurl", resultString);
                bundle.putString("name", "");
                resultIntent.putExtras(bundle);
                this.startActivity(resultIntent);
            }else{
                CommonUtils.showMessage(GalsafenApplication.getContext(), "非悦行网链接，请通过其他渠道打开");

            }
        }
        this.finish();
    }

    /**
     * The link is trimmed and parsed as a Uri. Plain text such as "abc" has no scheme or host and
     * gives false. The host is lowercased with Locale.US, so "S.SHOP.EXAMPLE" still matches.
     */
    private static boolean isShopLink(String link) {
        Uri uri = Uri.parse(link.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return isHostOf(host, "s.shop.example") || isHostOf(host, "shop-link.example");
    }

    /**
     * Matches the domain itself or a subdomain; the leading dot means "a.s.shop.example" passes
     * but "xs.shop.example" does not.
     */
    private static boolean isHostOf(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 初始化camera
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Any exception from opening the driver is reported as missing camera permission, and the
        // screen closes without creating a handler.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            toastAndFinish("未开启摄像头授权，请在设置中设置");
            return;
        }
        if (decodeHandler == null) {
            decodeHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice when the surface is created again while the flag
        // is still set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null between onPause and the next camera opening.
     */
    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is built once and reused on later resumes, and only if beeping is allowed at
        // that time.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed as soon as the player has taken the data source.
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // If loading fails, beepPlayer stays null and playBeepSoundAndVibrate skips the
                // sound.
                beepPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play, so the next start() plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }
}
