/*
 * Loads a user's orders page by page from a server endpoint chosen by the launching intent's
 * "statue" extra, narrows them by an order-type or activity filter, and opens the detail screen
 * that matches each order's type. The constructor fixes the endpoint and the screen title.
 * loadOrders, loadMore and setFilter share currentPage and pageCount, and showOrders updates them
 * from each response. The view is also cast to BaseActivity and Activity, so it must be both.
 */
package com.cn.galsafen.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.OrderEntity;
import com.cn.jalnenex.fresh.OrderListEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.hotel.HotelOrderInfoActivity;
import com.cn.galsafen.acitvity.route.GroupOrderInfoActivity;
import com.cn.galsafen.acitvity.route.RouteOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.GroupTicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.TicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelOrderInfoActivity;
import com.cn.galsafen.base.OrderListView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.PullableListView;

import java.util.HashMap;

public class OrderListPresenter {
    private OrderListView view;
	/**
	 * "all" or empty means no order_type parameter is sent; only one of orderType and activityType
	 * is non-empty after setFilter runs.
	 */
	private String orderType = "all";
	private String activityType = "";
	private String status;
	/**
	 * Total pages reported by the last non-empty response; it starts at 1 until a response
	 * arrives.
	 */
	private int pageCount = 1;
	/**
	 * Last page requested; it is 0 before the first load, and a refresh sets it to 1.
	 */
	private int currentPage;
	private String requestUrl;

	public OrderListPresenter(OrderListView view, Intent intent) {
		this.view = view;
		// A missing extra means the all-orders list; "all" is the only status that gets the filter
		// text on the right.
		if (intent.hasExtra("statue")) {
			status = intent.getStringExtra("statue");
		} else {
			status = "all";
			requestUrl = NewContants.URL_ALL_ORDER;
		}
		if (status.equals("all")) {
			view.showMessage("全部订单");
			((BaseActivity) view).showRightText("筛选");
			((BaseActivity) view).setRightTextColor(R.color.blue_word);
			requestUrl = NewContants.URL_ALL_ORDER;
		} else if (status.equals("unpay")) {
			view.showMessage("未支付订单");
			requestUrl = NewContants.URL_UNPAY_ORDER;
		} else if (status.equals("unuse")) {
			view.showMessage("未出行订单");
			requestUrl = NewContants.URL_UNUSE_ORDER;
		} else if (status.equals("refund")) {
			view.showMessage("退款订单");
			requestUrl = NewContants.URL_REFEND_ORDER;
		}
	}

	public void loadOrders(final boolean refresh) {
		// A refresh restarts at page 1, and any other call asks for the next page.
		if (refresh)
			currentPage = 1;
		else
			currentPage++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		map.put("page", "" + currentPage);
		// An order type other than "all" wins over the activity filter, so at most one filter
		// parameter goes to the server.
		if (!StringUtils.isEmpty(orderType) && !orderType.equals("all"))
			map.put("order_type", "" + orderType);
		else if (!StringUtils.isEmpty(activityType))
			map.put("activity_type", "" + activityType);
		ApiRequest<OrderListEntity> request = new ApiRequest<OrderListEntity>(
				view, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, requestUrl,
				map, OrderListEntity.class,
				new Response.Listener<OrderListEntity>() {

					@Override
					public void onResponse(OrderListEntity response) {
						showOrders(response, refresh);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						view.dismissDialog();
						// Undoes the page increment so the next loadMore asks for the same page
						// again, e.g. page 3 fails, currentPage returns to 2.
						if (!refresh)
							currentPage--;
						view.finishRefresh();
						view.toast("网络异常请重试");
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private void showOrders(OrderListEntity response, boolean refresh) {
		view.dismissDialog();
		// An empty result leaves pageCount unchanged; the empty state is shown only when it was
		// the first page.
		if (response == null || response.getData() == null || response.getData().size() == 0) {
			if (currentPage == 1)
				view.showNoOrders();
			return;
		}
		pageCount = response.getCount_page();
		view.finishRefresh();
		// A refresh replaces the rows, and a later page appends to them.
		if (refresh)
			view.clearRows();
		// second argument is true when the last page has been reached
		view.showOrders(response.getData(), currentPage == pageCount);
	}

	/**
	 * Posts the user id and the order id to the delete endpoint.
	 */
	public void deleteOrder(String orderId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		map.put("order_id", orderId);
		ApiRequest<OrderListEntity> request = new ApiRequest<OrderListEntity>(
				view, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				NewContants.URL_DEL_ORDER, map, OrderListEntity.class,
				new Response.Listener<OrderListEntity>() {

					@Override
					public void onResponse(OrderListEntity response) {
						onDeleteResponse(response);
					}

					private void onDeleteResponse(OrderListEntity response) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	public void loadMore(PullableListView view2) {
		// Requests another page only while pages remain, e.g. currentPage 2 of 3 loads page 3; at
		// 3 of 3 the list is told it has no more items.
		if (currentPage < pageCount)
			loadOrders(false);
		else {
			view2.onFinishLoading(false, null);
			view2.setHasMoreItems(false);
		}
	}

	/**
	 * Picks the filter to change, clears the other one and reloads from page 1 behind a progress
	 * dialog; choosing the current filter again does nothing.
	 */
	public void setFilter(String flag) {
		// "5" and "6" are activity filters, everything else is an order type
		if (flag.equals("5") || flag.equals("6")) {
			if (!activityType.equals(flag)) {
				activityType = flag;
				orderType = "";
				// loadOrders(true) sets the page to 1 anyway, so this only resets the counter
				// before that call.
				currentPage = 0;
				view.progressDialog();
				loadOrders(true);
			}
		} else {
			if (!orderType.equals(flag)) {
				orderType = flag;
				activityType = "";
				currentPage = 0;
				view.progressDialog();
				loadOrders(true);
			}
		}
	}

	public String getCurrentFilter() {
		// Returns the activity filter when one is set, and otherwise the order type, which may be
		// "all" or empty.
		return StringUtils.isEmpty(activityType) ? orderType : activityType;
	}
	
    public void openOrderDetail(OrderEntity data) {
        // Every detail screen receives the order id and the from_order flag.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", data.getOrder_id());
        bundle.putBoolean("from_order", true);
        if (StringUtils.isEmpty(data.getOrder_type())){
        	// no order type: nothing to open
        } else if ("scenic".equals(data.getOrder_type())) {
            Intent intent = new Intent((Activity)view, TicketOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        } else if ("hotel".equals(data.getOrder_type())) {
            Intent intent = new Intent((Activity)view, HotelOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        } else if ("route".equals(data.getOrder_type())) {
            Intent intent = new Intent((Activity) view, RouteOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        } else if ("scenic_hotel".equals(data.getOrder_type())) {
            Intent intent = new Intent((Activity)view, ScenicHotelOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        } else if ("package_ticket".equals(data.getOrder_type())){
            Intent intent = new Intent((Activity)view, GroupTicketOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        } else if ("packetGroup".equals(data.getOrder_type())){
            Intent intent = new Intent((Activity)view, GroupOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        } else if ("groupTicket".equals(data.getOrder_type())){
            bundle.putString("type", "groupTicket");
            Intent intent = new Intent((Activity)view, GroupTicketOrderInfoActivity.class);
            intent.putExtras(bundle);
            ((Activity)view).startActivity(intent);
        }else {
        	// A non-empty but unknown order type opens nothing and shows a toast.
        	view.toast("类型错误");
        }
    }
}
