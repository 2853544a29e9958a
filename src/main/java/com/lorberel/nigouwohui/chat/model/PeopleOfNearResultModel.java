/*
 * Holds a list of member records under Result; each inner PeopleOfNearModel stores distance and
 * member profile values with direct getters and setters and no conversion. Only _member_id is
 * numeric, a long defaulting to 0; distance, age and sex are Strings, so any sorting or arithmetic
 * on them needs parsing by the caller. Items are non-static inner objects tied to an enclosing
 * result instance.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.ArrayList;

public class PeopleOfNearResultModel {
	
	private ArrayList<PeopleOfNearModel> Result;

	public ArrayList<PeopleOfNearModel> getResult() {
		return Result;
	}

	public void setResult(ArrayList<PeopleOfNearModel> Result) {
		this.Result = Result;
	}
	
	public class PeopleOfNearModel
	{
		/**
		 * _distance is text, so comparing two entries as strings puts "10" before "9"; parse it
		 * first when numeric order matters.
		 */
		private String _distance;
		private String _member_c;
		private String _member_age;
		private String _member_sex;
		private String _member_profession;
		private String _member_wsid;
		private String _member_wsname;
		private String _member_headportrait;
		/**
		 * A long, so an id beyond the int range is kept intact; it reads 0 if never set.
		 */
		private long _member_id;
		
		
		public String get_distance() {
			return _distance;
		}
		public String get_member_age() {
			return _member_age;
		}
		public String get_member_c() {
			return _member_c;
		}
		public String get_member_headportrait() {
			return _member_headportrait;
		}
		public long get_member_id() {
			return _member_id;
		}
		public String get_member_profession() {
			return _member_profession;
		}
		public String get_member_sex() {
			return _member_sex;
		}
		public String get_member_wsid() {
			return _member_wsid;
		}
		public String get_member_wsname() {
			return _member_wsname;
		}
		public void set_distance(String _distance) {
			this._distance = _distance;
		}
		public void set_member_age(String _member_age) {
			this._member_age = _member_age;
		}
		public void set_member_c(String _member_c) {
			this._member_c = _member_c;
		}
		public void set_member_headportrait(String _member_headportrait) {
			this._member_headportrait = _member_headportrait;
		}
		public void set_member_id(long _member_id) {
			this._member_id = _member_id;
		}
		public void set_member_profession(String _member_profession) {
			this._member_profession = _member_profession;
		}
		public void set_member_sex(String _member_sex) {
			this._member_sex = _member_sex;
		}
		public void set_member_wsid(String _member_wsid) {
			this._member_wsid = _member_wsid;
		}
		public void set_member_wsname(String _member_wsname) {
			this._member_wsname = _member_wsname;
		}
	}

}
