/*
 * Collects invoice details for an order and hands them back to the screen that opened it. onCreate
 * restores the switch state and any title, phone and address passed in. The switch listener shows
 * or hides the three input bars, and tapping the address bar opens the address picker, whose reply
 * lands in onActivityResult. On confirm with the switch on, every field must pass its check before
 * title, phone and address go back under result code 210. With the switch off the page closes
 * without setting a result.
 */
package com.cn.caldedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.Address;

public class Activity_Invoice extends Activity {
	
	RelativeLayout titleBar;
	RelativeLayout phoneBar;
	RelativeLayout addressBar;
	
	private EditText titleInput;
	private EditText phoneInput;
	private TextView addressText;
	/**
	 * Chosen mailing address; it stays null until one arrives from the launching intent or the
	 * address picker, and confirming with the switch on is refused while it is null.
	 */
	private Address address;
	
	private SlidButton invoiceSwitch;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode)
		{
		case 0: 
			// The picker's result code is not checked: any reply carrying an address replaces the
			// current one, and a reply without one keeps it.
			if (data!=null&&data.getSerializableExtra("address")!=null)
			{
				address=(Address)data.getSerializableExtra("address");
				addressText.setText(address.getAddress());
			}
		}
	}
	
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
		case R.id.titleleft:
			finish();
			break;
		case R.id.titlehorse:
			// With the switch off nothing is validated or returned, so the caller gets the default
			// cancelled result.
			if (invoiceSwitch.isOpen())
			{
				if(titleInput.getText().toString()==null||titleInput.getText().toString().equals(""))
				{
	    			Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
	    			// This break leaves the switch, not only the if, so the page stays open for
	    			// the user to correct the field.
	    			break;
				}
				if(phoneInput.getText().toString()==null||phoneInput.getText().toString().equals(""))
				{
	    			Toast.makeText(this, "请输入发票联系电话", Toast.LENGTH_SHORT).show();
	    			break;
				}
				// A non-empty number that fails the mobile check stops here with its own message.
				if(!PhoneValidator.isMobileNumber(phoneInput.getText().toString()))
				{
	    			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
	    			break;
				}
				Intent intent = new Intent();
				if(address==null)
				{
	    			Toast.makeText(this, "请选择发票邮寄地址", Toast.LENGTH_SHORT).show();
	    			break;
				}
				intent.putExtra("title", titleInput.getText().toString());
				intent.putExtra("phone", phoneInput.getText().toString());
				intent.putExtra("address", address);
				setResult(210,intent);
			}
			finish();
			break;
		case R.id.address_bar:
		{
			Intent intent = new Intent(this,Activity_Address.class);
			Bundle mbundle = new Bundle();
			// The current address, possibly null, is handed over so the picker can start from it.
			mbundle.putSerializable("address", address);
			intent.putExtras(mbundle);
			startActivityForResult(intent, 0);
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);                            
		setContentView(R.layout.activity_invoice);
        Intent intent=getIntent();
        titleBar = (RelativeLayout)findViewById(R.id.title_bar);
        phoneBar = (RelativeLayout)findViewById(R.id.phone_bar);
        addressBar = (RelativeLayout)findViewById(R.id.address_bar);
        titleInput=(EditText)findViewById(R.id.title);
        phoneInput=(EditText)findViewById(R.id.phone);
        addressText=(TextView)findViewById(R.id.address);
        invoiceSwitch=(SlidButton)findViewById(R.id.slipBtnsound);
        invoiceSwitch.setSwitchListener(new InvoiceSwitchListener(this));
        // A missing invoice extra counts as false, so the bars start hidden.
        if (intent.getBooleanExtra("invoice", false))
        {
            invoiceSwitch.setOpen(true);
            titleBar.setVisibility(View.VISIBLE);
            phoneBar.setVisibility(View.VISIBLE);
            addressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            invoiceSwitch.setOpen(false);
            titleBar.setVisibility(View.GONE);
            phoneBar.setVisibility(View.GONE);
            addressBar.setVisibility(View.GONE);
        }
        if (intent.getStringExtra("title")!=null)
        {
        	titleInput.setText(intent.getStringExtra("title"));
        }
        if (intent.getStringExtra("phone")!=null)
        {
        	phoneInput.setText(intent.getStringExtra("phone"));
        }
        // Unlike the two string reads above, this reads through getExtras(), so the launching
        // intent has to carry extras.
        if (intent.getExtras().getSerializable("address")!=null)
        {
        	address=(Address)intent.getExtras().getSerializable("address");
        	addressText.setText(address.getAddress());
        }
	}

	/** 开发票时显示抬头、电话、地址栏，否则隐藏 */
	static class InvoiceSwitchListener implements SlidButton.SwitchListener {
		private final Activity_Invoice activity;

		InvoiceSwitchListener(Activity_Invoice activity) {
			this.activity = activity;
		}

		@Override
		public void onSwitchChanged(boolean isOpen) {
			// One visibility value drives all three bars so they always change together.
			int visibility = isOpen ? View.VISIBLE : View.GONE;
			activity.titleBar.setVisibility(visibility);
			activity.phoneBar.setVisibility(visibility);
			activity.addressBar.setVisibility(visibility);
		}
	}
}
