/*
 * Base for RecyclerView adapters that forward row clicks to one OnItemClickListener; the clicked
 * view must carry its row position as an Integer tag.
 */
package com.cn.galsafen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecylerAdapter<T> extends
		RecyclerView.Adapter<MyRecylerViewHolder> implements View.OnClickListener,
		View.OnLongClickListener {
	private OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * The cast fails if the clicked view has no Integer tag, and clicks do nothing while no
	 * listener is set.
	 */
	@Override
	public void onClick(View v) {
		// 位置保存在view的tag中
		int positon = (Integer) v.getTag();

		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, positon);
		}
	}

}
