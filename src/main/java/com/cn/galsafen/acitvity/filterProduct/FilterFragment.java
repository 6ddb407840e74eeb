/*
 * Abstract screen that lists search results for one product kind and can switch to a map of them.
 * onCreate reads the product kind and the starting filter from the fragment arguments, picks the
 * matching search endpoint and builds the shared request parameter map. onCreateView inflates the
 * layout once, binds views, sets listeners and sends the first page request before the subclass
 * hooks run. loadData sends a paged request, and its result switches the page between list,
 * loading, empty and error overlays and hands products to onFilterListLoaded. Subclasses edit
 * paramMap and the selectedFilters tag list, which the empty state offers back as removable chips,
 * and may call initMap to enable markers, device location and reverse geocoding.
 */
package com.cn.galsafen.acitvity.filterProduct;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.FilterListBean;
import com.cn.jalnenex.fresh.FilterSelectBean;
import com.cn.jalnenex.fresh.FilterType;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.BaseFragment;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.ixvetec.ShareHelper;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.paginglistview.PagingListView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the filter tab views, their option requests and what to do with each loaded
 * page; this base keeps the shared request state in paramMap, pageIndex and selectedFilters, and
 * both sides must edit that state only on the main thread.
 */
public abstract class FilterFragment extends BaseFragment {

    /**
     * Picks which overlay showState displays: the result list, the loading layout, the no-data
     * layout with removable filter chips, or the network-error layout with its refresh button.
     */
    public static enum  PageState {
        LIST,
        LOADING,
        EMPTY,
        NET_ERROR
    }
    /**
     * Result list; its paging callback calls loadData(false) to fetch the page currently held in
     * pageIndex.
     */
    PagingListView listView;


    /**
     * Inflated only when null, so a recreated fragment view reuses the same tree; onDestroyView
     * detaches it from its old parent so it can be returned again here.
     */
    View rootView;
    /**
     * Created while the fragment is constructed on the main thread, so runnables posted to it
     * touch views safely; used for marker building and the delayed filter bar reveal.
     */
    private Handler mainHandler = new Handler();



    /**
     * Holds the loading, no-data and net-error layouts; hidden as a whole in LIST state.
     */
    private FrameLayout pageStatusLayout;
    RelativeLayout loadingLayout;
    RelativeLayout noDataLayout;
    RelativeLayout netErrorLayout;
    private TextView refreshButton;


    /**
     * Filter tab bar that slides out while the user scrolls down the list and slides back in about
     * one second after scrolling stops.
     */
    LinearLayout filterBar;
    RelativeLayout filterContainer1;
    RelativeLayout filterContainer2;
    RelativeLayout filterContainer3;
    RelativeLayout filterContainer4;

    /**
     * Tab label, icon and red-dot views shared with subclasses; updateFilterText and
     * updateFilterTextRange set a tab's label and show its red dot when the tab holds an active
     * choice.
     */
    protected ImageView filterIcon1;
    protected TextView filterText1;
    protected ImageView filterIcon2;
    protected TextView filterText2;
    protected ImageView filterIcon3;
    protected TextView filterText3;
    protected TextView filterText4;
    protected ImageView redPoint1;
    protected ImageView redPoint2;
    protected ImageView redPoint3;
    protected ImageView redPoint4;
    private TextView warnText;
    private RelativeLayout filterTextLayout;
    /**
     * Six chip slots for the empty state; refreshFilterTags fills them in order from
     * selectedFilters and hides the unused ones.
     */
    private TextView deleteFilterText1;
    private TextView deleteFilterText2;
    private TextView deleteFilterText3;
    private TextView deleteFilterText4;
    private TextView deleteFilterText5;
    private TextView deleteFilterText6;
    /**
     * Back-to-top button, shown only in list mode once more than ten rows are above the viewport.
     */
    private ImageView goTopButton;



    String[] sortOptions;
    String[] filterKeys;
    String[] filterTitles;
    String[] filterValues;
    ArrayList<String[]> selectedOptionsList;
    ArrayList<String[]> filterOptionsList;

    /**
     * Active filters in the order they were applied. Each entry holds its paramMap key (getType),
     * its chip text, a tab type that picks the undo hook, and the tab and line positions used to
     * undo it.
     */
    ArrayList<FilterSelectBean> selectedFilters = new ArrayList<>();

    int tabPosition1 = 0;
    int tabPosition2 = 0;
    int tabPosition3 = 0;
    int tabPosition4 = 0;

    /**
     * Page number sent as "pageIndex". loadData(true) resets it to 1, while loadData(false) sends
     * its current value, so whatever advances it must do so before the next page request.
     */
    protected int pageIndex;
    /**
     * When true, the map's load-more button shows a message instead of sending another request.
     */
    public boolean allLoaded = false;
    private LayoutInflater inflater;

    //百度地图
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    private MapStatusUpdate mapStatusUpdate;
    /**
     * Map point used for the center marker, for reverse geocoding and by the target button;
     * moveMapTo and onMapStatusChanged set it.
     */
    public LatLng centerPoint;
    /**
     * Found only in initMap. setListeners wires the map buttons only when this is already set,
     * which requires initMap to have run before setListeners.
     */
    private View nearbyButton;
    private View loadMoreButton;
    private Animation shrinkAnimation;
    private Animation growAnimation;
    private View mapContainer;
    /**
     * 0 while the list is shown, 1 while the map is shown; toggleMapView flips it. In map mode the
     * go-top button stays hidden and an empty result also pops a message, since the list overlays
     * sit behind the map.
     */
    private int mapMode;
    /**
     * 0 means the map follows the device and the location label uses the current-position prefix;
     * 1 means a destination city was given and labels use the destination prefix. buildParams sets
     * 1 whenever city_code is present.
     */
    private int locateMode;
    /**
     * City, district and street of the latest location fix joined without separators.
     */
    private String currentKey;
    private BDLocation lastLocation;
    /**
     * Lets only the first valid fix recenter the map in locateMode 0; later fixes, arriving every
     * ten seconds, only move the location dot.
     */
    boolean firstLocate = true;
    /**
     * Set in initMap to 16 for hotels and 12 for other kinds; moveMapTo zooms to it.
     */
    private float zoomLevel;
    /**
     * True once more than fifteen rows are above the viewport; a go-top tap then jumps straight to
     * the top instead of smooth-scrolling.
     */
    private boolean showGoTop = false;
    private View targetButton;
    private View locationButton;
    /**
     * Kept parallel to products by index: one entry per product, null where the product has no
     * usable coordinates, so a clicked marker's index is its product's index.
     */
    private ArrayList<Marker> markers = new ArrayList<>();


