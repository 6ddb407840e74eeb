/*
 * Wraps a single Dialog that shows the progressdialog layout in dialogStyle. The dialog is created
 * once in the constructor, and show, dismiss and isShowing all act on that same instance.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.cn.caldedor.R;

public class ProgressDialogHelper {
	private Dialog dialog;
	private Context context;
	private boolean flag = true;
	public ProgressDialogHelper(Context context){
		this.context = context;
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.progressdialog, null));
	}

	public void show(){
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

}
