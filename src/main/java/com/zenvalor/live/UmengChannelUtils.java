/*
 * Reads a distribution channel name from the installed package. It scans the package's zip entries
 * for the first name containing "channel" and returns the part after that name's first underscore,
 * or an empty string if there is none.
 */
package com.zenvalor.live;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UmengChannelUtils {

    static final String CHANNEL_PRE_NAME = "channel";

    /**
     * 获取渠道名，从安装包中名称含 channel 的文件名里读取
     */
    public static String getChannel(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // sourceDir is the path of the installed package file, opened here as a zip archive.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Substring match, so a name containing channel anywhere qualifies; entry order
                // decides which one is taken.
                if (entryName.contains(CHANNEL_PRE_NAME)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // For an entry named META-INF/channel_abc, the split yields two parts and the result is
        // abc, taken from one past the end of the first part. With no match or no underscore,
        // there are fewer than two parts and the empty string is returned.
        String[] split = ret.split("_");
        String channel = "";
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }
}
