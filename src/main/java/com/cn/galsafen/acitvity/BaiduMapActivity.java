/*
 * Shows scenic spots or hotels on a Baidu map and lets the user navigate to a single destination
 * with an external map app. onCreate first calls loadDestinations, which reads the launching
 * intent into three parallel lists (coordinates, titles, destIds) and sets mapMode and zoomLevel;
 * only then are the zoom, map centre and markers applied. In list modes, tapping a marker finds
 * its index and opens that entry's detail screen. In single modes, an info window starts
 * navigation once BaiduLocationListener has stored the first location fix in myLatLng. Location
 * updates, the SDK broadcast receiver and the MapView are started and stopped in the activity
 * lifecycle callbacks.
 */
package com.cn.galsafen.acitvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cn.jalnenex.AfterPayEntity;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.NewJsonDest;
import com.cn.jalnenex.NewJsonPubsList;
import com.cn.jalnenex.fresh.ScenicShow;
import com.cn.galsafen.dialog.MapNavigator;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;

public class BaiduMapActivity extends BaseActivity{
	private MapView mapView;
	private BaiduMap baiduMap;
	private ArrayList<Marker> markers;
	private InfoWindow infoWindow;
	private BitmapDescriptor markerIcon;
	/**
	 * Each entry is "longitude|latitude": it is split on "|", index 1 is used as latitude and
	 * index 0 as longitude, so "120.15|30.28" becomes LatLng(30.28, 120.15).
	 */
	private ArrayList<String> coordinates; //保存地点坐标
	private ArrayList<String> titles;
	/**
	 * Filled only in the two list modes, at the same indexes as coordinates and titles, so a
	 * marker's index can be turned into an id.
	 */
	private ArrayList<String> destIds;
	private ImageButton naviButton;
	private MyLocationConfiguration.LocationMode locationMode;
	/**
	 * These four values are compile-time constants, so they can serve as switch case labels
	 * against mapMode.
	 */
	private final int modeHotelList = 0;
	private final int modeScenicList = 1;
	private final int modeScenicSingle = 2;
	private final int modeHotelSingle = 3;
	LocationClient locationClient;
	public BaiduLocationListener locationListener = new BaiduLocationListener();
	/**
	 * Stays null until the first location fix; clickButton2Nvigation refuses to navigate while it
	 * is null.
	 */
	public LatLng myLatLng;
	boolean firstLocate = true;
	/**
	 * Starts as 0 (modeHotelList) until loadDestinations picks a mode from the intent extras.
	 */
	private int mapMode = 0;   //map type
	private float zoomLevel = 12;
	private SDKReceiver sdkReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.dest_overlaydemo, "地图");
		
		//检查位置权限
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The answer arrives in onRequestPermissionsResult; the location client below is
			// started whether or not permission is granted yet.
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, NewContants.REQUEST_CODE_LOCATION);
		}

		naviButton = (ImageButton) findViewById(R.id.button_navi);
		
		// 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // The receiver below tests the action strings against these same literals, so both places
        // must change together.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        sdkReceiver = new SDKReceiver();
        registerReceiver(sdkReceiver, iFilter);
        
		coordinates = new ArrayList<String>();
		titles = new ArrayList<String>();
		destIds = new ArrayList<String>();
		
		// Must run before the zoom and centring below, because it sets zoomLevel and mapMode and
		// fills the lists they read.
		loadDestinations();
		
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		//初始化定位SDK
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A 1000 ms scan span gives repeated fixes; each one updates the location dot through the
		// listener.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		mapView = (MapView)findViewById(R.id.dest_overlaydemo_mapview);
		MapStatusUpdate msUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(msUpdate);  //设置显示级别		
		baiduMap.setMyLocationEnabled(true);
		
		// Exactly one non-blank entry centres the map on it. This also applies to a list that kept
		// only one entry. Otherwise the map centres on the position stored in the application.
		if((coordinates.size()==1) && !(coordinates.get(0).trim().equals(""))){
			String[] location = coordinates.get(0).split("\\|");
			// A coordinate without "|" cannot be parsed, so the screen is closed before anything
			// else is drawn.
			if(location.length < 2) {
				toastAndFinish("坐标有误");
				return;
			}
			MapStatusUpdate msUpdateCenter = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(location[1]),Double.parseDouble(location[0])));
			baiduMap.animateMapStatus(msUpdateCenter);
		}else {
			MapStatusUpdate msUpdateCenter = MapStatusUpdateFactory.newLatLng(new LatLng(((GalsafenApplication) getApplication()).getLatitude(),((GalsafenApplication)getApplication()).getLontitude()));
			baiduMap.animateMapStatus(msUpdateCenter);
		}
	
		addMarkers();
			
		TextView tv_title = (TextView)findViewById(R.id.title_text);
		switch (mapMode) {
		case modeHotelList:
			tv_title.setText("酒店/地图模式");
			break;
		
		case modeScenicList:
			tv_title.setText("景区/地图模式");
			break;
			
		case modeScenicSingle:
			tv_title.setText("地图");
			break;
			
		case modeHotelSingle:
			tv_title.setText("地图");
			break;
			
		default:
			break;
		}	
		
		// In single modes the info window appears at once above the only point, offset -90 pixels,
		// and tapping it checks for map apps and then navigates.
		if ((mapMode == modeScenicSingle) || (mapMode == modeHotelSingle)) {
			View buttonView = LayoutInflater.from(this).inflate(R.layout.layout_baidumap_tutton, null);

			final TextView marker_title = (TextView) buttonView.findViewById(R.id.tv_baidumap_title);
			marker_title.setText(titles.get(0));
			
			if (!coordinates.get(0).equals("")) {
				String[] location = coordinates.get(0).split("\\|");
				infoWindow = new InfoWindow(buttonView, new LatLng(Double.parseDouble(location[1]), Double.parseDouble(location[0])),
						-90);
				baiduMap.showInfoWindow(infoWindow);
			}
			buttonView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkNaviAndNavigate();
				}
			});
		}else {
			// 设置点击事件监听器，并显示 InfoWindow，点击该 overlay，弹出一个泡泡
			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(Marker marker) {
					View buttonView = LayoutInflater.from(BaiduMapActivity.this).inflate(R.layout.layout_baidumap_tutton, null);

					final TextView marker_title = (TextView) buttonView.findViewById(R.id.tv_baidumap_title);
					buttonView.findViewById(R.id.v_map_line).setVisibility(View.GONE);
					buttonView.findViewById(R.id.tv_map_daohang).setVisibility(View.GONE);
					
					// Markers are matched by reference against the stored markers list, and the
					// index found selects the title and id.
					int count = Math.min(coordinates.size(), coordinates.size());

					for (int i = 0; i < count; i++) {
						if (marker == markers.get(i)) {
							marker_title.setText(titles.get(i));
							
							LatLng currentLatLng = marker.getPosition();
							infoWindow = new InfoWindow(buttonView, currentLatLng, -90);
							baiduMap.showInfoWindow(infoWindow);
							
							// Copied into a final local so the click listener below can capture
							// the loop index.
							final int index = i;
							buttonView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									// Only the two list modes open a detail screen, and finish()
									// then closes the map.
									switch (mapMode) {
									case modeHotelList: {
										Intent intent = new Intent(BaiduMapActivity.this, HotelInfoActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("id", destIds.get(index));
										intent.putExtras(bundle);
										startActivity(intent);
										finish();
									}
										break;
									case modeScenicList: {
										Intent intent = new Intent(BaiduMapActivity.this, ScenicInfoActivity.class);
										intent.putExtra("id", destIds.get(index));
										startActivity(intent);
										finish();
									}
										break;
									}
								}
							});
						}
					}
					// Returning true marks the marker click as handled.
					return true;
				}
			});
		}
	}
	/**
	 * Extras are checked in a fixed order and the first one present wins. If none is present the
	 * activity finishes with empty lists.
	 */
	public void loadDestinations(){
		Intent intent = getIntent();
		if(intent.hasExtra("destLocation")){
			zoomLevel = 16;
			mapMode = modeScenicSingle;
			@SuppressWarnings("deprecation")
			ScenicShow scenic = intent.getParcelableExtra("destLocation");
			String location = scenic.getMap();
			coordinates.add(location);
			titles.add(scenic.getName());	
		}else if(intent.hasExtra("destListLocation")){
			zoomLevel = 12;
			mapMode = modeScenicList;
			
			@SuppressWarnings("deprecation")
			AfterPayEntity afterPay = intent.getParcelableExtra("destListLocation");
			ArrayList<NewJsonDest> ret = afterPay.getReturnList();
			for(int i = 0;i<ret.size();i++){
				// Entries without a map string are skipped in all three lists together, so their
				// indexes stay aligned.
				if(!StringUtils.isEmpty(ret.get(i).getMap())){
					destIds.add(ret.get(i).getId());
					coordinates.add(ret.get(i).getMap());
					titles.add(ret.get(i).getTitle());	
				}
			}
		}else if(intent.hasExtra("hotelListLocation")){
			mapMode = modeHotelList;
			zoomLevel = 12;
			
			@SuppressWarnings("deprecation")
			NewJsonPubsList arr = (NewJsonPubsList) intent.getExtras()
				.getSerializable("hotelListLocation");
			for(int i = 0;i<arr.getHotelList().size();i++){
				if(!StringUtils.isEmpty(arr.getHotelList().get(i).getMap())){
					// The hotel id is turned into a String by concatenation so it can share
					// destIds with the scenic ids.
					destIds.add(""+arr.getHotelList().get(i).getId());
					coordinates.add(arr.getHotelList().get(i).getMap());
					titles.add(arr.getHotelList().get(i).getTitle());	
				}
			}
		}else if(intent.hasExtra("hotel_map")){
			zoomLevel = 16;
			mapMode = modeHotelSingle;
			
			String mapString = intent.getStringExtra("hotel_map");
			String hotelTitle = intent.getStringExtra("title");
			coordinates.add(mapString);
			titles.add(hotelTitle);	
		}else{
			toastAndFinish("坐标有误，请联系蓝帆");
		}
	}
	
	/**
	 * Rebuilds the markers list from scratch on each call and skips blank coordinates. The icon is
	 * the scenic one when the "from" extra equals "scenic", otherwise the hotel one.
	 */
	public void addMarkers() {
		markers = new ArrayList<Marker>();
		MarkerOptions overlayOptions = null;
		for (int i = 0;i<coordinates.size();i++){
			if((coordinates.get(i).trim()).equals("")) {
				continue;
			}
			
			String[] location = coordinates.get(i).split("\\|");
			LatLng latLng = new LatLng(Double.parseDouble(location[1]), Double.parseDouble(location[0]));
			
			if(getIntent().getStringExtra("from").equals("scenic")) { //景区
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_scenic);
			}else { //酒店
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_hotel);
			}
			
			overlayOptions = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(9).draggable(true);

			// Markers are appended in coordinate order, and the click listener relies on that
			// order to find titles and ids.
			markers.add((Marker) baiduMap.addOverlay(overlayOptions));
			markerIcon.recycle();
		}
	}
	/**
	 * Navigation is attempted only when at least one map app is installed; otherwise the user is
	 * told to download one.
	 */
	private void checkNaviAndNavigate() {
		MapNavigator mapNavigator = new MapNavigator(this, getApplicationContext(), naviButton);
		if (mapNavigator.getInstalledMapApps().size() > 0) {
			clickButton2Nvigation(naviButton);
		} else {
			toast("没有找到地图应用，请下载");
		}
	}
	
	/**
	 * Always navigates to the first entry, the only one in single modes, starting from the first
	 * location fix.
	 */
	public void clickButton2Nvigation(View v) {
		if (myLatLng == null) {
			toast("正在定位，请稍后导航");
		} else {
			MapNavigator mapNavigator = new MapNavigator(this, getApplicationContext(), v);
			mapNavigator.showMapChooser();

			String[] location = coordinates.get(0).split("\\|");

			// Shows an error toast instead of a route if the title or any coordinate text is
			// empty.
			if ("".equals(titles.get(0)) | "".equals("" + myLatLng.longitude) | "".equals("" + myLatLng.latitude) | "".equals("" + location[1])
					| "".equals("" + location[0])) {
				toast("坐标有误，请联系蓝帆");
			} else {
				// Arguments go as title, origin longitude, origin latitude, destination latitude,
				// destination longitude, title.
				mapNavigator.bindRouteClick("" + titles.get(0), "" + myLatLng.longitude, "" + myLatLng.latitude, "" + location[1], "" + location[0],
						"" + titles.get(0));
			}

		}
	}
	
	public void clearOverlay(View view) {
		baiduMap.clear();
	}
	
	/**
	 * clear() removes every overlay, including the info window, before the markers are rebuilt.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		addMarkers();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops location updates before the map is torn down. Setting mapView to null makes any
		// late callback return early in onReceiveLocation.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		unregisterReceiver(sdkReceiver);
		super.onDestroy();
	}
	/**
	 * Every fix moves the location dot. Only the first fix stores myLatLng and recentres the map,
	 * and only in list modes, so single modes stay centred on their destination.
	 */
	public class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}
			MyLocationData data = new MyLocationData.Builder()//
			.accuracy(location.getRadius())//
			.direction(100)//
			.latitude(location.getLatitude())//
			.longitude(location.getLongitude())//
			.build();
			baiduMap.setMyLocationData(data);
			
			if (firstLocate) {
				firstLocate = false;
				myLatLng = new LatLng(location.getLatitude(),location.getLongitude());
				if (!((mapMode == modeScenicSingle) || (mapMode == modeHotelSingle))) {
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLatLng);
					baiduMap.animateMapStatus(msu);
				}
			}
		}
	}
	
	/**
	 * Only logs the two SDK errors registered in onCreate; other actions are ignored.
	 */
	public class SDKReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                LogUtil.d("aaa","key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s
                    .equals("network error")) {
                LogUtil.d("aaa", "网络出错");
            }
        }
    }
	 @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         // A refusal only shows a toast, and a grant needs no extra step because the location
         // client is already running.
         if(requestCode== NewContants.REQUEST_CODE_LOCATION){
             if (grantResults.length > 0
                     && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	 //什么也不做
             } else {
            	 toast("位置权限被拒绝");
             }
         }
     }
}
