/*
 * Checks two GeometryUtils helpers. The angle cases all start from the fixed point (10, 20), so
 * only the offset counts, and the range cases sit inside, exactly on and beyond one circle.
 */
package com.lorberel.nigouwohui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.bean.Point;

import org.junit.Test;

public class GeometryUtilsTest {

	private static float angle(float dx, float dy) {
		Point from = new Point();
		from.x = 10;
		from.y = 20;
		Point to = new Point();
		to.x = 10 + dx;
		to.y = 20 + dy;
		return GeometryUtils.angleBetween(from, to);
	}

	/** Degrees from +x toward +y, 0 to below 360, in every quadrant and on the axes. */
	@Test
	public void angleBetweenCountsAllRoundFromPlusX() {
		assertEquals(0, angle(5, 0), 0);
		assertEquals(90, angle(0, 5), 0);
		assertEquals(180, angle(-5, 0), 0);
		assertEquals(270, angle(0, -5), 0);
		assertEquals(45, angle(3, 3), 0.01);
		// The vector (-2, 1) gives atan2(1, -2), about 153.43 degrees. Each of the next two
		// vectors is the one before turned a further 90 degrees.
		assertEquals(153.43, angle(-2, 1), 0.01);
		assertEquals(243.43, angle(-1, -2), 0.01);
		assertEquals(333.43, angle(2, -1), 0.01);
		assertEquals(0, angle(0, 0), 0);
	}

	/** Inside means strictly closer than the radius. */
	@Test
	public void isWithinRangeIsStrictlyInsideTheCircle() {
		// Against radius 30 around (100, 100), the three points lie about 22.4, exactly 30 and 40
		// away.
		assertTrue(GeometryUtils.isWithinRange(100, 100, 30, 120, 110));
		assertFalse(GeometryUtils.isWithinRange(100, 100, 30, 130, 100));
		assertFalse(GeometryUtils.isWithinRange(100, 100, 30, 100, 140));
	}
}
