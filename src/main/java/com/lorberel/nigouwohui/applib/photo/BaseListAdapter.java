package com.lorberel.nigouwohui.applib.photo;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list kept by reference; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
