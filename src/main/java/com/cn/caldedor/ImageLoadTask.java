/*
 * Downloads one image on a background thread and puts it in the given ImageView on the UI thread
 * once decoding succeeds; on any failure the view keeps what it already shows.
 */
package com.cn.caldedor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 后台下载图片，完成后显示在 ImageView 上；下载失败时保持原样
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public ImageLoadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            // Only the first URL passed to execute is used.
            InputStream in = new URL(urls[0]).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            Log.e("ImageLoadTask", "load failed: " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
