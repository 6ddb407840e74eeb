/*
 * Asks the server to send a password-reset verification code to a phone number and, on success,
 * moves on to the reset-password screen. The submit listener reads and trims the number, stores it
 * in phoneNo and the shared params list, shows the loading dialog and runs requestCode on a new
 * thread. requestCode posts the form, puts either the parsed reply or a failure message into
 * codeInfo, then messages CodeHandler. CodeHandler runs on the main thread, dismisses the dialog,
 * and either opens the reset screen or shows the info text. codeInfo has to be assigned before the
 * message is sent, because the handler reads it from the field.
 */
package com.cn.caldedor;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;
import android.view.View;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.JsonCodeInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

// 找回密码：获取验证码
public class ActivityGetCode extends Activity {

	EditText phoneInput;

	private TextView submitButton;
	private ImageView backButton;
	private ImageView mainBackButton;

	String phoneNo = "";
	/**
	 * Form body for requestCode. Each submit clears it and adds the single mobile pair, so a
	 * second submit replaces the number rather than appending a second one.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	private String response;
	JsonCodeInfo codeInfo;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_get_code);
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(new CodeSubmitListener(this));
		backButton.setOnClickListener(new CodeBackListener(this));
		Intent tab = new Intent(getApplicationContext(), MainFragmentActivity.class);
		mainBackButton.setOnClickListener(new CodeHomeListener(this,tab));
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.findpassword_input_phonenumber);
		submitButton = (TextView) findViewById(R.id.findpassword_submit_btn);
		backButton = (ImageView) findViewById(R.id.top_back);
		mainBackButton = (ImageView) findViewById(R.id.codeget_back_to_mian);
		Log.i("test_onclik", "123");
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * Created while the activity is being constructed on the main thread. Messages sent from the
	 * request thread are therefore handled on the main thread, where the dialog and toasts may be
	 * touched.
	 */
	private Handler handler = new CodeHandler(this);

	/**
	 * Expects status and text nested one level down, as in {"info":{"info":"...","status":"1"}}.
	 * If parsing throws partway through, whatever was already set is still returned.
	 */
	private JsonCodeInfo parseCodeInfo(String result) {
		JsonCodeInfo codeInfo = new JsonCodeInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject jsObject = jsonObject.getJSONObject("info");
			codeInfo.setInfo(jsObject.getString("info"));
			codeInfo.setStatus(jsObject.getString("status"));
			Log.i("test_json_parase", "" + codeInfo.toString());
			return codeInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeInfo;
	}

	/**
	 * Passes the trimmed number on as the "phone_no" extra so the reset screen gets it. This
	 * screen is finished first, so pressing back there does not come back here.
	 */
	final void goToResetPassword() {
		finish();
		Intent intent = new Intent(getApplicationContext(),
				ActivityResetPassword.class);
		Bundle b = new Bundle();
		b.putString("phone_no", phoneNo);
		intent.putExtras(b);
		startActivity(intent);
	}

	// 向服务器发送手机号码获取验证码
	public void requestCode() {
		// Runs off the main thread. Only an HTTP 200 with a non-empty body returns early after
		// parsing. Any other status, an empty body or a caught exception falls through to the
		// generic failure message, so in each of these cases the handler still gets a message and
		// dismisses the dialog.
		Log.i("sendPhoneNoToServerAndGetCode", "123");
		HttpPost httpPost = new HttpPost(
				"http://www.travelsite.example/index.php?m=app&c=member&a=forget_password_code");
		HttpClient client = new DefaultHttpClient();

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("result_find_password_result=", response + "");
				if (response != null && !"".equals(response)) {
					codeInfo = parseCodeInfo(response);
					handler.sendMessage(Message.obtain());
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including the early return after a successful parse.
			client.getConnectionManager().shutdown();
		}
		codeInfo = new JsonCodeInfo();
		codeInfo.setInfo("获取验证码失败，请稍后重试");
		handler.sendMessage(Message.obtain());
	}

	/** 提交手机号，后台请求验证码 */
	static class CodeSubmitListener implements View.OnClickListener {
		private final ActivityGetCode activity;

		CodeSubmitListener(ActivityGetCode activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Trimmed, so input made only of spaces counts as empty.
			activity.phoneNo = activity.phoneInput.getText().toString().trim();
			if ("".equals(activity.phoneNo)) {
				Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.params.clear();
			activity.params.add(new BasicNameValuePair("mobile", activity.phoneNo));
			// Shown here on the main thread; CodeHandler dismisses it when the request finishes.
			activity.loadingDialog.showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.requestCode();
				}
			}).start();
		}
	}

	static class CodeBackListener implements View.OnClickListener {
		private final ActivityGetCode activity;

		CodeBackListener(ActivityGetCode activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class CodeHomeListener implements View.OnClickListener {
		private final ActivityGetCode activity;
		private final Intent tab;

		CodeHomeListener(ActivityGetCode activity, Intent tab) {
			this.activity = activity;
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(tab);
		}
	}

	/** 验证码已发送：进入重置密码页，否则提示服务器的说明 */
	static class CodeHandler extends Handler {
		private final ActivityGetCode activity;

		CodeHandler(ActivityGetCode activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.loadingDialog.dismiss();
			// Status "1" means the code was sent. Anything else, including the failure object
			// built in requestCode, shows its info text and stays on this screen.
			if ("1".equals(activity.codeInfo.getStatus())) {
				activity.goToResetPassword();
			} else {
				Toast.makeText(activity, activity.codeInfo.getInfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
