/*
 * Turns JSON text into an object of a given class with Gson, returning null instead of throwing
 * when the text is empty or cannot be parsed.
 */
package com.lorberel.nigouwohui.applib.moment.json;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {
		public final static Double VERSION_1_0 = 1.0D;
		public final static Double VERSION_1_1 = 1.1D;
		public final static Double VERSION_1_2 = 1.2D;

		public static <T> T parseObject(final String json, final Class<T> clazz) {
			return parseObject(json, clazz, null);
		}

		@SuppressWarnings("deprecation")
		public static <T> T parseObject(final String json, final Class<T> clazz, final String pattern) {
			Object result = null;

			if (!TextUtils.isEmpty(json)) {
				GsonBuilder builder = new GsonBuilder();
				// A non-empty pattern sets the format Gson uses for Date fields; a null or empty
				// pattern leaves Gson's default.
				if (!TextUtils.isEmpty(pattern))
					builder.setDateFormat(pattern);
				Gson gson = builder.create();
				try {
					result = gson.fromJson(json, clazz);
				} catch (Exception e) {
					Log.e("JSONUtil", json + " 无法转换为 " + clazz.getName() + " 对象!", e);
				}
			}
			// Unchecked cast; the value is null for empty input or a failed parse, so callers must
			// check it.
			return (T) result;
		}
	}
