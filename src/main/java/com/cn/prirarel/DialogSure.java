/*
 * Wraps a styled Dialog built from the dialog_sure layout. The constructor stores the title,
 * content and callback, then setUpCompond inflates the layout, fills the title and content views
 * and wires the two buttons. Each button reports its choice to the PayManager.ResultCallback and
 * then dismisses the dialog. show, dismiss and the dismiss-listener setter all act on that single
 * Dialog.
 */
package com.cn.prirarel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.velnelin.PayManager;
import com.cn.caldedor.R;

public class DialogSure {
	private final Context context;
	private String content,title;
	private Dialog mDialog;
	private PayManager.ResultCallback callBack;
	LinearLayout viewcontent ;
	
	/**
	 * 构建对话框
	 * @param title  标题栏
	 * @param content 内容说明
	 * @param cb 获取确定/取消之后对应的回调函数
	 */
	public DialogSure(Context context,String title,String content,PayManager.ResultCallback cb) {
		this.content=content;
		this.context=context;
		this.title=title;
		callBack=cb;
		// Runs last because it reads title and content right away. The callback is read only when
		// a button is clicked.
		setUpCompond();
	}
	@SuppressLint("InflateParams")
	public void setUpCompond(){
		 
		mDialog = new Dialog(context, R.style.dialogStyle);
		viewcontent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_sure, null);
		mDialog.setContentView(viewcontent);
		Button ok = (Button) viewcontent.findViewById(R.id.ok);
		TextView title_text = (TextView) viewcontent.findViewById(R.id.title_text);
		title_text.setText(title);
		TextView edit = (TextView) viewcontent.findViewById(R.id.edit);
		edit.setText(content);
		edit.setLines(1);
		edit.setSingleLine(false);
		// The button with id ok is labelled 取消 and reports false. The cancel button below is
		// labelled 确认 and reports true.
		ok.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onResult(false);
				dismiss();
			}
		});
		Button cancel = (Button) viewcontent.findViewById(R.id.cancel);
		cancel.setText("确认");
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onResult(true);
				dismiss();
			}
		});
		
	}
	/**
	 * 显示对话框
	 * 
	 */
	public void show() {
		mDialog.show();
	}
	/**
	 * 把对话框消失
	 */
	public void dismiss() {
		mDialog.dismiss();
	}
	
	/**
	 * 对话框消失的监听
	 * @param listener2
	 */
	public void setOnDimissListeners(DialogInterface.OnDismissListener listener2)
	{
		mDialog.setOnDismissListener(listener2);
	}
	
}
