/*
 * Adapter for a paged list of orders held in the inherited items list. getView caches child views
 * in a holder and rebinds each row's click handlers, then fills the text fields. It then calls
 * applyStatusButtons for the status label and visible actions, and chooses the type label, icon
 * and prepaid-amount row from activities_type and order_type. Pay and refund taps start an
 * activity carrying order_id, while cancel asks for confirmation and then calls cancelOrder.
 * cancelOrder posts to the cancel endpoint, casting the context to PageLoadView, and on a
 * successful reply to OrderListView to reload.
 */
package com.cn.galsafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.OrderEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.PayActivity;
import com.cn.galsafen.acitvity.RefundActivity;
import com.cn.galsafen.acitvity.RequestRefundActivity;
import com.cn.galsafen.base.OrderListView;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.dialog.OrderConfirmDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.paginglistview.PagingBaseAdapter;

import java.util.HashMap;

public class OrderListAdapter extends PagingBaseAdapter<OrderEntity> {

    /**
     * Serves as the inflater source, the activity launcher and the dialog owner.
     */
    private Context context;

    @Override
    public Object getItem(int i) {
        return getOrderAt(i);
    }

    public OrderListAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OrderEntity getOrderAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Positions after index shift down by one, and the refresh redraws them.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (getCount() == 0) {
            return null;
        }
        OrderViewHolder holder;
        // The first bind inflates item_order_list and stores all child views in a holder on the
        // tag; later binds of a recycled row read the holder back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_list, null);

