/*
 * Wraps one SQLite database with two tables through a static helper shared by the FavDB and MsgDB
 * singletons. init must run before any FavDB or MsgDB call, since db() dereferences helper.
 * onDestory closes the helper and sets it to null, so calls after that fail until init runs again.
 * Each call goes through getWritableDatabase, which returns the helper's already open database
 * while it stays open.
 */
package cn.briletia.tuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.briletia.tuan.model.SimpleMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's database: favourites (the item's raw JSON, one row per type and id) and messages.
 */
public class DBAdapter {
	private static final String DB_NAME = "tuan.db";
	/**
	 * onUpgrade is empty, so raising this version would leave the existing tables unchanged.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE_FAV = "favorites";
	private static final String TABLE_MSG = "messages";

	private static SQLiteOpenHelper helper;
	private static FavDB favDB = new FavDB();
	private static MsgDB msgDB = new MsgDB();

	/**
	 * Main and the message service may both call this; the database is opened once.
	 */
	public static synchronized void init(Context context) {
		if (helper == null) {
			// The application context is kept, so the static helper does not hold on to an
			// activity.
			helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// UNIQUE(type, id) is what lets insertOrUpdateData replace an existing
					// favourite.
					db.execSQL("CREATE TABLE " + TABLE_FAV + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ " type INTEGER, id INTEGER, data TEXT, UNIQUE(type, id))");
					// The message id is the primary key, so inserting a repeated id fails.
					db.execSQL("CREATE TABLE " + TABLE_MSG + " (id INTEGER PRIMARY KEY, direct INTEGER,"
							+ " opposite_id INTEGER, opposite_name TEXT, opposite_image_url TEXT, opposite_sex TEXT,"
							+ " message TEXT, command TEXT, flag INTEGER, time INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
	}

	public static synchronized void onDestory() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	public static FavDB getFavDB() {
		return favDB;
	}

	public static MsgDB getMsgDB() {
		return msgDB;
	}

	private static SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	public static class FavDB {

		/**
		 * Replaces the row of the same type and id.
		 */
		public void insertOrUpdateData(int type, int id, String data) {
			ContentValues cv = new ContentValues();
			cv.put("type", type);
			cv.put("id", id);
			cv.put("data", data);
			// CONFLICT_REPLACE deletes the clashing row and inserts a new one. With AUTOINCREMENT
			// the new row gets a larger _id, so an updated favourite moves to the top of
			// fetchAllData.
			db().insertWithOnConflict(TABLE_FAV, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}

		/**
		 * Newest first; the caller closes the cursor.
		 */
		public Cursor fetchAllData() {
			return db().query(TABLE_FAV, null, null, null, null, null, "_id DESC");
		}
	}

	public static class MsgDB {

		/**
		 * -1 when a message of that id is stored already.
		 */
		public long insertData(SimpleMessage msg) {
			ContentValues cv = new ContentValues();
			cv.put("id", msg.getMessageId());
			cv.put("direct", msg.isOwnerSender() ? 1 : 0);
			cv.put("opposite_id", msg.getOppositeId());
			cv.put("opposite_name", msg.getOppositeName());
			cv.put("opposite_image_url", msg.getOppositeImgUrl());
			cv.put("opposite_sex", msg.getOppositeSex().str());
			cv.put("message", msg.getMessage());
			cv.put("command", msg.getCommandStr());
			cv.put("flag", msg.isReaded() ? 1 : 0);
			// A null time is stored as 0 and read back as the epoch, so such messages sort first.
			cv.put("time", msg.getTime() == null ? 0 : msg.getTime().getTime());
			// Returns the new row id, or -1 when the insert fails.
			return db().insert(TABLE_MSG, null, cv);
		}

		public List<SimpleMessage> fetchAllMessages() {
			List<SimpleMessage> list = new ArrayList<SimpleMessage>();
			// Ordered by time ascending, oldest first.
			Cursor c = db().query(TABLE_MSG, null, null, null, null, null, "time");
			while (c.moveToNext()) {
				list.add(new SimpleMessage(c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("direct")) == 1,
						c.getInt(c.getColumnIndex("opposite_id")), c.getString(c.getColumnIndex("opposite_name")),
						c.getString(c.getColumnIndex("opposite_image_url")), c.getString(c.getColumnIndex("opposite_sex")),
						c.getString(c.getColumnIndex("message")), new Date(c.getLong(c.getColumnIndex("time"))),
						c.getInt(c.getColumnIndex("flag")) == 1, c.getString(c.getColumnIndex("command"))));
			}
			c.close();
			return list;
		}

		public void deleteData(int id) {
			db().delete(TABLE_MSG, "id = ?", new String[] { "" + id });
		}

		public void clear() {
			db().delete(TABLE_MSG, null, null);
		}

		/**
		 * Marks every message received from that user as read.
		 */
		public void setReaded(int oppositeId) {
			ContentValues cv = new ContentValues();
			cv.put("flag", 1);
			// Updates every row with that opposite id, sent ones included; only received rows
			// count as unread.
			db().update(TABLE_MSG, cv, "opposite_id = ?", new String[] { "" + oppositeId });
		}

		/**
		 * Received messages not yet read.
		 */
		public int getAllUnreadedMessagesCount() {
			Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_MSG + " WHERE direct = 0 AND flag = 0", null);
			// COUNT returns one row; the 0 fallback covers a cursor that cannot move to it.
			int count = c.moveToFirst() ? c.getInt(0) : 0;
			c.close();
			return count;
		}
	}
}
