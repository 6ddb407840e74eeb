/*
 * Lists the saved delivery addresses and returns the one the user picks. onStart rebuilds the
 * whole list from DataManager each time the page becomes visible, so changes made in
 * Activity_Add_Address appear on return. The address passed in as "address" is ticked by matching
 * id. addresses and the rows in addressList share positions, and rowIndex turns a clicked view
 * into that position for the choose, modify and delete listeners. The right title button returns
 * the ticked address, if any, with result code 0.
 */
package com.cn.caldedor;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.data.DataManager;
import com.cn.jalnenex.Address;
import com.cn.jalnenex.Addresses;

import java.io.Serializable;

//收件地址
public class Activity_Address extends Activity {
	LinearLayout addressList;
	private LayoutInflater inflater;
	/**
	 * Kept for the page's whole life, so every onStart ticks this id again, even after the user
	 * ticked another row.
	 */
	private Address selectedAddress;

	Addresses addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		addressList = (LinearLayout) findViewById(R.id.item);
		inflater = LayoutInflater.from(getApplicationContext());

		// 从上级传入的已选地址
		selectedAddress = (Address) getIntent().getSerializableExtra("address");
		
		RelativeLayout add = (RelativeLayout) findViewById(R.id.add_bar);
		add.setOnClickListener(new AddAddressBarListener(this));// 添加
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		addresses = new Addresses();

		// Old rows are removed before re-adding, so repeated onStart calls do not duplicate rows.
		addressList.removeAllViews();
		addresses = DataManager.getInstance(this).getAddresses();// 获取已保存的地址信息

		for (int i = 0; i < addresses.getAddresses().size(); i++) {
			// Matched by id rather than by object, since the passed address is a separate
			// deserialized copy.
			if (selectedAddress != null && selectedAddress.getId() == addresses.getAddresses().get(i).getId()) {
				addresses.getAddresses().get(i).setChoose(true);// 选中状态
			} else {
				addresses.getAddresses().get(i).setChoose(false);
			}
			View view = createAddressView(addresses.getAddresses().get(i));
			addressList.addView(view); // 将addressItemView添加到addressList容器里
		}
	}
	// addressItemView创建：地址列表中的单个视图
	final View createAddressView(final Address address) {

		final View view = inflater.inflate(R.layout.address_item, null);

		TextView name, addressT, zip;
		name = (TextView) view.findViewById(R.id.item_name);
		addressT = (TextView) view.findViewById(R.id.item_address);
		zip = (TextView) view.findViewById(R.id.item_zip);

		name.setText(address.getPeople());
		addressT.setText(address.getAddress());
		zip.setText(address.getZip());
		
		// 地址选择项 button
		final ImageView choose = (ImageView) view.findViewById(R.id.item_choose);
		// Only ticked rows get the tick image here.
		if (address.isChoose()) {
			choose.setImageResource(R.drawable.addtick_lefttrue);
		}
		// The listener finds its row position with rowIndex at click time.
		choose.setOnClickListener(new AddressChooseListener(this,choose));
		
		// 修改
		ImageView md = (ImageView) view.findViewById(R.id.item_mod);
		md.setOnClickListener(new AddressModifyListener(this));
		
		// 长按
		view.setOnLongClickListener(new AddressLongClickListener(this));
		
		return view;
	}

	// 按钮事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft: // 左横
			finish();
			break;
		case R.id.titlehorse: // 右横
			Intent intent = new Intent();
			// If several rows were ticked, the last one wins, because each putExtra overwrites the
			// same key; with none ticked, the intent carries no address.
			for (int i = 0; i < addresses.getAddresses().size(); i++) {
				if (addresses.getAddresses().get(i).isChoose()) {
					// 将选中的收件人信息装进intent
					intent.putExtra("address", (Serializable) addresses.getAddresses().get(i));
				}
			}
			// Result code 0 whether or not an address was chosen, so the caller has to check for
			// the extra.
			this.setResult(0, intent);
			finish();
			break;
		}
	}

	/** 地址行在列表中的位置（行是 addressList 的直接子视图） */
	int rowIndex(View view) {
		View row = view;
		// Climbs from the clicked view to the direct child of addressList; for example, the tick
		// icon inside the second row gives 1.
		while (row.getParent() != null && row.getParent() != addressList) {
			row = (View) row.getParent();
		}
		return addressList.indexOfChild(row);
	}

	static class AddAddressBarListener implements View.OnClickListener {
		private final Activity_Address activity;

		AddAddressBarListener(Activity_Address activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, Activity_Add_Address.class));
		}
	}

	/** 单选：选中这一行，其余取消 */
	static class AddressChooseListener implements View.OnClickListener {
		private final Activity_Address activity;
		private final ImageView choose;

		AddressChooseListener(Activity_Address activity, ImageView choose) {
			this.activity = activity;
			this.choose = choose;
		}

		@Override
		public void onClick(View v) {
			int index = activity.rowIndex(v);
			for (int i = 0; i < activity.addresses.getAddresses().size(); i++) {
				Address address = activity.addresses.getAddresses().get(i);
				// Ticks the clicked row only if it was unticked and unticks every other row. For
				// example, with three rows and row 1 ticked, clicking row 1 again leaves none
				// ticked.
				address.setChoose(i == index && !address.isChoose());
				// Assumes row i shows address i, which onStart and the delete listener both
				// preserve.
				ImageView tick = (ImageView) activity.addressList.getChildAt(i).findViewById(R.id.item_choose);
				tick.setImageResource(address.isChoose() ? R.drawable.addtick_lefttrue : R.drawable.addtick_left);
			}
		}
	}

	static class AddressModifyListener implements View.OnClickListener {
		private final Activity_Address activity;

		AddressModifyListener(Activity_Address activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, Activity_Add_Address.class);
			// Opens the form with this row's address; onStart reloads the list when the user
			// returns.
			intent.putExtra("address", (Serializable) activity.addresses.getAddresses().get(activity.rowIndex(v)));
			activity.startActivity(intent);
		}
	}

	/** 长按确认后删除这一行的地址 */
	static class AddressLongClickListener implements View.OnLongClickListener {
		private final Activity_Address activity;

		AddressLongClickListener(Activity_Address activity) {
			this.activity = activity;
		}

		@Override
		public boolean onLongClick(final View v) {
			new AlertDialog.Builder(activity).setMessage("确定删除该地址吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Position taken when confirmed; the address is deleted from storage
							// by id first, then from the list and the rows at the same index.
							int index = activity.rowIndex(v);
							DataManager.getInstance(activity).deleteAddress(activity.addresses.getAddresses().get(index).getId());
							activity.addresses.getAddresses().remove(index);
							activity.addressList.removeViewAt(index);
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
	}
}
