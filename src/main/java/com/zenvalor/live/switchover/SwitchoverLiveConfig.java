/*
 * Constants for the room-switch screen: the row view types stored in SwitchoverLiveInfo.type, the
 * role strings matched against LiveBean.role, and the key for the live id.
 */
package com.zenvalor.live.switchover;

/**
 * 切换房间的Config
 */
public class SwitchoverLiveConfig {
    public static final int VIEW_TYPE_CREATER_TITLE = 1;
    public static final int VIEW_TYPE_CREATE_LIVE = 2;
    public static final int VIEW_TYPE_MANAGER_TITLE = 3;
    public static final int VIEW_TYPE_ITEM_CONTENT = 4;
    public static final String TYPE_CREATER = "creater";
    public static final String TYPE_MANAGER = "manager";
    public static final String PARAMS_LIVE_ID = "switchover_live_id";
}
