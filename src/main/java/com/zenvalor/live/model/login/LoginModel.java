package com.zenvalor.live.model.login;

/**
 * Reply of the old WeChat login call (UriConfig.login): the signed-in account, as LoginBean holds
 * it.
 */
public class LoginModel extends LoginBean {
}
