/*
 * Backs a list widget with a List<T> and one row layout shared by every row. For each row, getView
 * gets a new or recycled CommonViewHolder for that layout and passes it, with the item at that
 * position, to the subclass's bindView to fill in. Replacing the list through setItems redraws
 * every row.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 初始化ViewHolder的方法放在了Adapter里面
 * */
public abstract class BaseHolderAdapter<T> extends BaseAdapter{
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutRes;

    public BaseHolderAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not tied to items and change meaning after
        // setItems.
        return position;
    }

    /**
     * Stores the caller's list reference as given, then notifies the widget so all rows are
     * rebound from the new list.
     */
    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView inflates a fresh row; a recycled one returns the holder stored in its
        // tag.
        CommonViewHolder holder = createHolder(position, convertView, parent);
        bindView(holder, getItem(position), position);
        return holder.getView();
    }
    private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtain(context, convertView, parent, layoutRes, position);
    }
    /**
     * The holder may come from an earlier row, so implementations must set every view state they
     * touch in both cases, or stale content stays visible.
     */
    public abstract void bindView(CommonViewHolder holder, T t, int position);
}
