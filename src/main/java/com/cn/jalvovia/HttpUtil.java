package com.cn.jalvovia;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的 HTTP 请求，参数按 charset 编码，返回响应文本；失败时返回 null（需在子线程调用）
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /** POST 表单 */
    public static String post(String url, Map<String, String> params, String charset) {
        return send(url, params, charset, true);
    }

    /** GET，参数拼接在地址后 */
    public static String get(String url, Map<String, String> params, String charset) {
        return send(url, params, charset, false);
    }

    public static String request(String url, Map<String, String> params, String charset) {
        return post(url, params, charset);
    }

    public static String fetch(String url, Map<String, String> params, String charset) {
        return post(url, params, charset);
    }

    /** POST 表单，UTF-8 */
    public static String request(String url, Map<String, String> params) {
        return post(url, params, "UTF-8");
    }

    public static String requestWithCharset(String url, Map<String, String> params, String charset) {
        return post(url, params, charset);
    }

    public static String doGet(String url, Map<String, String> params) {
        return get(url, params, "UTF-8");
    }

    public static String doPost(String url, Map<String, String> params) {
        return post(url, params, "UTF-8");
    }

    private static String send(String url, Map<String, String> params, String charset, boolean post) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
                }
            }
            if (!post && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes(charset));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " -> " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return new String(bytes.toByteArray(), charset);
        } catch (Exception e) {
            Log.e(TAG, url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
