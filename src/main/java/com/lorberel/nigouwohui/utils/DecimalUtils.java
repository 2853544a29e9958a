package com.lorberel.nigouwohui.utils;

import java.math.BigDecimal;

public class DecimalUtils {

	public static double multiplyRounded(double num1, double num2, int scale,
			int roundingMode) {
		// Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1.
		BigDecimal b1 = new BigDecimal(Double.toString(num1));
		
		BigDecimal b2 = new BigDecimal(Double.toString(num2));
		
		// Rounds to the given scale with the given mode: with scale 2 and round-up, 1.1 × 1.05 = 1.155 gives 1.16.
		double result = b1.multiply(b2).divide(new BigDecimal("1.0"), scale, roundingMode).doubleValue();
		
		return result;
	}
}
