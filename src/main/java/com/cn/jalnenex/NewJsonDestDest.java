/*
 * Holds a ticket-package response in three nested layers: the top object keeps status and msg
 * strings and a DataEntity, which wraps one OrderEntity with a package name and a list of
 * TicketListEntity rows. Every class is a plain holder with no validation, so each layer is null
 * until its setter runs, and readers should null-check along
 * getData().getOrder().getTicket_list(). Ticket rows add price, chosen-date and count fields that
 * do not appear in the sample payload.
 */
package com.cn.jalnenex;

import java.util.List;

public class NewJsonDestDest {
	/**
	 * status : 200 msg : 成功 data : {"Order":{"package_ticket_name":"套餐","ticket_list"
	 * :[{"scenic_id":"页面对应字段及逻辑","scenic_name":"景点名","ticket_id":"门票ID",
	 * "ticket_name":"门票名，增加\u2018通票\u2019标签——只在通票显示",
	 * "is_show_travel_date":"是否开启日期筛选","travel_start_date":
	 * "有效期开始时间","travel_end_date":"有效期结束时间","valid_description":
	 * "票面有效说明","most_buy_quantity":"单票最大购买数","least_buy_quantity":"单票最小购买数"
	 * ,"is_need_date":"0：不需要选择日期，默认当天;1：需要选择日期",
	 * "ticket_address":"景点地址，仅通票有"}]}}
	 */

	private String status;
	private String msg;
	/**
	 * Stays null until setData; nothing here creates a default DataEntity.
	 */
	private DataEntity data;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * Static nested, so it can be built without an enclosing NewJsonDestDest; it wraps a single
	 * OrderEntity.
	 */
	public static class DataEntity {
		/**
		 * Capitalized to match the Order key in the sample payload; getOrder returns null until
		 * setOrder runs.
		 */
		private OrderEntity Order;

		public void setOrder(OrderEntity Order) {
			this.Order = Order;
		}

		public OrderEntity getOrder() {
			return Order;
		}

		public static class OrderEntity {
			/**
			 * package_ticket_name : 套餐 ticket_list : [{"scenic_id":
			 * "页面对应字段及逻辑","scenic_name":"景点名","ticket_id":"门票ID",
			 * "ticket_name":"门票名，增加‘通票’标签——只在通票显示","
			 * is_show_travel_date":"是否开启日期筛选","travel_start_date"
			 * :"有效期开始时间","travel_end_date":"有效期结束时间",
			 * "valid_description":"票面有效说明","most_buy_quantity":"单票最大购买数",
			 * "least_buy_quantity":"单票最小购买数","is_need_date":"0：不需要选择日期，默认当天;1：需要选择日期"
			 * ,"ticket_address":"景点地址，仅通票有"
			 */

			private String package_ticket_name;
			/**
			 * No default list, so getTicket_list returns null rather than an empty list until set;
			 * the setter keeps the caller's list, not a copy.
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
			 * Also static, so rows can be created on their own and then placed in ticket_list.
			 */
			public static class TicketListEntity {
				/**
				 * scenic_id : 页面对应字段及逻辑 scenic_name : 景点名 ticket_id :
				 * 门票ID ticket_name : 门票名，增加‘通票’标签——只在通票显示 is_show_travel_date
				 * : 是否开启日期筛选 travel_start_date : 有效期开始时间 travel_end_date :
				 * 有效期结束时间 valid_description : 票面有效说明 most_buy_quantity :
				 * 单票最大购买数 least_buy_quantity : 单票最小购买数 is_need_date
				 * :0：不需要选择日期，默认当天;1：需要选择日期 ticket_address : 景点地址，仅通票有
				 */

				private String scenic_id;
				private String scenic_name;
				private String ticket_id;
				private String ticket_name;
				private String is_show_travel_date;
				private String travel_start_date;
				private String travel_end_date;
				private String valid_description;
				/**
				 * Both purchase limits are text; using them as numbers, for example as bounds on
				 * count, needs parsing that fails on empty or non-numeric input.
				 */
				private String most_buy_quantity;
				private String least_buy_quantity;
				/**
				 * Flag kept as a string; nothing in this class checks it or turns it into a
				 * boolean.
				 */
				private String is_need_date;
				private String ticket_address;

				/**
				 * Unchecked price text; setTicket_price is the only way it gets a value in this
				 * class.
				 */
				private String ticket_price;
				/**
				 * Chosen date as free text, null at first; no code here checks it against
				 * travel_start_date or travel_end_date.
				 */
				private String chooseDate;
				/**
				 * Starts at 1, so a new row counts one ticket until setCount runs; setCount
				 * accepts any int, including 0 or negatives.
				 */
				private int count = 1;
				
				public int getCount() {
					return count;
				}

				public void setCount(int count) {
					this.count = count;
				}

				public String getChooseDate() {
					return chooseDate;
				}

				public void setChooseDate(String chooseDate) {
					this.chooseDate = chooseDate;
				}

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
			}
		}
	}
}
