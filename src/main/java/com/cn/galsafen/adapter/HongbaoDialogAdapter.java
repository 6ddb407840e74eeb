/*
 * Binds a list of strings into RecyclerView rows built from one layout, giving every row the same
 * width. The first row created is measured once and its width is cached in itemWidth. Later rows
 * reuse that width, and binding only sets each row's text.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.caldedor.R;

import java.util.List;

public class HongbaoDialogAdapter extends RecyclerView.Adapter {

	private List<String> items;
	private Context context;
	/**
	 * Zero means no row has been measured yet.
	 */
	private int itemWidth;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((HongbaoViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public HongbaoDialogAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public HongbaoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_hongbao_dialog, parent, false);
		if (itemWidth == 0) {

			// UNSPECIFIED specs let the row take its natural size, and that width then applies to
			// all rows.
			view.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			itemWidth = view.getMeasuredWidth();
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = itemWidth;
		view.setLayoutParams(lp);
		return new HongbaoViewHolder(view);
	}

	/**
	 * The cast assumes every holder was built by createItemViewHolder.
	 */
	public void bindItem(HongbaoViewHolder holder, int position) {

		((HongbaoViewHolder) holder).text.setText(items.get(position));

	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	class HongbaoViewHolder extends RecyclerView.ViewHolder {

		TextView text;

		public HongbaoViewHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.tv_item_hongbao_dialog);
		}

	}

}
