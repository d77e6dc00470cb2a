/*
 * Builds three profile requests on the shared HTTP manager: save an avatar URL and name, save a
 * topic title for a user, and fetch the selectable titles. Parameters are added to the manager
 * before execute is given the endpoint and the model class the response is parsed into.
 */
package com.zenvalor.live.activity.studio;

import com.zenvalor.live.activity.studio.bean.TitleListModel;
import com.zenvalor.live.activity.studio.bean.UpdateInfoModel;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

import java.util.List;

public class EditInfoRequest {

    public void updateUserInfo(String userName, String headHeadUrl, IHttpCallBack callBack) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("headImgUrl", headHeadUrl);
        httpManager.addParams("name", userName);
        httpManager.execute(UriConfig.updateUserInfo, UpdateInfoModel.class, callBack);
    }

    public void updateTopicTitle(String title, String topicId, String userId, IHttpCallBack callBack) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("title", title);
        httpManager.addParams("topicId", topicId);
        httpManager.addParams("userId", userId);
        httpManager.execute(UriConfig.updateTitle, UpdateInfoModel.class, callBack);
    }

    /**
     * Unwraps the parsed TitleListModel and passes on only its data list. Errors pass on just the
     * message, and the error code is dropped.
     */
    public void getTitleList(final GetTitleListCallback callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.execute(UriConfig.getTitleList, TitleListModel.class, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFailed(errorMsg);
            }

            @Override
            public void onSuccess(Object result, String json) {
                TitleListModel model = (TitleListModel) result;
                callback.onSuccess(model.getData());
            }
        });
    }

    public interface GetTitleListCallback {

        void onFailed(String msg);

        void onSuccess(List<String> data);
    }
}
