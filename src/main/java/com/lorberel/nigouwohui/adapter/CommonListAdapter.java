package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter: one row layout, views cached by ViewHolder. The list is kept by reference, so
 * callers change it in place and then call notifyDataSetChanged.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> dataList;
	private int layerId;

	public CommonListAdapter(Context context, List<T> dataList, int layerId) {
		this.context = context;
		this.dataList = dataList;
		this.layerId = layerId;
	}

	public abstract void bindView(ViewHolder holder, T item, int position);

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layerId, getItemViewType(position));
		bindView(holder, getItem(position), position);
		return holder.getRootView();
	}
}
