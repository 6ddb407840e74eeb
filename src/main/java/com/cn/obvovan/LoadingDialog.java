package com.cn.obvovan;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求期间显示的加载对话框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setCancelable(false);
	}

	public void showLoading() {
		show();
	}
}
