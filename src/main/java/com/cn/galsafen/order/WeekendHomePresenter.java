/*
 * Loads the weekend home screen and its favorite list and sends like or unlike requests, each as
 * an ApiRequest whose parameters carry the current user id and a "sign" read from the "mData"
 * shared preferences under "IMID". The loaded WeekendHome is cached, and the favoriteMode flag
 * chooses which of its lists switchFavoriteList returns. The constructor's context is cast to
 * BaseView for every request, so it must implement that interface.
 */
package com.cn.galsafen.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.WeekendHome;
import com.cn.jalnenex.fresh.WeekendHome.FavoriteEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.BaseView;
import com.cn.galsafen.base.WeekendHomeView;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeekendHomePresenter {

	/**
	 * Null until loadWeekendHome succeeds with a non-null result.
	 */
	private WeekendHome weekendHome;
	/**
	 * Starts true and is passed with the home data so the view can show the matching state.
	 */
	private boolean favoriteMode = true;
	private WeekendHomeView view;
	private Context context;

	public WeekendHomePresenter(Context context, WeekendHomeView view) {
		this.view = view;
		this.context = context;
	}

	/**
	 * A null body shows an empty message, while a network error shows the empty view instead.
	 */
	public void loadWeekendHome() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		SharedPreferences preference = context.getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		map.put("sign", preference.getString("IMID", ""));
		ApiRequest<WeekendHome> req = new ApiRequest<WeekendHome>(
				(BaseView) this.context, NewContants.URL_WEEKEND_BASE, map,
				WeekendHome.class, new Listener<WeekendHome>() {
					@Override
					public void onResponse(WeekendHome result) {
						onHomeLoaded(result);
					}

					protected void onHomeLoaded(WeekendHome result) {
						if (result != null) {
							weekendHome = result;
							view.showHome(weekendHome, favoriteMode);
						} else {
							CommonUtils.showMessage(context, "");
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						view.showEmpty();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(req);
	}

	public boolean isFavoriteMode() {
		return favoriteMode;
	}

	/**
	 * Flips the mode first, then returns the hot list when it is now true and the favorite list
	 * when false. Example: from the initial true, the first call returns the favorite list.
	 * Returns null before the home has loaded.
	 */
	public List<FavoriteEntity> switchFavoriteList() {
		favoriteMode = !favoriteMode;
		view.showFavoriteState(favoriteMode);
		return weekendHome != null ? favoriteMode ? weekendHome.getHot()
				: weekendHome.getFavorite() : null;
	}

	/**
	 * Failures are ignored, and a null result changes nothing.
	 */
	public void refreshFavorites() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		SharedPreferences preference = context.getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		map.put("sign", preference.getString("IMID", ""));
		Type type = new TypeToken<ArrayList<FavoriteEntity>>() {
		}.getType();
		ApiRequest<ArrayList<FavoriteEntity>> req = new ApiRequest<ArrayList<FavoriteEntity>>(
				(BaseView) this.context,
				NewContants.URL_WEEKEND_REFRESHFAVORITE, map, type,
				new Listener<ArrayList<FavoriteEntity>>() {
					@Override
					public void onResponse(ArrayList<FavoriteEntity> result) {
						onFavoritesLoaded(result);
					}

					protected void onFavoritesLoaded(
							ArrayList<FavoriteEntity> result) {
						if (result != null) {
							// The result is stored into weekendHome only once loadWeekendHome
							// has succeeded.
							if (weekendHome != null)
								weekendHome.setFavorite(result);
							view.showFavorites(result);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(req);

	}

	/**
	 * Setting cancel adds "cancel"="1" to undo a like. Both the response and any error are ignored
	 * here, and BASE_ONLY is passed as the request's toast mode.
	 */
	public void likeItem(String itemId, boolean cancel) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
		SharedPreferences preference = context.getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		params.put("sign", preference.getString("IMID", ""));
		params.put("id", itemId);
		if (cancel)
			params.put("cancel", "1");
		ApiRequest<BaseEntity> req = new ApiRequest<BaseEntity>(
				(BaseView) this.context, ApiRequest.ToastMode.BASE_ONLY, NewContants.URL_WEEKEND_LIKE,
				params, BaseEntity.class, new Listener<BaseEntity>() {
					@Override
					public void onResponse(BaseEntity result) {
						onLikeResult(result);
					}

					protected void onLikeResult(BaseEntity bean) {

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(req);
	}

}
