/*
 * Shows whether a payment password is set, using the pwd_flag that BalanceActivity caches in the
 * mData preferences, and routes the password row to match. When a password exists the row opens
 * ResetKeyActivity; otherwise it opens PhoneVerifyActivity so the phone is verified first.
 */
package com.cn.galsafen.acitvity.balance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.caldedor.R;

public class BalanceSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_balance_set, "安全设置");
        // The status is read once in onCreate, so a password set elsewhere does not show here
        // until this screen is created again.
        updateKeyStatus();
    }

    private void updateKeyStatus() {
        TextView key = (TextView) findViewById(R.id.tv_key_status);
        RelativeLayout changeKey = (RelativeLayout) findViewById(R.id.rl_pay_key);
        SharedPreferences mShare = getSharedPreferences("mData", MODE_PRIVATE);
        // A missing flag defaults to false, so a user whose balance was never loaded is treated as
        // having no password.
        if (mShare.getBoolean("pwd_flag", false)) {
            key.setText("已设置，点击修改");
            changeKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BalanceSetActivity.this, ResetKeyActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            key.setText("未设置");
            changeKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BalanceSetActivity.this, PhoneVerifyActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
