/*
 * Collects feedback text, an email address and a phone number, checks them, and posts them with
 * the user id to the feedback endpoint, closing the screen on success. The phone field is
 * prefilled from the "mobile" entry in the "mData" preferences, which the login fragment writes.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {

	private EditText feedbackInput;
	private EditText emailInput;
	private EditText phoneInput;
	private TextView submitButton;
	private TextView hintText;
	private HashMap<String, String> formParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_feedback, "意见反馈");

		feedbackInput = (EditText) findViewById(R.id.feed);
		emailInput = (EditText) findViewById(R.id.mail);
		phoneInput = (EditText) findViewById(R.id.tele);
		SharedPreferences prefs = getSharedPreferences("mData", MODE_PRIVATE);
		String mobile = prefs.getString("mobile", "");
		phoneInput.setText(mobile);
		hintText = (TextView) findViewById(com.yunhetong.sdk.R.id.text);
		submitButton = (TextView) findViewById(R.id.title_call);

		// 提交按钮点击事件
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the feedback text and the phone number are checked; an empty email is sent
				// as an empty string.
				if (feedbackInput.getText().toString().equals("")) {
					toast("请填写反馈意见");
					return;
				}

				// Each check returns early with a toast, so no request is built until both checks
				// pass.
				if (!PhoneValidator.isValidPhone(phoneInput.getText()
						.toString().trim())) {
					toast("请填正确手机号");
					return;
				}

				// A new map is built on each tap and kept in a field because submitFeedback reads
				// it from there.
				formParams = new HashMap<String, String>();
				formParams.put("mobile", phoneInput.getText().toString());
				formParams.put("email", emailInput.getText().toString());
				formParams.put("content", feedbackInput.getText().toString());
				formParams.put("user_id", GalsafenApplication.getInstance()
						.getUserId_2());
				submitFeedback();
			}
		});

		// 在下方显示提示
		hintText.setText("如您需要了解反馈结果，请留下邮箱或手机号码，紧急问题可拨打400-000-0000获得及时帮助");

	}

	// 请求提交反馈信息
	private void submitFeedback() {
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(
				FeedbackActivity.this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_FEED_BACK, formParams,
				BaseEntity.class, new Response.Listener<BaseEntity>() {
					@Override
					public void onResponse(BaseEntity msg) {
						showResult(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);

	}

	protected void showResult(BaseEntity msg) {
		if (msg != null) {
			// Success means the status field equals ApiRequest.SUCCESS_CODE; any other status
			// shows the server's message and keeps the screen open.
			if (msg.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
				toastAndFinish("发送成功");
			}else {
				toast(msg.getMessage());
			}
		} else {
			toast("发送失败");
			showPage();// 发送失败时重新显示页面内容
		}
	}
}
