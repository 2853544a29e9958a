/*
 * Holds one video's id, path, size, title and duration as public fields.
 */
package com.lorberel.nigouwohui.chat.model;

public class VideoEntity {
	public int ID;
	public String filePath;
	public int size;
	public String title;  // 名
	/** 持续时间 */
	public int duration;
}
