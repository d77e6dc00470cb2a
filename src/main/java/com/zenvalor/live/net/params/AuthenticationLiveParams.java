package com.zenvalor.live.net.params;

public class AuthenticationLiveParams {
        private String createDuty;//	string	是	创建者的职务
        private String liveId;//	string	否	直播ID
        private String phoneNum;//	string	是	手机号
        private String wechatAccount;//	string	是	微信账号
        private String code;//	string	是	验证码
        private String messageId;//	string	是	验证码返回的服务器ID
        private String isFocusQL;//	是		是否关注公众号
        private String tagId;//	是	String	标签Id
        private String isSubNotify;//	否	Int	是否关注群消息通知

        /**
         * isSubNotify comes first in the argument list although it is declared last. All nine
         * parameters are Strings, so arguments in the wrong order still compile and send the wrong
         * fields.
         */
        public AuthenticationLiveParams(
                String isSubNotify,
                String createDuty,
                String liveId,
                String phoneNum,
                String wechatAccount,
                String code,
                String messageId,
                String isFocusQL,
                String tagId) {
                this.createDuty = createDuty;
                this.liveId = liveId;
                this.phoneNum = phoneNum;
                this.wechatAccount = wechatAccount;
                this.code = code;
                this.messageId = messageId;
                this.isFocusQL = isFocusQL;
                this.tagId = tagId;
                this.isSubNotify = isSubNotify;
        }
    }
