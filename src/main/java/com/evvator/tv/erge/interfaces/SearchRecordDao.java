package com.evvator.tv.erge.interfaces;

import android.content.Context;

import java.util.ArrayList;

public interface SearchRecordDao {
	public long insert(String result);

	public int delete(String result);

	public int deleteAll(Context context);

	public ArrayList<String> queryAll(Context context);

}
