/*
 * Stand-in for the Alipay SDK's PayTask (billing service, not served): there is no Alipay, so
 * every payment answers unpaid, in Alipay's result format with status 6001 (not paid, left by the
 * user). Only a test may switch it to paid (the private field "paid", set by reflection): then it
 * sends Alipay's asynchronous notice to the order string's notify_url, as Alipay's server does,
 * and answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PayTask {
    private static boolean paid;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (!paid) return "resultStatus={6001};memo={not paid: Alipay is not available};result={}";
        try {
            HttpURLConnection notice = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            notice.setDoOutput(true);
            try (OutputStream out = notice.getOutputStream()) {
                out.write(("out_trade_no=" + field(orderInfo, "out_trade_no") + "&trade_status=TRADE_SUCCESS&total_fee="
                        + field(orderInfo, "total_fee")).getBytes(StandardCharsets.UTF_8));
            }
            notice.getResponseCode();
        } catch (Exception e) {
            return "resultStatus={6002};memo={" + e + "};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    /** The value of key="value" in an Alipay order string. */
    private static String field(String orderInfo, String key) {
        int start = orderInfo.indexOf(key + "=\"") + key.length() + 2;
        return orderInfo.substring(start, orderInfo.indexOf('"', start));
    }
}
