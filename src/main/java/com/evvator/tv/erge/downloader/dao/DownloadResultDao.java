/*
 * Keeps a record of finished app downloads in download_result: one row per AppBean's fields, with
 * install and download flags, mapped back to AppBean objects on read. A single instance, created
 * with the first Context passed to getInstance, owns the helper. Its instance methods are
 * synchronized; each opens the database when it runs and closes it when done. Lookups by app id or
 * package name, a newest-first listing, a count, inserts, deletes and an install-state update all
 * follow that pattern.
 */
package com.evvator.tv.erge.downloader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.downloader.db.DownloadResultDBHelper;

import java.util.ArrayList;

public class DownloadResultDao {
	// 下载成功记录数据库的操作类
	private DownloadResultDBHelper helper;

	/**
	 * Created lazily by getInstance and then reused, so the helper is built only once.
	 */
	private static DownloadResultDao operator;

	public static DownloadResultDao getInstance(Context context) {
		if (operator == null) {
			operator = new DownloadResultDao(context);
		}
		return operator;
	}

	private DownloadResultDao(Context context) {
		helper = new DownloadResultDBHelper(context);
	}

	/**
	 * 根据AppBean 来判断是否有下载结果的
	 */
	public synchronized boolean query(AppBean appBean) {
		// Returns true as soon as the cursor has one row for the app id, without reading any
		// column.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("download_result", null, "appid = ? ", new String[] { appBean.getAppid() + "" }, null, null, null);
		boolean flag = false;
		if (query != null && query.moveToNext()) {
			flag = true;
		}
		query.close();
		db.close();
		return flag;
	}

	/**
	 * 根据appid 得到保存的AppBean
	 */
	public synchronized AppBean getSavedAppBean(int appid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The projection order fixes the indexes read below: 0 is the app id and 8 is md5, with
		// logo read at index 5.
		Cursor cursor = db.query("download_result", new String[] { "appid", "name", "package_name",
				"link", "local_path", "logo", "hasInstall", "hasDownLoad",
				"md5" }, "appid = ? ", new String[] { appid + "" }, null, null, null);
		AppBean bean = null;
		// Each matching row overwrites bean, so with several rows the last one read wins; with
		// none, null is returned.
		while (cursor != null && cursor.moveToNext()) {
			bean = new AppBean();
			int app_id = cursor.getInt(0);
			String name = cursor.getString(1);
			String package_name = cursor.getString(2);
			String link = cursor.getString(3);
			String local_path = cursor.getString(4);
			String image_url = cursor.getString(5);
			int hasInstall = cursor.getInt(6);
			int hasDownLoad = cursor.getInt(7);
			String md5 = cursor.getString(8);

			bean.setAppid(app_id);
			bean.setName(name);
			bean.setPackage_name(package_name);
			bean.setLink(link);
			bean.setLocal_path(local_path);
			bean.setLogo(image_url);
			bean.setHasInstall(hasInstall);
			bean.setHasDownLoad(hasDownLoad);
			bean.setMd5(md5);
		}

		cursor.close();
		db.close();
		return bean;
	}

	/**
	 * 根据AppBean 来判断是否有下载结果的
	 */
	public synchronized boolean hasDownload(AppBean appBean) {
		// Runs the same lookup as query, so both return true exactly when at least one row holds
		// this app id.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("download_result", null, "appid = ?  ", new String[] { appBean.getAppid() + "" }, null, null, null);
		boolean flag = false;
		if (query != null && query.moveToNext()) {
			flag = true;
		}
		query.close();
		db.close();
		return flag;
	}

