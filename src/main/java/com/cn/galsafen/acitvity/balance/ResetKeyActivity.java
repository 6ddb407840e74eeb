/*
 * Lets the user set a new payment password through one of two server requests. The "from" extra is
 * read once when the views are set up; it decides whether the old-password row is shown and which
 * request the submit button sends. A click first checks that the new password is not blank and
 * matches its confirmation. It then sends either a change request with the old password or a reset
 * request with the stored mobile number. Both go to the same endpoint and open BalanceSetActivity
 * when the server returns the success code.
 */
package com.cn.galsafen.acitvity.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

/**
 * 重置支付密码页面
 */
public class ResetKeyActivity extends BaseActivity{
    private EditText newKeyInput, oldKeyInput, confirmKeyInput;
    /**
     * Set once in initViews and read by the click listener to choose between submitChangeKey and
     * submitResetKey.
     */
    private boolean useOldKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_reset_key, "支付密码");
        initViews();
    }

    private void initViews() {
        LinearLayout OldKeyLayout = (LinearLayout) findViewById(R.id.ll_old_key);
        oldKeyInput = (EditText) findViewById(R.id.et_old_key);
        newKeyInput = (EditText) findViewById(R.id.et_new_key);
        confirmKeyInput = (EditText) findViewById(R.id.et_new_key2);
        TextView submitKey = (TextView) findViewById(R.id.submit_key);
        // Coming from phone verification: reset without the old password
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("PhoneVerifyActivity")) {
            useOldKey = false;
            OldKeyLayout.setVisibility(View.GONE);
        }else{
            useOldKey = true;
        }
        submitKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check trims, but the match below compares raw text: "abc " against
                // "abc" is rejected even though both would be sent as "abc".
                if(!StringUtils.isEmpty(newKeyInput.getText().toString().trim())){
                    if (newKeyInput.getText().toString().equals(confirmKeyInput.getText().toString())) {
                        if(useOldKey){
                            submitChangeKey();
                        }else{
                            submitResetKey();
                        }

                    }
                    else{
                        toast("新密码两次输入不一致");
                    }
                }
                else toast("新密码不能为空");


            }
        });
    }

    private void submitChangeKey() {
        HashMap<String, String> params = new HashMap<>();
        // The old password is only checked here, after the new password has already passed both
        // checks in the click listener.
        if(StringUtils.isEmpty(oldKeyInput.getText().toString().trim()))
            toast("旧密码不能为空");
        else {
            params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
            params.put("old_pwd", oldKeyInput.getText().toString().trim());
            params.put("new_pwd", newKeyInput.getText().toString().trim());
            // The value "0" here and "1" in submitResetKey are what tell the shared
            // PAY_CODE_COMMIT endpoint which kind of request it is.
            params.put("is_set", "0");
            ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.BASE_ONLY, NewContants.PAY_CODE_COMMIT, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    handleResponse(response);
                }

                public void handleResponse(BaseEntity response) {
                    // Success means the status equals SUCCESS_CODE. Otherwise the server's message
                    // is shown, or a fixed retry text when there is no response object.
                    if (response != null && response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                        toast("余额密码设置成功");
                        // This activity is not finished, so it stays on the back stack beneath
                        // BalanceSetActivity.
                        Intent intent = new Intent(ResetKeyActivity.this, BalanceSetActivity.class);
                        startActivity(intent);
                    } else {
                        toast(response != null ? response.getMessage() : "请求失败，请重试！");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    return;
                }
            });
            // Nothing is sent until the request is added to the application-wide queue.
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }

    }

    private void submitResetKey(){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        // The mobile number comes from the "mData" preferences and falls back to an empty string
        // if it was never stored.
        params.put("mobile", getSharedPreferences("mData", MODE_PRIVATE).getString("mobile", ""));
        params.put("new_pwd", newKeyInput.getText().toString().trim());
        params.put("is_set", "1");
        // Unlike the change request, no ToastMode argument is passed here.
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, NewContants.PAY_CODE_COMMIT, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BaseEntity response) {
                if (response != null && response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                    toast("余额密码设置成功");
                    Intent intent = new Intent(ResetKeyActivity.this, BalanceSetActivity.class);
                    startActivity(intent);
                } else {
                    // Failures on this path always show the fixed retry text rather than the
                    // server's message.
                    toast("请求失败，请重试！");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                return;
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

}
