/*
 * Shows a coupon popup in one of two forms, chosen by the constructor; both fill the same views
 * through initViews. The CouponStatus form picks a claim endpoint from the entry's type. Its
 * button may send the user to log in, open the entry's url, or call requestCoupon with the claim
 * or skip flag, and its close button reports a skip except for activity coupons. The
 * RigistCouponEntity form only sends the user to phone verification.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.CouponStatus;
import com.cn.jalnenex.fresh.RigistCouponEntity;
import com.cn.galsafen.acitvity.BaseAllActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.myGalsafen.VerifyPhoneActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;

import java.util.HashMap;

public class CouponClaimDialog extends Dialog {

    private View closeView;
    private Button actionButton;
    private ImageView imageView;
    private TextView titleView;

    private Context context;
    /**
     * These are sent as the coupon parameter; the response handler checks for the literal 1, which
     * equals claimFlag.
     */
    private final int claimFlag = 1, skipFlag = 0;
    /**
     * Stays empty unless the type is one of the four known values, and any request then goes to
     * this URL.
     */
    private String couponUrl = "";
    private CouponStatus.DataEntity couponData;

    public CouponClaimDialog(final Context context, final CouponStatus.DataEntity data) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.couponData = data;
        // initViews sets the content view and finds the widgets, so it must run before titleView,
        // imageView or actionButton are used.
        initViews();
        if (!StringUtils.isEmpty(data.getTitle())) {
            titleView.setText(data.getTitle());
        }

        if (!StringUtils.isEmpty(data.getBg_img()))
            Glide.with(context).load(data.getBg_img())
                    .transform(new GlideRoundTransform(context, 8))
                    .crossFade().into(imageView);
        final String type = data.getType();
        // The type is dereferenced here and inside the listeners, so the entry must carry a type.
        if (type.equals("register")) {
            couponUrl = NewContants.URL_GET_REGISTE_COUPON;
        } else if (type.equals("direction")) {
            actionButton.setText("确定");
            couponUrl = NewContants.URL_GET_DIRECTION_COUPON;
        } else if (type.equals("activity")) {
            couponUrl = NewContants.URL_GET_ACTIVITE_COUPON;
        } else if (type.equals("upgrade")) {
            couponUrl = NewContants.URL_GET_UPGRADE_COUPON;
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity coupons need a logged-in user; with no user id, the context is cast to
                // BaseAllActivity to start login, and the dialog stays open.
                if (type.equals("activity") && StringUtils.isEmpty(GalsafenApplication.getInstance().getCurrentUserId())) {
                    BaseAllActivity root = (BaseAllActivity) context;
                    root.toLogin(false);
                } else {
                    // A url in the entry takes priority over claiming: the page opens in
                    // NewShoplimintedActivity and no request is sent.
                    if (!StringUtils.isEmpty(data.getUrl())) {
                        Intent intent = new Intent(context, NewShoplimintedActivity.class);
                        intent.putExtra("url", data.getUrl());
                        context.startActivity(intent);
                        dismiss();
                    } else {
                        // Types other than direction send the claim flag and wait for the response
                        // to close the dialog. The direction type sends the skip flag and closes
                        // at once, because responses to skip requests are ignored.
                        if (!type.equals("direction")) {
                            requestCoupon(claimFlag);
                        } else {
                            requestCoupon(skipFlag);
                            dismiss();
                        }
                    }
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a non-activity coupon still tells the server it was skipped; closing an
                // activity coupon sends nothing.
                dismiss();
                if (!type.equals("activity")) {
                    requestCoupon(skipFlag);
                }
            }
        });
    }

    /**
     * This form leaves couponData null and couponUrl empty, and none of its listeners calls
     * requestCoupon.
     */
    public CouponClaimDialog(final Context context, RigistCouponEntity.DataBean data) {
        super(context, R.style.dialogStyle);
        this.context = context;
        initViews();
        if (!StringUtils.isEmpty(data.getTitle())) {
            titleView.setText(data.getTitle());
        }

        if (!StringUtils.isEmpty(data.getBg_img()))
            Glide.with(context).load(data.getBg_img()).transform(new GlideRoundTransform(context, 8)).crossFade().into(imageView);
        actionButton.setText("立即领取");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VerifyPhoneActivity.class));
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initViews() {
        setContentView(R.layout.dialog_coupon_statu);
        closeView = findViewById(R.id.lo_close);
        actionButton = (Button) findViewById(R.id.btn_get);
        titleView = (TextView) findViewById(R.id.tv_title);
        imageView = (ImageView) findViewById(R.id.iv_hongban);
    }

    /**
     * Sends the request with no loading view and no toast mode beyond the base one. The response
     * acts only for the claim flag: success closes the dialog with a congratulation message, and
     * any other result closes it and shows the server message when there is one. Responses to skip
     * requests and network errors are ignored.
     */
    private void requestCoupon(final int couponType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getCurrentUserId());
        params.put("coupon", couponType + "");
        params.put("version", GalsafenApplication.getInstance().getVersionId() + "");


        ApiRequest request = new ApiRequest<>(null, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.BASE_ONLY, couponUrl, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity result) {
                handleEntity(result);
            }

            public void handleEntity(BaseEntity result) {
                if (result != null && couponType == 1 && result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                    dismiss();
                    CommonUtils.showMessage(context, "恭喜领取成功");
                } else if (couponType == 1) {
                    dismiss();
                    if (result != null) {
                        CommonUtils.showMessage(context, result.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }
}
