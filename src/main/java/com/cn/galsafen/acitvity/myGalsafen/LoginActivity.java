/*
 * Login screen with two tabs, account login and phone-verification login, paged by a ViewPager
 * with a tab strip. The adapter creates each fragment lazily and keeps it in an activity field.
 * This lets onNewIntent push a phone number into whichever fragments exist. The title bar's right
 * button opens the phone verification screen for registration.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.caldedor.R;
import com.cn.prirarel.PagerSlidingTabStrip;

public class LoginActivity extends BaseActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private GalsafenLoginFragment loginFragment;
	private PhoneLoginFragment phoneLoginFragment;
	/**
	 * The tab count and order come from this array: position 0 is the account login and position 1
	 * the phone login.
	 */
	private String[] tabTitles = { "云帆账号登录", "手机验证登录" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_login, "登录");
		showRightText("注册");

		initViews();

	}

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),
				tabTitles));
		tabStrip.setViewPager(viewPager);
	}

	public class MyAdapter extends FragmentPagerAdapter {

		String[] titles;

		public MyAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 return null; getCount limits positions to the two
			// titles.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (loginFragment == null) {
					loginFragment = new GalsafenLoginFragment();
				}
				fragment = loginFragment;
				break;

			case 1:
				if (phoneLoginFragment == null) {
					phoneLoginFragment = new PhoneLoginFragment();
				}
				fragment = phoneLoginFragment;
				break;
			default:
				break;
			}

			return fragment;
		}
	}

	// 标题栏右侧按钮：注册
	@Override
	protected void titleRightClick() {

		startActivity(new Intent(this, VerifyPhoneActivity.class));
	}

	
	// 收到带手机号的 Intent 时填入登录框
	@Override
	protected void onNewIntent(Intent intent) {
		
		// A fragment the adapter has not created yet is skipped, so the number is filled only into
		// tabs that exist.
		if (loginFragment!=null&&intent.hasExtra("mobile")) {
			loginFragment.setLoginName(intent.getStringExtra("mobile"));
		}
		if (phoneLoginFragment!=null&&intent.hasExtra("mobile")) {
			phoneLoginFragment.setPhone(intent.getStringExtra("mobile"));
		}
	}
}
