/*
 * Shows a day-by-day itinerary passed in as a serialized Stroke under the "data" extra. For each
 * entry, onCreate inflates a stroke_item row filled from fixed string positions, then adds a
 * WebView that renders the entry's HTML, so rows and web views alternate in the layout. A missing
 * or empty Stroke leaves the layout empty, with only the two title icons active.
 */
package com.cn.caldedor;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jalnenex.Stroke;

public class Activity_Stroke extends Activity {
	
	private LinearLayout layout;
	private Stroke stroke;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stroke);
		
		Intent intent = getIntent();
		//标题实现切换
		ImageView imageView1 = (ImageView) findViewById(R.id.titleleft);
		imageView1.setOnClickListener(new StrokeTitleLeftListener(this));
		imageView1 = (ImageView) findViewById(R.id.titlehorse);		
		imageView1.setOnClickListener(new StrokeTitleHorseListener(this));
		
		LayoutInflater inflater = LayoutInflater.from(this);
		layout = (LinearLayout) findViewById(R.id.layout);
		// Activity_Surounding_Info_Free passes its strokeData here, which may still be null before
		// its data loads. The check below returns early in that case.
		stroke = (Stroke)intent.getSerializableExtra("data");
		if(stroke == null || stroke.getStroke().size() == 0)
			return;
		// Each entry is a list of at least six strings: 0 day, 1 title, 2 HTML body, 3 breakfast,
		// 4 lunch, 5 dinner. A shorter list throws IndexOutOfBoundsException.
		for (int i = 0; i < stroke.getStroke().size(); i++) {
			View view = inflater.inflate(R.layout.stroke_item, null);
			TextView day = (TextView)view.findViewById(R.id.day);
			TextView title = (TextView)view.findViewById(R.id.title);
			TextView breakfast = (TextView)view.findViewById(R.id.breakfast);
			TextView lunch = (TextView)view.findViewById(R.id.lunch);
			TextView dinner = (TextView)view.findViewById(R.id.dinner);
			
			day.setText(stroke.getStroke().get(i).get(0));
			title.setText(stroke.getStroke().get(i).get(1));
			breakfast.setText(stroke.getStroke().get(i).get(3));
			lunch.setText(stroke.getStroke().get(i).get(4));
			dinner.setText(stroke.getStroke().get(i).get(5));
			// The row is added before its WebView, so each day's meals sit above that day's HTML.
			layout.addView(view);
			//webview
			WebView webView = new WebView(this);
			webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// With a null base URL, relative links in the HTML have nothing to resolve against.
			webView.loadDataWithBaseURL(null, stroke.getStroke().get(i).get(2), "text/html", "UTF-8", null);
			layout.addView(webView);
		}
		
	}

	static class StrokeTitleLeftListener implements View.OnClickListener {
		private final Activity_Stroke activity;

		StrokeTitleLeftListener(Activity_Stroke activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes without a result.
			activity.finish();
		}
	}

	static class StrokeTitleHorseListener implements View.OnClickListener {
		private final Activity_Stroke activity;

		StrokeTitleHorseListener(Activity_Stroke activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}
}
