package com.lorberel.nigouwohui.chat.utils.video;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Base of the workers that make a bitmap from some data (a video's thumbnail from its path).
 */
public abstract class ImageWorker {

	protected Context context;

	protected ImageWorker(Context context) {
		this.context = context;
	}

	/** Makes the bitmap for this data. */
	protected abstract Bitmap processBitmap(Object data);
}
