/*
 * Holds order-flow helpers in one shared instance: contact save, restore and check, a bounded
 * quantity counter, a double-click guard and order-status polling. startOrderPolling resets the
 * polling fields, sends one request and starts OrderPollTimer to send more. Each reply goes
 * through handleOrder. On success it cancels the timer and opens the payment or detail screen. It
 * counts "100005" replies together with errors, and for anything else it cancels the timer.
 * Counter and polling state live in fields, so a new bindCounter or startOrderPolling call
 * replaces the previous call's state.
 */
package com.cn.beldelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.OrderResponseEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.PayActivity;
import com.cn.galsafen.acitvity.hotel.HotelOrderInfoActivity;
import com.cn.galsafen.acitvity.route.GroupOrderInfoActivity;
import com.cn.galsafen.acitvity.route.RouteOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.GroupTicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.TicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelOrderInfoActivity;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.dialog.OrderDialog;
import com.cn.caldedor.R;

import java.util.HashMap;

/**
 * @description: 订单流程管理
 */
public class OrderManager {
    /**
     * Initialising through getInstance creates the instance when the class loads, so later
     * getInstance calls find it already set.
     */
    private static OrderManager instance = OrderManager.getInstance();

    /**
     * 数量变化的回调
     */
    public interface CountListener {
        void onCountChanged(int count);
    }

    private long lastClickTime;

    public static OrderManager getInstance() {
        if (instance == null) {
            Log.i("singleinstance", "1");
            instance = new OrderManager();
        } else {
            Log.i("singleinstance", "2");

        }
        return instance;
    }

    public static boolean isUserLoggedIn() {
        // Logged in means the application holds a user id that is neither null nor blank.
        return !StringUtils.isEmpty(GalsafenApplication.getInstance().getLoginUserId());
    }

    /**
     * 双击判断
     *
     * @return true 1s内两次点击，返回true
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: after an accepted click at t=0, a click at 500 returns true and leaves
        // lastClickTime at 0, so a click at 1200 is accepted; a second call in the same
        // millisecond returns false.
        if (0 < timeD && timeD < 1000) {
            Log.d("GALSAFEN", "isFastDoubleClick");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private String nameKey = "peoplename";
    private String phoneKey = "phonenumber";
    private String prefsName = "custominfo";

    public void restoreContacts(Context context, EditText eventContactName, EditText eventPhone) {
        // Mode 0 is Context.MODE_PRIVATE; missing keys restore as empty text, and the keys match
        // those written by saveContacts.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        eventContactName.setText(prefs.getString(nameKey, ""));
        eventPhone.setText(prefs.getString(phoneKey, ""));
    }

    // 校验联系人及手机号，不合法时通过回调提示
    public boolean validateContacts(ContactView checkCallBack, String contact, String phone) {
        boolean result = false;
        // If either argument is null, the method returns false with no callback. Otherwise the
        // first failing check (empty name, empty phone, phone rejected by PhoneValidator) is
        // reported once.
        if (contact != null && phone != null) {
            if (contact == null || contact.equals("")) {
                checkCallBack.checkContact(ContactView.ContactType.CONTACTS);
            } else if (phone == null || phone.equals("")) {
                checkCallBack.checkContact(ContactView.ContactType.CONTACT_NUMBER);
            } else if (!PhoneValidator.isPhoneNumber(phone)) {
                checkCallBack.checkContact(ContactView.ContactType.CONTACT_NUMBER);
            } else {
                result = true;
            }
        }
        return result;
    }

    public void saveContacts(Context context, EditText eventContactName, EditText eventPhone) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(nameKey, eventContactName.getText().toString());
        editor.putString(phoneKey, eventPhone.getText().toString());
        // commit writes the values synchronously before returning.
        editor.commit();
    }

    /**
     * Shared by both click handlers of the latest bindCounter call; binding another pair of
     * buttons resets it for the earlier pair too.
     */
    private int count;

