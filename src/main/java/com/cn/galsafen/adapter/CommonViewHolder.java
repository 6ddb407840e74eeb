/*
 * Inflates a row layout once and stores itself as the root view's tag, so a recycled row finds its
 * holder again through the tag. Child views are looked up by id once and then cached. Chainable
 * setters fill text and image views by id.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** 内部用最常见的ViewHolder, 如果遇到复杂ViewHolder, 可以自己直接实现ViewHolder */
public class CommonViewHolder{
    /**
     * Fixed at creation; a holder reused through obtain keeps the position of the row it was first
     * inflated for.
     */
    private final int position;
    private Context context;
    private View rootView;
    private final SparseArray<View> views;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {
        this.position = position;
        views = new SparseArray<>();
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // The tag is what obtain reads back when the widget hands this root view in as
        // convertView.
        rootView.setTag(this);
    }
    /**
     * convertView must be a root built by this class, since its tag is cast to CommonViewHolder.
     */
    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
        if (convertView == null)
            return new CommonViewHolder(context, parent, layoutRes, position);
        else
            return (CommonViewHolder) convertView.getTag();
    }

    public View getView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View sub = views.get(id);
        if (sub == null){
            sub = rootView.findViewById(id);
            views.put(id, sub);
        }
        return (T) sub;
    }

    /**
     * Returns this so several setters can be chained on one holder.
     */
    public CommonViewHolder setText2(int id, String value){
        TextView tv = findView(id);
        tv.setText(value);
        return this;
    }

    public CommonViewHolder setImageResource2(int id, int resId){
        ImageView iv = findView(id);
        iv.setImageResource(resId);
        return this;
    }
    public int getPosition() {
        return position;
    }
}
