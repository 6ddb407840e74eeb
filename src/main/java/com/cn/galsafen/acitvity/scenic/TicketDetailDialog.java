/*
 * Shows the ticket detail layout in a dialog themed with dialogStyle, and a tap on the close view
 * dismisses it. The order screen builds a new instance each time it opens it.
 */
package com.cn.galsafen.acitvity.scenic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.caldedor.R;

public class TicketDetailDialog extends Dialog {

	private RelativeLayout close;
	
	public TicketDetailDialog(Context context) {
		super(context, R.style.dialogStyle);
		setContentView(R.layout.ticket_one_detail);
		
		close = (RelativeLayout) findViewById(R.id.close);
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
