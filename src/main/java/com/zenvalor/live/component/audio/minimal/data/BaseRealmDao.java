package com.zenvalor.live.component.audio.minimal.data;

import android.util.Log;

import com.zenvalor.live.app.MyApplication;

import io.realm.Realm;
import io.realm.ae;

import java.util.List;

public class BaseRealmDao {
    private static final String TAG = "BaseRealmDao";

    /**
     * 插入模型
     */
    public boolean insert(ae data) {
        // Stays false unless every step in the try block completes; any exception is printed and
        // swallowed, so callers see only the returned flag.
        boolean result = false;
        Realm mRealm = MyApplication.getRealm();
        try {
            mRealm.b();
            mRealm.b(data);
            mRealm.c();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            mRealm.d();
        }
        return result;
    }

    public boolean insert(List<? extends ae> data) {
        boolean result = false;
        Realm mRealm = MyApplication.getRealm();
        try {
            mRealm.b();
            mRealm.a(data);
            mRealm.c();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "insert: ", e);
            mRealm.d();
        }
        return result;
    }
}
