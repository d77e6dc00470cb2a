/*
 * Groups four push message type names and four consecutive request codes, 8877 through 8880, as
 * public static fields.
 */
package com.zenvalor.live.config;

public class PushConstants {

    public static String memberType = "member";
    public static String joinCampGroupType = "joinCampGroup";
    public static String homeworkRemindType = "homeworkRemind";
    public static String bookType = "book";

    public static int requestCodeFirst = 8877;
    public static int requestCodeSecond = 8878;
    public static int requestCodeThird = 8879;
    public static int requestCodeFourth = 8880;
}
