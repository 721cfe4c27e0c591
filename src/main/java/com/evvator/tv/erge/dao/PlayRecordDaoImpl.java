/*
 * Keeps a local SQLite play history of videos. insert and delete key rows by video id. deleteAll
 * empties the table and reports the count to a listener. queryAll rebuilds VideoBean objects from
 * the twenty newest rows. Each call opens its own helper and database and closes them before
 * returning, so no connection stays open between calls.
 */
package com.evvator.tv.erge.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.ICON_140X105;
import com.evvator.tv.erge.bean.MP4_720P;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.db.BevaDataBaseHelper;
import com.evvator.tv.erge.interfaces.PlayRecordDao;

import java.util.ArrayList;

public class PlayRecordDaoImpl implements PlayRecordDao {
	/**
	 * Column names used by insert and delete; they must match the schema that the database helper
	 * creates.
	 */
	private String TABLE = "playrecord";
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
	 * Cursor positions used by queryAll. It selects all columns, so these follow the table's
	 * column order, and position 0 is never read.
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
		BevaDataBaseHelper bevaDataBaseHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = bevaDataBaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Columns left out of the values, such as the icon or video URLs when the bean lacks them,
		// take the table default for the new row.
		values.put(VIDEO_ID, videoBean.getId());
		values.put(NAME, videoBean.getName());
		if(videoBean.getIcon_140x105() != null){
			values.put(ICONURL, videoBean.getIcon_140x105().getUrl());
		}
		if(videoBean.getMp4_720p() != null){
			values.put(MP4URL, videoBean.getMp4_720p().getUrl());
			values.put(MP4_BCSURL, videoBean.getMp4_720p().getBcsurl());
		}
		values.put(FEE_TYPE, videoBean.getFee_type());
		values.put(ONLINE_ITEM_ID, videoBean.getOnline_item_id());
		values.put(PLAYLIST_ID, videoBean.getPlaylist_id());
		// Booleans are stored as 1 or 0, and queryAll treats only 1 as true.
		values.put(IS_NEW, videoBean.isIsnew() ? 1 : 0);
		values.put(HOT, videoBean.isHot() ? 1 : 0);
		// replace inserts the row, first removing any row that clashes on a unique constraint. It
		// returns the new row id, or -1 on error.
		long rowId = db.replace(TABLE, null, values);
		db.close();
		return rowId;
	}

	@Override
	public int delete(VideoBean videoBean) {
		BevaDataBaseHelper bevaDataBaseHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = bevaDataBaseHelper.getWritableDatabase();
		int deleteCount = db.delete(TABLE, VIDEO_ID + " = ?", new String[] { String.valueOf(videoBean.getId()) });
		db.close();
		return deleteCount;
	}

	@Override
	public void deleteAll(PlayRrecordListener playRrecordListener) {
		playRrecordListener.onStart();
		BevaDataBaseHelper bevaDataBaseHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = bevaDataBaseHelper.getWritableDatabase();
		// A null where clause deletes every row and returns their count.
		int deleteCount = db.delete(TABLE, null, null);
		// onEnd runs on the caller's thread, before the database is closed.
		playRrecordListener.onEnd(deleteCount);
		db.close();
	}

	@Override
	public ArrayList<VideoBean> queryAll(Context context) {
		ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();
		BevaDataBaseHelper bevaDataBaseHelper = new BevaDataBaseHelper(BaseApplication.getInstance());
		SQLiteDatabase db = bevaDataBaseHelper.getWritableDatabase();
		// Rows come newest first by the "time" column, at most 20 of them. An empty table gives an
		// empty list, never null.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "time desc", "20");
		while (cursor.moveToNext()) {
			VideoBean videoBean = new VideoBean();
			videoBean.setId(cursor.getInt(VIDEO_ID_INDEX));
			videoBean.setName(cursor.getString(NAME_INDEX));
			// Icon and video holders are always attached, with null URLs when the row has none, so
			// callers never get null holders.
			ICON_140X105 icon_140x105 = new ICON_140X105();
			icon_140x105.setUrl(cursor.getString(ICONURL_INDEX));
			videoBean.setIcon_140x105(icon_140x105);
			MP4_720P mp4_720p = new MP4_720P();
			mp4_720p.setUrl(cursor.getString(MP4URL_INDEX));
			mp4_720p.setBcsurl(cursor.getString(MP4_BCSURL_INDEX));
			videoBean.setMp4_720p(mp4_720p);
			videoBean.setFee_type(cursor.getInt(FEE_TYPE_INDEX));
			videoBean.setOnline_item_id(cursor.getInt(ONLINE_ITEM_ID_INDEX));
			videoBean.setPlaylist_id(cursor.getInt(PLAYLIST_ID_INDEX));
			videoBean.setIsnew(cursor.getInt(IS_NEW_INDEX) == 1 ? true : false);
			videoBean.setHot(cursor.getInt(HOT_INDEX) == 1 ? true : false);
			videoBeans.add(videoBean);
		}
		cursor.close();
		db.close();
		return videoBeans;
	}

}
