/*
 * Lists the tickets of one packet ticket order, one row per entry in its ticket list. Each row
 * shows the ticket name and a price line made of the yen sign, the unit price, "x" and the count,
 * such as "¥80x2" for two tickets at 80.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jalnenex.fresh.PacketTicketOrderInfoEntity;
import com.cn.caldedor.R;

public class TicketListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The ticket list is read from this entity on every call, so its current contents show
	 * whenever the list redraws.
	 */
	private PacketTicketOrderInfoEntity ticketInfo;

	public TicketListAdapter(Context context,
			PacketTicketOrderInfoEntity ticketInfo) {

		this.context = context;
		this.ticketInfo = ticketInfo;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ticketInfo.getTicket_list().size();
	}

	@Override
	public Object getItem(int arg0) {
		return ticketInfo.getTicket_list().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A fresh holder is built on every call but kept only when a new row is inflated; recycled
		// rows use the holder on their tag.
		TicketViewHolder holder = new TicketViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popwindows_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}
		holder.nameView.setText(ticketInfo.getTicket_list().get(position)
				.getTicket_name());
		holder.priceView.setText("\u00a5"
				+ ticketInfo.getTicket_list().get(position).getTicket_price()
				+ "x"
				+ ticketInfo.getTicket_list().get(position).getCount());
		return convertView;
	}

	class TicketViewHolder {
		TextView nameView;
		TextView priceView;
	}
}
