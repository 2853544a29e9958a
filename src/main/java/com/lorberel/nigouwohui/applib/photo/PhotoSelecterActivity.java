package com.lorberel.nigouwohui.applib.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.photo.model.AlbumModel;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker: the device's photos in a grid after a camera tile. At most extra "key_max" photos
 * can be checked; OK returns RESULT_OK with the checked ones as Serializable extra "photos". A
 * camera shot is returned the same way, added to the checked ones.
 */
public class PhotoSelecterActivity extends MyActivity {

	private static final int REQUEST_CAMERA = 1;

	private int max;
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
	private ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
	private PhotoGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_photoselecter);
	}

	@Override
	public void bindView() {
		max = getIntent().getIntExtra("key_max", 0);
		adapter = new PhotoGridAdapter(mContext, photos, AppUtils.getScreenWidth(mContext), new PhotoItemView.PhotoCheckedListener() {
			@Override
			public void onCheckedChanged(ImageView imageView, PhotoModel model, CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					selected.remove(model);
				} else if (selected.size() < max) {
					selected.add(model);
				} else {
					buttonView.setChecked(false);
					AppUtils.showToast(mContext, "最多选择" + max + "张");
				}
			}
		}, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.size() < max) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				} else {
					AppUtils.showToast(mContext, "最多选择" + max + "张");
				}
			}
		});
		((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
	}

	@Override
	public void initData() {
		new PhotoLoader(mContext).loadPhotos(new PhotosCallback() {
			@Override
			public void onPhotoLoaded(ArrayList<PhotoModel> list) {
				photos.clear();
				photos.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.btn_ok) {
			returnPhotos();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
			// Without an output file the camera hands back its picture as extra "data".
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			String path = BitmapUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg", getCacheDir() + "/");
			selected.add(new PhotoModel(path, true));
			returnPhotos();
		}
	}

	private void returnPhotos() {
		setResult(RESULT_OK, new Intent().putExtra("photos", selected));
		finish();
	}

	public interface AlbumsCallback {
		void onAlbumsLoaded(List<AlbumModel> albums);
	}

	public interface PhotosCallback {
		void onPhotoLoaded(ArrayList<PhotoModel> photos);
	}
}
