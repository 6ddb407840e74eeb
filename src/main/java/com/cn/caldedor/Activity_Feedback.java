package com.cn.caldedor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.net.HttpUtil;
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
    setContentView(R.layout.activity_feedback);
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
}
