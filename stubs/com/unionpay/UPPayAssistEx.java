/*
 * Stand-in for the UnionPay SDK (billing service, not served): it never pays. The phone-pay query
 * answers onError on the main looper (no phone pay on this device). A payment opens
 * UPPayResultActivity for request code 10, which returns at once with pay_result "fail", the way
 * the UnionPay screen returns an unpaid order.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, null, "01", "no phone pay on this device");
            }
        });
        return 0;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayResultActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode,
                                 String seType) {
        return startPay(activity, spId, sysProvider, tn, mode);
    }
}
