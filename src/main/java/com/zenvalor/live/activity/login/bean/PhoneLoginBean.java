/*
 * Public fields that carry a phone login result, from status code and message to the user's info.
 */
package com.zenvalor.live.activity.login.bean;

import com.zenvalor.live.bean.UserInfo;

public class PhoneLoginBean {
    public String statusCode;
    public String msg;
    public String userId;
    public String qltoken;
    public String isPass;
    public String loginTime;
    public UserInfo wtUserView;
}
