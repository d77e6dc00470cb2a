package com.zenvalor.live.manager.account;

/**
 * Outcomes of account actions; each login route has its own success and fail pair.
 */
public enum AccountChangeState {
    login_success, //登录成功
    login_fail, //登录失败
    logout_success, //登出成功
    logout_fail, //登出失败

    /**
     * 微信登录成功
     */
    login_weixin_success,

    login_weixin_fail,

    /**
     * 手机登录 密码登录
     */
    login_phone_password_success,

    login_phone_password_fail,

    /**
     * 手机登录 验证码登录
     */
    login_validate_code_success,

    login_validate_code_fail,
}
