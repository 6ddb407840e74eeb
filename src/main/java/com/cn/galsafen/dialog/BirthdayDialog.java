/*
 * Shows a bottom-sheet date picker for the user's birthday and keeps the choice as a yyyy-MM-dd
 * string in selectedDate. On confirm, an unchanged date is reported straight to the callback. A
 * changed date is first posted to the server through a Volley ApiRequest, and the callback runs
 * only when the server returns the success status.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.base.TextCallback;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class BirthdayDialog extends Dialog {
    private Context context;
    private TextCallback listener;
    private String initialDate;
    private DatePicker datePicker;
    /**
     * Holds the date as year-month-day with a two-digit month and day; it is set from the initial
     * date or today in initViews and then changed by the picker listener.
     */
    private String selectedDate = "";
    private View cancelView, ensureView;

    public BirthdayDialog(Context context, String initialDate, TextCallback listener) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.listener = listener;
        this.initialDate = initialDate;
        setContentView(R.layout.layout_birthday_change);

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
        cancelView = findViewById(R.id.tv_cancel);
        ensureView = findViewById(R.id.tv_ensure);
        datePicker = (DatePicker) findViewById(R.id.dp_birthday);
        Calendar calendar = Calendar.getInstance();
        // If parsing the initial date throws, the exception is printed, the calendar keeps the
        // current time and selectedDate keeps its field initializer until the user changes the
        // picker.
        try {
            if (!StringUtils.isEmpty(initialDate)) {
                calendar.setTime(CommonUtils.parseDate(initialDate));
                selectedDate = initialDate;
            } else {
                calendar.setTimeInMillis(System.currentTimeMillis());
                selectedDate = CommonUtils.formatDate(new Date(System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The picker is limited to dates from 1900-01-01 to now; both bounds are set before init
        // supplies the starting year, month and day.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(CommonUtils.parseDateToMillis("1900-01-01"));
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LogUtil.d("aaa", year + "-" + monthOfYear + "-" + dayOfMonth);
                // DatePicker months are zero-based, so monthOfYear 8 (September) becomes "09" and
                // 9 becomes "10"; days below 10 are also padded, so year 2000, month 0 and day 5
                // give "2000-01-05".
                String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : monthOfYear + 1 + "";
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                selectedDate = year + "-" + month + "-" + day;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // An unchanged date sends no request; the callback runs and the dialog closes at once.
        if (selectedDate.equals(initialDate)) {
            CommonUtils.showMessage(context, "完成");
            listener.onText(selectedDate);
            dismiss();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("birthday", selectedDate);
            // The current user id is sent under the token key.
            params.put("token", GalsafenApplication.getInstance().getCurrentUserId());

            // The context is cast to PageLoadView for the loading-dialog mode, so this dialog must
            // be opened from a context that implements that interface, or the cast throws.
            ApiRequest request = new ApiRequest<>((PageLoadView) context, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.TOAST_AND_BASE, NewContants.URL_CHANGE, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity result) {
                    handleEntity(result);
                }

                public void handleEntity(BaseEntity result) {
                    if (result == null) {
                        CommonUtils.showMessage(context, "保存失败");
                    } else {
                        // Only a success status saves the date: the callback runs and the dialog
                        // closes. Any other status shows the server's message and leaves the
                        // dialog open so the user can try again.
                        if (result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                            CommonUtils.showMessage(context, "保存成功");
                            listener.onText(selectedDate);
                            dismiss();
                        } else {
                            CommonUtils.showMessage(context, result.getMessage());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog stays open after the message is shown.
                    CommonUtils.showMessage(context, "保存失败");
                }
            });
            GalsafenApplication.getInstance().getRequestQueue().add(request);
        }
    }
}
