/*
 * Holds a priced-product response in three nested layers: status and msg strings plus a
 * DataEntity, which wraps one OrderEntity of price details. Every value, including quantities,
 * prices and the deduction, is a String with no parsing or validation. Callers therefore convert
 * the values and null-check each layer, since each field stays null until its setter runs. Setters
 * store the given reference and getters return it unchanged.
 */
package com.cn.jalnenex;

/**
 * status : 200 msg : 成功 data : {"Order":{"product_id":"整体产品ID","product_name":"整体产品名",
 * "price_id":"价格ID","price_name":"价格名","type":"1团期，2旅游期，3自由行",
 * "is_main":"主报价：1；子报价：0；","price_date":"日期，供后续扩展",
 * "valid_end_date":"有效期结束时间，供扩展","least_buy_quantity":
 * "单笔最小购买数","most_buy_quantity":"单笔最大购买数","prepay_unit_price":"预付单价",
 * "sale_unit_price":"对外售价","minus_amount":"减免"}}
 */

public class NewJsonExperienceGroup {
	private String status;
	private String msg;
	/**
	 * Stays null until setData; getData never creates one.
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
	 * Static nested wrapper for a single OrderEntity, buildable without an outer
	 * NewJsonExperienceGroup.
	 */
	public static class DataEntity {
		/**
		 * Capitalized to match the Order key in the sample payload; null until setOrder runs.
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
			 * product_id : 整体产品ID product_name : 整体产品名 price_id : 价格ID
			 * price_name : 价格名 type : 1团期，2旅游期，3自由行 is_main : 主报价：1；子报价：0；
			 * price_date : 日期，供后续扩展 valid_end_date :
			 * 有效期结束时间，供扩展 least_buy_quantity : 单笔最小购买数 most_buy_quantity : 单笔最大购买数
			 * prepay_unit_price : 预付单价 sale_unit_price : 对外售价 minus_amount : 减免
			 */

			private String product_id;
			private String product_name;
			private String price_id;
			private String price_name;
			/**
			 * Kind code kept as text; this class neither checks it nor maps it to named values.
			 */
			private String type;
			/**
			 * Flag kept as a string, so "1" and "0" stay plain text; no boolean conversion happens
			 * here.
			 */
			private String is_main;
			private String price_date; 
			private String valid_end_date; 
			/**
			 * Buy limits are strings; enforcing them means parsing both and handling empty or
			 * non-numeric text.
			 */
			private String least_buy_quantity;
			private String most_buy_quantity; 
			/**
			 * Prices and the deduction are strings, so any arithmetic needs parsing first: "100" +
			 * "20" in Java gives "10020", not 120.
			 */
			private String prepay_unit_price; 
			private String sale_unit_price;
			private String minus_amount;  

			public void setProduct_id(String product_id) {
				this.product_id = product_id;
			}

			public void setProduct_name(String product_name) {
				this.product_name = product_name;
			}

			public void setPrice_id(String price_id) {
				this.price_id = price_id;
			}

			public void setPrice_name(String price_name) {
				this.price_name = price_name;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setIs_main(String is_main) {
				this.is_main = is_main;
			}

			public void setPrice_date(String price_date) {
				this.price_date = price_date;
			}

			public void setValid_end_date(String valid_end_date) {
				this.valid_end_date = valid_end_date;
			}

			public void setLeast_buy_quantity(String least_buy_quantity) {
				this.least_buy_quantity = least_buy_quantity;
			}

			public void setMost_buy_quantity(String most_buy_quantity) {
				this.most_buy_quantity = most_buy_quantity;
			}

			public void setPrepay_unit_price(String prepay_unit_price) {
				this.prepay_unit_price = prepay_unit_price;
			}

			public void setSale_unit_price(String sale_unit_price) {
				this.sale_unit_price = sale_unit_price;
			}

			public void setMinus_amount(String minus_amount) {
				this.minus_amount = minus_amount;
			}

			public String getProduct_id() {
				return product_id;
			}

			public String getProduct_name() {
				return product_name;
			}

			public String getPrice_id() {
				return price_id;
			}

			public String getPrice_name() {
				return price_name;
			}

			public String getType() {
				return type;
			}

			public String getIs_main() {
				return is_main;
			}

			public String getPrice_date() {
				return price_date;
			}

			public String getValid_end_date() {
				return valid_end_date;
			}

			public String getLeast_buy_quantity() {
				return least_buy_quantity;
			}

			public String getMost_buy_quantity() {
				return most_buy_quantity;
			}

			public String getPrepay_unit_price() {
				return prepay_unit_price;
			}

			public String getSale_unit_price() {
				return sale_unit_price;
			}

			public String getMinus_amount() {
				return minus_amount;
			}

			/**
			 * Declared after the getters and absent from the sample payload; like the rest it is
			 * unchecked text, null until setPc_activity_date runs.
			 */
			private String pc_activity_date;

			public void setPc_activity_date(String pc_activity_date) {
				this.pc_activity_date = pc_activity_date;
			}

			public String getPc_activity_date() {
				return pc_activity_date;
			}
		}
	}
}
