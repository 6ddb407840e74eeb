/*
 * Lets the user pick tourists of one type, adult or child, chosen by the "type" extra, and add new
 * ones. onCreate loads the saved list from DataManager, keeps only people of the matching type and
 * builds one row for each in touristList. touristItems holds those people in row order, and
 * rowIndex maps a clicked view back to that position. Row listeners toggle selection, open
 * Activity_Modify_Tourist, or delete after a confirm, each keeping touristItems, the rows and
 * DataManager in step. Leaving returns a Peoples extra with code 8 in bus mode and 0 otherwise:
 * the done button sends the ticked people, while the back button and back key send an empty list.
 */
package com.cn.caldedor;

import android.view.ViewParent;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.data.DataManager;
import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;

import java.util.ArrayList;

public class Activity_Add_Tourist extends Activity{
	private ImageView titleLeftButton;
	private LinearLayout doneButton;
	private LayoutInflater inflater;
	private EditText nameInput,cardInput,phoneInput; 
	private TextView typeLabel; 
	Peoples peoples;
	
	/**
	 * touristType 1 means adult and 2 means child; any other value leaves the type label unset.
	 * chosenCount only grows, by one per added tourist.
	 */
	int touristType,chosenCount = 0; //游客类型，选择的游客数量
	String touristTypeTag = "adult"; //游客类型标签
	/**
	 * Preselection from the caller; rows whose id matches one of these start ticked.
	 */
	private Peoples initialPeoples;//游客初始化名单
	LinearLayout touristList; //游客列表
	
	/**
	 * Kept in the same order as the rows in touristList; every add and delete changes both, so an
	 * index from rowIndex picks the right person.
	 */
	ArrayList<People> touristItems = new ArrayList<People>(); //游客数据
	
	View currentItemView = null;//当前项
	
