/*
 * Changes the logged-in user's password. submit trims the three fields, checks that each is
 * non-empty, that the new password and its confirmation match, and that PhoneValidator accepts the
 * password strength. It then posts the old and new passwords with the token returned by
 * GalsafenApplication.getUserId_2(). A success status toasts and finishes; any other status toasts
 * the server message.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.PhoneValidator;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private View saveButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_update_password, "修改密码");
        oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_ensure_password);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
    	String newpassword=newPasswordEdit.getText().toString().trim();
        String oldpassword=oldPasswordEdit.getText().toString().trim();
        String password_confirm=confirmPasswordEdit.getText().toString().trim();
        
        // Checks stop at the first failure, so only one message is shown, such as the old-password
        // one when every field is empty.
        if(StringUtils.isEmpty(oldpassword)){
        	toast("旧密码不能为空");
        	return ;
        }
        if(StringUtils.isEmpty(newpassword)){
        	toast("新密码不能为空");
        	return ;
        }
        if(StringUtils.isEmpty(password_confirm)){
        	toast("确认密码不能为空");
        	return ;
        }
        if (!newpassword.equals(password_confirm)) {
            toast("新密码与确认密码不一致");
            return;
        }
        // The strength check uses the confirmation value, which equals the new password once the
        // match check above has passed.
        if (!PhoneValidator.isValidPassword(password_confirm)){
        	toast("密码设置简单，请设置6至20位至少包含数字和字母");
        	return ;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oldpassword", oldpassword);
		params.put("password", newpassword);
		// The account is identified by the value from getUserId_2(), sent as "token".
		params.put("token", GalsafenApplication.getInstance().getUserId_2());
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(UpdatePasswordActivity.this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.TOAST_AND_BASE, NewContants.URL_CHANGE_PASSWORD, params,
				BaseEntity.class, new Response.Listener<BaseEntity>() {

					@Override
					public void onResponse(BaseEntity response) {
						handleResponse(response);
					}

					public void handleResponse(BaseEntity base) {
						// A null entity, a success status and any other status each get a separate
						// toast; only success also closes the screen.
						if (base == null) {
							toast("失败");
						} else if (base.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
							toastAndFinish("修改成功");
						} else {
							toast(base.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or parse failures reach this handler and show a generic failure
						// toast; the activity stays open.
						toast("修改失败");
					}
				});
		GalsafenApplication.getInstance().getRequestQueue()
				.add(request);
        
    }
}
