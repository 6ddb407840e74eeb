/*
 * Shows the self-drive product list with four filter tabs: type, day count, theme and sort order.
 * newInstance tags the fragment with FilterType.SELF_DRIVE and the passed filter. onInitView
 * fetches the option lists into selfDriveFilter and three parallel string arrays. The tab click
 * listeners open a PopupSelect over one of those arrays, and onFilterTabSelected turns the chosen
 * index into a filter key on the query before reloading. Each loaded page comes back through
 * onFilterListLoaded, which fills productAdapter and decides whether more pages exist.
 */
package com.cn.galsafen.acitvity.filterProduct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterItem;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.adapter.ProductDistanceAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PopupSelect;

@SuppressLint("ValidFragment")
public class SelfDriveFilterFragment extends FilterFragment {
	/**
	 * Puts the fixed type and the caller's filter into the arguments, so the base class can read
	 * them under the keys "type" and "filter".
	 */
	public static final SelfDriveFilterFragment newInstance(FilterBean filter) {
		SelfDriveFilterFragment fragment = new SelfDriveFilterFragment();
		Bundle bundle = new Bundle(1);
		bundle.putSerializable("type", FilterType.SELF_DRIVE);
		bundle.putParcelable("filter", filter);
		fragment.setArguments(bundle);
		return fragment;
	}

	private ProductDistanceAdapter productAdapter;

