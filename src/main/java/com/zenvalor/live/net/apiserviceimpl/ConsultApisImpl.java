/*
 * Sends a user consultation, made of a title and content, through an IConsultApis service. The
 * service is created the first time a consultation is sent.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IConsultApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ConsultParams;
import com.zenvalor.live.util.RxUtil;

public class ConsultApisImpl {
    private IConsultApis mIConsultApis;

    public Observable<BaseModel> sendConsult(String userId, String title, String content) {
        // The service is built on the first send and reused by later sends from the same instance.
        if (mIConsultApis == null) {
            mIConsultApis = BaseRetrofitClient.getInstance().create(IConsultApis.class);
        }

        // ConsultParams takes content first, then userId, then title, which differs from the order
        // of this method's parameters.
        BaseParams params = new BaseParams<>(new ConsultParams(content, userId, title));
        return mIConsultApis.sendConsult(params)
                .compose(RxUtil.<BaseModel>handleResult());
    }
}
