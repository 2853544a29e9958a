/*
 * Opens the SQLite file of whoever is signed in to chat, named after their hxid plus _chat.db.
 * getInstance compares that name with the open helper's. If the user changed, it closes the old
 * helper before creating a new one, so callers get the current user's database. Version 1 creates
 * the contacts and invite tables, and onUpgrade does nothing.
 */
package com.lorberel.nigouwohui.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorberel.nigouwohui.chat.base.ChatApplication;

/**
 * One database per signed-in chat user (named after the hxid), holding the contacts and the
 * friend requests. closeDB closes it at logout; the next user gets their own.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		String name = ChatApplication.getInstance().getHxid() + "_chat.db";
		// A helper left open for another hxid is closed first, so two users' databases are never
		// open through this class at once.
		if (instance != null && !name.equals(instance.getDatabaseName())) {
			closeDB();
		}
		if (instance == null) {
			// Uses the application context, so the cached helper does not hold on to an activity.
			instance = new DbOpenHelper(context.getApplicationContext(), name);
		}
		return instance;
	}

	public static synchronized void closeDB() {
		if (instance != null) {
			instance.close();
			// Set to null so that the next getInstance builds a fresh helper.
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ContactDao.TABLE_NAME + " (" + ContactDao.COLUMN_USERNAME
				+ " TEXT PRIMARY KEY, " + ContactDao.COLUMN_NICK + " TEXT, " + ContactDao.COLUMN_AVATAR
				+ " TEXT, " + ContactDao.COLUMN_USERID + " TEXT, " + ContactDao.COLUMN_HEADER + " TEXT)");
		db.execSQL("CREATE TABLE " + InviteMessageDao.TABLE_NAME + " (" + InviteMessageDao.COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessageDao.COLUMN_FROM + " TEXT, "
				+ InviteMessageDao.COLUMN_GROUP_ID + " TEXT, " + InviteMessageDao.COLUMN_TIME + " INTEGER, "
				+ InviteMessageDao.COLUMN_REASON + " TEXT, " + InviteMessageDao.COLUMN_STATUS + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
