/*
 * Holds process-wide state: a static list of live activities that can be finished selectively, the
 * last location given to setLocation, a Volley queue and image loader built on first use, and user
 * data read from the "mData" preferences. onCreate stores the static instance, starts the map SDK
 * and picks the log mode. In release mode it also installs the crash handler, clears stored
 * CountInfo rows and schedules a repeating count broadcast. It then reads version and channel data
 * and starts TinkerPatch. sendLog sends a CountInfo as JSON in one UDP datagram from a background
 * thread.
 */
package com.cn.galsafen.acitvity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.market.channel.util.ChannelUtil;
import com.baidu.mapapi.SDKInitializer;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CountInfo;
import com.cn.jalnenex.fresh.UserInfoEntity;
import com.cn.ixvito.CountReceiver;
import com.cn.beldelix.CrashHandler;
import com.cn.beldelix.LruBitmapCache;
import com.cn.beldelix.PatchFetchHandler;
import com.cn.beldelix.SslHurlStack;
import com.google.gson.Gson;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class GalsafenApplication extends LitePalApplication {

	private ImageLoader mImageLoader;
	private double latitude ;// 定位纬度
	private double lontitude ;// 定位经度
	public static SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
	private String district = "";
	private String city;
	private String street = "";
	private String cityCode;
	public static List<Integer> CountId = new ArrayList<Integer>();
	/**
	 * addActivity appends and removeActivity removes entries, so index 0 is the oldest and the
	 * last index the newest.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();
    
    /**
     * The first pass only checks whether any listed activity has class name it. If one does, the
     * second pass finishes from the newest down to and including the newest match: for [Main, A,
     * B, C] with it = A, it finishes C, B and A. If none does, it finishes from the newest down
     * until it reaches MainFragmentActivity, which stays open, or through the whole list if that
     * class is absent. Finished activities are not removed from the list here.
     */
    public void finishActivitys(String it) {
        boolean ifexit=false;
        for (int i = activityList.size() - 1; i >= 0; i--) {
        	if(activityList.get(i).getClass().getName().equals(it)){
        		ifexit=true;
        	}
        }
        if(ifexit){
        	for (int i = activityList.size() - 1; i >= 0; i--) {
        		if(activityList.get(i).getClass().getName().equals(it)){
        			activityList.get(i).finish();
        			return;
            	}else{
            		LogUtil.d("aaa", activityList.get(i).getClass().getName());
            		activityList.get(i)
            				.finish();
            	}
        	}
        }else{
        	for (int i = activityList.size() - 1; i >= 0; i--) {
        		if(!activityList.get(i).getClass().getName().equals(MainFragmentActivity.class.getName())){
        			LogUtil.d("aaa", activityList.get(i).getClass().getName());
        			activityList.get(i)
        			.finish();
        		}else{
        			break;
        		}
        	}
        }
        
    }
	public static void exit() {
		for (Activity activity : activityList)
			activity.finish();
		// Ends the process right after asking every listed activity to finish.
		System.exit(0);
	}

	public static GalsafenApplication getInstance() {
		if (mInstance == null)
			mInstance = new GalsafenApplication();
		return mInstance;
	}
	private static GalsafenApplication mInstance = null;

	private String channelMsg;//市场信息
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public boolean isUpdateBoolean() {
		return updateBoolean;
	}

	public void setUpdateBoolean(boolean updateBoolean) {
		this.updateBoolean = updateBoolean;
	}

	/**
	 * Starts as true until setUpdateBoolean changes it.
	 */
	private boolean updateBoolean = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so getInstance returns this object for the rest of startup.
		mInstance = this;

		SDKInitializer.initialize(getApplicationContext());
		if (NewContants.isDebug) {
			LogUtil.enableLog();
		} else {
			LogUtil.disableLog();

			CrashHandler.getInstance().init(getApplicationContext());
			// Release builds clear every saved CountInfo row each time the process starts.
			DataSupport.deleteAll(CountInfo.class);
			Intent intent = new Intent(this, CountReceiver.class);// 启动广播
			intent.setAction("get_count");
			PendingIntent sender = PendingIntent.getBroadcast(this, 0,
					intent, 0);
			AlarmManager am;
			am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Type 0 is AlarmManager.RTC_WAKEUP. The "get_count" broadcast to CountReceiver fires
			// now and then repeats every 10000 ms, which is every 10 seconds.
			am.setRepeating(0, System.currentTimeMillis(), 10000, sender);
		}

		PackageManager manager = getPackageManager();
		try {
			// If the package lookup throws, versionId stays 0 and versionName and channelMsg stay
			// null.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionId = info.versionCode;
			versionName = info.versionName;
			
			channelMsg = ChannelUtil.getChannelName(getApplicationContext());
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		 //初始化TinkerPatch SDK
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        
        TinkerPatch.init(tinkerApplicationLike)
               .reflectPatchLibrary ()
               .setPatchRollbackOnScreenOff( true )
               .setPatchRestartOnSrceenOff( true )
               .fetchPatchUpdate( true );
        Log. d("aaa" , "current patch version is " + TinkerPatch.with().getPatchVersion());
        new PatchFetchHandler().schedule(3);
	}
	private void useSample() {
		//初始化TinkerPatch SDK
		TinkerPatch.init(tinkerApplicationLike)
				.reflectPatchLibrary()
				.fetchPatchUpdate(false)
				.setFetchPatchIntervalByHours(3)
				.fetchDynamicConfig(new ConfigRequestCallback() {
					@Override
					public void onSuccess(HashMap<String, String> configs) {
						
					}

					@Override
					public void onFail(Exception e) {

					}
				}, false)
				.setFetchDynamicConfigIntervalByHours(3)
				.setAppChannel("default")
				.addIgnoreAppChannel("googleplay")
				.setPatchCondition("test", "1")
				.setPatchRestartOnSrceenOff(true)
				.setPatchResultCallback(new ResultCallBack() {
					@Override
					public void onPatchResult(PatchResult result) {
						Log.i("aaa", "onPatchResult callback here");
					}
				})
				.setPatchRollbackOnScreenOff(true)
				.setPatchRollBackCallback(new RollbackCallBack() {
					@Override
					public void onPatchRollback() {
						Log.i("aaa", "onPatchRollback callback here");
					}
				});

	}

	/**
	 * The address argument is stored as city, the field that getDistrict checks.
	 */
	public void setLocation(double latitude, double lontitude, String address, String district, String street, String cityCode) { // 传递地址
		this.latitude = latitude;
		this.lontitude = lontitude;
		this.city = address;
		this.district = district;
		this.street = street;
		this.cityCode = cityCode;
		LogUtil.d("location", "latitude" + latitude + ";lontitude" + lontitude);
	}

	public double getLatitude() {

		return latitude;
	}

	public double getLontitude() {
		return lontitude;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		// Returns null until setLocation has set a city; otherwise it joins the three parts, so
		// city "A", district "" and street "B" give "AB".
		if (city == null) {
			return null;
		}
		return city + district + street;
	}

	private CountInfo countInfo;
	private int versionId = 0;

	private String versionName;
	private RequestQueue mRequestQueue;
	public UserInfoEntity userInfo;



	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(),
					new SslHurlStack());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		// Called first so that mRequestQueue is non-null before the loader is built on it.
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this.mRequestQueue,
					new LruBitmapCache());
		}
		return this.mImageLoader;
	}


	/**
	 * Reads "userid" from the private "mData" preferences and returns "" when none was saved; the
	 * four getters below all return this same value.
	 */
	public String getUserId_2() {
		SharedPreferences share = getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		return share.getString("userid", "");
	}

	public String getCurrentUserId() { return getUserId_2(); }

	public String getLoginUserId() { return getUserId_2(); }

	public String getUserIdString() { return getUserId_2(); }

	public String getUserToken() { return getUserId_2(); }

	public void setUserId(String userId) {
		SharedPreferences share = getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("userid", userId);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	public long getExpire() {
		SharedPreferences share = getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		// The stored value is multiplied by 1000, so 3600 becomes 3600000; it returns 0 when
		// nothing was saved.
		return share.getLong("expire", 0) * 1000;
	}

	public long getTokenTime() {
		SharedPreferences share = getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		return share.getLong("tokenTime", 0);
	}

	public int getVersionId() {
		return versionId;
	}

	public String getVersionName() {
		return versionName;
	}
	
	/**
	 * onCreate sets channelMsg from ChannelUtil, and each known name maps to a fixed string.
	 */
	public String getChannel(){
	    
		// channelMsg must not be null. Any channel not listed maps to "404", and "flyme" and
		// "galsafen" map to the same value.
		return channelMsg.equals("flyme")?"1266870591"
				:channelMsg.equals("baidu")?"1902426659"
				:channelMsg.equals("yingyonghui")?"904494744"
				:channelMsg.equals("sougou")?"698585023"
				:channelMsg.equals("qihu360")?"385923555"
				:channelMsg.equals("tencent")?"1000611461"
				:channelMsg.equals("xiaomi")?"54415858"
				:channelMsg.equals("galsafen")?"1266870591"
				:channelMsg.equals("huawei")?"478429091"
				:"404";
	}
    
	 private ApplicationLike tinkerApplicationLike;
	 

	public void sendLog(CountInfo countInfo) {
		// The CountInfo is kept in a field that the runnable reads when its thread runs; each call
		// starts a new thread.
		this.countInfo = countInfo;
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {	
		@Override
		public void run() {
			try {

				Gson gson = new Gson();
				String json = gson.toJson(countInfo);
				LogUtil.d("count", json);
				int UDP_SERVER_PORT = 9095;
				// The target host comes from the "tripshop.count.host" system property, with a
				// fixed default, and the port is 9095.
				String UDP_SERVER_IP = System.getProperty("tripshop.count.host", "203.0.113.10");
				DatagramSocket ds = new DatagramSocket();
				DatagramPacket dp = new DatagramPacket(json.getBytes(),
						json.getBytes().length,
						InetAddress.getByName(UDP_SERVER_IP), UDP_SERVER_PORT);
				// Sends one datagram without waiting for a reply, then closes the socket; an
				// IOException is only logged.
				ds.send(dp);
				ds.close();
			} catch (IOException e) {
				LogUtil.d("count_error", e.getMessage());
			}

		}
	};
}
