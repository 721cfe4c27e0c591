/*
 * Creates the download_result.db database, which lists finished app downloads with their install
 * and download flags and checksum.
 */
package com.evvator.tv.erge.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * download_result.db：download_result表，下载完成的应用，timestamp在插入时自动填写
 */
public class DownloadResultDBHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "download_result.db";

    /**
     * hasInstall and hasDownLoad are integer columns because SQLite has no boolean type. When an
     * insert omits timestamp, SQLite fills it with the current UTC time.
     */
    private String sql = "create table download_result(_id integer primary key autoincrement,"
            + "appid integer,name varchar(255),package_name varchar(255),link varchar(255),local_path varchar(255),"
            + "logo varchar(255),hasInstall integer,hasDownLoad integer,md5 varchar(255),"
            + "timestamp timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ")";

    public DownloadResultDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql);
    }

    /**
     * An empty upgrade leaves the existing rows and schema untouched when DB_VERSION rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
