/*
 * Posts a topic management request through OkHttpUtils to UriConfig.topicMg, using the token, live
 * id, topic id and type from a MessageBean. A string reply is parsed with Gson into a BaseModel
 * and handed to the success callback. A transport failure becomes a numeric error code.
 */
package com.zenvalor.live.activity.studio;

import com.google.gson.Gson;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.model.BaseModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DeleteLiveRequest {
    public void startDeleteLiveRequest(MessageBean msgBean, final RequestDeleteLiveResultCallback requestDeleteLiveResultCallback) {
        OkHttpUtils.post().url(UriConfig.topicMg)
                .addParams("QLTOKEN", msgBean.getQLTOKEN())
                .addParams("liveId",msgBean.getLiveId())
                .addParams("topicId",msgBean.getTopicId())
                .addParams("type",msgBean.getType())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every exception maps to the fixed code -9; the exception itself is not
                        // forwarded.
                        requestDeleteLiveResultCallback.onResultFail(-9);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Success here means only that a body arrived, so the caller must check
                        // the server's result inside BaseModel.
                        BaseModel baseModel = gson.fromJson(response, BaseModel.class);
                        requestDeleteLiveResultCallback.onResultSuccess(baseModel);
                    }
                });
    }

    public interface RequestDeleteLiveResultCallback {
        void onResultSuccess(BaseModel baseModel);

        void onResultFail(int errorCode);
    }
}
