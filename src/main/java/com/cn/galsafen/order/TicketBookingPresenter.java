/*
 * Drives a package-ticket booking screen. readIntentExtras fetches the order info. Each ticket's
 * date and identity-card choices then come back through applyChosenDate and setCards2, which write
 * into the ticket at selectedTicketIndex. submitBooking checks the dates and contact, logs in by
 * SMS code if needed, then posts every ticket as a hand-built JSON array. setView must be called
 * before readIntentExtras, because every request and callback reports through view. All network
 * calls are Volley requests on the application queue, so their results arrive later in listeners.
 */
package com.cn.galsafen.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.PacketTicketOrderInfoEntity;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.adapter.TicketOrderAdapter;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.base.IntentResultView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TicketBookingPresenter
{

	private IntentResultView view;
	private PacketTicketOrderInfoEntity orderInfo;
	/**
	 * A running sum: loading adds price times count for each ticket, addPrice and subtractPrice
	 * adjust it, and the value is sent to the next screen after booking.
	 */
	private double totalPrice;
	private OrderManager userSession;
	private String priceId;
	private String productId;
	private String activeType;
	private String activeId;
	private SmsCodeTimer smsTimer;
	/**
	 * When true, submitBooking goes straight to submitTickets without the login or code check.
	 */
	private boolean skipLogin;
	/**
	 * Set by loadTicketPrices and buildCardIntent when the date picker or card screen opens for a
	 * ticket; read by applyChosenDate and setCards2 when that screen returns.
	 */
	private int selectedTicketIndex;

	public void readIntentExtras(Intent intent)
	{
		priceId = intent.getStringExtra("price_id");
		productId = intent.getStringExtra("product_id");
		activeType = intent.getStringExtra("active_type");
		activeId = intent.getStringExtra("active_id");
		// userSession must exist before loading starts, since loading begins on the next line.
		userSession = new OrderManager();
		loadTicketOrderInfo();
	}

	private void loadTicketOrderInfo()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// The activity type is the parameter name and activeId its value. Both are left out when
		// the type is empty.
		if (!StringUtils.isEmpty(activeType))
			params.put(activeType, activeId);
		params.put("product_id", productId);
		params.put("package_ticket_id", priceId);
		ApiRequest<PacketTicketOrderInfoEntity> mRequest = new ApiRequest<PacketTicketOrderInfoEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.URL_ORDER_PACKET_TICKET, params, PacketTicketOrderInfoEntity.class, new com.android.volley.Response.Listener<PacketTicketOrderInfoEntity>()
		{
			@Override
			public void onResponse(PacketTicketOrderInfoEntity data) {
				if (data != null)
				{
					orderInfo = data;
					// Each ticket starts at its least_buy_quantity, or 1 when that is empty, and
					// adds price times count to the total. For example, ticket_price "50" with
					// least_buy_quantity "2" sets count 2 and adds 100. ticket_price must parse as
					// an integer.
					for (int i = 0; i < orderInfo.getTicket_list().size(); i++)
					{
						if (StringUtils.isEmpty(orderInfo.getTicket_list().get(i).getLeast_buy_quantity()))
							orderInfo.getTicket_list().get(i).setCount(1);
						else
							orderInfo.getTicket_list().get(i).setCount(Integer.parseInt(orderInfo.getTicket_list().get(i).getLeast_buy_quantity()));
						totalPrice += Integer.valueOf((orderInfo.getTicket_list().get(i).getTicket_price())) * orderInfo.getTicket_list().get(i).getCount();
					}
					view.showData(orderInfo);
					view.showPrice(totalPrice);
				}
				else
					view.loaderror(new ServerError());
			}
		}, null);
		GalsafenApplication.getInstance().getRequestQueue().add(mRequest);
	}

	public void submitBooking(String contact, String contactMobile, String code)
	{
		// Nothing is sent unless every ticket has a date and the contact passes OrderManager's
		// check.
		if (!validateContact(contact, contactMobile))
			return;
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("contact_name", contact);
		params.put("contact_mobile", contactMobile);
		params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		params.put("origin", "app-android");
		params.put("product_id", priceId);
		// A guest who has not chosen to skip login must give an SMS code. With a code, loginByCode
		// logs in and then submits; without one, the view is asked to show the code field.
		if (!OrderManager.getInstance().isUserLoggedIn() && !skipLogin)
		{
			if (!StringUtils.isEmpty(code))
				loginByCode(contactMobile, code, params);
			else
			{
				view.checkContact(ContactView.ContactType.LOGIN_VERTIFY);
				view.toast("请填写验证码");
			}
		}
		else
			submitTickets(params);

	}

	public void addPrice(double price) {
		totalPrice += price;
		view.showPrice(totalPrice);
	}

	public void subtractPrice(Double price) {
		totalPrice -= price;
		view.showPrice(totalPrice);
	}

	private void submitTickets(HashMap<String, String> params)
	{
		// Returns at once on a fast repeat tap, so one tap sends only one order.
		if (OrderManager.getInstance().isFastDoubleClick())
			return;
		// The ticket list is sent as a JSON array built by hand
		String ticketJson = null;
		for (int i = 0; i < orderInfo.getTicket_list().size(); i++)
		{
			// The first ticket opens the array and later ones add a comma; the last ticket adds
			// "]". Two tickets give [{...},{...}]. With no tickets, ticketJson stays null.
			ticketJson = (i == 0) ? "[" : ticketJson + ",";
			ticketJson += "{";
			// When is_show_travel_date is "0", the user's chosen date is required: a missing one
			// shows a toast and stops the whole submit, so no request is sent. Otherwise the
			// ticket's travel_end_date is used.
			if (orderInfo.getTicket_list().get(i).getIs_show_travel_date().equals("0"))
			{
				if (orderInfo.getTicket_list().get(i).getChooseDate() == null || orderInfo.getTicket_list().get(i).getChooseDate().equals(""))
				{
					view.toast("请填写时间");
					return;
				}
				else
					ticketJson += "\"travel_date\":\"" + orderInfo.getTicket_list().get(i).getChooseDate() + "\",";
			}
			else
			{
				ticketJson += "\"travel_date\":\"" + orderInfo.getTicket_list().get(i).getTravel_end_date() + "\",";
			}
			ticketJson += "\"quantity\":\"" + String.valueOf(orderInfo.getTicket_list().get(i).getCount()) + "\",";
			ticketJson += "\"scenic_id\":\"" + orderInfo.getTicket_list().get(i).getScenic_id() + "\",";
			ticketJson += "\"ticket_id\":\"" + orderInfo.getTicket_list().get(i).getTicket_id() + "\"";
			// Travellers are added, serialized by Gson, only for tickets that need identity cards.
			if (orderInfo.getTicket_list().get(i).getIsNeedCardCount() != 0)
			{
				Gson gson = new Gson();
				ticketJson += ",\"traveller\":" + gson.toJson(orderInfo.getTicket_list().get(i).getCards());
			}
			ticketJson += "}";
			if (i == orderInfo.getTicket_list().size() - 1)
				ticketJson += "]";
		}
		params.put("ticket", ticketJson);
		if (!StringUtils.isEmpty(activeType))
			params.put(activeType, activeId);
		ApiRequest<BookEntity> request = new ApiRequest<BookEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.TOAST, NewContants.URL_BOOK_PACKET_TICKET, params, BookEntity.class, new com.android.volley.Response.Listener<BookEntity>()
		{
			@Override
			public void onResponse(BookEntity data) {
				onBookSuccess(data);
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				view.toast("下单失败");
			}
		});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private void onBookSuccess(BookEntity data)
	{
		// A null response does nothing. Otherwise the order id, the total as a string and the user
		// id go to the next screen.
		if (data != null)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("order_id", data.getOrder_id());
			bundle.putString("tv_totalprice", String.valueOf(totalPrice));
			bundle.putString("userid", GalsafenApplication.getInstance().getUserId_2());
			intent.putExtras(bundle);
			view.onNextIntent(intent);
		}
	}

	private void loginByCode(final String phone, String code, final HashMap<String, String> params)
	{
		HashMap<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("loginname", phone);
		loginParams.put("authcode", code);
		ApiRequest<TokenEntity> request = new ApiRequest<TokenEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, NewContants.URL_CODE_LOGIN, loginParams, TokenEntity.class, new com.android.volley.Response.Listener<TokenEntity>()
		{
			// Runs only after a successful login. The user-info request is only queued here, so
			// submitTickets may send the booking before the profile has been saved.
			@Override
			public void onResponse(TokenEntity data) {
				loadUserInfo(data);
				GalsafenApplication.getInstance().setUserId(data.getToken());
				submitTickets(params);
			}
		}, null);
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private void loadUserInfo(final TokenEntity token)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token.getToken());
		ApiRequest<UserInfoEntity> request = new ApiRequest<UserInfoEntity>(view, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.DIALOG, NewContants.URL_USER_INFO, params, UserInfoEntity.class, new com.android.volley.Response.Listener<UserInfoEntity>()
		{
			@Override
			public void onResponse(UserInfoEntity data) {
				if (data != null)
				{
					data.setToken(token.getToken());
					// Saves the profile to the "mData" preferences, with the token stored as
					// "userid". commit() writes synchronously. The token then becomes the push
					// alias, whose result is ignored.
					SharedPreferences sp = GalsafenApplication.getContext().getSharedPreferences("mData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userid", data.getToken());
					editor.putString("username", data.getPhone());
					editor.putString("nickname", data.getNickName());
					editor.putString("mobile", data.getPhone());
					editor.commit();
					JPushInterface.setAlias(GalsafenApplication.getContext(), data.getToken(), new TagAliasCallback()
					{
						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
						}
					});
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	public PacketTicketOrderInfoEntity getOrderInfo()
	{
		return orderInfo;
	}

	public void applyChosenDate(Intent intent, TicketOrderAdapter adapter)
	{
		// Applies the calendar result to the ticket whose prices were last loaded. A cancelled
		// picker, with no intent or no date, changes nothing.
		if (intent == null || intent.getStringExtra("CALENDAR_VIEW") == null) return;
		orderInfo.getTicket_list().get(selectedTicketIndex).setChooseDate(intent.getStringExtra("CALENDAR_VIEW"));
		adapter.refresh();
	}

	public boolean validateContact(String contact, String phone)
	{
		// Returns false until the order info has loaded.
		if (orderInfo == null || orderInfo.getTicket_list() == null) return false;
		// Every ticket needs a chosen date here, whatever its is_show_travel_date.
		for (int i = 0; i < orderInfo.getTicket_list().size(); i++)
		{
			if (StringUtils.isEmpty(orderInfo.getTicket_list().get(i).getChooseDate()))
			{
				view.toast("请选择出游日期");
				return false;
			}
		}

		return OrderManager.getInstance().validateContacts(view, contact, phone);
	}

	public void loadTicketPrices(int index)
	{
		// The ticket index is recorded before the request, so applyChosenDate knows which ticket
		// the picked date belongs to.
		selectedTicketIndex = index;
		String ticket_id = orderInfo.getTicket_list().get(index).getTicket_id();
		String scenic_id = orderInfo.getTicket_list().get(index).getScenic_id();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_type", "scenic");
		params.put("product_id", scenic_id);
		params.put("price_id", ticket_id);
		// The TypeToken keeps the element type of the list so the response parses into
		// DatePriceBean objects. Request errors are ignored.
		Type types = new TypeToken<ArrayList<DatePriceBean>>()
		{
		}.getType();
		ApiRequest<ArrayList<DatePriceBean>> request = new ApiRequest<ArrayList<DatePriceBean>>(view, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, NewContants.URL_PRICES_CALENDAR, params, types, new com.android.volley.Response.Listener<ArrayList<DatePriceBean>>()
		{
			@Override
			public void onResponse(ArrayList<DatePriceBean> dates) {
				openPriceCalendar(dates);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	protected void openPriceCalendar(ArrayList<DatePriceBean> datePriceList)
	{
		if (datePriceList == null)
			view.toast("日历价格有误");
		else if (datePriceList.size() == 0 || datePriceList.get(0).getDate().equals("1970-1-1"))
		{
			view.toast("暂无价格！");
		}
		else
		{
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("type", "dest");
			intent.putExtras(mBundle);
			DatePriceList dpl = new DatePriceList();
			dpl.setDatepriceList(datePriceList);
			mBundle.putSerializable("NewDatePricelist", dpl);
			// putExtras copies the bundle at the time of the call, so this second call is the one
			// that adds the date list.
			intent.putExtras(mBundle);
			view.onIntent(intent);

		}
	}

	public void setView(IntentResultView v)
	{
		view = v;
	}

	public void setSkipLogin(boolean skip)
	{
		skipLogin = skip;
	}

	public void sendVerifyCode(String loginname)
	{
		if (StringUtils.isEmpty(loginname))
		{
			view.toast("请输入手机号码");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", loginname);
		params.put("smsType", "fast_login");
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(view, NewContants.URL_GET_VERIFY_CODE, params, BaseEntity.class, new com.android.volley.Response.Listener<BaseEntity>()
		{
			@Override
			public void onResponse(BaseEntity data) {
			}
		}, null);
		GalsafenApplication.getInstance().getRequestQueue().add(request);
		// One timer is reused. The countdown starts as soon as the request is queued, without
		// waiting for the reply: 60 seconds, ticking every second.
		if (smsTimer == null)
			smsTimer = new SmsCodeTimer(60 * 1000, 1000);
		smsTimer.start();
	}

	public Intent buildCardIntent(int position)
	{
		selectedTicketIndex = position;
		Intent intent = new Intent();
		// "num" is how many identity cards the ticket needs. Cards already chosen are passed so
		// the card screen can show them.
		intent.putExtra("num", orderInfo.getTicket_list().get(position).getIsNeedCardCount());
		if (orderInfo.getTicket_list().get(position).getCards() != null)
			intent.putExtra("cards", orderInfo.getTicket_list().get(position).getCards());
		return intent;
	}

	public void setCards2(TicketOrderAdapter adapter, ArrayList<PeopleCard> cards)
	{
		orderInfo.getTicket_list().get(selectedTicketIndex).setCards(cards);
		if (orderInfo.getTicket_list().get(selectedTicketIndex).getCards() != null)
			adapter.refresh();
		// When the count is short, shows how many are still missing. For example, needing 3 with 1
		// chosen shows "还需要添加2张身份证".
		if (orderInfo.getTicket_list().get(selectedTicketIndex).getCards() != null && orderInfo.getTicket_list().get(selectedTicketIndex).getIsNeedCardCount() != orderInfo.getTicket_list().get(selectedTicketIndex).getCards().size())
			view.toast("还需要添加" + (orderInfo.getTicket_list().get(selectedTicketIndex).getIsNeedCardCount() - orderInfo.getTicket_list().get(selectedTicketIndex).getCards().size()) + "张身份证");
	}

	// Counts down the seconds until a new verification code may be requested
	class SmsCodeTimer extends CountDownTimer
	{

		public SmsCodeTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			view.resetCodeButton();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division gives whole seconds, so 59500 ms shows "59".
			view.showCodeCountdown(millisUntilFinished / 1000 + "");
		}
	}

}
