/*
 * Opens the app's SQLite database file and defines its single upload_file table. The framework
 * calls onCreate the first time the file is created, and that builds the table. onUpgrade has no
 * body, so raising DB_VERSION runs no migration and leaves existing tables as they were.
 */
package com.zenvalor.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据表管理
 */

public class QLSQLiteOpenHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "qlv1.db";
    /**
     * Passed to the framework; a higher value on an existing install makes the framework call
     * onUpgrade.
     */
    private static final int DB_VERSION = 1;

    public QLSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * DbHelper imports this statically and uses it for all of its queries.
     */
    public static final String TB_UPLOAD_FILE = "upload_file";

    /**
     * upload_file
     *
     * @param db
     */
    private void createUploadFile(SQLiteDatabase db) {
        // Column order here fixes the positions DbHelper reads, from id at 0 to object_key at 14.
        // IF NOT EXISTS makes a repeated call harmless. The type name long is not a SQLite
        // keyword, but SQLite gives such columns numeric affinity, so whole numbers are stored as
        // integers.
        StringBuilder createTagInfo = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS")
                .append(" ")
                .append(TB_UPLOAD_FILE)
                .append("(")
                .append("id") //自增id
                .append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("userId")
                .append(" ").append("TEXT,")
                .append("topicId")
                .append(" ").append("TEXT,")
                .append("state")
                .append(" ").append("INTEGER,")


                .append("localFilePath")
                .append(" ").append("TEXT,")

                .append("fileType")
                .append(" ").append("TEXT,")
                .append("fileSize")
                .append(" ").append("long,")

                .append("second")
                .append(" ").append("INTEGER,")
                .append("content")
                .append(" ").append("TEXT,")


                .append("fileId")
                .append(" ").append("TEXT,")
                .append("liveId")
                .append(" ").append("TEXT,")
                .append("uniqueId")
                .append(" ").append("TEXT,")

                .append("ossFilePath")
                .append(" ").append("TEXT,")
                .append("create_time")
                .append(" ").append("long,")

                .append("object_key")
                .append(" ").append("TEXT")
                .append(");");
        db.execSQL(createTagInfo.toString());
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createUploadFile(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
