/*
 * Verifies the user's phone before a payment password is set. Each edit to the phone field
 * re-checks it with PhoneValidator and sets verifiable, which gates the get-code button. A click
 * first checks the number with the server for this user, and only on success starts a 60-second
 * countdown and asks for the SMS code. Submitting posts the phone and code; a success opens
 * ResetKeyActivity, marked as coming from this screen.
 */
package com.cn.galsafen.acitvity.balance;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.PhoneValidator;

import java.util.HashMap;

public class PhoneVerifyActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView countdownText;
    private TextView submitButton;
    private CodeCountDownTimer timer;

    /**
     * Set only by phoneWatcher; it stays false until the phone field passes PhoneValidator, so the
     * get-code button does nothing before that.
     */
    private Boolean verifiable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_phone_verify, "验证手机");
        initViews();
        setupSmsFilter();
        // Attached after initViews because the watcher reads phoneInput and recolours
        // getCodeButton.
        phoneInput.addTextChangedListener(phoneWatcher);
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks and onFinish from touching this screen's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setupSmsFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verify);
        countdownText = (TextView) findViewById(R.id.tv_time);
        getCodeButton = (TextView) findViewById(R.id.tv_get_verify);
        submitButton = (TextView) findViewById(R.id.submit_verify);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerifyCode();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifiable) {
                    requestVerifyCode();
                }
            }
        });
    }

    //向服务器申请验证码
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        // The number is checked again on the trimmed text: exactly 11 characters are needed,
        // otherwise a toast asks for a correct number and nothing is sent.
        if (!phone.equals("") && phone.length() == 11) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
            ApiRequest<BaseEntity> request = new ApiRequest<>(
                    this,
                    ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                    ApiRequest.ToastMode.TOAST_AND_BASE,
                    NewContants.VERIFY_MOBILE,
                    params,
                    BaseEntity.class,
                    new Response.Listener<BaseEntity>() {
                        @Override
                        public void onResponse(BaseEntity response) {
                            if (response == null)
                                return;
                            // A null response is ignored. Status 200041 gets a toast for a user
                            // with no bound phone, and 200039 a toast for a number that differs
                            // from the bound one; any other non-success status shows nothing here.
                            if (response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                                // Success only starts the countdown; the SMS request itself is
                                // sent from startCountdown.
                                startCountdown();
                            } else if (response.getStatus().equals("200041")) {
                                toast("用户未绑定手机");
                            } else if (response.getStatus().equals("200039")) {
                                toast("填入手机和绑定手机不符");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        } else {
            toast("请输入正确手机号");
        }
    }

    //开始一分钟验证码倒计时
    private void startCountdown() {
        // 60,000 ms with 1,000 ms ticks gives about one tick per second. The get-code button stays
        // hidden for the whole run, so it cannot start a second timer until onFinish shows it
        // again.
        timer = new CodeCountDownTimer(60 * 1000, 1000);
        timer.start();
        getCodeButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);

        //网络请求，请求短信发送
        String phone = phoneInput.getText().toString().trim();
        // The number is read again from the field rather than passed in; type 1 is sent with it,
        // and the response is not used.
        HashMap<String, String> emptyParams = new HashMap<>();
        emptyParams.put("mobile", phone);
        emptyParams.put("type", "1");
        ApiRequest<BaseEntity> request = new ApiRequest<>(
                this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                ApiRequest.ToastMode.TOAST_AND_BASE,
                NewContants.MODIFY_PAY_CODE,
                emptyParams,
                BaseEntity.class,
                new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        //doNothing
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    //验证验证码成功后，跳转到设置新密码页面
    private void submitVerifyCode() {
        // Both values are sent as typed, after trimming; the server's status alone decides the
        // outcome.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        ApiRequest<BaseEntity> request = new ApiRequest<>(
                this,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                ApiRequest.ToastMode.TOAST_AND_BASE,
                NewContants.VERIFY_PAY_CODE,
                params,
                BaseEntity.class,
                new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        // Only the success status moves on; any other status toasts the server's
                        // message, and a network error toasts a fixed failure text.
                        if (response != null && response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                            Intent intent = new Intent(PhoneVerifyActivity.this, ResetKeyActivity.class);
                            // The from extra tells ResetKeyActivity it was reached through phone
                            // verification; BalanceSetActivity opens it without this extra when a
                            // password already exists.
                            intent.putExtra("from", "PhoneVerifyActivity");
                            startActivity(intent);
                        } else if (response != null) {
                            toast(response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        toast("验证失败");
                    }
                }
        );
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so verifiable and the button colour follow the current text;
            // it validates the untrimmed text, whereas requestVerifyCode trims it.
            if (PhoneValidator.isValid(phoneInput.getText().toString())) {
                getCodeButton.setTextColor(getResources().getColor(R.color.verify_text));
                verifiable = true;
            } else {
                getCodeButton.setTextColor(getResources().getColor(R.color.gred));
                verifiable = false;
            }
        }
    };

    //计时器类
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Swaps the countdown back for the get-code button, which allows a new request.
            countdownText.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 59,400 ms shows 59 followed by the seconds
            // suffix.
            countdownText.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
