/*
 * Builds a centred dialog of fixed size that lists the given coupons with CouponAdapter on the
 * coupon_item row layout; tapping the OK text closes it.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.galsafen.adapter.CouponAdapter;
import com.cn.caldedor.R;

import java.util.ArrayList;

/**
 * Shows the coupons a new user received on registering, in the coupon list's row style, and closes
 * on "知道了".
 */
public class CouponDialog extends Dialog {

    public CouponDialog(Context context, ArrayList<CouponEntity> coupons) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_register_coupon);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes 9/10 of the display width and 2/3 of its height; a 1080 by 1920 display
        // gives 972 by 1280 pixels.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        lp.height = window.getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        window.setAttributes(lp);

        ListView listView = (ListView) findViewById(R.id.lv_register_coupon);
        // The list is backed by the coupon list passed in.
        listView.setAdapter(new CouponAdapter(context, coupons, R.layout.coupon_item, 0));
        findViewById(R.id.tv_register_coupon_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
