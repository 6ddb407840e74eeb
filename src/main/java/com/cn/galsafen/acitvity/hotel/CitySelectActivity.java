/*
 * Lets the user pick a hotel city from a server list and hands that city back to the calling
 * screen. onCreate and retryLoading both call requestCities. On success, showCities binds the list
 * and sets the click handler; on error, the base load-error view is shown. A tap copies the chosen
 * entry into the result extras under "city" and finishes. The title icon jumps back to
 * MainFragmentActivity and clears the activities above it.
 */
package com.cn.galsafen.acitvity.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ButtonBean;
import com.cn.jalnenex.fresh.HotelLocate;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;

import java.util.List;

public class CitySelectActivity extends BaseActivity {
	/**
	 * Holds the copy built for the last returned result; it is not read anywhere else.
	 */
	private ButtonBean selectedCity;
	/**
	 * Set by showCities and read by the adapter and returnSelectedCity by position. It can be null
	 * if the response carried no list.
	 */
	private List<ButtonBean> cities;
	private ListView cityListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.cityselect, "选择城市");
		ImageView titleCall = (ImageView) findViewById(R.id.title_call);
		titleCall.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CitySelectActivity.this, MainFragmentActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		cityListView = (ListView) findViewById(R.id.list);

		requestCities();
	}

	@Override
	protected void retryLoading() {
		requestCities();
	}

	/**
	 * Copies only id, name, city code and map into a new ButtonBean. The result code is
	 * NewContants.CITY_NUM, not RESULT_OK, so the caller must match on that code.
	 */
	private void returnSelectedCity(int position) {
		// 确定选择
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		selectedCity = new ButtonBean();
		selectedCity.setId(cities.get(position).getId());
		selectedCity.setName(cities.get(position).getName());
		selectedCity.setCity_code(cities.get(position).getCity_code());
		selectedCity.setMap(cities.get(position).getMap());

		bundle.putParcelable("city", selectedCity);
		intent.putExtras(bundle);
		setResult(NewContants.CITY_NUM, intent);
		finish();
	}

	private void requestCities() {
		// The request shows a loading dialog and sends no parameters. A failure goes to
		// showLoadError, which is the path retryLoading re-enters.
		ApiRequest<HotelLocate> request = new ApiRequest<HotelLocate>(
				this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				"http://search.example/api/app/search/hotel/filter/all_city/v1", null,
				HotelLocate.class, new Response.Listener<HotelLocate>() {
			@Override
			public void onResponse(HotelLocate locate) {
				applyLocate(locate);
			}
			public void applyLocate(HotelLocate locate) {
				showCities(locate.getHotel_locate());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showLoadError();
			}
		});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	protected void showCities(List<ButtonBean> citiesList) {
		cities = citiesList;
		// With a null list, no adapter or click handler is set, so the screen stays empty.
		if(cities != null){
			CityAdapter adapter = new CityAdapter(this);
			cityListView.setAdapter(adapter);

			cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					returnSelectedCity(position);
				}
			});
		}
	}


	private final class ViewHolder {
		public TextView nameView;
	}

	/**
	 * Reads the outer cities field directly, so it always reflects the latest list. getItem
	 * returns null and getItemId returns 0, which is why the click handler passes the position to
	 * returnSelectedCity.
	 */
	private class CityAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CityAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (cities != null && cities != null)
				return cities.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and does not reuse convertView. The holder lives
			// only for this call.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.citylistitem, null);
			convertView.setBackgroundColor(Color.WHITE);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);

			if (cities != null) {
				holder.nameView.setText(cities.get(position).getName());
			}
			return convertView;
		}
	}


}