	/**
	 * 查询所有的下载记录，按时间倒序
	 */
	public synchronized ArrayList<AppBean> queryAll() {
		ArrayList<AppBean> beans = new ArrayList<AppBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String querySQL = "select appid,name,package_name, link,local_path, logo, hasInstall,hasDownLoad,md5"
				+ " from download_result order by timestamp desc";
		Cursor cursor = db.rawQuery(querySQL, null);
		while (cursor != null && cursor.moveToNext()) {
			AppBean bean = new AppBean();
			int app_id = cursor.getInt(0);
			String name = cursor.getString(1);
			String package_name = cursor.getString(2);
			String link = cursor.getString(3);
			String local_path = cursor.getString(4);
			String image_url = cursor.getString(5);
			int hasInstall = cursor.getInt(6);
			int hasDownLoad = cursor.getInt(7);
			String md5 = cursor.getString(8);
			bean.setAppid(app_id);
			bean.setName(name);
			bean.setPackage_name(package_name);
			bean.setLink(link);
			bean.setLocal_path(local_path);
			bean.setLogo(image_url);
			bean.setHasInstall(hasInstall);
			bean.setHasDownLoad(hasDownLoad);
			bean.setMd5(md5);

			beans.add(bean);
		}

		cursor.close();
		db.close();
		return beans;
	}

	/**
	 * 得到下载记录的条数
	 */
	public synchronized int getRecordsCount() {
		// Stays 0 if the cursor is null or has no row.
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();

		// count(appid) skips rows whose appid is NULL, so such rows are left out of the total.
		String sql = "select count(appid) from download_result";

		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 清空所有的下载记录
	 */
	public synchronized void clearAllRecords() {
		// Deletes every row but keeps the table, so later inserts work without recreating it.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from download_result";
		db.execSQL(sql);
		db.close();
	}

	public synchronized void deleteRecord(AppBean appBean) {
		// A null bean returns without opening a database.
		if (appBean != null) {
			SQLiteDatabase db = helper.getReadableDatabase();
			String deleteSQL = "delete from download_result where appid='" + appBean.getAppid() + "'";
			db.execSQL(deleteSQL);
			db.close();
		}

	}

	public synchronized void deleteRecordByPackage(String package_name) {

		SQLiteDatabase db = helper.getReadableDatabase();
		String deleteSQL = "delete from download_result where package_name=?";
		// The package name is bound as an argument, and all rows with that package are removed.
		db.execSQL(deleteSQL, new Object[] { package_name });
		db.close();

	}

	public synchronized AppBean getRecordByPackage(String package_name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Appending "" turns a null package name into the text "null", which is then matched
		// literally.
		Cursor cursor = db.query("download_result", new String[] { "appid", "name", "package_name",
				"link", "local_path", "logo", "hasInstall", "hasDownLoad",
				"md5" }, "package_name = ? ", new String[] { package_name + "" }, null, null, null);
		AppBean bean = null;
		while (cursor != null && cursor.moveToNext()) {
			bean = new AppBean();
			int app_id = cursor.getInt(0);
			String name = cursor.getString(1);
			String packageName = cursor.getString(2);
			String link = cursor.getString(3);
			String local_path = cursor.getString(4);
			String image_url = cursor.getString(5);
			int hasInstall = cursor.getInt(6);
			int hasDownLoad = cursor.getInt(7);
			String md5 = cursor.getString(8);

			bean.setAppid(app_id);
			bean.setName(name);
			bean.setPackage_name(packageName);
			bean.setLink(link);
			bean.setLocal_path(local_path);
			bean.setLogo(image_url);
			bean.setHasInstall(hasInstall);
			bean.setHasDownLoad(hasDownLoad);
			bean.setMd5(md5);
		}

		cursor.close();
		db.close();
		return bean;
	}

	/**
	 * 插入一条下载记录
	 */
	public synchronized long insert(AppBean appBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("appid", appBean.getAppid());
		values.put("name", appBean.getName());
		values.put("package_name", appBean.getPackage_name());
		values.put("link", appBean.getLink());
		values.put("local_path", appBean.getLocal_path());
		values.put("logo", appBean.getLogo());
		values.put("hasInstall", appBean.getHasInstall());
		values.put("hasDownLoad", appBean.getHasDownLoad());
		values.put("md5", appBean.getMd5());

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long rowId = db.insert("download_result", null, values);
		db.close();
		return rowId;

	}

	/**
	 * 更新某个appid的安装状态
	 */
	public synchronized void updataInstallState(int appid, int hasInstall) {

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Only the hasInstall flag changes; other columns, including hasDownLoad, keep their
			// values. A failure is printed rather than thrown.
			String sql = "update download_result set hasInstall=? where  appid=?";
			Object[] bindArgs = { hasInstall, appid };
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

}
