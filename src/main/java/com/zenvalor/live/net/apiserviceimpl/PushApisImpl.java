/*
 * Fetches push messages one page at a time. getPushList sends the page number with a fixed page
 * size, unwraps the response with RxUtil.handleResult(), and maps the PushMessageListModel to its
 * message list.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;
import rx.functions.Func1;

import com.zenvalor.live.model.PushMessageListModel;
import com.zenvalor.live.model.PushMessageModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PushParams;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class PushApisImpl {

    /**
     * The page size is fixed for every request, so callers choose only the page; for example,
     * currPage 3 sends page 3 with size 20.
     */
    private int PAGESIZE = 20;
    IPushApis mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);

    public Observable<List<PushMessageModel>> getPushList(int currPage) {
        PushParams requestParams = new PushParams(currPage, PAGESIZE);
        BaseParams<PushParams> params = new BaseParams<>(requestParams);

        return mPushApis.getPushList(params)
                .compose(RxUtil.<PushMessageListModel>handleResult())
                .map(new Func1<PushMessageListModel, List<PushMessageModel>>() {
                    @Override
                    public List<PushMessageModel> call(PushMessageListModel o) {
                        return o.getList();
                    }
                });
    }

}
