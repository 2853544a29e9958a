package com.lorberel.nigouwohui.applib.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorberel.nigouwohui.applib.photo.model.AlbumModel;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, newest first: all of them, those of one album, or
 * the albums themselves. An album is a MediaStore bucket, named by its display name. A device with
 * no picture store gives empty lists.
 */
public class MediaStoreQuery {

	private static final String PATH = MediaStore.Images.Media.DATA;
	private static final String ALBUM = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
	private static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_ADDED + " DESC";

	private final ContentResolver resolver;

	public MediaStoreQuery(Context context) {
		resolver = context.getContentResolver();
	}

	/** The albums in the order of their newest picture, which is each one's cover. */
	public List<AlbumModel> queryAlbums() {
		Map<String, String> covers = new LinkedHashMap<String, String>();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{PATH, ALBUM}, null, null, NEWEST_FIRST);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String album = cursor.getString(1);
				if (!covers.containsKey(album)) {
					covers.put(album, cursor.getString(0));
					counts.put(album, 0);
				}
				counts.put(album, counts.get(album) + 1);
			}
			cursor.close();
		}
		List<AlbumModel> albums = new ArrayList<AlbumModel>();
		for (Map.Entry<String, String> cover : covers.entrySet()) {
			albums.add(new AlbumModel(cover.getKey(), counts.get(cover.getKey()), cover.getValue()));
		}
		return albums;
	}

	public ArrayList<PhotoModel> queryPhotos() {
		return queryPhotos(null, null);
	}

	public ArrayList<PhotoModel> queryPhotosByAlbum(String album) {
		return queryPhotos(ALBUM + " = ?", new String[]{album});
	}

	private ArrayList<PhotoModel> queryPhotos(String selection, String[] selectionArgs) {
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{PATH}, selection, selectionArgs, NEWEST_FIRST);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(new PhotoModel(cursor.getString(0)));
			}
			cursor.close();
		}
		return photos;
	}
}
