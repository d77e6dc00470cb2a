/*
 * Stores one purchased column as a Realm row, keyed by id, with its jump target, display data,
 * shelf position and a linked record of recent learning. Only bookDescription and position have
 * setters; the other fields are read-only through this class.
 */
package com.zenvalor.live.model.buy;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AlreadyBuyModel extends RealmObject {

    /**
     * As primary key, this allows one row per id, so two entries with the same id cannot coexist.
     */
    @PrimaryKey
    private String id;                 //专栏的ID
    private String jumpId;             //专栏的ID
    private String purchaseType;       //我的购买类型
    private String name;               //专栏的名称
    private String iconUrl;            //专栏icon
    private String jumpUrl;            //跳转的URL地址
    private String createTime;         //开通时间
    /**
     * A linked RealmObject, held as its own row and reached through this reference; it is null
     * when unset.
     */
    private LastLearningInfoModel lastLearningInfo;       //最近一次的学习时间等信息
    private String bookDescription;    //专栏的描述
    private int topicCount;        //专栏的已经更新数量
    private int position;               //专栏在书架上的位置


    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public AlreadyBuyModel() {
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;

    }

    public String getId() {
        return id;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getJumpId() {
        return jumpId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public LastLearningInfoModel getLastLearningInfo() {
        return lastLearningInfo;
    }

    public int getTopicCount() {
        return topicCount;
    }
}
