/*
 * Fetches a single channel's details, taking the channel id and the token together from a
 * ChannelParamsInfo instead of from the current account. The {channelId} placeholder in the URL is
 * replaced, the token is sent as QLTOKEN, and either the parsed JTBChannelSingleInfo or a
 * normalized error code reaches the optional callback.
 */
package com.zenvalor.live.activity.channel;

import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.activity.channel.model.JTBChannelSingleInfo;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

public class ChannelSingleRequest {

    public void startChannelSingleRequest(ChannelParamsInfo channelParamsInfo, final RequestChannelSingleResultCallback callback) {
        String url = UriConfig.channel_single;
        String replaceUrl=url.replace("{channelId}",channelParamsInfo.getChannelId());
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", channelParamsInfo.getToken());
        httpManager.execute(replaceUrl, JTBChannelSingleInfo.class, new IHttpCallBack() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // Only -402 keeps its own code; every other failure is reported as -105, so
                    // callers can single out that one case.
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

                // A null callback is allowed, and the response is then discarded.
                if (callback != null) {
                    callback.onResultSuccess(jtbChannelSingleInfo);
                }
            }
        });

    }

    public interface RequestChannelSingleResultCallback {
        void onResultSuccess(JTBChannelSingleInfo jtbChannelSingleInfo);

        void onResultFail(int code, String msg);

    }
}
