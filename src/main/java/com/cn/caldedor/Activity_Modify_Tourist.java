/*
 * Edits one traveller's name, ID card number and phone and returns the edited record. onCreate
 * reads the People object from the launching intent and fills the fields. Both the OK button and
 * the title-bar save icon run the same checks in onClick, which writes the fields back into that
 * object and sends it back under the key data.
 */
package com.cn.caldedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.People;

public class Activity_Modify_Tourist extends Activity {
    private EditText nameInput;
    private EditText cardInput;
    private EditText phoneInput;
    private TextView typeText;
    /**
     * Traveller received as the people extra; onClick changes it in place before returning it.
     */
    private People tourist;

    public void onClick(View paramView)
    {
      switch (paramView.getId())
      {
      case R.id.ok:
    	    if(nameInput.getText().toString()==null||nameInput.getText().toString().equals(""))
    		{
    			Toast.makeText(this, "请输入旅客姓名", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	    if(cardInput.getText().toString()==null||cardInput.getText().toString().equals(""))
    		{
    			Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	    if(phoneInput.getText().toString()==null||phoneInput.getText().toString().equals(""))
    		{
    			Toast.makeText(this, "请输入联系手机", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	    // Non-empty is not enough: the phone also has to pass the mobile-number check.
    	    if(!PhoneValidator.isMobileNumber(phoneInput.getText().toString()))
    		{
    			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	    tourist.setName(nameInput.getText().toString());
    	    tourist.setCard(cardInput.getText().toString());
    	    tourist.setTele(phoneInput.getText().toString());
    	    Intent intent=new Intent();
			intent.putExtra("data", tourist);
    	    // Result code 0 equals RESULT_CANCELED, which the back icon also yields through
    	    // finish, so callers tell a save apart by the data extra.
    	    setResult(0,intent);
    	    finish();
    	    break;
      }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
      super.onCreate(paramBundle);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      setContentView(R.layout.activity_modify_tourist);
      Intent localIntent = getIntent();
      ((ImageView)findViewById(R.id.titleleft)).setOnClickListener(new TouristBackListener(this));
      ((ImageView)findViewById(R.id.titlehorse)).setOnClickListener(new TouristSaveListener(this));
      tourist=(People)localIntent.getExtras().getSerializable("people");
      nameInput = ((EditText)findViewById(R.id.people));
      cardInput = ((EditText)findViewById(R.id.card));
      phoneInput = ((EditText)findViewById(R.id.phone));
      typeText = ((TextView)findViewById(R.id.number_info));
      // The tag is set to adult whatever type is passed; only the label text below follows the
      // type.
      typeText.setTag("adult");
      nameInput.setText(tourist.getName());
      cardInput.setText(tourist.getCard());
      phoneInput.setText(tourist.getTele());
      // Type 1 labels the traveller adult and 2 child; any other value, including a missing extra,
      // keeps the layout's own text.
      if(getIntent().getIntExtra("type",0)==1)
          typeText.setText("成人");
      else if(getIntent().getIntExtra("type",0)==2)
          typeText.setText("儿童");
    }
  

	static class TouristBackListener implements View.OnClickListener {
		private final Activity_Modify_Tourist activity;

		TouristBackListener(Activity_Modify_Tourist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class TouristSaveListener implements View.OnClickListener {
		private final Activity_Modify_Tourist activity;

		TouristSaveListener(Activity_Modify_Tourist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Routes through onClick with the OK view, so the save icon and OK button share one
			// validation path; this relies on the layout holding a view with that id.
			activity.onClick(activity.findViewById(R.id.ok));
		}
	}
}
