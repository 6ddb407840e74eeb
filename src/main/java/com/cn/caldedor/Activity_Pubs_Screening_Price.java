/*
 * Returns a price choice to the screen that started this one. onCreate finds seven price text
 * views and wires the two title icons. When one of seven price items is tapped, onClick copies the
 * matching text view's current text into a "price" extra, sets result code 606 and closes. The
 * left title icon closes without a result, and the other icon opens MainFragmentActivity on top.
 */
package com.cn.caldedor;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 酒店价格筛选，点击价格后返回所选价格
 */
public class Activity_Pubs_Screening_Price extends Activity {

	/**
	 * First of seven text views looked up in onCreate. onClick reads the current text of whichever
	 * one matches the tapped item.
	 */
	private TextView priceText1;

	private TextView priceText2;

	private TextView priceText3;

	private TextView priceText4;

	private TextView priceText5;

	private TextView priceText6;

	private TextView priceText7;

	private Intent intent;

	private String selectedPrice;

	/**
	 * 点击事件
	 **/
	public void onClick(View v) {
		// Each case pairs one tapped id with one text view, price11 with priceText1 through
		// price17 with priceText7, and runs the same steps. Any other id matches no case and
		// leaves the screen open.
		switch (v.getId()) {
		case R.id.price11:
			selectedPrice = priceText1.getText().toString();
			// The result intent names Activity_Pubs_Screening, but setResult only hands it back to
			// the activity that started this one for a result. That caller reads the "price"
			// extra.
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			// The caller has to test for result code 606 rather than RESULT_OK. finish() then
			// delivers it.
			setResult(606, intent);
			finish();
			break;
		case R.id.price12:
			selectedPrice = priceText2.getText().toString();
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			setResult(606, intent);
			finish();
			break;
		case R.id.price13:
			selectedPrice = priceText3.getText().toString();
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			setResult(606, intent);
			finish();
			break;
		case R.id.price14:
			selectedPrice = priceText4.getText().toString();
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			setResult(606, intent);
			finish();
			break;
		case R.id.price15:
			selectedPrice = priceText5.getText().toString();
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			setResult(606, intent);
			finish();
			break;
		case R.id.price16:
			selectedPrice = priceText6.getText().toString();
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			setResult(606, intent);
			finish();
			break;
		case R.id.price17:
			selectedPrice = priceText7.getText().toString();
			intent = new Intent(this, Activity_Pubs_Screening.class);
			intent.putExtra("price", selectedPrice);
			setResult(606, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubs_screening_price);

		ImageView imageView1 = (ImageView) findViewById(R.id.titleleft);
		// Closes without calling setResult, so the caller gets a cancelled result with no data.
		imageView1.setOnClickListener(new ScreeningPriceTitleLeftListener(this));

		ImageView imageView2 = (ImageView) findViewById(R.id.titlehorse);
		imageView2.setOnClickListener(new ScreeningPriceTitleHorseListener(this));

		priceText1 = (TextView) findViewById(R.id.price1);
		priceText2 = (TextView) findViewById(R.id.price2);
		priceText3 = (TextView) findViewById(R.id.price3);
		priceText4 = (TextView) findViewById(R.id.price4);
		priceText5 = (TextView) findViewById(R.id.price5);
		priceText6 = (TextView) findViewById(R.id.price6);
		priceText7 = (TextView) findViewById(R.id.price7);
	}

	static class ScreeningPriceTitleLeftListener implements View.OnClickListener {
		private final Activity_Pubs_Screening_Price activity;

		ScreeningPriceTitleLeftListener(Activity_Pubs_Screening_Price activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class ScreeningPriceTitleHorseListener implements View.OnClickListener {
		private final Activity_Pubs_Screening_Price activity;

		ScreeningPriceTitleHorseListener(Activity_Pubs_Screening_Price activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Starts the main screen over this one without finishing it.
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
