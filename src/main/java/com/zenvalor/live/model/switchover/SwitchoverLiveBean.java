/*
 * Public-field holder of a status code, message and LiveBean list.
 */
package com.zenvalor.live.model.switchover;

import java.util.List;

/**
 * <p>
 * 我的直播频道和管理的直播频道
 */

public class SwitchoverLiveBean{
    public int statusCode;
    public String msg;
    public List<LiveBean>data ;
}
