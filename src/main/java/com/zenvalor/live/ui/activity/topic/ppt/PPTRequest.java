/*
 * Wraps two topic API calls for the slide viewer: loading a topic's slide list and updating one
 * slide's status. Each call builds its params, wraps them in BaseParams, passes the result through
 * RxUtil.handleResult and reports back through a small callback interface, so callers never deal
 * with Rx types.
 */
package com.zenvalor.live.ui.activity.topic.ppt;

import rx.functions.Action1;

import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.model.topiclist.PPTImageBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PptDataParams;
import com.zenvalor.live.net.params.PptListParams;
import com.zenvalor.live.util.RxUtil;

public class PPTRequest {
    /**
     * Retrofit service created once per instance in the constructor; both requests go through it.
     */
    private ITopicApis mTopicApis;

    public PPTRequest() {
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    /**
     * 获取PPT数据
     *
     * @param topicId topicId
     */
    public void getPptData(String topicId , final boolean needToLast , final GetPptDataCallBack callBack) {
        PptListParams params = new PptListParams(topicId , "Y");
        BaseParams baseParams = new BaseParams(params);
        mTopicApis.getPptData(baseParams).compose(RxUtil.<PPTImageBean>handleResult()).subscribe(new Action1<PPTImageBean>() {
            @Override
            public void call(PPTImageBean pptImageBean) {
                // A null callback is allowed, and the result is then dropped.
                if (callBack != null) {
                    callBack.showPptData(pptImageBean, needToLast);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callBack != null) {
                    // No data: the view shows its error page, which asks again when tapped.
                    callBack.showPptData(null, needToLast);
                }
            }
        });
    }

    /**
     * 撤回
     *
     * @param pptDataModel
     */
    public void pptDataRecall(final PPTDataModel pptDataModel, String status, final RecallCallBack callBack) {
        PptDataParams params = new PptDataParams();
        params.setId(pptDataModel.getId());
        params.setStatus(status);
        BaseParams<PptDataParams> baseParams = new BaseParams<>(params);

        mTopicApis.updatePpt(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (null != callBack) {
                    callBack.showPptDataRecall(pptDataModel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

    }

    public interface GetPptDataCallBack {
        void showPptData(PPTImageBean data, boolean needToLast);
    }

    public interface RecallCallBack {
        void showPptDataRecall(PPTDataModel model);
    }
}
