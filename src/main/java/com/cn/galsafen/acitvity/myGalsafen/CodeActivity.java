/*
 * Shows the user's unused e-tickets as a stack of overlapping cards that expand when tapped. The
 * list comes from a serialized "codeList" intent extra, or from a network request filtered to
 * status "unused" when that extra is absent. Both paths end in renderCodes, which inflates one
 * card per entry through addCodeCard and wires the tap handlers. Cards are stacked by moving each
 * one up by its index times a fixed offset. A negative bottom padding on the list then trims the
 * scroll height that this movement leaves behind. expandedState, savedScrollY and cardViews are
 * shared by every card's click handler, so a single tap toggles the whole stack.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.CodeEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.SlowScrollView;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CodeActivity extends BaseActivity {

	private LinearLayout couponList;
	private SlowScrollView scrollView;

	private int savedScrollY;
	/**
	 * Pixel distance each card moves up per index in the collapsed stack, from 270 dp converted by
	 * dpToPx.
	 */
	private int collapsedOffset;
	/**
	 * Pixel distance per index used for the tapped card and the cards before it when expanded,
	 * from 360 dp converted.
	 */
	private int expandedOffset;
	/**
	 * Width and height of the generated QR bitmap; it comes from collapsedStepDp, so it equals
	 * collapsedOffset in pixels.
	 */
	private int qrSize;
	private final int expandedHeightDp = 360;
	private final int collapsedHeightDp = 270;
	private final int collapsedStepDp = 270;
	private int cardCount = 0;
	/**
	 * Every inflated card in list order; a card's position here matches its index in the code list
	 * and the multiplier used for its translation.
	 */
	private ArrayList<View> cardViews = new ArrayList<View>();;
	private int expandedState = 0; // 0=收起；1=展开

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_mycode, "我的电子票");
		initViews();
	}

	private void initViews() {
		couponList = (LinearLayout) findViewById(R.id.lo_coupon_List);
		scrollView = (SlowScrollView) findViewById(R.id.lo_coupon_scrol);
		collapsedOffset = CommonUtils.dpToPx(this, collapsedHeightDp);
		expandedOffset = CommonUtils.dpToPx(this, expandedHeightDp);
		qrSize = CommonUtils.dpToPx(this, collapsedStepDp);
		Intent intent = getIntent();
		// A caller that already has the codes passes them in this extra, which skips the network
		// request and its progress page.
		if (intent.hasExtra("codeList")) {
			ArrayList<CodeEntity> list = (ArrayList<CodeEntity>) intent
					.getSerializableExtra("codeList");
			renderCodes(list);
		} else {
			requestCodes();
		}
	}

	private void setBottomPadding(int padding) {
		// The value is negated, so a positive argument shrinks the LinearLayout's measured height
		// by that many pixels, removing space that the translated cards no longer cover.
		couponList.setPadding(0, 0, 0, -padding);
	}

	@SuppressLint("NewApi")
	private void animateTranslationY(int index, View view, int y) {
		// The final offset is y multiplied by index, so card 0 never moves; with y =
		// -collapsedOffset, card 2 ends 2 × 270 dp above its laid-out position. Translation does
		// not change layout, which is why the bottom padding is adjusted separately.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
				y * index);

		animator.setDuration(500);
		animator.start();
	}

	// --------------------------------------------------------------------------
	// 请求加载
	private void requestCodes() {
		showProgressPage();
		HashMap<String, String> formParams = new HashMap<String, String>();
		formParams
				.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		// Asks the server only for codes that have not been used yet.
		formParams.put("status", "unused");
		Type type = new TypeToken<ArrayList<CodeEntity>>() {
		}.getType();
		ApiRequest<ArrayList<CodeEntity>> request = new ApiRequest<ArrayList<CodeEntity>>(
				CodeActivity.this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				NewContants.URL_MY_CODE,
				formParams,
				type, new Response.Listener<ArrayList<CodeEntity>>() {
					@Override
					public void onResponse(final ArrayList<CodeEntity> codes) {
						// A null or empty result shows the empty-state text.
						if (codes != null && !codes.isEmpty()) {
							renderCodes(codes);
						} else {
							showPage();
							findViewById(R.id.coupons_null).setVisibility(
									View.VISIBLE);
							TextView null_item_text = (TextView) findViewById(R.id.null_item_text);
							TextView null_item_text_shadow = (TextView) findViewById(R.id.null_item_text_shadow);
							null_item_text.setText("木有电子券哦~");
							null_item_text_shadow.setText("木有电子券哦~");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network or parse failure replaces the page with the load-error state.
						showLoadError();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	// --------------------------------------------------------------------------

	protected void renderCodes(final ArrayList<CodeEntity> codes) {
		showPage();
		cardCount = codes.size();
		cardCount = codes.size();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		int windowHeight = wm.getDefaultDisplay().getHeight();
		// Scroll space freed by the collapsed stack: every card but the first moves up by a
		// multiple of 270 dp, so 3 cards give (3 − 1) × 270 = 540 dp.
		final int collapsedPadding = CommonUtils.dpToPx(this, (cardCount - 1)
				* collapsedHeightDp);
		// Total height of all cards at 360 dp each, minus the window height, plus a 120 dp margin.
		// For example, 4 cards on a 1920 px screen at density 3 give 4320 − 1920 + 360 = 2760 px.
		final int expandedPadding = CommonUtils.dpToPx(this, cardCount
				* expandedHeightDp)
				- windowHeight + CommonUtils.dpToPx(this, 120);

		// inflate 卡片
		for (int i = 0, length = cardCount; i < length; i++) {
			// Passing the total lets addCodeCard fill full details into the last card only.
			addCodeCard(codes.get(i), inflater, i, codes.size());
		}

		// 初始底部边距
		setBottomPadding(collapsedPadding);

		// 点击卡片展开/收起
		for (int i = 0; i < cardViews.size(); i++) {
			final int index = i;
			cardViews.get(index).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is shared by all cards, so the first tap on any card expands the
					// stack and the next tap on any card collapses it.
					if (expandedState == 0) {
						// Remembers the scroll position so the collapse can return the user to it.
						savedScrollY = scrollView.getScrollY();
						expandedState = 1;

						// 抬起动画
						for (int i = 0; i < index + 1; i++) {
							animateTranslationY(i, cardViews.get(i),
									0 - expandedOffset);
						}
						// Cards after the tapped one get (2000 − collapsedOffset) × index pixels,
						// a positive offset that pushes them down past the others.
						for (int i = index + 1; i < cardViews.size(); i++) {
							animateTranslationY(i, cardViews.get(i),
									0 - collapsedOffset + 2000);
						}
						// 底部的高度
						setBottomPadding(expandedPadding);

						// 渲染
						bindCodeDetails(codes.get(index), cardViews.get(index));
					} else {
						expandedState = 0;

						// 收起动画
						for (int i = 0; i < cardViews.size(); i++) {
							animateTranslationY(i, cardViews.get(i),
									-collapsedOffset);
						}
						// 底部的高度
						setBottomPadding(collapsedPadding);
						// Posting defers the scroll until after this click handler returns, rather
						// than scrolling inside it.
						scrollView.postDelayed(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollTo(0, savedScrollY);
							}
						}, 0);

					}
				}
			});
		}

	}

	@SuppressWarnings("deprecation")
	private void addCodeCard(CodeEntity code, LayoutInflater inflater,
			int index, int total) {
		View cardView = inflater.inflate(R.layout.layout_coupon, null);

		View titleLayout = cardView.findViewById(R.id.lo_coupon_title);
		// The header colour cycles through four backgrounds by position; for example, index 5
		// gives blue.
		switch (index % 4) {
		case 0:
			titleLayout.setBackgroundResource(R.drawable.dianziquan_green);
			break;
		case 1:
			titleLayout.setBackgroundResource(R.drawable.dianziquan_blue);
			break;
		case 2:
			titleLayout.setBackgroundResource(R.drawable.dianziquan_purple);
			break;
		case 3:
			titleLayout.setBackgroundResource(R.drawable.dianziquan_orange);
			break;

		default:

			break;
		}
		// 标题
		TextView tv_coupon_ticket_title = (TextView) cardView
				.findViewById(R.id.tv_coupon_ticket_title);
		TextView tv_coupon_scenic_title = (TextView) cardView
				.findViewById(R.id.tv_coupon_scenic_title);
		// 景点
		TextView tv_coupon_scenic = (TextView) cardView
				.findViewById(R.id.tv_coupon_scenic);
		// 赋值
		tv_coupon_ticket_title.setText(code.getTicket_name());
		tv_coupon_scenic.setText(code.getScenic_name());
		// Hotel bookings relabel the scenic row as room-type information.
		if (!StringUtils.isEmpty(code.getIs_group_purchase())
				&& code.getIs_group_purchase().equals("hotel")) {
			tv_coupon_scenic_title.setText("房型信息");
		}
		// Only the last card, which is drawn last, gets its details filled now; the other cards
		// are bound when they are tapped.
		if (index == total - 1) {
			bindCodeDetails(code, cardView);
		}

		// 收起动画
		animateTranslationY(index, cardView, -collapsedOffset);

		cardViews.add(cardView);
		couponList.addView(cardView);
	}

	/**
	 * Fills the detail fields of one card view from a code. It runs for the last card when that
	 * card is inflated and again for whichever card is expanded, so it may run more than once on
	 * the same view.
	 */
	private void bindCodeDetails(CodeEntity code, View cardView) {
		// 出行日期
		TextView tv_coupon_count = (TextView) cardView
				.findViewById(R.id.tv_coupon_count);
		TextView tv_coupon_count_title = (TextView) cardView
				.findViewById(R.id.tv_coupon_count_title);
		TextView tv_coupon_outdate = (TextView) cardView
				.findViewById(R.id.tv_coupon_outdate);
		// 电子券码
		TextView tv_coupon_code = (TextView) cardView
				.findViewById(R.id.tv_coupon_code);
		// 身份证
		TextView tv_coupon_id_card = (TextView) cardView
				.findViewById(R.id.tv_coupon_id_card);
		View lo_coupon_id_card = (View) cardView
				.findViewById(R.id.lo_coupon_id_card);
		// 二维码
		ImageView iv_coupon_erweima = (ImageView) cardView
				.findViewById(R.id.iv_coupon_erweima);
		//出游日期
		TextView tv_coupon_outdate_title=(TextView) cardView
				.findViewById(R.id.tv_coupon_outdate_title);

		// 赋值
		if (!StringUtils.isEmpty(code.getIs_group_purchase())
				&& code.getIs_group_purchase().equals("hotel")) {
			tv_coupon_count_title.setText("购买数量");
		}
		String outdate = "";
		String beginDate="";
		// Both sources read the same getters: the travel date serves as the end date and the
		// travel start date as the beginning.
		if (getIntent().hasExtra("codeList")) {
			outdate = code.getTravel_date();
			beginDate=code.getTravel_start_date();
		} else {
			outdate = code.getTravel_date();
			beginDate=code.getTravel_start_date();
		}
		
		// Codes that need no booked date show a validity range "begin至end". Any other value,
		// including null, shows the single travel date.
		if (code.getIs_need_date() != null
				&& code.getIs_need_date().equals("N")) {
			tv_coupon_outdate_title.setText("有  效  期");
			tv_coupon_outdate.setText(beginDate+"至"+outdate);
		}else{
			tv_coupon_outdate_title.setText("出游日期 ");
			tv_coupon_outdate.setText(outdate);
		}
		// A null or empty ID number hides the whole ID row instead of showing a blank; otherwise
		// the number is masked before it is displayed.
		if (code.getID_card_number() != null
				&& !code.getID_card_number().equals("")) {
			tv_coupon_id_card.setText(CommonUtils.maskIdCard(code
					.getID_card_number()));
		} else {
			lo_coupon_id_card.setVisibility(View.GONE);
		}
		tv_coupon_code.setText(code.getCode());
		try {
			// The QR image encodes the same code string shown as text. If encoding throws
			// WriterException, the stack trace is printed and the image view keeps its previous
			// content.
			iv_coupon_erweima.setImageBitmap(CommonUtils.createQrCodeBitmap(
					qrSize, qrSize, code.getCode()));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		tv_coupon_count.setText(code.getTicket_quantity());
	}

}
