/*
 * Shared string constants for this screen group: the Y/N authentication flags, the three topic
 * view types sent as encrypt, charge and public, and the keys under which those choices are stored
 * when data is passed on.
 */
package com.zenvalor.live.activity.make;

public class MakeConfig {
    public static final String IS_AUTH = "Y"; //已认证
    public static final String NOT_AUTH = "N"; //未认证


    public static final String VIEW_TYPE_PWD = "encrypt"; //类型（加密）
    public static final String VIEW_TYPE_MONEY = "charge"; //类型（付费）
    public static final String VIEW_TYPE_PUBLIC = "public"; //类型（公开）

    /**
     * 用于保存传递数据的键
     */

    public static final String KEY_CURRENT_VIEW_TYPE = "current_view_type";
    public static final String KEY_EDIT_MONEY = "edit_money";
    public static final String KEY_EDIT_PASSWORD = "edit_password";
    public static final String KEY_AUTH_PUBLIC = "auth_public";

}
