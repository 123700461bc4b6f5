/*
 * Writes rows of the T_OperateType table in the TESTDB database through its own SQLiteUtil,
 * opening the database before each operation and closing it afterwards.
 */
package com.belvaro.utopsp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopsp.model.TOperateType;

import java.util.List;

public class TOperateTypeOperator {
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_OperateType";
	private static final int VERSION = 1;
   
	private SQLiteDatabase db;
	private SQLiteUtil sqlite;

	public TOperateTypeOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}
	/**
	 * Inserts with the caller's ID; insert returns -1 rather than throwing when that ID already
	 * exists.
	 */
	public long add(TOperateType tOperateType) {
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", tOperateType.getID());
		values.put("name", tOperateType.getName());
		long row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}
	/**
	 * All rows go in one transaction: if any insert throws, for example on a duplicate ID,
	 * setTransactionSuccessful is skipped and every row of the list is rolled back.
	 */
	public void add(List<TOperateType> list) {
		db = sqlite.getWritableDatabase();
		db.beginTransaction();
		try {
			for (TOperateType n : list) {
				db.execSQL("insert into T_OperateType(ID,name) values(?,?)",
						new Object[] { n.getID(), n.getName() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Deletes every row and returns how many were removed.
	 */
	public long deleteOperateType() {
		db = sqlite.getWritableDatabase();
		long row = db.delete(TABLENAME, null, null);
		db.close();
		return row;
	}
}
