/*
 * Finds installed Baidu and AutoNavi (Gaode) map apps and opens a driving route in either one
 * through an intent URI. findMapApps supplies the package list that MapNavigator shows. Each
 * launch method builds that app's own URI scheme from the given start and end coordinates and
 * destination name. Both launches add FLAG_ACTIVITY_NEW_TASK so that they can start from any
 * Context, not only an Activity.
 */
package com.cn.galsafen.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sina.weibo.sdk.utils.LogUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapAppLauncher {

	private Context context;

	public MapAppLauncher(Context context) {
		this.context = context;
	}

	/**
	 * 用intent启动百度地图的驾车路线规划
	 */
	public void launchBaiduMap(String mapLocation, String startLoLng, String startLoLat, String endLoLat, String endLoLng, String destination) {

		// Baidu takes latitude first: start lat 30.1 and lng 120.2 give origin=latlng:30.1,120.2.
		// The coordinates are concatenated exactly as given; the destination name is encoded.
		String loc = "intent://map/direction?origin=latlng:" + startLoLat + "," + startLoLng
				+ "|name:我的位置&destination=latlng:" + endLoLat + "," + endLoLng
				+ "|name:" + Uri.encode(destination) + "&mode=driving&src=tripapp|yourAppName"
				+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		LogUtil.d("aaa", loc);
		Intent intent = null;
		try {
			// Intent.getIntent parses the intent: URI, and the package named in its fragment
			// targets the Baidu app.
			intent = Intent.getIntent(loc);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * The parameter order differs from launchBaiduMap: the destination name comes before the
	 * destination longitude and latitude.
	 */
	public void launchGaodeMap(String mapName,String startLongitude,String startLatitude,String endLocation,String destLongitude,String destLatitude) {
		// Start coordinates go into slat/slon and destination coordinates into dlat/dlon. The
		// coordinates are concatenated exactly as given; the destination name is encoded.
		String URI="androidamap://route?sourceApplication=tripapp&slat="+startLatitude+
				"&slon="+startLongitude+"&sname=我的位置&dlat="+destLatitude+"&dlon="+destLongitude+
				"&dname="+Uri.encode(endLocation)+"&dev=1&m=0&t=2&showType=1";
		LogUtil.d("aaa",URI);
		try{
			Intent intent2 = Intent.getIntent(URI.trim());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}catch (URISyntaxException e) {
		e.printStackTrace();
		}
	}
	/**
	 * 查找手机上面可用的地图APP
	 */
	public List<String> findMapApps() {
		List<String> installMapApps = new ArrayList<String>();
		List<String> excludedMapApps = new ArrayList<String>();
		final PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			// Baidu must match the package name exactly, while any package containing
			// com.autonavi.minimap counts as AutoNavi. The result may be empty but is never null.
			if ("com.baidu.BaiduMap".equals(packageInfo.packageName)) {
				installMapApps.add(packageInfo.packageName);
			}
			if ((packageInfo.packageName.contains("com.autonavi.minimap"))) { //简单的名称匹配
				installMapApps.add(packageInfo.packageName);
			}
		}
		return installMapApps;
	}
}
