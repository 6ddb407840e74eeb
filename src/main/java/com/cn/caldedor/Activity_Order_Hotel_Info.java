/*
 * Fills in and submits a hotel room order for the hotel and room type passed in, between the two
 * dates passed as ldate and rdate. onCreate shows the booking and the opening total, and restores
 * contact fields that onPause saves again through OrderManager. Room count, guests and special
 * requests are chosen through a dialog and two child screens, each feeding back into the labels
 * and the total. Submitting checks login and every field, then posts the order on a background
 * thread and hands the reply to SubmitTask on the UI thread, which opens the order detail page.
 * When that page returns, this one closes with result 100.
 */
package com.cn.caldedor;

import org.json.JSONObject;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.content.Context;
import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.beldelix.OrderManager;
import com.cn.jalvovia.HttpUtil;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.NewJsonPubs;
import com.cn.jalnenex.NewJsonRoomTypes;
import com.cn.jalnenex.Peoples;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Activity_Order_Hotel_Info extends Activity {

	private ImageView backButton;
	private ImageView rightButton;
	private TextView titleText;
	private TextView peopleText;
	private TextView specialText;
	private TextView couponText;
	NewJsonPubs hotel;
	private NewJsonRoomTypes roomType;
	private TextView hotelNameText;
	TextView checkinText;
	TextView checkoutText;
	private TextView occupancyText;
	private TextView roomCountText;
	TextView totalText;
	private Peoples peoples;
	private EditText contactNameInput;
	private EditText contactPhoneInput;
	private String specialRequest="";
	/**
	 * Labels for the room-count dialog; the count is later parsed back from the label by removing
	 * 间, so each entry must be a number followed by that character.
	 */
	static final String[] roomCounts = new String[]{
	    "1间", "2间", "3间"
	}; 
	private SharedPreferences prefs;
	com.cn.obvovan.LoadingDialog loadingDialog;
	SubmitTask submitTask;
	private Intent intent;
    private OrderManager keyboardHelper;
    
	/**
	 * Subtracted from the nightly price per room before multiplying; nothing in this class changes
	 * it from 0.0.
	 */
	private Double discount=0.0;
	
	private String checkinDate;
	private String checkoutDate;
	
	/**
	 * Takes the tapped dialog position: position 1 sets the label to 2间 and the total to (price -
	 * discount) × 2 × days, so a price of 300 over 3 days gives 1800.00.
	 */
	final void updateTotal(int i)
	{
		roomCountText.setText(roomCounts[i]);
		try 
		{
			// Two decimals here, while onCreate shows the raw double, for example 600.0.
			DecimalFormat df = new DecimalFormat("0.00");
			totalText.setText("订单总额:￥"+df.format((Double.parseDouble(roomType.getGalsafen_price())-discount)*Integer.parseInt(roomCountText.getText().toString().replace("间",""))*CommonUtils.daysBetweenStandardDates(checkoutDate, checkinDate)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Separate try, so the breakdown line is still attempted when the total above fails.
		try 
		{
			couponText.setText("￥"+roomType.getGalsafen_price() +"×"+Integer.parseInt(roomCountText.getText().toString().replace("间",""))+"间×"+CommonUtils.daysBetweenStandardDates(checkoutDate,checkinDate)+"天");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void closePage()
	{
		this.finish();
	}
	
	/**
	 * Builds the order parameters, posts them to hotelOrderUrl and returns the raw reply, or null
	 * if the post throws; it runs on the submit thread and reads the labels and inputs directly.
	 */
	public String buildOrderParams()
	{
		String param=null;
		prefs = getSharedPreferences("mData", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("hotel_id", roomType.getHotelid());
		params.put("user_id", prefs.getString("userid", ""));
		params.put("room_id", roomType.getId()+"");
		// The room count comes from the label text, so 3间 sends 3.
		params.put("room_number", roomCountText.getText().toString().replace("间", ""));
		params.put("in_date", checkoutText.getText().toString());
		params.put("out_date", checkinText.getText().toString());
		// Each guest gets its own key with the index appended, in_man[]0, in_man[]1 and so on,
		// since a map cannot hold repeated keys.
		for (int i=0;i<peoples.getPeople().size();i++)
		{
			params.put("in_man[]"+i,peoples.getPeople().get(i).getName());
		}
		params.put("contact_name", contactNameInput.getText().toString());
		params.put("contact_email", "");
		params.put("contact_mobile", contactPhoneInput.getText().toString());
		// Arrival time and email are fixed values, not taken from the form.
		params.put("arrival_time", "12:00");
		params.put("hotel_name", hotel.getTitle());
		params.put("room_name", roomType.getRoom_name());
		String url=ApiUrls.hotelOrderUrl;
		
		try 
		{
			param=HttpUtil.doPost(url, params);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return param;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode)
		{
		case NewContants.SPECIAL: 
			// An empty or missing reply keeps the previous request and label.
			if (data!=null&&data.getSerializableExtra("special")!=null&&!"".equals(data.getSerializableExtra("special").toString()))
			{
				specialRequest=data.getSerializableExtra("special").toString();
				// long requests are shortened to five characters for display
				if(data.getSerializableExtra("special").toString().length()<6)
					specialText.setText(data.getSerializableExtra("special").toString().substring(0, data.getSerializableExtra("special").toString().length()));
				else
				{
					// For example an eight-character request shows its first five characters
					// followed by three dots.
					specialText.setText(data.getSerializableExtra("special").toString().substring(0, 5)+"...");
				}
			}
			break;
		case NewContants.ADDTICK: 
			if (data!=null&&data.getSerializableExtra("peoples")!=null)
			{
				peopleText.setText("");
				// The returned list replaces the previous guests entirely and is what the order
				// later sends.
				peoples=(Peoples)data.getSerializableExtra("peoples");
				String peopleNames="";
				for (int i=0;i<peoples.getPeople().size();i++)
				{
					peopleNames=peopleNames+peoples.getPeople().get(i).getName()+",";
				}
				if(!peopleNames.equals(""))
				{
					// Drops the trailing comma, so guests A and B show as A,B; an empty list
					// leaves the label blank.
					peopleNames=peopleNames.substring(0, peopleNames.length()-1);
					peopleText.setText(peopleNames);
				}
			}
			break;
		case 100: 
		{
			// Request 100 is the order detail page; whatever it returns, this form closes and
			// tells its own caller with result 100 and isfinish.
			Intent mi = new Intent();
			mi.putExtra("isfinish", true);
			this.setResult(100, mi);
			finish();
			break;
		}
		}
	}
	
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
			// These bars only move focus to an input: star_bar to the phone field and key_bar to
			// the name field.
			case R.id.star_bar:
			{
				contactPhoneInput.requestFocus();
				break;
			}
			case R.id.key_bar:
			{
				contactNameInput.requestFocus();
				break;
			}
			case R.id.peoples:
				intent = new Intent(this,Activity_Add_Tourist.class);
				intent.putExtra("type", 1);
				intent.putExtra("pub", "dff");
				// The current guests go along so the picker starts from them.
				intent.putExtra("data", peoples);
				startActivityForResult(intent, NewContants.ADDTICK);
				break;
			case R.id.date_bar:
				intent = new Intent(this,Activity_Pubs_Special.class);
				intent.putExtra("text", specialRequest);
				startActivityForResult(intent, NewContants.SPECIAL);
				break;
			case R.id.hotel_order2:
				prefs = getSharedPreferences("mData", 0);
				// Not logged in: the login screen opens with backToOrder set and this form stays
				// open underneath.
				if (prefs.getString("userid", "").equals(""))
				{
	    			Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
	    			Intent intent = new Intent(this, ActivityMyjuntu_Login.class);
	                intent.putExtra("backToOrder", "true");
	                startActivity(intent);
	    			break;
				}
				// A guest label still reading 请填写 is treated as no guest chosen.
				if (peopleText.getText().toString().equals("请填写"))
				{
	    			Toast.makeText(this, "请输入入住人", Toast.LENGTH_SHORT).show();
	    			break;
				}
				if(contactNameInput.getText().toString()==null||contactNameInput.getText().toString().equals(""))
				{
	    			Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
	    			break;
				}
				if(contactPhoneInput.getText().toString()==null||contactPhoneInput.getText().toString().equals(""))
				{
	    			Toast.makeText(this, "请输入联系手机", Toast.LENGTH_SHORT).show();
	    			break;
				}
				if(!PhoneValidator.isMobileNumber(contactPhoneInput.getText().toString()))
				{
	    			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
	    			break;
				}
				// submitTask must exist before the thread starts, because SubmitRunnable stores
				// the reply into it and then posts it to the UI thread.
				loadingDialog.showLoading();
				submitTask= new SubmitTask(this);
				SubmitRunnable submitRunnable=new SubmitRunnable(this);
	    		new Thread(submitRunnable).start();
	    		break;
	    	case R.id.room_bar:
	    		Dialog dialog1 = new Dialog(this,R.style.dialogStyle);
	    		View roomDialog = LayoutInflater.from(this).inflate(R.layout.room,null);
	    		RoomCountAdapter radatper = new RoomCountAdapter(this,this);
	    		ListView listView1 = (ListView) roomDialog.findViewById(R.id.listview);
	    		TextView textView1 = (TextView) roomDialog.findViewById(R.id.title_text);
	    		textView1.setText("请选择房间数");
	    		listView1.setAdapter(radatper);
	    		listView1.setOnItemClickListener(new RoomCountItemClickListener(this,dialog1));
	    		Display display1 = getWindowManager().getDefaultDisplay();
	    		// The dialog spans the screen width minus 40 pixels.
	    		dialog1.setContentView(roomDialog, new LinearLayout.LayoutParams(display1.getWidth() - 40,LinearLayout.LayoutParams.WRAP_CONTENT));
	    		dialog1.show();
	    		break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_hotel_info_old);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText("酒店订单填写");
		this.backButton = (ImageView) this.findViewById(R.id.titleleft);
		this.backButton.setOnClickListener(new HotelBackListener(this));
		this.rightButton = (ImageView) this.findViewById(R.id.titlehorse);
		this.rightButton.setOnClickListener(new HotelRightListener(this));
		peoples=new Peoples();
		Intent intent = getIntent();
		hotel = (NewJsonPubs)intent.getExtras().getSerializable("hotel");
		roomType = (NewJsonRoomTypes)intent.getExtras().getSerializable("roomtype");
		hotelNameText = (TextView) findViewById(R.id.hotel_name);
		checkoutText = (TextView) findViewById(R.id.leave_time);
		checkinText = (TextView) findViewById(R.id.checkin_time);
		occupancyText = (TextView) findViewById(R.id.room_ruzhu);
		roomCountText = (TextView) findViewById(R.id.room_info);
		totalText = (TextView) findViewById(R.id.hotel_order1);
		contactNameInput = (EditText) findViewById(R.id.key_info);
		peopleText = (TextView) findViewById(R.id.date_info);
		specialText = (TextView) findViewById(R.id.date_spec);
		couponText = (TextView) findViewById(R.id.orders_coupon);
		contactPhoneInput = (EditText) findViewById(R.id.telt_num);
		checkinDate=intent.getExtras().getString("ldate");
		checkoutDate=intent.getExtras().getString("rdate");
		
		checkinText.setText(checkinDate);
		checkoutText.setText(checkoutDate);
		hotelNameText.setText(hotel.getTitle());
		occupancyText.setText(roomType.getRoom_name());
		// This line sits outside any try, so the layout's starting room label must parse as a
		// number after removing 间; the value is overwritten below unless that later line throws.
		totalText.setText("订单总价￥：" + (Double.parseDouble(roomType.getGalsafen_price())-discount)*Integer.parseInt(roomCountText.getText().toString().replace("间", "")));
		
		try 
		{
			couponText.setText("￥"+roomType.getGalsafen_price() +"×"+Integer.parseInt(roomCountText.getText().toString().replace("间",""))+"间×"+CommonUtils.daysBetweenStandardDates(checkoutDate,checkinDate)+"天");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try 
		{
			// Same formula as updateTotal but without the two-decimal format, so a price of 300
			// for one room over 2 days shows 600.0.
			totalText.setText("订单总额:￥"+(Double.parseDouble(roomType.getGalsafen_price())-discount)*Integer.parseInt(roomCountText.getText().toString().replace("间",""))*CommonUtils.daysBetweenStandardDates(checkoutDate, checkinDate)+"       ");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingDialog=new com.cn.obvovan.LoadingDialog(this);
        keyboardHelper= OrderManager.getInstance();
        // Restores the contact fields through the shared OrderManager instance; onPause saves them
        // back.
        keyboardHelper.restoreContacts(this, contactNameInput, contactPhoneInput);
	}
	
    @Override
    protected void onPause() 
    {
        super.onPause();
        keyboardHelper.saveContacts(this, contactNameInput, contactPhoneInput);
    }

	static class HotelBackListener implements View.OnClickListener {
		private final Activity_Order_Hotel_Info activity;

		HotelBackListener(Activity_Order_Hotel_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.closePage();
		}
	}

	static class HotelRightListener implements View.OnClickListener {
		private final Activity_Order_Hotel_Info activity;

		HotelRightListener(Activity_Order_Hotel_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the main screen on top; this form is not finished.
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	/** 后台提交订单，结果交给 submitTask 在界面线程处理 */
	static class SubmitRunnable implements Runnable {
		private final Activity_Order_Hotel_Info activity;

		SubmitRunnable(Activity_Order_Hotel_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The post and the reads of the form happen on this thread; the dialog, toasts and
			// navigation wait for submitTask on the UI thread.
			activity.submitTask.response = activity.buildOrderParams();
			activity.runOnUiThread(activity.submitTask);
		}
	}

	/** 下单成功进入订单详情，失败时提示 */
	static class SubmitTask implements Runnable {
		private final Activity_Order_Hotel_Info activity;
		String response;

		SubmitTask(Activity_Order_Hotel_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Dismissed first so the loading dialog closes whether the order succeeds, is refused
			// or fails to parse.
			activity.loadingDialog.dismiss();
			try {
				JSONObject info = new JSONObject(response).getJSONObject("info");
				// Any status other than 1 is shown to the user with the server's own info message.
				if (!"1".equals(info.getString("status"))) {
					Toast.makeText(activity, info.getString("info"), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent detail = new Intent(activity, Activity_Order_Info_Hotel.class);
				detail.putExtra("type", "hotel");
				detail.putExtra("title", activity.hotel.getTitle() + " " + activity.roomType.getRoom_name());
				detail.putExtra("price", info.getString("total"));
				detail.putExtra("order_id", info.getString("order_id"));
				// Dates are passed exactly as buildOrderParams sent them, in_date from
				// checkoutText and out_date from checkinText.
				detail.putExtra("in_date", activity.checkoutText.getText().toString());
				detail.putExtra("out_date", activity.checkinText.getText().toString());
				// Request code 100 ties the detail page's return to the case in onActivityResult
				// that closes this form.
				activity.startActivityForResult(detail, 100);
			} catch (Exception e) {
				// A null or malformed reply, or one missing any of the read fields, ends here.
				Toast.makeText(activity, "下单失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class RoomCountAdapter extends ArrayAdapter<String> {
		RoomCountAdapter(Context context, Activity_Order_Hotel_Info activity) {
			// Rows are the three fixed roomCounts labels in the platform's one-line list layout,
			// so dialog positions 0 to 2 map straight onto roomCounts.
			super(context, android.R.layout.simple_list_item_1, roomCounts);
		}
	}

	static class RoomCountItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Order_Hotel_Info activity;
		private final Dialog dialog;

		RoomCountItemClickListener(Activity_Order_Hotel_Info activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes roomCounts directly, then the dialog closes.
			activity.updateTotal(position);
			dialog.dismiss();
		}
	}
}
