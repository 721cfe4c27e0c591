/*
 * Stores the user's collected videos in the "collect" SQLite table through BevaDataBaseHelper.
 * Each method opens its own database handle and closes it before returning, so no connection is
 * kept between calls. insert flattens a VideoBean, including its 140x105 icon URL and 720p MP4
 * URLs, into columns; queryAll rebuilds beans from those columns; delete and isCollect match rows
 * by video_id.
 */
package com.evvator.tv.erge.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.bean.ICON_140X105;
import com.evvator.tv.erge.bean.MP4_720P;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.db.BevaDataBaseHelper;
import com.evvator.tv.erge.interfaces.CollectDao;

import java.util.ArrayList;

public class CollectDaoImpl implements CollectDao {
	private static String TAG = CollectDaoImpl.class.getSimpleName();
	private String TABLE = "collect";
	private String VIDEO_ID = "video_id";
	private String NAME = "name";
	private String ICONURL = "iconurl";
	private String MP4URL = "mp4url";
	private String MP4_BCSURL = "mp4_bcsurl";
	private String FEE_TYPE = "fee_type";
	private String ONLINE_ITEM_ID = "online_item_id";
	private String PLAYLIST_ID = "playlist_id";
	private String IS_NEW = "isnew";
	private String HOT = "hot";

	/**
	 * Positions in a full-row cursor; they assume the table puts another column at 0 and these ten
	 * at 1 to 10, so changing the schema's column order means changing these too.
	 */
	private int VIDEO_ID_INDEX = 1;
	private int NAME_INDEX = 2;
	private int ICONURL_INDEX = 3;
	private int MP4URL_INDEX = 4;
	private int MP4_BCSURL_INDEX = 5;
	private int FEE_TYPE_INDEX = 6;
	private int ONLINE_ITEM_ID_INDEX = 7;
	private int PLAYLIST_ID_INDEX = 8;
	private int IS_NEW_INDEX = 9;
	private int HOT_INDEX = 10;

	@Override
	public long insert(VideoBean videoBean) {
		BevaDataBaseHelper dbHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(VIDEO_ID, videoBean.getId());
		cv.put(NAME, videoBean.getName());
		// A missing icon or MP4 object leaves those columns unset in this row.
		if (videoBean.getIcon_140x105() != null) {
			cv.put(ICONURL, videoBean.getIcon_140x105().getUrl());
		}
		if (videoBean.getMp4_720p() != null) {
			cv.put(MP4URL, videoBean.getMp4_720p().getUrl());
			cv.put(MP4_BCSURL, videoBean.getMp4_720p().getBcsurl());
		}
		cv.put(FEE_TYPE, videoBean.getFee_type());
		cv.put(ONLINE_ITEM_ID, videoBean.getOnline_item_id());
		cv.put(PLAYLIST_ID, videoBean.getPlaylist_id());
		// Booleans are stored as 1 or 0 and read back by comparing with 1.
		cv.put(IS_NEW, videoBean.isIsnew() ? 1 : 0);
		cv.put(HOT, videoBean.isHot() ? 1 : 0);
		// replace inserts the row or, where a table constraint conflicts, deletes the clashing row
		// first; it returns the new row id, or -1 on error.
		long rowId = sqLiteDatabase.replace(TABLE, null, cv);
		sqLiteDatabase.close();
		return rowId;
	}

	@Override
	public ArrayList<VideoBean> queryAll(Context context) {
		ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();
		BevaDataBaseHelper dbHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		VideoBean videoBean = null;
		ICON_140X105 icon_140x105 = null;
		MP4_720P mp4_720p = null;
		// A null column list returns every column, which the index fields rely on; rows come in
		// descending order of the time column, which insert does not set itself.
		Cursor cursor = sqLiteDatabase.query(TABLE, null, null, null, null, null, "time desc", null);
		while (cursor.moveToNext()) {
			videoBean = new VideoBean();
			videoBean.setId(cursor.getInt(VIDEO_ID_INDEX));
			videoBean.setName(cursor.getString(NAME_INDEX));
			// Icon and MP4 objects are created for every row, even when their stored URLs are
			// null, so callers get non-null holders.
			icon_140x105 = new ICON_140X105();
			icon_140x105.setUrl(cursor.getString(ICONURL_INDEX));
			videoBean.setIcon_140x105(icon_140x105);
			mp4_720p = new MP4_720P();
			mp4_720p.setUrl(cursor.getString(MP4URL_INDEX));
			mp4_720p.setBcsurl(cursor.getString(MP4_BCSURL_INDEX));
			videoBean.setMp4_720p(mp4_720p);
			videoBean.setFee_type(cursor.getInt(FEE_TYPE_INDEX));
			videoBean.setOnline_item_id(cursor.getInt(ONLINE_ITEM_ID_INDEX));
			videoBean.setPlaylist_id(cursor.getInt(PLAYLIST_ID_INDEX));
			videoBean.setIsnew(cursor.getInt(IS_NEW_INDEX) == 1);
			videoBean.setHot(cursor.getInt(HOT_INDEX) == 1);
			videoBeans.add(videoBean);
		}
		cursor.close();
		sqLiteDatabase.close();
		return videoBeans;
	}

	@Override
	public int delete(VideoBean videoBean) {
		BevaDataBaseHelper dbHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String condition = VIDEO_ID + " = ?";
		// Matches on the video id alone; returns the number of rows removed, 0 when the video was
		// not collected.
		String[] conditionValues = { String.valueOf(videoBean.getId()) };
		int count = sqLiteDatabase.delete(TABLE, condition, conditionValues);
		sqLiteDatabase.close();
		return count;
	}

	@Override
	public void deleteAll(PlayRrecordListener listener) {
		listener.onStart();
		BevaDataBaseHelper dbHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// With no where clause every row is deleted, and delete's return value goes to onEnd
		// before the database is closed.
		listener.onEnd(sqLiteDatabase.delete(TABLE, null, null));
		sqLiteDatabase.close();
	}
	
	//是否已经收藏
	@Override
	public boolean isCollect(VideoBean videoBean) {
		BevaDataBaseHelper dbHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();

		String condition = VIDEO_ID + " = ?";
		String[] conditionValues = { String.valueOf(videoBean.getId()) };
		boolean isCollect = false;
		Cursor cursor = sqLiteDatabase.query(TABLE, null, condition, conditionValues, null, null, null);
		// Any matching row counts as collected; the row's content is not read.
		if (cursor.moveToNext()) {
			isCollect = true;
			Logger.i(TAG, "已收藏");
		} else {
			isCollect = false;
			Logger.i(TAG, "未收藏");
		}
		cursor.close();
		sqLiteDatabase.close();
		return isCollect;
	}
	
}
