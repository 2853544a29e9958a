/*
 * Wraps one inflated row layout so adapters can reuse it: obtain either inflates a new row and
 * stores the holder in the root view's tag, or returns the holder already tagged on a recycled
 * view. findView caches child lookups by id. The setText2 and loadImage helpers build on findView
 * and return the holder for chaining.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.UrlConfig;

public class ViewHolder {

	private final SparseArray<View> views;

	private int viewType;

	private View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
		this.viewType = viewType;
		views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how obtain finds this holder again when the list hands the view back for
		// reuse.
		convertView.setTag(this);
	}

	public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int viewType) {

		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, viewType);
		} else {
			// This assumes the recycled view was made by this class; a view carrying another tag
			// fails the cast.
			return (ViewHolder) convertView.getTag();
		}

	}

	public View getRootView() {
		return convertView;
	}

	// 通过view的id来获取对应的控件
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// An id that is not in the layout stores null, so the next call searches the layout again.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	// 为TextView设置字符串
	public ViewHolder setText2(int viewId, String value) {
		TextView view = findView(viewId);
		view.setText(value);

		return this;
	}

	// Loads the server-relative image path into the ImageView
	public ViewHolder loadImage(int viewId, String path) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.placeholder_512)
				.showImageForEmptyUri(R.mipmap.placeholder_512)
				.showImageOnFail(R.mipmap.placeholder_512)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(6))
				.build();
		// The string from UrlConfig.base is prefixed to the path before loading; the options above
		// show the placeholder while loading, for an empty URI and on failure.
		path = UrlConfig.base("http://www.shop.example") + path;
		ImageView iv = findView(viewId);
		ImageLoader.getInstance().displayImage(path,iv,options);
		return this;
	}

}
