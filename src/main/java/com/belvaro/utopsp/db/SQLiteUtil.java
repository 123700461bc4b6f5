/*
 * Opening helper that defines the schema of two tables, T_Log and T_OperateType, used by
 * LogOperator and TOperateTypeOperator, and offers raw SQL helpers. It keeps the last database it
 * created or opened in the db field. Query, ExcSQL, getData and getNumber all work on that field,
 * so getReadableDatabase or getWritableDatabase must have run before any of them.
 */
package com.belvaro.utopsp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteUtil extends SQLiteOpenHelper {

	private static final int VERSION = 2;
	SQLiteDatabase db;

	public SQLiteUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SQLiteUtil(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public SQLiteUtil(Context context, String name) {
		// Uses schema version 2, so a database file created at a lower version goes through
		// onUpgrade.
		this(context, name, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String createLog = "CREATE TABLE T_Log (ID INTEGER PRIMARY KEY  NOT NULL"
				+ " ,message VARCHAR,operateType VARCHAR,createDate VARCHAR)";
		String createOperateType = "CREATE TABLE T_OperateType (ID INTEGER PRIMARY KEY  NOT NULL "
				+ ", name VARCHAR)";
		db.execSQL(createLog);
		db.execSQL(createOperateType);
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerison, int newVerison) {
		db.execSQL("DROP TABLE IF EXISTS T_Log");
		db.execSQL("DROP TABLE IF EXISTS T_OperateType");
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		this.db = db;
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	public Cursor Query(String sqltxt) {
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur;
	}

	public void ExcSQL(String sqltxt) {
		db.execSQL(sqltxt);
	}

	/**
	 * Returns the first column of the first row, or an empty string when the query yields no rows.
	 */
	public String getData(String sqltxt) {
		String rlt = "";
		Cursor cursor = db.rawQuery(sqltxt, null);
		if (cursor.moveToFirst()) {
			rlt = cursor.getString(0);
		}
		cursor.close();
		return rlt;
	}

	public int getNumber(String sqltxt) {
		String rlt = this.getData(sqltxt);
		// An empty or null result counts as 0; any non-numeric text makes parseInt throw
		// NumberFormatException.
		return (rlt == null || rlt.isEmpty()) ? 0 : Integer.parseInt(rlt);
	}
}
