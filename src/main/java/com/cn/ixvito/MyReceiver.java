/*
 * Receives JPush broadcasts, logs each intent's extras and dispatches by action. Registration,
 * notification receipt, rich-push callbacks and connection changes are only logged. Custom
 * messages re-run JPush init before calling handleCustomMessage. An opened notification is passed
 * to handleNotificationOpened, which reads the notification's extra JSON and picks an activity by
 * its "type" field. That activity receives an id or url, and the code falls back to the main
 * activity whenever the JSON, the type or a needed field is missing or unknown.
 */
package com.cn.ixvito;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.beldelix.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Intents without extras are skipped entirely, including their logging.
		if ( null != bundle ) {
			Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString( bundle ));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Log.d("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
						
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				JPushInterface.init( context );
				JPushInterface.setDebugMode(false);
				handleCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
				Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
		        
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
				handleNotificationOpened(context, bundle);
			
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Read from the intent rather than the bundle, and defaults to false when the
				// extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	private void handleNotificationOpened(Context context,Bundle bundle) {
		String extra = bundle.getString("cn.jpush.android.EXTRA");
		Intent intent = new Intent();
		// NEW_TASK is needed to start an activity from a receiver's context, which is not an
		// Activity. CLEAR_TOP removes activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Set on every detail screen opened from a notification.
		intent.putExtra("backToMain", true);
		try {
			// A null extra becomes "", and nextValue rejects that with a JSONException, which the
			// catch below turns into opening the main activity. A string or number extra is not a
			// JSONObject and also falls back.
			Object value = new JSONTokener(extra == null ? "" : extra).nextValue();
			if(!(value instanceof JSONObject)){
				openMainActivity(context);
				return;
			}
			JSONObject jsonObject = (JSONObject) value;
			if(!jsonObject.has("type")){
				openMainActivity(context);
				return;
			}
			String type = jsonObject.getString("type");
			if(StringUtils.isEmpty(type)){
				openMainActivity(context);
				return;
			}
			// Only "js" and "scenic" check for their field first. For example,
			// {"type":"scenic","id":"12"} opens ScenicInfoActivity with id "12", while
			// {"type":"js"} with no url reaches the final else and opens the main activity.
			if(type.equals("js") && jsonObject.has("url")){
				String url = jsonObject.getString("url");
				intent.setClass(context, NewShoplimintedActivity.class);
				// The title is optional and is passed only when the JSON has one.
				if(jsonObject.has("title"))intent.putExtra("title", jsonObject.getString("title"));
				intent.putExtra("url", url);
				context.startActivity(intent);
			}else if(type.equals("scenic") && jsonObject.has("id")){
				intent.setClass(context, ScenicInfoActivity.class);
				intent.putExtra("id", jsonObject.getString("id"));
				context.startActivity(intent);
			}else if(type.equals("route")){
				intent.setClass(context, RouteInfoActivity.class);
				intent.putExtra("id", jsonObject.getString("id"));
				context.startActivity(intent);
			}else if(type.equals("hotel")){
				intent.setClass(context, HotelInfoActivity.class);
				intent.putExtra("id", jsonObject.getString("id"));
				context.startActivity(intent);
			}else if(type.equals("scenic_hotel")){
				intent.setClass(context, ScenicHotelInfoActivity.class);
				intent.putExtra("id", jsonObject.getString("id"));
				context.startActivity(intent);
			}else{
				openMainActivity(context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			openMainActivity(context);
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and the connection flag are stored as int and boolean, so they
			// are read with typed getters. Every other key is read as a String, and Bundle returns
			// null for a value of another type.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	private void handleCustomMessage(Context context, Bundle bundle) {

	}

	/**
	 * Starts the main screen as a new task and clears activities above it.
	 * handleNotificationOpened uses it for every fallback.
	 */
	private void openMainActivity(Context context){
		Intent mainIntent = new Intent(context, MainFragmentActivity.class);
    	mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(mainIntent);
	}
}
