/*
 * Adds, subtracts and multiplies doubles through BigDecimal built from their decimal strings, so
 * 0.1 + 0.2 gives 0.3, and turns any negative result into 0.0.
 */
package com.cn.beldelix;

import java.math.BigDecimal;

public class PreciseMath {
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		if (b1.add(b2).doubleValue() < 0) {
			return 0.0;
		} else {
			return b1.add(b2).doubleValue();
		}
	}

	public static double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		// For example, subtract(1.0, 2.5) returns 0.0, not -1.5.
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		if (b1.subtract(b2).doubleValue() < 0) {
			return 0.0;
		} else {
			return b1.subtract(b2).doubleValue();
		}
	}

	public static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		if (b1.multiply(b2).doubleValue() < 0) {
			return 0.0;
		} else {
			return b1.multiply(b2).doubleValue();
		}
	}
}
