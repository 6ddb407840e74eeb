/*
 * Binds one row per ticket of a package order, each with name, price, date, a quantity stepper, a
 * detail dialog and, when the ticket needs ID cards, a traveller-card section. The ticket entities
 * in ticketOrder are shared state: the steppers write count, the date switch writes chooseDate,
 * and the card section writes cards and isNeedCardCount, so later binds and the hosting screen
 * read those values. Price changes, price-loading row taps and the card intent go to the
 * TicketBookingPresenter, so setListener must be called before the user interacts. The context
 * must be a PackageTicketWriteOrderActivity, which receives the add-people result.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.NewJsonTicket;
import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.PacketTicketOrderInfoEntity;
import com.cn.galsafen.acitvity.myGalsafen.AddPeopleActivity;
import com.cn.galsafen.acitvity.scenic.PackageTicketWriteOrderActivity;
import com.cn.galsafen.dialog.InfoDialog;
import com.cn.galsafen.order.TicketBookingPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

/**
 * 门票下单列表的适配器（点击条目可以选择日期；同时有加减按钮以及出游人证件）
 */
public class TicketOrderAdapter extends BaseAdapter {
    private Context context;
    private PacketTicketOrderInfoEntity ticketOrder;
    private LayoutInflater inflater;
    private TicketBookingPresenter listener;
    /**
     * Last quantity computed by any row's add or minus tap; shared across rows and used only as a
     * temporary inside those handlers.
     */
    private int quantity = 1;

    public TicketOrderAdapter(Context context, PacketTicketOrderInfoEntity ticketOrder) {
        this.context = context;
        this.ticketOrder = ticketOrder;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ticketOrder.getTicket_list().size();
    }

