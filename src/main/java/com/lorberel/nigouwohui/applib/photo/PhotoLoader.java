/*
 * Runs media queries on a new background thread and delivers each result to a callback on the
 * thread that called the load method. Each load call makes its own Handler and Thread, and nothing
 * cancels or joins them. The Handler is created with no Looper argument, so callers need a thread
 * with a Looper, such as the main thread.
 */
package com.lorberel.nigouwohui.applib.photo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorberel.nigouwohui.applib.photo.model.AlbumModel;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {
	
	private MediaStoreQuery mediaQuery;
	
	public PhotoLoader(Context context) {
		mediaQuery = new MediaStoreQuery(context);
	}

	public void loadAlbums(final PhotoSelecterActivity.AlbumsCallback callback){
		// Created on the caller's thread, so handleMessage and the callback run there, not on the
		// worker.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				callback.onAlbumsLoaded((List<AlbumModel>) msg.obj);
			}
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The query runs off the caller's thread; its list is passed whole in msg.obj.
				List<AlbumModel> list = mediaQuery.queryAlbums();
				Message msg = new Message();
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	public void loadPhotos(final PhotoSelecterActivity.PhotosCallback callback){
		
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The list is cast to ArrayList before it is handed to the callback.
				callback.onPhotoLoaded((ArrayList<PhotoModel>) msg.obj);
			}
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<PhotoModel> list = mediaQuery.queryPhotos();
				Message msg = new Message();
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	public void loadPhotosByAlbum(final String album,final PhotoSelecterActivity.PhotosCallback callback){
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				callback.onPhotoLoaded((ArrayList<PhotoModel>) msg.obj);
			}
		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// album is passed unchanged to queryPhotosByAlbum.
				List<PhotoModel> list = mediaQuery.queryPhotosByAlbum(album);
				Message msg = new Message();
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
