/*
 * Binds hotel room offers into rows of a holder-based list, showing a description, the room name,
 * a rounded thumbnail, a struck-through market price, the selling price, and markers for an
 * instant discount and a coupon. canBuy switches each row's buy area between a bookable state,
 * whose click passes the holder's position to the PositionListener given at construction, and a
 * sold-out state whose click does nothing.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.RoomShow;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.base.PositionListener;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;

import java.util.ArrayList;

public class RoomAdapter extends BaseHolderAdapter<RoomShow> {
    private PositionListener listener;
    private Context context4;
    public RoomAdapter(HotelInfoActivity context, ArrayList<RoomShow> list2,
                       int activity_scenicpub_item, PositionListener listener) {
        super(context, list2, activity_scenicpub_item);
        this.context4 = context;
        this.listener = listener;
    }

    @Override
    public void bindView(final CommonViewHolder holder, final RoomShow room,
                         final int position) {
        // The description joins bed type and breakfast with a space: bed type "A" and breakfast
        // "B" give "A B", a null bed type with breakfast "B" gives " B", and both null leave it
        // empty.
        String breakfast = "";
        if (room.getBed_type() != null) {
            breakfast = room.getBed_type();
        }
        if (room.getBreakfast() != null) {
            breakfast = breakfast + " " + room.getBreakfast();
        }
        holder.setText2(R.id.tv_pubinfo_item_describe, breakfast);
        holder.setText2(R.id.tv_pubinfo_item_title, room.getRoom_name());
        ImageView imageView_tag = (ImageView) holder
                .findView(R.id.iv_pubinfo_item_image);
        Glide.with(context4).load(room.getThumb())
                .placeholder(R.drawable.juntupdate)
                .transform(new GlideRoundTransform(context4, 8)).crossFade()
                .into(imageView_tag);

        // 原始价格
        final TextView tv_pubinfo_item_marketprice = (TextView) holder
                .findView(R.id.tv_pubinfo_item_marketprice);
        tv_pubinfo_item_marketprice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        tv_pubinfo_item_marketprice.setText("￥"
                + CommonUtils.formatNumberString(room.getMarket_price()));
        // 立减

        TextView deal = (TextView) holder
                .findView(R.id.tv_pubinfo_item_rate);
        TextView coupon = (TextView) holder
                .findView(R.id.tv_pubinfo_item_coupon);

        // An empty selling price is written back into the RoomShow as "0", so the model itself
        // changes and the row shows the formatted zero.
        if (StringUtils.isEmpty(room.getGalsafen_price())) {
            room.setGalsafen_price("0");
        }

        holder.setText2(R.id.tv_pubinfo_item_juntuprice,
                "￥"
                        + CommonUtils.formatNumberString(room
                        .getGalsafen_price()));

        // The discount label stays hidden for an empty or "0" amount; an amount of "50" shows
        // "立减50元".
        if (StringUtils.isEmpty(room.getMinus_amount()) || room.getMinus_amount().equals("0")) {
            deal.setVisibility(View.GONE);
        } else {
            deal.setText("立减" + room.getMinus_amount() + "元");
            deal.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(room.getCoupon_status()) || !room.getCoupon_status().equals("Y")) {
            coupon.setVisibility(View.GONE);
        } else {
            coupon.setText("优惠券");
            coupon.setVisibility(View.VISIBLE);
        }
//购买及立即预定

        View buy = holder.findView(R.id.lo_pubinfo_item_buy);
        final TextView buyTv = (TextView) holder.findView(R.id.tv_pubinfo_item_buy);

        // Both branches set a listener, so when a row view is reused its buy view does not keep
        // the click action of a room bound to it earlier.
        if (canBuy(room)) {
            buy.setBackgroundResource(R.drawable.neworder);
            buyTv.setText("在线支付");
            buyTv.setTextColor(context4.getResources().getColor(R.color.orange));
            buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The position is read from the holder at click time instead of using the
                    // captured position argument.
                    listener.onItemSelected(holder.getPosition());
                }
            });
        } else {
            buy.setBackgroundResource(R.drawable.noorder);
            buyTv.setText("暂无房间");
            buyTv.setTextColor(context4.getResources().getColor(R.color.gred));
            buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
        }
    }

    /**
     * Returns true only when open_buy is exactly "Y" and quantity is non-empty and not "0"; for
     * example, open_buy "Y" with quantity "0" gives false, as does any open_buy other than "Y".
     */
    private boolean canBuy(RoomShow room) {
        boolean can = false;
        if (!StringUtils.isEmpty(room.getOpen_buy())
                && room.getOpen_buy().equals("Y")) {
            if(!StringUtils.isEmpty(room.getQuantity()) && !room.getQuantity().equals("0")){
                can = true;
            } else if(!StringUtils.isEmpty(room.getGalsafen_price())&& room.getGalsafen_price().equals("0")){
            }
        }
        return can;
    }
}
