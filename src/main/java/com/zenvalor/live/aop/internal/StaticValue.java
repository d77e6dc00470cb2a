/*
 * Holds mutable global fields for shared static access, with the launch time starting at zero.
 */
package com.zenvalor.live.aop.internal;

/**
 * 描述 全局变量，AOP使用的.
 */

public class StaticValue {
    public static boolean isMain = false;
    public static String id = "";
    public static String tagId;
    public static String parentId;
    public static long LAUNCH_TIME = 0;

}
