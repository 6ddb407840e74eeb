/*
 * Empty Serializable type with no fields, so an instance carries no data.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Code implements Serializable {
}
