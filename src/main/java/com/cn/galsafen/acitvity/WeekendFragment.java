/*
 * Presents a weekend home screen with a header image, a hot tab, a like tab and a list of entries.
 * It acts as the view for WeekendHomePresenter, which it creates with itself as the callback. A
 * pull-to-refresh frame calls presenter.loadWeekendHome, and the presenter answers through
 * showHome, showEmpty, showFavorites and showFavoriteState. Tab clicks ask the presenter to switch
 * lists and pass the result to the WeekendAdapter built in showHome, which the click handlers and
 * showFavorites share. The fragment also requests the phone-state permission and stores a device
 * id.
 */
package com.cn.galsafen.acitvity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.WeekendHome;
import com.cn.galsafen.adapter.WeekendAdapter;
import com.cn.galsafen.base.WeekendHomeView;
import com.cn.galsafen.order.WeekendHomePresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.RefreshHeader;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.ScrollListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class WeekendFragment extends Fragment implements WeekendHomeView {
    private ImageView topBgView;
    private ImageView hotIcon;
    private TextView hotText;
    private ImageView likeIcon;
    private TextView likeText;
    private LinearLayout hotLayout;
    private LinearLayout likeLayout;
    private PtrClassicFrameLayout refreshLayout;
    private ScrollView contentScroll;
    private ScrollListView listView;
    private TextView likeRefreshText;

    /**
     * Holds the tab mode read through isFavoriteMode and hands back the list to show each time the
     * tabs switch.
     */
    private WeekendHomePresenter presenter;
    /**
     * Assigned only in showHome; the tab handlers, item clicks and showFavorites all use it, so
     * they need a home load to have finished first.
     */
    private WeekendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekend, container, false);
        this.presenter = new WeekendHomePresenter(getActivity(), this);
        bindViews(view);
        checkPermission();
        return view;
    }

    private void checkPermission() {
        // The device id is saved here only when the permission is already granted; otherwise the
        // permission request is made instead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    NewContants.REQUEST_CODE_READ_PHONE_STATE);
        } else {
            CommonUtils.saveDeviceId(getActivity());
            setupViews();
        }
    }

    private void bindViews(View view) {
        topBgView = (ImageView) view.findViewById(R.id.iv_weekend_top_bg);
        hotIcon = (ImageView) view.findViewById(R.id.iv_weekend_hot);
        hotText = (TextView) view.findViewById(R.id.tv_weekend_hot);
        likeIcon = (ImageView) view.findViewById(R.id.iv_weekend_like);
        likeText = (TextView) view.findViewById(R.id.tv_weekend_like);
        hotLayout = (LinearLayout) view.findViewById(R.id.ll_weekend_hot);
        likeLayout = (LinearLayout) view.findViewById(R.id.ll_weekend_like);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_weekend);
        contentScroll = (ScrollView) view.findViewById(R.id.sv_weekend_content);
        listView = (ScrollListView) view.findViewById(R.id.lv_weekend);
        likeRefreshText = (TextView) view.findViewById(R.id.tv_like_refresh);
        setupViews();

    }

    private void setupViews() {
        RefreshHeader header = new RefreshHeader(getActivity());
        refreshLayout.setHeaderView(header.getView());
        refreshLayout.addPtrUIHandler(header);
        // Posting the first refresh 150 ms later lets it run after the PtrHandler below is
        // attached, so that refresh reaches onRefreshBegin and loads the home data.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 150);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadWeekendHome();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses contentScroll rather than the content argument, so a pull starts a refresh
                // only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentScroll, header);
            }
        });
        // Resistance 1.7 slows how far the header follows the finger, and a ratio of 1.2 means the
        // pull must pass 1.2 times the header height to trigger a refresh.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hot tab switches only when favorite mode is false; tapping it while already
                // active skips the switch but still reapplies the refresh-link visibility below.
                if (!presenter.isFavoriteMode()) {
                    StatService.onEvent(getActivity(), "weekend_hot_click", "pass");
                    hotIcon.setImageResource(R.drawable.weekend_hot_checked);
                    hotText.setTextColor(getActivity().getResources().getColor(R.color.used));
                    likeIcon.setImageResource(R.drawable.weekend_like_uncheck);
                    likeText.setTextColor(getActivity().getResources().getColor(R.color.gred));
                    List<WeekendHome.FavoriteEntity> favorites = presenter.switchFavoriteList();
                    // A null list from the presenter leaves the adapter's current entries in place
                    // while the tab styling still changes.
                    if (favorites != null) {
                        adapter.setFavorites(favorites);
                    }
                }
                // Read after the switch, so the like-refresh link follows the new mode; showHome
                // pairs favorite mode true with the hot list.
                showFavoriteState(presenter.isFavoriteMode());

            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the hot tab: switches only while favorite mode is true, which is when
                // the hot list is showing.
                if (presenter.isFavoriteMode()) {
                    StatService.onEvent(getActivity(), "weekend_like_click", "pass");
                    hotIcon.setImageResource(R.drawable.weekend_hot_uncheck);
                    hotText.setTextColor(getActivity().getResources().getColor(R.color.gred));
                    likeIcon.setImageResource(R.drawable.weenkend_like_checked);
                    likeText.setTextColor(getActivity().getResources().getColor(R.color.used));
                    List<WeekendHome.FavoriteEntity> favorites = presenter.switchFavoriteList();
                    if (favorites != null) {
                        adapter.setFavorites(favorites);
                    }
                }
                showFavoriteState(presenter.isFavoriteMode());

            }
        });
        likeRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is visible only while favorite mode is false, so this reload is offered
                // only on the like list.
                presenter.refreshFavorites();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter directly, both for the statistics label
                // (the entry's name) and for the "linkurl" extra.
                StatService.onEvent(getActivity(), "weekend_list_click", adapter.getFavorite(position).getName());
                Intent intent = new Intent(getActivity(), NewShoplimintedActivity.class);
                intent.putExtra("linkurl", adapter.getFavorite(position).getLinks());
                startActivity(intent);
            }
        });
        // Keeps the list from taking focus inside the scroll view.
        listView.setFocusable(false);
    }

    @Override
    public void showHome(WeekendHome weekendHome, boolean isHot) {
        // Ends the pull-to-refresh animation first, whether or not a header image follows.
        refreshLayout.refreshComplete();
        // With an empty head_url the current header image stays; otherwise Glide shows
        // weekend_top_bg until the download finishes, then cross-fades.
        if (!StringUtils.isEmpty(weekendHome.getHead_url())) {
            Glide.with(this).load(weekendHome.getHead_url()).placeholder(R.drawable.weekend_top_bg).crossFade().into(topBgView);
        }
        showFavoriteState(isHot);
        if (isHot) {
            hotIcon.setImageResource(R.drawable.weekend_hot_checked);
            hotText.setTextColor(getActivity().getResources().getColor(R.color.used));
            likeIcon.setImageResource(R.drawable.weekend_like_uncheck);
            likeText.setTextColor(getActivity().getResources().getColor(R.color.gred));
            // Each home load builds a new adapter from either the hot list or the favorite list,
            // replacing whatever list the tabs had switched to.
            adapter = new WeekendAdapter(getActivity(), weekendHome.getHot(), presenter);
        } else {
            hotIcon.setImageResource(R.drawable.weekend_hot_uncheck);
            hotText.setTextColor(getActivity().getResources().getColor(R.color.gred));
            likeIcon.setImageResource(R.drawable.weenkend_like_checked);
            likeText.setTextColor(getActivity().getResources().getColor(R.color.used));
            adapter = new WeekendAdapter(getActivity(), weekendHome.getFavorite(), presenter);
        }
        listView.setAdapter(adapter);
    }


    @Override
    public void showFavoriteState(boolean favoriteMode) {
        if (favoriteMode) {
            // INVISIBLE rather than GONE keeps the link's space in the layout while it is hidden.
            likeRefreshText.setVisibility(View.INVISIBLE);
        } else {
            likeRefreshText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        refreshLayout.refreshComplete();
        // Only ends the refresh and shows a message; the list and header keep whatever was last
        // shown.
        CommonUtils.showMessage(getActivity(), "网络异常，请稍后");
    }

    @Override
    public void showFavorites(ArrayList<WeekendHome.FavoriteEntity> favorites) {

        adapter.setFavorites(favorites);
        // Scrolls back to the top so the replaced list is seen from its first entry.
        contentScroll.smoothScrollTo(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CommonUtils.saveDeviceId(getActivity());
        setupViews();
    }

    public void scrollToTopAndRefresh() {
        // Scrolls to the top first, then starts a refresh that reloads the data through
        // onRefreshBegin.
        contentScroll.smoothScrollTo(0, 0);
        refreshLayout.autoRefresh();
    }
}
