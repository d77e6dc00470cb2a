/*
 * Serializes objects to files in the app's private storage and reads them back only while they
 * count as fresh. readObject checks isExistDataCache first, which combines file existence with
 * isCacheDataFailure, and that expiry rule depends on whether the active network is Wi-Fi.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 缓存管理类
 */
public class CacheManager {

    /**
     * Freshness window in seconds (300); isCacheDataFailure multiplies it by 1000 to compare it
     * with millisecond file times.
     */
    private static long wifi_cache_time = 5 * 60l;

    /**
     * 保存缓存
     *
     * @param ser
     * @param file
     * @return
     */
    public static boolean saveObject(Context ctx, Serializable ser, String file) {
        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file with this name, so each save overwrites the
            // previous object.
            fos = ctx.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close sits in its own try, so a stream left null by a failed open, or a failing
            // close, cannot skip the other close or the return.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return result;

    }

    /**
     * 读取缓存
     *
     * @param file
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObject(Context ctx, String file) {
        // A missing file and an expired file both give null, the same result as a failed read.
        if (!isExistDataCache(ctx, file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object o = null;
        try {
            fis = ctx.openFileInput(file);
            ois = new ObjectInputStream(fis);
            o = ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = ctx.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        // The cast is unchecked; a stored object of another type fails with ClassCastException
        // where the caller assigns it, not here.
        return (T) o;
    }

    //删除所有缓存
    public static void deleteAll(final Context context){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String[] csh = context.fileList();
                int len = csh.length;
                for(int i=0;i<len;i++){
                    context.deleteFile(csh[i]);
                }
            }
        };
       // run() is called directly, so every file in the app's private files directory is deleted
       // synchronously on the calling thread, not only files written by saveObject.
       runnable.run();
    }

    /**
     * 判断缓存是否存在
     *
     * @param cachefile
     * @return
     */
    public static boolean isExistDataCache(Context ctx, String cachefile) {
        boolean exist = false;

        if (ctx != null) {
            File data = ctx.getFileStreamPath(cachefile);
            exist = data.exists();
            // An existing file that is stale counts as absent.
            if (isCacheDataFailure(ctx, cachefile)) {
                exist = false;
            }
        }

        return exist;
    }

    /**
     * 判断缓存是否失效
     *
     * @param cachefile
     * @return
     */
    public static boolean isCacheDataFailure(Context ctx, String cachefile) {
        boolean failure = true;

        File data = ctx.getFileStreamPath(cachefile);
        if (data.exists()
            ) {
            // Example: a file written 200 s ago gives 200000 ≤ 300000 ms and is fresh; at 400 s it
            // is stale.
            if (System.currentTimeMillis() - data.lastModified() <= wifi_cache_time * 1000l) {
                failure = false;
            }

            // Off Wi-Fi the age check is overridden, so any existing file stays valid however old.
            if (!isWifi(ctx)) {
                failure = false;
            }
        }

        return failure;
    }

    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi, so offline every cached file stays valid.
        if (activeNetInfo != null
            && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
