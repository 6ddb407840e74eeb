/*
 * Empty Serializable type with no fields or methods, so an instance carries no data.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class HotelPay implements Serializable {
}
