/*
 * Lists one row per date in a price breakdown, showing the date and the formatted unit price
 * followed by the fixed quantity given at construction. The list reference is kept as passed, and
 * getDatePrice reads it by index.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

import java.util.ArrayList;

public class DatePriceAdapter extends BaseAdapter {

    private ArrayList<DatePriceBean> dates;
    private LayoutInflater inflater;
    /**
     * Shown after every row's price and never recomputed, so a changed quantity needs a new
     * adapter.
     */
    private int quantity;

    public DatePriceAdapter(ArrayList<DatePriceBean> dp,Context context,int quantity){
        dates = dp;
        inflater = LayoutInflater.from(context);
        this.quantity = quantity;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int i) {
        return getDatePrice(i);
    }

    public DatePriceBean getDatePrice(int i){
        return dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = inflater.inflate(R.layout.pub_payinfo_poplist,null);
        TextView date = (TextView)itemView.findViewById(R.id.tv_hotel_order_item_date);
        TextView price = (TextView)itemView.findViewById(R.id.tv_hotel_order_item_price);
        date.setText(dates.get(i).getDate());
        // Only text is built here, with no multiplication: a quantity of 2 shows the formatted
        // price followed by " x 2".
        price.setText(CommonUtils.formatNumberString(dates.get(i).getPrice())+" x "+quantity);
        return itemView;
    }

}
