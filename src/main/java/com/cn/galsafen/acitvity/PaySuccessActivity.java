/*
 * Shows the screen after a paid order: a list of recommended products under a header, a link to
 * the order's detail screen, and a red packet offer. Creation fills the list from the server at
 * once and asks for the red packet three seconds later. A successful red packet reply shows a
 * floating entry and opens a HongbaoDialog straight away. Closing the dialog brings the entry
 * back, and the entry can reopen the same dialog. The order id and order type come from the intent
 * extras set by the payment screen.
 */
package com.cn.galsafen.acitvity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.AlipayEntity;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.hotel.HotelOrderInfoActivity;
import com.cn.galsafen.acitvity.route.GroupOrderInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.route.RouteOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.GroupTicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenic.TicketOrderInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelOrderInfoActivity;
import com.cn.galsafen.adapter.ProductDistanceAdapter;
import com.cn.galsafen.dialog.HongbaoDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付成功界面，显示推荐产品和红包
 * 
 */
public class PaySuccessActivity extends BaseActivity {
	private String orderId;
	/**
	 * Null until showProducts receives a non-empty list. List positions after the header index
	 * into it.
	 */
	private ArrayList<ProductList> productList;
	private ListView listView;
	private View seeOrdersButton;
	/**
	 * Created once by showRedPacketDialog and reused for every later showing.
	 */
	private HongbaoDialog redPacketDialog;
	private View redPacketLayout,redPacketGetButton,redPacketCloseButton;
	private String redPacketData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_after_pay, "支付成功");
		initViews();
		setupListeners();
		loadAdvertisements();//加载广告
		// The red packet request is delayed 3000 ms, so it starts well after the product list
		// request.
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				loadRedPacket();
			}
		}, 3000);
	}
	
	private void initViews(){
		orderId = getIntent().getStringExtra("order_id");
		listView = (ListView) findViewById(R.id.lv_after_pay);
		// The header is inflated with no parent and added before any adapter is set, which older
		// platform versions require for addHeaderView. The see-orders button is found inside this
		// header, not in the activity layout.
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_after_pay, null);
		listView.addHeaderView(headerView);
		listView.setAdapter(null);
		seeOrdersButton = headerView.findViewById(R.id.tv_after_pay_see_orders);
	}
	
	public void loadRedPacket(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		ApiRequest<AlipayEntity> request = new ApiRequest<AlipayEntity>(
				this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_GET_REULE_ID, params, AlipayEntity.class,
				new Response.Listener<AlipayEntity>() {
					@Override
					public void onResponse(final AlipayEntity response) {
						// Only a success status with non-empty data shows the red packet. Anything
						// else, and any request error, leaves the screen unchanged.
						if(response.getStatus().equals(ApiRequest.SUCCESS_CODE) && !StringUtils.isEmpty(response.getData())){
							// These views are looked up in the activity layout and kept in fields,
							// because showRedPacket and the dismiss listener use redPacketLayout
							// later.
							redPacketLayout = findViewById(R.id.lo_pay_hongbao);
							redPacketCloseButton = findViewById(R.id.pay_hongbao_close);
							redPacketGetButton = findViewById(R.id.pay_hongbao_get);
							redPacketLayout.setVisibility(View.VISIBLE);
							redPacketCloseButton.setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View arg0) {
									redPacketLayout.setVisibility(View.GONE);
								}
							});
							// The dialog opens right away; the get button lets the user reopen it
							// after closing it.
							showRedPacket(response);
							redPacketGetButton.setOnClickListener(new View.OnClickListener() {							
								@Override
								public void onClick(View arg0) {
									showRedPacket(response);
								}
							});
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void showRedPacket(AlipayEntity response){
		// The dialog is built only on the first call, so later calls reuse the data it was created
		// with.
		if(redPacketDialog == null){
			showRedPacketDialog(response.getData());
		}
		// The floating entry is hidden while the dialog is shown; the dismiss listener brings it
		// back.
		redPacketLayout.setVisibility(View.GONE);
		redPacketDialog.showForOrder(orderId);
	}

	private void setupListeners(){
		seeOrdersButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openOrderDetail();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header row, so item positions shift down by one: position 3
				// reads productList index 2. Types other than the four below do nothing.
				if (position == 0)
					return;
				position-=1;
				if(productList.get(position).getType().equals("dest")){
					Intent intentDestInfo = new Intent(PaySuccessActivity.this,ScenicInfoActivity.class);
					intentDestInfo.putExtra("id", productList.get(position).getId());
					startActivity(intentDestInfo);
				}else if(productList.get(position).getType().equals("hotel")){
					Intent intentHotelInfo = new Intent(PaySuccessActivity.this,HotelInfoActivity.class);
					intentHotelInfo.putExtra("id", productList.get(position).getId());
					startActivity(intentHotelInfo);
				}else if(productList.get(position).getType().equals("scenic_hotel")){//景酒
					Intent intentHotelInfo = new Intent(PaySuccessActivity.this,ScenicHotelInfoActivity.class);
					intentHotelInfo.putExtra("id", productList.get(position).getId());
					startActivity(intentHotelInfo);
				}else if(productList.get(position).getType().equals("tours")){
					Intent intentTrip = new Intent(PaySuccessActivity.this,RouteInfoActivity.class);
					intentTrip.putExtra("id", productList.get(position).getId());
					startActivity(intentTrip);
				}				
			}
		});
	}
	
	private void openOrderDetail(){
		// The type extra is the order type that PayActivity put in; an empty type just closes this
		// screen.
		String type = getIntent().getStringExtra("type");
		if(StringUtils.isEmpty(type)){
			finish();
			return;
		}
		Intent intent ;
		if("scenic".equals(type)){
			intent = new Intent(this, TicketOrderInfoActivity.class);
		}else if("hotel".equals(type)){
			intent = new Intent(this, HotelOrderInfoActivity.class);
		}else if("route".equals(type)){
			intent = new Intent(this, RouteOrderInfoActivity.class);
		}else if("scenic_hotel".equals(type)){
			intent = new Intent(this, ScenicHotelOrderInfoActivity.class);
		}else if("package_ticket".equals(type)){
			intent = new Intent(this, GroupTicketOrderInfoActivity.class);
		}else if("packetGroup".equals(type)){
			intent = new Intent(this, GroupOrderInfoActivity.class);
		}else if("groupTicket".equals(type)){
			intent = new Intent(this, GroupTicketOrderInfoActivity.class);
			intent.putExtra("type", "groupTicket");
		}else{
			// An unknown type shows a toast and keeps this screen open.
			toast("类型错误");
			return;
		}
		intent.putExtra("order_id", orderId);
		startActivity(intent);
	}
	
	private void loadAdvertisements(){
		showProgressPage();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		// A TypeToken keeps the generic list type, so the response can be parsed as a list of
		// ProductList.
		Type type=new TypeToken<ArrayList<ProductList>>(){}.getType();
		ApiRequest<ArrayList<ProductList>> advRequest=new ApiRequest<ArrayList<ProductList>>(this,
				NewContants.URL_AFTER_PAY_ADV, params, 
				type, new Response.Listener<ArrayList<ProductList>>() {
					@Override
					public void onResponse(ArrayList<ProductList> response) {
						showProducts(response);							
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error, the progress state is cleared and the list keeps only its
						// header.
						showPage();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(advRequest);
	}
	
	protected void showProducts(ArrayList<ProductList> response){
		showPage();
		// A null or empty list leaves productList unset and no adapter attached.
		if (response == null || response.size() == 0)
			return;
		productList = response;
		ProductDistanceAdapter adapter=new ProductDistanceAdapter(this);
		listView.setAdapter(adapter);
		adapter.addMoreItems(productList);
		//显示红包
		if(!StringUtils.isEmpty(redPacketData)){
			showRedPacketDialog(redPacketData);
			redPacketDialog.requestCouponRule();
		}
	}
	
	private void showRedPacketDialog(String data){
		redPacketDialog = new HongbaoDialog(this, data);
		redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Shows the floating entry again 300 ms after the dialog closes.
				new Handler().postDelayed(new Runnable() {					
					@Override
					public void run() {
						redPacketLayout.setVisibility(View.VISIBLE);
					}
				}, 300);
			}
		});
	}
}
