/*
 * Reads and writes rows of the upload_file table in the shared database that DatabaseManager
 * supplies. The synchronous methods run SQL directly on the caller's thread. The asynchronous
 * variants queue the same work on a single-thread executor, so queued jobs run one at a time in
 * the order they were submitted. Async reads deliver their result on the main thread through a
 * Handler, while async saves call back on the worker thread. SQL errors are printed and swallowed,
 * so callers get an empty list, -1 or no effect rather than an exception.
 */
package com.zenvalor.live.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.zenvalor.live.database.QLSQLiteOpenHelper.TB_UPLOAD_FILE;

public class DbHelper {

    private static DbHelper mInstance;
    private SQLiteDatabase db;
    private ExecutorService mFixedThreadPool;
    private Handler mHandler;

    private DbHelper() {
        db = DatabaseManager.getInstance().getDatabase();
        // One thread, so the background jobs queued by the async methods never overlap and run in
        // submission order.
        mFixedThreadPool = Executors.newFixedThreadPool(1);
        // Bound to the main looper, so posted callbacks run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static DbHelper getInstance() {
        // Created on the first call; later calls return the same instance.
        if (mInstance == null) {
            mInstance = new DbHelper();
        }
        return mInstance;
    }


    /**
     * 获得某个话题下的，未成功上传的文件
     *
     * @param userId
     * @param topicId
     * @return
     */
    public ArrayList<UploadModel> getFailedUploadFile(String userId, String topicId) {
        Cursor cursor = null;
        ArrayList<UploadModel> results = new ArrayList<UploadModel>();
        try {
            // The filter covers only userId and topicId, with no condition on state. Both values
            // are bound as parameters rather than concatenated into the SQL.
            String condition = "userId = ? and topicId = ? ";
            String[] conditionArgs = new String[]{userId, topicId};
            // A null projection selects every column in table order, which getUploadFileFromCursor
            // depends on. "id ASC" returns the oldest rows first.
            cursor = db.query(TB_UPLOAD_FILE, null, condition, conditionArgs,
                    null, null, "id ASC");
            while (cursor.moveToNext()) {
                UploadModel uploadModel = getUploadFileFromCursor(cursor);
                results.add(uploadModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when the query or the mapping
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 获得某个话题下的，未成功上传的文件
     *
     * @param userId
     * @param topicId
     */
    public void getFailedUploadFile(final String userId, final String topicId, final DatabaseCallBack<ArrayList<UploadModel>> callBack) {
        // Runs the synchronous query on the worker thread, then posts the list back to the main
        // thread. With a null callback the query still runs, but its result is dropped.
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UploadModel> result = getFailedUploadFile(userId, topicId);
                if (callBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新上传文件的状态, id
     *
     * @param fileId 本地ID
     * @param state
     */
    public void updateUploadFileState(String fileId, int state, String ossFilePath) {
        // Sets state and ossFilePath on the row whose local id is fileId. An unknown id updates
        // zero rows and raises no error.
        try {
            ContentValues values = new ContentValues();
            values.put("state", state);
            values.put("ossFilePath", ossFilePath);
            long line = db.update(TB_UPLOAD_FILE, values, "id = ?", new String[]{fileId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新上传文件的状态, id
     *
     * @param fileId 本地ID
     * @param state
     */
    public void updateUploadFileState(String fileId, int state) {
        // Changes only the state column and leaves the stored ossFilePath as it is.
        try {
            ContentValues values = new ContentValues();
            values.put("state", state);
            long line = db.update(TB_UPLOAD_FILE, values, "id = ?", new String[]{fileId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * upload_file 的数据解析
     *
     * @param cursor
     * @return
     */
    private UploadModel getUploadFileFromCursor(Cursor cursor) {
        // Reads columns by position. Each index must match the column order of the CREATE TABLE in
        // QLSQLiteOpenHelper, from id at 0 to object_key at 14. Adding or reordering a column
        // there shifts every index here.
        UploadModel uploadModel = new UploadModel();
        uploadModel.setId(cursor.getInt(0));
        uploadModel.setUserId(cursor.getString(1));
        uploadModel.setTopicId(cursor.getString(2));
        uploadModel.setState(cursor.getInt(3));
        uploadModel.setLocalFilePath(cursor.getString(4));
        uploadModel.setFileType(cursor.getString(5));
        uploadModel.setFileSize(cursor.getLong(6));
        uploadModel.setSecond(cursor.getInt(7));
        uploadModel.setContent(cursor.getString(8));
        uploadModel.setFileId(cursor.getString(9));
        uploadModel.setLiveId(cursor.getString(10));
        uploadModel.setUniqueId(cursor.getString(11));
        uploadModel.setOssFilePath(cursor.getString(12));
        uploadModel.setCreateTime(cursor.getLong(13));
        uploadModel.setObjectKey(cursor.getString(14));
        return uploadModel;
    }

    public void saveUploadFile(final UploadModel uploadModel, final SaveCallBack callBack) {
        // A null model is ignored and no callback is made.
        if (uploadModel == null) {
            return;
        }
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int id = saveUploadFileSync(uploadModel);
                // -1 is the failure marker from saveUploadFileSync, so a failed insert produces no
                // callback at all.
                if (callBack != null && id != -1) {
                    callBack.onSaveSuccess(id);
                }
            }
        });
    }

    /**
     * 同步保存上传文件信息，返回记录ID，失败返回-1
     *
     * @param uploadModel
     * @return
     */
    public int saveUploadFileSync(UploadModel uploadModel) {
        int result = -1;
        if (uploadModel == null) {
            return result;
        }
        try {
            // Every saved record is stamped with state 2, overwriting whatever state the caller
            // set. The caller's object is changed as well.
            uploadModel.setState(2);
            ContentValues uploadFileCV = getUploadFileContentValues(uploadModel);
            // id is not among the values, so SQLite assigns the autoincrement key. The returned
            // row id is narrowed to int, and -1 means the insert failed.
            result = (int) db.insertWithOnConflict(TB_UPLOAD_FILE, null, uploadFileCV, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传文件bean
     *
     * @param uploadModel
     * @return
     */
    private ContentValues getUploadFileContentValues(UploadModel uploadModel) {
        // Maps every column except id. Null content and fileId are stored as empty strings, while
        // other null strings are stored as SQL NULL.
        ContentValues uploadFileCV = new ContentValues();
        uploadFileCV.put("userId", uploadModel.getUserId());
        uploadFileCV.put("topicId", uploadModel.getTopicId());

        uploadFileCV.put("state", uploadModel.getState());
        uploadFileCV.put("localFilePath", uploadModel.getLocalFilePath());
        uploadFileCV.put("fileType", uploadModel.getFileType());
        uploadFileCV.put("fileSize", uploadModel.getFileSize());

        uploadFileCV.put("second", uploadModel.getSecond());
        uploadFileCV.put("content", uploadModel.getContent() == null ? "" : uploadModel.getContent());
        uploadFileCV.put("fileId", uploadModel.getFileId() == null ? "" : uploadModel.getFileId());
        uploadFileCV.put("liveId", uploadModel.getLiveId());
        uploadFileCV.put("uniqueId", uploadModel.getUniqueId());

        uploadFileCV.put("ossFilePath", uploadModel.getOssFilePath());
        // These keys use the snake_case column names from the table definition, not the camelCase
        // of the model getters.
        uploadFileCV.put("create_time", uploadModel.getCreateTime());
        uploadFileCV.put("object_key", uploadModel.getObjectKey());

        return uploadFileCV;
    }

    /**
     * 删除指定id的 UploadFile
     *
     * @param id
     */
    public void delUploadFileSync(String id) {
        try {
            // Deletes by local id; an unknown id deletes nothing.
            db.delete(TB_UPLOAD_FILE, "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清表
     *
     */
    public void delAll() {
        try {
            // A null where clause deletes every row in the table, across all users and topics.
            db.delete(TB_UPLOAD_FILE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the new row id from saveUploadFile, called on the worker thread rather than the
     * main thread.
     */
    public interface SaveCallBack {
        void onSaveSuccess(int id);
    }
}
