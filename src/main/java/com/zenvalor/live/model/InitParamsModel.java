/*
 * Holds the app's startup configuration. It keeps base URLs for images, media, the websocket chat
 * endpoint, H5 pages and audio conversion, along with lists of supported client protocols, HTTPDNS
 * domains and login-check domains, and a version number. Each URL field starts from a value in
 * Constants, so a fresh instance, or one whose payload leaves a URL out, still returns a default.
 * The list fields stay null until a setter fills them. The nested Protocols type pairs a protocol
 * name with a regular-expression string.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.app.Constants;

import java.util.List;

public class InitParamsModel {

    /**
     * The default is read from Constants when the instance is built; a setter call replaces it,
     * even with null.
     */
    private String app_oss_img_url = Constants.imageHttp;
    private String app_oss_media_url = Constants.audioHttp;
    private String app_ws_url = Constants.baseChatHttp;
    private String h5_url = Constants.baseH5Http;
    private String app_h5_url = Constants.baseAppH5Http;
    /**
     * Both conversion URLs start from the same Constants value until each is set on its own.
     */
    private String app_aac_convert_to_mp3_url = Constants.aactomp3Https;
    private String app_mp3_convert_to_mp3_url = Constants.aactomp3Https;
    /**
     * Null until set, so callers reading the getter must handle null.
     */
    private List<Protocols> app_support_client_protocols;
    private List<String> app_support_httpdns_domains;
    private List<String> app_check_login_domains;
    /**
     * Reads as 0 when never set.
     */
    private int version;

    public String getApp_aac_convert_to_mp3_url() {
        return app_aac_convert_to_mp3_url;
    }

    public void setApp_aac_convert_to_mp3_url(String app_aac_convert_to_mp3_url) {
        this.app_aac_convert_to_mp3_url = app_aac_convert_to_mp3_url;
    }

    public String getApp_mp3_convert_to_mp3_url() {
        return app_mp3_convert_to_mp3_url;
    }

    public void setApp_mp3_convert_to_mp3_url(String app_mp3_convert_to_mp3_url) {
        this.app_mp3_convert_to_mp3_url = app_mp3_convert_to_mp3_url;
    }

    public String getApp_oss_media_url() {
        return app_oss_media_url;
    }

    public void setApp_oss_media_url(String app_oss_media_url) {
        this.app_oss_media_url = app_oss_media_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getApp_h5_url() {
        return app_h5_url;
    }

    public void setApp_h5_url(String app_h5_url) {
        this.app_h5_url = app_h5_url;
    }

    public List<String> getApp_check_login_domains() {
        return app_check_login_domains;
    }

    public void setApp_check_login_domains(List<String> app_check_login_domains) {
        this.app_check_login_domains = app_check_login_domains;
    }

    public void setApp_oss_img_url(String app_oss_img_url) {
        this.app_oss_img_url = app_oss_img_url;
    }

    public void setApp_support_client_protocols(List<Protocols> app_support_client_protocols) {
        this.app_support_client_protocols = app_support_client_protocols;
    }

    public void setApp_support_httpdns_domains(List<String> app_support_httpdns_domains) {
        this.app_support_httpdns_domains = app_support_httpdns_domains;
    }

    public void setApp_ws_url(String app_ws_url) {
        this.app_ws_url = app_ws_url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getApp_oss_img_url() {
        return app_oss_img_url;
    }

    public List<Protocols> getApp_support_client_protocols() {
        return app_support_client_protocols;
    }

    public List<String> getApp_support_httpdns_domains() {
        return app_support_httpdns_domains;
    }

    public String getApp_ws_url() {
        return app_ws_url;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Static nested class, so instances can be made without an InitParamsModel. Each entry keeps
     * its regexp as plain text and does not compile it here.
     */
    public static class Protocols {

        private String protocol;
        private String regexp;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getRegexp() {
            return regexp;
        }

        public void setRegexp(String regexp) {
            this.regexp = regexp;
        }
    }
}