	String busFlag;//isjuntubus标志
	/**
	 * Only changes the result code sent back, 8 instead of 0.
	 */
	boolean busMode = false;//isjuntubus为Y时为true
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		busFlag = getIntent().getStringExtra("isjuntubus");
		// Only the exact value "Y" turns bus mode on.
		if(busFlag!=null&&!"".equals(busFlag)&&busFlag.equals("Y")){
			busMode = true;
			touristType = getIntent().getIntExtra("type", 0);
			Log.i("type", ""+touristType);
			Log.i("isbusbase", ""+busMode);
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//屏蔽默认弹出的软键盘
		setContentView(R.layout.activity_addtourist);//页面关联布局		 
		
		titleLeftButton = (ImageView) findViewById(R.id.titleleft);		 
		titleLeftButton.setOnClickListener(new AddTouristBackListener(this));
		
		doneButton = (LinearLayout) findViewById(R.id.done);
		doneButton.setOnClickListener(new AddTouristDoneListener(this));
		
		inflater = LayoutInflater.from(getApplicationContext());
		
		// Read again for every mode; a missing extra gives 0, which matches neither adult nor
		// child.
		touristType = getIntent().getIntExtra("type", 0);
		
		// May be null when the caller passes no preselection.
		initialPeoples = (Peoples) getIntent().getSerializableExtra("data");
		 
		touristList = (LinearLayout) findViewById(R.id.item);//游客列表容器 
		
		nameInput = (EditText) findViewById(R.id.people);
		cardInput = (EditText) findViewById(R.id.card);
		phoneInput = (EditText) findViewById(R.id.phone);
		typeLabel = (TextView) findViewById(R.id.number_info);
		
		// The tag filters the saved people below; for a type other than 1 or 2 it stays "adult".
		if (touristType == 1) {
			 typeLabel.setText("成人"); 
			 typeLabel.setTag("adult"); 
			 touristTypeTag = "adult"; 
		 } else if (touristType == 2) { 
			 typeLabel.setText("儿童");
			 typeLabel.setTag("child"); 
			 touristTypeTag = "child"; 
		 }
		 
		 peoples = DataManager.getInstance(this).getPeoples();//获取游客信息名单
		 
		 // Each matching person is unticked and added to touristItems before its row is built,
		 // because createTouristView may tick touristItems.get(index) for a preselected id.
		 if (peoples != null) { 
			 for (int i = 0; i < peoples.getPeople().size(); i ++) { 
				 if (peoples.getPeople().get(i).getType().equals(touristTypeTag)) { 
					 peoples.getPeople().get(i).setChoose(false); 
						touristItems.add(peoples.getPeople().get(i));
						View view = createTouristView(peoples.getPeople().get(i), touristItems.size() - 1);
						touristList.addView(view); 
					}
				}
			} else { 
				// Fresh holder when DataManager returns none.
				peoples = new Peoples(); 
			} 
	 }
	 //返回键检测
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key sends an empty Peoples, the same as the title back button, with code 8 in
		// bus mode and 0 otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(); 
			Peoples tmp = new Peoples();
			tmp.setPeople(new ArrayList<People>());
			intent.putExtra("peoples", tmp);
			if(busMode){
				setResult(8, intent);
			}else{
				setResult(0, intent);
			}	
			result = super.onKeyDown(keyCode, event); 
		} 
		return result;
	}
	
	//按钮点击处理
	public void onClick(View view){
		try {
			switch (view.getId()) { 
			case R.id.layout1: //游客姓名
				nameInput.requestFocus();
				break;
			case R.id.layout2: //证件号码
				cardInput.requestFocus();
				break;
			case R.id.layout3: //联系手机
				phoneInput.requestFocus();
				break;
			case R.id.add_tourist: //添加游客
				// Passing null makes createTouristView check that name, card and phone are filled
				// and the phone is valid, returning null with a toast otherwise.
				View itemView = createTouristView(null, 0);//新增游客视图创建
				
				if (itemView != null) {
					People tourist = new People(); 
					if ("".equals(nameInput.getText().toString())) {
						Toast.makeText(this, "请填写旅客姓名", Toast.LENGTH_SHORT).show();
					} else {
						if ("".equals(cardInput.getText().toString())) {
							Toast.makeText(this, "请填写证件号码", Toast.LENGTH_SHORT).show();
						} else {
							if ("".equals(phoneInput.getText().toString())) {
								Toast.makeText(this, "请填写联系手机", Toast.LENGTH_SHORT).show();
							} else {
								if ("".equals(typeLabel.getText().toString())) {
									Toast.makeText(this, "请选择成人或儿童", Toast.LENGTH_SHORT).show();
								} else {
									// The id is one more than the largest id in the list; for
									// example, with saved ids 0, 2 and 5 the new id is 6.
									int newId = 0;
									// Scans the whole saved list, both types, so ids stay unique
									// across adults and children; an empty list gives id 0.
									for (People p : peoples.getPeople()) {
										if (p.getId() >= newId) {
											newId = p.getId() + 1;
										}
									}
									tourist.setId(newId);
									tourist.setName(nameInput.getText().toString());
									tourist.setCard(cardInput.getText().toString());
									tourist.setTele(phoneInput.getText().toString());
									
									// The stored type follows touristType, not the label; for any
									// other value no type is set.
									if (touristType == 1) {
										tourist.setType("adult");
									} else if (touristType == 2) {
											tourist.setType("child");
									}
									
									tourist.setChoose(false);
									
									// The new tourist goes into the saved list used for id
									// numbering, the row container, DataManager and touristItems,
									// so its row and its touristItems entry share the last
									// position.
									peoples.getPeople().add(tourist);
									
									touristList.addView(itemView);
									
									ImageView chooseI = (ImageView) itemView.findViewById(R.id.item_choose);
									chooseI.setImageResource(R.drawable.addtick_lefttrue);
									
									DataManager.getInstance(this).addPeople(tourist);
									touristItems.add(tourist);
									// New tourists start ticked, matching the tick image set just
									// above.
									touristItems.get(touristItems.size() - 1).setChoose(true);
									
									nameInput.setText("");
									cardInput.setText("");
									phoneInput.setText("");
									
									chosenCount += 1;
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//游客视图创建
	private View createTouristView(People tourist,int i) {
		// With a person, the row shows that person's name; with null, the typed inputs are
		// validated first and the typed name is shown.
		View view = inflater.inflate(R.layout.tourist_item, null);
		currentItemView = view;
		
		TextView tv = (TextView) view.findViewById(R.id.item_name);
		
		if (tourist == null) {
			if (nameInput.getText().toString() == null || nameInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入旅客姓名", Toast.LENGTH_SHORT).show();
				return null;
			}
			if (cardInput.getText().toString() == null || cardInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show();
				return null;
			}
			if (phoneInput.getText().toString() == null || phoneInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入联系手机", Toast.LENGTH_SHORT).show();
				return null;
			}
			// A non-empty phone that fails PhoneValidator.isValidPhone also stops the add here.
			if (!PhoneValidator.isValidPhone(phoneInput.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return null;
			}
		}
		
		RelativeLayout layout1 = (RelativeLayout)
		view.findViewById(R.id.layout);
		ImageView choose = (ImageView) view.findViewById(R.id.item_choose);
		
		// Ticks the row when the person's id is in the preselection; i must be that person's index
		// in touristItems, which onCreate ensures by adding the person first.
		if (initialPeoples != null && tourist != null) {
			for (int k = 0 ; k < initialPeoples.getPeople().size(); k ++) {
				if (initialPeoples.getPeople().get(k).getId() == tourist.getId()) {
					touristItems.get(i).setChoose(true);
					choose.setImageResource(R.drawable.addtick_lefttrue); 
				}
			}
		}
		
		// Listeners look up their row with rowIndex at click time, so they stay correct after
		// earlier rows are deleted.
		layout1.setOnClickListener(new TouristItemClickListener(this,choose));
		 
		ImageView modify = (ImageView) view.findViewById(R.id.item_mod); 
		modify.setOnClickListener(new TouristModifyClickListener(this));
		 
		if (tourist != null) { 
			tv.setText(tourist.getName()); 
		} else { 
			tv.setText(nameInput.getText().toString()); 
		} 
	    layout1.setOnLongClickListener(new TouristItemLongClickListener(this,layout1));
	    return view; 
	} 
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,
	Intent intent) { 
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A result of 0 with data updates the person with the same id in touristItems, its row
		// label and DataManager; the first match ends the loop.
		if (resultCode == 0 && intent != null) {
			People tmp = (People) intent.getExtras().getSerializable("data");
			
			if (tmp != null) {				
				for (int j = 0; j < touristItems.size(); j ++) {
					if (touristItems.get(j).getId() == tmp.getId()) {
						touristItems.get(j).setName(tmp.getName());
						touristItems.get(j).setCard(tmp.getCard());
						touristItems.get(j).setTele(tmp.getTele());
						
						// Follows the row layout: the row, its first child, which is the clickable
						// layout, then that layout's second child as the name text.
						TextView textView = (TextView)((RelativeLayout)
								((LinearLayout) touristList.getChildAt(j)).getChildAt(0)).getChildAt(1);
						
						textView.setText(tmp.getName().toString());
								
						DataManager.getInstance(this).updatePeople(tmp);
						break;
					}	
				}				
			}			
		} 
	}   

	/** 游客行在列表中的位置（行是 touristList 的直接子视图） */
	int rowIndex(View view) {
		// Climbs from the clicked view to the direct child of touristList; for example, a click on
		// the modify icon inside the third row returns 2. A view outside the list climbs to the
		// root, and indexOfChild then gives -1.
		View row = view;
		ViewParent parent = row.getParent();
		while (parent != null && parent != touristList) {
			row = (View) parent;
			parent = row.getParent();
		}
		return touristList.indexOfChild(row);
	}

	/** 带回所选游客 */
	void returnChosen(boolean chosenOnly) {
		// With chosenOnly true only ticked people are sent back; with false the list stays empty,
		// which is what the back button relies on.
		Peoples chosen = new Peoples();
		chosen.setPeople(new ArrayList<People>());
		for (People people : touristItems) {
			if (chosenOnly && people.isChoose()) {
				chosen.getPeople().add(people);
			}
		}
		setResult(busMode ? 8 : 0, new Intent().putExtra("peoples", chosen));
		finish();
	}

	static class AddTouristDoneListener implements View.OnClickListener {
		private final Activity_Add_Tourist activity;

		AddTouristDoneListener(Activity_Add_Tourist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.returnChosen(true);
		}
	}

	static class AddTouristBackListener implements View.OnClickListener {
		private final Activity_Add_Tourist activity;

		AddTouristBackListener(Activity_Add_Tourist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.returnChosen(false);
		}
	}

	/** 点一行切换选中 */
	static class TouristItemClickListener implements View.OnClickListener {
		private final Activity_Add_Tourist activity;
		private final ImageView choose;

		TouristItemClickListener(Activity_Add_Tourist activity, ImageView choose) {
			this.activity = activity;
			this.choose = choose;
		}

		@Override
		public void onClick(View v) {
			// The person's flag and the tick image change together, so the returned list matches
			// what is shown.
			People people = activity.touristItems.get(activity.rowIndex(v));
			people.setChoose(!people.isChoose());
			choose.setImageResource(people.isChoose() ? R.drawable.addtick_lefttrue : R.drawable.addtick_left);
		}
	}

	/** 修改这一行的游客 */
	static class TouristModifyClickListener implements View.OnClickListener {
		private final Activity_Add_Tourist activity;

		TouristModifyClickListener(Activity_Add_Tourist activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, Activity_Modify_Tourist.class);
			// Request code 0; onActivityResult matches the reply to a row by the person's id.
			intent.putExtra("people", activity.touristItems.get(activity.rowIndex(v)));
			intent.putExtra("type", activity.touristType);
			activity.startActivityForResult(intent, 0);
		}
	}

	/** 长按确认后删除这一行的游客 */
	static class TouristItemLongClickListener implements View.OnLongClickListener {
		private final Activity_Add_Tourist activity;
		private final View row;

		TouristItemLongClickListener(Activity_Add_Tourist activity, View row) {
			this.activity = activity;
			this.row = row;
		}

		@Override
		public boolean onLongClick(View v) {
			new AlertDialog.Builder(activity).setMessage("确定删除该游客吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The index is looked up when the delete is confirmed, not when the
							// row was pressed, so it reflects the row's current position; the
							// person and the row at that index are removed, then the record is
							// deleted from storage by id.
							int index = activity.rowIndex(row);
							People people = activity.touristItems.remove(index);
							activity.touristList.removeViewAt(index);
							DataManager.getInstance(activity).deletePeople(people.getId());
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
	}
}
