/*
 * Stand-in for the Alipay SDK's PayTask (billing service, not served): there is no Alipay, so
 * every payment answers unpaid, in Alipay's result format with status 6001 (not paid, left by the
 * user).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={not paid: Alipay is not available};result={}";
    }
}
