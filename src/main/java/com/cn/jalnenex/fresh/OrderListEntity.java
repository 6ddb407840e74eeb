/*
 * Wraps one result of orders: data holds the OrderEntity items and count_page an int page count,
 * which stays 0, with data null, until set.
 */
package com.cn.jalnenex.fresh;

import java.util.ArrayList;

public class OrderListEntity {
  private ArrayList<OrderEntity> data;
  private int count_page;
  public ArrayList<OrderEntity> getData() {
    return data;
  }
  public void setData(ArrayList<OrderEntity> data) {
    this.data = data;
  }
  public int getCount_page() {
    return count_page;
  }
  public void setCount_page(int count_page) {
    this.count_page = count_page;
  }
}
