package com.zennotec.bbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tables (see DBHelper): select, insert and delete by table name.
 */
public class DBHandler {
	private static DBHandler instance = null;
	private Context context;
	private DBHelper helper;

	private DBHandler(Context context) {
		this.context = context;
		helper = new DBHelper(context);
	}

	public static synchronized DBHandler getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DBHandler(app);
		}
		return instance;
	}

	/**
	 * The rows whose column equals value; all rows when column is null.
	 */
	public List<ContentValues> selectTable(String table, String column,
			String value) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = column == null ? db.query(table, null, null, null, null,
				null, null) : db.query(table, null, column + "=?",
				new String[] { value }, null, null, null);
		List<ContentValues> res = new ArrayList<ContentValues>();
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			res.add(row);
		}
		cursor.close();
		return res;
	}

	/**
	 * The new row's id, above 0 on success; -1 when the insert fails.
	 */
	public int insertTableByName(String table, ContentValues value) {
		return (int) helper.getWritableDatabase().insert(table, null, value);
	}

	public int deleteTableByName(String table, String column, String value) {
		return helper.getWritableDatabase().delete(table, column + "=?",
				new String[] { value });
	}
}
