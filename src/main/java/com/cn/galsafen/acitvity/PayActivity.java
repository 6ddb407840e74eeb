/*
 * Runs the checkout screen for one order, whose id arrives in the "order_id" extra. Creation first
 * asks the UnionPay SDK which phone wallet the device offers. Both callbacks of that query then
 * fetch the order's payment data, which decides the visible pay methods, the default choice and
 * the countdown until the order lapses. The pay button hands the chosen method to PayManager,
 * whose success callback opens the success screen. The UnionPay control's result comes back
 * through onActivityResult instead: the server checks it on a worker thread, and PayResultHandler
 * carries the reply to the main thread before taking the same success path.
 */
package com.cn.galsafen.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.PayEntity;
import com.cn.caldedor.R;
import com.cn.velnelin.PayManager;
import com.cn.ixvito.HttpPoster;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.galsafen.views.MyRadioGroup;
import com.sina.weibo.sdk.utils.LogUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements UPQuerySEPayInfoCallback{
	/**
	 * Created in initViews on the main thread, so messages posted from the verification thread are
	 * handled on the main thread, where views may be touched.
	 */
	private PayResultHandler resultHandler;
	private PayManager payer;
	private String orderId;
	/**
	 * Set only by showPayInfo. The pay button and navigateToSuccess read its name, price and order
	 * type, so both rely on the payment data having loaded.
	 */
	private PayEntity payEntity;
	
	private RadioButton alipayRadio,weixinRadio,unionPayRadio,unionPayPhoneRadio,balanceRadio;
	private MyRadioGroup payRadioGroup;
	private TextView titleText,quantityText,dateText,priceText,countdownText,cancelText,upayPhoneText,totalPriceText,dateTitleText;
	private ImageView upayPhoneIcon,arrowImage;
	private LinearLayout payLayout;
	private View infoLayout,priceLayout;
	private View payButton;
	private RelativeLayout upayPhoneLayout;
	private CountDownTimer countDownTimer;
	private int hours,minutes,seconds;
	/**
	 * orderExpired becomes true when the server gives no time limit or a zero limit, or when the
	 * countdown ends; once it is true, the pay button only shows a toast. unionPaySupported is set
	 * from the server's union pay flag and decides in onResult whether the phone-pay row is shown.
	 */
	private boolean orderExpired,unionPaySupported;
	/**
	 * The wallet channel code reported by the SE pay query, passed unchanged to PayManager when
	 * the phone-pay option is chosen.
	 */
	private String payChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_pay, "收银台");
		showProgressDialog();
		initViews();
		// Stays hidden until showPayInfo has filled it and made it visible.
		payLayout.setVisibility(View.INVISIBLE);
		// 查询手机Pay信息，结果回调onResult/onError
		UPPayAssistEx.getSEPayInfo(this, this);
		// Must follow initViews, because it uses payer and the views found there.
		setupListeners();
	}	
	
	private void setupListeners(){
		priceLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Toggles the order detail block and swaps the arrow icon to match.
				if(infoLayout.getVisibility() == View.VISIBLE){
					infoLayout.setVisibility(View.GONE);
					arrowImage.setImageResource(R.drawable.down);
				}else{
					infoLayout.setVisibility(View.VISIBLE);
					arrowImage.setImageResource(R.drawable.on);
				}
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(orderExpired){
					toast("订单已取消");
					return;
				}
				// Each radio button maps to its own method code for PayManager.startPay. Only the
				// phone-pay choice passes the channel from the SE query instead of a fixed string.
				if(payRadioGroup.getCheckedRadioButtonId() == alipayRadio.getId()){//点击支付宝支付
					payer.startPay(payEntity.getName(), "", payEntity.getPrice(), 1,"00");
				}else if(payRadioGroup.getCheckedRadioButtonId() == weixinRadio.getId()){//点击微信支付
					payer.startPay(payEntity.getName(), "", payEntity.getPrice(), 0,"00");
				}else if(payRadioGroup.getCheckedRadioButtonId() == unionPayRadio.getId()){//点击银联支付
					payer.startPay(payEntity.getName(), "", payEntity.getPrice(), 2,"00");
				}else if(payRadioGroup.getCheckedRadioButtonId() == balanceRadio.getId()){//点击余额支付
					
				}else if(payRadioGroup.getCheckedRadioButtonId() == unionPayPhoneRadio.getId()){//点击银联手机支付
					payer.startPay(payEntity.getName(), "", payEntity.getPrice(), 3,payChannel);
				}
			}
		});
		payer.setCallback(new PayManager.ResultCallback() {			
			@Override
			public void onResult(boolean succeeded) {
				// A failed result is ignored here; the user stays on this screen and can pay
				// again.
				if(succeeded){
					navigateToSuccess();
				}
			}
		});
	}
	
	private void navigateToSuccess(){
		Intent liIntent=new Intent(PayActivity.this,
				PaySuccessActivity.class);
		liIntent.putExtra("order_id", orderId);
		liIntent.putExtra("type", payEntity.getOrder_type());
		startActivity(liIntent);
		
		// Scans the shared activity list from the newest entry down to index 1 and finishes the
		// order form screens found there, so they close behind the success screen. For four
		// entries, i runs from 1 to 3 and checks indexes 3, 2 and 1.
		for(int i=1;i<GalsafenApplication.activityList.size();i++){
			 if(GalsafenApplication.activityList.get(GalsafenApplication.activityList.size()-i).getLocalClassName()
					 .contains("WriteOrderActivity")){
				 GalsafenApplication.activityList.get(GalsafenApplication.activityList.size()-i).finish();
			 }
			 if(GalsafenApplication.activityList.get(GalsafenApplication.activityList.size()-i).getClass()==OrderContactsActivity.class){
				 GalsafenApplication.activityList.get(GalsafenApplication.activityList.size()-i).finish();
			}
		}
		 defaultFinish();
	}

	private void initViews(){
		payLayout = (LinearLayout) findViewById(R.id.lineay_pay);
		titleText = (TextView) findViewById(R.id.tv_pay_title);
		quantityText = (TextView) findViewById(R.id.tv_pay_quantity);
		dateText = (TextView) findViewById(R.id.tv_pay_date);
		priceText = (TextView) findViewById(R.id.tv_pay_price);
		totalPriceText = (TextView) findViewById(R.id.tv_pay_totle_price);
		countdownText = (TextView) findViewById(R.id.tv_pay_time);
		dateTitleText = (TextView) findViewById(R.id.tv_pay_date_title);
		priceLayout = findViewById(R.id.lo_pay_price);
		infoLayout = findViewById(R.id.lo_pay_info);
		payButton = findViewById(R.id.btn_pay);
		arrowImage = (ImageView) findViewById(R.id.image_arrowup);
		payRadioGroup = (MyRadioGroup) findViewById(R.id.pay_radiogroup);
		alipayRadio = (RadioButton) findViewById(R.id.pay_radio_alipay);
		unionPayRadio = (RadioButton) findViewById(R.id.pay_radio_unionpay);
		unionPayPhoneRadio = (RadioButton) findViewById(R.id.pay_radio_unionpay_phone);
		weixinRadio = (RadioButton) findViewById(R.id.pay_radio_weixin);
		balanceRadio = (RadioButton) findViewById(R.id.pay_radio_balance);
		cancelText = (TextView) findViewById(R.id.tv_pay_cancel);
		upayPhoneLayout = (RelativeLayout) findViewById(R.id.pay_phone);
		upayPhoneText = (TextView) findViewById(R.id.tv_upay_phone);
		upayPhoneIcon = (ImageView) findViewById(R.id.upay_phone);
		
		orderId = getIntent().getStringExtra("order_id");
		// PayManager is bound to the current user and this order id. It must exist before
		// setupListeners registers its callback.
		payer = new PayManager(this, GalsafenApplication.getInstance().getUserId_2(), orderId);
		resultHandler = new PayResultHandler();
	}	
	
	/**
	 * Called from both SE query callbacks, so the payment data loads whether or not the device has
	 * a phone wallet. Request errors go to loaderror.
	 */
	public void loadPayInfo(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		params.put("order_id", orderId);
		ApiRequest<PayEntity> request = new ApiRequest<PayEntity>(
				this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,
				NewContants.URL_PAY, params, PayEntity.class,
				new Response.Listener<PayEntity>() {
					@Override
					public void onResponse(PayEntity response) {
						showPayInfo(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loaderror(error);
					}
				});				
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private void showPayInfo(PayEntity response){
		Log.i("liuyang", "response====");
		// A null response shows the load error state and leaves payLayout hidden.
		if (response == null) {
			showLoadError();
		} else {
			payEntity = response;
			if(!StringUtils.isEmpty(response.getName())){
				titleText.setText(response.getName());
			}
			// The default selection falls through the enabled methods. With WeChat off, Alipay is
			// checked; with Alipay also off, union pay is checked. A flag that is empty or "N"
			// counts as off.
			boolean weixinabled = false;
			if(!StringUtils.isEmpty(response.getWeChatPaySupply()) && !response.getWeChatPaySupply().equals("N")){
				weixinabled = true;
			}else{
				findViewById(R.id.pay_weixin).setVisibility(View.GONE);
				payRadioGroup.check(alipayRadio.getId());
			}
			if(StringUtils.isEmpty(response.getAliPaySupply()) || response.getAliPaySupply().equals("N")){
				findViewById(R.id.pay_zfb).setVisibility(View.GONE);
				if(weixinabled==false){
					payRadioGroup.check(unionPayRadio.getId());
				}			
			}
			//银联支付是否开启
			if(StringUtils.isEmpty(response.getUpacpPaySupply()) || response.getUpacpPaySupply().equals("N")){
				// When union pay is on, the phone-pay row is hidden. onResult shows that row only
				// while this flag is false.
				findViewById(R.id.pay_upay).setVisibility(View.GONE);
				unionPaySupported = false;
			}else {
				unionPaySupported = true;
				upayPhoneLayout.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(response.getAli_pay_tag())){
				findViewById(R.id.flag_zfb).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.flag_zfb)).setText(response.getAli_pay_tag());
			}else{
				findViewById(R.id.flag_zfb).setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(response.getWechat_pay_tag())){
				findViewById(R.id.flag_weixin).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.flag_weixin)).setText(response.getWechat_pay_tag());
			}else{
				findViewById(R.id.flag_weixin).setVisibility(View.GONE);
			}
			// The union pay tag appears on both the union pay row and the phone-pay row.
			if(!StringUtils.isEmpty(response.getUnion_pay_tag())){
				findViewById(R.id.flag_upay).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.flag_upay)).setText(response.getUnion_pay_tag());
				findViewById(R.id.flag_upay_phone).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.flag_upay_phone)).setText(response.getUnion_pay_tag());
			}else{
				findViewById(R.id.flag_upay).setVisibility(View.GONE);
				findViewById(R.id.flag_upay_phone).setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(response.getQuantity())){
				quantityText.setText(response.getQuantity());
			}
			if(!StringUtils.isEmpty(response.getPrice())){
				// Both price fields show the same formatted amount.
				priceText.setText("￥"+ CommonUtils.formatNumberString(response.getPrice()));
				totalPriceText.setText("支付金额："+"￥"+ CommonUtils.formatNumberString(response.getPrice()));
			}
			if(!StringUtils.isEmpty(response.getTravel_date())){
				dateText.setText(response.getTravel_date());
				// For hotel and scenic_hotel orders, the date label changes to check-in date;
				// other types keep the layout's label.
				if(!StringUtils.isEmpty(response.getType()) && ("hotel".equals(response.getType()) || "scenic_hotel".equals(response.getType()))){
					dateTitleText.setText("入住日期");
				}
			}
			// The countdown runs only when if_time is "Y" and time is given. The time is in
			// seconds, and Integer.parseInt throws on non-numeric text.
			if(!StringUtils.isEmpty(response.getIf_time()) && "Y".equals(response.getIf_time()) && !StringUtils.isEmpty(response.getTime())){
				int time = Integer.parseInt(response.getTime());
				// A zero limit means the order has already lapsed. The code marks it expired,
				// reveals the layout, and returns early so that no countdown starts.
				if(time == 0){
					orderExpired = true;
					cancelText.setVisibility(View.VISIBLE);
					payButton.setBackgroundColor(getResources().getColor(R.color.gred));
					payLayout.setVisibility(View.VISIBLE);
					dismissDialog();
					return;
				}
				// Example: a time of 3725 gives hours 1, minutes 2 and seconds 5.
				hours = time/3600;
				minutes = (time%3600)/60;
				seconds = ((time%3600)%60);
				startCountdown(time);
			}else{
				// Without a time limit, the order is treated as cancelled at once.
				orderExpired = true;
				cancelText.setVisibility(View.VISIBLE);
				payButton.setBackgroundColor(getResources().getColor(R.color.gred));
			}
			payLayout.setVisibility(View.VISIBLE);
			dismissDialog();
		}
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The progress dialog is closed whatever result comes back.
		dismissDialog();
		LogUtil.d("liuyang", "result---data===="+(data != null && data.hasExtra("result_data")));
		// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		if (data != null && data.getExtras() != null&& requestCode == 10) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				// result_data为成功时，返回的报文，由服务端验签后再进入支付成功页
				if (data.hasExtra("result_data")) {
					String result = data.getExtras().getString("result_data");
					LogUtil.d("aaa", "result---" + result);
					try {
						JSONObject resultJson = new JSONObject(result);
						// These two getString calls act as a check. A result missing either "sign"
						// or "data" throws JSONException and ends in the failure toast instead of
						// server verification.
						resultJson.getString("sign");
						resultJson.getString("data");
						// The whole raw result string, not just the two fields, is sent for
						// verification.
						verifyWithServer(result);
					} catch (JSONException e) {
						e.printStackTrace();
						toast("支付失败");
					}
				} else {
					toast("支付失败");
				}
			} else if (str.equalsIgnoreCase("fail")) {
				toast("支付失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				toast("您已取消支付");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/*
	 * 向服务端验证支付结果
	 * */
	private void verifyWithServer(final String tn){
		// The HTTP post runs off the main thread. Its reply is handed back through resultHandler
		// with what set to 0.
		new Thread(){
			@Override
			public void run() {
				super.run();
				String result= HttpPoster.post(NewContants.TN_VERISY, tn);
				Message msg=resultHandler.obtainMessage();
				msg.obj = result;
				msg.what=0;
				resultHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Turns the server's verification reply into navigation. A "status" equal to
	 * ApiRequest.SUCCESS_CODE opens the success screen. A different status, a missing key or
	 * unparsable JSON all show the failure toast.
	 */
	class PayResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String)msg.obj;
			LogUtil.d("aaa", "result--"+result);
			try {
				JSONObject object = new JSONObject(result);
				String state = object.getString("status");
				if(!StringUtils.isEmpty(state) && state.equals(ApiRequest.SUCCESS_CODE)){
					navigateToSuccess();
				}else{
					toast("支付失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				toast("支付失败");
			}
		}
	}

	@Override
	public void onResult(String phoneOS, String payChannel, int caller,
			Bundle data) {
		// loadPayInfo only queues a request, so showPayInfo, which sets unionPaySupported, runs
		// after this check. At this point the flag still holds its earlier value. If showPayInfo
		// later finds union pay on, it hides the phone-pay row again.
		loadPayInfo();
		Log.i("liuyang", "phonePay++++onResult");
		// 银联支付未开启时显示手机Pay入口
		if (!unionPaySupported){
			upayPhoneLayout.setVisibility(View.VISIBLE);

			if (payChannel.equals("02")) { // 三星Samsung Pay.
				upayPhoneText.setText("Samsung Pay");
				upayPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.sungpay));
			} else if (payChannel.equals("04")) { // 华为Huawei Pay.
				upayPhoneText.setText("Huawei Pay");
				upayPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.huaweipay));
			} else if (payChannel.equals("27")) { // 魅族Meizu Pay.
				upayPhoneText.setText("Meizu Pay");
				upayPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.meizupay));
			} else if (payChannel.equals("30")) {

			} else if (payChannel.equals("25")) { // 小米Mi Pay.
				upayPhoneText.setText("Mi Pay");
				upayPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.mipay));
			} else if (payChannel.equals("29")) { // OPPO Pay.
				upayPhoneText.setText("OPPO Pay");
				upayPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.oppopay));
			} else if (payChannel.equals("33")) { // vivo Pay.
				upayPhoneText.setText("vivo Pay");
				upayPhoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.vivopay));
			} else if (payChannel.equals("32")) { // 锤子Smartisan Pay.
				upayPhoneText.setText("Smartisan Pay");

			}
			// Stored only when the phone-pay row is shown. The phone-pay choice later passes this
			// code to PayManager.
			this.payChannel = payChannel;
		}
	}

	@Override
	public void onError(String phoneOS, String phonePayChannel, String errorCode, String transferDatafromAPP) {
		// An error in the SE query still loads the payment data; the phone-pay row is not touched
		// here.
		loadPayInfo();
		Log.i("liuyang", "phonePay++++onError");
	}
	
	private void startCountdown(int time){
		// Ticks every second for time seconds. onTick shows the remaining time as h:mm:ss when at
		// least an hour is left, and as m:ss otherwise. Example: 3725 s shows "1:02:05", and 65 s
		// shows "1:05".
		countDownTimer = new CountDownTimer(time*1000, 1000) {
	        @Override
	        public void onTick(long millisUntilFinished) {
	        	long times = millisUntilFinished / 1000;
	        	long hour = times/3600;
				long minute = (times%3600)/60;
				long second = ((times%3600)%60);
				StringBuilder sb = new StringBuilder();
				// Minutes get a leading zero only after an hour part; seconds below 10 always get
				// one.
				if(hour!=0){
					sb.append(hour+":");
					if(minute<10) sb.append("0");
				}
				if(second<10){
					sb.append(minute+":0"+second);
				}else sb.append(minute+":"+second);
				countdownText.setText(sb.toString());
	        }
	        @Override
	        public void onFinish() {
	            // When the timer ends, the order is marked expired with the same screen changes as
	            // an order that was already expired at load time.
	            orderExpired = true;
	            cancelText.setVisibility(View.VISIBLE);
	            payButton.setBackgroundColor(getResources().getColor(R.color.gred));
	            countdownText.setText("0:00");
	        }
	    };
	    countDownTimer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases PayManager's result receiver and stops the timer, so no tick updates views of a
		// destroyed activity.
		if(payer!=null) payer.unregisterResultReceiver();
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
	}
}
