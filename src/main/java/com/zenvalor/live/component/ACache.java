package com.zenvalor.live.component;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small key/value text store in the app's cache folder ("ACache"), one file per key, for flags
 * such as read marks and red dots. Values survive restarts until the system clears the cache.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static ACache sInstance;

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.exists() && !mDir.mkdirs()) {
            LogUtil.e("ACache", "cannot create " + mDir);
        }
    }

    /**
     * The app's cache, in the application's cache folder.
     */
    public static synchronized ACache get() {
        if (sInstance == null) {
            File cacheDir = MyApplication.getInstance().getApplicationContext().getCacheDir();
            sInstance = new ACache(new File(cacheDir, "ACache"));
        }
        return sInstance;
    }

    /**
     * The app's cache (the form the middle version calls).
     */
    public static ACache get(MyApplication app) {
        return get();
    }

    /**
     * A cache of its own, in the folder of that name under the application's cache folder.
     */
    public static ACache get(MyApplication app, String cacheName) {
        return new ACache(new File(app.getApplicationContext().getCacheDir(), cacheName));
    }

    /**
     * The app's cache (the form the oldest version's screens call, with their own context).
     */
    public static ACache get(android.content.Context context) {
        return get();
    }

    /**
     * Drops what is stored under the key.
     */
    public void remove(String key) {
        put(key, null);
    }

    /**
     * Drops everything stored in this cache.
     */
    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Stores the text under the key; a null value removes the key.
     */
    public synchronized void put(String key, String value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF_8));
            out.flush();
        } catch (IOException e) {
            LogUtil.e("ACache", "put " + key + ": " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * The text stored under the key, or null when there is none.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return new String(bytes, 0, offset, UTF_8);
        } catch (IOException e) {
            LogUtil.e("ACache", "get " + key + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * One file per key; the name is the key's MD5 so any key text is a valid file name.
     */
    private File file(String key) {
        return new File(mDir, Md5Utils.getMD5(key));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
