/*
 * Mirrors a nested order response: a status and message, then data holding one Order, whose list
 * holds one entry per ticket. Every value, counts and 0/1 flags included, is a String and must be
 * parsed before numeric use. Each class is a plain bean of private fields with getters and
 * setters, and nothing is checked or converted on the way in or out.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class DestOrderEntity {

	/**
	 * 请求状态：1 成功，0 失败
	 */

	private String status;
	private String msg;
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
	 * Wraps the single Order object; the capitalised field name keeps the key as it appears in the
	 * sample above.
	 */
	public static class DataEntity {
		/**
		 * Order : {"list":[票信息1],"price_name":"成人票",
		 * "least_buy_quantity":1,"most_buy_quantity":10}
		 */

		private OrderEntity Order;

		public void setOrder(OrderEntity Order) {
			this.Order = Order;
		}

		public OrderEntity getOrder() {
			return Order;
		}

		/**
		 * Order-wide settings for the purchase; per-ticket flags with the same names live in
		 * ListEntity.
		 */
		public static class OrderEntity {
			/** 优惠金额 **/
			private String minus_amount;
			/** 优惠卷状态 **/
			private String coupon_status;
			/** 一卡多游0或者1 **/
			private String is_allow_oo;
			/** 是否需要身份证（0：不需要1：需要） **/
			private String is_need_id_card;
			/** 是否需要OCV校验（0：不需要1：需要） **/
			private String is_need_ocv;
			/** 价格名称，成人票和儿童票 */
			private String price_name;
			/** 最低购买门票数量，通用特惠和通用普通门票 */
			private String least_buy_quantity;
			/** 最高购买门票数量，通用特惠和通用普通门票 */
			private String most_buy_quantity;
			/** 开始日期 */
			private String travel_start_date;
			/** 订单门票列表 */
			private ArrayList<ListEntity> list;
			/** 前端显示出行日期 **/
			private String show_travel_date;

			/**
			 * Null until set; holds one ListEntity per ticket on the order.
			 */
			public ArrayList<ListEntity> getList() {
				return list;
			}

			public void setList(ArrayList<ListEntity> list) {
				this.list = list;
			}

			/** 结束日期 */
			private String travel_end_date;

			/**
			 * Ends the range that begins at travel_start_date; show_travel_date holds the separate
			 * text for display.
			 */
			public String getTravel_end_date() {
				return travel_end_date;
			}

			public void setTravel_end_date(String travel_end_date) {
				this.travel_end_date = travel_end_date;
			}

			public String getMinus_amount() {
				return minus_amount;
			}

			public void setMinus_amount(String minus_amount) {
				this.minus_amount = minus_amount;
			}

			public String getShow_travel_date() {
				return show_travel_date;
			}

			public void setShow_travel_date(String show_travel_date) {
				this.show_travel_date = show_travel_date;
			}

			public String getPrice_name() {
				return price_name;
			}

			public void setPrice_name(String price_name) {
				this.price_name = price_name;
			}

			/**
			 * Quantities are text, so parse them before comparing: as strings, "10" sorts before
			 * "9".
			 */
			public String getLeast_buy_quantity() {
				return least_buy_quantity;
			}

			public void setLeast_buy_quantity(String least_buy_quantity) {
				this.least_buy_quantity = least_buy_quantity;
			}

			/**
			 * With the sample values 1 and 10, parsed counts from 1 to 10 fall inside the limits.
			 */
			public String getMost_buy_quantity() {
				return most_buy_quantity;
			}

			public void setMost_buy_quantity(String most_buy_quantity) {
				this.most_buy_quantity = most_buy_quantity;
			}

			public String getTravel_start_date() {
				return travel_start_date;
			}

			public void setTravel_start_date(String travel_start_date) {
				this.travel_start_date = travel_start_date;
			}

			public String getIs_need_id_card() {
				return is_need_id_card;
			}

			public void setIs_need_id_card(String is_need_id_card) {
				this.is_need_id_card = is_need_id_card;
			}

			public String getIs_need_ocv() {
				return is_need_ocv;
			}

			public void setIs_need_ocv(String is_need_ocv) {
				this.is_need_ocv = is_need_ocv;
			}

			/**
			 * is_allow_oo exists here and on each ListEntity as separate fields, so the two levels
			 * can hold different values.
			 */
			public String getIs_allow_oo() {
				return is_allow_oo;
			}

			public void setIs_allow_oo(String is_allow_oo) {
				this.is_allow_oo = is_allow_oo;
			}

			public String getCoupon_status() {
				return coupon_status;
			}

			public void setCoupon_status(String coupon_status) {
				this.coupon_status = coupon_status;
			}

			/**
			 * One ticket on the order, with the fields in the sample above plus is_need_ocv and
			 * ticket_quantity.
			 */
			public static class ListEntity {
				/**
				 * ticket_id : 1215 is_need_id_card : 0 is_allow_oo : 0
				 * one_card_buy_quantity : 1
				 */

				private String ticket_id;
				private String is_need_id_card;
				private String is_allow_oo;
				private String one_card_buy_quantity;
				/** 是否需要OCV校验（0：不需要1：需要） **/
				private String is_need_ocv;
				/** 购票数量 **/
				private String ticket_quantity;

				/**
				 * Number of this ticket bought, as text.
				 */
				public String getTicket_quantity() {
					return ticket_quantity;
				}

				public void setTicket_quantity(String ticket_quantity) {
					this.ticket_quantity = ticket_quantity;
				}

				public String getIs_need_ocv() {
					return is_need_ocv;
				}

				public void setIs_need_ocv(String is_need_ocv) {
					this.is_need_ocv = is_need_ocv;
				}

				public void setTicket_id(String ticket_id) {
					this.ticket_id = ticket_id;
				}

				public void setIs_need_id_card(String is_need_id_card) {
					this.is_need_id_card = is_need_id_card;
				}

				public void setIs_allow_oo(String is_allow_oo) {
					this.is_allow_oo = is_allow_oo;
				}

				/**
				 * Stores one_card_buy_quantity as given, such as the sample's "1".
				 */
				public void setOne_card_buy_quantity(String one_card_buy_quantity) {
					this.one_card_buy_quantity = one_card_buy_quantity;
				}

				public String getTicket_id() {
					return ticket_id;
				}

				public String getIs_need_id_card() {
					return is_need_id_card;
				}

				public String getIs_allow_oo() {
					return is_allow_oo;
				}

				public String getOne_card_buy_quantity() {
					return one_card_buy_quantity;
				}
			}
		}
	}
}
