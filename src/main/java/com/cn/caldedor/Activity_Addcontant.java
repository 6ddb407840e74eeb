/*
 * Creates or edits a guest contact with a name and a phone. When the starting intent carries a
 * People under "mData", the inputs are filled from it and the mode is 204; otherwise the mode is
 * 203. On save, the trimmed name must be non-empty and the phone must pass
 * PhoneValidator.isMobile. A new People with the original id, the name and the phone then goes
 * back as "mData", using the mode as the result code so the caller can tell an edit from an add.
 */
package com.cn.caldedor;

import com.cn.beldelix.PhoneValidator;
import android.widget.Toast;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnenex.People;

//新增或修改入住人信息
public class Activity_Addcontant extends Activity{
	private Intent intent;
	
	/**
	 * Holds the guest's name; it is filled from and saved as the People name.
	 */
	EditText overseasIdInput;
	EditText phoneInput;
	
	private TextView titleText;//标题
	private ImageView titleLeftButton,titleRightButton;;
	
	/**
	 * Stays 0 in add mode, so a new contact is returned with id 0.
	 */
	private int touristId; //游客id
	private People tourist = null;
	
	int mode; //操作模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_contacts);
		
		titleText = (TextView) findViewById(R.id.title_text);
		
		titleLeftButton = (ImageView) findViewById(R.id.titleleft);
		titleLeftButton.setOnClickListener(new AddContactBackListener(this));
		
		intent = getIntent();
		overseasIdInput = (EditText) findViewById(R.id.id_overseas);
		phoneInput = (EditText) findViewById(R.id.EditText01);
		
		titleRightButton = (ImageView) findViewById(R.id.titlehorse);	
		
		// getExtras returns null when the intent has no extras at all.
		if (intent.getExtras() != null) {
			tourist = (People)intent.getExtras().getSerializable("mData");	
		}		
		
		if (tourist != null) { 
			touristId = tourist.getId();
			mode = 204;
			titleText.setText("修改入住人");
			overseasIdInput.setText(tourist.getName());
			phoneInput.setText(tourist.getTele());
		}
		else { 
			mode = 203;
			titleText.setText("新增入住人"); 
		} 
		// touristId is copied into the listener only here, after the edit branch has set it.
		titleRightButton.setOnClickListener(new AddContactSaveListener(this,touristId));
	}

	static class AddContactBackListener implements View.OnClickListener {
		private final Activity_Addcontant activity;

		AddContactBackListener(Activity_Addcontant activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 保存入住人：校验姓名和手机号后带回上一页 */
	static class AddContactSaveListener implements View.OnClickListener {
		private final Activity_Addcontant activity;
		private final int touristId;

		AddContactSaveListener(Activity_Addcontant activity, int touristId) {
			this.activity = activity;
			this.touristId = touristId;
		}

		@Override
		public void onClick(View v) {
			// Trimmed, so a name of only spaces counts as empty.
			String name = activity.overseasIdInput.getText().toString().trim();
			String tele = activity.phoneInput.getText().toString().trim();
			if ("".equals(name)) {
				Toast.makeText(activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!PhoneValidator.isMobile(tele)) {
				Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			People people = new People();
			people.setId(touristId);
			people.setName(name);
			people.setTele(tele);
			// The result code carries the mode: 204 for an edit, 203 for an add.
			activity.setResult(activity.mode, new Intent().putExtra("mData", people));
			activity.finish();
		}
	}
}
