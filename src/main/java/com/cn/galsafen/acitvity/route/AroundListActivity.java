/*
 * Shows a two-tab screen of nearby trips with an image carousel on top. onCreate binds the views,
 * shows the share icon and then sends one Volley request for the listing. The response fills the
 * carousel and builds a pager adapter. Each of the adapter's two tabs hosts an AroundRouteFragment
 * built from one channel of the response. retryLoading repeats the same request, and the share
 * button reads a share entity and hands its nearby-recommendation fields to ShareHelper.
 */
package com.cn.galsafen.acitvity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.ixvetec.ShareHelper;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.AroundListEntity;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.ChannelSearchActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PagerSlidingTabStrip;
import com.cn.prirarel.SlideShow;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 周边游界面
 */
public class AroundListActivity extends BaseActivity {

    /**
     * Tab titles; the array length sets the pager to two pages, and index 0 and 1 line up with the
     * two cases in MyAdapter.getItem.
     */
    private String[] titles=new String[]{"周边出游","西安玩乐"};
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Both fragments are cached on the activity, created lazily by MyAdapter.getItem and returned
     * again on later calls for the same position.
     */
    private AroundRouteFragment playFragment;
    private AroundRouteFragment routeFragment;
    private DisplayMetrics displayMetrics;
    private SlideShow slideShow;
    private View advView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_aroundroute,"周边游");
        // initViews must run before loadData, because bindData writes into slideShow, viewPager
        // and tabStrip.
        initViews();
        showShareIcon();
        loadData();
    }
    @Override
    protected void retryLoading() {
        // Called from the base activity's error page; it simply resends the same listing request.
        loadData();
    }

    /**
     * 顶部导航栏分享回调方法
     */
    @Override
    protected void ShareClick() throws Exception {
        // If reading the share entity throws, the error is only printed and entity stays null, so
        // no share dialog opens.
        ShareEntity entity = null;
        try {
            entity = CommonUtils.getShareEntity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(entity!=null) {
            String description = entity.getAround_recommend_show().getDescription();
            String url = entity.getAround_recommend_show().getUrl();
            String image = entity.getAround_recommend_show().getImage();
            LogUtil.d("aaa","----------------"+image);
            ShareHelper.shareLink(this, image, description, "我发现了乐程周边游频道页，和我们一起周末玩出趣!", url);
        }
    }
    private void initViews(){
        displayMetrics =getResources().getDisplayMetrics();
        tabStrip =(PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager =(ViewPager) findViewById(R.id.pager);
        advView =findViewById(R.id.adv);

        // The banner height is scaled to 336/720 of the screen width, multiplied before the
        // integer division; for example, a width of 1080 gives 1080*336/720 = 504 px.
        WindowManager windowManager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display=windowManager.getDefaultDisplay();
        int screenWidth=display.getWidth();
        slideShow=new SlideShow(this,advView,R.drawable.main_moren,screenWidth*336/720);
        View search_layout = this.findViewById(R.id.search_layout);
        // Tapping the search bar opens the channel search screen with type "around".
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AroundListActivity.this, ChannelSearchActivity.class);
                intent.putExtra("type", "around");
                startActivity(intent);
            }
        });
    }

    private void loadData(){
        // Uses the state-page loading mode with no parameters; the listener and error listener
        // below decide between bound data, the no-data page and the error page.
        ApiRequest<AroundListEntity> request=new ApiRequest<AroundListEntity>(this,ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE , NewContants.AROUND_ADV, null,
                AroundListEntity.class, new Response.Listener<AroundListEntity>() {
            @Override
            public void onResponse(AroundListEntity aroundListEntity) {
                handleEntity(aroundListEntity);
            }
            public void handleEntity(AroundListEntity aroundListEntity){
                // A null parsed entity shows the no-data page instead of binding.
                if(aroundListEntity!=null){
                    bindData(aroundListEntity);
                }else{
                    showNoData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or parse error from Volley is handed to the base activity's error
                // page.
                showVolleyErrorPage(volleyError);
            }
        });
        // The request is queued on the application-wide request queue, so its callbacks arrive
        // later, after onCreate has returned.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void bindData(AroundListEntity aroundListEntity){
        // The carousel is only given images when the figure list is non-null and non-empty;
        // otherwise it stays as it was built in initViews.
        if(aroundListEntity.getFigure()!=null&& aroundListEntity.getFigure().size()>0){
            slideShow.showAdv(aroundListEntity.getFigure());
        }
        MyAdapter adapter=new MyAdapter(getSupportFragmentManager(),titles);
        // Reads the first two channel entries: entry 0 feeds the first tab and entry 1 the second.
        adapter.setChannelOne(aroundListEntity.getChannel().get(0));
        adapter.setChannelTwo(aroundListEntity.getChannel().get(1));
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }
    /**
     * Pager adapter with a fixed set of titles and one channel per tab; the setters must be called
     * before the pager asks for items.
     */
    public class MyAdapter extends FragmentPagerAdapter{
        String[] titles;
        AroundListEntity.ChannelEntity channelOne;
        AroundListEntity.ChannelEntity channelTwo;
        public MyAdapter(FragmentManager fm,String[] titles) {
            super(fm);
            this.titles=titles;
        }
        public void setChannelOne(AroundListEntity.ChannelEntity channel){
            this.channelOne=channel;
        }
        public void setChannelTwo(AroundListEntity.ChannelEntity channel){
            this.channelTwo=channel;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 returns the fragment of type "1" built from channelOne, and position 1
            // the fragment of type "2" built from channelTwo. Any other position returns null.
            // Each fragment is created only on the first call and reused after that.
            Fragment fragment=null;
            switch (position){
                case 0:
                    if(routeFragment==null){
                        routeFragment=AroundRouteFragment.newInstance("1",channelOne);
                    }
                    fragment=routeFragment;
                    break;
                case 1:
                    if(playFragment==null){
                        playFragment=AroundRouteFragment.newInstance("2",channelTwo);
                    }
                    fragment=playFragment;
                    break;
            }
            return fragment;
        }
    }


}