    /**
     * Last list passed to showProducts; set to null after an empty or failed load, so marker
     * clicks must not arrive after such a load.
     */
    List<ProductList> products;
    String searchUrl;
    /**
     * Parameters shared by every page request and by the share link; filter methods edit this map
     * in place.
     */
    HashMap<String,String> paramMap;

    /**
     * First visible row at the previous onScroll call, compared with the new one to detect
     * downward scrolling.
     */
    private int lastScrollY2 = 0;
    private boolean isScrollingFlag = false;



    /**
     * Read from the arguments; selects the endpoint, the share text, the zoom level and the
     * hotel-only map behaviour.
     */
    private FilterType filterType = null;
    public FilterBean filterBean;
    protected TextView locationText;

    protected FilterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a FilterType under "type": the switch below on a null enum
        // throws a NullPointerException.
        filterType = (FilterType) getArguments().getSerializable("type");
        filterBean = getArguments().getParcelable("filter");
        // buildParams calls getActivity(), which is available here because onCreate runs after the
        // fragment is attached.
        paramMap = buildParams(filterBean);
        searchUrl = null;
        // One endpoint per product kind; a kind not listed leaves searchUrl null.
        switch(filterType){
            case SCENIC:
                searchUrl = "http://search.travel.example/api/app/search/scenic/v1";
                break;
            case SCENIC_HOTEL:
                searchUrl = "http://search.travel.example/api/app/search/scenic_hotel/v1";
                break;
            case HOTEL:
                searchUrl = "http://search.travel.example/api/app/search/hotel/v3";
                break;
            case ROUTE:
                searchUrl = "http://search.travel.example/api/app/search/route/v1";
                break;
            case PC:
                searchUrl = "http://search.travel.example/api/app/search/parent_child/v1";
                break;
            case SELF_DRIVE:
                searchUrl = "http://search.travel.example/api/app/search/self_drive/v1";
                break;

        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Reusing rootView means initViews and setListeners below run again on the same views,
        // rebinding every field and listener.
        if ( rootView == null ){
            rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        }
        initViews();
        setListeners();
        // Volley delivers the response on the main thread after this method returns, so onInitView
        // and onInitListener below always run before onFilterListLoaded.
        loadData( true );
        onInitView();
        onInitListener();
        return rootView;
    }

    /**
     * Subclass view setup; showFilterLoading also calls it again to repeat a failed filter options
     * request.
     */
    protected abstract void onInitView();

    /** Set by a subclass when its filter options request fails; the next filter tab tap asks again. */
    protected boolean filterRequestFailed;

    /** Shown while a filter tab's options are missing; a failed request is sent again first. */
    protected void showFilterLoading() {
        // The flag is cleared before the retry, so a second tap while the new request is pending
        // does not start another one.
        if (filterRequestFailed) {
            filterRequestFailed = false;
            onInitView();
        }
        CommonUtils.showToast(getActivity(), R.string.page_loading);
    }

    protected abstract void onInitListener();

    protected abstract void onInitData();

    /**
     * Copies each non-empty filter field into a new map under its own key, plus the app's position
     * as "bmap" and "ids" from the host activity's intent. Later puts override earlier ones, so
     * the order of these blocks matters for "order".
     */
    HashMap<String,String> buildParams( FilterBean filter ){
        HashMap<String,String> map = new HashMap<>();
        if( filter != null ){
            if( !StringUtils.isEmpty( filter.getDestination() ) ){
                map.put( "destination" , filter.getDestination() );
            }
            if( !StringUtils.isEmpty( filter.getHotel_brand() )){
                map.put( "hotel_brand" , filter.getHotel_brand() );
            }
            if( !StringUtils.isEmpty( filter.getKeyword() )){
                map.put( "keyword" , filter.getKeyword() );
            }
            if( !StringUtils.isEmpty( filter.getSubject() )){
                map.put( "subject" , filter.getSubject() );
            }
            if( !StringUtils.isEmpty( filter.getPrice() )){
                map.put( "price" , filter.getPrice() );
            }
            if( !StringUtils.isEmpty(filter.getLevel()) ){
                map.put( "level" , filter.getLevel() );
            }
            if( !StringUtils.isEmpty( filter.getRoute_type() )){
                map.put( "route_type" , filter.getRoute_type() );
            }
            if( !StringUtils.isEmpty(filter.getCity_code()) ){
                map.put( "city_code" , filter.getCity_code() );
                // A given city switches locateMode to 1, so location fixes no longer recenter the
                // map and labels read as a destination.
                locateMode = 1;
            }
            if (!StringUtils.isEmpty(filter.getOrder())) {
                map.put( "order" , filter.getOrder() );
            }

            if (!StringUtils.isEmpty(filter.getField())) {
                map.put( "field" , filter.getField() );
                // Written after the order line, so any sort field forces ascending order: order
                // "desc" with field "price" sends order=asc.
                map.put( "order" , "asc" );
            }

            // A latitude of exactly 0 is treated as no known position and bmap is left out;
            // otherwise latitude 34.2 and longitude 108.9 give "[34.2,108.9]".
            if (GalsafenApplication.getInstance().getLatitude()!=0) {
                map.put( "bmap" , "[" + GalsafenApplication.getInstance().getLatitude() + "," + GalsafenApplication.getInstance().getLontitude() + "]" );
            }
            if (!StringUtils.isEmpty(getActivity().getIntent().getStringExtra("ids")) ) {
                map.put( "ids" , getActivity().getIntent().getStringExtra("ids") );
            }
        }
        //如果进入酒店列表页,没有输入酒店地址,那么默认按照距离排序
        if (filterType == FilterType.HOTEL && StringUtils.isEmpty(filter.getMapStr()) && StringUtils.isEmpty(filter.getField())) {
            map.put("field", "distance");
            map.put("order", "asc");
        }
        return map;
    }

