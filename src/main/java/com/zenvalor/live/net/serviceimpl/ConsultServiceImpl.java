/*
 * Sends one consult message with an opinion, content and data field through the consult API.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ConsultParams;
import com.zenvalor.live.net.apiservice.IConsultApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

public class ConsultServiceImpl {

    private IConsultApis mIConsultApis;

    public Observable<BaseModel> sendConsult(String opinion, String content, String data) {
        // The API interface is created lazily on the first send, since this class has no
        // constructor that sets it.
        if (mIConsultApis == null) {
            mIConsultApis = BaseRetrofitClient.getInstance().create(IConsultApis.class);
        }
        // The params constructor takes data first, then opinion and content.
        ConsultParams consultParams = new ConsultParams(data, opinion, content);
        return mIConsultApis.sendConsult(new BaseParams<>(consultParams))
                .compose(RxUtil.handleResult());
    }
}
