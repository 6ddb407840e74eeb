/*
 * Backs a single-choice list in which each row shows an item string with a checked or unchecked
 * icon, driven by a parallel boolean array. setSelected moves the one checked flag, records the
 * index and asks the list to rebind.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;

public class CheckListAdapter extends HolderBaseAdapter {
    private String items[];
    /**
     * Parallel to items by index; setSelected leaves at most one entry true.
     */
    private boolean[] checked;
    private int selected=0;


    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public CheckListAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
        this.checked = new boolean[items.length];
        // Index 0 starts checked to match selected=0, so items must not be empty or this throws.
        this.checked[0] = true;

    }

    public int getSelected() {
        return this.selected;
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

        return (long) position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_check;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, SparseViewHolder holder) {
        TextView text = (TextView) holder.findView(convertView, R.id.tv_item);
        if (!StringUtils.isEmpty(items[position])) {
            text.setText(items[position]);
        }
        ImageView check = (ImageView) holder.findView(convertView, R.id.iv_check);
        if (checked[position])
            check.setImageResource(R.drawable.icon_checked);
        else
            check.setImageResource(R.drawable.icon_uncheck);
        return convertView;
    }

    public void setSelected(int position) {
        // Clearing every flag first keeps a single check; position must be a valid index into
        // items.
        for (int i = 0; i < items.length; i++) {
            this.checked[i] = false;
        }

        this.selected = position;
        this.checked[position] = true;
        notifyDataSetChanged();
    }

    public void setItems(String[] items) {
        this.items = items;
        // A fresh array leaves no row checked, while selected keeps its previous index until
        // setSelected is called again.
        this.checked = new boolean[items.length];
        notifyDataSetChanged();
    }
}
