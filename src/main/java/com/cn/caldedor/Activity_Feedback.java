/*
 * Collects feedback text, with an optional email and phone, and posts it to the server. The send
 * listener checks the content, builds requestParams, shows a loading dialog and calls
 * submitFeedback on a new thread. Back on the UI thread it dismisses the dialog and either reports
 * failure, or thanks the user and closes the screen.
 */
package com.cn.caldedor;

import android.widget.Toast;
import android.view.View;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalvovia.HttpUtil;
import com.cn.obvovan.LoadingDialog;

import java.util.HashMap;

public class Activity_Feedback extends Activity {
  private TextView titleText;
  private TextView homeButton;
  private ImageView backButton;
  EditText contentInput;
  EditText emailInput;
  EditText phoneInput;
  HashMap<String,String> requestParams;
  private TextView hintText;
  LoadingDialog progressDialog;
  
  public void closeActivity() {
    finish();
  }

  /**
   * Runs on a background thread. Returns the raw response, or null when the request throws, which
   * the caller reads as a network failure.
   */
  public String submitFeedback()
  {
    String ticketInfo = null;
    try {
      ticketInfo = HttpUtil.request("http://www.travelapp.example/index.php?m=app&a=get_feedback", this.requestParams, "UTF-8");
      Log.i(ticketInfo, ticketInfo);
      return ticketInfo;
    } catch (Exception localException) {
    }
    return ticketInfo;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback_old);
    this.titleText = ((TextView)findViewById(R.id.title_text));
    this.titleText.setText("意见反馈");

    this.backButton = ((ImageView)findViewById(R.id.titleleft));
    this.backButton.setOnClickListener(new FeedbackBackClickListener(this));

    this.contentInput = ((EditText)findViewById(R.id.feed));
    this.emailInput = ((EditText)findViewById(R.id.mail));
    this.phoneInput = ((EditText)findViewById(R.id.tele));
    this.hintText = ((TextView)findViewById(R.id.text));
    this.homeButton = ((TextView)findViewById(R.id.titlehorse));
    this.homeButton.setOnClickListener(new FeedbackHomeClickListener(this));

    this.progressDialog = new LoadingDialog(this);
    this.progressDialog.setMessage("发送中");

    this.hintText.setText("如您需要了解反馈结果，请留下邮箱或手机号码，紧急问题可拨打400-000-0000获得及时帮助");
  }

	static class FeedbackBackClickListener implements View.OnClickListener {
		private final Activity_Feedback activity;

		FeedbackBackClickListener(Activity_Feedback activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.closeActivity();
		}
	}

  /** 发送：反馈内容不能为空，后台提交后提示并关闭 */
  static class FeedbackHomeClickListener implements View.OnClickListener {
    private final Activity_Feedback activity;

    FeedbackHomeClickListener(Activity_Feedback activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Whitespace-only content counts as empty and stops the send.
      String content = activity.contentInput.getText().toString().trim();
      if ("".equals(content)) {
        Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
        return;
      }
      // A new map for each send, so params from an earlier attempt never carry over. Email and
      // mobile are sent even when they are empty.
      activity.requestParams = new HashMap<String, String>();
      activity.requestParams.put("content", content);
      activity.requestParams.put("email", activity.emailInput.getText().toString().trim());
      activity.requestParams.put("mobile", activity.phoneInput.getText().toString().trim());
      activity.progressDialog.show();
      new Thread(new Runnable() {
        @Override
        public void run() {
          final String result = activity.submitFeedback();
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              activity.progressDialog.dismiss();
              // Any non-null response counts as success; its content is not inspected.
              if (result == null) {
                Toast.makeText(activity, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                activity.closeActivity();
              }
            }
          });
        }
      }).start();
    }
  }
}
