/*
 * Drives the packaged group-tour order page: after setView and loadFromIntent, it fetches the
 * product's order info, derives unit prices from it, and keeps the purchase quantity between the
 * least and most buy quantities. The quantity buttons, updateTotal and showPriceDetails all read
 * the same price fields and quantity, so the total and the breakdown agree. submitOrder checks
 * login and contacts, posts the booking, and passes the returned order id to OrderManager for
 * polling.
 */
package com.cn.galsafen.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.PacketGroupOrderInfoEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.ContactView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.PreciseMath;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

/**
 * @Description 打包团订单页面执行逻辑
 */
public class PacketGroupBookingPresenter {

    /**
     * Taken from the application in loadFromIntent; both the info request and the booking request
     * are added to it.
     */
    private RequestQueue requestQueue;
    /**
     * Null until the info request succeeds; the quantity limits, the booking date and the price
     * fields all come from it.
     */
    private PacketGroupOrderInfoEntity orderInfo;
    private ContactView view;
    /**
     * activeType is used as a request parameter name whose value is activeId; when it is empty,
     * neither is sent.
     */
    private String priceId,productId,userId,activeType,activeId;
    /**
     * Set by computePrices; minusAmount and prepayPrice become 0 when the server value is empty or
     * zero, which means no discount and no prepayment.
     */
    private Double minusAmount,salePrice,prepayPrice;
    private double totalPrice;
    /**
     * Starts at 1 and is raised to least_buy_quantity when order info loads; the buttons change it.
     */
    private int quantity = 1;


    /**
     * 获取页面跳转的信息
     */
    public void loadFromIntent(Intent intent) {
        priceId = intent.getStringExtra("price_id");
        productId = intent.getStringExtra("product_id");
        activeType = intent.getStringExtra("active_type");//获取活动类型
        activeId = intent.getStringExtra("active_id");//获取相应的活动id
        requestQueue = GalsafenApplication.getInstance().getRequestQueue();//获取队列

        // Starts the load; view must already be set, because the request reports its state through
        // it.
        requestOrderInfo();
    }

    /**
     * 获取体验型团购产品信息
     */
    private void requestOrderInfo()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id",productId);
        params.put("price_id",priceId);
        //有活动类型时附带活动id
        if(!StringUtils.isEmpty(activeType)){
            params.put(activeType,activeId);
        }

        ApiRequest<PacketGroupOrderInfoEntity> request = new ApiRequest<PacketGroupOrderInfoEntity>
                (view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
                        NewContants.URL_ORDER_PACKET_GROUP, params, PacketGroupOrderInfoEntity.class, new Response.Listener<PacketGroupOrderInfoEntity>() {

            @Override
            public void onResponse(PacketGroupOrderInfoEntity response) {
                handleOrderInfo(response);
            }

            private void handleOrderInfo(PacketGroupOrderInfoEntity response) {
                // A null body goes to loaderror as a TimeoutError, the same path a network failure
                // takes.
                if (response != null) {
                    view.loadPage();
                    orderInfo = response;
                    // Prices must be set before updateTotal runs, because it reads salePrice,
                    // minusAmount and prepayPrice.
                    computePrices();
                    // Raises the starting quantity to the minimum purchase: with
                    // least_buy_quantity "2" and quantity 1, the page opens at 2. Integer.parseInt
                    // throws on a non-numeric string.
                    quantity = Math.max(quantity, Integer.parseInt(orderInfo.getLeast_buy_quantity()));
                    updateTotal();
                    view.showData(orderInfo);//显示产品信息
                }
                else {
                    view.loaderror(new TimeoutError());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error){
                view.loaderror(error);
            }
        });
        requestQueue.add(request);
    }


