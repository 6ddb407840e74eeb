/*
 * Edits a free-text special request. onCreate keeps the keyboard hidden, sets the title and fills
 * the text box from the launching intent's "text" extra. The right title icon returns the box's
 * text as the "special" extra with result code NewContants.SPECIAL and finishes. The left icon
 * finishes with no result, and the clear icon empties the box.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewContants;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 特殊要求输入
 */
public class Activity_Pubs_Special extends Activity {

	Intent intent;
	private ImageView clean_cancel;
	EditText special;
	String text;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the text box may take
		// focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_pubs_special_old);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("特殊要求");

		ImageView imageView1 = (ImageView) findViewById(R.id.titleleft);
		imageView1.setOnClickListener(new PubsSpecialTitleLeftListener(this));

		ImageView imageView2 = (ImageView) findViewById(R.id.titlehorse);
		imageView2.setOnClickListener(new PubsSpecialTitleHorseListener(this));

		special = (EditText) findViewById(R.id.special);
		// 清除按钮
		clean_cancel = (ImageView) findViewById(R.id.clean_cancel);
		clean_cancel.setOnClickListener(new PubsSpecialCleanListener(this));

		// A missing "text" extra gives null, which leaves the box empty. A request passed back in
		// appears here for editing.
		special.setText(getIntent().getStringExtra("text"));
	}

	static class PubsSpecialTitleLeftListener implements View.OnClickListener {
		private final Activity_Pubs_Special activity;

		PubsSpecialTitleLeftListener(Activity_Pubs_Special activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Leaves without setResult, so no edited text is returned.
			activity.finish();
		}
	}

	static class PubsSpecialTitleHorseListener implements View.OnClickListener {
		private final Activity_Pubs_Special activity;

		PubsSpecialTitleHorseListener(Activity_Pubs_Special activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The text is read at tap time. Whatever is in the box, including an empty string
			// after clearing, is what the caller receives.
			activity.setResult(NewContants.SPECIAL, new Intent().putExtra("special", activity.special.getText().toString())); activity.finish();
		}
	}

	static class PubsSpecialCleanListener implements View.OnClickListener {
		private final Activity_Pubs_Special activity;

		PubsSpecialCleanListener(Activity_Pubs_Special activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.special.setText("");
		}
	}
}