            holder = new OrderViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_order_name);
            holder.orderIdView = (TextView) view.findViewById(R.id.orderid);
            holder.buyDateView = (TextView) view.findViewById(R.id.buydate);
            holder.useDateView = (TextView) view.findViewById(R.id.usedate);
            holder.rmbView = (TextView) view.findViewById(R.id.renminbi);
            holder.useDateLabel = (TextView) view.findViewById(R.id.tv_usedate);
            holder.priceView = (TextView) view.findViewById(R.id.pri);
            holder.payTextView = (TextView) view.findViewById(R.id.tv_orderlist_pay);
            holder.typeView = (TextView) view.findViewById(R.id.tv_orderlist_type);
            holder.statusView = (TextView) view.findViewById(R.id.tv_orderlist_statue);
            holder.typeIconView = (ImageView) view.findViewById(R.id.iv_orderlist_type);
            // payButton and payTextView refer to the same view, both found by tv_orderlist_pay.
            holder.payButton = view.findViewById(R.id.tv_orderlist_pay);
            holder.cancelButton = view.findViewById(R.id.tv_orderlist_cancel);
            holder.refundButton = view.findViewById(R.id.tv_orderlist_refend);
            holder.detailButton = view.findViewById(R.id.tv_orderlist_detail);
            view.setTag(holder);

        } else {
            holder = (OrderViewHolder) view.getTag();

        }

        // Handlers are set on every bind so a recycled row acts on its current position.
        // items.get(position) is read when the user confirms, not when the row is bound.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new OrderConfirmDialog(OrderListAdapter.this.context, "确定取消?", "确定", "点错了",
                        new OrderConfirmDialog.OrderDialogListener() {

                            @Override
                            public void onResult(boolean isOk) {
                                if (isOk) {
                                    cancelOrder(items.get(position));
                                }
                            }

                        }).show();
            }
        });

        // Opens the payment screen for this row's order, passing its id under "order_id".
        holder.payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("order_id", items.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });

        holder.refundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Orders of type "scenic" go to the refund-request screen and all other types to
                // the plain refund screen; both receive the id under "order_id".
                if (items.get(position).getOrder_type().equals("scenic")) {
                    Intent intent = new Intent(context, RequestRefundActivity.class);
                    intent.putExtra("order_id", items.get(position).getOrder_id());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RefundActivity.class);
                    intent.putExtra("order_id", items.get(position).getOrder_id());
                    context.startActivity(intent);
                }

            }
        });

        holder.payTextView.setId(position);

        // Each text field is set only when the order supplies a non-empty value.
        if (!StringUtils.isEmpty(items.get(position).getOrder_name())) {

            holder.nameView.setText(items.get(position).getOrder_name());
        }
        if (!StringUtils.isEmpty(items.get(position).getOrder_id())) {

            holder.orderIdView.setText(items.get(position).getOrder_id());
        }
        if (!StringUtils.isEmpty(items.get(position).getCreate_time())) {
            holder.buyDateView.setText(items.get(position).getCreate_time());
        }
        if (!StringUtils.isEmpty(items.get(position).getReal_amount())) {
            holder.priceView.setText(CommonUtils.formatNumberString(items.get(position).getReal_amount()));
        }

        // A missing or empty order type becomes "", which matches none of the order-type checks
        // below.
        String order_type = "";
        if (!StringUtils.isEmpty(items.get(position).getOrder_type())) {

            order_type = items.get(position).getOrder_type();
        }
        // Status buttons are decided before the type section, which only touches labels, icons and
        // the prepaid row.
        applyStatusButtons(position, holder, order_type);

        // The currency sign view starts hidden but keeps its space, and becomes visible only when
        // a prepaid amount is shown.
        holder.rmbView.setVisibility(View.INVISIBLE);
        // activities_type "5" and "6" take precedence over order_type for the label and icon.
        // Within them a prepaid row appears only for packetGroup orders whose prepaid amount is
        // not "0.00"; for example "50.00" shows "￥50.00" beside the prepaid label.
        if (!StringUtils.isEmpty(items.get(position).getActivities_type())
                && "5".equals(items.get(position).getActivities_type())) {
            holder.typeView.setText("亲子游");
            holder.typeIconView.setImageResource(R.drawable.icon_pc);

            String prepaidAmount = items.get(position).getPrepaid_amount();
            // prepaidAmount must be non-null here, and only the exact text "0.00" counts as no
            // prepayment.
            if ("packetGroup".equals(order_type) && !prepaidAmount.equals("0.00")) {
                holder.useDateLabel.setText("预付金额：");
                holder.useDateView.setText("￥" + items.get(position).getPrepaid_amount());
                holder.useDateView.setVisibility(View.VISIBLE);
                holder.useDateLabel.setVisibility(View.VISIBLE);
                holder.rmbView.setVisibility(View.VISIBLE);
            } else {
                holder.useDateLabel.setVisibility(View.GONE);
                holder.useDateView.setVisibility(View.GONE);
            }
        } else if (!StringUtils.isEmpty(items.get(position).getActivities_type())
                && "6".equals(items.get(position).getActivities_type())) {
            holder.typeView.setText("自驾游");
            holder.typeIconView.setImageResource(R.drawable.icon_self_drive);
            String prepaidAmount = items.get(position).getPrepaid_amount();

            if ("packetGroup".equals(order_type) && !prepaidAmount.equals("0.00")) {
                holder.useDateLabel.setText("预付金额：");
                holder.useDateView.setText("￥" + items.get(position).getPrepaid_amount());
                holder.useDateView.setVisibility(View.VISIBLE);
                holder.useDateLabel.setVisibility(View.VISIBLE);
                holder.rmbView.setVisibility(View.VISIBLE);
            } else {
                holder.useDateLabel.setVisibility(View.GONE);
                holder.useDateView.setVisibility(View.GONE);
                holder.rmbView.setVisibility(View.INVISIBLE);
            }
        } else {

            // Without activities_type 5 or 6, order_type alone picks the label and icon, and every
            // listed type except packetGroup hides the prepaid row.
            if ("scenic_hotel".equals(order_type)) {

                holder.typeView.setText("景加酒");
                holder.typeIconView.setImageResource(R.drawable.icon_order_scenic_hotle);
                holder.useDateLabel.setVisibility(View.GONE);
                holder.useDateView.setVisibility(View.GONE);

            } else if ("scenic".equals(order_type) || "groupTicket".equals(order_type)) {

                // scenic and groupTicket orders whose scenic_type is "hotel" get the
                // group-purchase label and icon; the rest are labelled as tickets.
                if (!StringUtils.isEmpty(items.get(position).getScenic_type())
                        && items.get(position).getScenic_type().equals("hotel")) {

                    holder.typeView.setText("团购");
                    holder.typeIconView.setImageResource(R.drawable.group_buy_order);
                } else {
                    holder.typeView.setText("门票");
                    holder.typeIconView.setImageResource(R.drawable.icon_order_scenic);
                }
                holder.useDateLabel.setVisibility(View.GONE);
                holder.useDateView.setVisibility(View.GONE);

            } else if ("hotel".equals(order_type)) {

                holder.typeView.setText("酒店");
                holder.typeIconView.setImageResource(R.drawable.icon_order_hotel);
                holder.useDateLabel.setVisibility(View.GONE);
                holder.useDateView.setVisibility(View.GONE);

            } else if ("route".equals(order_type)) {

                holder.typeView.setText("线路");
                holder.typeIconView.setImageResource(R.drawable.icon_order_route);
                holder.useDateLabel.setVisibility(View.GONE);
                holder.useDateView.setVisibility(View.GONE);

            } else if ("packetGroup".equals(order_type)) {
                // packetGroup without an activity type uses the same "0.00" rule as above, and
                // also colours the prepaid amount with new_price_color.
                holder.typeView.setText("体验团");
                holder.typeIconView.setImageResource(R.drawable.icon_order_packet_group);
                String prepaidAmount = items.get(position).getPrepaid_amount();
                if (prepaidAmount.equals("0.00")) {
                    holder.useDateLabel.setVisibility(View.GONE);
                    holder.useDateView.setVisibility(View.GONE);
                    holder.rmbView.setVisibility(View.INVISIBLE);
                } else {
                    holder.useDateLabel.setText("预付金额：");
                    holder.useDateView.setText("￥" + items.get(position).getPrepaid_amount());
                    holder.useDateView.setVisibility(View.VISIBLE);
                    holder.useDateLabel.setVisibility(View.VISIBLE);
                    holder.rmbView.setVisibility(View.VISIBLE);
                }
                holder.useDateView.setTextColor(context.getResources().getColor(R.color.new_price_color));
            }
        }

        return view;
    }

    /**
     * Hides all action buttons and shows details, then turns on only what the status allows.
     * Status 1 shows cancel, 2 shows cancel and pay, and 8 shows refund for scenic orders only. A
     * non-empty status string must parse as an integer.
     */
    private void applyStatusButtons(int position, OrderViewHolder holder, String order_type) {
        holder.payButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.refundButton.setVisibility(View.GONE);
        holder.detailButton.setVisibility(View.VISIBLE);

//            （订单状态：1:待确认，2：未支付，3：已取消，4：已支付，5：退款中，6：退款成功，7：部分退款中，8：已部分退款，9：预付成功)
        if (StringUtils.isEmpty(items.get(position).getStatus())) {
            // An empty status shows an error label, with details as the only action left visible.
            holder.statusView.setText("状态错误");
        } else {
            int status = Integer.parseInt(items.get(position).getStatus());

            switch (status) {
                case 1:
                    holder.statusView.setText("待确认");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.statusView.setText("未支付");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.statusView.setText("已取消");
                    break;
                case 4:
                    holder.statusView.setText("已支付");
                    break;
                case 5:
                    holder.statusView.setText("退款中");
                    break;
                case 6:
                    holder.statusView.setText("退款成功");
                    break;
                case 7:
                    holder.statusView.setText("部分退款中");
                    break;
                case 8:
                    holder.statusView.setText("已部分退款");
                    if ("scenic".equals(order_type)) {
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.refundButton.setVisibility(View.GONE);
                    }
                    break;
                case 9:
                    holder.statusView.setText("预付成功");
                    break;
            }
        }
    }

    /**
     * Sends user_id from the application and the order's order_id to the cancel endpoint, with a
     * loading dialog shown while the request runs. The reply is parsed as a BaseEntity.
     */
    public void cancelOrder(OrderEntity entity) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        params.put("order_id", entity.getOrder_id());
        ApiRequest<BaseEntity> api = new ApiRequest<BaseEntity>((PageLoadView) context,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.BASE_ONLY,
                NewContants.URL_CANCEL_ORDER, params, BaseEntity.class, new Response.Listener<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity arg0) {
                handleCancelResult(arg0);

            }

            // A null reply is ignored.
            public void handleCancelResult(BaseEntity arg0) {

                if (arg0 != null) {
                    // "100000" is the success status: the host reloads its orders. Any other status
                    // shows the server message as a toast. getStatus must be non-null.
                    if (arg0.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                        ((OrderListView) context).reloadOrders();
                    } else {
                        ((PageLoadView) context).toast(arg0.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });

        // Enqueuing on the application's shared Volley queue starts the request, and the reply
        // arrives through the listeners above.
        GalsafenApplication.getInstance().getRequestQueue().add(api);
    }

    /**
     * Caches one order row's child views, found once when the row is first inflated.
     */
    class OrderViewHolder {

        private TextView nameView;
        private TextView orderIdView;
        private TextView useDateLabel;
        private TextView useDateView;
        private TextView rmbView;
        private TextView buyDateView;
        private TextView priceView;
        private TextView payTextView;
        private TextView typeView;
        private TextView statusView;
        private ImageView typeIconView;

        /**
         * Action views are toggled by applyStatusButtons; detailButton gets no click handler in
         * this adapter.
         */
        private View payButton;
        private View cancelButton;
        private View refundButton;
        private View detailButton;
    }

}