	@Override
	void initViews() {
		super.initViews();

		// 自驾游包含：类型，天数，主题
		filterIcon1.setImageResource(R.drawable.filter_type);
		filterText1.setText("类型");
		filterIcon3.setImageResource(R.drawable.filter_theme);
		filterText3.setText("主题");

		// 排序选项
		filterKeys = new String[] { "默认排序", "人气最高", "价格最低"};

		productAdapter = new ProductDistanceAdapter(getActivity());
		listView.setAdapter(productAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap whose position or id is -1 is ignored, so no product lookup is made for
				// it. Any other row opens its product's URL in NewShoplimintedActivity under a
				// fixed title.
				if (position != -1 && id != -1) {
					Intent Intent_webView = new Intent(getActivity(),
							NewShoplimintedActivity.class);
					Intent_webView.putExtra(
							"linkurl",
							productAdapter.getProduct(position).getUrl());
					Intent_webView.putExtra("name", "自驾游详情");
					startActivity(Intent_webView);
				}
			}
		});
	}

	@Override
	protected void onInitView() {
		// Loads the type, day and theme options. After an error selfDriveFilter stays null, and
		// the first three tabs show the loading toast and ask again.
		ApiRequest<FilterItem.FilterSelfDrive> request = new ApiRequest<FilterItem.FilterSelfDrive>(
				(BaseActivity) getActivity(), ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				ApiRequest.ToastMode.CACHE, "http://search.example/api/app/search/self_drive/filter/v1",
				paramMap, FilterItem.FilterSelfDrive.class,
				new Response.Listener<FilterItem.FilterSelfDrive>() {
					@Override
					public void onResponse(FilterItem.FilterSelfDrive filter) {
						applyFilterData(filter);
					}

					// Builds the popup arrays in the same order as the server lists, so index i in
					// sortOptions or filterValues names element i of its list. onFilterTabSelected
					// depends on this to look up the id of the chosen entry. filterTitles is the
					// day array itself, not a copy.
					public void applyFilterData(FilterItem.FilterSelfDrive filter) {
						selfDriveFilter = filter;
						// 类型
						sortOptions = new String[selfDriveFilter
								.getSelf_drive_product_type().size()];
						for (int i = 0; i < selfDriveFilter
								.getSelf_drive_product_type().size(); i++)
							sortOptions[i] = selfDriveFilter
									.getSelf_drive_product_type().get(i).getName();
						// 时间天数
						filterTitles = selfDriveFilter.getSelf_drive_play_day();
						// 主题
						filterValues = new String[selfDriveFilter.getSelf_drive_theme()
								.size()];
						for (int i = 0; i < selfDriveFilter.getSelf_drive_theme()
								.size(); i++)
							filterValues[i] = selfDriveFilter.getSelf_drive_theme()
									.get(i).getName();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						filterRequestFailed = true;
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	protected void onInitData() {
	}

	@Override
	protected void onFilterListLoaded(FilterListBean list) {
		// Page 1 means a new query, so earlier rows are cleared before the new page is shown.
		// Later pages are appended.
		if (pageIndex == 1) {
			productAdapter.removeAllItems();
			listView.setAdapter(productAdapter);
		}
		pageIndex++;
		listView.onFinishLoading(true, list.getProduct());

		// Paging stops only when the server total equals the adapter's row count. For example, a
		// total of 25 with 25 rows sets allLoaded to true, while 20 rows leaves more pages to
		// fetch.
		if (list.getNum() == productAdapter.getCount()) {
			listView.setHasMoreItems(false);
			allLoaded = true;
		} else {
			listView.setHasMoreItems(true);
			allLoaded = false;
		}
	}

	/**
	 * tagId picks the tab (1 type, 2 days, 3 theme) and position is the popup index. In every tab,
	 * position 0 removes that tab's key so the query is unfiltered. Any other position sets the
	 * key from the entry at the same index. For example, type position 2 sends the id of product
	 * type 2 with its name as the label. The list then reloads whichever branch ran.
	 */
	@Override
	protected void onFilterTabSelected(int tagId, int position) {
		if (tagId == 1) {
			tabPosition1 = position;
			updateFilterText(1, position, "类型", sortOptions[position]);
			if (position == 0)
				removeFilter("product_type");
			else
				applySingleFilter("product_type", selfDriveFilter
						.getSelf_drive_product_type().get(position).getId(),
						selfDriveFilter.getSelf_drive_product_type()
								.get(position).getName(), tagId, 0);
		} else if (tagId == 2) {
			tabPosition2 = position;
			// The day values are shown with a "天" suffix, both on the tab and in the applied
			// filter's label.
			updateFilterText(2, position, "时间天数",
					filterTitles[position] + "天");
			if (position == 0)
				removeFilter("self_drive_days");
			else
				applySingleFilter("self_drive_days", selfDriveFilter
						.getSelf_drive_play_day()[position], selfDriveFilter
						.getSelf_drive_play_day()[position] + "天", tagId,
						0);
		} else if (tagId == 3) {
			tabPosition3 = position;
			updateFilterText(3, position, "主题", filterValues[position]);
			if (position == 0)
				removeFilter("subject");
			else
				applySingleFilter("subject", selfDriveFilter
						.getSelf_drive_theme().get(position).getId(),
						selfDriveFilter.getSelf_drive_theme().get(position)
								.getName(), tagId, 0);
		}

		loadData(true);
	}

	@Override
	protected void onInitListener() {
		// Tabs 1 to 3 open only once their option list has arrived. Until then they show the
		// loading notice instead of an empty popup.
		filterContainer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selfDriveFilter != null
						&& selfDriveFilter.getSelf_drive_product_type() != null) {
					new PopupSelect(getActivity(), null, sortOptions, tabPosition1,
							new PopupSelect.OnListItemClickListener() {
								@Override
								public void setClick(int position) {
									onFilterTabSelected(1, position);
								}
							}).show();
				} else
					showFilterLoading();
			}
		});
		filterContainer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selfDriveFilter != null
						&& selfDriveFilter.getSelf_drive_play_day() != null) {
					new PopupSelect(getActivity(), null, filterTitles, tabPosition2,
							new PopupSelect.OnListItemClickListener() {
								@Override
								public void setClick(int position) {
									onFilterTabSelected(2, position);
								}
							}).show();
				} else
					showFilterLoading();
			}
		});
		filterContainer3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selfDriveFilter != null
						&& selfDriveFilter.getSelf_drive_theme() != null)
					new PopupSelect(getActivity(), null, filterValues, tabPosition3,
							new PopupSelect.OnListItemClickListener() {
								@Override
								public void setClick(int position) {
									onFilterTabSelected(3, position);
								}
							}).show();
				else
					showFilterLoading();
			}
		});
		// The sort tab uses the local filterKeys, so it works without the options request.
		filterContainer4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new PopupSelect(getActivity(), null, filterKeys, tabPosition4,
						new PopupSelect.OnListItemClickListener() {
							@Override
							public void setClick(int position) {
								tabPosition4 = position;
								updateFilterText(4, position, "排序",
										filterKeys[position]);
								// Cases follow the order of filterKeys. Case 0 drops both field
								// and order so the server's default order applies. Case 1 sorts by
								// popularity in descending order, and case 2 by price in ascending
								// order.
								switch (tabPosition4) {
									case 0:
										paramMap.remove("field");
										paramMap.remove("order");
										break;
									case 1:
										paramMap.put("field", "popularity");
										paramMap.put("order", "desc");
										break;
									case 2:
										paramMap.put("field", "price");
										paramMap.put("order", "asc");
										break;
								}
								loadData(true);
							}
						}).show();
			}
		});
	}

	/**
	 * Stays null until the options response arrives. The tab click listeners check it before
	 * opening a popup, and onFilterTabSelected reads ids from it.
	 */
	private FilterItem.FilterSelfDrive selfDriveFilter;
}
