/*
 * Edits a district and a detail address passed in through the "district" and "detail_address"
 * extras, and saves them to the server. The district is picked from an AddressDialog and the
 * detail is typed in. Both leaving and saving compare the current values with the originals.
 * Unchanged values simply finish the screen. Changed values trigger a confirm dialog on leaving,
 * or a post to URL_CHANGE on saving.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.dialog.AddressDialog;
import com.cn.galsafen.dialog.OrderConfirmDialog;
import com.cn.galsafen.base.TextCallback;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑住址界面
 */
public class AddressChangeActivity extends BaseActivity {
	
	private TextView districtText;
	private EditText addressInput;
	private View saveButton;
	/**
	 * Either original is null when its extra is missing. The unchanged check then fails, so
	 * leaving always asks for confirmation and saving always posts.
	 */
	private String originalDistrict;
	private String originalAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_address_change, "编辑住址");
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		districtText = (TextView)findViewById(R.id.et_district);
		addressInput = (EditText)findViewById(R.id.et_address);
		saveButton = findViewById(R.id.btn_save);
		originalDistrict = getIntent().getStringExtra("district");
		if(!StringUtils.isEmpty(originalDistrict)) {
			districtText.setText(getIntent().getStringExtra("district"));
		}
		originalAddress = getIntent().getStringExtra("detail_address");
		if(!StringUtils.isEmpty(originalAddress)) {
			addressInput.setText(getIntent().getStringExtra("detail_address"));
			// Puts the cursor after the prefilled address.
			addressInput.setSelection(getIntent().getStringExtra("detail_address").length());
		}
	}
	
	@Override
	protected void defaultFinish() {
		String district = districtText.getText().toString();
		String address = addressInput.getText().toString().trim();
		// The address is trimmed before comparing, so a change that only adds surrounding spaces
		// counts as unchanged.
		if((originalDistrict != null && originalAddress != null) && originalDistrict.equals(district) && originalAddress.equals(address)) {
			//数据没有更新
			finish();
		} else {
			OrderConfirmDialog aDialog = new OrderConfirmDialog(this, "还未保存，确定退出?", "确定", "取消", new OrderConfirmDialog.OrderDialogListener() {
				@Override
				public void onResult(boolean isOkButton) {
					if(isOkButton) {
						AddressChangeActivity.this.finish();
					}
				}
			});
			aDialog.show();
		}
	}
	
	private void bindListeners() {
		districtText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker with a fixed district string. The text the picker returns
				// replaces the district view's text.
				AddressDialog dialog = new AddressDialog(AddressChangeActivity.this, "西安市曲江新区", new TextCallback() {
					@Override
					public void onText(String text) {
						AddressChangeActivity.this.districtText.setText(text);
					}
				});
				dialog.show();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
	}
	
	private void saveAddress() {
		String district = districtText.getText().toString();
		String address = addressInput.getText().toString().trim();
		// A district still equal to the hint string means none has been picked.
		if(district.equals(getResources().getString(R.string.district_hint))) {
			toast("请选择地区");
			return;
		}
		if(StringUtils.isEmpty(address)) {
			toast("请填写详细地址");
			return;
		}
		if((originalDistrict != null && originalAddress != null) && originalDistrict.equals(district) && originalAddress.equals(address)) {
			//数据没有更新
			finish();
		} else {
			//发送请求到后台，保存数据
			submitAddress(district, address);
		}
	}
	
	private void submitAddress(String district, String address) {
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("district", district);
		jsonParams.put("address", address);
        // The token parameter carries the id returned by getUserId_2.
        jsonParams.put("token", GalsafenApplication.getInstance().getUserId_2());
		ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, ApiRequest.ToastMode.TOAST_AND_BASE, NewContants.URL_CHANGE, jsonParams,
				BaseEntity.class, new Response.Listener<BaseEntity>() {
					@Override
					public void onResponse(BaseEntity response) {
						handleResult(response);
					}
					
				    public void handleResult(BaseEntity result) {
				    	if (null == result) {
				    		toast("失败");
						} else if (result.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
							CommonUtils.showMessage(GalsafenApplication.getContext(),
								    "地址保存成功");
							finish();
						} else {
							toast(result.getMessage());
						}
				    }

				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						toast("保存失败");
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
}
