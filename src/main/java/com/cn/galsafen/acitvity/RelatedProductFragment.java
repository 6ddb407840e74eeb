/*
 * Lists one category of related products, chosen by type 1 to 4. The type selects the product
 * list, its adapter and the detail screen opened on a tap. Type and product are also stored as
 * fragment arguments and read back in onCreateView, so a fragment rebuilt through the empty
 * constructor shows the same data. For hotels only, computeDistances first sets each item's
 * distance from its "longitude|latitude" map text to the location stored in the application.
 */
package com.cn.galsafen.acitvity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.RelatedProduct;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.adapter.ProductDistanceAdapter;
import com.cn.galsafen.adapter.RouteSpotAdapter;
import com.cn.galsafen.adapter.ScenicSpotAdapter;
import com.cn.galsafen.adapter.SpotProductAdapter;
import com.cn.prirarel.paginglistview.PagingBaseAdapter;

import java.util.List;

/**
 * 热卖推荐产品列表
 */

@SuppressLint("ValidFragment")
public class RelatedProductFragment extends Fragment {

	private RelatedProduct product;
	private ListView listView;
	private int type;
	/**
	 * Constant values used as switch labels; they match the numbers RelatedProductActivity passes
	 * in.
	 */
	private final int hotelType = 1;
	private final int scenicType = 2;
	private final int routeType = 3;
	private final int scenicHotelType = 4;
	/**
	 * Scratch values for computeDistances. A distance is computed only when both were parsed for
	 * the current item, so a value left over from an earlier item is never used.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Android rebuilds fragments with this constructor; the data then comes only from the
	 * arguments.
	 */
	public RelatedProductFragment() {
	}

	public RelatedProductFragment(int type, RelatedProduct product) {
		this.type = type;
		this.product = product;
		// Kept as arguments too, so that a fragment that Android makes again through the empty
		// constructor (rotation, process restore) shows the same list.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putParcelable("product", product);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments win over the fields, which covers both direct construction and recreation.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			product = getArguments().getParcelable("product");
		}
		// The list is built in code with no layout file, and its row dividers are removed.
		listView = new ListView(getActivity());
		SlidingPaneLayout.LayoutParams dparams = new SlidingPaneLayout.LayoutParams(
				SlidingPaneLayout.LayoutParams.MATCH_PARENT, SlidingPaneLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(dparams);
		listView.setDivider(null);
		listView.setLayoutParams(new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.MATCH_PARENT,
				SlidingPaneLayout.LayoutParams.MATCH_PARENT));

		initAdapter();
		initItemClick();

		return listView;
	}

	private void initAdapter() {
		PagingBaseAdapter<ProductList> adapter = null;
		// Each type gets its own adapter; an unknown type leaves the adapter null.
		switch (type) {
		case hotelType:
			// Only hotels get distances, computed before the items are handed to the adapter.
			List<ProductList> nearHotel = product.getNear_hotel();
			computeDistances(nearHotel);

			adapter = new SpotProductAdapter(getActivity());
			adapter.addMoreItems(nearHotel);
			break;
		case scenicType:
			adapter = new ProductDistanceAdapter(getActivity());
			adapter.addMoreItems(product.getNear_scenic());
			break;
		case routeType:
			adapter = new RouteSpotAdapter(getActivity());
			adapter.addMoreItems(product.getNear_route());
			break;
		case scenicHotelType:
			adapter = new ScenicSpotAdapter(getActivity());
			adapter.addMoreItems(product.getNear_scenic_hotel());
			break;
		}

		listView.setAdapter(adapter);
	}

	private void initItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list the adapter was given, so a row maps to its
				// product. Hotel ids are turned into a String, while the other types pass the id
				// as it is.
				switch (type) {
				case hotelType:
					Intent hotelIntent = new Intent(getActivity(),
							HotelInfoActivity.class);
					hotelIntent.putExtra("id", product.getNear_hotel().get(position).getId()+"");
					startActivity(hotelIntent);
					break;
				case scenicType:
					Intent scenicIntent = new Intent(getActivity(),ScenicInfoActivity.class);
					scenicIntent.putExtra("id",product.getNear_scenic().get(position).getId());
					startActivity(scenicIntent);
					break;
				case routeType:
					Intent routeIntent = new Intent(getActivity(),
							RouteInfoActivity.class);
					routeIntent.putExtra("id", product.getNear_route().get(position).getId());
					startActivity(routeIntent);
					break;
				case scenicHotelType:
					Intent nightScenicIntent = new Intent(getActivity(),
							ScenicHotelInfoActivity.class);
					nightScenicIntent.putExtra("id", product.getNear_scenic_hotel().get(position).getId());
					startActivity(nightScenicIntent);
					break;
				}
			}
		});
	}

	/**
	 * 计算各产品的距离,对于每一项产品都会有一个经纬度的值，没有定位信息的产品距离为-200
	 */
	protected void computeDistances(List<ProductList> list) {
		// 计算各个子项的距离
		for (int i = 0; i < list.size(); i++) {
			// Updates each product in place through setThisDistance.
			ProductList entity = list.get(i);// 取出子项
			boolean hasPoint = false;

			if (entity.getMap() != null && !entity.getMap().trim().equals("")) {
				// The map text is split on a literal "|" (escaped because split takes a regex):
				// "120.15|30.28" gives longitude 120.15 and latitude 30.28.
				String[] tempPoint = entity.getMap().split("\\|");
				// Both parts must be non-empty. "120.15|" splits to one part, since trailing empty
				// strings are dropped, so it has no point.
				hasPoint = tempPoint.length > 1 && !tempPoint[0].equals("") && !tempPoint[1].equals("");
				if (tempPoint.length > 0 && tempPoint[0] != null && !tempPoint[0].equals("")) {
					// Non-numeric text here throws NumberFormatException, which this method does
					// not catch.
					longitude = Double.parseDouble(tempPoint[0]);
				}
				if (tempPoint.length > 1 && tempPoint[1] != null && !tempPoint[1].equals("")) {
					latitude = Double.parseDouble(tempPoint[1]);
				}
			}

			// -200 marks "no distance" when the item has no usable point, or when the app's
			// latitude is exactly 0, meaning no location has been set.
			if (entity.getMap() == null || "" == entity.getMap()
					|| !entity.getMap().contains("|") || !hasPoint
					|| GalsafenApplication.getInstance().getLatitude() == 0) {// 没有经纬度或者经纬度是默认0
				entity.setThisDistance(-200);
			} else {

				// Baidu's DistanceUtil gives the distance in meters between the product point and
				// the app's stored location; LatLng takes latitude first.
				entity.setThisDistance(DistanceUtil.getDistance(new LatLng(
						latitude, longitude), new LatLng(GalsafenApplication
						.getInstance().getLatitude(), GalsafenApplication
						.getInstance().getLontitude())));
			}

		}
	}
}
