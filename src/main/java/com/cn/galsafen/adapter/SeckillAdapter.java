/*
 * Binds seckill offer rows into a fixed layout. Each row shows the title, a struck-through market
 * price, the seckill price and a usage period. The booking area is styled as open or sold out from
 * the play amount. Tapping the info area opens an InfoDialog whose sale callback opens the detail
 * page, and tapping the booking area opens the same page directly while stock remains.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.fresh.SeckillShow;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.dialog.InfoDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

import java.util.List;

public class SeckillAdapter extends HolderBaseAdapter {

    private final List<SeckillShow> seckillShows;
    private final String channel;

    public SeckillAdapter(Context context, List<SeckillShow> seckillShows, String channel) {
        super(context);
        this.seckillShows = seckillShows;
        this.channel = channel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_child_scenic_list;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent, SparseViewHolder sparseViewHolder) {
        // Views are looked up through the holder passed in for this row.
        TextView nameTextView = (TextView) sparseViewHolder.findView(convertView, R.id.tv_name);
        TextView noticeTextView = (TextView) sparseViewHolder.findView(convertView, R.id.tv_notice);
        TextView bookDetailView = (TextView) sparseViewHolder.findView(convertView, R.id.book_detail);
        RelativeLayout infoLayout = (RelativeLayout) sparseViewHolder.findView(convertView, R.id.rl_info);
        TextView minPriceView = (TextView) sparseViewHolder.findView(convertView, R.id.tv_min_price);
        TextView maxPriceView = (TextView) sparseViewHolder.findView(convertView, R.id.tv_max_price);
        TextView bookView = (TextView) sparseViewHolder.findView(convertView, R.id.tv_book);
        LinearLayout bookInfoLayout = (LinearLayout) sparseViewHolder.findView(convertView, R.id.ll_book_info);


        // setFlags sets the paint's whole flag set, here underline for the detail link and
        // strike-through for the market price.
        bookDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        maxPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        final SeckillShow entity = this.seckillShows.get(position);
        // Only the exact string "0" means sold out. A null or any other amount, such as "5",
        // counts as available.
        final Boolean available = !("0".equals(entity.getPlay_amount()));
        if (available) {
            bookInfoLayout.setBackgroundResource(R.drawable.neworder);
            bookView.setTextColor(0xFFF3B865);
            bookView.setText("在线支付");
        } else {
            bookInfoLayout.setBackgroundResource(R.drawable.noorder);
            bookView.setTextColor(Color.rgb(0x75, 0x75, 0x75));
            bookView.setText("售罄");
        }
        nameTextView.setText(entity.getTitle());
        // Both prices get the "￥" prefix after formatting through CommonUtils.
        maxPriceView.setText("￥" + CommonUtils.formatNumberString(entity.getMarket_price()));
        minPriceView.setText("￥" + CommonUtils.formatNumberString(entity.getSeckill_price()));

        // Equal start and end dates show one date, e.g. "使用期限：X". Otherwise the text is "X至Y". A
        // null start date throws here.
        if (entity.getTravel_start_date().equals(entity.getTravel_end_date())) {
            noticeTextView.setText("使用期限：" + entity.getTravel_start_date());
        } else
            noticeTextView.setText("使用期限：" + entity.getTravel_start_date() + "至" + entity.getTravel_end_date());
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the title, description, seckill price, the "seckill" tag and the
                // availability flag computed above. Its onSale callback opens the detail page with
                // the same extras as the booking button.
                InfoDialog dialog = new InfoDialog(context,
                        entity.getTitle(), null, null, entity.getDesc(), entity.getSeckill_price(), "seckill", available, new InfoDialog.OnSaleListener() {
                    @Override
                    public void onSale() {
                        Intent intent = new Intent(context, NewShoplimintedActivity.class);
                        intent.putExtra("linkurl", entity.getDetail_url());
                        intent.putExtra("name", "秒杀详情");
                        context.startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
        bookInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the entity's play amount when tapped, using the same "0" test as
                // available, so sold-out rows start nothing.
                if (!("0".equals(entity.getPlay_amount()))) {
                    Intent intent = new Intent(context, NewShoplimintedActivity.class);
                    intent.putExtra("linkurl", entity.getDetail_url());
                    intent.putExtra("name", "秒杀详情");
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return seckillShows.size();
    }
}
