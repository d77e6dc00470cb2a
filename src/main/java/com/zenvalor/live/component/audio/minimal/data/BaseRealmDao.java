/*
 * Writes Realm objects, singly or as a list, through the realm from MyApplication.getRealm(), each
 * call in its own transaction; subclasses build their save methods on these two inserts.
 */
package com.zenvalor.live.component.audio.minimal.data;

import android.util.Log;

import com.zenvalor.live.app.MyApplication;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public class BaseRealmDao {
    private static final String TAG = "BaseRealmDao";

    /**
     * 插入模型
     */
    public boolean insert(RealmObject data) {
        // Stays false unless the commit returns; any exception cancels the open transaction, so a
        // failed write is rolled back and reported as false.
        boolean result = false;
        Realm mRealm = MyApplication.getRealm();
        try {
            mRealm.beginTransaction();
            // copyToRealmOrUpdate overwrites a stored row with the same primary key instead of
            // adding a second one.
            mRealm.copyToRealmOrUpdate(data);
            mRealm.commitTransaction();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            mRealm.cancelTransaction();
        }
        return result;
    }

    /**
     * List form of the insert above; the whole list goes in one transaction, so it commits
     * together or not at all.
     */
    public boolean insert(List<? extends RealmObject> data) {
        boolean result = false;
        Realm mRealm = MyApplication.getRealm();
        try {
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(data);
            mRealm.commitTransaction();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "insert: ", e);
            mRealm.cancelTransaction();
        }
        return result;
    }
}
