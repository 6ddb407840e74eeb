/*
 * Base activity for order entry screens. It holds the contact name and phone fields, opens a
 * contact picker, and copies the picked person into the fields. It also positions a bottom popup
 * above the navigation bar. A content observer watches the "navigationbar_is_min" system setting
 * and re-shows an open popup whenever that setting changes. Subclasses must assign popup,
 * anchorLayout and verifyEdit, and must call initContactViews before the first pause.
 */
package com.cn.galsafen.acitvity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.NoticeEntity;
import com.cn.galsafen.base.ContactView;
import com.cn.galsafen.dialog.InfoDialog;
import com.cn.galsafen.acitvity.myGalsafen.AddPeopleActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class BaseWriteOrderActivity extends BaseActivity
        implements ContactView {

    protected PopupWindow popup;
    protected EditText nameEdit;
    protected EditText phoneEdit;
    protected EditText verifyEdit;
    protected LinearLayout anchorLayout;
    /**
     * Last value read from the "navigationbar_is_min" setting; both showPopup and the observer
     * write it, so each real change is handled once.
     */
    protected int navBarState;
    protected ContentObserver navBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The setting defaults to 0 when absent. Only a change from the stored value acts, and
            // an open popup is dismissed and shown again so that showPopup works out its bottom
            // offset anew.
            int state = android.provider.Settings.System.getInt(getContentResolver(), "navigationbar_is_min", 0);
            if (navBarState != state) {
                navBarState = state;
                LogUtil.d("test", "navigationBar切换");
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                    showPopup();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否有底下的返回键
        if (CommonUtils.hasNavigationBar(this)) {
            // The observer is registered only on devices with a navigation bar, while onDestroy
            // unregisters it in every case.
            getContentResolver()
                    .registerContentObserver(
                            android.provider.Settings.System
                                    .getUriFor("navigationbar_is_min"),
                            true, navBarObserver);
        }
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(navBarObserver);
        super.onDestroy();
    }

    protected void fillContactHints() {
        // Uses nameEdit and phoneEdit, so initContactViews must run first.
        TextView tv = (TextView) findViewById(R.id.tv_order_name_title);
        tv.setText("联系人");
        nameEdit.setHint("请输入联系人");
        phoneEdit.setHint("请输入联系手机");
    }

    protected void initContactViews() {
        nameEdit = (EditText) findViewById(R.id.et_peoplename);
        phoneEdit = (EditText) findViewById(R.id.et_telenumber);

        findViewById(R.id.tv_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderManager.isUserLoggedIn()) {
                    Intent intent = new Intent(BaseWriteOrderActivity.this, AddPeopleActivity.class);
                    intent.putExtra("isFromWriteOrder", true);
                    // The picker is opened with request code 112; users who are not logged in are
                    // sent to login instead.
                    startActivityForResult(intent, 112);
                } else {
                    toLogin(false);
                }
            }
        });
    }


    protected void onContactClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both fields are handed to OrderManager on every pause, so they must already be set by
        // initContactViews.
        OrderManager.getInstance().saveContacts(this, nameEdit, phoneEdit);
    }

    @Override
    public void checkContact(ContactType type) {
        // Focuses the field for the given contact type and opens the keyboard. This class never
        // assigns verifyEdit, so LOGIN_VERTIFY relies on a subclass to set it.
        switch (type) {
            case CONTACTS:
                CommonUtils.focusAndShowKeyboard(nameEdit);
                break;

            case CONTACT_NUMBER:
                CommonUtils.focusAndShowKeyboard(phoneEdit);
                break;

            case LOGIN_VERTIFY:
                CommonUtils.focusAndShowKeyboard(verifyEdit);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so a picked person is applied only when
        // the picker returns result code 112. It is read from the "people" extra, and an empty
        // name or mobile leaves that field's current text in place.
        switch (resultCode) {
            case 112:
                PeopleCard p = (PeopleCard) data.getSerializableExtra("people");
                if (p != null) {
                    if (!StringUtils.isEmpty(p.getName())) {
                        nameEdit.setText(p.getName());
                    }
                    if (!StringUtils.isEmpty(p.getMobile())) {
                        phoneEdit.setText(p.getMobile());
                    }
                }
                break;
        }
    }

    /**
     * 预订须知
     */
    @Override
    public void showNotice(NoticeEntity noticeBean, double sum) {
        // The total is formatted with CommonUtils.formatDecimal and passed to the dialog together
        // with the notice and the title.
        new InfoDialog(this, noticeBean, "预订须知", CommonUtils.formatDecimal(sum)).show();
    }

    protected void showPopup() {
        // Holds the navigation bar height, or 0 when there is no bar or it is hidden; popup and
        // anchorLayout must already be set by the subclass.
        int heightWithoutStatusBar = 0;

        if (CommonUtils.hasNavigationBar(this)) {
            navBarState = Settings.System.getInt(getContentResolver(), "navigationbar_is_min", 0); // 0: 显示navigationBar ，1:隐藏navigationBar
            if (navBarState != 1) {
                //navigationBar 在手机底部并且影响了屏幕布局
                heightWithoutStatusBar = CommonUtils.getNavigationBarHeight(this);
            }
        }

        int[] location = new int[2];
        anchorLayout.getLocationOnScreen(location);
        // With Gravity.BOTTOM the y offset is measured up from the bottom of the screen, and x is
        // the anchor's left edge on screen.
        popup.showAtLocation(anchorLayout, Gravity.BOTTOM, location[0], heightWithoutStatusBar + CommonUtils.dpToPx(getApplicationContext(), 64));//需要补上64dp
    }
}
