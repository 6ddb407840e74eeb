/*
 * Sends a string as the body of an HTTP POST and returns the response text, read as UTF-8 with its
 * lines joined without line breaks. A null or empty URL returns "" at once. Any exception is
 * logged, and the method returns the text read up to that point. The finally block closes the
 * writer, the reader and the connection on every path.
 */
package com.cn.ixvito;

import com.sina.weibo.sdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {

	public static String post(String url, String jsonString) {
		PrintWriter writer = null;
		URL connectURL = null;
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		String getString = "";
		try {
			if (url == null || "".equals(url))
				return getString;
			connectURL = new URL(url);
			conn = (HttpURLConnection) connectURL.openConnection();

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");

			writer = new PrintWriter(conn.getOutputStream());
			writer.print(jsonString);
			writer.flush();
			writer.close();

			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf-8"));
			String responseLine = "";
			while ((responseLine = reader.readLine()) != null) {
				getString += responseLine;
			}
			reader.close();
		} catch (Exception e) {
			LogUtil.e("no result!", e.toString());
		} finally {
			if (writer != null)
				writer.close();
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
			if (conn != null)
				conn.disconnect();
		}
		return getString;
	}
}
