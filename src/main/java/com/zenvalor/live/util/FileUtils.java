package com.zenvalor.live.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File sizes, copies and deletes on local storage.
 */
public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInst() {
        return INSTANCE;
    }

    /**
     * Total size in bytes of a file, or of all files below a directory; 0 when it does not exist.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count for display: "0B", "512B", "1.50KB", "12.30MB", "1.20GB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }

    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Copies everything below oldPath into newPath (created when missing), keeping the tree.
     */
    public static void copyFolder(String oldPath, String newPath) throws IOException {
        File source = new File(oldPath);
        if (!source.exists()) {
            return;
        }
        File target = new File(newPath);
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + newPath);
        }
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File dest = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getPath(), dest.getPath());
            } else {
                copy(child, dest);
            }
        }
    }

    /**
     * Copies one file, creating the target's folder. A missing source or a failed copy is logged
     * and leaves no partial target behind.
     */
    public boolean copyFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        if (!source.isFile()) {
            LogUtil.e("FileUtils", "copyFile: no file " + oldPath);
            return false;
        }
        File target = new File(newPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            copy(source, target);
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtils", "copyFile: " + e.getMessage());
            target.delete();
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with everything below it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        file.delete();
    }

    /**
     * Deletes everything below the directory and keeps the directory itself.
     */
    public static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
