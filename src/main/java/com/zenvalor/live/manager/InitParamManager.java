/*
 * Keeps one in-memory copy of the app's startup parameters and a JSON copy of it in the
 * "initParams" shared preferences, and refreshes both from the server. init first loads the cached
 * JSON through getCache, which falls back to a built-in default, then sends the cached version in
 * a network request. A response with a non-zero version is merged field by field into the shared
 * model, written back as JSON, and followed by an HttpDnsManager re-init. The static getters read
 * the stored JSON straight from preferences with a caller's Context, apart from the in-memory
 * model.
 */
package com.zenvalor.live.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import rx.functions.Action1;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.InitParamsModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IParamsApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InitParams;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化信息缓存
 */

public class InitParamManager {

    /**
     * Preference key under which the whole parameter set is kept as one JSON string.
     */
    public static final String KEY_PARAMS_JSON = "params_json";

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static InitParamManager mInstance;

    /**
     * Retrofit service built on the first request and reused for later refreshes.
     */
    private IParamsApis mParamsApis;

    /**
     * Static, so it is shared by the instance methods; null until getCache or getInitParams loads
     * it.
     */
    private static InitParamsModel mInitParams;

    public static InitParamManager getInstance() {
        if (mInstance == null) {
            mInstance = new InitParamManager();
        }
        return mInstance;
    }

    /**
     * getCache runs inside the condition, so mInitParams is loaded before its version is read and
     * sent to the server.
     */
    public void init() {
        if (!TextUtils.isEmpty(getCache()) && mInitParams != null) {
            initParams(mInitParams.getVersion());
        } else {
            initParams(0);
        }
    }

