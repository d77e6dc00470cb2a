package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.ConsultParams;
import com.zenvalor.live.net.request.IConsultApis;
import com.zenvalor.live.util.RxUtil;

import d.c_2;

public class ConsultServiceImpl {

    private IConsultApis mIConsultApis;

    public c_2<BaseModel> sendConsult(String opinion, String content, String data) {
        // Created on the first send rather than in a constructor; later calls reuse it.
        if (mIConsultApis == null) {
            mIConsultApis = BaseRetrofitClient.getInstance().create(IConsultApis.class);
        }
        // The constructor order is data, opinion, content, not the argument order of this method.
        ConsultParams consultParams = new ConsultParams(data, opinion, content);
        return mIConsultApis.sendConsult(new BaseParams<>(consultParams))
                .a(RxUtil.handleResult());
    }
}
