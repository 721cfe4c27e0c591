/*
 * Persists the progress of threaded downloads in the download_info table. Each row holds a thread
 * id, an app id, a byte range, a completed size and the app's metadata. One shared instance serves
 * all callers, and its data methods are synchronized on it. Each of them opens its own connection
 * through getConnection and closes it in finally. saveInfos writes rows, updataInfos advances one
 * thread's completed size, getInfos and getAllErrorInfos rebuild DownloadInfo objects, and delete
 * removes an app's rows.
 */
package com.evvator.tv.erge.downloader.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.downloader.db.DownLoadInfoDBHelper;
import com.evvator.tv.erge.downloader.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownLoadInfoDao {
	private static DownLoadInfoDao dao = null;
	private Context context;

	private DownLoadInfoDao(Context context) {
		this.context = context;

	}

	/**
	 * Keeps the Context passed on the first call; later calls return the same instance whatever
	 * context they pass.
	 */
	public static DownLoadInfoDao getInstance(Context context) {
		if (dao == null) {
			dao = new DownLoadInfoDao(context);
		}
		return dao;
	}

	/**
	 * Builds a new helper on each call. Any exception while opening is swallowed and null is
	 * returned, so the caller's try block then fails into its catch.
	 */
	public SQLiteDatabase getConnection() {
		SQLiteDatabase sqliteDatabase = null;
		try {
			sqliteDatabase = new DownLoadInfoDBHelper(context).getWritableDatabase();
		} catch (Exception e) {
		}
		return sqliteDatabase;
	}

	/**
	 * 查看数据库中是否有数据
	 */
	public synchronized boolean isHasInfors(int appid) {
		SQLiteDatabase database = getConnection();
		// Stays -1 if the query throws or returns no row, which makes the method return false. It
		// returns true only when the count is exactly zero.
		int count = -1;
		Cursor cursor = null;
		try {
			String sql = "select count(*)  from download_info where appid=?";
			cursor = database.rawQuery(sql, new String[] { appid + "" });
			if (cursor.moveToFirst()) {// 判断游标是否为空
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return (count == 0);
	}

	/**
	 * 保存 下载的具体信息
	 */
	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase database = getConnection();
		try {
			for (DownloadInfo info : infos) {
				// The column order here must match the eleven bind arguments below: thread and
				// range fields first, then the AppBean fields.
				String sql = "insert into download_info (thread_id,appid,start_pos, end_pos,compelete_size,name,link,logo,package_name,md5,local_path) values (?,?,?,?,?,?,?,?,?,?,?)";
				Object[] bindArgs = { info.getThreadId(), info.getBean().getAppid(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getBean().getName(),
						info.getBean().getLink(), info.getBean().getLogo(), info.getBean().getPackage_name(), info.getBean().getMd5(), info.getBean().getLocal_path() };
				// 只保存起止位置有效的记录
				if (info.getStartPos() >= 0 && info.getEndPos() >= 0 && info.getEndPos() >= info.getStartPos()) {
					// A row with, for example, start 100 and end 50 is skipped without notice. An
					// exception on one row stops the loop, but rows already inserted stay.
					database.execSQL(sql, bindArgs);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 得到所有下载任务的appid
	 */

	public synchronized List<Integer> getAppids() {
		List<Integer> list = new ArrayList<Integer>();
		SQLiteDatabase database = getConnection();
		Cursor cursor = null;
		try {
			// distinct collapses the several thread rows of one download into a single app id.
			String sql = "select distinct  appid from download_info";
			cursor = database.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				list.add(cursor.getInt(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	/**
	 * 得到某个下载任务的下载信息
	 */
	public synchronized List<DownloadInfo> getInfos(int appid) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = getConnection();
		Cursor cursor = null;
		try {
			String sql = "select thread_id,start_pos, end_pos,compelete_size,appid,name,link,logo,package_name,md5,local_path from download_info"
					+ " where appid=?";
			cursor = database.rawQuery(sql, new String[] { appid + "" });
			while (cursor.moveToNext()) {
				AppBean bean = new AppBean();
				bean.setAppid(cursor.getInt(4));
				bean.setName(cursor.getString(5));
				bean.setLink(cursor.getString(6));
				bean.setLogo(cursor.getString(7));
				bean.setPackage_name(cursor.getString(8));
				bean.setMd5(cursor.getString(9));
				bean.setLocal_path(cursor.getString(10));
				// Indexes 0 to 3 feed the DownloadInfo constructor as thread id, start, end and
				// completed size. Indexes 4 to 10 fill the AppBean, matching the order of the
				// select list.
				DownloadInfo info = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), bean);
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}
		return list;
	}

	/**
	 * 得到所有的下载任务中的异常的那些线程
	 */
	public synchronized List<DownloadInfo> getAllErrorInfos() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = getConnection();
		Cursor cursor = null;
		try {
			String sql = "select thread_id,start_pos, end_pos,compelete_size,appid,name,link,logo,package_name,md5,local_path from download_info";
			cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				AppBean bean = new AppBean();
				bean.setAppid(cursor.getInt(4));
				bean.setName(cursor.getString(5));
				bean.setLink(cursor.getString(6));
				bean.setLogo(cursor.getString(7));
				bean.setPackage_name(cursor.getString(8));
				bean.setMd5(cursor.getString(9));
				bean.setLocal_path(cursor.getString(10));
				DownloadInfo info = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), bean);

				// A row is kept only when this check fails. That happens with a negative bound, an
				// end before the start, or more completed bytes than the inclusive range holds.
				// For example, start 0 and end 99 allow 100 bytes, so a completed size of 101 is
				// reported.
				if (info.getStartPos() >= 0 && info.getEndPos() >= 0 && info.getEndPos() >= info.getStartPos() && info.getCompeleteSize() <= info.getEndPos() - info.getStartPos() + 1) {
				} else
					list.add(info);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}
		return list;
	}

	/**
	 * 更新某个appid中的某个线程的下载完成度
	 */
	public synchronized void updataInfos(int threadId, int compeleteSize, int appid) {
		SQLiteDatabase database = getConnection();
		try {
			// Matching on both columns limits the update to that thread's rows within that app; a
			// pair with no row changes nothing.
			String sql = "update download_info set compelete_size=? where thread_id=? and appid=?";
			Object[] bindArgs = { compeleteSize, threadId, appid };
			database.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

	}

	/**
	 * 删除指定appid的下载信息
	 */
	public synchronized void delete(int appid) {
		SQLiteDatabase database = getConnection();
		try {
			// Removes all rows of the app at once, so a later getInfos for it returns an empty
			// list.
			database.delete("download_info", "appid = ?", new String[] { appid + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
}
