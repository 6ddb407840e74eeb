package com.cn.obvovan;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

/**
 * 按钮下拉选项：点按钮弹出选项，选中后按钮显示所选项（“不限”时显示原标题）并回调
 */
public class OptionSelector {

	/** 选中某一项时回调，position 为选项下标 */
	public interface Callback {
		void onSelected(int position, String option);
	}

	public OptionSelector(Context context, final Button button, final Callback callback, final String[] options,
			final String label) {
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu menu = new PopupMenu(button.getContext(), button);
				for (int i = 0; i < options.length; i++) {
					menu.getMenu().add(Menu.NONE, i, i, options[i]);
				}
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						int position = item.getItemId();
						button.setText(position == 0 ? label : options[position]);
						callback.onSelected(position, options[position]);
						return true;
					}
				});
				menu.show();
			}
		});
	}
}
