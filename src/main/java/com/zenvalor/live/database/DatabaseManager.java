/*
 * Lazily builds one DatabaseHelper from the application's context and opens a writable database
 * once; every getDatabase call then returns that same connection.
 */
package com.zenvalor.live.database;

import android.database.sqlite.SQLiteDatabase;

import com.zenvalor.live.app.MyApplication;

public class DatabaseManager {
    private static DatabaseManager instance;
  private DatabaseHelper helper;
  private SQLiteDatabase database;

  /**
     * 单例，持有DatabaseHelper所得到的SQLiteDatabase对象
     */
  public static DatabaseManager getInstance() {
    // The first call opens the database file on whatever thread makes it.
    if (instance == null) {
      instance = new DatabaseManager();
    }

    return instance;
  }

  private DatabaseManager() {
    helper = new DatabaseHelper(MyApplication.getInstance().context);
    database = helper.getWritableDatabase();
  }

  public SQLiteDatabase getDatabase() {
    return database;
  }
}
