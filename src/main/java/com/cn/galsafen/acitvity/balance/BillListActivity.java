/*
 * Lists the user's wallet bill records, with a filter panel that the title bar's right text
 * toggles. Each load posts the user id and a type of all, pay or refund, and records the active
 * filter in currentFilter. On success the returned list is stored in bills and a fresh BillAdapter
 * renders it; a null or empty list, or a failure, hides the ListView. Tab clicks share one
 * highlight scheme: resetTabColors greys every tab, then the chosen tab turns orange with the
 * textview_bill background.
 */
package com.cn.galsafen.acitvity.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BillListBean;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BillListActivity extends BaseActivity {

    private TextView allTab;
    private TextView payTab;
    private TextView changeTab;
    private TextView refundTab;
    private TextView cashTab;
    private ListView billList;
    private BillFilterType currentFilter;
    private LinearLayout filterLayout;
    ArrayList<BillListBean> bills;
    private BillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_bill_list, "账单");
        showPage();
        // initViews must come before loadBills and bindFilterClicks, since the response callback
        // and the click listeners use the fields it fills.
        initViews();
        // The initial ALL load also sets currentFilter, which titleRightClick compares against;
        // before this call the field is null.
        loadBills(BillFilterType.ALL);
        bindFilterClicks();
    }

    private void bindFilterClicks() {
        // The all, pay and refund rows each reload the list with their filter; the highlight
        // changes at once, before the response arrives.
        findViewById(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBills(BillFilterType.ALL);
                resetTabColors();
                allTab.setTextColor(getResources().getColor(R.color.orange));
                allTab.setBackgroundResource(R.drawable.textview_bill);
            }
        });
        findViewById(R.id.rl_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                payTab.setTextColor(getResources().getColor(R.color.orange));
                payTab.setBackgroundResource(R.drawable.textview_bill);
                loadBills(BillFilterType.PAY);
            }
        });
        findViewById(R.id.rl_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                changeTab.setTextColor(getResources().getColor(R.color.orange));
                changeTab.setBackgroundResource(R.drawable.textview_bill);
            }
        });
        findViewById(R.id.rl_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                refundTab.setTextColor(getResources().getColor(R.color.orange));
                refundTab.setBackgroundResource(R.drawable.textview_bill);
                loadBills(BillFilterType.REFUND);
            }
        });
        findViewById(R.id.rl_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                cashTab.setTextColor(getResources().getColor(R.color.orange));
                cashTab.setBackgroundResource(R.drawable.textview_bill);
            }
        });
    }

    private void initViews() {
        // Labels the title bar's right text; titleRightClick below toggles the filter panel.
        showRightText("筛选");

        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        allTab = (TextView) findViewById(R.id.tv_all);
        payTab = (TextView) findViewById(R.id.tv_pay);
        changeTab = (TextView) findViewById(R.id.tv_change);
        refundTab = (TextView) findViewById(R.id.tv_refund);
        cashTab = (TextView) findViewById(R.id.tv_cash);
        billList = (ListView) findViewById(R.id.lv_bill);
    }

    @Override
    protected void titleRightClick() {
        // When the panel is open, closing it falls back to the unfiltered list unless ALL is
        // already active, so a hidden panel never leaves a pay or refund filter loaded.
        if (filterLayout.isShown()) {
            filterLayout.setVisibility(View.GONE);
            if (currentFilter != BillFilterType.ALL) {
                loadBills(BillFilterType.ALL);
                resetTabColors();
                allTab.setTextColor(getResources().getColor(R.color.orange));
                allTab.setBackgroundResource(R.drawable.textview_bill);
            }
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    //重置几个Tab的颜色
    private void resetTabColors() {
        // Greys all five tabs and clears their backgrounds; each caller then highlights exactly
        // one tab.
        allTab.setTextColor(getResources().getColor(R.color.gred));
        payTab.setTextColor(getResources().getColor(R.color.gred));
        refundTab.setTextColor(getResources().getColor(R.color.gred));
        cashTab.setTextColor(getResources().getColor(R.color.gred));
        changeTab.setTextColor(getResources().getColor(R.color.gred));
        allTab.setBackgroundColor(Color.TRANSPARENT);
        payTab.setBackgroundColor(Color.TRANSPARENT);
        refundTab.setBackgroundColor(Color.TRANSPARENT);
        cashTab.setBackgroundColor(Color.TRANSPARENT);
        changeTab.setBackgroundColor(Color.TRANSPARENT);
    }

    //加载账单
    private void loadBills(BillFilterType filter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        // currentFilter is set when the request is sent, not when it succeeds, so a failed pay
        // request still leaves PAY recorded.
        switch (filter) {
            case PAY:
                currentFilter = BillFilterType.PAY;
                params.put("type", "pay");
                break;
            case REFUND:
                currentFilter = BillFilterType.REFUND;
                params.put("type", "refund");
                break;
            case ALL:
                currentFilter = BillFilterType.ALL;
                params.put("type", "all");
                break;
        }
        // The anonymous TypeToken subclass keeps the element type that erasure would otherwise
        // drop, so the request can produce a list of BillListBean rather than a raw list.
        Type type = new TypeToken<ArrayList<BillListBean>>() {
        }.getType();
        ApiRequest<ArrayList<BillListBean>> request = new ApiRequest<>(
                this,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                NewContants.BILL_LIST,
                params,
                type,
                new Response.Listener<ArrayList<BillListBean>>() {
                    @Override
                    public void onResponse(ArrayList<BillListBean> response) {
                        // Null, empty and error all hide the list; the previous bills and adapter
                        // are left in place but are not visible.
                        if (response == null || response.size() == 0) {
                            billList.setVisibility(View.GONE);
                        } else {
                            billList.setVisibility(View.VISIBLE);
                            setBills(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        billList.setVisibility(View.GONE);
                    }
                }
        );
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    //将账单列表显示到ListView上
    private void setBills(ArrayList<BillListBean> response) {
        // bills must be assigned before the adapter is attached, because BillAdapter reads this
        // field for its count and its rows; each load replaces the adapter with a new one.
        bills = response;
        adapter = new BillAdapter();
        billList.setAdapter(adapter);
    }



    //订单过滤条件
    private enum BillFilterType {
        /**
         * Each value maps in loadBills to the server type string all, pay or refund.
         */
        ALL, PAY, REFUND
    }

    //订单适配器
    class BillAdapter extends BaseAdapter {

        /**
         * Counts the outer bills field, so it reflects whichever list setBills stored last.
         */
        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BillViewHolder holder;
            // A new row is inflated without a parent and tagged with a fresh holder; a recycled
            // row brings its holder back through getTag.
            if (convertView == null) {
                holder = new BillViewHolder();
                convertView = View.inflate(BillListActivity.this, R.layout.list_item_bill, null);
                convertView.setTag(holder);
            } else {
                holder = (BillViewHolder) convertView.getTag();
            }
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_bill_type);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);

            // The icon follows record_type: pay, change, refund and cash each have their own
            // drawable, and any other type sets no icon.
            if (!StringUtils.isEmpty(bills.get(position).getRecord_type())) {
                if (bills.get(position).getRecord_type().equals("pay")) {
                    holder.typeIcon.setImageResource(R.drawable.bill_pay);
                } else if (bills.get(position).getRecord_type().equals("change")) {
                    holder.typeIcon.setImageResource(R.drawable.bill_change);
                } else if (bills.get(position).getRecord_type().equals("refund")) {
                    holder.typeIcon.setImageResource(R.drawable.bill_refund);
                } else if (bills.get(position).getRecord_type().equals("cash")) {
                    holder.typeIcon.setImageResource(R.drawable.bill_cash);
                }
            }
            // Title, order id and time are each written only when present; the time arrives as a
            // timestamp that timestampToDateTime turns into display text.
            if (!StringUtils.isEmpty(bills.get(position).getOrder_name())) {
                holder.titleView.setText(bills.get(position).getOrder_name());
            }
            if (!StringUtils.isEmpty(bills.get(position).getOrder_id())) {
                holder.codeView.setText(bills.get(position).getOrder_id());
            }
            if (!StringUtils.isEmpty(bills.get(position).getCreate_time())) {
                String time = CommonUtils.timestampToDateTime(String.valueOf(bills.get(position).getCreate_time()));
                holder.timeView.setText(time);
            }
            // A signed amount is set only for pay (minus) and refund (plus). Other record types
            // show no amount.
            holder.amountView.setText("");
            if (!StringUtils.isEmpty(bills.get(position).getAmount()) && !StringUtils.isEmpty(bills.get(position).getRecord_type())) {
                String record = bills.get(position).getRecord_type();
                if (record.equals("pay")) {
                    holder.amountView.setText("-￥" + CommonUtils.doubleStringToIntString(bills.get(position).getAmount()));
                    // Pay amounts use the used colour and refund amounts the bill_refund_text
                    // colour; the same amount string is converted by doubleStringToIntString for
                    // both.
                    holder.amountView.setTextColor(getResources().getColor(R.color.used));
                } else if (record.equals("refund")) {
                    holder.amountView.setText("+￥" + CommonUtils.doubleStringToIntString(bills.get(position).getAmount()));
                    holder.amountView.setTextColor(getResources().getColor(R.color.bill_refund_text));
                }
            }
            return convertView;
        }
    }

    //订单ListView的控件的容器类
    public class BillViewHolder {
        ImageView typeIcon;
        TextView titleView;
        TextView codeView;
        TextView timeView;
        TextView amountView;
    }
}
