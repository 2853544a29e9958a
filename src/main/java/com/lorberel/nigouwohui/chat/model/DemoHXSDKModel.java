package com.lorberel.nigouwohui.chat.model;

import android.content.Context;

import com.lorberel.nigouwohui.chat.db.ContactDao;
import com.lorberel.nigouwohui.chat.db.DbOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Adds the muted chats and the saved contacts of the signed-in user.
 */
public class DemoHXSDKModel extends HXSDKModel {

	public DemoHXSDKModel(Context context) {
		super(context);
	}

	/**
	 * Groups whose messages raise no notification.
	 */
	public List<String> getDisabledGroups() {
		return new ArrayList<String>(preferences().getStringSet("disabled_groups", new HashSet<String>()));
	}

	/**
	 * Users whose messages raise no notification.
	 */
	public List<String> getDisabledIds() {
		return new ArrayList<String>(preferences().getStringSet("disabled_ids", new HashSet<String>()));
	}

	public Map<String, User> getContactList() {
		return new ContactDao(context).getContactList();
	}

	public void closeDB() {
		DbOpenHelper.closeDB();
	}
}
