/*
 * Gives list adapters a shared row-recycling scheme. getView inflates getLayoutId for each new row
 * and tags it with a fresh SparseViewHolder. On reuse it takes the holder back from the tag, then
 * delegates to the subclass's bindView. Subclasses supply the layout, the count and the binding.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 通用的BaseAdapter
 * 封装了声明viewHolder，convertView布局文件的读载
 */
public abstract class HolderBaseAdapter extends BaseAdapter {
    Context context;

    protected HolderBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SparseViewHolder viewHolder;
        // A reused row's tag must be a SparseViewHolder, which holds for rows this method created.
        if (convertView == null) {
            viewHolder = new SparseViewHolder();
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SparseViewHolder) convertView.getTag();
        }
        return bindView(position, convertView, parent, viewHolder);
    }
    public abstract View bindView(int position, View convertView, ViewGroup parent, SparseViewHolder holder);

    public class SparseViewHolder {
        public SparseArray<View> views = new SparseArray<View>();

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(final View holder, final int id){
            View v = views.get(id);
            if (v==null) {
                v = holder.findViewById(id);
                views.put(id,v);
            }
            return (T)v;
        }
    }
}
