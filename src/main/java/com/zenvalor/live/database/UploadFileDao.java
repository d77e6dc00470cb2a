/*
 * Stores and reads upload_file rows through the single writable database that DatabaseManager
 * opens. Inserts force state to 2, updates and deletes match the id column, and queries list rows
 * matching a userId and topicId in id order. Failures are caught and printed, so callers see only
 * an empty list, -1 or nothing.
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

public class UploadFileDao {

    private SQLiteDatabase db = null;
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private Handler handler = new Handler(Looper.getMainLooper());
    private static UploadFileDao instance;

    public static UploadFileDao getInstance() {
        if (instance == null) {
            instance = new UploadFileDao();
        }
        return instance;
    }

    private UploadFileDao() {
        db = DatabaseManager.getInstance().getDatabase();
    }


    /**
     * 根据userId topicId从数据库中查询所属u上传到资料
     *
     * @param userId
     * @param topicId
     */
    public ArrayList<UploadModel> queryUploads(String userId, String topicId) {
        ArrayList<UploadModel> arrayList = new ArrayList<UploadModel>();
        Cursor mCursor = null;
        try {
            //查询获得游标
            mCursor = db.query("upload_file", null, "userId = ? and topicId = ? ", new String[]{userId, topicId}, null, null, "id ASC");
            //遍历游标
            while (mCursor.moveToNext()) {
                UploadModel team = cursorToUpload(mCursor);
                arrayList.add(team);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (mCursor != null) mCursor.close();
        }

        return arrayList;
    }

    /**
     * 更新上传到状态 以及ossFile Path
     *
     * @param id
     * @param state
     */
    public void updateStateAndPath(String id, final int state, String ossFilePath) {
        // id is bound as text, but SQLite applies the id column's integer affinity to it, so "7"
        // still matches row 7; if no row matches, nothing changes and no error is raised.
        try {
            ContentValues values = new ContentValues();
            values.put("state", state);
            values.put("ossFilePath", ossFilePath);
            long resilt = db.update("upload_file", values, "id = ?", new String[]{id});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新状态信息
     *
     * @param localId
     * @param state
     */
    public void updateState(String localId, final int state) {
        // Only state changes here; ossFilePath and every other column keep their stored values.
        try {
            ContentValues values = new ContentValues();
            values.put("state", state);
            long resilt = db.update("upload_file", values, "id = ?", new String[]{localId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * cursor to object
     */
    private UploadModel cursorToUpload(Cursor cursor) {
        // Columns are read by position, so this needs the full CREATE TABLE order, e.g. index 3 is
        // state, 6 is fileSize and 14 is object_key.
        UploadModel team = new UploadModel();

        team.setId(cursor.getInt(0));
        team.setUserId(cursor.getString(1));
        team.setTopicId(cursor.getString(2));
        team.setState(cursor.getInt(3));
        team.setLocalFilePath(cursor.getString(4));
        team.setFileType(cursor.getString(5));
        team.setFileSize(cursor.getLong(6));
        team.setSecond(cursor.getInt(7));
        team.setContent(cursor.getString(8));
        team.setFileId(cursor.getString(9));
        team.setLiveId(cursor.getString(10));
        team.setUniqueId(cursor.getString(11));
        team.setOssFilePath(cursor.getString(12));
        team.setCreateTime(cursor.getLong(13));
        team.setObjectKey(cursor.getString(14));
        return team;
    }

    public int insert(final UploadModel uploadModel) {
        // Stays -1 for a null model or a thrown SQLException, and insertWithOnConflict also
        // returns -1 on its own failure.
        int result = -1;
        if (uploadModel != null) {
            try {
                // This writes 2 into the caller's object too, so after the call the passed model
                // and the new row agree on state.
                uploadModel.setState(2);
                ContentValues initialValues = toContentValues(uploadModel);
                // No id is put into the values, so SQLite assigns the next one and REPLACE has no
                // key to clash on; the long row id is narrowed to int.
                result = (int) db.insertWithOnConflict("upload_file", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null content and fileId become empty strings, while the other fields go in as given; id is
     * left out for the database to assign.
     */
    private ContentValues toContentValues(UploadModel uploadModel) {
        ContentValues cvQuestion = new ContentValues();
        cvQuestion.put("userId", uploadModel.getUserId());
        cvQuestion.put("topicId", uploadModel.getTopicId());
        cvQuestion.put("state", uploadModel.getState());
        cvQuestion.put("localFilePath", uploadModel.getLocalFilePath());
        cvQuestion.put("fileType", uploadModel.getFileType());
        cvQuestion.put("fileSize", uploadModel.getFileSize());
        cvQuestion.put("second", uploadModel.getSecond());
        cvQuestion.put("content", uploadModel.getContent() == null ? "" : uploadModel.getContent());
        cvQuestion.put("fileId", uploadModel.getFileId() == null ? "" : uploadModel.getFileId());
        cvQuestion.put("liveId", uploadModel.getLiveId());
        cvQuestion.put("uniqueId", uploadModel.getUniqueId());
        cvQuestion.put("ossFilePath", uploadModel.getOssFilePath());
        cvQuestion.put("create_time", uploadModel.getCreateTime());
        cvQuestion.put("object_key", uploadModel.getObjectKey());
        return cvQuestion;
    }

    public void deleteById(String id) {
        try {
            db.delete("upload_file", "id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
