/*
 * Lets the user edit a nickname and send it to the server. onCreate fills the field from the
 * "userName" intent extra and wires the save button. saveUserName trims the input and rejects an
 * empty or unchanged value locally; otherwise it posts nickName, plus the token from
 * GalsafenApplication.getUserId_2, to URL_CHANGE. The screen closes only on a success status, and
 * any failure keeps it open with a toast.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

public class UserNameChangeActivity extends BaseActivity {
    private EditText nameEdit;
    private View saveButton;
    /**
     * Name passed in by the caller; it is null when the extra is absent, and then the
     * unchanged-name check is skipped.
     */
    private String originalName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_user_name_change, "编辑用户名");
        
        originalName = getIntent().getStringExtra("userName");
        nameEdit = (EditText) findViewById(R.id.et_user_name);
        if (!StringUtils.isEmpty(originalName)){
            nameEdit.setText(originalName);
            // Puts the cursor after the last character, so typing appends instead of inserting at
            // the start.
            nameEdit.setSelection(originalName.length());
        }
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                saveUserName();
            }
        });
    }
    
    private void saveUserName(){
        String name = nameEdit.getText().toString().trim();
        // Because the text is trimmed first, a name made only of spaces counts as empty.
        if (StringUtils.isEmpty(name)) {
            toast("请输入用户名");
            return;
        } else if (originalName != null && originalName.equals(name)) {
            toastAndFinish("用户名未改变");
            return ;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickName", name);
        map.put("token", GalsafenApplication.getInstance().getUserId_2());
        @SuppressWarnings({ "rawtypes", "unchecked" })
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this,
                ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.TOAST_AND_BASE,
                NewContants.URL_CHANGE, map, BaseEntity.class,
                new Response.Listener<BaseEntity>() {

                    @Override
                    public void onResponse(BaseEntity arg0) {
                        handleSaveResult(arg0);
                    }

                    public void handleSaveResult(BaseEntity arg0) {
                        // A null entity and a network error show the same save-failed toast; only
                        // a status equal to ApiRequest.SUCCESS_CODE closes the screen, and any
                        // other status shows the server's message.
                        if (arg0 == null) {
                            toast("保存失败");
                        } else {
                            if (arg0.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
                                toastAndFinish("保存成功");
                            } else {
                                toast(arg0.getMessage());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        toast("保存失败");
                    }
                });
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }
}
