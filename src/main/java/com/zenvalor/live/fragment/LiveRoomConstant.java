/*
 * Holds constant string keys for three grid kinds and int codes 1 to 4 for the item types of
 * live-room list rows.
 */
package com.zenvalor.live.fragment;

public class LiveRoomConstant {

    public static final String GRID_TYPE_MAIN = "LIVE_FIRST";
    public static final String GRID_TYPE_SET = "LIVE_SET";
    public static final String GRID_TYPE_ONE_TO_ONE = "ONE_TO_ONE";

    public static final int LIVE_ROOM_ITEM_TYPE_TOP = 1;    //第一组 头部四格
    public static final int LIVE_ROOM_ITEM_TYPE_GRID = 2;   //第二组 头部 四格
    public static final int LIVE_ROOM_ITEM_TYPE_NEW_TOPIC = 3; //🆕内容
    public static final int LIVE_ROOM_ITEM_TYPE_SUBTITLE = 4; //一对一,课程集等栏目名称

}
