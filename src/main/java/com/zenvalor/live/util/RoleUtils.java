/*
 * Maps live-room and topic role keys to permission checks. Each check calls equals on a key
 * constant, so a null role simply fails the match. The can* methods are built from the basic is*
 * tests, so changing one of those tests changes every permission that uses it.
 */
package com.zenvalor.live.util;

/**
 * 角色工具
 */

public class RoleUtils {
    //创建者
    public static String LiveRoleCreater = "creater";
    //管理员
    public static String LiveRoleManager = "manager";
    // 关注角色
    public static String LiveRoleFollower = "follower";
    // 游客
    public static String LiveRoleVisitor = "visitor";

    //主播
    public final static String TopicRoleCompere = "compere";
    //嘉宾
    public final static String TopicRoleGuest = "guest";
    //主持人
    public static String TopicRoleCompereName = "主持人";
    //嘉宾
    public static String TopicRoleGuestName = "嘉宾";

    //创建主题人员
    public static final String TopicRoleCreater = "topicCreater";

    /**
     * Turns a topic role display name back into its key, so "主持人" gives "compere" and "嘉宾" gives
     * "guest". Any other value, including null, gives an empty string rather than null.
     */
    public static String getRoleString(String roleString) {
        if ("主持人".equals(roleString)){
            return RoleUtils.TopicRoleCompere;
        } else if ("嘉宾".equals(roleString)){
            return RoleUtils.TopicRoleGuest;
        }
        return "";
    }

    /**
     * Only the live creator may invite managers, and canDeleteManager uses the same rule, so
     * creator and manager rights differ only here.
     */
    public static Boolean canInviteManager(String role){
        return isLiveCreate(role);
    }

    public static Boolean canDeleteManager(String role){
        return isLiveCreate(role);
    }

    /**
     * The creator or a manager passes. Followers and visitors do not.
     */
    public static Boolean canInviteGuest(String role){
        return isLiveCreate(role) || isLiveManger(role);
    }

    public static Boolean canSetCompere(String role){
        return isLiveCreate(role) || isLiveManger(role);
    }

    public static Boolean canGlobalSet(String role){
        return isLiveCreate(role)|| isLiveManger(role) ;
    }

    // 判断是否可以在话题中发言
    public static Boolean isCanSpeakInTopic(String role) {
        // Only the three topic roles may speak. The live-room keys are different strings, so a
        // live "creater" or "manager" fails here unless the caller passes a topic role.
        return isTopicCreater(role) || isTopicCompere(role) || isTopicGuest(role);
    }

    //是否是创建者
    public static Boolean isLiveCreate(String role){
        return LiveRoleCreater.equals(role);
    }

    //是否是管理员
    public static Boolean isLiveManger(String role){
        return LiveRoleManager.equals(role);
    }

    //是否是创建者
    public static Boolean isTopicCreater(String role){
        // TopicRoleCreater ("topicCreater") is a different key from LiveRoleCreater ("creater"),
        // so the two creator checks never both pass for one value.
        return TopicRoleCreater.equals(role);
    }

    //是否是主播
    public static Boolean isTopicCompere(String role){
        return TopicRoleCompere.equals(role);
    }

    //是否是嘉宾
    public static Boolean isTopicGuest(String role){
        return TopicRoleGuest.equals(role);
    }


    //是创建者或者管理员
    public static Boolean isLiveCreatorOrManager(String role){
        return isLiveCreate(role) || isLiveManger(role);
    }

    //是关注角色
    public static Boolean isFollower(String role){
        return LiveRoleFollower.equals(role);
    }

    //是关注展示角色
    public static Boolean isFocusShow(String role){
        // True for the creator, a manager or a follower. A visitor or any unknown role gives
        // false.
        return isLiveCreatorOrManager(role) || isFollower(role);
    }
}
