/*
 * Confirmation dialog with two buttons. Cancel only closes the dialog, while submit closes it and
 * also finishes the activity passed to the constructor, which is the dialog's context as well.
 */
package com.cn.galsafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cn.caldedor.R;

public class OrderDialog extends Dialog implements View.OnClickListener {
	private TextView submitView;
	private TextView cancelView;
	private Activity activity;

	public OrderDialog(Activity activity) {
		super(activity,R.style.dialogStyle);
		this.activity=activity;
		setContentView(R.layout.orde_dialog);
		initViews();

	}

	private void initViews() {
		submitView = (TextView) findViewById(R.id.submit);
		cancelView  = (TextView) findViewById(R.id.cancel);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler and are told apart by view id.
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.submit:
			dismiss();
			activity.finish();
			break;
		default:
			break;
		}
		
	}
}