    /**
     * refresh true starts again at page 1 and shows a loading view; false fetches pageIndex as it
     * stands. Both paths clear the map overlays before the request, and showProducts rebuilds
     * them.
     */
    protected void loadData( boolean refresh ){
        if( refresh ){
            pageIndex = 1;
            // The host must be a ProductFilterActivity. If it has already shown its content, its
            // own loading page is used and its flag reset; otherwise this fragment's loading
            // overlay is shown.
            if (((ProductFilterActivity)getActivity()).loaded) {
                ((ProductFilterActivity)getActivity()).loadingPage();
                ((ProductFilterActivity)getActivity()).loaded = false;
            }else {
                showState(PageState.LOADING);
            }
        }
        if(baiduMap != null){
            baiduMap.clear();
        }
        // Written into the shared map on every call, replacing the previous page's value.
        paramMap.put( "pageIndex" , pageIndex + "" );
        // The host must also implement PageLoadView; the cast here and in both callbacks depends
        // on it.
        ApiRequest request = new ApiRequest<FilterListBean>(
                (PageLoadView) getActivity(),
                searchUrl,
                paramMap,
                FilterListBean.class, new Response.Listener<FilterListBean>() {
            @Override
            public void onResponse(FilterListBean filterListObject) {
                handleResult(filterListObject);
            }
                // Does nothing once the activity is finishing. A null body shows the network
                // error, a missing product list or a count of 0 shows the empty state, and
                // anything else shows the list and passes the page to the subclass; the progress
                // dialog is dismissed in all three cases.
                public void handleResult(FilterListBean filterListObject) {
                    if (!getActivity().isFinishing()) {
                        if (filterListObject == null) {
                            products = null;
                            ((ProductFilterActivity)getActivity()).showPage();
                            showState(PageState.NET_ERROR);
                        } else if (filterListObject.getProduct() == null || filterListObject.getNum()==0) {
                            products = null;
                            if (mapMode == 1) {
                                CommonUtils.showMessage(getActivity(), "暂无查询结果");
                            }
                            ((ProductFilterActivity) getActivity()).showPage();
                            showState(PageState.EMPTY);
                        } else {
                            ((ProductFilterActivity)getActivity()).showPage();
                            showState( PageState.LIST );
                            onFilterListLoaded(filterListObject);
                        }
                        // Any exception from dismissing the progress dialog is logged and ignored,
                        // so the state set above stands.
                        try {
                            ((PageLoadView) getActivity()).dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure path: dismiss the dialog, restore the host page and show the error
                // layout with its refresh button; any exception, such as a null activity after the
                // fragment detaches, is logged and swallowed.
                try {
                    ((PageLoadView)getActivity()).dismissDialog();
                    ((ProductFilterActivity)getActivity()).showPage();
                    showState( PageState.NET_ERROR );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );

        // Queued on the app-wide Volley queue; both callbacks run on the main thread.
        GalsafenApplication.getInstance().getRequestQueue().add( request );
    }


    protected abstract void onFilterListLoaded(FilterListBean filterListObject);

    /**
     * LIST only hides the overlay container and shows the list, leaving the inner layouts as they
     * were. Each other state shows the container with exactly one inner layout and hides the
     * go-top button; EMPTY also redraws the filter chips.
     */
    protected void showState(PageState listState) {
        switch( listState ){
            case LIST:
                pageStatusLayout.setVisibility( View.GONE );
                listView.setVisibility( View.VISIBLE );
                break;
            case LOADING:
                pageStatusLayout.setVisibility( View.VISIBLE );
                listView.setVisibility( View.GONE );
                netErrorLayout.setVisibility( View.GONE );
                noDataLayout.setVisibility( View.GONE );
                loadingLayout.setVisibility( View.VISIBLE );
                goTopButton.setVisibility( View.GONE );
                break;
            case NET_ERROR:
                pageStatusLayout.setVisibility( View.VISIBLE );
                listView.setVisibility( View.GONE );
                netErrorLayout.setVisibility( View.VISIBLE );
                noDataLayout.setVisibility( View.GONE );
                loadingLayout.setVisibility( View.GONE );
                goTopButton.setVisibility( View.GONE );
                break;
            case EMPTY:
                pageStatusLayout.setVisibility( View.VISIBLE );
                listView.setVisibility( View.GONE );
                noDataLayout.setVisibility( View.VISIBLE );
                loadingLayout.setVisibility( View.GONE );
                netErrorLayout.setVisibility( View.GONE );
                goTopButton.setVisibility( View.GONE );
                refreshFilterTags();
                break;
        }
    }

    /**
     * With no active filters, shows the plain empty message and hides the chip area. Otherwise
     * shows a hint and one chip per filter in order; tapping a chip calls the subclass hook that
     * undoes that filter, then drops every entry whose text matches the tapped chip.
     */
    protected void refreshFilterTags() {
        TextView label = null;
        if( selectedFilters.size() == 0 ){
            warnText.setText( getActivity().getResources().getString( R.string.page_empty ) );
            filterTextLayout.setVisibility( View.GONE );
        }else{
            warnText.setText( "无结果，请试着点选删除筛选条件" );
            filterTextLayout.setVisibility( View.VISIBLE );
            deleteFilterText1.setVisibility( View.GONE );
            deleteFilterText2.setVisibility( View.GONE );
            deleteFilterText3.setVisibility( View.GONE );
            deleteFilterText4.setVisibility( View.GONE );
            deleteFilterText5.setVisibility( View.GONE );
            deleteFilterText6.setVisibility( View.GONE );
            for( int i = 0 ; i < selectedFilters.size() ; i ++ ){
                switch( i ){
                    case 0:
                        label = deleteFilterText1;
                        label.setVisibility( View.VISIBLE );
                        label.setText( selectedFilters.get( i ).getText() );
                        break;
                    case 1:
                        label = deleteFilterText2;
                        label.setVisibility( View.VISIBLE );
                        label.setText( selectedFilters.get( i ).getText() );
                        break;
                    case 2:
                        label = deleteFilterText3;
                        label.setVisibility( View.VISIBLE );
                        label.setText( selectedFilters.get( i ).getText() );
                        break;
                    case 3:
                        label = deleteFilterText4;
                        label.setVisibility( View.VISIBLE );
                        label.setText( selectedFilters.get( i ).getText() );
                        break;
                    case 4:
                        label = deleteFilterText5;
                        label.setVisibility( View.VISIBLE );
                        label.setText( selectedFilters.get( i ).getText() );
                        break;
                    case 5:
                        label = deleteFilterText6;
                        label.setVisibility( View.VISIBLE );
                        label.setText( selectedFilters.get( i ).getText() );
                        break;
                }
                // Final copies captured by the click listener: index picks the filter, tv is the
                // chip that was tapped.
                final int index = i;

                final TextView tv = label;
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch( selectedFilters.get( index ).getTabType() ){
                            case 0:
                                onFilterTabSelected(
                                        selectedFilters.get( index ).getTabPosition(),
                                        0 );
                                break;
                            case 1:
                                onFilterItemSelected(
                                        selectedFilters.get( index ).getTabPosition(),
                                        -1,
                                        0 );
                                break;
                            case 2:
                                onFilterPositionChanged(
                                        selectedFilters.get( index ).getTabPosition(),
                                        selectedFilters.get( index ).getLinePosition1() );
                                break;
                            case 3:
                                if (selectedFilters.get(index).getType().equals("price")) {
                                    onFilterValueChanged("price", "0-9999");
                                } else if (selectedFilters.get(index).getType().equals("level")) {
                                    onFilterValueChanged("level", "");
                                }
                                break;
                        }
                        // Walks backwards so a removal does not shift entries still to be checked.
                        // Matching is by chip text, so two filters sharing a label are both
                        // removed; the chips themselves are not redrawn here.
                        for( int i = selectedFilters.size() - 1 ; i >= 0 ; i -- ){
                            if( selectedFilters.get( i ).getText().equals( tv.getText() ) ){
                                selectedFilters.remove( i );
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the key's value in paramMap and records a single-choice tag for it. No request is
     * sent here or in applyMultiFilter; the caller must call loadData(true) for the change to
     * reach the results.
     */
    protected void applySingleFilter(String key, String value, String text, int type, int position ){
        removeFilter(key);
        paramMap.put(key, value );
        FilterSelectBean filter = new FilterSelectBean();
        for(int i=0;i<selectedFilters.size();i++) {
            if (selectedFilters.get(i).getType().equals( key ))
                selectedFilters.remove(i);
        }
        filter.setFilterSelect(key, text, type, position);
        selectedFilters.add(filter);
    }

    /**
     * Same flow as applySingleFilter, but the tag is built with setMultiFilterSelect.
     */
    protected void applyMultiFilter(String key, String value, String text, int type, int position ) {
        removeFilter(key);
        paramMap.put(key, value);
        FilterSelectBean filter = new FilterSelectBean();
        filter.setMultiFilterSelect(key, text, type, position);
        selectedFilters.add(filter);
    }

    /**
     * No-op hooks for subclasses. refreshFilterTags calls onFilterTabSelected,
     * onFilterItemSelected, onFilterPositionChanged and onFilterValueChanged when a chip is
     * tapped; onFilterRangeSelected is not called in this class.
     */
    protected void onFilterTabSelected(int tabPosition,int linePosition1){

    }

    protected void onFilterItemSelected(int tabPosition,int linePosition1,int linePosition2){

    }

    protected void onFilterRangeSelected( int tabPosition,int linePosition1, int[] price ){

    }


    protected void onFilterPositionChanged(int position, int type) {

    }


    protected void onFilterValueChanged(String key, String value) {

    }
    /**
     * Drops the key from paramMap and removes tag entries whose type equals the key.
     */
    protected void removeFilter( String key ){
        paramMap.remove(key);
        for(int i=0;i<selectedFilters.size();i++) {
            if (selectedFilters.get(i).getType().equals( key ))
                selectedFilters.remove(i);
        }
    }



    /**
     * Rebinds every view field from rootView on each onCreateView. A null listView marks the first
     * pass, so the spacer footer is added only once even though rootView is reused.
     */
    void initViews(){
        boolean firstInit = listView == null;
        listView=(PagingListView) rootView.findViewById(R.id.lv_product1);

        //这里增加一个占位用的FooterView用来容纳底部的加载条
        if (firstInit) {
            // 43 dp high, the same distance the filter bar slides in toggleFilterBar.
            View footer = new View( getActivity() );
            footer.setLayoutParams(
                    new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dpToPx(getActivity(), 43)));
            listView.addFooterView(footer);
        }
        targetButton = rootView.findViewById(R.id.iv_target);
        locationButton = rootView.findViewById(R.id.iv_location);
        pageStatusLayout = (FrameLayout) rootView.findViewById(R.id.rl_page_status);
        warnText = (TextView) rootView.findViewById(R.id.tv_warn);
        filterTextLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter_text);
        deleteFilterText1 = (TextView) rootView.findViewById(R.id.tv_del_filter1);
        deleteFilterText2 = (TextView) rootView.findViewById(R.id.tv_del_filter2);
        deleteFilterText3 = (TextView) rootView.findViewById(R.id.tv_del_filter3);
        deleteFilterText4 = (TextView) rootView.findViewById(R.id.tv_del_filter4);
        deleteFilterText5 = (TextView) rootView.findViewById(R.id.tv_del_filter5);
        deleteFilterText6 = (TextView) rootView.findViewById(R.id.tv_del_filter6);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_net_error);
        refreshButton = (TextView)rootView.findViewById(R.id.tv_refresh);
        filterBar = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        filterContainer1 = (RelativeLayout) rootView.findViewById(R.id.ll_filter1);
        filterContainer2 = (RelativeLayout) rootView.findViewById(R.id.ll_filter2);
        filterContainer3 = (RelativeLayout) rootView.findViewById(R.id.ll_filter3);
        filterContainer4 = (RelativeLayout) rootView.findViewById(R.id.ll_filter4);
        filterIcon1 = (ImageView) rootView.findViewById(R.id.iv_filter1);
        filterText1 =(TextView) rootView.findViewById(R.id.tv_filter1);
        filterIcon2 = (ImageView) rootView.findViewById(R.id.iv_filter2);
        filterText2 =(TextView) rootView.findViewById(R.id.tv_filter2);
        filterIcon3 = (ImageView) rootView.findViewById(R.id.iv_filter3);
        filterText3 =(TextView) rootView.findViewById(R.id.tv_filter3);
        filterText4 =(TextView) rootView.findViewById(R.id.tv_filter4);
        goTopButton = (ImageView) rootView.findViewById(R.id.iv_go_top);
        redPoint1 = (ImageView) rootView.findViewById(R.id.iv_red_point1);
        redPoint2 = (ImageView) rootView.findViewById(R.id.iv_red_point2);
        redPoint3 = (ImageView) rootView.findViewById(R.id.iv_red_point3);
        redPoint4 = (ImageView) rootView.findViewById(R.id.iv_red_point4);
        locationText = (TextView) rootView.findViewById(R.id.tv_filter_location);
    }
    /**
     * The list scroll listener drives the go-top button and the filter bar, the paging callback
     * fetches the next page, and the map buttons are wired only when nearbyButton is set.
     */
    private void setListeners(){
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Fling and touch scrolling mark a user scroll. Going idle clears the mark and
                // asks for the bar back; it reappears after a one-second delay.
                switch (scrollState) {
                    case SCROLL_STATE_FLING :
                        isScrollingFlag = true;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL :
                        isScrollingFlag = true;
                        break;
                    case SCROLL_STATE_IDLE :
                        isScrollingFlag = false;
                        toggleFilterBar(true);
                        if (listView.getFirstVisiblePosition() == 0) {
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible row 12 in list mode shows the button with a smooth
                // scroll; row 20 also sets showGoTop, so a tap jumps. Rows up to 10, or map mode,
                // hide it.
                if (firstVisibleItem > 10 && mapMode == 0) {
                    goTopButton.setVisibility( View.VISIBLE );
                    showGoTop = false;
                    if (firstVisibleItem > 15) {
                        showGoTop = true;
                    }
                }else {
                    goTopButton.setVisibility( View.GONE );
                }

                // The bar hides only when the first visible row grows during a user scroll; scroll
                // events with no user scroll in progress ask to show it.
                if (isScrollingFlag) {
                    if (firstVisibleItem > lastScrollY2) {
                        toggleFilterBar(false);
                    } else if (firstVisibleItem < lastScrollY2) {

                    }
                } else {
                    toggleFilterBar(true);
                }
                lastScrollY2 = firstVisibleItem;

            }
        });
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showGoTop) {
                    listView.setSelection(0);
                }else {
                    listView.smoothScrollToPosition(0);
                }
            }
        });

        listView.setPagingableListener(new PagingListView.Pagingable(){
            @Override
            public void onLoadMoreItems() {
                loadData(false);
            }
        });
        if (nearbyButton!=null) {
            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recenters on the last valid fix, or shows a location-failed message if no
                    // valid fix has arrived yet.
                    if (getLastLocation()==null) {
                        CommonUtils.showMessage(getActivity(),"定位失败");
                    }else {
                        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(getLastLocation().getLatitude(),getLastLocation().getLongitude()));
                        baiduMap.animateMapStatus(mapStatusUpdate);
                    }
                }
            });
            targetButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Recenters on centerPoint, set by moveMapTo or the
                                                    // nearby button; does nothing while it is null.
                                                    if (centerPoint != null) {
                                                        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(centerPoint);
                                                        baiduMap.animateMapStatus(mapStatusUpdate);
                                                    }
                                                }
                                            }
            );
            nearbyButton.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 搜索附近
                         */
                        @Override
                        public void onClick(View v) {
                            // Passes the center and the northeast corner of the visible area; the
                            // base onMapStatusChanged only stores the center in centerPoint.
                            onMapStatusChanged(
                                    baiduMap.getMapStatus().bound.getCenter(),
                                    baiduMap.getMapStatus().bound.northeast
                            );
                        }
                    }
            );
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog shown here is dismissed by both loadData callbacks.
                    if (allLoaded) {
                        CommonUtils.showMessage(getActivity(),"无更多数据");
                    }else {
                        ((PageLoadView)getActivity()).progressDialog();
                        loadData(false);
                    }
                }
            });
        }

    }


    /**
     * Showing waits one second on a background thread, then slides the bar up from 43 dp below;
     * hiding slides it down at once. Each branch checks the current visibility first, so repeated
     * hides do nothing.
     */
    private void toggleFilterBar(Boolean display ){
        if (display) {
            if ( filterBar.getVisibility() == View.GONE ) {
                new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // Views may only change on the main thread, so the reveal is posted
                        // through mainHandler rather than run on the sleeping thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                TranslateAnimation animation = new TranslateAnimation(0, 0, CommonUtils.dpToPx(getActivity(), 43), 0);
                                animation.setDuration(500);
                                filterBar.setAnimation(animation);
                                filterBar.setVisibility(View.VISIBLE);
                            }
                        });

                    };
                }.start();
            }
        }else{
            if ( filterBar.getVisibility() == View.VISIBLE ) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, CommonUtils.dpToPx(getActivity(), 43));
                animation.setDuration(500);
                filterBar.setAnimation(animation);
                filterBar.setVisibility( View.GONE );
            }
        }

    };

    /**
     * Base version stores only the center; the second point is left to overrides.
     */
    protected void onMapStatusChanged(LatLng latLng, LatLng latLng1) {
        centerPoint = latLng;
    }

    /**
     * type 1 to 4 picks the tab; any other value changes nothing. state 0 shows the tab's default
     * title with no red dot, and any other state shows text with the dot.
     */
    public void updateFilterText(int type, int state, String hightLightTitle, String text) {
        switch(type){
            case 1:
                filterText1.setText( state == 0 ? hightLightTitle : text );
                redPoint1.setVisibility( state == 0 ?
                        View.GONE :
                        View.VISIBLE );
                break;
            case 2:
                filterText2.setText( state == 0 ? hightLightTitle : text );
                redPoint2.setVisibility( state == 0 ?
                        View.GONE :
                        View.VISIBLE );
                break;
            case 3:
                filterText3.setText( state == 0 ? hightLightTitle : text );
                redPoint3.setVisibility( state == 0 ?
                        View.GONE :
                        View.VISIBLE );
                break;
            case 4:
                filterText4.setText( state == 0 ? hightLightTitle : text );
                redPoint4.setVisibility( state == 0 ?
                        View.GONE :
                        View.VISIBLE );
                break;
        }
    }

    /**
     * A range of {0, 0} means no choice: the default title and no dot. Otherwise the label is
     * maxPrice when the low end is 0, rangeNum when the high end is 0, and "rangeNum,maxPrice"
     * when both are set; for example {0, 300} shows maxPrice.
     */
    public void updateFilterTextRange(int type, int[] range, String hightLightTitle, String rangeNum, String maxPrice ) {
        Boolean isOpen = true;
        String range2 = "";
        if( range[ 0 ] == 0 && range[ 1 ] == 0 ){
            isOpen = true;
        }else{
            isOpen = false;
            if( range[ 0 ] == 0 ){
                if( range[ 1 ] == 0 ){
                }else{
                    range2 = maxPrice;
                }
            }else{
                if( range[ 1 ] == 0 ){
                    range2 = rangeNum;
                }else {
                    range2 = rangeNum + "," + maxPrice;
                }                }
        }
        switch(type){
            case 1:
                filterText1.setText( isOpen ? hightLightTitle : range2);
                redPoint1.setVisibility( isOpen ?
                        View.GONE :
                        View.VISIBLE );
                break;
            case 2:
                filterText2.setText( isOpen ? hightLightTitle : range2);
                redPoint2.setVisibility( isOpen ?
                        View.GONE :
                        View.VISIBLE );
                break;
            case 3:
                filterText3.setText( isOpen ? hightLightTitle : range2);
                redPoint3.setVisibility( isOpen ?
                        View.GONE :
                        View.VISIBLE );
                break;
            case 4:
                filterText4.setText( isOpen ? hightLightTitle : range2);
                redPoint4.setVisibility( isOpen ?
                        View.GONE :
                        View.VISIBLE );
                break;
        }
    }

    /**
     * Reads the share configuration; if reading it throws or yields null, nothing is shared. The
     * product kind picks the config entry and share title, and each share logs a stat event with
     * the keyword; routes choose by route_type between foreign, inland and general.
     */
    protected void shareList() {
        ShareEntity shareData = null;
        try {
            shareData = CommonUtils.getShareEntity(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(shareData!=null){
            switch (filterType){
                case SCENIC:
                    shareFilterPage(shareData.getScenic_list(), "景区门票推荐");
                    StatService.onEvent(getActivity(), "ScenicListShareClick", filterBean.getKeyword());
                    break;
                case SCENIC_HOTEL:
                    shareFilterPage(shareData.getScenic_hotel_list(), "景加酒推荐");
                    StatService.onEvent(getActivity(), "ScenicHotelListShareClick", filterBean.getKeyword());
                    break;
                case HOTEL:
                    shareFilterPage(shareData.getHotel_list(), "酒店推荐");
                    StatService.onEvent(getActivity(), "HotelListShareClick", filterBean.getKeyword());
                    break;
                case ROUTE:
                    //出境
                    if(  filterBean.getRoute_type() != null && filterBean.getRoute_type().equals("foreign") ){
                        shareFilterPage(shareData.getForeign_list(), "出境游推荐");
                        StatService.onEvent(getActivity(),"ForeignListShareClick", filterBean.getKeyword());
                        //国内
                    }else if(  filterBean.getRoute_type() != null && filterBean.getRoute_type().equals("inland")){
                        shareFilterPage(shareData.getInland_list(), "国内游推荐");
                        StatService.onEvent(getActivity(),"InlandListShareClick", filterBean.getKeyword());
                    }else{
                        shareFilterPage(shareData.getRoute_list(), "线路推荐");
                        StatService.onEvent(getActivity(),"RouteListShareClick", filterBean.getKeyword());
                    }
                    break;
                case PC:
                    shareFilterPage(shareData.getParent_child_list(), "亲子游推荐");
                    StatService.onEvent(getActivity(), "ParentChildListShareClick", filterBean.getKeyword());
                    break;
                case SELF_DRIVE:
                    shareFilterPage(shareData.getSelf_drive_list(), "自驾游推荐");
                    StatService.onEvent(getActivity(), "SelfDriveListShareClick", filterBean.getKeyword());
                    break;
            }
        }

    }

    /**
     * Fills "<{name}>" in the description with the keyword parameter, puts the URL-encoded filter
     * keyword into "{keyword}", then appends each listed parameter present in paramMap as
     * "&key=value" with the value as-is. Example: paramMap {price: "0-500", field: "distance",
     * order: "asc"} adds only "&price=0-500".
     */
    private void shareFilterPage(ShareEntity.ShareItemEntity entity, String title) {

        String description = entity.getDescription().replace("<{name}>", StringUtils.isEmpty(paramMap.get("keyword"))?"":paramMap.get("keyword"));
        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(filterBean.getKeyword() == null ? "" : filterBean.getKeyword(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = entity.getUrl().replace("{keyword}", encodeStr);
        url+=((paramMap.containsKey("is_xian"))?"&is_xian="+paramMap.get("is_xian"):"");
        url+=((paramMap.containsKey("destination"))?"&destination="+paramMap.get("destination"):"");
        url+=((paramMap.containsKey("hotel_brand"))?"&hotel_brand="+paramMap.get("hotel_brand"):"");
        url+=((paramMap.containsKey("subject"))?"&subject="+paramMap.get("subject"):"");
        url+=((paramMap.containsKey("play_day"))?"&play_day="+paramMap.get("play_day"):"");
        url+=((paramMap.containsKey("price"))?"&price="+paramMap.get("price"):"");
        url+=((paramMap.containsKey("level"))?"&level="+paramMap.get("level"):"");
        url+=((paramMap.containsKey("offered_nature"))?"&offered_nature="+paramMap.get("offered_nature"):"");
        url+=((paramMap.containsKey("is_self_drive"))?"&is_self_drive="+paramMap.get("is_self_drive"):"");
        url+=((paramMap.containsKey("local_info"))?"&local_info="+paramMap.get("local_info"):"");
        url+=((paramMap.containsKey("travel_type"))?"&travel_type="+paramMap.get("travel_type"):"");
        url+=((paramMap.containsKey("project_type"))?"&project_type="+paramMap.get("project_type"):"");
        url+=((paramMap.containsKey("self_drive_days"))?"&self_drive_days="+paramMap.get("self_drive_days"):"");
        url+=((paramMap.containsKey("city_code"))?"&city_code="+paramMap.get("city_code"):"");
        // A distance sort is not carried into the shared link; any other sort field goes with its
        // order.
        if (paramMap.containsKey("field") && !paramMap.get("field").equals("distance")) {
            url+="&field="+paramMap.get("field");
            url+="&order="+paramMap.get("order");
        }

        LogUtil.i("filter_url", url);
        ShareHelper.shareLink(getActivity(), entity.getImage(), description, title, url);
    }
    /**
     * Loads the map container and both animations on the first call, then swaps list and map with
     * grow and shrink animations and flips mapMode. The go-top button is hidden on entering map
     * mode and comes back through onScroll after returning to the list.
     */
    public void toggleMapView() {

        if(mapContainer== null){
            mapContainer = rootView.findViewById(R.id.lo_map);
            growAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_middle);
            shrinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink_to_middle);
        }
        if(mapMode == 0 ) {
            mapMode = 1;
            listView.setVisibility(View.GONE);
            listView.startAnimation(shrinkAnimation);
            mapContainer.setVisibility(View.VISIBLE);
            mapContainer.startAnimation(growAnimation);
            goTopButton.setVisibility(View.GONE);
        }else {
            mapMode = 0;
            mapContainer.setVisibility(View.GONE);
            mapContainer.startAnimation(shrinkAnimation);
            listView.setVisibility(View.VISIBLE);
            listView.startAnimation(growAnimation);

        }

    }
    /**
     * Called by a subclass to enable the map: sets the zoom by kind, finds the map views, centers
     * the map, starts location for hotels, hides the location button for scenic lists, and sets
     * the reverse-geocode and marker-click handlers.
     */
    protected void initMap() {
        if (filterType == FilterType.HOTEL) {
            zoomLevel = 16.0f;
        }else {
            zoomLevel = 12.0f;
        }
        mapView = (MapView) rootView.findViewById(R.id.mapview);
        nearbyButton =  rootView.findViewById(R.id.iv_nearby);
        loadMoreButton =  rootView.findViewById(R.id.iv_load_more);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        try {
            // Centering order: the filter's map string, else the app's last position, else a fixed
            // fallback point when that latitude is 0. Parse or move failures are logged and leave
            // the map unmoved.
            if(filterBean.getMapStr()==null){
                if(GalsafenApplication.getInstance().getLatitude()==0){
                    moveMapTo(new LatLng(34.265731,108.953528));
                }else {
                    moveMapTo(new LatLng(GalsafenApplication.getInstance().getLatitude(),GalsafenApplication.getInstance().getLontitude()));
                }
            }else{
            moveMapTo(CommonUtils.parseLatLng(filterBean.getMapStr()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(filterType == FilterType.HOTEL ){
            // Without coarse location permission a request is made instead, and
            // onLocationPermitted starts locating once it is granted.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, NewContants.REQUEST_CODE_LOCATION);
            }else {
                startLocation();
            }
        }
        if(filterType == FilterType.SCENIC ){
            locationButton.setVisibility(View.GONE);
        }
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A successful reverse geocode adds a labelled address marker at centerPoint and
                // updates locationText with the current-position prefix in locateMode 0 or the
                // destination prefix in locateMode 1.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (centerPoint != null) {
                        View view = inflater.inflate(
                                R.layout.layout_map_centry, mapView, false );
                        TextView title = (TextView) view.findViewById( R.id.tv_baidumap_title);
                        title.setText(result.getAddress() );
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromView( view );
                        MarkerOptions option = new MarkerOptions()
                                .position(centerPoint)
                                .icon(icon)
                                .zIndex(9)
                                .draggable(true);
                        baiduMap.addOverlay(option);
                        if (locateMode == 0) {
                            locationText.setText("当前位置:"+result.getAddress());
                        }else {
                            locationText.setText("目的地:"+result.getAddress());
                        }
                    }
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(geoListener);
        // Finds the clicked marker's index in markers, which matches its product index. Hotels go
        // straight to onHotelSelected; other kinds get an info window with title and price whose
        // tap calls onHotelSelected. Center markers are not in markers, so their clicks match
        // nothing; the click is always consumed.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (int i =0 ;i<markers.size();i++) {
                    if (marker == markers.get(i)) {
                        if (filterType == FilterType.HOTEL) {
                            onHotelSelected(i);
                        }else {
                            final int index = i;
                            //监听酒店跳转点击事件
                            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                                public void onInfoWindowClick() {
                                    onHotelSelected(index);
                                }
                            };
                            //信息详情页
                            View mapInfo = inflater.inflate(R.layout.layout_map_hotel_info,null);
                            TextView hotelName = (TextView)mapInfo.findViewById(R.id.tv_hotel_name);
                            if (!StringUtils.isEmpty(products.get(i).getTitle())) {
                                hotelName.setText(products.get(i).getTitle());
                            }
                            TextView hotelPrice = (TextView)mapInfo.findViewById(R.id.tv_hotel_price);
                            if (!StringUtils.isEmpty(products.get(i).getMin_price())) {
                                hotelPrice.setText("￥"+products.get(i).getMin_price());
                            }
                            LatLng ll = marker.getPosition();
                            // The info window is drawn 50 pixels above the marker's position.
                            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapInfo), ll, -50, listener);
                            baiduMap.showInfoWindow(mInfoWindow);
                        }
                    }
                }

                return true;
            }
        });

    }

    /**
     * Fixes use the map's bd09ll coordinate type and arrive every 10000 ms with GPS enabled; each
     * one goes to a new LocationReceiver.
     */
    private void startLocation() {
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Stores the list, clears markers and overlays, then adds the center marker: with a key, a
     * destination marker right away; otherwise an asynchronous reverse geocode of centerPoint.
     * Does nothing before initMap or for a null list.
     */
    protected void showProducts(final List<ProductList> list, String key) {
        products = list;
        if(baiduMap != null && list!=null){
            markers.clear();
            baiduMap.clear();
            if (!StringUtils.isEmpty(key)) {
                addDestinationMarker(key);
            }else if (centerPoint != null) {
                //获取坐标点所在的街道
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(centerPoint));
            }
            // Markers are built in a task posted to the main thread, so markers fills up after
            // this method returns; a marker click only matches entries already added by then.
            mainHandler.post(new Runnable(){
                @Override
                public void run() {
                    // If showProducts ran again before this task, products now points at a newer
                    // list and this task stops, so markers never mix entries from two lists.
                    if (list != products) {
                        return;
                    }
                    for( int i = 0 ; i < list.size() ; i ++ ){
                        if( !StringUtils.isEmpty(list.get(i).getMap()) && list.get(i).getMap().split("\\|").length > 1 ){
                            // Each map string is split on "|" as longitude then latitude, so
                            // "108.95|34.26" becomes LatLng(34.26, 108.95); entries with an empty
                            // or one-part map string get no marker.
                            String[] coordinates = list.get(i).getMap().split("\\|");

                            //景点定位图标
                            LatLng point = new LatLng(
                                    Double.parseDouble(coordinates[1]),
                                    Double.parseDouble(coordinates[0]));
                            BitmapDescriptor icon;
                            if (filterType == FilterType.HOTEL) {
                                View view1 = inflater.inflate(
                                        R.layout.layout_map_hotel_info, null);
                                TextView hotelName = (TextView) view1.findViewById(R.id.tv_hotel_name);
                                if (!StringUtils.isEmpty(list.get(i).getTitle())) {
                                    hotelName.setText(list.get(i).getTitle());
                                }
                                TextView hotelPrice = (TextView) view1.findViewById(R.id.tv_hotel_price);
                                if (!StringUtils.isEmpty(list.get(i).getMin_price())) {
                                    hotelPrice.setText("￥" + list.get(i).getMin_price());
                                }
                                icon = BitmapDescriptorFactory.fromView(view1);

                            }else {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.map_scenic);
                            }
                            MarkerOptions option = new MarkerOptions()
                                    .position(point)
                                    .icon(icon)
                                    .zIndex(9)
                                    .draggable(true);
                            markers.add((Marker) baiduMap.addOverlay(option));
                            icon.recycle();
                        }else {
                            // Placeholder that keeps marker indices aligned with product indices.
                            markers.add(null);
                        }
                    }

                };
            });

        }
    }
    protected String getCurrentKey(){
        return currentKey;
    }

    protected void setCurrentKey(String currentKey){
        this.currentKey = currentKey;
    }
    protected int getLocateMode(){
        return locateMode;
    }

    /**
     * Public so the host can switch between current-position and destination labelling.
     */
    public void setLocateMode(int locateMode) {
        this.locateMode = locateMode;
    }

    /**
     * Receives the product index of a tapped marker or info window; the base version does nothing.
     */
    protected void onHotelSelected(int index) {

    }


    /**
     * Ignores null. Otherwise makes the point the new centerPoint and animates to it at zoomLevel;
     * baiduMap must already be set by initMap.
     */
    protected void moveMapTo(LatLng latLng) throws Exception {
        if(latLng != null){
            this.centerPoint = latLng;
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng,zoomLevel);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

    }


    /**
     * Adds a labelled marker at centerPoint and always uses the destination prefix for the label,
     * whatever locateMode holds; does nothing while centerPoint is null.
     */
    protected void addDestinationMarker( String destination ){
        if( centerPoint != null ){
            View view = inflater.inflate(
                    R.layout.layout_map_centry, mapView, false );
            TextView title = (TextView) view.findViewById( R.id.tv_baidumap_title);
            title.setText( destination );
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView( view );
            MarkerOptions option = new MarkerOptions()
                    .position(centerPoint)
                    .icon(icon)
                    .zIndex(9)
                    .draggable(true);
            baiduMap.addOverlay(option);
            locationText.setText("目的地:"+destination);
        }
    }

    /**
     * Zooms to fixed levels, 13.5 or 12, rather than stepping; does nothing before initMap.
     */
    protected void zoomMap(boolean isPlus) {
        if (baiduMap!=null) {
            if (isPlus) {
                mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13.5f);
            }else {
                mapStatusUpdate = MapStatusUpdateFactory.zoomTo(12.0f);
            }
            baiduMap.animateMapStatus(mapStatusUpdate);

        }
    }


    /**
     * The map view is resumed and paused together with the fragment once initMap has created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView!=null) {
            mapView.onResume();

        }

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onPause() {
        super.onPause();
        if (mapView!=null) {
            mapView.onPause();
        }

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Stops locating, destroys the geocoder and the map view, and nulls mapView so late fixes are
     * ignored by LocationReceiver. Then detaches rootView from its parent so onCreateView can
     * return it again.
     */
    @Override
    public void onDestroyView() {
        if (mapView!=null) {
            if (locationClient!=null) {
                locationClient.stop();
                baiduMap.setMyLocationEnabled(false);
            }
            if (geoCoder != null) {
                geoCoder.destroy();
            }
            mapView.onDestroy();
            mapView = null;
        }
        if (rootView != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        super.onDestroyView();

    }

    /**
     * Called through BaseFragment once location permission is granted.
     */
    @Override
    public void onLocationPermitted() {
        startLocation();
    }

    /**
     * Every fix updates the location dot and currentKey. Only GPS, network and offline fixes count
     * as valid: the first one may recenter the map in locateMode 0, and each becomes the last
     * location used by the location button.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView != null) {
                // map view 销毁后不在处理新接收的位置

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                setCurrentKey(location.getCity()+location.getDistrict()+location.getStreet());
                // Other location types leave lastLocation unchanged, so the location button keeps
                // the previous valid fix.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation|| location.getLocType() == BDLocation.TypeOffLineLocation) {
                    if (locateMode == 0 && firstLocate) {
                        firstLocate = false;
                        try {
                            moveMapTo(new LatLng(location.getLatitude(), location.getLongitude()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setLastLocation(location);
                }
                LogUtil.d("aaa", "location.getLatitude()--"
                        + location.getLatitude());
            }

        }

    }

    /**
     * Null until the first valid fix arrives.
     */
    private BDLocation getLastLocation() {
        return lastLocation;
    }

    private void setLastLocation(BDLocation location) {
        this.lastLocation = location;
    }
}
