/*
 * Keeps the search history in the searchrecord table of the app's SQLite database. Each method
 * builds its own BevaDataBaseHelper, opens a database and closes it before returning, so no open
 * handle is shared between calls.
 */
package com.evvator.tv.erge.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.db.BevaDataBaseHelper;
import com.evvator.tv.erge.interfaces.SearchRecordDao;

import java.util.ArrayList;

public class SearchRecordDaoImpl implements SearchRecordDao {
	private String TABLE = "searchrecord";
	private String QUERY_STR = "query_str";
	/**
	 * queryAll passes a null column list, so cursor columns follow table order and query_str is
	 * read from the second position.
	 */
	private int QUERY_STR_INDEX = 1;

	@Override
	public long insert(String query_str) {
		BevaDataBaseHelper helper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(QUERY_STR, query_str);
		// replace issues SQLite's INSERT OR REPLACE: if a unique constraint covers query_str, a
		// repeated search replaces its old row. It returns the new row id, or -1 on error.
		long id = db.replace(TABLE, null, values);
		db.close();
		return id;
	}

	@Override
	public ArrayList<String> queryAll(Context mContext) {
		ArrayList<String> record_list = new ArrayList<String>();
		BevaDataBaseHelper helper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = helper.getReadableDatabase();
		//通过time 降序排列，最新的显示在最上面，取8条数据
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "time desc","8");
		while (cursor.moveToNext()) {
			record_list.add(cursor.getString(QUERY_STR_INDEX));
		}
		cursor.close();
		db.close();
		return record_list;
	}

	@Override
	public int deleteAll(Context mContext) {
		BevaDataBaseHelper helper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes every row and returns how many were deleted.
		int count = db.delete(TABLE, null, null);
		db.close();
		return count;
	}

	@Override
	public int delete(String query_str) {
		BevaDataBaseHelper helper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = helper.getWritableDatabase();
		// The query string is bound as a parameter, so it needs no escaping; 0 is returned when no
		// row matches.
		int count = db.delete(TABLE, QUERY_STR + " = ?", new String[] { query_str });
		db.close();
		return count;
	}

}
