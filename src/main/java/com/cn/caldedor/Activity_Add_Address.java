/*
 * Form for creating or editing a delivery address. onCreate fills the four inputs from an
 * "address" extra when one is passed. onClick requires all four fields to be non-empty, then saves
 * through DataManager, adding a new record when there was no extra and updating under the old id
 * when there was one. The page then finishes, and the address list rebuilds itself in its onStart.
 */
package com.cn.caldedor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.data.DataManager;
import com.cn.jalnenex.Address;

public class Activity_Add_Address extends Activity{
	private EditText nameInput, areaInput, addressInput, zipInput;

	private Address address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_add_address);
		
		nameInput = (EditText) findViewById(R.id.people);
		areaInput = (EditText) findViewById(R.id.area);
		addressInput = (EditText) findViewById(R.id.address);
		zipInput = (EditText) findViewById(R.id.zip_code);
		
		//从上级接收的需要修改的收件人数据
		address = (Address) getIntent().getSerializableExtra("address");
		// Null means add mode; onClick checks this same field to choose between addAddress and
		// updateAddress.
		if (address != null) {
			nameInput.setText(address.getPeople());
			areaInput.setText(address.getArea());
			addressInput.setText(address.getAddress());
			zipInput.setText(address.getZip());
		}
	}
	/**
	 * Fields are checked in the order name, area, address, zip, and only the first empty one is
	 * reported.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.titleleft://左横
			finish();
			break;
		case R.id.titlehorse://右横
			if (nameInput.getText().toString().equals("")) {
				// 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(Activity_Add_Address.this, "请输入收件人", 0).show();
			}else{
				if (areaInput.getText().toString().equals("")) {
					Toast.makeText(Activity_Add_Address.this, "请输入所在地区", 0).show();
				}else{
					if (addressInput.getText().toString().equals("")) {
						Toast.makeText(Activity_Add_Address.this, "请输入详细地址", 0).show();
					}else{
						if (zipInput.getText().toString().equals("")) {
							Toast.makeText(Activity_Add_Address.this, "请输入邮政编码", 0).show();
						}else{
							Address add = new Address();
							add.setPeople(nameInput.getText().toString());//收件人
							add.setArea(areaInput.getText().toString());//所在地区
							add.setAddress(addressInput.getText().toString());//地址
							add.setZip(zipInput.getText().toString());//邮编
							//保存收件人信息
							if(address==null){
								DataManager.getInstance(this).addAddress(add);
							}else{
								// Keeps the original id so the update targets the edited record.
								add.setId(address.getId());
								DataManager.getInstance(this).updateAddress(add);
							}
							finish();
						}
					}
				}
			}
			break;
		}
	}
}