    public void bindCounter(final ImageView add, final ImageView minus, final TextView countTV, final int min, final int max, int defaultCount, final CountListener listener) {
        count = defaultCount;
        countTV.setText(count + "");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: min 1, max 3, count 2. One add gives 3, reports 3 and greys the add
                // icon. Another add leaves 3 and reports -1. Every successful add re-enables the
                // minus icon.
                if (count < max) {
                    count++;
                    countTV.setText(count + "");
                    listener.onCountChanged(count);
                    minus.setImageResource(R.drawable.minus_can);
                    if (count == max) {
                        add.setImageResource(R.drawable.add_cannot);
                    }
                } else {
                    add.setImageResource(R.drawable.add_cannot);
                    listener.onCountChanged(-1);
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the add button, reporting -2 when already at min, so listeners must read
                // negative values as limit signals rather than counts.
                if (count > min) {
                    count--;
                    countTV.setText(count + "");
                    listener.onCountChanged(count);
                    add.setImageResource(R.drawable.add_can);
                    if (count == min) {
                        minus.setImageResource(R.drawable.minus_cannot);
                    }
                } else {
                    minus.setImageResource(R.drawable.minus_cannot);
                    listener.onCountChanged(-2);
                }
            }
        });
    }

    private OrderPollTimer pollTimer;
    private String orderId;
    private int orderType;

    private PageLoadView loadingView;
    private int pollCount = 0;

    /**
     * 开始定时请求订单状态
     *
     * @param id
     */
    public void startOrderPolling(String id, int type, PageLoadView page) {
        // The dialog is shown here because the request is built with REQUEST_WITH_NOTHING; page
        // must be an Activity, since navigateToOrder casts it to one.
        page.progressDialog();
        orderType = type;
        orderId = id;
        loadingView = page;
        // Resetting pollCount and navigated lets a new polling run start clean after an earlier
        // one.
        pollCount = 0;
        navigated = false;
        requestOrderStatus();
        // 每隔1秒请求一次接口，持续5秒
        pollTimer = new OrderPollTimer(5000, 1000);
        pollTimer.start();
    }

    /**
     * 请求订单状态和支付状态
     */
    private void requestOrderStatus() {
        HashMap<String, String> params0 = new HashMap<String, String>();
        params0.put("order_id", orderId);
        // BASE_ONLY makes ApiRequest map the whole body, so the entity carries status, message and
        // data for handleOrder to read.
        ApiRequest<OrderResponseEntity> orderRequest = new ApiRequest<OrderResponseEntity>(loadingView, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.BASE_ONLY,
                NewContants.URL_ORDER_RESULT, params0, OrderResponseEntity.class, new Response.Listener<OrderResponseEntity>() {
            @Override
            public void onResponse(OrderResponseEntity response) {
                handleOrder(response);
            }

            public void handleOrder(OrderResponseEntity response) {
                // 100000 跳转订单详情或支付页面, 100005 继续轮询
                if (response != null && response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                    // 跳转到订单详情或支付页面
                    navigateToOrder(response);
                    // 关闭定时器
                    pollTimer.cancel();

                } else if (response != null && response.getStatus().equals("100005")) {
                    // 请求四次仍未成功，显示错误提示
                    pollCount++;
                    // pollCount is shared with the error listener, so any four "100005" replies
                    // and failures combined close the dialog. E.g. two failures and then two
                    // "100005" replies reach 4. The timer is not cancelled here.
                    if (pollCount == 4) {
                        loadingView.dismissDialog();
                        loadingView.toast(response.getMessage());
                    }
                } else {
                    // 关闭定时器
                    pollTimer.cancel();
                    // 关闭dialog
                    loadingView.dismissDialog();
                    // 提示错误信息
                    if (response != null) {
                        // A null entity, as ApiRequest returns for the login-expired status or an
                        // undecodable body, reaches this branch with no message to show.
                        loadingView.toast(response.getMessage());
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求四次仍失败，显示错误信息
                pollCount++;
                // Same counter as the "100005" branch, so only the fourth combined miss shows this
                // error.
                if (pollCount == 4) {
                    loadingView.dismissDialog();
                    loadingView.toast(error.getMessage());
                }
            }

        });
        GalsafenApplication.getInstance().getRequestQueue().add(orderRequest);

    }

    /** 是否已跳转，避免重复跳转 */
    boolean navigated;

    // 订单跳转详情或支付页面
    private void navigateToOrder(OrderResponseEntity orderResponse) {
        // 避免重复跳转的处理
        if (!navigated) {
            // 关闭加载框
            loadingView.dismissDialog();
            Intent intent = new Intent();
            intent.putExtra("order_id", orderId);
            // 判断是跳支付还是跳详情
            if (orderResponse.getData().getZero_order().equals("N") && !orderResponse.getData().getStatus_order().equals("ToBeConfirmed")) {
                // Payment opens only when zero_order is "N" and status_order is not
                // "ToBeConfirmed"; any other pair opens the detail screen chosen by orderType.
                intent.setClass((Activity) loadingView, PayActivity.class);
                ((Activity) loadingView).startActivity(intent);
            } else {
                // 跳订单详情
                switch (orderType) {
                    // Types 0 to 2 share the ticket detail screen; type 3 also passes
                    // "group_ticket" as the type extra.
                    case 0:
                    case 1:
                    case 2:
                        intent.setClass((Activity) loadingView, TicketOrderInfoActivity.class);
                        break;
                    case 3:
                        intent.setClass((Activity) loadingView, GroupTicketOrderInfoActivity.class);
                        intent.putExtra("type", "group_ticket");
                        break;
                    case 4:
                        intent.setClass((Activity) loadingView, HotelOrderInfoActivity.class);
                        break;
                    case 5:
                        intent.setClass((Activity) loadingView, RouteOrderInfoActivity.class);
                        break;
                    case 6:
                        intent.setClass((Activity) loadingView, ScenicHotelOrderInfoActivity.class);
                        break;
                    case 7:
                        intent.setClass((Activity) loadingView, GroupOrderInfoActivity.class);
                        break;
                }
                ((Activity) loadingView).startActivity(intent);
            }
            // Set after an activity starts, so further successful replies in the same run open
            // nothing.
            navigated = true;
        }
    }

    /**
     * 显示提示对话框
     */
    public void showTipDialog(Activity context) {
        OrderDialog dialog = new OrderDialog(context);
        dialog.show();
    }

    class OrderPollTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to #start()
         *            until the countdown is done and #onFinish() is called.
         * @param countDownInterval
         *            The interval along the way to receive #onTick(long) callbacks.
         */
        public OrderPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick polls once; onFinish does nothing, so when the countdown ends polling
            // stops with no further UI change.
            requestOrderStatus();
        }

        @Override
        public void onFinish() {

        }

    }
}
