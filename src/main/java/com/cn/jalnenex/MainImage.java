/*
 * Empty Serializable type; its instances carry no data at all.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class MainImage implements Serializable {
}
