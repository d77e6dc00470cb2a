/*
 * Pairs one Weibo account's info with one WeChat account's info in a single plain data holder,
 * with a getter and setter for each and no other logic.
 */
package com.zenvalor.live.ui;

import com.zenvalor.live.model.WechatInfoModel;
import com.zenvalor.live.model.WeiboInfoModel;

public class NetWeiboBindWXModel {

    private WeiboInfoModel weiboInfo;
    private WechatInfoModel wechatInfo;

    public WeiboInfoModel getWeiboInfo() {
        return weiboInfo;
    }

    public void setWeiboInfo(WeiboInfoModel weiboInfo) {
        this.weiboInfo = weiboInfo;
    }

    public WechatInfoModel getWechatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(WechatInfoModel wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

}
