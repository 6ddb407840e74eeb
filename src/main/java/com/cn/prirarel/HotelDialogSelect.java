package com.cn.prirarel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.caldedor.R;

/**
 * Bottom sheet that picks a hotel price range and star level. The values are the request values:
 * price "min-max" ("0-9999" = any) and level "2" to "5" ("" = any). OnButtonClickListener gets
 * both when the user confirms.
 */
public class HotelDialogSelect extends Dialog {

	public interface OnButtonClickListener {
		void onClick(String price, String level);
	}

	private static final String[] PRICE_NAMES = {"不限", "¥150以下", "¥150-300", "¥300-450", "¥450-600", "¥600以上"};
	private static final String[] PRICE_VALUES = {"0-9999", "0-150", "150-300", "300-450", "450-600", "600-9999"};
	private static final String[] LEVEL_NAMES = {"不限", "二星/经济", "三星/舒适", "四星/高档", "五星/豪华"};
	private static final String[] LEVEL_VALUES = {"", "2", "3", "4", "5"};
	private static final int SELECTED_COLOR = 0xff31d9eb;

	private String price;
	private String level;
	private final TextView[] priceViews = new TextView[PRICE_VALUES.length];
	private final TextView[] levelViews = new TextView[LEVEL_VALUES.length];

	public HotelDialogSelect(Context context, String price, String level, final OnButtonClickListener listener) {
		super(context, R.style.dialogStyle);
		this.price = price == null ? PRICE_VALUES[0] : price;
		this.level = level == null ? "" : level;
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		root.addView(title("价格"));
		addOptions(root, PRICE_NAMES, priceViews, true);
		root.addView(title("星级"));
		addOptions(root, LEVEL_NAMES, levelViews, false);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(0, pad, 0, 0);
		TextView reset = option("重置");
		TextView ensure = option("确定");
		ensure.setBackgroundColor(SELECTED_COLOR);
		ensure.setTextColor(Color.WHITE);
		buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(ensure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotelDialogSelect.this.price = PRICE_VALUES[0];
				HotelDialogSelect.this.level = LEVEL_VALUES[0];
				refresh();
			}
		});
		ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(HotelDialogSelect.this.price, HotelDialogSelect.this.level);
				dismiss();
			}
		});
		setContentView(root);
		refresh();

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);
	}

	private void addOptions(LinearLayout root, String[] names, TextView[] views, final boolean isPrice) {
		LinearLayout row = null;
		for (int i = 0; i < names.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				root.addView(row);
			}
			final int index = i;
			views[i] = option(names[i]);
			views[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isPrice) {
						price = PRICE_VALUES[index];
					} else {
						level = LEVEL_VALUES[index];
					}
					refresh();
				}
			});
			row.addView(views[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		// Fills the last row so every option keeps a third of the width.
		while (row != null && row.getChildCount() < 3) {
			row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1f));
		}
	}

	private void refresh() {
		for (int i = 0; i < priceViews.length; i++) {
			priceViews[i].setTextColor(PRICE_VALUES[i].equals(price) ? SELECTED_COLOR : Color.DKGRAY);
		}
		for (int i = 0; i < levelViews.length; i++) {
			levelViews[i].setTextColor(LEVEL_VALUES[i].equals(level) ? SELECTED_COLOR : Color.DKGRAY);
		}
	}

	private TextView title(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setTextSize(16);
		int pad = (int) (8 * getContext().getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	private TextView option(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(14);
		int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}
}
