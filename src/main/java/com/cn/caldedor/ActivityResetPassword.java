/*
 * Lets the user set a new password with a verification code. bindViews finds the inputs and builds
 * the loading dialog, and bindListeners wires the buttons. On submit, the listener validates the
 * input, refills the shared params list from the intent's phone number and the typed code and
 * password, shows the dialog and runs submitResetRequest on a new thread. That method stores
 * either the parsed server reply or a local failure reply in codeInfo, then sends an empty message
 * to ResetPasswordHandler. The handler dismisses the dialog, toasts the info text and opens the
 * login page when the status is "1".
 */
package com.cn.caldedor;

import org.apache.http.message.BasicNameValuePair;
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
import android.widget.Toast;

import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.JsonCodeInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//重置密码页
public class ActivityResetPassword extends Activity{
	EditText codeInput,secretInput,confirmInput;//验证码输入框,密码输入框,确认密码输入框
	JsonCodeInfo codeInfo;//重置回传信息
	/**
	 * Phone, code and password captured by the submit listener just before posting; the phone
	 * comes from the "phone_no" extra of the starting intent.
	 */
	String pendingPhone,pendingCode,pendingSecret,pendingMessage;
	private TextView submitButton;//提交按钮
	private ImageView backButton,backToMainButton;//返回，返回主页
	
