/*
 * Binds one category of a scenic spot's tickets (seckill, buy-gifts, regular, group or package)
 * into rows, using the TicketCategory fixed in the constructor. getCount and bindView both switch
 * on that category to pick the matching list inside ScenicShow, so every row of one adapter takes
 * the same branch. For each row, bindView fills in the name, prices and notice and decides whether
 * the ticket can be booked. It styles the booking button through updateButtonState and wires the
 * button and the detail area to start an order or open an InfoDialog. Orders go to
 * WriteOrderActivity through openWriteOrder, except seckill and package tickets, which start their
 * own activities.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jalnenex.fresh.BuyGiftsShow;
import com.cn.jalnenex.fresh.GroupTicketShow;
import com.cn.jalnenex.fresh.PackageTicketShow;
import com.cn.jalnenex.fresh.ScenicShow;
import com.cn.jalnenex.fresh.SeckillShow;
import com.cn.jalnenex.fresh.TicketShow;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.scenic.PackageTicketWriteOrderActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderActivity;
import com.cn.galsafen.dialog.InfoDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

/**
 * 不同类型景区门票列表
 */
public class ScenicTicketAdapter2 extends HolderBaseAdapter {
    private String productId; //产品ID
    private ScenicInfoActivity.TicketCategory ticketType;       //门票类型
    private ScenicShow scenicShow; //景点信息
    /**
     * The time taken from scenicShow in the constructor. bindView compares it with buy-gift start
     * and end times, so it must be in the same units as those values.
     */
    private long now = 0;

    public ScenicTicketAdapter2(Context context, String productId, ScenicShow scenicShow,
                                ScenicInfoActivity.TicketCategory ticketType) {
        super(context);
        this.context = context;
        this.ticketType = ticketType;
        this.productId = productId;
        this.scenicShow = scenicShow;
        // getNow must hold a decimal long. Otherwise Long.parseLong throws NumberFormatException
        // and the adapter is not created.
        this.now = Long.parseLong(scenicShow.getNow());

    }

