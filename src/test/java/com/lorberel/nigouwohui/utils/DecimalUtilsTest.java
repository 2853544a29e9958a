package com.lorberel.nigouwohui.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class DecimalUtilsTest {

	/** Two decimals, rounded away from zero, without binary noise. */
	@Test
	public void multipliesToTwoDecimalsRoundingUp() {
		assertEquals(1.16, DecimalUtils.multiplyRounded(1.1, 1.05, 2, BigDecimal.ROUND_UP), 0);
		assertEquals(0.3, DecimalUtils.multiplyRounded(0.1, 3, 2, BigDecimal.ROUND_UP), 0);
	}
}
