/*
 * Asks the server for the latest app version by posting platform=ANDROID, then passes the parsed
 * VersionModel or the error to a CheckUpdateCallBack. Each call gets a new manager from
 * HttpManager, so parameters from one check never carry into the next.
 */
package com.zenvalor.live.manager.version;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.version.VersionModel;

/**
 * 更新相关
 */

public class VersionRequest {

    private static final String PLATFORM_TYPE = "ANDROID";

    public void checkUpdate(final CheckUpdateCallBack callBack) {
        IHttpManager okHttpManager = HttpManager.getIHttpManager();
        okHttpManager.addParams("platform",PLATFORM_TYPE);
        okHttpManager.execute(UriConfig.latestVersion,VersionModel.class,new IHttpCallBack() {
            @Override
            public void onSuccess(Object object, String json) {
                // A success whose object is not a VersionModel, including a null one, reaches
                // neither callback method.
                if(object instanceof VersionModel){
                    VersionModel versionModel = (VersionModel) object;
                    if(callBack!=null) callBack.onSuccess(versionModel);
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // The status code and message from OkHttpManager are passed on unchanged, for
                // example -402 when the server cannot be reached.
                if(callBack!=null) callBack.onError(statusCode,msg);
            }
        });


    }

    /**
     * Typed counterpart of IHttpCallBack that hands the result over as a VersionModel without a
     * cast.
     */
    public interface CheckUpdateCallBack{

        void onSuccess(VersionModel versionModel);

        void onError(int statusCode, String msg);
    }

}
