/*
 * Provides file helpers for the behaviour log. It appends text to an app-private file on an
 * AsyncTask, reads a whole private file back as UTF-8, and deletes it. It also creates a .nomedia
 * directory under the audio folder. writeLog is the path the aspect uses, and each call starts its
 * own writeTask.
 */
package com.zenvalor.live.aop.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.zenvalor.live.component.audio.AudioManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.lang.ref.WeakReference;

/**
 * 描述 文件管理器
 */

public class FileManager {

    /**
     * Builds a path on external storage. The read and write methods here use app-private files
     * through Context, not this path.
     */
    public static final String LOG_SRC = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator +
            "qlive" +
            File.separator +
            "log";

    /**
     * Returns true as soon as the task is started, before any bytes are written. AsyncTask.execute
     * must be called from the main thread, and its default serial executor keeps the appends in
     * call order.
     */
    public static boolean writeLog(Context context, String txt, String fileName) {
        writeTask task = new writeTask(context, txt, fileName);
        task.execute();
        return true;
    }


    /**
     * Reads the whole file in one read sized by available() and returns null if the file is
     * missing or the read fails. On OutOfMemoryError or InvalidClassException the file is deleted,
     * so the next read starts from nothing.
     */
    public static String readLogs(Context context, String fileName) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer); // 将文件的内容读入bytes数组
            result = new String(buffer, "UTF-8");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            //文件大小超出内存了，清空
            context.getFileStreamPath(fileName).delete();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof InvalidClassException) {
                context.getFileStreamPath(fileName).delete();
            }
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void deleteLogs(Context context, String fileName) {
        context.deleteFile(fileName);
    }


    public static class writeTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * The weak reference lets the context be collected while the task waits; if it is gone by
         * then, the text is dropped silently.
         */
        private WeakReference<Context> mContextWeakReference;
        private String mTxt;
        private String mFile;

        public writeTask(Context context, String txt, String file) {
            mContextWeakReference = new WeakReference<Context>(context);
            mTxt = txt;
            mFile = file;
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            FileOutputStream fos = null;
            if (mContextWeakReference.get() != null) {
                try {
                    // MODE_APPEND adds the text to the end of the file, creating the file if
                    // needed.
                    fos = mContextWeakReference.get().openFileOutput(mFile, Context.MODE_APPEND);
                    fos.write(mTxt.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * mkdirs creates .nomedia, and any missing parents, as directories; nothing happens if the
     * path already exists.
     */
    public static void createNoMedia() {
        String nomediaPath = AudioManager.AUDIO_SRC + File.separator + ".nomedia";//放置.nomedia，扫描时候不会扫这个目录
        File noMediaPath = new File(nomediaPath);
        if (!noMediaPath.exists()) {
            noMediaPath.mkdirs();
        }
    }

}
