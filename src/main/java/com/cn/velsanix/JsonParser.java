/*
 * Fetches text through HttpUtil as UTF-8 and downloads images by URL; both block the calling
 * thread.
 */
package com.cn.velsanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn.jalvovia.HttpUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 同步读取接口文本和图片（需在子线程调用），失败时返回 null
 */
public class JsonParser {

	public JsonParser(Context context) {
	}

	public String getJson(String url) {
		return HttpUtil.get(url, null, "UTF-8");
	}

	public Bitmap getBitmap(String url) {
		try {
			// Any failure, such as a bad URL or a read error, returns null; once opened, the
			// stream is closed in every case.
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
