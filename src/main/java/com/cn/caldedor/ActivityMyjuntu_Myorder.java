/*
 * Order menu that opens the same order-list screen for hotels, destinations or routes, passing the
 * choice as the "type" extra. Back finishes this screen, and home opens the main screen on top of
 * it.
 */
package com.cn.caldedor;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityMyjuntu_Myorder extends Activity {

	private TextView titleText;
	private ImageView backButton;	//后退按钮
	private ImageView homeButton;
	private Intent intent;
	
	/**
	 * Each row id maps to one "type" value; for example, the hotel row sends "hotel". Any other id
	 * does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel:
			intent = new Intent(ActivityMyjuntu_Myorder.this,
					Activity_MyOrderTicket.class);
			intent.putExtra("type", "hotel");
			startActivity(intent);
			break;

		case R.id.dest:
			intent = new Intent(ActivityMyjuntu_Myorder.this,
					Activity_MyOrderTicket.class);
			intent.putExtra("type", "dest");
			startActivity(intent);
			break;

		case R.id.line:
			intent = new Intent(ActivityMyjuntu_Myorder.this,
					Activity_MyOrderTicket.class);
			intent.putExtra("type", "line");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_mypay);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("我的订单");
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new OrderBackListener(ActivityMyjuntu_Myorder.this));
		homeButton = (ImageView) findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new OrderHomeListener(ActivityMyjuntu_Myorder.this));
	}

	static class OrderBackListener implements View.OnClickListener {
		private final ActivityMyjuntu_Myorder activity;

		OrderBackListener(ActivityMyjuntu_Myorder activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class OrderHomeListener implements View.OnClickListener {
		private final ActivityMyjuntu_Myorder activity;

		OrderHomeListener(ActivityMyjuntu_Myorder activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
