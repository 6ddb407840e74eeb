/*
 * Stand-in for the UnionPay payment screen (billing service, not served): it shows nothing and
 * returns at once with pay_result "fail", so the order stays unpaid. Only a test may switch it to
 * paid (the private field "paid", set by reflection): then it returns "success" with UnionPay's
 * result_data {sign, data}, data naming the trade number it was given and sign its MD5.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class UPPayResultActivity extends Activity {
    private static boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "fail");
        if (paid) {
            String result = "pay_result=success&tn=" + getIntent().getStringExtra("tn");
            try {
                String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(result.getBytes(StandardCharsets.UTF_8))));
                data.putExtra("result_data", "{\"sign\":\"" + sign + "\",\"data\":\"" + result + "\"}");
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
