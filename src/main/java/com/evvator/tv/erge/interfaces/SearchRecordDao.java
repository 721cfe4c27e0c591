/*
 * Storage for search query strings whose methods return their results directly instead of through
 * a listener.
 */
package com.evvator.tv.erge.interfaces;

import android.content.Context;

import java.util.ArrayList;

public interface SearchRecordDao {
	public long insert(String query_str);

	public int delete(String query_str);

	public int deleteAll(Context context);

	public ArrayList<String> queryAll(Context context);

}
