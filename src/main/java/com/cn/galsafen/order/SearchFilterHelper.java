/*
 * Turns the list of FilterBean entries passed in an Intent under "filters" into what a
 * search-results screen needs: a title, one tab name and one FilterType per entry, the entry for a
 * given FilterType, and a "page_type" extra written back into the same Intent. The constructor
 * sorts entries by their type string into one field per known type, so getFilter only reads a
 * field. getTypeNames, getFilterTypes and putPageType all work by position in the list, so a tab
 * index from the first two can be passed to putPageType.
 */
package com.cn.galsafen.order;

import android.content.Intent;

import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.galsafen.base.SimplePageView;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

public class SearchFilterHelper
{
	private ArrayList<FilterBean> filters;
	private Intent intent;
	private SimplePageView view;
	private FilterBean scenicFilter;
	private FilterBean routeFilter;
	private FilterBean hotelFilter;
	private FilterBean selected;
	private FilterBean scenicHotelFilter;
	private FilterBean parentChildFilter;
	private FilterBean selfDriveFilter;

	public SearchFilterHelper(SimplePageView view2, Intent intent2)
	{
		view = view2;
		intent = intent2;
		// The intent must carry this extra, because the loop below calls size() on it straight
		// away.
		filters = intent.getParcelableArrayListExtra("filters");
		for (int i = 0; i < filters.size(); i++)
		{
			// The checks are separate ifs, so an entry of a type not in this list sets no field,
			// and a later entry with the same type replaces an earlier one.
			if (filters.get(i).getType().equals("scenic"))
				scenicFilter = filters.get(i);
			if (filters.get(i).getType().equals("route"))
				routeFilter = filters.get(i);
			if (filters.get(i).getType().equals("hotel"))
				hotelFilter = filters.get(i);
			if (filters.get(i).getType().equals("scenic_hotel"))
				scenicHotelFilter = filters.get(i);
			if (filters.get(i).getType().equals("parent_child"))
				parentChildFilter = filters.get(i);
			if (filters.get(i).getType().equals("self_drive"))
				selfDriveFilter = filters.get(i);
		}

	}

	/**
	 * A non-empty keyword on the first entry wins over everything else. Without one, only a
	 * one-entry list gets a label. Route entries also need route_type "inland", "foreign" or
	 * "around". For example, a single "route" entry with route_type "foreign" and no keyword gives
	 * "出境游", while two entries without a keyword give "". The list must not be empty, since get(0)
	 * is read first.
	 */
	public String getTitle()
	{
		if (filters != null)
		{
			if (!StringUtils.isEmpty(filters.get(0).getKeyword()))
				return filters.get(0).getKeyword() + " 搜索结果";
			if (filters.size() == 1)
			{
				if (filters.get(0).getType().equals("scenic"))
					return "景区";
				else if (filters.get(0).getType().equals("hotel"))
					return "酒店";
				else if (filters.get(0).getType().equals("scenic_hotel"))
					return "景加酒";
				else if (filters.get(0).getRoute_type() != null && filters.get(0).getType().equals("route") && filters.get(0).getRoute_type().equals("inland"))
					return "国内游";
				else if (filters.get(0).getRoute_type() != null && filters.get(0).getType().equals("route") && filters.get(0).getRoute_type().equals("foreign"))
					return "出境游";
				else if (filters.get(0).getRoute_type() != null && filters.get(0).getType().equals("route") && filters.get(0).getRoute_type().equals("around"))
					return "周边游";
				else if (filters.get(0).getType().equals("parent_child"))
					return "亲子游";
				else if (filters.get(0).getType().equals("self_drive"))
					return "自驾游";
			}
		}
		return "";
	}

	public int getLocate()
	{
		// Returns 0 when the extra is absent.
		return intent.getIntExtra("locate", 0);
	}

	public ArrayList<String> getTypeNames()
	{
		// Builds one name per entry, in list order, so index i matches entry i and the tab index
		// passed to putPageType. If the first entry has an unknown type, its name is null. For
		// example, types hotel, x, route give 酒店, 酒店, 线路.
		ArrayList<String> cates = new ArrayList<String>();
		// An unknown type repeats the previous name
		String keyword = null;
		for (FilterBean f : filters)
		{
			String type = f.getType();
			if (type.equals("scenic"))
				keyword = "景区";
			else if (type.equals("scenic_hotel"))
				keyword = "景加酒";
			else if (type.equals("hotel"))
				keyword = "酒店";
			else if (type.equals("route"))
				keyword = "线路";
			else if (type.equals("parent_child"))
				keyword = "亲子游";
			else if (type.equals("self_drive"))
				keyword = "自驾游";
			cates.add(keyword);
		}
		return cates;
	}

	public ArrayList<FilterType> getFilterTypes()
	{
		// Runs in parallel with getTypeNames: same order, same length, and null for an unknown
		// type at the start of the list.
		ArrayList<FilterType> cates = new ArrayList<FilterType>();
		// An unknown type repeats the previous filter type
		FilterType ft = null;
		for (FilterBean f : filters)
		{
			String type = f.getType();
			if (type.equals("scenic"))
				ft = FilterType.SCENIC;
			else if (type.equals("scenic_hotel"))
				ft = FilterType.SCENIC_HOTEL;
			else if (type.equals("hotel"))
				ft = FilterType.HOTEL;
			else if (type.equals("route"))
				ft = FilterType.ROUTE;
			else if (type.equals("parent_child"))
				ft = FilterType.PC;
			else if (type.equals("self_drive"))
				ft = FilterType.SELF_DRIVE;

			cates.add(ft);
		}
		return cates;
	}

	/**
	 * Returns null when the intent held no entry of that type. A type that matches no case leaves
	 * selected unchanged, so the result is whatever the previous call returned.
	 */
	public FilterBean getFilter(FilterType type)
	{
		switch (type)
		{
			case SCENIC:
				selected = scenicFilter;
				break;
			case SCENIC_HOTEL:
				selected = scenicHotelFilter;
				break;
			case ROUTE:
				selected = routeFilter;
				break;
			case HOTEL:
				selected = hotelFilter;
				break;
			case PC:
				selected = parentChildFilter;
				break;
			case SELF_DRIVE:
				selected = selfDriveFilter;
				break;
			default:
				break;
		}
		return selected;
	}

	/**
	 * The argument is a position in the filter list, not a FilterType. The extra goes into the
	 * Intent given to the constructor, so whoever still holds that Intent sees it. An unknown type
	 * leaves any earlier "page_type" in place.
	 */
	public void putPageType(int type)
	{
		if (filters.get(type).getType().equals("scenic"))
			intent.putExtra("page_type", "ScenicFilterList");
		else if (filters.get(type).getType().equals("route"))
			intent.putExtra("page_type", "RouteFilterList");
		else if (filters.get(type).getType().equals("hotel"))
			intent.putExtra("page_type", "HotelFilterList");
		else if (filters.get(type).getType().equals("scenic_hotel"))
			intent.putExtra("page_type", "ScenicHotelFilterList");
		else if (filters.get(type).getType().equals("parent_child"))
			intent.putExtra("page_type", "PCFilterList");
		else if (filters.get(type).getType().equals("self_drive"))
			intent.putExtra("page_type", "SelfDriverFilterList");
	}

}
