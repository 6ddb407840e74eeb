/*
 * Backs a list of address strings in which exactly one row is marked as selected. A boolean flag
 * per row drives the background color chosen in bindView, and selectPosition moves the mark and
 * records the index that getSelectedPosition reports; both start at row 0.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;

public class AddressChangeAdapter extends HolderBaseAdapter{
	private String [] items;
	private boolean[] selectedFlags;
	private int selectedPosition;
	private int selectedColor;
	private int normalColor;

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	/**
	 * items must hold at least one entry, because index 0 of the flag array is set
	 * unconditionally.
	 */
	public AddressChangeAdapter(Context context, String[] items) {
		super(context);
		this.items = items;
		selectedFlags = new boolean[items.length];
		// the first entry starts out selected
		selectedFlags[0] = true;
		selectedColor = context.getResources().getColor(R.color.f1f1f1);
		normalColor = context.getResources().getColor(R.color.hint_color);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	public String getItemText(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_address_change;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
							SparseViewHolder holder) {
		TextView item = (TextView) holder.findView(convertView, R.id.tv_item);
		if (!StringUtils.isEmpty(items[position])) {
			item.setText(items[position]);
		}
		if(selectedFlags[position]) {
			convertView.setBackgroundColor(selectedColor);
		} else {
			convertView.setBackgroundColor(normalColor);
		}
		return convertView;
	}

	/**
	 * Clearing every flag before setting one keeps a single selected row, and notifyDataSetChanged
	 * makes the list rebind so the backgrounds change; position must lie in 0..items.length-1.
	 */
	public void selectPosition(int position) {
		for (int i = 0; i < items.length; i++) {
			selectedFlags[i] = false;
		}
		selectedFlags[position] = true;
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}
