/*
 * Fills coupon rows. bindView chooses a frame image, a corner flag, a label and one text colour
 * from the coupon's complex type, or from its plain type when the complex type is empty. When
 * state is 1 it then replaces those with grey styling. Finally it writes the amount, title,
 * validity dates and count, and shows or hides the selected and new markers. state applies to all
 * rows at once and is replaced together with the list through setItemsAndState.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.List;

public class CouponAdapter extends BaseHolderAdapter<CouponEntity>{
	private Context context2;
	/**
	 * A value of 1 switches all rows to the grey frames and colours; any other value keeps the
	 * per-type styling.
	 */
	private int state;

	
	public CouponAdapter(Context context, List<CouponEntity> items, int layoutRes,int state) {
		super(context, items, layoutRes);
		this.context2=context;
		this.state=state;
	}

	@Override
	public void bindView(CommonViewHolder holder, CouponEntity t, int position) {
		TextView priceText=(TextView)holder.findView(R.id.tv_couponlist_rmb);
		TextView moneyText=(TextView)holder.findView(R.id.tv_couponlist_price);
		TextView kindText=(TextView)holder.findView(R.id.tv_couponlist_kind);
		TextView explainText=(TextView)holder.findView(R.id.tv_couponlist_method);//优惠券说明
		TextView dateTxet = (TextView) holder.findView(R.id.tv_couponlist_date);
		View layoutChoose=holder.findView(R.id.lo_couponlist_choosed);
		TextView numText=(TextView)holder.findView(R.id.tv_couponlist_num);
		ImageView ivnew=(ImageView)holder.findView(R.id.iv_couponlist_new);
		//根据不同的优惠券种类展示不同的背景色
		String complexType = t.getComplex_type();
		String type=t.getType();//优惠券种类
		if(StringUtils.isEmpty(complexType)){
			if(type.equals("酒店")){
				kindText.setText("酒店专享");
				//显示是否多张优惠券
				if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_hotel_more_frame);
				}else{
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_hotel_frame);
				}
				holder.setImageResource2(R.id.iv_couponlist_flag,R.drawable.coupon_hotel);
				priceText.setTextColor(context2.getResources().getColor(R.color.blue_word));
				kindText.setTextColor(context2.getResources().getColor(R.color.blue_word));
				moneyText.setTextColor(context2.getResources().getColor(R.color.blue_word));
				explainText.setTextColor(context2.getResources().getColor(R.color.blue_word));
				numText.setTextColor(context2.getResources().getColor(R.color.blue_word));
			}else if(type.equals("国内")||type.equals("出境")||type.equals("周边")){
				kindText.setText(type+"专享");
				//显示是否多张优惠券
				if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_line_more_frame);
				}else{
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_line_frame);
				}
				priceText.setTextColor(context2.getResources().getColor(R.color.coupon_line_color));
				kindText.setTextColor(context2.getResources().getColor(R.color.coupon_line_color));
				moneyText.setTextColor(context2.getResources().getColor(R.color.coupon_line_color));
				explainText.setTextColor(context2.getResources().getColor(R.color.coupon_line_color));
				numText.setTextColor(context2.getResources().getColor(R.color.coupon_line_color));
				holder.setImageResource2(R.id.iv_couponlist_flag,R.drawable.coupon_xianlu);
			}else if(type.equals("门票")||type.equals("门+门")){
				kindText.setText(type+"专享");
				//显示是否多张优惠券
				if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_scenicmore_frame);
				}else{
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_scenic_frame);
				}
				priceText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_color));
				kindText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_color));
				moneyText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_color));
				explainText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_color));
				numText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_color));
				holder.setImageResource2(R.id.iv_couponlist_flag,R.drawable.coupon_menpiao);
			}else if(type.equals("景+酒")){
				kindText.setText(type+"专享");
				//显示是否多张优惠券
				if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_scenic_hotel_more_frame);
				}else{
					holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_scenic_hotel_frame);
				}
				holder.setImageResource2(R.id.iv_couponlist_flag,R.drawable.coupon_taopiao);
				priceText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_hotel_color));
				kindText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_hotel_color));
				moneyText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_hotel_color));
				explainText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_hotel_color));
				numText.setTextColor(context2.getResources().getColor(R.color.coupon_ticket_hotel_color));
			}
		}else if(complexType.equalsIgnoreCase("PARENT_CHILD")){
			kindText.setText("亲子专享");
			//显示是否多张优惠券
			if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
				holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_parent_more_frame);
			}else{
				holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_parent_frame);
			}
			holder.setImageResource2(R.id.iv_couponlist_flag,R.drawable.coupon_parent);
			priceText.setTextColor(context2.getResources().getColor(R.color.orange));
			kindText.setTextColor(context2.getResources().getColor(R.color.orange));
			moneyText.setTextColor(context2.getResources().getColor(R.color.orange));
			explainText.setTextColor(context2.getResources().getColor(R.color.orange));
			numText.setTextColor(context2.getResources().getColor(R.color.orange));
		} else if (complexType.equalsIgnoreCase("SELF_DRIVING")) {
			kindText.setText("自驾专享");
			//显示是否多张优惠券
			if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
				holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_self_drive_more_frame);
			}else{
				holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_self_drive_frame);
			}
			holder.setImageResource2(R.id.iv_couponlist_flag, R.drawable.coupon_self_drive);
			priceText.setTextColor(context2.getResources().getColor(R.color.blue_word));
			kindText.setTextColor(context2.getResources().getColor(R.color.blue_word));
			moneyText.setTextColor(context2.getResources().getColor(R.color.blue_word));
			explainText.setTextColor(context2.getResources().getColor(R.color.blue_word));
			numText.setTextColor(context2.getResources().getColor(R.color.blue_word));
		}
		// This block runs after the type branches, so its frames and grey colours overwrite
		// theirs. Only ticket types also get a different flag; other flags keep their type image.
		if (state == 1) {
			if(type.equals("门票")||type.equals("门+门")){
				holder.setImageResource2(R.id.iv_couponlist_flag,R.drawable.coupon_menpiao_used);//已失效的门票优惠券
			}
			//显示是否多张优惠券
			if(!StringUtils.isEmpty(t.getSum())&&!t.getSum().equals("1")){
				holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_more_frame_vilid);
			}else{
				holder.setImageResource2(R.id.iv_couponlist_biankuang,R.drawable.coupon_frame_vilid);
			}
			priceText.setTextColor(context2.getResources().getColor(R.color.gred));
			kindText.setTextColor(context2.getResources().getColor(R.color.gred));
			moneyText.setTextColor(context2.getResources().getColor(R.color.gred));
			explainText.setTextColor(context2.getResources().getColor(R.color.gred));
			numText.setTextColor(context2.getResources().getColor(R.color.gred));
			
		}
		// Each view is set in both branches because the holder's views may still show an earlier
		// row's values.
		if(t.isChoose()){
			layoutChoose.setVisibility(View.VISIBLE);
		}else{
			layoutChoose.setVisibility(View.GONE);
		}
		// A null amount or title is written as an empty string so the recycled text is cleared.
		if(t.getAmount()!=null){
			moneyText.setText(t.getAmount());
		}else{
			moneyText.setText("");
		}
		if(t.getTitle()!=null){
			explainText.setText(t.getTitle());
		}else{
			explainText.setText("");
		}
		// The date line needs both timestamps. If either is null the line is blanked.
		if(t.getStar_time()!=null&&t.getEnd_time()!=null){
			dateTxet.setText("有效期限:"+CommonUtils.timestampToDate(t.getStar_time())+"至"+CommonUtils.timestampToDate(t.getEnd_time()));
		}else{
			dateTxet.setText("");
		}
		// The count text follows the same empty test used for the frame choice, so a blank count
		// goes with the single frame.
		if(!StringUtils.isEmpty(t.getSum())){
			numText.setText(t.getSum());
		}else{
			numText.setText("");
		}
		// Only the exact value "Y" shows the new badge; null or any other value hides it.
		if(t.getCoupon_new()!=null && "Y".equals(t.getCoupon_new())){
			ivnew.setVisibility(View.VISIBLE);
		}else{
			ivnew.setVisibility(View.GONE);
		}
	}
	/**
	 * state is assigned before setItems because setItems calls notifyDataSetChanged, which rebinds
	 * the rows using state.
	 */
	public void setItemsAndState(List<CouponEntity> items,int state){
		this.state = state;
		super.setItems(items);
	}
}