    @Override
    public int getCount() {
        // The count is the size of the fixed category's list, and that list must be non-null. A
        // category not matched leaves 0.
        int count = 0;
        switch (ticketType) {
            case SECKILL:
                count = scenicShow.getSeckill().size();
                break;
            case BUY_GIFTS:
                count = scenicShow.getBuy_gifts().size();
                break;
            case TICKET:
                count = scenicShow.getTicket().size();
                break;
            case PACKAGE_TICKET:
                count = scenicShow.getPackage_ticket().size();
                break;
            case GROUP_TICKET:
                count = scenicShow.getGroup_ticket().size();
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public int getLayoutId() {
        // One row layout serves every category; bindView finds its children by the IDs below.
        return R.layout.include_child_scenic_list;
    }

    @Override
    public View bindView(int i, final View convertView, ViewGroup viewGroup, SparseViewHolder holder) {
        TextView name = (TextView) holder.findView(convertView, R.id.tv_name);//门票名称
        TextView notice = (TextView) holder.findView(convertView, R.id.tv_notice);//提示
        TextView minuteTv = (TextView) holder.findView(convertView, R.id.tv_minute);//立减
        TextView couponTv = (TextView) holder.findView(convertView, R.id.tv_coupon);//优惠券
        TextView refundTypeTv = (TextView) holder.findView(convertView, R.id.tv_refund_type);//退款类型

        TextView bookDetailTv = (TextView) holder.findView(convertView, R.id.book_detail);//详情文字
        View mLoDetail = holder.findView(convertView, R.id.lo_detail);//整个详情布局
        TextView minPriceHintTv = (TextView) holder.findView(convertView, R.id.tv_min_price);//最低价
        TextView maxTv = (TextView) holder.findView(convertView, R.id.tv_max_price);//最高价
        TextView bookInfoTv = (TextView) holder.findView(convertView, R.id.tv_book);//订票处的文字显示
        LinearLayout bookInfoLl = (LinearLayout) holder.findView(convertView, R.id.ll_book_info);//订票


        // Both paint flags are set on every bind: the detail text is underlined and the market
        // price is drawn crossed out.
        bookDetailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
        maxTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加删除线
        // A one-element final array holds the bookable flag so the anonymous listeners created
        // below can read it. They read canBookBool[0] when clicked. Each bind creates a new array,
        // so every row keeps its own flag.
        final Boolean[] canBookBool = new Boolean[1];
        switch (ticketType) {
            case SECKILL: // 秒杀

                // Seckill rows take the item at the same position that getCount counted in the
                // seckill list.
                final SeckillShow seckill = scenicShow.getSeckill().get(i);
                final Bundle bundle = new Bundle();
                bundle.putString("price_id", seckill.getId());
                bundle.putString("product_id", productId);
                bundle.putString("type", "seckill");
                bundle.putString("price", seckill.getSeckill_price());

                name.setText(seckill.getTitle());
                maxTv.setText("￥" + CommonUtils.formatNumberString(seckill.getMarket_price()));
                minPriceHintTv.setText("￥" + CommonUtils.formatNumberString(seckill.getSeckill_price()));
                minuteTv.setVisibility(View.GONE);
                couponTv.setVisibility(View.GONE);

                // Identical start and end dates give a single travel date. Otherwise the notice
                // shows the period as start to end.
                if (seckill.getTravel_start_date().equals(seckill.getTravel_end_date())) {
                    notice.setText("出游日期：" + seckill.getTravel_start_date());
                } else {
                    notice.setText("使用期限：" + seckill.getTravel_start_date() + "至" + seckill.getTravel_end_date());
                }

                // Only the exact string "0" counts as sold out.
                if (!"0".equals(seckill.getPlay_amount())) { //如果还有票
                    canBookBool[0] = true;
                    // While tickets remain, the booking button opens the seckill detail page
                    // rather than the order form. It passes the item's detail URL and a fixed page
                    // title.
                    bookInfoLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(context, NewShoplimintedActivity.class);
                            it.putExtra("linkurl", seckill.getDetail_url());
                            it.putExtra("name", "秒杀详情");
                            context.startActivity(it);
                        }
                    });
                } else { //没票了
                    canBookBool[0] = false;
                    bookInfoTv.setText("售罄");
                    // Removing the listener makes the sold-out button inert. The other categories
                    // keep a listener that checks canBookBool[0] instead.
                    bookInfoLl.setOnClickListener(null);
                }

                // updateButtonState runs after any status text is set. When the ticket is bookable
                // it overwrites that text with the online-payment label; otherwise it keeps the
                // text chosen above and only greys the button.
                updateButtonState(canBookBool[0], bookInfoLl, bookInfoTv);

                mLoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {   //点击详情
                        // Passing "N" makes buildUseDate always format the seckill travel dates.
                        String dataStr = buildUseDate("N", seckill.getTravel_start_date(),
                                seckill.getTravel_end_date());
                        new InfoDialog(context, seckill.getTitle(), dataStr, null, seckill.getDesc(),
                                seckill.getSeckill_price(), "seckill", canBookBool[0], new InfoDialog.OnSaleListener() {
                            @Override
                            public void onSale() {
                                Intent it = new Intent(context, NewShoplimintedActivity.class);
                                it.putExtra("linkurl", seckill.getDetail_url());
                                it.putExtra("name", "秒杀详情");
                                context.startActivity(it);
                            }
                        }).show();
                    }
                });
                break;

            case BUY_GIFTS: // 买赠、折扣

                final BuyGiftsShow buyGifts = scenicShow.getBuy_gifts().get(i);
                final Bundle bundle1 = new Bundle();
                bundle1.putString("price_id", buyGifts.getBuy_gifts_id());
                bundle1.putString("product_id", productId);
                bundle1.putString("type", "buy_gifts");
                bundle1.putString("price", buyGifts.getGalsafen_price());

                // Start, end and now must all be numeric strings in the same units. Each is parsed
                // with Long.parseLong, which throws on anything else.
                Long buyStartTime = Long.parseLong(buyGifts.getBuy_start_time());
                Long buyEndTime = Long.parseLong(buyGifts.getBuy_end_time());
                // The times are turned back into strings so CommonUtils can format them as display
                // text.
                String strBuyStartTime = CommonUtils.getChineseWeekdayName(String.valueOf(buyStartTime));
                String strBuyEndTime = CommonUtils.getChineseWeekdayName(String.valueOf(buyEndTime));

                // Both comparisons are strict, so the sale runs only while now lies between start
                // and end. Example: start 100, end 200, now 150 shows the end time. Now 50 shows
                // the start time with the not-started label. Now 250 shows the next-activity
                // notice with the ended label.
                if (now > buyStartTime && now < buyEndTime) {

                    notice.setText("活动结束时间：" + strBuyEndTime);
                    // An empty quantity is treated as in stock; only the exact string "0" marks
                    // the offer sold out.
                    if (StringUtils.isEmpty(buyGifts.getQuantity()) || !buyGifts.getQuantity().equals("0")) {
                        canBookBool[0] = true;
                    } else {
                        canBookBool[0] = false;
                        bookInfoTv.setText("售罄");
                    }

                } else {

                    if (now < buyStartTime) {
                        canBookBool[0] = false;
                        notice.setText("买赠开始时间：" + strBuyStartTime);
                        bookInfoTv.setText("尚未开始");
                    } else {
                        canBookBool[0] = false;
                        notice.setText("敬请期待下次活动");
                        bookInfoTv.setText("已结束");
                    }
                }

                name.setText(buyGifts.getName());
                maxTv.setText("￥" + CommonUtils.formatNumberString(buyGifts.getMarket_price()));
                minPriceHintTv.setText("￥" + CommonUtils.formatNumberString(buyGifts.getGalsafen_price()));
                minuteTv.setVisibility(View.GONE);
                couponTv.setVisibility(View.GONE);

                // The listener is always attached but opens the order form only when
                // canBookBool[0] is true, so tapping a greyed button does nothing.
                bookInfoLl.setOnClickListener(new View.OnClickListener() {  //开始订票
                    @Override
                    public void onClick(View view) {
                        if (canBookBool[0]) {
                            openWriteOrder(bundle1);
                        }
                    }
                });

                updateButtonState(canBookBool[0], bookInfoLl, bookInfoTv);

                mLoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {   //点击详情

                        // The dialog gets the same bookable flag as the button, and its onSale
                        // callback opens the same order bundle.
                        String dataStr = buildUseDate(buyGifts.getIs_need_date(),
                                buyGifts.getUse_start_date(),
                                buyGifts.getUse_end_date());
                        new InfoDialog(context,
                                buyGifts.getName(), //门票名称
                                dataStr,    //门票有限期
                                buyGifts.getTicket_address(),   //门票地址
                                buyGifts.getTicket_describe(),  //门票描述
                                buyGifts.getGalsafen_price(),      //价格特惠
                                "buygifts",  //购票方式
                                canBookBool[0], //是否点击订票 （设置订票按钮亮暗）
                                new InfoDialog.OnSaleListener() {
                                    @Override
                                    public void onSale() {
                                        openWriteOrder(bundle1);
                                    }
                                }).show();
                    }
                });
                break;

            case TICKET: // 门票

                final TicketShow ticket = scenicShow.getTicket().get(i);

                // The getGalsafen_price value is both shown as the low price and sent to the order
                // form as "price".
                String minPrice = ticket.getGalsafen_price();
                final Bundle bundle2 = new Bundle();
                bundle2.putString("price_id", ticket.getPrice_id());
                bundle2.putString("product_id", productId);
                bundle2.putString("type", "ticket");
                bundle2.putString("price", minPrice);

                name.setText(ticket.getName());
                maxTv.setText("￥" + CommonUtils.formatNumberString(ticket.getMarket_price()));
                minPriceHintTv.setText("￥" + CommonUtils.formatNumberString(minPrice));
                // Booking is refused only for an explicit "N"; an empty open_buy counts as open.
                // Among open tickets, a daily quantity of exactly "0" means sold out and an empty
                // one means available.
                if (!StringUtils.isEmpty(ticket.getOpen_buy()) && ticket.getOpen_buy().equals("N")) {
                    canBookBool[0] = false;
                    bookInfoTv.setText("未开放");
                } else {

                    if (!StringUtils.isEmpty(ticket.getDaily_quantity()) && ticket.getDaily_quantity().equals("0")) {
                        canBookBool[0] = false;
                        bookInfoTv.setText("售罄");
                    } else {
                        canBookBool[0] = true;
                    }
                }

                updateButtonState(canBookBool[0], bookInfoLl, bookInfoTv);

                // The early-booking text is shown as given, or cleared so a recycled row keeps no
                // old notice.
                if (!StringUtils.isEmpty(ticket.getBook_early_time())) {
                    notice.setText(ticket.getBook_early_time());
                } else {
                    notice.setText("");
                }

                // An empty minus is written back to the ticket as "0". The parse below then sees a
                // number, and later binds of this ticket skip the check.
                if (StringUtils.isEmpty(ticket.getMinus())) ticket.setMinus("0");
                // The amount is truncated to whole yuan by the int cast. "12.8" becomes 12 and
                // shows as 立减12元, while "0.6" becomes 0 and hides the label.
                int minusFloat = (int) Double.parseDouble(ticket.getMinus());
                if (minusFloat == 0) {
                    minuteTv.setVisibility(View.GONE);
                } else {
                    minuteTv.setVisibility(View.VISIBLE);
                    minuteTv.setText("立减" + minusFloat + "元");
                }

                // getCoupon is compared directly, so it must be non-null; only "Y" shows the
                // badge.
                if (ticket.getCoupon().equals("Y")) {
                    couponTv.setVisibility(View.VISIBLE);
                } else {
                    couponTv.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(ticket.getRefund_type())) {
                    refundTypeTv.setVisibility(View.VISIBLE);
                    refundTypeTv.setText(" " + ticket.getRefund_type());
                } else {
                    refundTypeTv.setVisibility(View.GONE);
                }
                bookInfoLl.setOnClickListener(new View.OnClickListener() {  //开始订票
                    @Override
                    public void onClick(View view) {
                        if (canBookBool[0]) {
                            openWriteOrder(bundle2);
                        }

                    }
                });

                mLoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {   //点击详情
                        String dataStr = buildUseDate(ticket.getIs_need_date(),
                                ticket.getUse_start_date(),
                                ticket.getUse_end_date());
                        // This InfoDialog overload takes the whole ticket instead of separate
                        // fields. The use-date text still comes from buildUseDate with the
                        // ticket's own need-date flag.
                        new InfoDialog(context, dataStr, ticket, canBookBool[0], new InfoDialog.OnSaleListener() {
                            @Override
                            public void onSale() {
                                openWriteOrder(bundle2);
                            }
                        }).show();
                    }
                });
                break;

            case GROUP_TICKET: // 套餐票

                final GroupTicketShow groupTicket = scenicShow.getGroup_ticket().get(i);
                final Bundle bundle4 = new Bundle();
                bundle4.putString("price_id", groupTicket.getGroup_ticket_id());
                bundle4.putString("product_id", productId);
                bundle4.putString("type", "group_ticket");
                bundle4.putString("price", groupTicket.getGalsafen_price());

                // Only group and package rows relabel the detail text. One adapter binds a single
                // category, so its recycled rows never carry another category's label.
                bookDetailTv.setText("套餐说明");
                name.setText("" + groupTicket.getName());
                maxTv.setText("￥" + CommonUtils.formatNumberString(groupTicket.getMarket_price()));
                minPriceHintTv.setText("￥" + CommonUtils.formatNumberString(groupTicket.getGalsafen_price()));
                minuteTv.setVisibility(View.GONE);
                couponTv.setVisibility(View.GONE);
                notice.setVisibility(View.VISIBLE);
                notice.setText(groupTicket.getBook_early_time());

                // Here anything other than exactly "Y" keeps a group ticket closed, and
                // getOpen_buy must be non-null. Open group tickets then follow the same quantity
                // rule as buy-gifts.
                if (!groupTicket.getOpen_buy().equals("Y")) {
                    canBookBool[0] = false;
                    bookInfoTv.setText("未开放");
                } else {

                    if (!StringUtils.isEmpty(groupTicket.getQuantity()) && groupTicket.getQuantity().equals("0")) {
                        canBookBool[0] = false;
                        bookInfoTv.setText("售罄");
                    } else {
                        canBookBool[0] = true;
                    }
                }

                updateButtonState(canBookBool[0], bookInfoLl, bookInfoTv);

                bookInfoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canBookBool[0]) {
                            openWriteOrder(bundle4);
                        }

                    }
                });

                mLoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {   //点击详情

                        // Group rows pass null for the date text, so no use period is built. The
                        // description and reservation notes go in the following slots instead.
                        new InfoDialog(context,
                                groupTicket.getName(),
                                null,
                                groupTicket.getTicket_description(),  //套餐描述
                                groupTicket.getReserve_msg(),         //预定说明
                                groupTicket.getGalsafen_price(),         //价格特惠
                                "group_ticket",  //购票方式
                                canBookBool[0], //是否点击订票 （设置订票按钮亮暗）
                                new InfoDialog.OnSaleListener() {
                                    @Override
                                    public void onSale() {
                                        openWriteOrder(bundle4);
                                    }
                                }).show();


                    }
                });
                break;

            case PACKAGE_TICKET: // 套票

                final PackageTicketShow packageTicket = scenicShow.getPackage_ticket().get(i);
                // Package tickets bypass openWriteOrder. A dedicated intent to
                // PackageTicketWriteOrderActivity carries only price_id and product_id, and both
                // the button and the dialog start it.
                final Intent packageIntent = new Intent(context, PackageTicketWriteOrderActivity.class);
                packageIntent.putExtra("price_id", packageTicket.getPackage_ticket_id());
                packageIntent.putExtra("product_id", productId);

                bookDetailTv.setText("套餐说明");
                name.setText(packageTicket.getName());
                maxTv.setText("￥" + CommonUtils.formatNumberString(packageTicket.getMarket_price()));
                minPriceHintTv.setText("￥" + CommonUtils.formatNumberString(packageTicket.getGalsafen_price()));
                minuteTv.setVisibility(View.GONE);
                couponTv.setVisibility(View.GONE);
                notice.setText("");

                // As for group tickets, only "Y" opens the package, and a quantity of "0" is sold out.
                if (!"Y".equals(packageTicket.getOpen_buy())) {
                    canBookBool[0] = false;
                    bookInfoTv.setText("未开放");
                } else if ("0".equals(packageTicket.getQuantity())) {
                    canBookBool[0] = false;
                    bookInfoTv.setText("售罄");
                } else {
                    canBookBool[0] = true;
                }

                updateButtonState(canBookBool[0], bookInfoLl, bookInfoTv);

                bookInfoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canBookBool[0]) {
                            context.startActivity(packageIntent);
                        }
                    }
                });

                mLoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {   //点击详情
                        new InfoDialog(context, packageTicket.getName(), null,
                                packageTicket.getTicket_description(), null,
                                packageTicket.getGalsafen_price(), "package_ticket", canBookBool[0],
                                new InfoDialog.OnSaleListener() {
                                    @Override
                                    public void onSale() {
                                        context.startActivity(packageIntent);
                                    }
                                }).show();
                    }
                });
                break;

            default:
                break;
        }


        return convertView;
    }

    /**
     * Styles the booking button from the flag. A bookable ticket gets the order background, an
     * amber text colour and the online-payment label. Otherwise the button gets the grey
     * background and text colour, and the caller's status text stays.
     */
    private void updateButtonState(boolean canBook, LinearLayout bookInfoLl, TextView bookInfoTv) {
        if (canBook) { //如果还有票
            bookInfoLl.setBackgroundResource(R.drawable.neworder);
            bookInfoTv.setTextColor(0xFFF3B865);
            bookInfoTv.setText("在线支付");
        } else { //没票了
            bookInfoLl.setBackgroundResource(R.drawable.noorder);
            bookInfoTv.setTextColor(Color.rgb(117, 117, 117));
        }
    }

    /**
     * Copies the row's bundle (price_id, product_id, type and price) into an intent for
     * WriteOrderActivity and starts it from the adapter's context.
     */
    private void openWriteOrder(Bundle b) {
        Intent intent = new Intent(context, WriteOrderActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Builds the use-period text for the detail dialog. A need-date flag of "Y" gives the
     * pick-a-date-when-ordering text. Otherwise equal dates give that single date and different
     * dates give "A 至 B". A missing date also falls back to the pick-a-date text.
     */
    private String buildUseDate(String isNeedDate, String travelStartDate, String travelEndDate) {
        String dataStr = null;
        if (!StringUtils.isEmpty(isNeedDate) && isNeedDate.equals("Y")) {
            dataStr = "下单指定日期出游";
        } else {

            if (!StringUtils.isEmpty(travelStartDate) && !StringUtils.isEmpty(travelEndDate)) {
                if (travelStartDate.equals(travelEndDate)) {
                    dataStr = travelStartDate;
                } else {
                    dataStr = travelStartDate + " 至 " + travelEndDate;
                }
            } else {
                dataStr = "下单指定日期出游";
            }
        }
        return dataStr;
    }


}
