/*
 * Filter screen that returns a price range, category id and city id to its caller with result code
 * 707. The chosen price, category and city are restored from the mData preferences in onCreate and
 * written back on search. The category id is written only when a category is picked in the type
 * dialog, so a pick from an earlier visit still applies. A worker thread fetches categories with a
 * POST, then TypeAdapter copies their names into priceOptions on the UI thread. Until then the
 * type dialog only shows a network toast.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.NewJsonPubsCate;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.City;
import com.cn.jalnenex.NewJsonPubsCateList;

public class Activity_Pubs_Screening extends Activity {
	
	TextView ticketsThemeText;
	/**
	 * Holds the category names put here by TypeAdapter, and stays null until that runs or if the
	 * fetch fails. showTypeDialog checks this field.
	 */
	String[] priceOptions ;
	private String selectedPrice;
	private Intent launchIntent;
	/**
	 * Opened in onCreate to restore choices. The search case opens it again before writing.
	 */
	SharedPreferences prefs; 
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * Set from the saved city in onCreate or from the picker. Search reads its id only when the
	 * location text is not "不限".
	 */
	private City selectedCity ;
	/**
	 * 价格选项
	 */
	String[] priceLabels = {"不限" , "150元以下" , "150元-300元" ,  "300元-450元" , "450元-600元" , "600元-1000元" , "1000元以上" };
	
	/**
	 * 最低价格
	 */
	private String minPrice;
	/**
	 * 最高价格
	 */
	private String maxPrice;
	/**
	 * A Runnable, not a list adapter. It is posted to the UI thread once the category fetch
	 * returns.
	 */
	TypeAdapter typeAdapter;
	/**
	 * 价格文本框
	 */
	TextView priceText;
	/**
	 * 地点文本框
	 */
	private TextView locationText;
	/**
	 * 从后台获取的酒店品类
	 */
	NewJsonPubsCateList categoryData;
	
	/**
	 * Receives clicks by view id. Location and type open pickers, price opens a list of
	 * priceLabels, and search returns the filter to the caller.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_bar:
			launchIntent = new Intent(this ,Activity_CitySelect.class);
			launchIntent.putExtra("key", 101);
			startActivityForResult(launchIntent , NewContants.CITY_NUM);
			break;
		case R.id.tickets_bar:
			showTypeDialog();
			break;
		case R.id.price_bar:
			Dialog dialog=new Dialog(this, R.style.dialogStyle);
			LayoutInflater inflater = LayoutInflater.from(this); 
			View layout = inflater.inflate(R.layout.room, null);
			PriceDialogAdapter adapter=new PriceDialogAdapter(this, this);
			ListView listVIew = (ListView) layout.findViewById(R.id.listview);
			TextView titleText = (TextView) layout.findViewById(R.id.title_text);
			titleText.setText("价格");
			listVIew.setAdapter(adapter);
			listVIew.setOnItemClickListener(new PriceOptionClickListener(this, dialog));
			dialog.setContentView(layout);
			dialog.show();
			break;
		case R.id.search:
			Intent screen = new Intent();
			// Same label-to-range mapping as the search form. "不限" gives null bounds, and an
			// unknown label keeps the previous values.
			if(priceText.getText().toString().equals("150元以下")){
				minPrice = "0";
				maxPrice = "150";
			}
			if(priceText.getText().toString().equals("150元-300元")){
				minPrice = "150";
				maxPrice = "300";
			}
			if(priceText.getText().toString().equals("300元-450元")){
				minPrice = "300";
				maxPrice = "450";
			}
			if(priceText.getText().toString().equals("450元-600元")){
				minPrice = "450";
				maxPrice = "600";
			}
			if(priceText.getText().toString().equals("600元-1000元")){
				minPrice = "600";
				maxPrice = "1000";
			}
			if(priceText.getText().equals("1000元以上")){
				minPrice = "1000";
				maxPrice = "9999";
			}
			if(priceText.getText().equals("不限")){
				minPrice = null;
				maxPrice = null;
			}
			
			prefs = getSharedPreferences("mData", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			
			// Choices are saved so the next visit starts from them.
			prefsEditor.putString("pubsprice", priceText.getText().toString());    //价格区间 
			prefsEditor.putString("pubcity", locationText.getText().toString());    //城市名称
			// An unlimited location is stored with an empty id, which the check below turns into
			// an empty city extra.
			if(!locationText.getText().toString().equals("不限")){
				prefsEditor.putString("pubcityid", String.valueOf(selectedCity.getCityid()));//城市id
			}else{
				prefsEditor.putString("pubcityid", "");//城市id
			}
			// commit writes synchronously, so the reads just below see the new values.
			prefsEditor.commit();
			
			screen.putExtra("min_price", minPrice);
			screen.putExtra("max_price", maxPrice);
			// The category id comes from preferences as stored by TypeItemClickListener and is
			// added only when non-empty.
			if(!prefs.getString("pubscategoryid", "").equals("")){
			screen.putExtra("pubs", prefs.getString("pubscategoryid", ""));  //品类ID
			}
			if(!prefs.getString("pubcityid", "").equals("")){
				screen.putExtra("city", prefs.getString("pubcityid", ""));	
			}else{
				screen.putExtra("city", "");
			}
			// The caller identifies this filter result by code 707, and the screen closes at once.
			setResult(707, screen);
		    finish();
			break;
		}
	}
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
        case NewContants.CITY_NUM:	
			if(data != null) {
				if(data.getExtras() != null) {
					if (data.getExtras().get("city") != null) {
						Object obj = data.getExtras().get("city");
						// The picker returns a City object in the extras under the city key.
						selectedCity = (City) obj;
						locationText.setText(selectedCity.getCityname());
					}
				}
			}
			break;
		case 606:
			if(data != null) {
				if (data.getStringExtra("price") != null) {
					selectedPrice  = data.getStringExtra("price");
					priceText.setText(selectedPrice);
				}else{
					// A 606 result without a price extra shows this label, which the search
					// mapping does not recognise.
					priceText.setText("无限");
				}
			}
			break;	
			}	
		
		}
	private void showTypeDialog(){
		// A null list means the category fetch has not finished or returned nothing usable.
		if(priceOptions == null){
			Toast.makeText(this, "请检查网路连接", Toast.LENGTH_SHORT).show();
		}else{
		Dialog dialog=new Dialog(this, R.style.dialogStyle);
		LayoutInflater inflater = LayoutInflater.from(this); 
		View layout = inflater.inflate(R.layout.room, null);
		TypeDialogAdapter adapter=new TypeDialogAdapter(this , this);
		ListView listVIew = (ListView) layout.findViewById(R.id.listview);
		TextView title_text = (TextView) layout.findViewById(R.id.title_text);
		title_text.setText("选择酒店类型");
		listVIew.setAdapter(adapter);
		// The adapter and the click listener both index the same category order, so a position
		// maps to one category.
		listVIew.setOnItemClickListener(new TypeItemClickListener(this,dialog));
		dialog.setContentView(layout);
		dialog.show();
	}
	}
	
	/**
	 * Blocking POST with no parameters. On failure the error is logged and an empty NewJsonPubsCateList
	 * is returned.
	 */
	final NewJsonPubsCateList fetchCategory(){
		NewJsonPubsCateList data = new NewJsonPubsCateList();
		try {
			String result = HttpUtil.post("http://www.hotels.example/index.php?m=app&c=hotel&a=category",null,"UTF-8");
			// The raw response is logged as both tag and message.
			Log.i(result, result);
			com.google.gson.Gson json = new com.google.gson.Gson();
			// Gson returns null for an empty body, and TypeAdapter checks for that.
			data = json.fromJson(result, NewJsonPubsCateList.class) ;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data ;
	}

	@Override	
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubs_screening);
		
		ImageView back = (ImageView) findViewById(R.id.titleleft);
		back.setOnClickListener(new ScreeningBackListener(this));
		
		ImageView option = (ImageView) findViewById(R.id.titlehorse);
		option.setOnClickListener(new ScreeningHomeListener(this));
		
		priceText = (TextView) findViewById(R.id.price_price);
		ticketsThemeText = (TextView) findViewById(R.id.tickets_theme);
        locationText = (TextView) findViewById(R.id.location);
      	// An empty string means the value was never saved, and the layout text is kept in that
      	// case.
      	prefs = getSharedPreferences("mData", Context.MODE_PRIVATE);
      	
        if(!prefs.getString("pubsprice", "").equals("")){
			priceText.setText(prefs.getString("pubsprice", ""));
		}
		if(!prefs.getString("pubscategory", "").equals("")){
			ticketsThemeText.setText(prefs.getString("pubscategory", ""));  //品类名称
		}
		if(!prefs.getString("pubcity", "").equals("")){
			locationText.setText(prefs.getString("pubcity", ""));
			// The saved city is rebuilt from its saved id and name so search can send the id
			// without a new pick.
			selectedCity = new City(prefs.getString("pubcityid", ""), prefs.getString("pubcity", ""));
		}
		
		// Must exist before the worker thread starts, because ScreeningCategoryRunnable posts this
		// field.
		typeAdapter = new TypeAdapter(this);
		ScreeningCategoryRunnable runnable = new ScreeningCategoryRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	

	static class ScreeningBackListener implements View.OnClickListener {
		private final Activity_Pubs_Screening activity;

		ScreeningBackListener(Activity_Pubs_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class ScreeningHomeListener implements View.OnClickListener {
		private final Activity_Pubs_Screening activity;

		ScreeningHomeListener(Activity_Pubs_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	/** 后台取酒店品类，交给 typeAdapter 在界面线程填入选项 */
	static class ScreeningCategoryRunnable implements Runnable {
		private final Activity_Pubs_Screening activity;

		ScreeningCategoryRunnable(Activity_Pubs_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The network call runs here. The result is handed to the UI thread through
			// typeAdapter.
			activity.categoryData = activity.fetchCategory();
			activity.runOnUiThread(activity.typeAdapter);
		}
	}

	/** 把品类名填入类型选项 */
	static class TypeAdapter implements Runnable {
		private final Activity_Pubs_Screening activity;

		TypeAdapter(Activity_Pubs_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A failed fetch leaves priceOptions null, so the type dialog keeps showing the toast.
			if (activity.categoryData == null || activity.categoryData.getCategoryList() == null) {
				return;
			}
			// Names keep the category list's order, so a dialog position indexes both the names
			// and the categories.
			String[] names = new String[activity.categoryData.getCategoryList().size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = activity.categoryData.getCategoryList().get(i).getName();
			}
			activity.priceOptions = names;
		}
	}

	static class TypeDialogAdapter extends ArrayAdapter<String> {
		TypeDialogAdapter(Context context, Activity_Pubs_Screening activity) {
			super(context, android.R.layout.simple_list_item_1, activity.priceOptions);
		}
	}

	/** 选中品类：显示并记入 mData */
	static class TypeItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Pubs_Screening activity;
		private final Dialog dialog;

		TypeItemClickListener(Activity_Pubs_Screening activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position maps into the category list because the dialog was built from names in the
			// same order.
			NewJsonPubsCate category = activity.categoryData.getCategoryList().get(position);
			activity.ticketsThemeText.setText(category.getName());
			// The id stored here is what the search case sends as the pubs extra.
			activity.prefs.edit().putString("pubscategory", category.getName())
					.putString("pubscategoryid", category.getId()).commit();
			dialog.dismiss();
		}
	}

	static class PriceDialogAdapter extends ArrayAdapter<String> {
		PriceDialogAdapter(Context context, Activity_Pubs_Screening activity) {
			super(context, android.R.layout.simple_list_item_1, activity.priceLabels);
		}
	}

	static class PriceOptionClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Pubs_Screening activity;
		private final Dialog dialog;

		PriceOptionClickListener(Activity_Pubs_Screening activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The price dialog's adapter is built from priceLabels, so position indexes it
			// directly.
			activity.priceText.setText(activity.priceLabels[position]);
			dialog.dismiss();
		}
	}
}
