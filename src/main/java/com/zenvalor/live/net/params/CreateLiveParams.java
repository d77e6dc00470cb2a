package com.zenvalor.live.net.params;

public class CreateLiveParams {
    private String createDuty;//	string	是	创建者的职务
        private String mobile;//	string	是	手机号
        private String wechat;//	string	是	微信账号
        private String code;//	string	是	验证码
        private String messageId;//	string	是	验证码返回的服务器ID
        private String isFocusQL;//	是		是否关注公众号
        private String tagId;//	是	String	标签Id
        private String isSubNotify;//	否	Int	是否关注群消息通知

        /**
         * As in AuthenticationLiveParams, isSubNotify comes first. All eight parameters are
         * Strings, so swapped arguments still compile.
         */
        public CreateLiveParams(
                String isSubNotify,
                String createDuty,
                String mobile,
                String wechat,
                String code,
                String messageId,
                String isFocusQL,
                String tagId) {
                this.createDuty = createDuty;
                this.mobile = mobile;
                this.wechat = wechat;
                this.code = code;
                this.messageId = messageId;
                this.isFocusQL = isFocusQL;
                this.tagId = tagId;
                this.isSubNotify = isSubNotify;
            }
    }
