/*
 * Shows the details of a scenic-plus-hotel product. onCreate reads the product id from the intent,
 * sets up the pull-to-zoom list and requests the product through the application's shared Volley
 * queue. A successful reply reaches showDetail, which fills the header image, picture count, title
 * line and adapter, and makes the header open a gallery of every image. hotelShow and imageUrls
 * are only filled after a load succeeds, and ShareClick depends on them. retryLoading sends the
 * same request again.
 */
package com.cn.galsafen.acitvity.scenicHotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cn.ixvetec.ShareHelper;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ScenicHotelShow;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.BaseInfoActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.adapter.ScenicHotelAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.PullToZoomListView;
import com.cn.prirarel.imageshow.ActivityShowImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 景加酒，产品详情界面
 */

public class ScenicHotelInfoActivity extends BaseInfoActivity {
    /**
     * Assigned by showDetail only when the product has a name; it stays null before that, and
     * ShareClick checks for this before sharing.
     */
    ScenicHotelShow hotelShow;
    /**
     * Holds every image URL of the product in server order and is handed to the gallery when the
     * header is clicked.
     */
    private ArrayList<String> imageUrls;
    PullToZoomListView listView;
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_info, "出游详情");
        // Sent as product_id in the request, and reused for the adapter and for the share link.
        productId = getIntent().getStringExtra("id");
        setContentMarginTop(0);
        showMoreIcon();
        // Must run before loadDetail, because showDetail and the height callback both use
        // listView.
        initListView();
        loadDetail();

    }

    private void initListView() {
        listView = (PullToZoomListView) findViewById(R.id.list);
        // On each height report, the title's transparency is updated with the current favourite
        // state and any open more-popup is closed.
        listView.setOnGetHeightListener(new PullToZoomListView.HeightListener() {
            @Override
            @SuppressLint("NewApi")
            public void getHeight(int height) {
                showTransparentTitle(height, isFavorite);

                if (morePopup != null) {
                    morePopup.dismiss();
                }
            }
        });
    }

    /**
     * A null body shows a "no product info" toast and finishes the activity. A network error shows
     * the load-error page, whose retry calls this method again.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);

        ApiRequest request = new ApiRequest<>(this, ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE, NewContants.SCENIC_HOTEL_SHOW, params, ScenicHotelShow.class, new Response.Listener<ScenicHotelShow>() {
            @Override
            public void onResponse(ScenicHotelShow homeGet) {
                onShowLoaded(homeGet);

            }

            public void onShowLoaded(ScenicHotelShow scenicHotelShow) {
                if (scenicHotelShow != null) {
                    showDetail(scenicHotelShow);
                } else {
                    toast("暂无产品信息");
                    defaultFinish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    private void showDetail(ScenicHotelShow detail) {

        // The reply can arrive after the activity has started finishing; in that case all UI work
        // is skipped.
        if (!isFinishing()) {
            // A product without a name is treated as missing, so the activity toasts and closes.
            if (detail.getScenic_hotel_name()==null){
                toastAndFinish("暂无景加酒信息");
                return;
            }

            // Stores the name in this activity's own intent under product_name, so later readers
            // of that intent can see it.
            getIntent().putExtra("product_name", detail.getScenic_hotel_name());

            this.hotelShow=detail;
            // Rebuilt on every load, so a retry never appends duplicate URLs.
            this.imageUrls = new ArrayList<>();
            // The first image becomes the header, with a placeholder and a crossfade, and its URL
            // is kept as the header's tag. For example, three images give a picture count of "3".
            if (hotelShow.getImages().size() != 0) {
                String url = hotelShow.getImages().get(0).getUrl();
                getRequestManager().load(url).placeholder(R.drawable.detail_moren).crossFade().into(new GlideDrawableImageViewTarget(listView.getHeaderView()));
                listView.getHeaderView().setTag(url);
                for (int i = 0; i < hotelShow.getImages().size(); i++) {
                    imageUrls.add(hotelShow.getImages().get(i).getUrl());
                }
                listView.setPicNum("" + imageUrls.size());
            }

            // A null or empty product list reveals the not-open notice, but the adapter is still
            // attached below.
            if (hotelShow.getProduct_list()==null||hotelShow.getProduct_list().size()==0){
                TextView  tv_info_not_open=(TextView)findViewById(R.id.tv_info_not_open);
                tv_info_not_open.setVisibility(View.VISIBLE);
            }


            ScenicHotelAdapter adapter=new ScenicHotelAdapter(this, productId,hotelShow);
            listView.setAdapter(adapter);
            listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!isFinishing()) {
                // For example, code A12 with a play_day of 2 gives "产品编号：A12    行程：2天".
                listView.setTitle("产品编号：" + this.hotelShow.getProduction_code()+"    "+"行程："+hotelShow.getPlay_day()+"天");
                listView.getHeaderView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScenicHotelInfoActivity.this, ActivityShowImage.class);
                        intent.putStringArrayListExtra("images", imageUrls);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void retryLoading() {
        loadDetail();
    }


    @Override
    protected void ShareClick() {
        // Sharing needs a loaded product and a header image already drawn. A failure while reading
        // the share settings is printed and the click is ignored.
        if (hotelShow != null && listView.getHeaderView().getDrawable() != null) {
            ShareEntity shareEntity = null;
            try {
                shareEntity = CommonUtils.getShareEntity(this);
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (shareEntity != null) {
                // Fills the templates: "<{name}>" becomes the product name and "{id}" becomes
                // productId. For example, "show/{id}" with id 88 becomes "show/88".
                String description = shareEntity.getScenic_hotel_show().getDescription().replace("<{name}>", this.hotelShow.getScenic_hotel_name());
                String url = shareEntity.getScenic_hotel_show().getUrl().replace("{id}", productId + "");

                // Logs a statistics event named ticketPubInfoShareClick, labelled with the product
                // name, before the link is shared.
                StatService.onEvent(ScenicHotelInfoActivity.this, "ticketPubInfoShareClick", this.hotelShow.getScenic_hotel_name());
                ShareHelper.shareLink(this, hotelShow.getImages().get(0).getUrl(), this.hotelShow.getScenic_hotel_name(), description, url);
            }
        }
    }


}
