/*
 * Builds a full-width bottom dialog with two gender options, tracks the highlighted one in isMale,
 * and on confirm posts it with the current user's token to the profile change endpoint. Only a
 * success status reports the new value to the callback and closes the dialog; a null result or
 * network error shows a failure message and leaves it open. The context must also be a
 * PageLoadView, since the request takes it as one.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.base.TextCallback;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.caldedor.R;

import java.util.HashMap;

/**
 * Bottom sheet that picks the user's gender, "男" or "女", on the same layout as GenderDialog, and
 * saves it to the server (URL_CHANGE, as BirthdayDialog saves the birthday) when the user confirms, then reports it
 * through TextCallback.
 */
public class GenderDialog2 extends Dialog {
    private static final String MALE = "男";
    private static final String FEMALE = "女";
    private Context context;
    private TextCallback listener;
    private TextView maleView;
    private TextView femaleView;
    /**
     * Mirrors the highlighted option; highlight is the only place it is set.
     */
    private boolean isMale;

    public GenderDialog2(Context context, String currentChoice, TextCallback listener) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.layout_old);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(p);

        maleView = (TextView) findViewById(R.id.tv_male);
        femaleView = (TextView) findViewById(R.id.tv_female);
        maleView.setText(MALE);
        femaleView.setText(FEMALE);
        // Any current choice other than the female label, including null or empty, starts on the
        // male option.
        highlight(!FEMALE.equals(currentChoice));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the highlighted option, not currentChoice, so confirming without a tap
                // saves the starting selection.
                submit(isMale ? MALE : FEMALE);
            }
        });
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlight(true);
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlight(false);
            }
        });
    }

    private void submit(final String gender) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gender", gender);
        // The token sent is the current user id from the application.
        params.put("token", GalsafenApplication.getInstance().getCurrentUserId());
        // The context is cast to PageLoadView here, so a context that is not one fails on confirm
        // with a ClassCastException.
        ApiRequest<BaseEntity> request = new ApiRequest<>((PageLoadView) context, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.TOAST_AND_BASE, NewContants.URL_CHANGE, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity result) {
                if (result == null) {
                    CommonUtils.showMessage(context, "保存失败");
                } else if (result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                    // The callback runs before dismiss, with the same label that was sent.
                    listener.onText(gender);
                    dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.showMessage(context, "保存失败");
            }
        });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * The chosen option gets 24sp text, the used colour and the border; the other drops to 22sp and
     * the gred colour.
     */
    private void highlight(boolean male) {
        isMale = male;
        // Both views are restyled on every call, so repeated taps on one option change nothing.
        TextView chosen = male ? maleView : femaleView;
        TextView other = male ? femaleView : maleView;
        other.setTextSize(22);
        other.setTextColor(context.getResources().getColor(R.color.gred));
        other.setBackgroundColor(Color.TRANSPARENT);
        chosen.setTextSize(24);
        chosen.setTextColor(context.getResources().getColor(R.color.used));
        chosen.setBackgroundResource(R.drawable.layout_biankuang);
    }
}