    @Override
    public Object getItem(int i) {
        return ticketOrder.getTicket_list().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 设置点击回调
     */
    public void setListener(TicketBookingPresenter listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new holder is made on every call but is replaced by the tagged one when convertView is
        // recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent drops the row layout's own layout params.
            convertView = inflater.inflate(R.layout.destdest_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.travelDate = (TextView) convertView.findViewById(R.id.gotime1);
            holder.goTime = (TextView) convertView.findViewById(R.id.gotime);
            holder.useTime = (TextView) convertView.findViewById(R.id.order_use_time);
            holder.orderCount = (TextView) convertView.findViewById(R.id.order_count);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll1);
            holder.addButton = (ImageView) convertView.findViewById(R.id.add);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.minius_dest);
            holder.detailButton = (TextView) convertView.findViewById(R.id.book_detail);
            holder.detailButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.addPeopleView=convertView.findViewById(R.id.lo_book_add_people);
            holder.peopleContainer=(LinearLayout) convertView.findViewById(R.id.lo_book_add_people_info);
            holder.needCardCount=(TextView) convertView.findViewById(R.id.lo_book_need_card_count);
            holder.chosenCardCount=(TextView) convertView.findViewById(R.id.lo_book_choose_card_count);
            // The tag is what lets the else branch reuse these views without further lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Snapshot of the fields the detail dialog needs, taken at bind time so the click handler
        // reads this row's values even after the holder is reused.
        final NewJsonTicket ticket = new NewJsonTicket();
        ticket.setTicket_name(ticketOrder.getTicket_list().get(position).getTicket_name());
        ticket.setTravel_start_date(ticketOrder.getTicket_list().get(position).getTravel_start_date());
        ticket.setTravel_end_date(ticketOrder.getTicket_list().get(position).getTravel_end_date());
        ticket.setTicket_address(ticketOrder.getTicket_list().get(position).getTicket_address());
        ticket.setValid_description(ticketOrder.getTicket_list().get(position).getValid_description());
        ticket.setIs_need_date(ticketOrder.getTicket_list().get(position).getIs_need_date());

        //设置门票名称
        holder.nameView.setText(ticketOrder.getTicket_list().get(position).getTicket_name());

        // is_show_travel_date must be numeric. With 1, the date range is shown and stored as the
        // chosen date. With 2, only the end date is shown and stored, labelled as valid until.
        // With 3, the end date is shown but not stored. With 0 nothing is set here, and tapping
        // the row loads prices instead. A recycled row first loses the other ticket's date and label.
        holder.travelDate.setText("");
        holder.useTime.setText("出游日期");
        switch (Integer.valueOf(ticketOrder.getTicket_list().get(position).getIs_show_travel_date())) {
            case 1:
                holder.travelDate.setText(ticketOrder.getTicket_list().get(position).getTravel_start_date() + "至"
                        + ticketOrder.getTicket_list().get(position).getTravel_end_date());
                ticketOrder.getTicket_list().get(position).setChooseDate(ticketOrder.getTicket_list().get(position).getTravel_start_date() + "至"
                        + ticketOrder.getTicket_list().get(position).getTravel_end_date());
                holder.useTime.setText("有效期");
                break;
            case 2:
                holder.travelDate.setText(ticketOrder.getTicket_list().get(position).getTravel_end_date());
                holder.useTime.setText("有效期至");
                ticketOrder.getTicket_list().get(position).setChooseDate(ticketOrder.getTicket_list().get(position).getTravel_end_date());
                break;
            case 3:
                holder.travelDate.setText(ticketOrder.getTicket_list().get(position).getTravel_end_date());
                break;
            default:
                break;
        }
        holder.priceView.setText("￥" + ticketOrder.getTicket_list().get(position).getTicket_price());
        // A non-empty chooseDate, whether set by cases 1 or 2 above or stored on the entity
        // earlier, replaces the date text; for case 0 it is the only source of a date here.
        if (ticketOrder.getTicket_list().get(position).getChooseDate() != null && !ticketOrder.getTicket_list().get(position).getChooseDate().equals("")) {
            holder.travelDate.setText(ticketOrder.getTicket_list().get(position).getChooseDate());//每条ticket的时间点选完之后的适配
        }
        holder.orderCount.setText((ticketOrder.getTicket_list().get(position).getCount()) + "");
        // Add shows enabled when most_buy_quantity is empty or count is below it; with a maximum
        // of 5 and a count of 5 it shows add_cannot.
        holder.addButton.setImageResource(StringUtils.isEmpty(ticketOrder.getTicket_list().get(position).getMost_buy_quantity()) || ticketOrder.getTicket_list().get(position).getCount() < Integer.parseInt(ticketOrder.getTicket_list().get(position).getMost_buy_quantity()) ? R.drawable.add_can : R.drawable.add_cannot);
        // Minus shows enabled only when least_buy_quantity is set and count exceeds it; an empty
        // minimum keeps minus greyed whatever the count.
        holder.minusButton.setImageResource(!StringUtils.isEmpty(ticketOrder.getTicket_list().get(position).getLeast_buy_quantity()) && ticketOrder.getTicket_list().get(position).getCount() > Integer.parseInt(ticketOrder.getTicket_list().get(position).getLeast_buy_quantity()) ? R.drawable.minus_can : R.drawable.minus_cannot);
        // Final copies let the click handlers update this row's views directly instead of
        // rebinding the list.
        final TextView orderCountView = holder.orderCount;
        final ImageView addImage = holder.addButton;
        final ImageView minusImage = holder.minusButton;

        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Valid_description = "";
                // A non-empty valid description goes on a second line; the first line is the fixed
                // order-on-a-chosen-date text when is_need_date is "Y", else the start-to-end
                // travel range, so is_need_date must be non-null.
                if (ticket.getValid_description() != null && !ticket.getValid_description().equals("")) {
                    if (ticket.getIs_need_date().equals("Y")) {
                        Valid_description = "下单指定日期" + "\n" + ticket.getValid_description();
                    } else {
                        Valid_description = ticket.getTravel_start_date() + "至" + ticket.getTravel_end_date() + "\n" + ticket.getValid_description();
                    }
                } else if (ticket.getIs_need_date().equals("Y")) {
                    Valid_description = "下单指定日期";
                } else {
                    Valid_description = ticket.getTravel_start_date() + "至" + ticket.getTravel_end_date();
                }
                // The dialog gets a title, the built description and the ticket address; its sale
                // callback does nothing.
                InfoDialog dialog = new InfoDialog(context, "订单产品说明", Valid_description, ticket.getTicket_address(), null, null, "order", false, new InfoDialog.OnSaleListener() {
                    @Override
                    public void onSale() {

                    }
                });
                dialog.show();
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the TextView, not the entity, and both limits are
                // parsed as integers, so they must be numeric when add is tapped. With count 2 and
                // maximum 3, the tap sets 3, adds one ticket price through the listener, stores 3
                // on the entity and greys add since 3 equals the maximum.
                if (Integer.parseInt(orderCountView.getText().toString()) < Integer.parseInt(ticketOrder.getTicket_list().get(position).getMost_buy_quantity())) {
                    quantity = Integer.parseInt(orderCountView.getText().toString()) + 1;
                    listener.addPrice(Double.valueOf(ticketOrder.getTicket_list().get(position).getTicket_price()));
                    ticketOrder.getTicket_list().get(position).setCount(quantity);
                    orderCountView.setText(quantity + "");
                    // Minus turns on once the new count is above the minimum, for example going
                    // from 1 to 2 with a minimum of 1.
                    if (Integer.parseInt(orderCountView.getText().toString()) > Integer.parseInt(ticketOrder.getTicket_list().get(position).getLeast_buy_quantity())) {
                        minusImage.setImageResource(R.drawable.minus_can);
                    }
                    if (Integer.parseInt(orderCountView.getText().toString()) == Integer.parseInt(ticketOrder.getTicket_list().get(position).getMost_buy_quantity())) {
                        addImage.setImageResource(R.drawable.add_cannot);
                    }
                }
            }
        });
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors add: with count 2 and minimum 1, the tap sets 1, subtracts one ticket
                // price, stores 1 and re-enables add because 1 is below the maximum.
                if (Integer.parseInt(orderCountView.getText().toString()) > Integer.parseInt(ticketOrder.getTicket_list().get(position).getLeast_buy_quantity())) {
                    quantity = Integer.parseInt(orderCountView.getText().toString()) - 1;
                    orderCountView.setText(quantity + "");
                    listener.subtractPrice(Double.valueOf(ticketOrder.getTicket_list().get(position).getTicket_price()));
                    // Lowering the count does not rebind the row, so surplus traveller cards are
                    // only trimmed on the next bind, such as after refresh().
                    ticketOrder.getTicket_list().get(position).setCount(quantity);
                    // The minus icon is greyed when the count reaches least_buy_quantity.
                    if (Integer.parseInt(orderCountView.getText().toString()) <= Integer.parseInt(ticketOrder.getTicket_list().get(position).getLeast_buy_quantity())) {
                        minusImage.setImageResource(R.drawable.minus_cannot);
                    }
                    if (Integer.parseInt(orderCountView.getText().toString()) < Integer.parseInt(ticketOrder.getTicket_list().get(position).getMost_buy_quantity())) {
                        addImage.setImageResource(R.drawable.add_can);
                    }
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only rows with is_show_travel_date "0" react to a tap, by asking the listener to
                // load prices for this position; other rows ignore it.
                if (ticketOrder.getTicket_list().get(position).getIs_show_travel_date().equals("0")) {//0 非指定日期
                    listener.loadTicketPrices(position);
                }
            }
        });
        /*
        * 证件处理
        *
        * */
        if(!StringUtils.isEmpty(ticketOrder.getTicket_list().get(position).getIs_need_id_card())
                &&ticketOrder.getTicket_list().get(position).getIs_need_id_card().equals("Y")){//需要
            holder.addPeopleView.setVisibility(View.VISIBLE);
            // The cards list is created on first bind so the size reads below do not hit null.
            if(ticketOrder.getTicket_list().get(position).getCards()==null){
                ticketOrder.getTicket_list().get(position).setCards(new ArrayList<PeopleCard>());
            }
            holder.addPeopleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The presenter builds the intent for this position; the adapter only
                        // points it at AddPeopleActivity and starts it from the hosting activity
                        // with request code 15.
                        Intent intent=listener.buildCardIntent(position);
                        intent.setClass(context, AddPeopleActivity.class);
                        ((PackageTicketWriteOrderActivity)context).startActivityForResult(intent,15);
                }
            });
            if(!StringUtils.isEmpty(ticketOrder.getTicket_list().get(position).getIs_need_ocv())
                    &&ticketOrder.getTicket_list().get(position).getIs_need_ocv().equals("Y")){//数目等于选择的数目
                // When is_need_ocv is "Y", one card is required per ticket, so isNeedCardCount
                // follows count; otherwise a single card is required.
                ticketOrder.getTicket_list().get(position).setIsNeedCardCount(ticketOrder.getTicket_list().get(position).getCount());
            }else {
                ticketOrder.getTicket_list().get(position).setIsNeedCardCount(1);
            }
            showCards(holder.peopleContainer,ticketOrder.getTicket_list().get(position));
            // With 3 cards needed and 2 chosen, the remaining count reads 1 and the chosen label
            // reads (2/3).
            holder.needCardCount.setText((ticketOrder.getTicket_list().get(position).getIsNeedCardCount()-ticketOrder.getTicket_list().get(position).getCards().size())+"");
            holder.chosenCardCount.setText("("+ticketOrder.getTicket_list().get(position).getCards().size()+"/"+ticketOrder.getTicket_list().get(position).getIsNeedCardCount()+")");
        }else {
            holder.addPeopleView.setVisibility(View.GONE);
        }
        //数据校验
        if(ticketOrder.getTicket_list().get(position).getCards()!=null&&ticketOrder.getTicket_list().get(position).getIsNeedCardCount()<ticketOrder.getTicket_list().get(position).getCards().size()){
            // Runs whenever cards exist, even with the card section hidden. If fewer cards are
            // needed than chosen, for example 3 cards with isNeedCardCount 2, the surplus (1 here)
            // is computed before the loop because removal shrinks size(). Cards are then removed
            // from the end, and the section and both counters are redrawn.
            int extraCards = ticketOrder.getTicket_list().get(position).getCards().size()-ticketOrder.getTicket_list().get(position).getIsNeedCardCount();
            for (int i = 0; i <extraCards; i++) {
                ticketOrder.getTicket_list().get(position).getCards().remove(ticketOrder.getTicket_list().get(position).getCards().size()-1);
            }
            showCards(holder.peopleContainer,ticketOrder.getTicket_list().get(position));
            holder.needCardCount.setText((ticketOrder.getTicket_list().get(position).getIsNeedCardCount()-ticketOrder.getTicket_list().get(position).getCards().size())+"");
            holder.chosenCardCount.setText("("+ticketOrder.getTicket_list().get(position).getCards().size()+"/"+ticketOrder.getTicket_list().get(position).getIsNeedCardCount()+")");
        }

        return convertView;
    }
    /**
     * Caches the row's views once per inflated row; it is stored as the convertView tag and read
     * back on reuse.
     */
    public class ViewHolder {
        /*
        * 证件处理
        *
        * */
        View addPeopleView;
        LinearLayout peopleContainer;//添加出游人
        TextView needCardCount;
        TextView chosenCardCount;

        TextView nameView;
        TextView priceView;
        TextView travelDate;
        TextView goTime;
        TextView useTime;
        TextView orderCount;
        RelativeLayout container;
        ImageView addButton;
        ImageView minusButton;
        TextView detailButton;
    }

    /**
     * Rebinds all rows, which re-derives the card counts from each entity and trims any surplus
     * cards.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
    /*
    * 证件处理
    *
    * */

    public void showCards(LinearLayout parent,PacketTicketOrderInfoEntity.TicketListEntity ticket){
        // Clearing first makes each call a full redraw, so calling it twice does not duplicate
        // card rows; ticket.getCards() must be non-null.
        parent.removeAllViews();
        LayoutInflater inflater=LayoutInflater.from(context);
        for(PeopleCard card:ticket.getCards()){
            View view= inflater.inflate(R.layout.item_order_ic_card,null);
            TextView tv_order_item_name=(TextView)view.findViewById(R.id.tv_order_item_name);
            TextView tv_order_item_idcard_num=(TextView)view.findViewById(R.id.tv_order_item_idcard_num);
            tv_order_item_name.setText(card.getName());
            // Each card row shows the name and the ID number as returned by
            // CommonUtils.maskIdCard.
            tv_order_item_idcard_num.setText(CommonUtils.maskIdCard(card.getId_code()));
            parent.addView(view);
        }

    }
}
