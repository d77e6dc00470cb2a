package com.zenvalor.live.activity.login;

/**
 * Passed to AccountManager.login to choose the method; LoginActivity itself only uses weixin.
 */
public enum LoginType {
    /**
     * 微信登录
     */
    weixin,
    /**
     * 手机密码登录
     */
    phone_password,
    /**
     * 手机验证码登录
     */
    phone_validate_code
}
