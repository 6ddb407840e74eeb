/*
 * Runs a phone-number step that ends in NewRegistActivity: the user enters a number, requests an
 * SMS code and submits it. A TextWatcher limits the number to 11 characters and recolours the
 * get-code button by validity. requestVerifyCode sends the phone with smsType phone_register to
 * URL_GET_VERIFY_CODE and, on success, starts a countdown that blocks that button.
 * submitVerifyCode posts phone and authCode to URL_REG_CODE. The timer field is shared by the
 * response handler and onDestroy, which cancels it so ticks stop touching the button once the
 * activity is gone.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewRegistActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;

import java.util.HashMap;

public class VerifyPhoneActivity extends BaseActivity {
    private EditText mobileEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button nextButton;
    /**
     * Null until a code request succeeds, which is why onDestroy checks it before cancelling.
     */
    private CodeCountDownTimer countdownTimer;

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_login_verify, "免费注册");
        bindViews();
        // mobileEdit must be bound by bindViews before the watcher can be added to it.
        mobileEdit.addTextChangedListener(phoneWatcher);
        bindListeners();
    }

    public void bindViews() {
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        // Both fields use the phone-class keypad, so the code field gets the same keyboard as the
        // number.
        mobileEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        codeEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        getCodeButton = (Button) findViewById(R.id.btn_getCode);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    public void bindListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked before any request; with no network only a toast appears
                // and no countdown starts.
                if (!CommonUtils.isNetworkConnected(VerifyPhoneActivity.this)) {
                    toast(getResources().getString(R.string.page_noConnect));
                } else {
                    requestVerifyCode();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = mobileEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (!CommonUtils.isNetworkConnected(VerifyPhoneActivity.this)) {
                    toast(getResources().getString(R.string.page_noConnect));
                } else if (!PhoneValidator.isValidPhone(phone)) {
                    dialog("请填写正确的电话号码");
                } else if (code.equals("")) {
                    dialog("请输入验证码");
                } else {
                    submitVerifyCode();
                }
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        HashMap<String, String> map = new HashMap<String, String>();

        // The number is validated again here because the get-code button stays clickable even
        // while the watcher colours it as invalid.
        if (!PhoneValidator.isValidPhone(mobileEdit.getText().toString().trim())) {
            toast("请输入正确手机号");
            return;
        }
        map.put("phone", mobileEdit.getText().toString().trim());
        map.put("smsType", "phone_register");

        @SuppressWarnings({ "rawtypes", "unchecked" })
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_GET_VERIFY_CODE, map, BaseEntity.class,
                new Response.Listener<BaseEntity>() {

                    @Override
                    public void onResponse(BaseEntity arg0) {
                        handleCodeResponse(arg0);
                    }

                    public void handleCodeResponse(BaseEntity arg0) {
                        String phone = mobileEdit.getText().toString().trim();
                        codeEdit.getText().toString().trim();
                        // There are three outcomes: SUCCESS_CODE starts the countdown, the status
                        // below offers to switch to login, and any other status shows the server
                        // message in a dialog.
                        if (arg0.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                            // 验证码获取成功
                            countdownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                            countdownTimer.start();
                        } else if (arg0.getStatus().equals("1300009")) {
                            // 电话号码已注册
                            showRegisteredDialog(phone);
                        } else {
                            dialog(arg0.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        toast("获取验证码失败");
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Confirming passes the typed number to the login screen under the "mobile" extra and finishes
     * this activity, so Back does not return here; cancelling only closes the dialog and keeps the
     * form as typed.
     */
    private void showRegisteredDialog(final String mobile) {
        new AlertDialog.Builder(VerifyPhoneActivity.this).setMessage("该手机号已注册，是否立即登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(VerifyPhoneActivity.this, LoginActivity.class);
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                        VerifyPhoneActivity.this.defaultFinish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 提交并验证验证码
     */
    private void submitVerifyCode() {
        // These values are what gets sent; the success handler reads both fields again, so
        // NewRegistActivity receives whatever the fields hold when the response arrives.
        final String phone = mobileEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("authCode", code);

        @SuppressWarnings({ "rawtypes", "unchecked" })
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                ApiRequest.ToastMode.DIALOG_AND_BASE, NewContants.URL_REG_CODE, map, BaseEntity.class,
                new Response.Listener<BaseEntity>() {

                    @Override
                    public void onResponse(BaseEntity arg0) {
                        handleVerifyResponse(arg0);
                    }

                    public void handleVerifyResponse(BaseEntity arg0) {
                        String phone = mobileEdit.getText().toString().trim();
                        String code = codeEdit.getText().toString().trim();
                        // Only SUCCESS_CODE is handled here. The next screen gets the number and
                        // code under "mobile" and "code" in a Bundle, and this activity stays
                        // open, so Back returns to it.
                        if (arg0.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                            // 验证码验证成功
                            Intent intent = new Intent(VerifyPhoneActivity.this, NewRegistActivity.class);
                            Bundle b = new Bundle();
                            b.putString("mobile", phone);
                            b.putString("code", code);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        toast("验证失败");
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取验证码倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the countdown ends.
            getCodeButton.setText("获取验证码");
            getCodeButton.setTextColor(VerifyPhoneActivity.this.getResources().getColor(R.color.galsafen_blue));
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example 42500 ms remaining becomes 42秒. Clicks are
            // blocked, so no second code request can start during the countdown.
            getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            getCodeButton.setTextColor(VerifyPhoneActivity.this.getResources().getColor(R.color.galsafen_blue));
            getCodeButton.setClickable(false);

        }
    }

    /**
     * Limits the phone field to 11 characters and shows validity through the get-code button's
     * text colour.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        private CharSequence str;
        private int selectionStart;
        private int selectionEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text for afterTextChanged, which runs after this callback for the
            // same edit.
            str = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            selectionStart = mobileEdit.getSelectionStart();
            selectionEnd = mobileEdit.getSelectionEnd();

            if (str.length() > 11) {
                // When an edit pushes the text past 11 characters, the character just before the
                // cursor is removed; for example, typing a 12th digit at the end removes that
                // digit. Deleting from s runs this watcher again with the shorter text.
                s.delete(selectionStart - 1, selectionEnd);
            }

            // Only the colour changes here: blue for a valid number, gred otherwise; clickability
            // is left to the countdown timer.
            if (PhoneValidator.isValidPhone(mobileEdit.getText().toString())) {
                getCodeButton.setTextColor(VerifyPhoneActivity.this.getResources()
                        .getColor(R.color.galsafen_blue));
            } else {
                getCodeButton.setTextColor(VerifyPhoneActivity.this.getResources().getColor(R.color.gred));
            }
        }
    };
}
