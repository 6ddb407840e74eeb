/*
 * Renders group-buy ticket offers through HolderBaseAdapter, which inflates getLayoutId and passes
 * a cached SparseViewHolder to bindView. bindView first sets fixed labels and styles, then the
 * item's name, price and validity text. Tapping the info area opens an InfoDialog whose onSale
 * callback calls openWriteOrder. Tapping the booking area calls openWriteOrder directly, so both
 * paths send the same extras.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.fresh.GroupbuyShow;
import com.cn.galsafen.acitvity.scenic.WriteOrderActivity;
import com.cn.galsafen.dialog.InfoDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

import java.util.List;

public class GroupbuyAdapter extends HolderBaseAdapter {
    private final List<GroupbuyShow> shows;

    public GroupbuyAdapter(Context context, List<GroupbuyShow> shows) {
        super(context);
        this.shows = shows;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_child_scenic_list;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, SparseViewHolder holder) {
        // Views come through the holder, so each id is looked up once per row view and reused when
        // the row is recycled.
        TextView nameText = holder.findView(convertView, R.id.tv_name);
        TextView noticeText = holder.findView(convertView, R.id.tv_notice);
        RelativeLayout infoLayout = holder.findView(convertView, R.id.rl_info);
        TextView detailText = holder.findView(convertView, R.id.book_detail);
        detailText.setText("预订须知");
        TextView minPriceText = holder.findView(convertView, R.id.tv_min_price);
        TextView maxPriceText = holder.findView(convertView, R.id.tv_max_price);
        TextView bookText = holder.findView(convertView, R.id.tv_book);
        LinearLayout linearLayout = holder.findView(convertView, R.id.ll_book_info);
        // Paint.setFlags replaces the paint's whole flag set with the given flag instead of adding
        // to it.
        detailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        maxPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        linearLayout.setBackgroundResource(R.drawable.neworder);
        bookText.setTextColor(0xfff3b865);
        bookText.setText("在线支付");

        // Final so the two click listeners capture this position's item. Both listeners are set
        // again on every bind, so a recycled row never keeps an earlier item's listener.
        final GroupbuyShow item = shows.get(position);
        nameText.setText(item.getRoom_name());
        minPriceText.setText("￥" + CommonUtils.formatNumberString(item.getPrice()));
        maxPriceText.setVisibility(View.GONE);
        noticeText.setText("有效期：" + item.getTravel_time());
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InfoDialog(context, item, new InfoDialog.OnSaleListener() {
                    @Override
                    public void onSale() {
                        openWriteOrder(item);
                    }
                }).show();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWriteOrder(item);
            }
        });
        return convertView;
    }

    /**
     * Packs the ticket id as price_id, the scenic id as product_id, a fixed type of "ticket" and
     * the raw price string. It then starts WriteOrderActivity from the base class's context.
     */
    private void openWriteOrder(GroupbuyShow item){
        Intent intent = new Intent(context, WriteOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("price_id", item.getTicket_id());
        bundle.putString("product_id", item.getScenic_id());
        bundle.putString("type", "ticket");
        bundle.putString("price", item.getPrice());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return shows.size();
    }
}
