/*
 * Builds and drives the app's home screen, fetching the home page payload from the server and
 * rendering its banner, icon buttons, rolling text ads, recommendation grids, a timed sale card
 * and a tabbed bottom list. A pull-to-refresh frame auto-refreshes shortly after the view is
 * created, and each refresh calls loadMainPage, whose response flows into showMainPage; that
 * method stores the result in mainPage, and click handlers read that field when tapped. Scrolling
 * fades in the search header and moves the tab strip into the header once the list's title row
 * reaches it, so the two containers swap ownership of one view. On creation the fragment also
 * shows either a first-install coupon or the current coupon status.
 */
package com.cn.galsafen.acitvity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cn.jalnenex.AdvType;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CouponStatus;
import com.cn.jalnenex.fresh.FilterBean;
import com.cn.jalnenex.fresh.MainPage;
import com.cn.jalnenex.fresh.RigistCouponEntity;
import com.cn.jalnenex.fresh.RollingAds;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.jalnenex.fresh.SubjectBean;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.hotel.HotelSearchActivity;
import com.cn.galsafen.acitvity.multi.ParentsListActivity;
import com.cn.galsafen.acitvity.multi.SelfDrivingListActivity;
import com.cn.galsafen.acitvity.route.AroundListActivity;
import com.cn.galsafen.acitvity.route.RouteListActivity;
import com.cn.galsafen.acitvity.scenic.ScenicListActivity;
import com.cn.galsafen.adapter.MainListAdapter;
import com.cn.galsafen.base.BaseView;
import com.cn.galsafen.dialog.CouponClaimDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.RefreshHeader;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.FixRequestDisallowTouchEventPtrFrameLayout;
import com.cn.prirarel.GlideRoundTransform;
import com.cn.prirarel.HorizontalViewPager;
import com.cn.prirarel.LinearLayoutForListView;
import com.cn.prirarel.PullableScrollView;
import com.cn.prirarel.SlideShow;
import cn.iwgang.countdownview.CountdownView;
import com.sina.weibo.sdk.utils.LogUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment {
	private PullableScrollView scrollView;
	private ImageLoader imageLoader;

	private int advHeight;// 广告高度
	private int screenWidth;
	private ImageView searchLogo, scannerButton;
	private SlideShow slideShow;
	private View searchLayout, searchBar, searchBg, searchLine;
	private View rootView;
	private ImageView[] iconButtons;
	private FixRequestDisallowTouchEventPtrFrameLayout refreshLayout;
	private NetworkImageView recommendImage1, recommendImage2;
	private GridView recommendGrid1, recommendGrid2;
	private LinearLayout webTitleLayout;
	private LinearLayout searchContainer, innerWebTitle;
	private View[] tabViews = new View[4];
	private TextView[] tabTitles = new TextView[4];
	private View[] tabLines = new View[4];
	/**
	 * Scroll position at which the tab strip moves into the header; it is recomputed on every
	 * scroll event and is also the target scroll when a tab is tapped.
	 */
	private int stickyThreshold;
	/**
	 * Top of the title row minus a 10dp margin, in pixels; stickyThreshold is derived from it.
	 */
	private int stickyOffset;
	/**
	 * Index of the bottom-list tab whose beans are shown; reset to 0 each time showMainPage
	 * renders.
	 */
	private int selectedTab;
	private MainListAdapter bottomAdapter;
	/**
	 * Last successful home page payload; it stays null until the first good response and is kept
	 * unchanged when a later load returns null.
	 */
	private MainPage mainPage = null;
	private LinearLayoutForListView mainList;
	private TextView timeCountTitle, scenicTitle, scenicPrice;
	private ImageView scenicImage;
	private CountdownView countdownView;
	private ViewFlipper verticalBanner;// 垂直ViewFlipper

	/**
	 * Queues the home page request; the response goes to showMainPage and an error only ends the
	 * refresh animation. The CACHE toast mode is passed only before any page has loaded; later
	 * refreshes pass a null mode.
	 */
	private void loadMainPage() {
		ApiRequest.ToastMode mode = null;
		if (mainPage == null) {
			mode = ApiRequest.ToastMode.CACHE;
		}
		ApiRequest<MainPage> request = new ApiRequest<MainPage>(
				(BaseView) getActivity(), mode,
				NewContants.FIRST_PAGE, null, MainPage.class,
				new Response.Listener<MainPage>() {

					@Override
					public void onResponse(MainPage response) {
						showMainPage(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshLayout.refreshComplete();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Inflates the layout, wires views and listeners, then picks one coupon path. The "first_in"
	 * flag defaults to false, so the registration coupon is shown only when something has stored
	 * true and no user id is set; the flag is then written back to false with a synchronous commit
	 * so it fires once. Every other start asks the server for the current coupon status instead.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_main, container, false);
		initViews();
		initListeners();

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("mData", Context.MODE_PRIVATE);
		boolean first_in = sharedPreferences.getBoolean("first_in", false);
		if (first_in && StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {
			// 第一次安装
			showRegisterCoupon();
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean("first_in", false);
			edit.commit();
		} else {
			// 显示优惠券弹窗
			loadCouponStatus();
		}
		return rootView;
	}

	/**
	 * 显示注册后发放的优惠券
	 */

	private void showRegisterCoupon() {
		Map<String, String> params = new HashMap<>();
		params.put("version", "" + GalsafenApplication.getInstance().getVersionId());
		ApiRequest<RigistCouponEntity> request = new ApiRequest<RigistCouponEntity>(
				(BaseView) getActivity(), ApiRequest.ToastMode.BASE_ONLY,
				NewContants.URL_REGISIT_COUPON_STATUS, params, RigistCouponEntity.class,
				new Response.Listener<RigistCouponEntity>() {

					@Override
					public void onResponse(RigistCouponEntity response) {
						if (null == response) {
							return;
						}
						if (response.getStatus().equals(ApiRequest.SUCCESS_CODE)) {
							new CouponClaimDialog(getActivity(),
									response.getData()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Looks up every view, sizes the list and banner from the display, and configures the
	 * pull-to-refresh frame and the scanner button. It must run before initListeners, which reads
	 * scrollView, mainList and countdownView from the fields set here.
	 */
	private void initViews() {
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		searchBg = rootView.findViewById(R.id.v_search_bg);
		searchLayout = rootView.findViewById(R.id.layout_search);
		searchBar = rootView.findViewById(R.id.lo_search);
		searchLogo = (ImageView) rootView.findViewById(R.id.iv_main_search_logo);
		scannerButton = (ImageView) rootView.findViewById(R.id.iv_main_scanner);
		searchLine = rootView.findViewById(R.id.v_main_search_line);
		searchContainer = (LinearLayout) rootView.findViewById(R.id.search01);
		verticalBanner = (ViewFlipper) rootView.findViewById(R.id.vertical_banner);
		scrollView = (PullableScrollView) rootView.findViewById(com.yunhetong.sdk.R.id.scrollView);
		View adv = rootView.findViewById(R.id.adv);
		ImageView iv_adv = (ImageView) rootView.findViewById(R.id.iv_adv);
		HorizontalViewPager vpPager = (HorizontalViewPager) rootView
				.findViewById(R.id.vp_pager);

		ImageView btn1 = (ImageView) rootView.findViewById(R.id.iv_btn1);
		ImageView btn2 = (ImageView) rootView.findViewById(R.id.iv_btn2);
		ImageView btn3 = (ImageView) rootView.findViewById(R.id.iv_btn3);
		ImageView btn4 = (ImageView) rootView.findViewById(R.id.iv_btn4);
		ImageView btn5 = (ImageView) rootView.findViewById(R.id.iv_btn5);
		ImageView btn6 = (ImageView) rootView.findViewById(R.id.iv_btn6);
		ImageView btn7 = (ImageView) rootView.findViewById(R.id.iv_btn7);
		ImageView btn8 = (ImageView) rootView.findViewById(R.id.iv_btn8);

		recommendImage1 = (NetworkImageView) rootView
				.findViewById(R.id.recommendItem1);
		recommendImage2 = (NetworkImageView) rootView
				.findViewById(R.id.recommendItem2);

		recommendGrid1 = (GridView) rootView.findViewById(R.id.recommend1);
		recommendGrid2 = (GridView) rootView.findViewById(R.id.recommend2);
		webTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_web_title);
		innerWebTitle = (LinearLayout) rootView.findViewById(R.id.inner_web_title);

		int[] tabIds = { R.id.rl_title1, R.id.rl_title2, R.id.rl_title3,
				R.id.rl_title4 };
		int[] titleIds = { R.id.tv_title1, R.id.tv_title2, R.id.tv_title3,
				R.id.tv_title4 };
		int[] lineIds = { R.id.v_line1, R.id.v_line2, R.id.v_line3, R.id.v_line4 };
		// The three id arrays are parallel, so index i of tabViews, tabTitles and tabLines always
		// belongs to the same tab; at most four tabs exist.
		for (int i = 0; i < tabIds.length; i++) {
			tabViews[i] = rootView.findViewById(tabIds[i]);
			tabTitles[i] = (TextView) rootView.findViewById(titleIds[i]);
			tabLines[i] = rootView.findViewById(lineIds[i]);
		}

		int height = windowManager.getDefaultDisplay().getHeight();

		mainList = (LinearLayoutForListView) rootView.findViewById(R.id.list_main);
		// 设置列表最小高度
		mainList.setMinimumHeight(height
				- CommonUtils.dpToPx(getActivity(), 150));

		// Giving the banner focus at start keeps focus off the lower views that would otherwise be
		// scrolled to.
		adv.setFocusable(true);
		adv.setFocusableInTouchMode(true);
		adv.requestFocus();
		// 广告图片
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Banner height follows a 720 by 340 aspect ratio; a 1080 pixel wide screen gives 1080 *
		// 340 / 720 = 510.
		advHeight = screenWidth * 340 / 720;
		slideShow = new SlideShow(getActivity(), adv, R.drawable.main_moren,
				advHeight);
		vpPager.setParent((ViewGroup) vpPager.getParent());

		iv_adv.setImageResource(R.drawable.main_moren);

		timeCountTitle = (TextView) rootView.findViewById(R.id.timecount_title);
		scenicTitle = (TextView) rootView.findViewById(R.id.tv_scenic_title);
		scenicPrice = (TextView) rootView.findViewById(R.id.tv_scenic_price);
		scenicImage = (ImageView) rootView.findViewById(R.id.img_scenic);
		countdownView = (CountdownView) rootView
				.findViewById(R.id.countdowview);
		// 初始化icon列表
		iconButtons = new ImageView[] { btn1, btn2, btn3, btn4, btn5, btn6,
				btn7, btn8 };

		refreshLayout = (FixRequestDisallowTouchEventPtrFrameLayout) rootView
				.findViewById(R.id.refresh_weekend);
		refreshLayout.disableWhenHorizontalMove(true);
		// While the user drags the refresh header the search bar is hidden so it does not cover
		// it, and it reappears on release.
		RefreshHeader header = new RefreshHeader(getActivity()) {

			@Override
			public void onUIPositionChange(PtrFrameLayout frame,
					boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
				super.onUIPositionChange(frame, isUnderTouch, status,
						ptrIndicator);
				if (isUnderTouch) {
					searchLayout.setVisibility(View.GONE);
				} else {
					searchLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		refreshLayout.setHeaderView(header.getView());
		refreshLayout.addPtrUIHandler(header);
		// Auto-refresh is posted 150 ms later rather than run at once, after the frame has been
		// laid out; it triggers onRefreshBegin and so the first page load.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh(true);
			}
		}, 150);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page request is sent even when offline; only the banner reset and share
				// fetch depend on connectivity. Clearing the vertical banner here matters because
				// showMainPage appends new rows instead of replacing them.
				loadMainPage();
				if (CommonUtils.isNetworkConnected(getActivity())) {
					slideShow.removeHandler();
					verticalBanner.removeAllViews();
					loadShareData();
				} else {
					CommonUtils.showMessage(getActivity(), "请连接网络");
					refreshLayout.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				// Pull-down is allowed only while scrollView itself is at the top, not whatever
				// view the frame passes as content.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						scrollView, header);
			}
		});
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);

		scannerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without camera permission it only requests it; the scanner is then opened from
				// onCameraPermitted.
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, NewContants.REQUEST_CODE_CAMERA);
				} else {
					startActivity(new Intent(getActivity(),
							QRCaptureActivity.class));
				}
			}
		});
	}

	@Override
	public void onCameraPermitted() {
		startActivity(new Intent(getActivity(), QRCaptureActivity.class));
	}

	/**
	 * Installs the scroll behaviour for the header and tab strip, the icon and list click
	 * handlers, and the countdown end handler.
	 */
	private void initListeners() {
		// 36dp (50 minus 14) is the distance before the title row's top at which the strip
		// switches into the header.
		final int switchHeight = CommonUtils.dpToPx(getActivity(), 50 - 14);
		final int offset = CommonUtils.dpToPx(getActivity(), 10);
		scrollView.setOnScrollListener(new PullableScrollView.OnScrollListener() {
			@Override
			public void onScroll(int l) {
				// Above the banner's bottom edge the header background fades in proportionally;
				// with advHeight 510 a scroll of 255 gives alpha 0.5. Past it everything is fully
				// opaque and the blue logo is used.
				if (l < advHeight) {
					searchBg.setAlpha((float) l / advHeight);
					searchLogo.setBackgroundResource(R.drawable.logo_white);
					scannerButton
							.setBackgroundResource(R.drawable.scanner_transparent);
					searchLine.setVisibility(View.GONE);
					searchBar.setAlpha(0.7f);
				} else {
					searchBar.setAlpha(1);
					searchBg.setAlpha(1);
					searchLogo.setBackgroundResource(R.drawable.logo_blue);
					scannerButton
							.setBackgroundResource(R.drawable.scanner_normal);
				}

				if (l > advHeight && l < stickyThreshold) {
					searchLine.setVisibility(View.VISIBLE);
				}
				searchLayout.setBackgroundColor(0x00000000);
				searchLayout.setVisibility(View.VISIBLE);
				// Recomputed each time because the title row moves when content above it loads or
				// changes height.
				stickyOffset = webTitleLayout.getTop() - offset;
				stickyThreshold = stickyOffset - switchHeight;
				if (l >= stickyThreshold) {
					// The parent checks make each move happen once; adding a view that still has a
					// parent would throw, so it is removed from the old container first.
					if (innerWebTitle.getParent() != searchContainer) {
						webTitleLayout.removeView(innerWebTitle);
						searchContainer.addView(innerWebTitle);
						searchLine.setVisibility(View.GONE);
					}
				} else {
					if (innerWebTitle.getParent() != webTitleLayout) {
						searchContainer.removeView(innerWebTitle);
						webTitleLayout.addView(innerWebTitle);
					}
				}
			}
		});
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

		// Each of the eight buttons passes its fixed index into onIconClick, which matches the
		// order of icon_list entries.
		rootView.findViewById(R.id.iv_btn1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(0);
					}
				});
		rootView.findViewById(R.id.iv_btn2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(1);
					}
				});
		rootView.findViewById(R.id.iv_btn3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(2);
					}
				});
		rootView.findViewById(R.id.iv_btn4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(3);
					}
				});
		rootView.findViewById(R.id.iv_btn5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(4);
					}
				});
		rootView.findViewById(R.id.iv_btn6).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(5);
					}
				});
		rootView.findViewById(R.id.iv_btn7).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(6);
					}
				});
		rootView.findViewById(R.id.iv_btn8).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIconClick(7);
					}
				});
		// 列表点击
		mainList.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Converts the tapped bottom-list bean into a SubjectBean so it follows the same
				// routing as every other promoted item.
				MainPage.BottomListBean.ListBean bean = bottomAdapter.getBean(position);
				SubjectBean subject = new SubjectBean();
				subject.setId(bean.getProduct_id());
				subject.setLink_url(bean.getLink_url());
				subject.setType(bean.getProduct_type());
				subject.setName(bean.getProduct_title());
				subject.setImage_url(bean.getProduct_thumb());
				openSubject(subject);
			}
		});
		// 计时器监听，倒计时结束后在加载
		countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				ApiRequest<MainPage> request = new ApiRequest<MainPage>(
						(BaseView) getActivity(),
						NewContants.FIRST_PAGE_ONSALE, null,
						MainPage.class, new Response.Listener<MainPage>() {
					@Override
					public void onResponse(MainPage response) {
						if (response.getPurchase_ad() != null
								&& response.getPurchase_ad().size() > 0) {
							showPurchaseAd(response.getPurchase_ad()
									.get(0));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				GalsafenApplication.getInstance().getRequestQueue()
						.add(request);
			}
		});
	}
	
	/**
	 * Returns the page to its unscrolled state by hand: the header visuals mirror the scroll
	 * listener's values for position 0 and the tab strip goes back into the title row, because
	 * smoothScrollTo animates and the listener may not see 0 at once. Then a refresh is started.
	 */
	void scrollToTop() {
		scrollView.smoothScrollTo(0, 0);
		searchBg.setAlpha(0);
		searchLogo.setBackgroundResource(R.drawable.logo_white);
		scannerButton.setBackgroundResource(R.drawable.scanner_transparent);
		searchLine.setVisibility(View.GONE);
		searchBar.setAlpha(0.7f);
		if (innerWebTitle.getParent() != webTitleLayout) {
			searchContainer.removeView(innerWebTitle);
			webTitleLayout.addView(innerWebTitle);
		}
		refreshLayout.autoRefresh();
	}

	/**
	 * Renders a payload into every section. refreshComplete runs first so the spinner stops even
	 * on the early returns. A null result shows an error and leaves the screen and mainPage as
	 * they were; otherwise mainPage is replaced and all sections are rebuilt from it.
	 */
	protected void showMainPage(MainPage result) {
		refreshLayout.refreshComplete();
		if (getActivity().isFinishing()) {
			return;
		}
		boolean needToast = true;
		if (result == null) {
			needToast = false;
			CommonUtils.showMessage(getActivity(), "加载数据失败，请重新刷新");

		} else {
			needToast = true;
			mainPage = result;
		}
		if (needToast) {
			slideShow.showAdv(mainPage.getTop_ad());
			// 自定义个数的 icon
			int m;
			// Only as many icons as there are buttons are shown, so m is the smaller of the list
			// size and 8.
			if (mainPage.getIcon_list().size() > iconButtons.length) {
				m = iconButtons.length;
			} else {
				m = mainPage.getIcon_list().size();
			}
			// 首页产品分类为空时隐藏
			if (m == 0) {

				rootView.findViewById(R.id.ll_product_btn).setVisibility(
						View.GONE);
			} else if (m < 5) {

				rootView.findViewById(R.id.second_line_btn).setVisibility(
						View.GONE);
			} else {

				rootView.findViewById(R.id.second_line_btn).setVisibility(
						View.VISIBLE);
			}
			imageLoader = GalsafenApplication.getInstance().getImageLoader();

			// 设置 icon 图标
			int[] defaultId = { R.drawable.icon_1, R.drawable.icon_2,
					R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
					R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8 };
			for (int i = 0; i < m; i++) {
				ViewGroup.LayoutParams layoutParams = iconButtons[i]
						.getLayoutParams();
				// Each icon is a quarter of the width left after 50dp of padding, at an 80 by 56
				// ratio; at 1080 pixels and density 3 that is (1080 - 150) / 4 = 232 wide and 232
				// * 56 / 80 = 162 high.
				layoutParams.width = (screenWidth - CommonUtils.dpToPx(
						getActivity(), 50)) / 4;
				layoutParams.height = layoutParams.width * 56 / 80;
				String url = mainPage.getIcon_list().get(i).getImg_url();
				// The default drawable at the same index is the placeholder, which is why m may
				// not exceed the eight entries of defaultId.
				Glide.with(getActivity())
						.load(url)
						.placeholder(defaultId[i])
						.transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), 8)})
						.crossFade()
						.into(iconButtons[i]);
			}
			
			// 垂直轮播ViewFlipper
			if (mainPage.getRolling_ads() != null
					&& mainPage.getRolling_ads().size() > 0) {
				rootView.findViewById(R.id.ll_vsbanner).setVisibility(
						View.VISIBLE);
				LogUtil.d("aaa", "---" + mainPage.getRolling_ads().size());
				LogUtil.d("aaa", "===" + verticalBanner.getChildCount());
				// One row is inflated per rolling ad and appended to the flipper; rows from
				// earlier renders are removed only by the refresh path.
				for (int i = 0; i < mainPage.getRolling_ads().size(); i++) {
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.view_vertical_banner, null);
					verticalBanner.addView(view);
					TextView tag = (TextView) view
							.findViewById(R.id.tv_banner_tag);
					TextView title = (TextView) view
							.findViewById(R.id.tv_banner_title);
					TextView subtitle = (TextView) view
							.findViewById(R.id.tv_banner_subtitle);
					tag.setText(mainPage.getRolling_ads().get(i).getTag());
					title.setText(mainPage.getRolling_ads().get(i).getTitle());
					subtitle.setText(mainPage.getRolling_ads().get(i)
							.getSub_title());
					final int index = i;
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click reads mainPage when tapped, and a later payload may hold
							// fewer rolling ads, so the index is checked against the current list
							// first.
							if (mainPage.getRolling_ads().size() > index) {
								RollingAds rollingAd = mainPage
										.getRolling_ads().get(index);
								SubjectBean subject = new SubjectBean();
								subject.setId(rollingAd.getId());
								subject.setLink_url(rollingAd.getLink_url());
								subject.setType(rollingAd.getType());
								subject.setName(rollingAd.getTitle());
								openSubject(subject);
							}
						}
					});
				}

				if (!verticalBanner.isFlipping()) {
					verticalBanner.startFlipping();
				}

				// The flipper is made visible 1.5 seconds after flipping starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						verticalBanner.setVisibility(View.VISIBLE);
					}
				}, 1500);

			} else {
                rootView.findViewById(R.id.ll_vsbanner).setVisibility(
                        View.GONE);

            }

			// 两张广告位
			recommendImage1.setDefaultImageResId(R.drawable.moren);
			recommendImage1.setErrorImageResId(R.drawable.moren);
			// The two image slots read entries 0 and 1 of ad_list2, so the payload must carry at
			// least two entries.
			recommendImage1.setImageUrl(mainPage.getAd_list2().get(0)
					.getImage_url(), imageLoader);
			setRecommendImageSize(recommendImage1);

			recommendImage2.setDefaultImageResId(R.drawable.moren);
			recommendImage2.setErrorImageResId(R.drawable.moren);
			recommendImage2.setImageUrl(mainPage.getAd_list2().get(1)
					.getImage_url(), imageLoader);
			setRecommendImageSize(recommendImage2);

			recommendImage1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSubject(mainPage.getAd_list2().get(0));
				}
			});
			recommendImage2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSubject(mainPage.getAd_list2().get(1));
				}
			});

			// 九宫格
			recommendGrid1
					.setAdapter(new RecommendAdapter(mainPage.getAd_list1()));
			// Grid clicks look up the position in the current mainPage list, which matches what
			// the adapter was built from as long as no newer payload has arrived.
			recommendGrid1
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SubjectBean subjectBean = mainPage.getAd_list1()
									.get(position);
							openSubject(subjectBean);
						}
					});

			recommendGrid2
					.setAdapter(new RecommendAdapter(mainPage.getAd_list3()));
			recommendGrid2
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SubjectBean subjectBean = mainPage.getAd_list3()
									.get(position);
							openSubject(subjectBean);
						}
					});
			if (mainPage.getPurchase_ad() != null
					&& mainPage.getPurchase_ad().size() > 0) {
				showPurchaseAd(mainPage.getPurchase_ad().get(0));

			}
			// The list first shows the beans of bottom tab 0, so bottom_list must have at least
			// one entry and, for the tab arrays, at most four.
			bottomAdapter = new MainListAdapter(getActivity(), mainPage
					.getBottom_list().get(0).getList());
			mainList.setAdapter(bottomAdapter);
			// 监控底部列表分类事件
			for (int i = 0; i < mainPage.getBottom_list().size(); i++) {
				tabTitles[i].setText(mainPage.getBottom_list().get(i)
						.getTitle());
				tabTitles[i].setTextColor(getResources().getColor(
						R.color.gred));
				tabLines[i].setVisibility(View.INVISIBLE);

				final int index = i;
				tabViews[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StatService
								.onEvent(getActivity(), "mainListTab",
										mainPage.getBottom_list().get(index)
												.getTitle());
						// Tapping the selected tab does nothing. Otherwise, if the strip is not
						// already stuck, it is moved into the header and the page scrolled to
						// stickyThreshold so the new list starts just below the header.
						if (selectedTab != index) {
							if (innerWebTitle.getParent() != searchContainer) {
								webTitleLayout.removeView(innerWebTitle);
								searchContainer.addView(innerWebTitle);
								searchLine.setVisibility(View.GONE);
								scrollView.scrollTo(0, stickyThreshold);
							}

							selectedTab = index;
							// Only tab index gets the highlight colour and underline; the shared
							// adapter gets that tab's beans and is set on the list again.
							for (int j = 0; j < mainPage.getBottom_list()
									.size(); j++) {
								if (j == index) {
									tabTitles[j]
											.setTextColor(getResources()
													.getColor(
															R.color.galsafen_blue));
									tabLines[j].setVisibility(View.VISIBLE);
									bottomAdapter
											.setBeans(mainPage.getBottom_list()
													.get(j).getList());
									mainList.setAdapter(bottomAdapter);
								} else {
									tabTitles[j]
											.setTextColor(getResources()
													.getColor(R.color.gred));
									tabLines[j].setVisibility(View.INVISIBLE);
								}
							}

						}
					}
				});
			}
			tabTitles[0].setTextColor(getResources().getColor(
					R.color.galsafen_blue));
			tabLines[0].setVisibility(View.VISIBLE);
			selectedTab = 0;
		}
	}

	/**
	 * Fills the timed sale card from one ad and starts its countdown. On screens whose horizontal
	 * density is at least 320 dpi the label says whether the sale starts (status 1) or ends (any
	 * other status) when the countdown finishes; lower densities show a blank label.
	 */
	private void showPurchaseAd(final MainPage.PurchaseAdBean ad) {
		float xDpi = getResources().getDisplayMetrics().xdpi;
		if (xDpi >= 320) {
			if (1 == ad.getStatus()) {
				timeCountTitle.setText("距离开始");
			} else {
				timeCountTitle.setText("距离结束");
			}
		} else {
			timeCountTitle.setText("  ");
		}
		Glide.with(getActivity()).load(ad.getImage_url())
				.bitmapTransform(new GlideRoundTransform(getContext(), 2))
				.placeholder(R.drawable.main_defalt_square)
				.into(scenicImage);
		ViewGroup.LayoutParams layoutParams = scenicImage.getLayoutParams();
		// The image is 75/360 of the screen width at a 75 by 50 ratio; 1080 pixels gives 225 by
		// 150.
		layoutParams.width = screenWidth * 75 / 360;
		layoutParams.height = layoutParams.width * 50 / 75;
		scenicImage.setLayoutParams(layoutParams);
		scenicTitle.setText(ad.getTitle());
		scenicPrice.setText(CommonUtils.formatNumberString(ad.getPrice()));
		rootView.findViewById(R.id.rl_onsale).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StatService.onEvent(getActivity(), "mainSeckill",
								"pass");
						Intent intent = new Intent(getActivity(),
								NewShoplimintedActivity.class);
						intent.putExtra("linkurl", ad.getLink_url());
						startActivity(intent);
					}
				});
		// The time stamp is multiplied by 1000 because the countdown is given milliseconds; when
		// it ends, the listener set in initListeners fetches fresh sale data.
		countdownView.start(ad.getTime_stamp() * 1000);
	}

	/**
	 * Routes a promoted item, checking in order: a name starting with "游记" opens the travel guide
	 * screen; an empty link_url hands id, lowercased type and name to the in-app target jump; any
	 * other link opens in the web page screen. Null input is ignored, but name and link_url must
	 * be non-null, and type too on the second path.
	 */
	private void openSubject(SubjectBean subjectBean) {
		if (subjectBean != null) {
			if (subjectBean.getName().startsWith("游记")) {
				StatService.onEvent(getActivity(), "mainTravelStrategy",
						"pass");
				startActivity(new Intent(getActivity(), TravelStrategyActivity.class));
			} else if (subjectBean.getLink_url().equals("")) {
				StatService.onEvent(getActivity(), "galsafenRecommendClick",
						subjectBean.getName());
				CommonUtils.jumpToAdvTarget(getActivity(),
						subjectBean.getId(),
						AdvType.Type(subjectBean.getType().toLowerCase()),
						subjectBean.getName());
			} else {
				StatService.onEvent(getActivity(), "galsafenRecommendClick",
						subjectBean.getName());
				Intent intent = new Intent(getActivity(),
						NewShoplimintedActivity.class);
				intent.putExtra("linkurl", subjectBean.getLink_url());
				intent.putExtra("name", subjectBean.getName());
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches the share content for the home page and, on a non-null response, stores it as a
	 * Base64 serialized string; a serialization failure is only printed and the stored value is
	 * left as it was.
	 */
	private void loadShareData() {
		ApiRequest<ShareEntity> shareRequest = new ApiRequest<ShareEntity>(
				(BaseView) getActivity(),
				NewContants.FIRST_SHARE, null, ShareEntity.class,
				new Response.Listener<ShareEntity>() {
					@Override
					public void onResponse(ShareEntity response) {
						/**
						 * 首页分享的信息，请求成功则更新本地缓存
						 */
						if (null == response) {
							return;
						}
						try {
							String shareJsonStr = CommonUtils
									.serializeToBase64(response);
							saveShareJson(shareJsonStr);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(shareRequest);
	}

	/*
	 * 获取优惠券信息
	 */
	private void loadCouponStatus() {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		params.put("version", "" + GalsafenApplication.getInstance().getVersionId());
		ApiRequest<CouponStatus> request = new ApiRequest<CouponStatus>(
				(BaseView) getActivity(), ApiRequest.ToastMode.BASE_ONLY,
				NewContants.URL_COUPON_STATUS, params, CouponStatus.class,
				new Response.Listener<CouponStatus>() {

					@Override
					public void onResponse(CouponStatus response) {
						if (null == response) {
							return;
						}

						if (response.getStatus().equals(ApiRequest.SUCCESS_CODE)
								&& response.getData() != null
								&& !StringUtils
										.isEmpty(response.getData().getType())) {
							new CouponClaimDialog(getActivity(), response
									.getData()).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);

	}

	/**
	 * Writes the string under the "shareJson" key of the "shareJson" preferences with a
	 * synchronous commit, skipping null input.
	 */
	protected void saveShareJson(String jsonStr) {
		if (jsonStr != null) {
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("shareJson", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("shareJson", jsonStr);
			edit.commit();
		}
	}

	/**
	 * 当界面不可见时，将ViewFlipper滚动停止
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Stops the rolling text ads while the fragment is paused; onResume restarts them.
		verticalBanner.stopFlipping();
		LogUtil.d("aaa", "onPause()");
	}

	/**
	 * 隐藏时停止ViewFlipper滚动，显示时恢复滚动
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			verticalBanner.stopFlipping();
		} else {
			verticalBanner.startFlipping();
		}
		LogUtil.d("aaa", "onHiddenChanged(boolean hidden)" + "--" + hidden);
	}

	/**
	 * Restarts the banner handler if the views exist, then, 3.5 seconds later, flips mUserPresent
	 * and restarts the rolling ads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("aaa", "onResume()");
		if (slideShow != null) {
			slideShow.reStartHandler();
		}
		if (verticalBanner != null) {

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 通过反射将mUserPresent置为true，使ViewFlipper恢复滚动
					try {

						// getDeclaredField searches only the object's runtime class, so the lookup
						// works when verticalBanner is exactly a ViewFlipper; a missing or
						// inaccessible field is only printed and flipping is not restarted.
						Field  field = verticalBanner.getClass().getDeclaredField(
								"mUserPresent");

						field.setAccessible(true);

						field.set(verticalBanner, true);
						verticalBanner.startFlipping();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}


				}
			}, 3500);
		}
	}

	// 设置宽高
	protected void setRecommendImageSize(ImageView imageView) {
		// The image takes half the screen width at a 180 by 58 ratio; the product is divided as
		// integers before the float is assigned, so 1080 gives 540 and 540 * 58 / 180 = 174.
		int imageWidth = screenWidth / 2;
		float imageHeight = imageWidth * 58 / 180;
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = (int) imageHeight;
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * Handles a tap on icon button i. Taps are ignored before any page has loaded or when fewer
	 * than i + 1 icons exist. A non-empty url opens in the web page screen and wins over
	 * class_type; otherwise class_type picks the list or filter screen, and an unmatched type does
	 * nothing.
	 */
	private void onIconClick(int i) {
		if (mainPage == null || i > (mainPage.getIcon_list().size() - 1)) {
			return;
		}
		String commontype = mainPage.getIcon_list().get(i).getClass_type();
		StatService.onEvent(getActivity(), "mainButtonClick", mainPage
				.getIcon_list().get(i).getName());
		if (!StringUtils.isEmpty(mainPage.getIcon_list().get(i).getUrl())) {
			Intent intent = new Intent(getActivity(),
					NewShoplimintedActivity.class);
			intent.putExtra("linkurl", mainPage.getIcon_list().get(i).getUrl());
			intent.putExtra("name", mainPage.getIcon_list().get(i).getName());
			startActivity(intent);
			return;
		} else if (commontype.equals("scenic")) {
			// 景点门票
			Intent intent = new Intent(getActivity(), ScenicListActivity.class);
			intent.putExtra("formwhere", "galsafen_site");
			startActivity(intent);
		} else if (commontype.equals("route_surround")) {
			// 周边自由行
			Intent intent = new Intent(getActivity(), ProductFilterActivity.class);
			ArrayList<FilterBean> list = new ArrayList<>();
			FilterBean bean = new FilterBean();
			bean.setType("route");
			bean.setRoute_type("around");
			list.add(bean);
			intent.putParcelableArrayListExtra("filters", list);
			startActivity(intent);
		} else if (commontype.equals("route_inland")) {
			// 国内线路
			Intent intent = new Intent(getActivity(), RouteListActivity.class);
			intent.putExtra("activityType", 2);
			startActivity(intent);
		} else if (commontype.equals("route_abroad")) {
			// 国外线路
			Intent intent = new Intent(getActivity(), RouteListActivity.class);
			intent.putExtra("activityType", 3);
			startActivity(intent);
		} else if (commontype.equals("around")) {
			// 周边游
			startActivity(new Intent(getActivity(), AroundListActivity.class));

		} else if (commontype.equals("hotel")) {
			// 酒店
			startActivity(new Intent(getActivity(), HotelSearchActivity.class));
		} else if (commontype.equals("scenic_hotel")) {
			// 景酒套餐
			Intent intent = new Intent(getActivity(), ProductFilterActivity.class);
			ArrayList<FilterBean> list = new ArrayList<>();
			FilterBean bean = new FilterBean();
			bean.setType("scenic_hotel");
			list.add(bean);
			intent.putParcelableArrayListExtra("filters", list);
			startActivity(intent);
		} else if (commontype.equals("parent_child")) {
			// 亲子活动
			startActivity(new Intent(getActivity(), ParentsListActivity.class));
		} else if (commontype.equals("self_driving")) {
			// 自驾
			startActivity(new Intent(getActivity(), SelfDrivingListActivity.class));
		}
	}

	/**
	 * 推荐位九宫格适配器，显示偶数个，最多8个
	 */
	class RecommendAdapter extends BaseAdapter {
		/**
		 * Held directly as passed in; getView and getCount read it on every call.
		 */
		private List<SubjectBean> subjects;

		public RecommendAdapter(List<SubjectBean> subjects) {
			this.subjects = subjects;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (subjects.size() % 2 == 0) {
				if (subjects.size() > 8) {
					count = 8;
				} else {
					count = subjects.size();
				}
			} else {
				if (subjects.size() > 8) {
					count = 8;
				} else {
					count = subjects.size() - 1;
				}
			}
			return count;
		}

		public SubjectBean getSubject(int i) {
			return subjects.get(i);
		}

		@Override
		public Object getItem(int i) {

			return getSubject(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			view = View.inflate(getActivity(), R.layout.item_recommend, null);
			NetworkImageView image = (NetworkImageView) view
					.findViewById(R.id.recommenditem);
			setRecommendImageSize(image);
			image.setDefaultImageResId(R.drawable.moren);
			image.setErrorImageResId(R.drawable.moren);
			image.setImageUrl(getSubject(i).getImage_url(), imageLoader);
			return view;
		}
	}
}
