package com.lorberel.nigouwohui.utils;

import com.lorberel.nigouwohui.chat.utils.AppUtils;

/**
 * Gson parsing under the three names the code uses; each gives null when the text does not parse.
 */
public class JsonUtils {

	public static <T> T fromJson(String json, Class<T> clazz) {
		return AppUtils.parseJson(json, clazz);
	}

	public static <T> T parseJson(String json, Class<T> clazz) {
		return AppUtils.parseJson(json, clazz);
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return AppUtils.parseJson(json, clazz);
	}
}
