/*
 * Base adapter for a list that shows a single placeholder row instead of data. The row shows a
 * failure image with a retry button when the device is offline or the mode is 1, and otherwise an
 * empty-result image without retry. Subclasses supply onRetry.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

public abstract class EmptyStateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * 1 forces the failure state even when connected; any other value lets connectivity decide.
	 */
	private int mode;

	private Context context;

	public EmptyStateAdapter(Context context, int mode) {
		super();
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		// A new view is inflated on every call and convertView is ignored, so the connectivity
		// check runs each time the row is drawn.
		convertView = inflater.inflate(R.layout.null_item, null);

		ImageView iv_failed = (ImageView) convertView
				.findViewById(R.id.iv_search_face);
		TextView tv_failed = (TextView) convertView
				.findViewById(R.id.iv_search_try);
		ImageView iv_try = (ImageView) convertView
				.findViewById(R.id.iv_search_refresh);
		if (!CommonUtils.isNetworkConnected(context) || mode == 1) {
			iv_failed.setImageResource(R.drawable.failed);
			tv_failed.setText(R.string.page_noConnect);
			iv_try.setVisibility(View.VISIBLE);
			iv_try.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onRetry();
				}
			});
		} else {
			iv_failed.setImageResource(R.drawable.error_none);
			tv_failed.setText(R.string.page_empty);
			iv_try.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Called when the retry image is tapped, which is only possible in the failure state.
	 */
	public abstract void onRetry();
}
