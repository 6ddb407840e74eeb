/*
 * In-memory bitmap cache for Volley's ImageLoader, backed by LruCache, with every size counted in
 * kilobytes.
 */
package com.cn.beldelix;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存图片缓存，大小为可用内存的 1/8
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        // maxMemory is in bytes, so / 1024 gives KB and / 8 takes one eighth; a 64 MB heap gives
        // an 8192 KB budget.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must use the same KB unit as the constructor's maximum for eviction to work.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
