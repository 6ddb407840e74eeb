/*
 * List adapter for weekend topic cards that works in one of two modes, set by the constructor
 * used. Without a presenter, each card shows its like and view counts. With one, it shows a like
 * toggle instead, and the presenter's favorite mode hides that toggle. A tap on the toggle
 * requires a logged-in user, flips the entity's collection status in place, reports the change to
 * the presenter and redraws the list.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.WeekendHome.FavoriteEntity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.LoginActivity;
import com.cn.galsafen.order.WeekendHomePresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.galsafen.views.RatioImageView;

import java.util.List;

public class WeekendAdapter extends BaseAdapter {
	private Context context;
	private List<FavoriteEntity> favorites;
	/**
	 * Null when the two-argument constructor is used; getView checks this to pick the
	 * count-display mode.
	 */
	private WeekendHomePresenter likeListener;

	@Override
	public Object getItem(int i) {
		return getFavorite(i);
	}

	public WeekendAdapter(Context context, List<FavoriteEntity> favorites, WeekendHomePresenter likeListener) {
		this.context = context;
		this.favorites = favorites;
		this.likeListener = likeListener;
	}

	public WeekendAdapter(Context context, List<FavoriteEntity> favorites) {
		this.context = context;
		this.favorites = favorites;
	}

	/**
	 * Replaces the list reference and redraws. Positions used by existing click listeners then
	 * refer to the new list.
	 */
	public void setFavorites(List<FavoriteEntity> favorites) {
		this.favorites = favorites;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	public FavoriteEntity getFavorite(int i) {
		return favorites.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row inflates item_weekend, caches its child views in a ViewHolder and stores it as
		// the tag; recycled rows read the holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_weekend, null);
			holder.picture = (RatioImageView) view.findViewById(R.id.iv_pic);
			holder.likeIcon = (ImageView) view.findViewById(R.id.iv_like);
			holder.nameView = (TextView) view.findViewById(R.id.tv_item_weekend_name);
			holder.introView = (TextView) view.findViewById(R.id.tv_item_weekend_introduce);
			holder.likeCountView = (TextView) view.findViewById(R.id.tv_zan);
			holder.lookCountView = (TextView) view.findViewById(R.id.tv_watch);
			holder.strategyLayout = view.findViewById(R.id.ll_travel_strategy);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The placeholder shows until the picture loads, so a recycled row does not keep showing
		// the previous picture.
		Glide.with(context).load(getFavorite(position).getPicture()).placeholder(R.drawable.default_weekend_item)
				.crossFade().into(holder.picture);

		// Empty names and introductions are written as "" so recycled text is cleared.
		if (!StringUtils.isEmpty(getFavorite(position).getName())) {
			holder.nameView.setText(getFavorite(position).getName());
		} else {
			holder.nameView.setText("");
		}

		if (!StringUtils.isEmpty(getFavorite(position).getIntroduce())) {
			holder.introView.setText(getFavorite(position).getIntroduce());
		} else {
			holder.introView.setText("");
		}
		// Without a presenter the like icon is hidden and the strategy area with its counts is
		// shown; with one, the reverse.
		if (likeListener == null) {
			holder.likeIcon.setVisibility(View.GONE);
			holder.strategyLayout.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(getFavorite(position).getLove_num())) {
				holder.likeCountView.setText(getFavorite(position).getLove_num());
			} else {
				holder.likeCountView.setText("");
			}
			if (!StringUtils.isEmpty(getFavorite(position).getLook_num())) {
				holder.lookCountView.setText(getFavorite(position).getLook_num());
			} else {
				holder.lookCountView.setText("");
			}

		} else {
			holder.likeIcon.setVisibility(View.VISIBLE);
			holder.strategyLayout.setVisibility(View.GONE);
			// In favorite mode the icon is hidden and no click listener is set for this row.
			if (likeListener.isFavoriteMode()) {
				holder.likeIcon.setVisibility(View.GONE);
			} else {
				holder.likeIcon.setVisibility(View.VISIBLE);
				// Only the exact status "like" counts as liked; null, empty or any other value
				// shows the unchosen icon.
				if (!StringUtils.isEmpty(getFavorite(position).getCollection_status())
						&& getFavorite(position).getCollection_status().equals("like")) {
					holder.likeIcon.setImageResource(R.drawable.weekend_like_choosed);
				} else {
					holder.likeIcon.setImageResource(R.drawable.weekend_like_unchoose);
				}
				holder.likeIcon.setOnClickListener(new View.OnClickListener() {
					// 喜欢
					@Override
					public void onClick(View view) {
						// Without a logged-in user id the tap shows the not-logged-in message,
						// opens LoginActivity and leaves the status unchanged.
						if (StringUtils.isEmpty(GalsafenApplication.getInstance().getLoginUserId())) {
							CommonUtils.showMessage(context, context.getString(R.string.not_login));
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
							return;
						} else {
							// True means the item was liked before the tap and is now "unlike".
							// For example, status "like" becomes "unlike" and true is sent, while
							// status null becomes "like" and false is sent.
							boolean trueOrFalse;
							if (!StringUtils.isEmpty(getFavorite(position).getCollection_status())
									&& getFavorite(position).getCollection_status().equals("like")) {
								getFavorite(position).setCollection_status("unlike");
								CommonUtils.showMessage(context, "已取消喜欢");
								trueOrFalse = true;
							} else {
								getFavorite(position).setCollection_status("like");
								CommonUtils.showMessage(context, "您已喜欢本专题");
								trueOrFalse = false;
							}
							// The status is flipped locally before the presenter is told, and
							// notifyDataSetChanged then redraws the icon from the new status.
							likeListener.likeItem(getFavorite(position).getId(), trueOrFalse);
							notifyDataSetChanged();
						}
					}
				});
			}
		
		}

		return view;
	}
	/**
	 * Holds the row's child views after the single findViewById pass, so rebinding skips those
	 * lookups.
	 */
	class ViewHolder {
		private View strategyLayout;
		private RatioImageView picture;
		private ImageView likeIcon;
		private TextView nameView;
		private TextView introView;
		private TextView likeCountView;
		private TextView lookCountView;

	}
}
