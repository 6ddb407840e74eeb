/*
 * Links map app detection to the chooser popup and to route launching. showMapChooser creates both
 * the MapAppLauncher and the MapAppPopup. bindRouteClick sets the click listener on that popup and
 * uses that launcher, so it must be called after showMapChooser has shown a popup. When no map app
 * is installed, no popup is created.
 */
package com.cn.galsafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

import java.util.List;

/**
 * 专门用来处理打开地图应用,并路线规划
 */
public class MapNavigator {

    private Activity activity;
    private Context context;
    private View anchor;
    private MapAppLauncher launcher;
    private MapAppPopup popup;

    /**
     * 初始化
     *
     * @param activity 目前的activity
     * @param anchor   popup锚点
     */
    public MapNavigator(Activity activity, Context context, View anchor) {
        this.activity = activity;
        this.context = context;
        this.anchor = anchor;

    }

    /**
     * 返回手机安装的几个地图包名
     */
    public List<String> getInstalledMapApps() {
        // A new launcher is created on every call and kept for bindRouteClick.
        launcher = new MapAppLauncher(context);
        List<String> installMapApps = launcher.findMapApps();
        return installMapApps;
    }

    /**
     * 展示地图列表
     */
    public void showMapChooser() {
        List<String> maps = getInstalledMapApps();
        if (maps != null && maps.size() > 0) {
            // Appends the cancel row to the list returned by findMapApps; MapAppPopup tags that
            // row with CANCEL_TAG.
            maps.add("取消");
            popup = new MapAppPopup(activity, context, maps);
            popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            CommonUtils.showMessage(context, "请下载地图客户端");
        }
    }

    public void bindRouteClick(final String routeName, final String originLng, final String originLat, final String destLat, final String destLng, final String destLocation) {
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (parent.getCount() > 0) {
                    // The tag that MapAppPopup's adapter set on the row's name view decides the
                    // action.
                    View mapappItem = parent.getChildAt(position);
                    View mapNameText = mapappItem.findViewById(R.id.mapapp_popwin_item_appname);
                    String mapTag = (String) mapNameText.getTag();

                    if (MapAppPopup.BAIDU_TAG.equals(mapTag)) {
                        launcher.launchBaiduMap(routeName, originLng, originLat, destLat, destLng, destLocation);
                        CommonUtils.showMessage(context, "百度");
                    } else if (MapAppPopup.AUTONAVI_TAG.equals(mapTag)) {
                        // The Gaode launcher takes the destination name before its coordinates, so
                        // the arguments are reordered compared with the Baidu call.
                        launcher.launchGaodeMap(routeName, originLng, originLat, destLocation, destLng, destLat);
                        CommonUtils.showMessage(context, "高德");
                    } else if (MapAppPopup.CANCEL_TAG.equals(mapTag)) {
                        // The cancel row only dismisses the popup.
                        MapNavigator.this.popup.dismiss();

                    }
                }
            }

        });
    }


}
