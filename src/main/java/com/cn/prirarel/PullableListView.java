package com.cn.prirarel;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.prirarel.paginglistview.PagingListView;

/**
 * The paging list used inside a PullToRefreshLayout: a PagingListView that the layout pulls down
 * when its first row is at the top.
 */
public class PullableListView extends PagingListView {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
