/*
 * Shows one image per URL in a grid, loading each URL into the item's ImageView through the shared
 * image loader. getView reuses recycled item views through a ViewHolder stored in the view's tag,
 * so each view is inflated and searched with findViewById only once. Items are the URL strings and
 * ids are their positions.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;

public class GridImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private String[] urls;

	public GridImageAdapter(String[] urls, Context mContext) {
		this.urls = urls;
		this.inflater = LayoutInflater.from(mContext);
	}

	public String getUrl(int position) {
		return urls[position];
	}

	public int getCount() {
		// A null array counts as zero items, so an empty grid is shown instead of a crash.
		return urls == null ? 0 : urls.length;
	}

	public Object getItem(int position) {
		return getUrl(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.moment_sport_circle_gridview_item, parent,
					false);
			holder.image = (ImageView) convertView.findViewById(R.id.album_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = getUrl(position);
		ImageLoaderHelper.getImageLoader().displayImage(url, holder.image);
		
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
	}

	/**
	 * Null observers are skipped rather than passed to the base class.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
