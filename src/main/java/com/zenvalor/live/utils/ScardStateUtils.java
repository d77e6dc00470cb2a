/*
 * Returns true only when external storage state is exactly MEDIA_MOUNTED, so a read-only mount
 * counts as unavailable.
 */
package com.zenvalor.live.utils;

import android.os.Environment;

/**
 * SCard 状态的工具类
 * 1.返回SCard是否可用
 */
public class ScardStateUtils {

    /**
     * 判断SD卡是否可用
     */
    public static boolean getScardAvailable() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }
}