    /**
     * Parses the stored JSON into mInitParams as a side effect and returns the raw string, never
     * null, so callers can test it for emptiness.
     */
    private String getCache() {
        String json = getACache().getString(KEY_PARAMS_JSON, "");
        Gson gson = new Gson();
        try {
            // With nothing stored, the built-in default (version 93) is used and also written
            // back, so later reads, the static getters included, find a full parameter set.
            if(TextUtils.isEmpty(json)){
                json = "{\"app_aac_convert_to_mp3_url\":\"https://audio.media-convert.example/\",\"app_check_login_domains\":[\"m.live-portal.example\",\"h5.live-app.example\"],\"app_h5_url\":\"https://h5.live-app.example/\",\"app_mp3_convert_to_mp3_url\":\"https://m2m.media-convert.example/\",\"app_oss_img_url\":\"https://img.live-portal.example/\",\"app_oss_media_url\":\"https://media.live-portal.example/\",\"app_support_client_protocols\":[{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm.*preview\\u003dY\\u0026intoPreview\\u003dY.*\"},{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1\\u0026$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm\\\\?([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm\"},{\"protocol\":\"cyrabex://dl/live/topic?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/vip?liveId\\u003d$1$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/live-vip-details\\\\?liveId\\u003d([0-9]*)([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/live/([0-9]*)$\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\\u0026$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/live/([0-9]*)\\\\?([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/topic?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?v[0-9].live-tv.example/topic/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?v[0-9].live-tv.example/live/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/channel/homepage?channelId\\u003d$1\\u0026$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/channel/channelPage/([0-9]*).htm\\\\?([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/channel/homepage?channelId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/channel/channelPage/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/topic?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/details\\\\?topicId\\u003d([0-9]*)([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/vip?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/whisper/vip.htm\\\\?liveId\\u003d([0-9]*)([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/center/icon?regionCode\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/recommend/view-more\\\\?regionCode\\u003d([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/channel/homepage?channelId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/channel-intro\\\\?channelId\\u003d([0-9]*)\"},{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1$2\",\"regexp\":\"^(?:https://)?m.live-portal.example/wechat/page/topic-intro\\\\?topicId\\u003d([0-9]*)([\\\\s\\\\S]*)\"}],\"app_support_httpdns_domains\":[\"app.live-app.example\"],\"app_ws_url\":\"wss://ws.app.live-app.example/appsocket\",\"h5_url\":\"https://m.live-portal.example/\",\"version\":93}";
                getACache().edit().putString("params_json", "{\"app_aac_convert_to_mp3_url\":\"https://audio.media-convert.example/\",\"app_check_login_domains\":[\"m.live-portal.example\",\"h5.live-app.example\"],\"app_h5_url\":\"https://h5.live-app.example/\",\"app_mp3_convert_to_mp3_url\":\"https://m2m.media-convert.example/\",\"app_oss_img_url\":\"https://img.live-portal.example/\",\"app_oss_media_url\":\"https://media.live-portal.example/\",\"app_support_client_protocols\":[{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm.*preview\\u003dY\\u0026intoPreview\\u003dY.*\"},{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1\\u0026$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm\\\\?([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm\"},{\"protocol\":\"cyrabex://dl/live/topic?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/vip?liveId\\u003d$1$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/live-vip-details\\\\?liveId\\u003d([0-9]*)([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/live/([0-9]*)$\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\\u0026$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/live/([0-9]*)\\\\?([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/topic?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?v[0-9].live-tv.example/topic/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/homepage?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?v[0-9].live-tv.example/live/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/channel/homepage?channelId\\u003d$1\\u0026$2\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/channel/channelPage/([0-9]*).htm\\\\?([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/channel/homepage?channelId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/channel/channelPage/([0-9]*).htm.*\"},{\"protocol\":\"cyrabex://dl/live/topic?topicId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/topic/details\\\\?topicId\\u003d([0-9]*)([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/vip?liveId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/live/whisper/vip.htm\\\\?liveId\\u003d([0-9]*)([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/center/icon?regionCode\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/recommend/view-more\\\\?regionCode\\u003d([\\\\s\\\\S]*)\"},{\"protocol\":\"cyrabex://dl/live/channel/homepage?channelId\\u003d$1\",\"regexp\":\"^(?:https?://)?m.live-portal.example/wechat/page/channel-intro\\\\?channelId\\u003d([0-9]*)\"},{\"protocol\":\"cyrabex://dl/live/topic/introduce?topicId\\u003d$1$2\",\"regexp\":\"^(?:https://)?m.live-portal.example/wechat/page/topic-intro\\\\?topicId\\u003d([0-9]*)([\\\\s\\\\S]*)\"}],\"app_support_httpdns_domains\":[\"app.live-app.example\"],\"app_ws_url\":\"wss://ws.app.live-app.example/appsocket\",\"h5_url\":\"https://m.live-portal.example/\",\"version\":93}")
                        .apply();
            }
            // Malformed JSON makes Gson throw; the catch below logs it and leaves mInitParams as
            // it was.
            mInitParams = gson.fromJson(json, InitParamsModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback to an empty model so getInitParams never returns null, even after a parse
        // failure.
        if (mInitParams == null) {
            mInitParams = new InitParamsModel();
        }
        return json;
    }

    /**
     * The version is wrapped in InitParams and then BaseParams as the request body; the result
     * arrives asynchronously through the two callbacks.
     */
    private void initParams(final int version) {
        InitParams initParams = new InitParams(version);
        BaseParams<InitParams> baseParams = new BaseParams<>(initParams);

        // Built only once, since the instance is a singleton.
        if (mParamsApis == null) {
            mParamsApis = BaseRetrofitClient.getInstance().create(IParamsApis.class);
        }
        mParamsApis.getInitParams(baseParams)
                .compose(RxUtil.<InitParamsModel>handleResult())
                .subscribe(new Action1<InitParamsModel>() {
                    @Override
                    public void call(InitParamsModel initParamsModel) {
                        // A version of 0 means there is nothing to store: with 93 cached, a reply
                        // of 0 changes nothing, while a reply of 94 is merged and saved.
                        if (initParamsModel.getVersion() != 0) {
                            saveJson(initParamsModel);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are only logged; the cached parameters stay in use.
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                    }
                });
    }

    /**
     * Merges into the existing model rather than replacing it: version is always copied, strings
     * only when non-empty, lists only when non-null, so an empty list does replace the cached one.
     * For example, a reply with h5_url "" keeps the cached h5_url.
     */
    private void saveJson(InitParamsModel message) {
        //必须参数
        mInitParams.setVersion(message.getVersion());

        //设置可选参数
        String h5_url = message.getH5_url();
        // Each optional field keeps its cached value when the reply leaves it out.
        if (!TextUtils.isEmpty(h5_url)) {
            mInitParams.setH5_url(h5_url);
        }

        String app_h5_url = message.getApp_h5_url();
        if (!TextUtils.isEmpty(app_h5_url)) {
            mInitParams.setApp_h5_url(app_h5_url);
        }

        String app_oss_img_url = message.getApp_oss_img_url();
        if (!TextUtils.isEmpty(app_oss_img_url)) {
            mInitParams.setApp_oss_img_url(app_oss_img_url);
        }

        String app_oss_media_url = message.getApp_oss_media_url();
        if (!TextUtils.isEmpty(app_oss_media_url)) {
            mInitParams.setApp_oss_media_url(app_oss_media_url);
        }

        // A non-null but empty list clears the cached protocols.
        List<InitParamsModel.Protocols> app_support_client_protocols = message.getApp_support_client_protocols();
        if (app_support_client_protocols != null) {
            mInitParams.setApp_support_client_protocols(app_support_client_protocols);
        }

        // These domains are what getHttpDnsDomains later returns from the stored JSON.
        List<String> app_support_httpdns_domains = message.getApp_support_httpdns_domains();
        if (app_support_httpdns_domains != null) {
            mInitParams.setApp_support_httpdns_domains(app_support_httpdns_domains);
        }

        String app_ws_url = message.getApp_ws_url();
        if (!TextUtils.isEmpty(app_ws_url)) {
            mInitParams.setApp_ws_url(app_ws_url);
        }

        List<String> app_check_login_domains = message.getApp_check_login_domains();
        if (app_check_login_domains != null) {
            mInitParams.setApp_check_login_domains(app_check_login_domains);
        }

        String app_aac_convert_to_mp3_url = message.getApp_aac_convert_to_mp3_url();
        if (!TextUtils.isEmpty(app_aac_convert_to_mp3_url)) {
            mInitParams.setApp_aac_convert_to_mp3_url(app_aac_convert_to_mp3_url);
        }

        String app_mp3_convert_to_mp3_url = message.getApp_mp3_convert_to_mp3_url();
        if (!TextUtils.isEmpty(app_mp3_convert_to_mp3_url)) {
            mInitParams.setApp_mp3_convert_to_mp3_url(app_mp3_convert_to_mp3_url);
        }

        // The whole merged model is serialized, so fields the reply left out are written back
        // unchanged.
        Gson gson = new Gson();
        String json = gson.toJson(mInitParams);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reads made afterwards already see the new JSON.
        getACache().edit().putString(KEY_PARAMS_JSON, json).apply();
        // Runs only after the new JSON is stored, so any read of these preferences from here on
        // gets the merged values.
        HttpDnsManager.getInstance().init();
    }

    /**
     * Loads from preferences only, with no network call; after that the same object is returned
     * until saveJson changes it.
     */
    public InitParamsModel getInitParams() {
        if (mInitParams == null) {
            getCache();
        }
        return mInitParams;
    }

    /**
     * Same preference file and key that getLocalJson reads, so the instance and static paths share
     * one stored copy.
     */
    private SharedPreferences getACache() {
        return MyApplication.getInstance().context.getSharedPreferences("initParams", Context.MODE_PRIVATE);
    }

    /**
     * Deletes the stored JSON in two preference files but leaves mInitParams as it is; the next
     * getCache that finds nothing stored writes the built-in default back.
     */
    public void clear() {
        MyApplication.getInstance().context.getSharedPreferences("initParams", Context.MODE_PRIVATE).edit().remove("params_json").apply();
        MyApplication.getInstance().context.getSharedPreferences("testInitParams", Context.MODE_PRIVATE).edit().remove("params_json").apply();
    }

    /**
     * Works without the singleton, from the stored JSON; when no JSON is stored, the JSON cannot
     * be parsed, or the key is missing, the result is an empty list.
     */
    public static List<String> getLoginDomains(Context context) {
        JSONObject jsonObjects = null;
        try {
            jsonObjects = new JSONObject(getLocalJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> domains = new ArrayList<>();

        // Stays null when parsing failed, which skips straight to returning the empty list.
        if (jsonObjects != null) {
            try {
                JSONArray domainAr = jsonObjects.getJSONArray("app_check_login_domains");
                if (domainAr != null) {
                    for (int i = 0; i < domainAr.length(); i++) {
                        domains.add((String) domainAr.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return domains;
    }

    /**
     * Same steps as getLoginDomains, for the "app_support_httpdns_domains" array.
     */
    public static List<String> getHttpDnsDomains(Context context) {
        JSONObject jsonObjects = null;
        try {
            jsonObjects = new JSONObject(getLocalJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> domains = new ArrayList<>();

        if (jsonObjects != null) {
            try {
                JSONArray domainAr = jsonObjects.getJSONArray("app_support_httpdns_domains");
                if (domainAr != null) {
                    for (int i = 0; i < domainAr.length(); i++) {
                        domains.add((String) domainAr.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return domains;
    }

    /**
     * Returns the protocol array as JSON text, since getString turns the array into its string
     * form, or "" when the JSON or the key is missing.
     */
    public static String getClientProtocol(Context context) {
        String result;
        try {
            result = new JSONObject(getLocalJson(context)).getString("app_support_client_protocols");
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns "" when nothing is stored, which makes the JSONObject constructors in the getters
     * throw and fall back.
     */
    private static String getLocalJson(Context context) {
        return context.getSharedPreferences("initParams", Context.MODE_PRIVATE).getString(KEY_PARAMS_JSON, "");
    }

}
