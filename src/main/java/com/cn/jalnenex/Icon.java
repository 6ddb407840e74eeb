/*
 * Serializable type with no fields, so an instance holds no data.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class Icon implements Serializable {
}
