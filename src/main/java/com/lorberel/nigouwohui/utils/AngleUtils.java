package com.lorberel.nigouwohui.utils;

/**
 * <p>
 * 角度计算工具类
 * </p>
 */
public class AngleUtils {

	/**
	 * 根据 y/x 计算正切角度 Angle
	 * @param y 纵坐标
	 * @param x 横坐标
	 */
	public static double atan2Degrees(double y, double x) {
		// Degrees in -180..180; atan2Degrees(1, 1) gives 45.
		return Math.toDegrees(Math.atan2(y, x));
	}
}
