/*
 * A ListView that, from each of its constructors, inflates the footer_bottom layout and adds it as
 * a footer, so that row follows the adapter's items.
 */
package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.cn.caldedor.R;

/**
 * 增加尾部为footer_bottom的布局的listview
 *
 */
public class BottomListview extends ListView{

	public BottomListview(Context context) {
		super(context);
		addBottomFooter(context);
	}

	public BottomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		addBottomFooter(context);
	}

	public BottomListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addBottomFooter(context);
	}
	
	private void addBottomFooter(Context context){
		
		// The footer is inflated with a null parent, so its root layout params from the XML are
		// not applied against a parent.
		addFooterView(LayoutInflater.from(context).inflate(
				R.layout.footer_bottom, null));
	}

}
