/*
 * Shows a trip itinerary page in a WebView, and once the user has marked it as read, lets the
 * confirm button request a signing token for the order. onCreate reads the contract and order id
 * from the intent, then initViews loads the contract's schedule page and bindListeners wires the
 * two clicks. The boolean flag those clicks share decides whether confirming submits. A non-empty
 * token is handed to the contract SDK, the contract detail screen opens and this activity
 * finishes.
 */
package com.cn.galsafen.acitvity.route;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.ContractInfo;
import com.cn.jalnenex.fresh.TokenEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.sina.weibo.sdk.utils.LogUtil;
import com.yunhetong.sdk.YhtSdk;
import com.yunhetong.sdk.base.Token;
import com.yunhetong.sdk.fast.ContractDetailActivity;

import java.util.HashMap;

/**
 * 确认行程单
 */
public class ItineraryActivity extends BaseActivity {

    /**
     * Set to true only by tapping the see-itinerary image and never reset, so until that tap the
     * confirm button only shows a toast.
     */
    private boolean          itineraryRead;
    private ContractInfo     contractInfo;
    private WebView          webView;
    private ImageView        seeItineraryImage;
    private TextView         seeItineraryText;
    private View             ensureItineraryView;
    private String           orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_itinerary, "确认行程单");
        // Must be read before initViews, which dereferences contractInfo to get the schedule URL.
        contractInfo = getIntent().getParcelableExtra("contract");
        orderId = getIntent().getStringExtra("order_id");
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        seeItineraryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hiding the image makes this a one-time tap, and the pressed background shows
                // that confirming is now allowed.
                seeItineraryImage.setVisibility(View.GONE);
                seeItineraryText.setText(getResources().getString(R.string.seen_itinerary));
                ensureItineraryView.setBackgroundResource(R.drawable.zhifu_pressed);
                itineraryRead = true;
            }
        });

        ensureItineraryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itineraryRead) {
                    submitOrder();
                } else {
                    toast("请确认阅读行程单");
                }
            }
        });
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_itinerary);
        seeItineraryImage = (ImageView) findViewById(R.id.iv_see_itinerary);
        seeItineraryText = (TextView) findViewById(R.id.tv_see_itinerary);
        ensureItineraryView = findViewById(R.id.ensure_itinerary);

        // JavaScript is enabled so the schedule page can run its scripts; zoom is available by
        // gesture with the on-screen buttons hidden.
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(contractInfo.getSchedule_show_url());
        LogUtil.d("aaa", contractInfo.getSchedule_show_url());
    }
    protected void submitOrder() {
        HashMap<String,String> params = new HashMap<String, String>();
        // orderId comes from the "order_id" extra and is sent as it is, even if that extra was
        // absent.
        params.put("order_id",orderId);
        params.put("user_id",GalsafenApplication.getInstance().getUserId_2());
        ApiRequest request = new ApiRequest<TokenEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, NewContants.URL_PAY_TOKEN,
                params, TokenEntity.class, new Response.Listener<TokenEntity>() {

            @Override
            public void onResponse(TokenEntity response) {
                //选择签署合同的入口
                handleToken(response);
            }

            // An empty token does nothing: there is no navigation, no finish and no message, so
            // the user stays on this screen.
            public void handleToken(final TokenEntity tokenEntity) {
                if(!StringUtils.isEmpty(tokenEntity.getToken())){

                    final Application application = ItineraryActivity.this.getApplication();
                    // The listener sets the same token again whenever the SDK asks for one, while
                    // the call right after initialisation sets it immediately.
                    YhtSdk.getInstance().initYhtSdk(application, new Token.TokenListener() {
                        @Override
                        public void onToken() {
                            // SDK 请求 token 时重新设置
                            String tk = tokenEntity.getToken();
                            YhtSdk.getInstance().setToken(tk);
                        }
                    });
                    YhtSdk.getInstance().setToken(tokenEntity.getToken());

                    // The contract id is turned into a string for the SDK. Finishing right after
                    // the launch means pressing back will not return to this screen.
                    ContractDetailActivity.gotoContractDetailActForResult(ItineraryActivity.this,String.valueOf(contractInfo.getContract_id()));
                    defaultFinish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the flag stays set, so pressing confirm again retries the
                // submission.
                showVolleyErrorPage(error);
            }
        });
        // The request only runs once it is added to the application's shared queue.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }
}
