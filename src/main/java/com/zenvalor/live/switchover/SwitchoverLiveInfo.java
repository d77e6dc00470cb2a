/*
 * One row of the room-switch list: its view type and, for content rows only, its room.
 */
package com.zenvalor.live.switchover;

import com.zenvalor.live.model.switchover.LiveBean;

/**
 * 切换房间的Item的类型
 */
public class SwitchoverLiveInfo {
    public int type;
    public LiveBean data;
}
