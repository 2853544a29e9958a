/*
 * Reads and writes the contacts table of the per-user database that DbOpenHelper opens, mapping
 * each row to a User keyed by chat user name. saveContactList rewrites the whole table in one
 * transaction, getContactList rebuilds the map, and deleteContact removes one row by username.
 */
package com.lorberel.nigouwohui.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberel.nigouwohui.chat.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved contact list, keyed by chat user name.
 */
public class ContactDao {

	static final String TABLE_NAME = "contacts";
	static final String COLUMN_USERNAME = "username";
	static final String COLUMN_NICK = "nick";
	static final String COLUMN_AVATAR = "avatar";
	static final String COLUMN_USERID = "userid";
	static final String COLUMN_HEADER = "header";

	/**
	 * Fetched once here, so this DAO stays tied to the database of the user who was signed in when
	 * it was created.
	 */
	private DbOpenHelper dbHelper;

	public ContactDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Replaces the saved list with the given one.
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first makes the save a full replace. Inside the transaction, a failure
			// partway through rolls back to the old list rather than leaving part of the new one.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_USERNAME, user.getUsername());
				values.put(COLUMN_NICK, user.getNick());
				values.put(COLUMN_AVATAR, user.getHaedImage());
				values.put(COLUMN_USERID, user.getUserid());
				values.put(COLUMN_HEADER, user.getHeader());
				// replace overwrites any row with the same username, the primary key. If the input
				// holds duplicates, the last one is kept.
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Map<String, User> getContactList() {
		// An empty table gives an empty map, never null.
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			User user = new User(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
			user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NICK)));
			user.setHaedImage(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
			user.setUserid(cursor.getString(cursor.getColumnIndex(COLUMN_USERID)));
			user.setHeader(cursor.getString(cursor.getColumnIndex(COLUMN_HEADER)));
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	public void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_USERNAME + " = ?", new String[] { username });
	}
}
