/*
 * Reads the free and total space of the external storage volume through StatFs, and formats a byte
 * count as a short text with a unit. On API 18 and later the long-returning block calls are used,
 * and on older versions the int ones.
 */
package com.zenvalor.live.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

/**
 * 存储卡相关工具类
 */

public class StorageUtils {
    /**
     * SD卡相关信息
     */
    public static long getSDAvailableSize() {
        // Starts at 0, so any failure while reading the volume is reported as 0 bytes free after
        // the stack trace is printed.
        long size = 0;
        try {
            File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize;
            long availableBlocks;
            // JELLY_BEAN_MR2 is API 18, where StatFs gained the long variants. Before that the
            // block size and counts come back as int and are widened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // The product is taken in long. For example, 1,000,000 free blocks of 4096 bytes give
            // 4,096,000,000 bytes, which is past the int range.
            size = availableBlocks * blockSize;   //空闲的内存空间

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Unlike getSDAvailableSize, this method has no catch, so an exception from StatFs reaches the
     * caller instead of becoming 0.
     */
    public static long getSDTotalSize() {
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return totalBlocks * blockSize; // 总内存空间
    }

    /**
     * 根据传入的大小返回一个格式化的大小
     *
     * @param size 字节数
     * @return 带单位的大小
     */
    public static String getFormatSize(long size) {
        //按整KB、整MB逐级换算，保留一位小数
        long kiloByte = size / 1024;
        String resultSize;
        // Sizes under 1024 bytes are shown raw, so 512 becomes "512B".
        if (kiloByte < 1) {
            resultSize = size + "B";
        } else {
            long megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // kiloByte is a whole number, so the one decimal place is always ".0". For
                // example, 1536 bytes gives kiloByte 1 and prints "1.0KB". The MB branch works the
                // same way.
                resultSize = new BigDecimal(Double.toString(kiloByte)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                // Dividing by 1024.0 keeps a fraction for gigabytes. For example, 1536 MB gives
                // 1.5, printed as "1.5GB", while 1023 MB stays below 1 and prints "1023.0MB".
                double gigaByte = megaByte / 1024.0;
                if (gigaByte < 1) {
                    resultSize = new BigDecimal(Double.toString(megaByte)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    resultSize = new BigDecimal(Double.toString(gigaByte)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                }
            }
        }
        return resultSize;
    }

}
