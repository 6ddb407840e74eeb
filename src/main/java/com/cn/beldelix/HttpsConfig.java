/*
 * Builds a TLS SSLContext backed by the platform's default trust store and installs its socket
 * factory as the process-wide default for HttpsURLConnection. The synchronized flag makes that
 * happen at most once.
 */
package com.cn.beldelix;

import android.util.Log;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * https 连接的 SSL 配置：以系统信任的证书建立 TLS 上下文，设为 HttpsURLConnection 的默认值
 */
public class HttpsConfig {

    /**
     * Set only after success, so a later call retries a failed init.
     */
    private static boolean initialized = false;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate; a null random lets the provider choose
            // its default source.
            context.init(null, factory.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            initialized = true;
        } catch (Exception e) {
            Log.e("HttpsConfig", "init", e);
        }
    }
}
