/*
 * Wraps three channel-related HTTP calls. Each one gets an IHttpManager, attaches form parameters
 * and runs execute with a URL and a response class, then casts the parsed object and hands it to a
 * caller-supplied callback. Two of the calls send the logged-in account's token as QLTOKEN, while
 * the image-upload call sends no parameters at all. Results arrive asynchronously through
 * IHttpCallBack and reach the caller only through the nested callback interfaces.
 */
package com.zenvalor.live.activity.channel;

import com.google.gson.Gson;
import com.zenvalor.live.activity.channel.model.ChargeConfigsModel;
import com.zenvalor.live.activity.channel.model.JTBChannelSingleInfo;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.ImageModel;

import java.util.List;

public class ChannelRequest {

    /**
     * Fetches one channel by putting channelId into the {channelId} placeholder of the configured
     * URL. Error codes are normalized: -402 passes through unchanged, and any other code, for
     * example 404 or -500, is reported as -105. callback may be null, in which case the result is
     * dropped.
     */
    public void startChannelSingleRequest(String channelId, final RequestChannelSingleResultCallback callback) {
        String url = UriConfig.channel_single;
        String replaceUrl=url.replace("{channelId}",channelId);
        IHttpManager httpManager = HttpManager.getIHttpManager();
        // Needs a logged-in account, because the token comes from AccountManager rather than from
        // the caller.
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.execute(replaceUrl, JTBChannelSingleInfo.class, new IHttpCallBack() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {

                    if (code == -402){
                        callback.onResultFail(-402,message);
                    }else {
                        callback.onResultFail(-105, message);
                    }

                }
            }

            @Override
            public void onSuccess(Object response, String saveJson) {

                JTBChannelSingleInfo jtbChannelSingleInfo = (JTBChannelSingleInfo) response;

                if (callback != null) {
                    callback.onResultSuccess(jtbChannelSingleInfo);
                }
            }
        });

    }

    /**
     * Submits a channel's fields as form parameters. Unlike the single-channel fetch, a failure
     * passes on only the message, not the error code.
     */
    public void postChannel(String chargeType, String description, String headImage, String id, String liveId, String name, List<ChargeConfigsModel> chargeConfigs, final OnPostCallback callback) {


        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.addParams("chargeType", chargeType);

        httpManager.addParams("description", description);
        httpManager.addParams("headImage", headImage);
        httpManager.addParams("id", id);
        httpManager.addParams("liveId", liveId);
        httpManager.addParams("name", name);
        // The charge configs travel as one parameter holding their Gson JSON text, so a list with
        // one entry becomes a JSON array with one object.
        httpManager.addParams("chargeConfigs", new Gson().toJson(chargeConfigs));
        httpManager.execute(UriConfig.postChannel, PostChannelModel.class, new IHttpCallBack() {
            @Override
            public void onError(int code, String message) {

                callback.onFailed(message);
            }

            @Override
            public void onSuccess(Object response, String saveJson) {

                callback.onSuccess((PostChannelModel) response);

            }
        });

    }

    /**
     * Calls the image-upload endpoint with no token or other parameters and returns the parsed
     * ImageModel.
     */
    public void getOSSID(final OnSSIDCallback callBack) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.execute(UriConfig.imgUpload, ImageModel.class, new IHttpCallBack() {
            @Override
            public void onError(int code, String message) {
                callBack.onFailed(message);
            }

            @Override
            public void onSuccess(Object response, String saveJson) {
                callBack.onSuccess((ImageModel) response);

            }
        });
    }

    public interface RequestChannelSingleResultCallback {
        void onResultSuccess(JTBChannelSingleInfo jtbChannelSingleInfo);

        void onResultFail(int code, String msg);

    }

    public interface OnPostCallback {
        void onSuccess(PostChannelModel postChannelModel);

        void onFailed(String msg);
    }

    public interface OnSSIDCallback {
        void onSuccess(ImageModel imageModel);

        void onFailed(String msg);
    }
}
