/*
 * Fetches the current user's travel strategy entries from the server and lists them; tapping an
 * entry opens NewShoplimintedActivity with that entry's link as the "url" extra. The load runs on
 * create, on retry and on every restart. Each successful load builds a new adapter and a new click
 * listener over the fresh list.
 */
package com.cn.galsafen.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.WeekendHome.FavoriteEntity;
import com.cn.galsafen.adapter.WeekendAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class TravelStrategyActivity extends BaseActivity{
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_listview, "旅游攻略");
		initViews();
		loadStrategies();
	}
	@Override
	protected void retryLoading() {
		loadStrategies();
	}

	private void loadStrategies() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The request is scoped to the logged-in user through the user_id parameter.
		params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		// Gson needs a TypeToken to keep the element type of the generic list when it parses the
		// response.
		Type type = new TypeToken<ArrayList<FavoriteEntity>>() {
		}.getType();
        Response.Listener<ArrayList<FavoriteEntity>> listener = new Response.Listener<ArrayList<FavoriteEntity>>() {
            @Override
            public void onResponse(ArrayList<FavoriteEntity> result) {
                handleResult(result);
            }
            void handleResult(ArrayList<FavoriteEntity> result) {
                // A null or empty list shows the inherited no-data state instead of a list.
                if (result == null || result.size() == 0) {
                    TravelStrategyActivity.this.showNoData(); return;
                }
                showStrategies(result);
            }
        };

        // The request uses the state-page loading mode, and errors show the inherited error page.
        ApiRequest<ArrayList<FavoriteEntity>> request = new ApiRequest<ArrayList<FavoriteEntity>> (this,
                ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE,NewContants.URL_TRAVEL_STRATEGY,params,type,listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorPage(error);
                    }
                });
				
		GalsafenApplication.getInstance().getRequestQueue()
				.add(request);
	}

	private void showStrategies(final ArrayList<FavoriteEntity> strategies) {
		WeekendAdapter adapter = new WeekendAdapter(this, strategies);
		listView.setAdapter(adapter);
		// The listener captures this load's list, so the tapped position indexes the same data the
		// adapter shows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
                Intent intent = new Intent(TravelStrategyActivity.this,NewShoplimintedActivity.class);
                intent.putExtra("url", strategies.get(arg2).getLinks());
                startActivity(intent);
			}
		});
	}
	/**
	 * onRestart runs only after the activity has been stopped, so returning to it refreshes the
	 * list without a second load on first start.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadStrategies();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		
	}
}
