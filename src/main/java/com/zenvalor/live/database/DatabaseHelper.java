/*
 * Opens the SQLite file named by DB_NAME at schema version 1 and creates the upload_file table the
 * first time that file is made.
 */
package com.zenvalor.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "qlv1.db";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db) {
        // Column order here fixes the positions that UploadFileDao.cursorToUpload reads, id at 0
        // through object_key at 14, so reordering or inserting a column shifts every later read.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "upload_file(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId TEXT," +
                "topicId TEXT," +
                "state INTEGER," +
                "localFilePath TEXT," +
                "fileType TEXT," +
                "fileSize long," +
                "second INTEGER," +
                "content TEXT," +
                "fileId TEXT," +
                "liveId TEXT," +
                "uniqueId TEXT," +
                "ossFilePath TEXT," +
                "create_time long," +
                "object_key TEXT" +
                ");");
    }
}
