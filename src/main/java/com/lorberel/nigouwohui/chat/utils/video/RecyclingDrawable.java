package com.lorberel.nigouwohui.chat.utils.video;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable kept in ImageCache that frees its bitmap once no cache entry holds it.
 */
public class RecyclingDrawable extends BitmapDrawable {

	private int cacheRefCount;

	public RecyclingDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public synchronized void setCached(boolean isCached) {
		cacheRefCount += isCached ? 1 : -1;
		if (cacheRefCount <= 0 && getBitmap() != null && !getBitmap().isRecycled()) {
			getBitmap().recycle();
		}
	}
}
