/*
 * Calls HttpsConfig.init before each https connection, then lets HurlStack open the connection as
 * usual; other protocols skip the call.
 */
package com.cn.beldelix;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * @description: https 请求在建立连接前先进行 SSL 配置
 */
public class SslHurlStack extends HurlStack {
	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		final String protocol = url.getProtocol();
		if ("https".equals(protocol)) {
			HttpsConfig.init();
		}
		return super.createConnection(url);
	}
}
