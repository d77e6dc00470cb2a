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
}
