/*
 * Defines the schema of the app's local SQLite file. On first open it creates three tables: one of
 * search strings, and two with identical video columns. Each row is stamped with its insert time.
 */
package com.evvator.tv.erge.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvator.apps.mobile.bevaframework.util.Logger;

public class BevaDataBaseHelper extends SQLiteOpenHelper {
    public static String TAG = "BevaDataBaseHelper";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is raised above the version stored in
     * the file.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "bevadata.db";

    /**
     * The unique constraint on query_str makes a plain insert of the same search text fail instead
     * of adding a second row.
     */
    private String createSearchRecordTable = "create table searchrecord(_id integer primary key,"
            + "query_str varchar(255) unique,"
            + "time timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ")";
    /**
     * Shares its column list with the collect table; video_id is unique, so a video has at most
     * one row here.
     */
    private String createPlayRecordTable = "create table playrecord(_id integer primary key,"
            + "video_id integer unique,name varchar(255),iconurl varchar(255),mp4url varchar(255),mp4_bcsurl varchar(255),fee_type integer,online_item_id integer,playlist_id integer,isnew integer,hot integer,"
            + "time timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ")";
    private String createCollectTable = "create table collect(_id integer primary key,"
            + "video_id integer unique,name varchar(255),iconurl varchar(255),mp4url varchar(255),mp4_bcsurl varchar(255),fee_type integer,online_item_id integer,playlist_id integer,isnew integer,hot integer," 
            + "time timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ")";
    private String dropDB = "drop table if exists bevadata";
    
    public BevaDataBaseHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSearchRecordTable);
        db.execSQL(createPlayRecordTable);
        db.execSQL(createCollectTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion){
            Logger.i(TAG, "删除数据库成功");
            db.execSQL(dropDB);
        }
    }

}
