/*
 * Shows a full-width bottom dialog that lists coupon groups through CouponGroupAdapter. Before
 * binding, the constructor's list is filtered so that groups with no coupons are dropped and the
 * scan stops at a non-empty group at index 3. The close view only dismisses.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.cn.jalnenex.fresh.CouponGroupBean;
import com.cn.galsafen.adapter.CouponGroupAdapter;
import com.cn.caldedor.R;

import java.util.ArrayList;

public class CouponListDialog extends Dialog {
    private Context context;
    private ArrayList<CouponGroupBean> coupons;

    public CouponListDialog(Context context, ArrayList<CouponGroupBean> coupons) {
        super(context, R.style.dialogStyle);
        // The content view is set first so that findViewById in initViews finds the list and close
        // views.
        setContentView(R.layout.dialog_coupon);
        this.context = context;
        this.coupons = coupons;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

        WindowManager windowmanager = window.getWindowManager();
        Display display = windowmanager.getDefaultDisplay();

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);

        initViews();
    }

    private void initViews() {
        View closeView = findViewById(R.id.lo_close);
        ListView listView = (ListView) findViewById(R.id.list);
        ArrayList<CouponGroupBean> temp = new ArrayList<>();
        // only non-empty groups before index 3 are shown
        for (int i = 0; i < coupons.size(); i++) {
            // Empty or null groups are skipped before the index check, so the stop applies only
            // when the group at index 3 has coupons. For example, with groups 0 empty, 1 and 2
            // full, and 3 full, groups 1 and 2 are shown; if group 3 were empty, a full group 4
            // would still be added.
            if (coupons.get(i).getGroup_list() == null || coupons.get(i).getGroup_list().size() == 0) {
                continue;
            } else {
                if (i == 3) {
                    break;
                } else {
                    temp.add(coupons.get(i));
                }
            }
        }
        CouponGroupAdapter adapter = new CouponGroupAdapter(context, temp, R.layout.coupon_group_item, 0);
        listView.setAdapter(adapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
