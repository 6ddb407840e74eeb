/*
 * Bottom popup that lists map app packages and tags each row so that a click handler can tell
 * which map to open. The constructor inflates the layout, configures the window in initContent and
 * fills the ListView through MapAppAdapter. Each row's name TextView gets BAIDU_TAG, AUTONAVI_TAG
 * or CANCEL_TAG, and MapNavigator reads those tags in the listener set through
 * setOnItemClickListener.
 */
package com.cn.galsafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.caldedor.R;

import java.util.List;

public class MapAppPopup extends PopupWindow {
	public static String BAIDU_TAG="baidu";
	public static String AUTONAVI_TAG="autonavi";
	public static String CANCEL_TAG="cancle";
	private  View contentView;
	private Activity activity;
	private Context context;
	private ListView listView;
	private MapAppAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	public MapAppPopup(Activity activity,Context context,List<String> allApps) {
		super(activity);
		this.activity = activity;
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.mapapp_popwin_layout, null);
		listView=(ListView) contentView.findViewById(R.id.mappp_popwin_listview);
		initContent(contentView);
		adapter=new MapAppAdapter(context, allApps);
		listView.setAdapter(adapter);

	}

	public void initContent(View contentView) {
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Colour 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		this.contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The area above the top of pop_layout counts as outside the popup. Releasing a
				// touch there dismisses the popup and also finishes the host activity.
				int height = MapAppPopup.this.contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						MapAppPopup.this.dismiss();
						activity.finish();
					}
				}
				// Returning true consumes every touch on the content view.
				return true;
			}
		});
	}
   
	/**
	 * The listener is stored and attached to the list; calling this again replaces the previous
	 * one.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		itemClickListener=listener;
		listView.setOnItemClickListener(itemClickListener);
	}
	
	class MapAppAdapter extends BaseAdapter{ 
		private List<String> packages;
		private LayoutInflater inflater;
		private Context context;
		public MapAppAdapter(Context context,List<String> packages){
			this.context=context;
			this.packages=packages;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return packages.size();
		}

		@Override
		public Object getItem(int position) {
			return packages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView==null){
				convertView=inflater.inflate(R.layout.mapapp_popwin_item, null);
				
				TextView mapAppName=(TextView) convertView.findViewById(R.id.mapapp_popwin_item_appname);
				
				// Rows map package names to display names. Baidu and AutoNavi packages get their
				// app names, and any other entry, such as the 取消 entry added by MapNavigator,
				// shows its own text and gets CANCEL_TAG.
				if(packages.get(position).contains("baidu")){
					mapAppName.setText("百度地图");
					mapAppName.setTag(BAIDU_TAG);
				}else if(packages.get(position).contains("com.autonavi.minimap")){
					mapAppName.setText("高德地图");
					mapAppName.setTag(AUTONAVI_TAG);
				}else{
					
					mapAppName.setText(packages.get(position)+"");
					mapAppName.setTag(CANCEL_TAG);
				}
			}else{
					TextView mapAppName=(TextView) convertView.findViewById(R.id.mapapp_popwin_item_appname);
				// A recycled row is relabelled for its new position; in this branch Baidu is
				// matched on the full package name com.baidu.BaiduMap.
				if(packages.get(position).contains("com.baidu.BaiduMap")){
					mapAppName.setText("百度地图");
					mapAppName.setTag(BAIDU_TAG);
				}else if(packages.get(position).contains("com.autonavi.minimap")){
					mapAppName.setText("高德地图");
					mapAppName.setTag(AUTONAVI_TAG);
				}else{
					mapAppName.setText(packages.get(position)+"");
					mapAppName.setTag(CANCEL_TAG);
				}
			}
			
			return convertView;
		}
		
	}
}
