/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.cn.jalnenex;

public class OrderDetailInfo {
}
