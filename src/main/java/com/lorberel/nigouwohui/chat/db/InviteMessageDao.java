/*
 * Keeps friend requests in one SQLite table reached through the shared DbOpenHelper. saveMessage
 * inserts a row and writes the new row id back into the message, updateMessage changes chosen
 * columns of the row with that id, getMessagesList reads every row back into InviteMessage
 * objects, and deleteMessage removes rows by sender. The id written by saveMessage is the key that
 * updateMessage later expects.
 */
package com.lorberel.nigouwohui.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorberel.nigouwohui.chat.model.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests received, oldest first. The status column holds the enum's ordinal.
 */
public class InviteMessageDao {

	static final String TABLE_NAME = "new_friends_msgs";
	static final String COLUMN_ID = "id";
	/**
	 * The sender is stored in the column named "username".
	 */
	static final String COLUMN_FROM = "username";
	static final String COLUMN_GROUP_ID = "groupid";
	static final String COLUMN_TIME = "time";
	static final String COLUMN_REASON = "reason";
	static final String COLUMN_STATUS = "status";

	/**
	 * One helper instance is shared app-wide, so every DAO works on the same database.
	 */
	private DbOpenHelper dbHelper;

	public InviteMessageDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FROM, message.getFrom());
		values.put(COLUMN_GROUP_ID, message.getGroupId());
		values.put(COLUMN_TIME, message.getTime());
		values.put(COLUMN_REASON, message.getReason());
		values.put(COLUMN_STATUS, message.getStatus().ordinal());
		// insert returns the new row id, or -1 if the insert failed, and that value becomes the
		// message's id either way.
		message.setId((int) dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values));
	}

	/**
	 * Keys in values must be the COLUMN_ constants, and a status must be put as its ordinal so
	 * that getMessagesList can read it back.
	 */
	public void updateMessage(int id, ContentValues values) {
		dbHelper.getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + " = ?", new String[] { String.valueOf(id) });
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		// Null columns select every column, and the rows are sorted by the id column.
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, COLUMN_ID);
		while (cursor.moveToNext()) {
			InviteMessage message = new InviteMessage();
			message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
			message.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_FROM)));
			message.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
			message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
			message.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_REASON)));
			// The stored number indexes the enum's values array; for example, a stored 2 gives
			// REFUSED.
			message.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS))]);
			messages.add(message);
		}
		// The cursor is closed only after the loop has copied every row.
		cursor.close();
		return messages;
	}

	/**
	 * Deletes every request from the given user.
	 */
	public void deleteMessage(String from) {
		dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_FROM + " = ?", new String[] { from });
	}
}
