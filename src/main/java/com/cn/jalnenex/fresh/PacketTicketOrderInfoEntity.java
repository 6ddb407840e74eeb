/*
 * Describes a package ticket order: a package name and a list of TicketListEntity entries, one per
 * ticket inside the package. Each entry combines ticket data stored as Strings with mutable
 * selection state held only in this object: count, the list of PeopleCard cards, isNeedCardCount
 * and chooseDate. The String data covers scenic and ticket identifiers, the travel date range,
 * quantity limits, price and the is_need_* markers. Several fields are declared after the methods
 * that use them, which Java allows for instance fields.
 */
package com.cn.jalnenex.fresh;

import com.cn.jalnenex.PeopleCard;

import java.util.ArrayList;
import java.util.List;

public class PacketTicketOrderInfoEntity {
	private String package_ticket_name;
	/**
	 * Declared as the List interface; the setter stores the given list reference and the getter
	 * returns it, so changes made through either are shared.
	 */
	private List<TicketListEntity> ticket_list;
	
	public void setPackage_ticket_name(String package_ticket_name) {
		this.package_ticket_name = package_ticket_name;
	}
	public void setTicket_list(List<TicketListEntity> ticket_list) {
		this.ticket_list = ticket_list;
	}
	public String getPackage_ticket_name() {
		return package_ticket_name;
	}
	public List<TicketListEntity> getTicket_list() {
		return ticket_list;
	}
	
	/**
	 * Static nested, so entries can be created without an outer PacketTicketOrderInfoEntity
	 * instance.
	 */
	public static class TicketListEntity{
		private String scenic_id;
		private String scenic_name;
		private String ticket_id;
		private String ticket_name;
		/**
		 * A text flag; the class does not interpret it or link it to travel_start_date and
		 * travel_end_date.
		 */
		private String is_show_travel_date;
		private String travel_start_date;
		private String travel_end_date;
		private String valid_description;
		private String most_buy_quantity;
		private String ticket_price;
		public String getTicket_price() {
			return ticket_price;
		}
		public void setTicket_price(String ticket_price) {
			this.ticket_price = ticket_price;
		}
		public void setScenic_id(String scenic_id) {
			this.scenic_id = scenic_id;
		}
		public void setScenic_name(String scenic_name) {
			this.scenic_name = scenic_name;
		}
		public void setTicket_id(String ticket_id) {
			this.ticket_id = ticket_id;
		}
		public void setTicket_name(String ticket_name) {
			this.ticket_name = ticket_name;
		}
		public void setIs_show_travel_date(String is_show_travel_date) {
			this.is_show_travel_date = is_show_travel_date;
		}
		public void setTravel_start_date(String travel_start_date) {
			this.travel_start_date = travel_start_date;
		}
		public void setTravel_end_date(String travel_end_date) {
			this.travel_end_date = travel_end_date;
		}
		public void setValid_description(String valid_description) {
			this.valid_description = valid_description;
		}
		public void setMost_buy_quantity(String most_buy_quantity) {
			this.most_buy_quantity = most_buy_quantity;
		}
		public void setLeast_buy_quantity(String least_buy_quantity) {
			this.least_buy_quantity = least_buy_quantity;
		}
		public void setIs_need_date(String is_need_date) {
			this.is_need_date = is_need_date;
		}
		public void setTicket_address(String ticket_address) {
			this.ticket_address = ticket_address;
		}
		public String getScenic_id() {
			return scenic_id;
		}
		public String getScenic_name() {
			return scenic_name;
		}
		public String getTicket_id() {
			return ticket_id;
		}
		public String getTicket_name() {
			return ticket_name;
		}
		public String getIs_show_travel_date() {
			return is_show_travel_date;
		}
		public String getTravel_start_date() {
			return travel_start_date;
		}
		public String getTravel_end_date() {
			return travel_end_date;
		}
		public String getValid_description() {
			return valid_description;
		}
		public String getMost_buy_quantity() {
			return most_buy_quantity;
		}
		public String getLeast_buy_quantity() {
			return least_buy_quantity;
		}
		public String getIs_need_date() {
			return is_need_date;
		}
		public String getTicket_address() {
			return ticket_address;
		}
		private String least_buy_quantity;
		private String is_need_date;
		private String ticket_address;
		public String getIs_need_id_card() {
			return is_need_id_card;
		}
		public void setIs_need_id_card(String is_need_id_card) {
			this.is_need_id_card = is_need_id_card;
		}

		private String is_need_id_card;
		private String is_need_ocv;
		public String getIs_need_ocv() {
			return is_need_ocv;
		}
		public void setIs_need_ocv(String is_need_ocv) {
			this.is_need_ocv = is_need_ocv;
		}
		
	/**
	 * Starts at 0 and is not checked against least_buy_quantity or most_buy_quantity, which are
	 * Strings.
	 */
	private int count;
	
	/**
	 * Null until setCards is called; getCards returns the same list, so adding to it changes this
	 * entry directly.
	 */
	private ArrayList<PeopleCard> cards;
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
    public ArrayList<PeopleCard> getCards() {
		return cards;
	}
	public void setCards(ArrayList<PeopleCard> cards) {
		this.cards = cards;
	}
	/**
	 * The only field with an explicit initial value: a new entry reports 1 until set otherwise.
	 */
	private int isNeedCardCount = 1;
	
	public int getIsNeedCardCount() {
		return isNeedCardCount;
	}
	public void setIsNeedCardCount(int isNeedCardCount) {
		this.isNeedCardCount = isNeedCardCount;
	}
	/**
	 * Null until setChooseDate runs; no date format is enforced.
	 */
	private String chooseDate;
	

	public String getChooseDate() {
		return chooseDate;
	}
	public void setChooseDate(String chooseDate) {
		this.chooseDate = chooseDate;
	}
	}
}
