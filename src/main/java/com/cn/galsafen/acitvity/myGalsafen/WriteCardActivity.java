/*
 * Adds, edits or deletes one person's identity entry (name, ID number, optional mobile, adult or
 * child type) and hands the result back to the caller through setResult. A card passed in the
 * "card" extra puts the screen into edit mode and shows the delete row. When GalsafenApplication
 * has no user id, saving or deleting only returns the card to the caller. Otherwise saveCard posts
 * it to the insert, update or delete endpoint and returns it once the server reports success.
 * Result code 0 carries a saved card and 111 a deleted one.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.AlipayEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.TextCallback;
import com.cn.galsafen.dialog.GenderDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

public class WriteCardActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText numberEdit;
    private EditText mobileEdit;
    private TextView oldTypeText;
    private View oldTypeLayout;
    /**
     * The card being edited, taken from the intent in bindViews or created on save; delete does
     * nothing while it is null.
     */
    private PeopleCard card;
    /**
     * True only when the screen was opened with a card; it makes titleRightClick choose update
     * over insert.
     */
    private boolean editing;
    private View deleteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_write_card, "添加身份信息");
        showRightText("保存");
        setRightTextColor(R.color.blue_word);
        bindViews();
        bindListeners();
    }

    @Override
    protected void titleRightClick() {
        final String name = nameEdit.getText().toString().trim();
        String idCode = numberEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        final String adult;
        // The type is read from the label text, so 成人 maps to "1" and any other label, such as 儿童,
        // maps to "2".
        if (oldTypeText.getText().equals("成人")) {
            adult = "1";
        } else {
            adult = "2";
        }
        if (name.equals("")) {
            toast("姓名不能为空");
            return;
        } else if (!PhoneValidator.isValidPhone(mobile) && !mobile.equals("")) {
            toast("手机号填写错误");
            return;
        }
        try {
            // Lowercase x is used only for validation, and the unchanged idCode is what gets
            // stored and sent. Any non-empty result from validateIdCard blocks the save, while an
            // exception is only logged and saving continues.
            String validateResult = PhoneValidator.validateIdCard(idCode.replaceAll("X", "x"));
            if (!validateResult.equals("")) {
                toast("身份证号格式错误");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no user id nothing is sent: a new card is built and returned with result code 0,
        // even in edit mode.
        if (StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())){
            card = new PeopleCard();
            card.setName(name);
            card.setId_code(idCode);
            card.setMobile(mobile);
            card.setAdult(adult);

            Intent intent = new Intent();
            intent.putExtra("card", card);
            setResult(0, intent);
            toastAndFinish("添加成功");
            
        } else {
            // Editing updates the passed-in card, so its id stays available for the update
            // request; a new card goes through insert, whose response supplies the id.
            if (editing) {
                card.setName(name);
                card.setId_code(idCode);
                card.setMobile(mobile);
                card.setAdult(adult);
                saveCard(MODE_UPDATE);
            } else {
                card = new PeopleCard();
                card.setName(name);
                card.setId_code(idCode);
                card.setMobile(mobile);
                card.setAdult(adult);
                saveCard(MODE_INSERT);
            }
        }


    }

    private void bindListeners() {
        deleteView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Deleting needs a card; only edit mode has one before saving.
                if (card != null) {
                    if (StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
                        // No user id: the card was never sent to the server, so it goes back
                        // under "card" with result code 111.
                        Intent intent = new Intent();
                        intent.putExtra("card", card);
                        setResult(111, intent);
                        toastAndFinish("删除成功");
                    } else {
                        saveCard(MODE_DELETE);
                    }
                }
            }
        });
        oldTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog receives the current label and writes the chosen value straight back;
                // titleRightClick and saveCard later read that label to set adult.
                new GenderDialog(WriteCardActivity.this, oldTypeText.getText().toString(), new TextCallback() {
                    @Override
                    public void onText(String value) {
                        oldTypeText.setText(value);
                    }
                }).show();
            }
        });
    }

    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.et_card_name);
        numberEdit = (EditText) findViewById(R.id.et_card_number);
        mobileEdit = (EditText) findViewById(R.id.et_card_mobile);
        oldTypeText = (TextView) findViewById(R.id.tv_card_old);
        oldTypeLayout = findViewById(R.id.lo_card_old);
        deleteView = findViewById(R.id.lo_card_delete);
        if (getIntent().hasExtra("card")) {
            card = (PeopleCard) getIntent().getSerializableExtra("card");
            // Each field is filled only when the card has a value for it.
            if (!StringUtils.isEmpty(card.getName())){
                nameEdit.setText(card.getName());
            }
            if (!StringUtils.isEmpty(card.getId_code())){
                numberEdit.setText(card.getId_code());
            }
            // A missing adult value or "1" shows 成人; any other non-empty value shows 儿童.
            if (!StringUtils.isEmpty(card.getAdult()) && !card.getAdult().equals("1")) {
                oldTypeText.setText("儿童");
            } else {
                oldTypeText.setText("成人");
            }
            deleteView.setVisibility(View.VISIBLE);
            editing = true;
            if (!StringUtils.isEmpty(card.getMobile())){
                mobileEdit.setText(card.getMobile());
            } else {
                // With no mobile on the card, focus moves to the mobile field and the keyboard
                // opens after 500 ms.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        CommonUtils.focusAndShowKeyboard(mobileEdit);
                    }
                }, 500);
            }
        }
    }

    /**
     * Modes for saveCard; each picks the endpoint, whether the id is sent, the success result code
     * and the failure toast.
     */
    private final int MODE_UPDATE = 0;
    private final int MODE_INSERT = 1;
    private final int MODE_DELETE = 2;
    private void saveCard(final int mode) {
        String url = "";
        HashMap<String, String> map = new HashMap<String, String>();
        switch (mode) {
        case MODE_UPDATE:
            url = NewContants.URL_UPDATE_TRAVELER;
            // Update and delete identify the record by its id; insert sends none and reads the id
            // from the response.
            map.put("id", card.getId() + "");
            break;
        case MODE_INSERT:
            url = NewContants.URL_INSERT_TRAVELER;
            break;
        case MODE_DELETE:
            url = NewContants.URL_DELETE_TRAVELER;
            map.put("id", card.getId() + "");
            break;
        }
        // Every mode, delete included, sends the full field set; mobile may be an empty string.
        map.put("name", card.getName());
        map.put("mobile", card.getMobile());
        map.put("id_code", card.getId_code());
        map.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        // adult is worked out again from the label instead of being read from the card, in the
        // same way titleRightClick does it.
        map.put("adult", oldTypeText.getText().equals("成人") ? "1" : "2");

        @SuppressWarnings({ "rawtypes", "unchecked" })
        ApiRequest<AlipayEntity> request = new ApiRequest<AlipayEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
                ApiRequest.ToastMode.TOAST_AND_BASE, url, map, AlipayEntity.class,
                new Response.Listener<AlipayEntity>() {
                    @Override
                    public void onResponse(AlipayEntity arg0) {
                        handleSaveResult(arg0);
                    }

                    public void handleSaveResult(AlipayEntity arg0) {
                        // A null entity is ignored; a non-success status shows the server message
                        // and keeps the screen open.
                        if (arg0 != null) {
                            if (arg0.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                                Intent intent = new Intent();
                                switch (mode) {
                                case MODE_UPDATE:
                                    CommonUtils.showMessage(GalsafenApplication.getContext(), "修改成功");
                                    intent.putExtra("card", card);
                                    WriteCardActivity.this.setResult(0, intent);
                                    break;
                                case MODE_INSERT:
                                    CommonUtils.showMessage(GalsafenApplication.getContext(), "添加成功");
                                    // Insert stores the id from the response data on the card, so
                                    // the caller gets a card it can later update or delete.
                                    card.setId(arg0.getData());
                                    intent.putExtra("card", card);
                                    WriteCardActivity.this.setResult(0, intent);
                                    break;
                                case MODE_DELETE:
                                    CommonUtils.showMessage(GalsafenApplication.getContext(), "删除成功");
                                    intent.putExtra("card", card);
                                    // Delete returns 111, the same code as the delete path without
                                    // a user id, while update and insert return 0.
                                    WriteCardActivity.this.setResult(111, intent);
                                    break;
                                }
                                defaultFinish();
                            } else {
                                toast(arg0.getMessage());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // A network error keeps the screen open with a failure toast for the mode
                        // and sets no result.
                        switch (mode) {
                        case MODE_UPDATE:
                            toast("修改失败");
                            break;
                        case MODE_INSERT:
                            toast("添加失败");
                            break;
                        case MODE_DELETE:
                            toast("删除失败");
                            break;
                        }
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }
}
