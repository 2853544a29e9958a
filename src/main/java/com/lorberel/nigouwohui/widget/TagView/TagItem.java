package com.lorberel.nigouwohui.widget.TagView;

/**
 * One tag of a TagView: the caller's id for it, its text, and its colours and text size (sp).
 */
public class TagItem {

	public int id;
	public String text;
	public int borderColor = 0xFFCCCCCC;
	public int backgroundColor = 0xFF888888;
	public float textSize = 14f;

	public TagItem(int id, String text) {
		this.id = id;
		this.text = text;
	}
}
