/*
 * A photo tile that shows an image with a checkbox from layout_photoitem. Tapping the tile reports
 * its stored position to OnItemCheckListener. A checkbox change grays or clears the image, writes
 * the flag into the bound PhotoModel, and calls PhotoCheckedListener unless the change came from
 * setSelected. The grid adapter binds a tile in this order: setImageDrawable, then setSelected,
 * then setItemCheckListener.
 */
package com.lorberel.nigouwohui.applib.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;

import java.util.Random;

public class PhotoItemView extends LinearLayout implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	private OnItemCheckListener itemCheckListener;
	/**
	 * List index, not adapter position; the grid adapter passes position - 1.
	 */
	private int position;
	private PhotoCheckedListener checkedChangeListener;
	private PhotoModel photo;
	private ImageView imageView;
	private CheckBox checkBox;
	/**
	 * True only inside setSelected, so changes set by code still update the image and model but
	 * are not reported to the listener.
	 */
	private boolean ignoreCheckEvents;
	
	private PhotoItemView(Context context) {
		super(context);
	}
	
	public PhotoItemView(Context context,PhotoCheckedListener checkedChangeListener) {
		this(context);
		LayoutInflater.from(context).inflate(R.layout.layout_photoitem, this, true);
		this.checkedChangeListener = checkedChangeListener;
		setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.iv_photo_lpsi);
		checkBox = (CheckBox) findViewById(R.id.cb_photo_lpsi);
		checkBox.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Enables and builds the image view's drawing cache; called just before the gray filter is
	 * applied.
	 */
	private void cacheImage(){
		imageView.setDrawingCacheEnabled(true);
		imageView.buildDrawingCache();
	}
	
	public void setItemCheckListener(OnItemCheckListener itemCheckListener,int position) {
		this.itemCheckListener = itemCheckListener;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			cacheImage();
			imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else {
			imageView.clearColorFilter();
		}
		// Dereferences photo, so a model must be bound by setImageDrawable before the checkbox can
		// change.
		photo.setChecked(isChecked);
		if (!ignoreCheckEvents) {
			checkedChangeListener.onCheckedChanged(imageView, photo, checkBox, isChecked);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(itemCheckListener != null){
			itemCheckListener.onItemCheck(position);
		}
	}

	/**
	 * The model is stored at once, but the image load waits 0 to 9 ms on a Handler tied to the
	 * calling thread's Looper.
	 */
	public void setImageDrawable(final PhotoModel model) {
		this.photo = model;
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// If the tile was rebound to another model during the delay, this stale load is
				// dropped so a reused tile does not show the wrong photo.
				if (photo != model) {
					return;
				}
				ImageLoaderHelper.getInstance(getContext());
				ImageLoaderHelper.getImageLoader().displayImage("file://" + model.getOriginalPath(), imageView, ImageLoaderHelper.getInstance(getContext()).buildDisplayOptions());
			}
		}, new Random().nextInt(10));
	}

	@Override
	public void setSelected(boolean selected) {
		// Without a bound model nothing happens; super.setSelected is never called, so the view's
		// own selected state stays unchanged.
		if(photo != null){
			ignoreCheckEvents = true;
			checkBox.setChecked(selected);
			ignoreCheckEvents = false;
		}
		
	}
	
	public static interface OnItemCheckListener{
		public void onItemCheck(int position);
	}
	
	public static interface PhotoCheckedListener{
		public void onCheckedChanged(ImageView imageView,PhotoModel model,CompoundButton buttonView,boolean isChecked);
	}

}
