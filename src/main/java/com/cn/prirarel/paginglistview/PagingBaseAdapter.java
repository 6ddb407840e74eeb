package com.cn.prirarel.paginglistview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base for PagingListView: holds the rows in items and grows page by page.
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();

	public void addMoreItems(List<T> newItems) {
		if (newItems != null) {
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		return items;
	}
}