    /**
     * 计算优惠金额、售价及预付单价
     */
    private void computePrices() {
        // An empty minus_amount or exactly "0" gives no discount; any other value is parsed, so
        // "10.5" becomes 10.5.
        if(!StringUtils.isEmpty(orderInfo.getMinus_amount())&&!orderInfo.getMinus_amount().equals("0")) {
            minusAmount = Double.parseDouble(orderInfo.getMinus_amount());
        }else{
            minusAmount = 0d;
        }
        salePrice = Double.parseDouble(orderInfo.getSale_unit_price());
        // The prepay string is passed through formatNumberString before the zero test, so any form
        // that formats to "0" also counts as no prepayment.
        if(StringUtils.isEmpty(orderInfo.getPrepay_unit_price())||CommonUtils.formatNumberString(orderInfo.getPrepay_unit_price()).equals("0")){
            prepayPrice = 0d;
        }else{
            prepayPrice = Double.parseDouble(orderInfo.getPrepay_unit_price());
        }
    }


    /**
     * 设置用户ID
     */
    public void setUserId(String userId)
    {
        // An empty or null id makes checkLogin send the user to login instead of booking.
        this.userId = userId;
    }

    /**
     * 绑定数量加减按钮
     */
    public void bindQuantityButtons(ImageView plusButton,ImageView minusButton,final TextView textView)
    {
        // Shows the quantity at bind time; the listeners read orderInfo, so clicks depend on the
        // order info having loaded.
        textView.setText(quantity+"");
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only below most_buy_quantity; reaching it swaps in the disabled plus
                // icon, and every step up re-enables the minus icon.
                if(quantity<Integer.parseInt(orderInfo.getMost_buy_quantity())) {
                    quantity++;
                    textView.setText(quantity+"");
                    updateTotal();
                    minusButton.setImageResource(R.drawable.minus_can);
                    if(quantity==Integer.parseInt(orderInfo.getMost_buy_quantity())){
                        plusButton.setImageResource(R.drawable.add_cannot);
                    }
                }else{
                    view.toast("购买张数不能超过"+orderInfo.getMost_buy_quantity());
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus case: decrements only above least_buy_quantity and disables the
                // minus icon on reaching it.
                if(quantity>Integer.parseInt(orderInfo.getLeast_buy_quantity())) {
                    quantity--;
                    textView.setText(quantity+"");
                    updateTotal();
                    plusButton.setImageResource(R.drawable.add_can);
                    if(quantity==Integer.parseInt(orderInfo.getLeast_buy_quantity())){
                        minusButton.setImageResource(R.drawable.minus_cannot);
                    }
                }else{
                    view.toast("购买张数不能小于1");
                }
            }
        });
    }


    /**
     * 计算并显示总价
     */
    private void updateTotal()
    {
        // With no prepayment the total is quantity × (sale − discount), so 2 × (199 − 20) = 358;
        // with a prepayment only that part is charged, so 3 × 50 = 150.
        if(prepayPrice==0d){
            totalPrice = PreciseMath.multiply(quantity, PreciseMath.subtract(salePrice, minusAmount));
        }else{
            totalPrice = PreciseMath.multiply(quantity, prepayPrice);
        }
        view.showPrice(totalPrice);
    }

    /**
     * 检查用户是否登录
     */
    private boolean checkLogin()
    {
        // Returns true only for a non-empty userId; otherwise it opens login (not for result) and
        // returns false.
        boolean loggedIn = false;
        if (!StringUtils.isEmpty(userId))
        {
            loggedIn = true;
        } else {
            view.toLogin(false);
        }
        return loggedIn;
    }

    /**
     * 提交订单
     */
    public void submitOrder(String contactName,String contactMobile)
    {

        // The && short-circuits, so contacts are validated only for a logged-in user, and the
        // booking is sent only when both checks pass.
        if (checkLogin() && OrderManager.getInstance().validateContacts(view, contactName, contactMobile)) {
            requestBooking(contactName,contactMobile);
        }
    }

    /**
     * 发送下单请求
     */
    private void requestBooking(String contactName,String contactMobile)
    {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        params.put("price_id", priceId);
        params.put("origin", "app-android");
        params.put("contact_name", contactName);
        params.put("contact_mobile", contactMobile);
        params.put("quantity", String.valueOf(quantity));
        if(!StringUtils.isEmpty(activeType)){
            params.put(activeType,activeId);
        }
        params.put("user_id", userId);
        // Reads orderInfo, so booking relies on the info request having succeeded.
        params.put("buy_date", orderInfo.getPrice_date());//购买日期

        ApiRequest<BookEntity> bookRequest = new ApiRequest<BookEntity>(
                view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                ApiRequest.ToastMode.TOAST, NewContants.URL_BOOK_EXPERIENCEGROUP, params, BookEntity.class, new Response.Listener<BookEntity>() {

            @Override
            public void onResponse(BookEntity response) {
                handleBookEntity(response);
            }

            private void handleBookEntity(BookEntity entity) {
                onBookingSuccess(entity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error){
                view.toast("下单失败！");

            }
        });

        requestQueue.add(bookRequest);
    }

    /**
     * 下单成功后处理订单
     */
    protected void onBookingSuccess(BookEntity entity) {
        // A null body starts no polling; otherwise OrderManager takes over with the returned order
        // id and the view.
        if (entity != null) {
            OrderManager.getInstance().startOrderPolling(entity.getOrder_id(), 7, view);
        }
    }

    /**
     * 显示价格明细
     */
    public void showPriceDetails(LinearLayout linearLayout)
    {
        TextView adult_price = (TextView) linearLayout.findViewById(R.id.adultprice);
        TextView child_price = (TextView) linearLayout.findViewById(R.id.childprice);
        TextView total_price_sale = (TextView) linearLayout.findViewById(R.id.couponppri);
        TextView sale_price = (TextView) linearLayout.findViewById(R.id.saleprice);
        TextView adult_price_title = (TextView) linearLayout.findViewById(R.id.adultprice_title);
        TextView child_price_title = (TextView) linearLayout.findViewById(R.id.childprice_title);
        TextView total_price_coupon_title = (TextView) linearLayout.findViewById(R.id.coupon_title);
        adult_price_title.setText("预付总金额");
        child_price_title.setText("尾款总金额");
        total_price_coupon_title.setText("订单总金额");
        View adult_line = linearLayout.findViewById(R.id.adult_line);
        View child_line = linearLayout.findViewById(R.id.child_line);
        View coupon_line = linearLayout.findViewById(R.id.couponp_line);
        RelativeLayout activity_sale_rela = (RelativeLayout) linearLayout.findViewById(R.id.activity_sale);
        RelativeLayout adult_rela = (RelativeLayout) linearLayout.findViewById(R.id.childlayout);
        RelativeLayout child_rela = (RelativeLayout) linearLayout.findViewById(R.id.adultlayout);
        // The order-total row always shows the unit sale price times quantity, for example ￥199×2.
        total_price_sale.setText("￥" + CommonUtils.formatNumberString(salePrice + "") + "×" + quantity);
        // Without prepayment, the prepay and balance rows and their dividers are hidden, and the
        // discount row stays only when minusAmount is non-zero.
        if(prepayPrice==0d){
            adult_rela.setVisibility(View.GONE);
            adult_line.setVisibility(View.GONE);
            child_rela.setVisibility(View.GONE);
            child_line.setVisibility(View.GONE);
            if(minusAmount==0d){
                activity_sale_rela.setVisibility(View.GONE);
                coupon_line.setVisibility(View.GONE);
            }else{
                sale_price.setText("￥-" + CommonUtils.formatNumberString(minusAmount + "") + "x" + quantity);
            }
        }else{
            // With prepayment, one row shows prepay per unit and the other the balance, sale minus
            // prepay: 199 − 50 = 149, shown as ￥149×2. The discount row is hidden in this case.
            adult_price.setText("￥" + CommonUtils.formatNumberString(prepayPrice + "") + "×" + quantity);
            child_price.setText("￥" +  CommonUtils.formatNumberString((salePrice-prepayPrice)+ "") + "×" + quantity);
            activity_sale_rela.setVisibility(View.GONE);
            coupon_line.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before loadFromIntent, since the requests and their callbacks use this view.
     */
    public void setView(ContactView packetGroupBookingActivity) {
        this.view =packetGroupBookingActivity;
    }
}
