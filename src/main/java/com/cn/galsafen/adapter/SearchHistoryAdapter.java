/*
 * Shows at most six search history keywords, one text row each, from a list the caller owns.
 * setKeywords replaces the list and notifies the view.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.caldedor.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context ;
    private ArrayList<String> keywords;

    public SearchHistoryAdapter(Context context,ArrayList<String> keywords) {
        this.context = context ;
        this.keywords = keywords ;
    }

    @Override
    public int getCount() {
        // Caps rows at six: 10 keywords show the first 6, and 4 show all 4. getKeyword still reads
        // any index of the full list.
        return keywords.size() < 6 ? keywords.size() : 6 ;
    }

    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

    public String getKeyword(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and does not reuse convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search,null) ;
        TextView tvSearchHistory = (TextView) view.findViewById(R.id.tv_item_search_histort);
        tvSearchHistory.setText(keywords.get(position));
        return view;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }
}
