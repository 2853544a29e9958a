package com.lorberel.nigouwohui.applib.photo.model;

/**
 * One photo album for the selector: its name (the key PhotoLoader.loadPhotosByAlbum takes), how
 * many photos it holds and the path of its latest one.
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
