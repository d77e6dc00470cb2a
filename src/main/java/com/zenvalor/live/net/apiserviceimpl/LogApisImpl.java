/*
 * Uploads a batch of log entries: the list is wrapped in LogsParams and then BaseParams, and sent
 * through an ILogApis proxy made when the object is built.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILogApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.LogsParams;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class LogApisImpl {
    ILogApis logApis = BaseRetrofitClient.getInstance().create(ILogApis.class);

    /**
     * 发送日志
     *
     */
    public Observable<LogModel> postLogs(List<Object> params) {
        // The list holds plain Objects and is passed on without any check of its entries.
        BaseParams<LogsParams> param = new BaseParams<>(new LogsParams(params));
        return logApis.postLog(param).compose(RxUtil.<LogModel>handleResult());
    }
}
