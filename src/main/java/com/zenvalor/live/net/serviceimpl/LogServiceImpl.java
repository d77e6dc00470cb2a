package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.LogsParams;
import com.zenvalor.live.net.request.ILogApis;
import com.zenvalor.live.util.RxUtil;

import d.c_2;

import java.util.List;

/**
 * 日志相关的数据上报接口
 */

public class LogServiceImpl {

    /**
     * The client is created when the instance is constructed, through the field initializer.
     */
    ILogApis logApis = BaseRetrofitClient.getInstance().create(ILogApis.class);


    /**
     * 日志上报
     */
    public c_2<LogModel> postLogs(List<Object> logs) {
        // The list is wrapped as it is. Entries are plain Object, so their shape is not checked
        // here.
        LogsParams params = new LogsParams(logs);
        BaseParams<LogsParams> baseParams = new BaseParams<>(params);
        return logApis.postLog(baseParams).a(RxUtil.handleResult());
    }

}
