/*
 * Callbacks for picking a VIP option by id, for members and for the live home.
 */
package com.zenvalor.live.ui.listener;

/**
 *  直播间 vip 点击事件接口
 */
public interface ILiveVipClickListener {

    void onCheck(String vipId);

    void onMemberClick();

    void onStartLiveHome();
}
