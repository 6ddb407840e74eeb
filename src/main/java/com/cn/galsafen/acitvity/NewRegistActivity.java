/*
 * Runs the password step of registration: the password is entered twice and checked locally. Then
 * three requests run in a chain. The first creates the account from the phone and code in the
 * launching intent's extras. The second fetches the user, saves them to the "mData" preferences
 * and sets the push alias. The third looks up sign-up coupons, then closes the activities matched
 * by the login activity's class name. Each request goes on the application's shared queue, and
 * each step is started only from the previous step's success callback.
 */
package com.cn.galsafen.acitvity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.dialog.CouponDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NewRegistActivity extends BaseActivity {

    private EditText passwordInput, confirmPasswordInput;
    private Button finishButton;
    /**
     * Read from the "code" and "mobile" extras each time register runs, not in onCreate.
     */
    private String authCode;
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setContentViewItem(R.layout.activity_regist_password, "注册");
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.next_password);
        finishButton = (Button) findViewById(R.id.bt_finish);

        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in this order and stop at the first failure, which shows a toast
                // and focuses the field at fault. Only a pair that is filled, passes
                // isValidPassword and matches reaches register.
                if (StringUtils.isEmpty(passwordInput.getText().toString())) {
                    toast("请输入密码");
                    passwordInput.requestFocus();
                } else if (StringUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    toast("请再次输入密码");
                    confirmPasswordInput.requestFocus();
                } else if (!PhoneValidator.isValidPassword(passwordInput.getText().toString())) {
                    toast("您密码设置简单，请设置6至20位至少包含数字和字母");
                    passwordInput.requestFocus();
                } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    toast("两次输入的密码不一致,请重新输入");
                    confirmPasswordInput.requestFocus();
                } else {
                    register();
                }

            }
        });
    }

    /**
     * Starts a chain: verify and create the account, then fetch the user's info, then query the
     * sign-up coupons. The progress dialog shown here is dismissed when the coupon query answers
     * or when an earlier step fails.
     */
    private void register() {
        showProgressDialog();
        // The launching intent must carry extras with "mobile" and "code"; they are sent with the
        // password entered in the first field.
        Bundle bundle = getIntent().getExtras();
        mobile = bundle.getString("mobile");
        authCode = bundle.getString("code");
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("authcode", authCode);
        map.put("password", passwordInput.getText().toString());
        ApiRequest<TokenEntity> request = new ApiRequest<TokenEntity>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.TOAST, NewContants.URL_VERIFY, map,
                TokenEntity.class, new Response.Listener<TokenEntity>() {

                    @Override
                    public void onResponse(TokenEntity token) {
                        // A null token ends the chain here with only the progress dialog closed,
                        // and the failure toast is not shown.
                        if (token == null) {
                            dismissDialog();
                            return;
                        }
                        // Success hands the token on so the user-info request can authenticate
                        // with it.
                        fetchUserInfo(token);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                toast("注册失败");
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取用户的简单信息
     *
     * @param token
     */
    private void fetchUserInfo(final TokenEntity token) {
        Map<String, String> map = new HashMap<>();
        // The request identifies the user only by the token from the verify step.
        map.put("token", token.getToken());
        ApiRequest<UserInfoEntity> request = new ApiRequest<UserInfoEntity>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.DIALOG, NewContants.URL_USER_INFO, map,
                UserInfoEntity.class, new Response.Listener<UserInfoEntity>() {

            @Override
            public void onResponse(UserInfoEntity user) {
                if (user != null) {
                    // The response has no usable token of its own, so the verify token is copied
                    // in. It is stored under "userid", and the phone under both "username" and
                    // "mobile".
                    user.setToken(token.getToken());
                    SharedPreferences mySharePreferences = GalsafenApplication
                            .getContext()
                            .getSharedPreferences("mData", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharePreferences.edit();
                    editor.putString("userid", user.getToken());
                    editor.putString("username", user.getPhone());
                    editor.putString("nickname", user.getNickName());
                    editor.putString("mobile", user.getPhone());

                    // commit writes synchronously, so the saved user is on disk before the coupon
                    // query and alias steps start.
                    editor.commit();

                } else {
                    dismissDialog();
                    toast("注册失败");
                    return;
                }
                // The coupon query is queued before the push alias is set; the two run
                // independently.
                showRegisterCoupons();
                // The alias is the token. The callback shows the login-success message whatever
                // result code it gets.
                JPushInterface.setAlias(NewRegistActivity.this, user.getToken(), new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        CommonUtils.showMessage(
                                GalsafenApplication.getContext(),
                                "登录成功");
                    }
                });

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                toast("注册失败");
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 查询注册的优惠券信息
     */
    private void showRegisterCoupons() {
        Map<String, String> params = new HashMap<>();
        // The user id is taken from the application rather than from this chain's responses.
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        Type type = new TypeToken<ArrayList<CouponEntity>>() {
        }.getType();
        ApiRequest<ArrayList<CouponEntity>> moneyRequest = new
                ApiRequest<ArrayList<CouponEntity>>(NewRegistActivity.this,
                ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
                NewContants.URL_REGISIT_COUPON,
                params, type, new Response.Listener<ArrayList<CouponEntity>>() {

            @Override
            public void onResponse(ArrayList<CouponEntity> datas) {
                dismissDialog();
                // With no coupons, the login screens are closed at once; otherwise they close when
                // the coupon dialog is dismissed.
                if (datas == null || datas.size() == 0) {
                    GalsafenApplication.getInstance().finishActivitys("com.cn.galsafen.acitvity.myGalsafen.LoginActivity");
                } else {
                    final CouponDialog couponDialog = new CouponDialog(NewRegistActivity.this, datas);
                    couponDialog.show();
                    couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            GalsafenApplication.getInstance().finishActivitys("com.cn.galsafen.acitvity.myGalsafen.LoginActivity");
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed coupon query also closes the login screens, so registration still ends
                // after the account is saved.
                GalsafenApplication.getInstance().finishActivitys("com.cn.galsafen.acitvity.myGalsafen.LoginActivity");
            }
        }
        );
        GalsafenApplication.getInstance().getRequestQueue().add(moneyRequest);
    }

}