	LoadingDialog loadingDialog;//加载Dialog
	/**
	 * Form fields for the reset request, cleared and refilled with mobile, code and password on
	 * each submit before the worker thread reads them.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	private String responseBody;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; it reads codeInfo, not the message, which carries nothing.
	 */
	private Handler handler = new ResetPasswordHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword_old);
		
		// Views must be found first, because bindListeners dereferences the buttons found here.
		bindViews();
		
		bindListeners();	
	}
	
	//提交
	public void submitResetRequest(){
		// Runs on the calling thread. It posts params and parses the reply only on HTTP 200 with a
		// non-empty body. Other statuses, empty bodies and exceptions send a failure message to
		// the handler.
		Log.i("sendPhoneNoToServerAndGetCode","123");
		// Form-encoded POST of params; a new client is made on each call and its connection
		// manager is shut down in the finally block.
		HttpPost httpRequest = new HttpPost("https://www.travel-shop.example/index.php?m=app&c=member&a=forget_password_check"); 
		HttpClient httpclient = new DefaultHttpClient();
		// Records whether a parsed reply was already handed to the handler, so the finally block
		// can send a failure message on a non-200 status, an empty body or a thrown exception.
		boolean replied = false;
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8)); 
			 // 获得HttpResponse对象 
            HttpResponse httpResponse = httpclient.execute(httpRequest);
          //判断是否请求成功 
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息  
            	responseBody = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8); 
        		Log.i("reset_password_result=",""+responseBody);
        		if(responseBody!=null&&!"".equals(responseBody)){
        			// parseCodeInfo catches its own errors, so a malformed body still yields a
        			// JsonCodeInfo, just with the fields the parse did not reach left unset.
        			codeInfo = parseCodeInfo(responseBody);//解析回传信息并转存到codeInfo
        			Log.i("test_info_content",""+ codeInfo.getInfo());
        			
        			handler.sendMessage(Message.obtain());
        			replied = true;
        		}
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
			if (!replied) {
				// Local failure reply carrying only an info text, so the handler still dismisses
				// the dialog and shows a toast.
				JsonCodeInfo failed = new JsonCodeInfo();
				failed.setInfo("重置失败，请稍后重试");
				codeInfo = failed;
				handler.sendMessage(Message.obtain());
			}
		}	       
	}
	
	//解析回传接口信息
	private JsonCodeInfo parseCodeInfo(String jsonString) { 
		JSONObject tmpObj = null;
		JsonCodeInfo info = new JsonCodeInfo();
		try {
			// Expects a nested shape {"info": {"info": ..., "status": ...}}; for example, an inner
			// object with "info" but no "status" keeps the info text and throws before the status
			// is set, and the exception is caught here.
			tmpObj = new JSONObject(jsonString);
			JSONObject object = tmpObj.getJSONObject("info");
			info.setInfo(object.getString("info"));
			info.setStatus(object.getString("status"));
			Log.i("test_json_parase",""+info.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	//校验输入的信息
	final boolean validateInputs(EditText codeInput, EditText secretNumberInput, EditText secret_Inputagian) {
		// Checks the code, then the password, then that the confirmation is non-empty and equal to
		// the password, toasting only the first failure. For example, password "abc" with
		// confirmation "abd" shows the mismatch message and returns false.
		boolean validated = false;
		if (codeInput.getText().toString() == null		    
			|| "".equals(codeInput.getText().toString())) {
			Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
		} else
		if (secretNumberInput.getText().toString() == null		    
			|| "".equals(secretNumberInput.getText().toString())) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
		} else
		if (secret_Inputagian.getText().toString() == null		    
			|| "".equals(secret_Inputagian.getText().toString())
			|| !secretNumberInput.getText().toString().equals(secret_Inputagian.getText().toString())) {
			Toast.makeText(getApplicationContext(), "密码不能为空或两次输入不一致", Toast.LENGTH_LONG).show();
		} else{
			validated = true;
		}
		return validated;
    }
	
	private void bindViews() {		
		codeInput = (EditText) findViewById(R.id.resetpassword_code);
		secretInput = (EditText) findViewById(R.id.resetpassword_secretnumber);
		confirmInput = (EditText) findViewById(R.id.resetpassword_secretnumber_inputagian);
		
		submitButton = (TextView) findViewById(R.id.resetpassword_submit_btn);
		backButton = (ImageView) findViewById(R.id.top_back);
		backToMainButton = (ImageView) findViewById(R.id.password_reset_back_to_main);//回到主页
		
		loadingDialog = new LoadingDialog(this);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));
		backButton.setOnClickListener(new ResetPasswordBackListener(this));
		// Built once here and reused on every home click.
		final Intent intent = new Intent(getApplicationContext(),MainFragmentActivity.class);
		backToMainButton.setOnClickListener(new ResetPasswordHomeListener(this,intent));
	}
	//跳转到登录页
	public void goToLogin(){
		// finish only schedules this page's teardown, so the login page still opens after it.
		finish();
		startActivity(new Intent(getApplicationContext(),ActivityMyjuntu_Login.class));
	}

	/** 校验后提交手机号、验证码和新密码 */
	static class ResetPasswordSubmitListener implements View.OnClickListener {
		private final ActivityResetPassword activity;

		ResetPasswordSubmitListener(ActivityResetPassword activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// validateInputs has already shown the reason, so the click simply ends.
			if (!activity.validateInputs(activity.codeInput, activity.secretInput, activity.confirmInput)) {
				return;
			}
			activity.pendingPhone = activity.getIntent().getStringExtra("phone_no");
			activity.pendingCode = activity.codeInput.getText().toString();
			activity.pendingSecret = activity.secretInput.getText().toString();
			// Cleared first so repeated submits do not pile up duplicate fields.
			activity.params.clear();
			activity.params.add(new BasicNameValuePair("mobile", activity.pendingPhone));
			activity.params.add(new BasicNameValuePair("code", activity.pendingCode));
			activity.params.add(new BasicNameValuePair("password", activity.pendingSecret));
			// Dismissed only in the handler, which gets a message from submitResetRequest on every
			// path.
			activity.loadingDialog.showLoading();
			// The network call runs off the main thread, where Android forbids network access.
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.submitResetRequest();
				}
			}).start();
		}
	}

	/** 重置成功转到登录页，否则提示服务器的说明 */
	static class ResetPasswordHandler extends Handler {
		private final ActivityResetPassword activity;

		ResetPasswordHandler(ActivityResetPassword activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, activity.codeInfo.getInfo(), Toast.LENGTH_SHORT).show();
			// "1" is the only value treated as success; any other status leaves the user on this
			// page to try again.
			if ("1".equals(activity.codeInfo.getStatus())) {
				activity.goToLogin();
			}
		}
	}

	static class ResetPasswordBackListener implements View.OnClickListener {
		private final ActivityResetPassword activity;

		ResetPasswordBackListener(ActivityResetPassword activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class ResetPasswordHomeListener implements View.OnClickListener {
		private final ActivityResetPassword activity;
		private final Intent intent;

		ResetPasswordHomeListener(ActivityResetPassword activity, Intent intent) {
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			// Opens the main page on top of this one without finishing it.
			activity.startActivity(intent);
		}
	}
}
