/*
 * Fetches a paged live list, 20 items per page, and keeps the next page number between calls so
 * that repeated calls page forward. A refresh resets paging to page 1. Each response that parses
 * as a SwitchoverLiveBean advances the page and goes to the callback set through
 * setLiveListCallBack. Errors pass through with their code and message and leave the page
 * unchanged.
 */
package com.zenvalor.live.switchover;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.switchover.SwitchoverLiveBean;

public class SwitchoverLiveRequest {

    private static final String PAGE_SIZE = "20";
    /**
     * Next page to request. It starts at 1, is reset by a refresh, and goes up only after a
     * response parses, so a failed request asks for the same page again next time.
     */
    private int mPage = 1;
    private LiveListCallBack mCallBack;

    public SwitchoverLiveRequest() {

    }

    public void getLiveList(boolean isRefresh) {

        IHttpManager okHttpManager = HttpManager.getIHttpManager();

        if (isRefresh) {
            mPage = 1;
        }

        okHttpManager.addParams("page", String.valueOf(mPage));
        okHttpManager.addParams("pageSize", PAGE_SIZE);
        okHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());

        okHttpManager.execute(UriConfig.live_list, SwitchoverLiveBean.class, new IHttpCallBack() {
            @Override
            public void onError(int code, String msg) {
                if (mCallBack != null) {
                    mCallBack.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(Object t, String jsonStr) {
                // A response of any other type is dropped: the page stays the same and no callback
                // runs.
                if (t instanceof SwitchoverLiveBean) {
                    mPage++;
                    if (mCallBack != null) {
                        SwitchoverLiveRequest.this.mCallBack.onSuccess((SwitchoverLiveBean) t);
                    }
                }
            }

        });

    }

    public void setLiveListCallBack(LiveListCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface LiveListCallBack {

        void onError(int code, String msg);

        void onSuccess(SwitchoverLiveBean bean);

    }
}
