/*
 * Shows one photo, loaded from its file path through the universal image loader, and passes taps
 * on the image to a listener. setOnClickListener is overridden to store the listener instead of
 * registering it on the layout, so only taps on the inner image view reach it, with that image
 * view as the argument.
 */
package com.lorberel.nigouwohui.applib.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoPreviewView extends LinearLayout implements View.OnClickListener {
	
	private OnClickListener clickListener;
	private ImageView imageView;
	private Context context;
	
	public PhotoPreviewView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);
		imageView = (ImageView) findViewById(R.id.iv_content);
		imageView.setOnClickListener(this);
	}
	
	private void loadImage(String location){
		ImageLoader.getInstance().displayImage(location, imageView,ImageLoaderHelper.getInstance(context).buildDisplayOptions());
	}
	
	public void showPhoto(PhotoModel photo){
		loadImage("file://" + photo.getOriginalPath());
	}

	@Override
	public void onClick(View v) {
		// With no listener stored, taps on the image are ignored.
		if(v.getId() == R.id.iv_content && clickListener != null){
			clickListener.onClick(imageView);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}
}
