/*
 * Lists date strings, one text row per entry, and inflates a new row on every getView call.
 */
package com.cn.galsafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.caldedor.R;

import java.util.ArrayList;

public class TicketDateAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> dates;

	/**
	 * The list is kept by reference, so later changes to it show up on later redraws.
	 */
	public TicketDateAdapter(Context context, ArrayList<String> consumedDate) {
		super();
		this.context = context;
		this.dates = consumedDate;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	/**
	 * Always returns null, so callers that need a row's date must read it from the list passed to
	 * the constructor.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		@SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.item_ticket_pub_order, null);
		TextView textView = (TextView) view
				.findViewById(R.id.tv_ticket_pub_item_date);
		textView.setText(dates.get(position));
		return view;
	}

}
