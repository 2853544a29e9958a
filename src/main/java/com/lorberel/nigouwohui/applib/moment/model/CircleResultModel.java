/*
 * Wraps the single CircleModel found under the Result key of a reply. Gson fills fields by
 * matching JSON keys to field names exactly, including capitals and leading underscores. Both
 * classes are Serializable, so a parsed object can be written with Java serialization.
 */
package com.lorberel.nigouwohui.applib.moment.model;

import java.io.Serializable;

public class CircleResultModel implements Serializable{

	/**
	 * Named with a capital R to match the JSON key; renaming it would leave it null after parsing.
	 */
	private CircleModel  Result;
	

	
	
	public CircleModel getResult() {
		return Result;
	}
	

	



	public void setResult(CircleModel result) {
		Result = result;
	}





	/**
	 * Static nested, so it can be created without a CircleResultModel instance; every field, IDs
	 * included, is held as a String and stays null when its key is absent.
	 */
	public static class CircleModel implements Serializable{
		/** 标签图片*/
		private String _headimage;
		/**标签ID*/
		private String _circle_id;
		/**标签分类ID*/
		private String _circle_classify;
		/**关注名称(标签名称)*/
		private String _circle_name;
		/**群组主题图片链接 */
		private String _circle_topicmapurl;
		/** 创建人（标签创建人）*/
		private String _circle_creator;
		/**创建人名称*/
		private String _nickname;
		/**创建人ID*/
		private String _userid;
		
		
		
		
		public String get_circle_classify() {
			return _circle_classify;
		}
		public String get_circle_creator() {
			return _circle_creator;
		}
		public String get_circle_id() {
			return _circle_id;
		}
		public String get_circle_name() {
			return _circle_name;
		}
		public String get_circle_topicmapurl() {
			return _circle_topicmapurl;
		}
		public String get_headimage() {
			return _headimage;
		}
		public String get_nickname() {
			return _nickname;
		}
		public String get_userid() {
			return _userid;
		}
		public void set_circle_classify(String _circle_classify) {
			this._circle_classify = _circle_classify;
		}
		public void set_circle_creator(String _circle_creator) {
			this._circle_creator = _circle_creator;
		}
		public void set_circle_id(String _circle_id) {
			this._circle_id = _circle_id;
		}
		public void set_circle_name(String _circle_name) {
			this._circle_name = _circle_name;
		}
		public void set_circle_topicmapurl(String _circle_topicmapurl) {
			this._circle_topicmapurl = _circle_topicmapurl;
		}
		public void set_headimage(String _headimage) {
			this._headimage = _headimage;
		}
		public void set_nickname(String _nickname) {
			this._nickname = _nickname;
		}
		public void set_userid(String _userid) {
			this._userid = _userid;
		}
		
	}




}
