/*
 * Creates the download.db database, which keeps each download thread's byte range and completed
 * size together with the app's name, link, logo, package, checksum and local path.
 */
package com.evvator.tv.erge.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * download.db：download_info表，每个(appid, thread_id)一行下载进度
 */
public class DownLoadInfoDBHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "download.db";

    /**
     * The schema has no unique constraint on appid and thread_id, so keeping one row per pair is
     * up to the code that inserts. Queries must use the column names as spelled here, including
     * compelete_size.
     */
    private String sql = "create table download_info(_id integer primary key autoincrement,"
            + "thread_id integer,appid integer,start_pos integer,end_pos integer,compelete_size integer,"
            + "name varchar(255),link varchar(255),logo varchar(255),package_name varchar(255),md5 varchar(255),local_path varchar(255)"
            + ")";

    public DownLoadInfoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql);
    }

    /**
     * The version is 1 and onUpgrade does nothing, so raising DB_VERSION by itself would leave the
     * old table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
