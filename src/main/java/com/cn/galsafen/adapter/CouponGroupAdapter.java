/*
 * Binds coupon-group rows and styles each one as already received or still claimable from its
 * is_get flag, then claims a coupon when a row is tapped. A tap sends the user id and rule id to
 * the coupon endpoint. On success the item is marked received in place and the list rebinds, so
 * the same row redraws in its received style. The context is used for colour lookups and, cast to
 * PageLoadView, as the request host and toast target, so it must implement that interface.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.BaseEntity;
import com.cn.jalnenex.fresh.CouponGroupBean;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponGroupAdapter  extends BaseHolderAdapter<CouponGroupBean>{
    /**
     * Kept for colour lookups and cast to PageLoadView in receiveCoupon; a context that is not a
     * PageLoadView fails with ClassCastException on tap.
     */
    private Context context3;
    private int type;

    public CouponGroupAdapter(Context context, List<CouponGroupBean> objects, int resource,int  type) {
        super(context, objects, resource);
        this.context3=context;
        this.type = type;
    }

    @Override
    public void bindView(CommonViewHolder holder, final CouponGroupBean item, int position) {
        TextView tv_coupongroup_list_rmb = (TextView) holder.findView(R.id.tv_coupongroup_list_rmb);
        TextView tv_coupongroup_list_price = (TextView) holder.findView(R.id.tv_coupongroup_list_price);
        TextView tv_coupongroup_list_name = (TextView) holder.findView(R.id.tv_coupongroup_list_name);
        TextView tv_coupongroup_list_remark = (TextView) holder.findView(R.id.tv_coupongroup_list_remark);
        TextView tv_coupongroup_list_date = (TextView) holder.findView(R.id.tv_coupongroup_list_date);
        TextView tv_coupongroup_list_count = (TextView) holder.findView(R.id.tv_coupongroup_list_count);
        ImageView lo_coupongroup_list_hasget = (ImageView) holder.findView(R.id.lo_coupongroup_list_hasget);
        TextView tv_coupongroup_list_get = (TextView) holder.findView(R.id.tv_coupongroup_list_get);

        // Any is_get other than "N" (compared ignoring case), including the "Y" set after a claim,
        // selects the received style; only "N" shows the get label.
        if(!StringUtils.isEqualIgnoreCase(item.getIs_get(),"N")){
            holder.setImageResource2(R.id.iv_coupongroup_list_biankuang, R.drawable.coupon_frame_vilid);
            holder.setImageResource2(R.id.iv_coupongroup_list_flag, R.drawable.coupon_menpiao_used);
            tv_coupongroup_list_rmb.setTextColor(context3.getResources().getColor(R.color.gred));
            tv_coupongroup_list_name.setTextColor(context3.getResources().getColor(R.color.gred));
            tv_coupongroup_list_price.setTextColor(context3.getResources().getColor(R.color.gred));
            tv_coupongroup_list_remark.setTextColor(context3.getResources().getColor(R.color.gred));

            lo_coupongroup_list_hasget.setVisibility(View.VISIBLE);
            tv_coupongroup_list_get.setVisibility(View.GONE);
        }else {
            holder.setImageResource2(R.id.iv_coupongroup_list_biankuang, R.drawable.coupon_scenic_frame);
            //景点门票
            tv_coupongroup_list_rmb.setTextColor(context3.getResources().getColor(R.color.coupon_ticket_color));
            tv_coupongroup_list_name.setTextColor(context3.getResources().getColor(R.color.coupon_ticket_color));
            tv_coupongroup_list_price.setTextColor(context3.getResources().getColor(R.color.coupon_ticket_color));
            tv_coupongroup_list_remark.setTextColor(context3.getResources().getColor(R.color.coupon_ticket_color));
            holder.setImageResource2(R.id.iv_coupongroup_list_flag, R.drawable.coupon_menpiao);
            lo_coupongroup_list_hasget.setVisibility(View.GONE);
            tv_coupongroup_list_get.setVisibility(View.VISIBLE);
        }
        tv_coupongroup_list_name.setText(item.getRule_title());
        // Price, remark, dates and quantity all come from the first group_list entry, so each item
        // needs a non-empty group_list; the date reads as start 至 end.
        tv_coupongroup_list_price.setText(item.getGroup_list().get(0).getAmount());
        tv_coupongroup_list_remark.setText(item.getGroup_list().get(0).getGroup_title());
        tv_coupongroup_list_date.setText(item.getGroup_list().get(0).getStart_time() + "至" + item.getGroup_list().get(0).getEnd_time());
        tv_coupongroup_list_count.setText(item.getGroup_list().get(0).getQuantity());

        // The whole row is the tap target, and it is attached whatever the received state, so a
        // received row can still send a claim.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 receiveCoupon(item);
            }
        });
    }

    private void receiveCoupon(final CouponGroupBean item){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
        params.put("rule_id",item.getRule_id());
        // Posts user_id and rule_id to COUPON_GET_COUPON and parses the reply into BaseEntity.
        ApiRequest<BaseEntity> request = new ApiRequest<BaseEntity>((PageLoadView) context3, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, ApiRequest.ToastMode.BASE_ONLY, NewContants.COUPON_GET_COUPON, params, BaseEntity.class, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // Any status other than SUCCESS_CODE is reported to the user as already claimed,
                // without looking at the reason.
                if(ApiRequest.SUCCESS_CODE.equals(response.getStatus())){
                    ((PageLoadView)context3).toast("领取成功，更多优惠券请查看个人中心");
                    // Flipping is_get to "Y" and rebinding makes this row switch to the received
                    // frame, flag and colours without reloading the list.
                    item.setIs_get("Y");
                    notifyDataSetChanged();
                }else {
                    ((PageLoadView)context3).toast("亲，您已领取过啦，赶快使用吧");
                }
            }

        }, null);
        // Nothing is sent until the request joins the application's shared request queue.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }


}
