/*
 * Uploads collected log entries. The ILogApis proxy is created by a field initializer when the
 * service is constructed, and postLogs wraps the given list in LogsParams and then BaseParams.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.LogsParams;
import com.zenvalor.live.net.apiservice.ILogApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

import java.util.List;

/**
 * 日志相关的数据上报接口
 */

public class LogServiceImpl {

    ILogApis logApis = BaseRetrofitClient.getInstance().create(ILogApis.class);


    /**
     * 日志上报
     */
    public Observable<LogModel> postLogs(List<Object> logs) {
        LogsParams params = new LogsParams(logs);
        BaseParams<LogsParams> baseParams = new BaseParams<>(params);
        return logApis.postLog(baseParams).compose(RxUtil.handleResult());
    }

}
