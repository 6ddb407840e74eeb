/*
 * Shows the wallet screen. On creation it wires two rows that open the security-settings and
 * bill-list screens, then requests the user's balance from the server behind a loading dialog. The
 * response fills the balance text and caches two values in the mData preferences: whether a
 * payment password exists, and the bound mobile number. BalanceSetActivity later reads the cached
 * pwd_flag to decide which screen the password row opens.
 */
package com.cn.galsafen.acitvity.balance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BalanceInfo;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

public class BalanceActivity extends BaseActivity {

    private TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_balance, "我的钱包");
        balance = (TextView) findViewById(R.id.tv_balance);
        findViewById(R.id.rl_safe_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this, BalanceSetActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceActivity.this, BillListActivity.class);
                startActivity(intent);
            }
        });
        loadBalance();
    }

    private void loadBalance() {
        HashMap<String, String> params = new HashMap<>();
        // The request carries only the user id from the application singleton; its result arrives
        // in the response listener below.
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        ApiRequest<BalanceInfo> request = new ApiRequest<>(
                this,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                NewContants.COUNT_BALANCE,
                params,
                BalanceInfo.class,
                new Response.Listener<BalanceInfo>() {
                    @Override
                    public void onResponse(BalanceInfo response) {
                        // A NullPointerException from a null response or a missing field is caught
                        // here, which also skips the rest of the caching.
                        try {
                            // The balance text is replaced only when the server sends a non-empty
                            // value, so otherwise the layout's previous text stays.
                            if (response.getBalance() != null && !StringUtils.isEmpty(response.getBalance())) {
                                balance.setText(CommonUtils.doubleStringToIntString(response.getBalance()));
                            }
                            //设置是否设置过支付密码
                            SharedPreferences.Editor editor = getSharedPreferences("mData", MODE_PRIVATE).edit();
                            // pwd_flag is written on every response that gets this far, so
                            // BalanceSetActivity sees the latest server value; the mobile number
                            // is trimmed and only overwrites the cached one when it is present.
                            editor.putBoolean("pwd_flag", response.getPwd_flag());
                            if (!StringUtils.isEmpty(response.getMobile())) {
                                editor.putString("mobile", response.getMobile().trim());
                            }
                            editor.commit();
                        } catch (NullPointerException e) {
                            //doNothing
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed request leaves the screen and the cached values unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        // Queued on the shared request queue from the application singleton; both listeners above
        // fire when it completes.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }
}
