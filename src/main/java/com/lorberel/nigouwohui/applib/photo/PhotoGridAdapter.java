/*
 * Feeds a grid with a camera tile at adapter position 0, followed by one square tile per
 * PhotoModel, so adapter position p shows list index p - 1. The tile side comes from the screen
 * width, the horizontal spacing dimension and a column count of 3, and is shared by every tile
 * through one layout params object. Photo tiles are reused PhotoItemView instances that are
 * rebound on each call, and the camera tile is inflated anew each time.
 */
package com.lorberel.nigouwohui.applib.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter<PhotoModel> {
	
	private int columnCount = 3;
	private PhotoItemView.PhotoCheckedListener itemCheckedListener;
	private PhotoItemView.OnItemCheckListener itemCheckListener;
	private LayoutInflater inflater;
	private View.OnClickListener cameraClickListener;
	private ViewGroup.LayoutParams itemLayoutParams;
	private int itemSize;
	
	public PhotoGridAdapter(Context context, ArrayList<PhotoModel> list,int screenW,final PhotoItemView.PhotoCheckedListener itemCheckedListener,PhotoItemView.OnItemCheckListener itemCheckListener,View.OnClickListener cameraClickListener) {
		super(context, list);
		this.inflater = LayoutInflater.from(context);
		updateItemSize(screenW);
		this.itemCheckedListener = itemCheckedListener;
		this.itemCheckListener = itemCheckListener;
		this.cameraClickListener = cameraClickListener;
	}
	
	public void updateItemSize(int screenW){
		// Integer division leaves any remainder unused, e.g. screenW 1080 and spacing 6 give (1080
		// - 6 * 2) / 3 = 356 px per side.
		itemSize = (screenW - (context.getResources().getDimensionPixelSize(R.dimen.item_horizontalSpacing)* (columnCount - 1)))/ columnCount;
		// Views created before a later call keep the old params; only views built after it get the
		// new size.
		itemLayoutParams = new AbsListView.LayoutParams(itemSize,itemSize);
	}
	
	/**
	 * One more than the list, so an empty list still shows the camera tile.
	 */
	@Override
	public int getCount() {
		// The camera tile comes before the photos.
		return list.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The camera tile is never reused: a recycled view passed in at position 0 is discarded
		// and a fresh one inflated.
		if(position == 0){
			convertView = inflater.inflate(R.layout.view_camera, null);
			convertView.setLayoutParams(itemLayoutParams);
			convertView.setOnClickListener(cameraClickListener);
		} else {
			PhotoItemView photoItem = null;
			// A recycled view may be a camera tile, so the instanceof check sends those to a new
			// PhotoItemView instead of casting.
			if(convertView == null || !(convertView instanceof PhotoItemView)){
				photoItem = new PhotoItemView(context,itemCheckedListener);
				photoItem.setLayoutParams(itemLayoutParams);
				convertView = photoItem;
			}else{
				photoItem = (PhotoItemView)convertView;
			}
			// Binding must set the model before setSelected, because setSelected does nothing
			// while no model is bound.
			photoItem.setImageDrawable(list.get(position - 1));
			photoItem.setSelected(list.get(position - 1).isChecked());
			photoItem.setItemCheckListener(itemCheckListener,position - 1);
		}
		return convertView;
	}
	
}
