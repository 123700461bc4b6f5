/*
 * Stores and reads TLog rows in the T_Log table of the TESTDB database, whose schema comes from
 * SQLiteUtil. Each method opens the database through this instance's helper, runs one statement or
 * query and closes the database again. Query is the exception: it leaves the database open so the
 * returned cursor stays usable. The db field is shared by all methods and reassigned on every
 * call.
 */
package com.belvaro.utopsp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopsp.model.TLog;

import java.util.ArrayList;
import java.util.List;

public class LogOperator {

	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_Log";
	private static final int VERSION = 1;

	private SQLiteDatabase db;
	private SQLiteUtil sqlite;

	public LogOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}
	public long add(TLog tLog) {
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("message", tLog.getMessage());
		values.put("operateType", tLog.getOperateType());
		values.put("createDate", tLog.getCreateDate());
		long row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}
	/**
	 * Returns the sum of what add returns for each entry, which are row IDs (or -1 for a failed
	 * insert), not a count: rows inserted as IDs 5 and 6 give 11.
	 */
	public long add(List<TLog> list) {
		long row=0;
		for (TLog n : list) {
			row=row+add(n);
		}
		return row;
	}
	/**
	 * Returns null, not an empty list, when the table has no rows.
	 */
	public List<TLog> select() {
		List<TLog> list = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, new String[] { "message", "operateType","createDate" }, null, null,
				null, null, null);
		while (cursor.moveToNext()) {
			if (list == null) {
				list = new ArrayList<TLog>();
			}
			TLog n = new TLog(
					cursor.getString(cursor.getColumnIndex("message")),
					cursor.getString(cursor.getColumnIndex("operateType")),
					cursor.getString(cursor.getColumnIndex("createDate")));
			list.add(n);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * Matches on the ID column; returns null when no row has that ID.
	 */
	public TLog select(int ID) {
		TLog tLog = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "ID=?", new String[] { ID+"" }, null,
				null, null);
		if (cursor.moveToNext()) {
			tLog = new TLog(
					cursor.getString(cursor.getColumnIndex("message")),
					cursor.getString(cursor.getColumnIndex("operateType")),
					cursor.getString(cursor.getColumnIndex("createDate")));
		}
		cursor.close();
		db.close();
		return tLog;
	}
	public long deleteTLogs() {
		db = sqlite.getWritableDatabase();
		long row = db.delete(TABLENAME, null, null);
		db.close();
		return row;
	}
	/**
	 * The database is left open here; the caller owns the returned cursor and must close it.
	 */
	public Cursor Query(String sqltxt) {
		db = sqlite.getReadableDatabase();
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur;
	}
	/**
	 * Keeps only logs whose operateType equals an ID present in T_OperateType; like select(),
	 * returns null when nothing matches.
	 */
	public List<TLog> selectWithSql() {
		List<TLog> list = null;
		db = sqlite.getReadableDatabase();
		String sqltxt="select message,operateType,createDate from T_Log  where operateType in (select id from T_OperateType)";
		Cursor cursor = db.rawQuery(sqltxt,null);
				while (cursor.moveToNext()) {
			if (list == null) {
				list = new ArrayList<TLog>();
			}
			TLog n = new TLog(
					cursor.getString(cursor.getColumnIndex("message")),
					cursor.getString(cursor.getColumnIndex("operateType")),
					cursor.getString(cursor.getColumnIndex("createDate")));
			list.add(n);
		}
		cursor.close();
		db.close();
		return list;
	}
}
