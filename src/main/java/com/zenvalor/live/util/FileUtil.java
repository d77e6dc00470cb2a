package com.zenvalor.live.util;

import java.io.File;

/**
 * The download screens' file helpers; the work is done by FileUtils.
 */
public class FileUtil {

    /**
     * A recorded audio file may be sent unless it exists and is empty; a file that cannot be read
     * passes (the upload reports it).
     */
    public static boolean checkAudioSize(String filePath) {
        File audioFile = new File(filePath);
        return !(audioFile.exists() && audioFile.length() == 0);
    }


    public static String FormetFileSize(long size) {
        return FileUtils.FormetFileSize(size);
    }

    /**
     * Deletes the file or directory at the path with everything below it.
     */
    public static void delete(String path) {
        if (path != null && path.length() > 0) {
            FileUtils.delete(new File(path));
        }
    }

    /**
     * Empties the directory at the path and keeps the directory itself.
     */
    public static void deleteSubFile(String path) {
        if (path != null && path.length() > 0) {
            FileUtils.deleteChildren(new File(path));
        }
    }

    /** The size of the file, or of everything in the folder, in readable form ("1.5MB"). */
    public static String getAutoFileOrFilesSize(String path) {
        return FormetFileSize(sizeOf(new java.io.File(path)));
    }

    private static long sizeOf(java.io.File f) {
        java.io.File[] children = f.listFiles();
        if (children == null) {
            return f.length();
        }
        long size = 0;
        for (java.io.File c : children) {
            size += sizeOf(c);
        }
        return size;
    }
}
