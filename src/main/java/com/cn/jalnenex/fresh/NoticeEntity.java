/*
 * Holds notice details for a priced item: descriptive texts, identifiers linking it to a price and
 * a scenic entry, and time, limit and rule fields. Every one of its thirteen fields is a String
 * reached through a plain getter and setter pair, with no validation, parsing or defaults. Each
 * getter therefore returns null until its setter runs.
 */
package com.cn.jalnenex.fresh;

public class NoticeEntity {
  private String notice_description;

  private String id;

  private String price_id;

  private String scenic_id;

  /**
   * Kept as text even though it reads like a count; a caller needing a number must parse it and
   * handle null or non-numeric values itself.
   */
  private String order_limit;

  /**
   * open_time, against_time and travel_time are stored exactly as given; no date or time format is
   * checked here.
   */
  private String open_time;

  private String against_time;

  private String price_include;

  private String price_except;

  private String ticket_exchange;

  private String return_rules;

  private String travel_time;
  
  /**
   * Any value is accepted; nothing in this class restricts type to a fixed set.
   */
  private String type;

  public String getNotice_description() {
    return notice_description;
  }

  public void setNotice_description(String notice_description) {
    this.notice_description = notice_description;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getPrice_id() {
    return price_id;
  }

  public void setPrice_id(String price_id) {
    this.price_id = price_id;
  }

  public String getScenic_id() {
    return scenic_id;
  }

  public void setScenic_id(String scenic_id) {
    this.scenic_id = scenic_id;
  }

  public String getOrder_limit() {
    return order_limit;
  }

  public void setOrder_limit(String order_limit) {
    this.order_limit = order_limit;
  }

  public String getOpen_time() {
    return open_time;
  }

  public void setOpen_time(String open_time) {
    this.open_time = open_time;
  }

  public String getAgainst_time() {
    return against_time;
  }

  public void setAgainst_time(String against_time) {
    this.against_time = against_time;
  }

  public String getPrice_include() {
    return price_include;
  }

  public void setPrice_include(String price_include) {
    this.price_include = price_include;
  }

  public String getPrice_except() {
    return price_except;
  }

  public void setPrice_except(String price_except) {
    this.price_except = price_except;
  }

  public String getTicket_exchange() {
    return ticket_exchange;
  }

  public void setTicket_exchange(String ticket_exchange) {
    this.ticket_exchange = ticket_exchange;
  }

  public String getReturn_rules() {
    return return_rules;
  }

  public void setReturn_rules(String return_rules) {
    this.return_rules = return_rules;
  }

  public String getTravel_time() {
    return travel_time;
  }

  public void setTravel_time(String travel_time) {
    this.travel_time = travel_time;
  }

public String getType() {
	return type;
}

public void setType(String type) {
	this.type = type;
}
}
