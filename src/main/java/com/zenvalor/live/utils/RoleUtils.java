/*
 * Maps role strings to permission checks for a live room and its topics. The room checks compare
 * against the creator and manager strings: inviting or deleting managers needs the creator, while
 * inviting guests, setting a compere and global settings also allow a manager. The topic checks
 * each test one role string. Every check calls equals on the constant, so a null role returns
 * false instead of throwing.
 */
package com.zenvalor.live.utils;

/**
 * 角色的判断
 */
public class RoleUtils {

    //房间角色
    // 房间创建者
    public static String LiveRoleCreater = "creater";
    // 管理员
    public static String LiveRoleManager = "manager";
    //房间普通关注者
    public static String LiveRoleFollower = "follower";
    //旁观者
    public static String LiveRoleVisitor = "visitor";

    //房间主题的角色
    //创建者权限
    public static String TopicRoleCreater = "topicCreater";
    //主持人
    public static String TopicRoleCompere = "compere";
    //嘉宾
    public static String TopicRoleGuest = "guest";

    //不同角色的对应的名称
    public static String TopicRoleCompereName = "主持人";
    /**
     * The role constants are public and not final, so reassigning one changes every check that
     * reads it.
     */
    public static String TopicRoleGuestName = "嘉宾";

    /**
     * 房间信息判断
     *
     * @param userRole 检查房间身份列表
     */
    public static Boolean canInviteManager(String userRole) {
        return isLiveCreate(userRole);
    }

    public static Boolean canDeleteManager(String userRole) {
        return isLiveCreate(userRole);
    }

    public static Boolean canInviteGuest(String userRole) {
        // Example: manager gives true here but false from canInviteManager.
        return isLiveCreate(userRole) || isLiveManger(userRole);
    }

    public static Boolean canSetCompere(String userRole) {
        return isLiveCreate(userRole) || isLiveManger(userRole);
    }

    public static Boolean canGlobalSet(String userRole) {
        return isLiveCreate(userRole) || isLiveManger(userRole);
    }


    /**
     * Returns a boxed Boolean; unboxing it is safe because equals never yields null.
     */
    public static Boolean isLiveCreate(String userRole) {
        return LiveRoleCreater.equals(userRole);
    }

    public static Boolean isLiveManger(String userRole) {
        return LiveRoleManager.equals(userRole);
    }

    /**
     * 主题信息判断
     *
     * @param topicUserRole 检查主题身份列表
     */
    public static Boolean isTopicCreater(String topicUserRole) {
        // Topic roles are separate from room roles: the room value creater does not match
        // topicCreater.
        return TopicRoleCreater.equals(topicUserRole);
    }

    public static Boolean isTopicCompere(String topicUserRole) {
        return TopicRoleCompere.equals(topicUserRole);
    }

    public static Boolean isTopicGuest(String topicUserRole) {
        return TopicRoleGuest.equals(topicUserRole);
    }

}
