package com.lorberel.nigouwohui.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Message text for display. Emoji arrive as bracketed tokens such as "[):]"; the app carries no
 * emoji images, so the tokens are shown as they are written.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, String text) {
		return new SpannableString(text);
	}
}
