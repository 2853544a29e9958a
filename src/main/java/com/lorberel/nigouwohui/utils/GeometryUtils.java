/*
 * Geometry helpers for angle and distance tests between points, plus two methods that persist an
 * on/off flag and a number sequence through SharedPrefsUtils.
 */
package com.lorberel.nigouwohui.utils;

import android.content.Context;

import com.lorberel.nigouwohui.bean.Point;

/**
 * <p>
 * 数学绘图计算工具类
 * </p>
 */
public class GeometryUtils {

	public static float atan2Degrees(float y, float x) {
		return (float) AngleUtils.atan2Degrees(y, x);
	}

	/**
	 * @param p1
	 *            起始位置
	 * @param p2
	 *            终点位置
	 * @return 相对于当前点与中心点的角度
	 */
	public static float angleBetween(Point p1, Point p2) {
		// Returns degrees in [0, 360) measured from the positive x axis toward positive y. Each
		// quadrant adds an offset to an acute atan2 angle: for p1 (0,0) and p2 (-1,1) the result
		// is 90 + 45 = 135. Identical points fall through to 0.
		float tx = p1.x;
		float ty = p1.y;
		float px = p2.x;
		float py = p2.y;

		if (px == tx) {
			if (py > ty)
				return 90;
			else if (py < ty)
				return 270;
		} else if (py == ty) {
			if (px > tx)
				return 0;
			else if (px < tx)
				return 180;
		} else if (px > tx) {
			if (py > ty) {
				return 0 + atan2Degrees(Math.abs(py - ty), Math.abs(px - tx));
			} else if (py < ty) {
				return 360 - atan2Degrees(Math.abs(py - ty), Math.abs(px - tx));
			}
		} else if (px < tx) {
			if (py > ty) {
				return 90 + atan2Degrees(Math.abs(px - tx), Math.abs(py - ty));
			} else if (py < ty) {
				return 270 - atan2Degrees(Math.abs(px - tx), Math.abs(py - ty));
			}
		}

		return 0;
	}

	/**
	 * <p>
	 * 记录是否打开密码
	 * </p>
	 */
	public static void savePwdOpen(Context con, boolean isopen) {
		SharedPrefsUtils.saveBoolean(con, "isopenpwd", isopen);
	}

	/**
	 * <p>
	 * 记录密码
	 * </p>
	 */
	public static void savePattern(Context con, int[] arry) {
		// Joins the values with a trailing comma, so {1,2,3} is stored as "1,2,3,".
		String st = "";
		for (int a : arry) {
			st += a + ",";
		}
		SharedPrefsUtils.saveString(con, "handpswd", st);
	}

	/**
	 * <p>
	 * 判断动点是否在有效的范围内
	 * </p>
	 */
	public static boolean isWithinRange(float x1, float y1, float largestR,
			float x, float y) {

		// The comparison is strict: a point exactly largestR away counts as outside.
		return Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y)) < largestR;
	}

}
