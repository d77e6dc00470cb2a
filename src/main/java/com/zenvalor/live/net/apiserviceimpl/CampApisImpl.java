package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.CampAnswerListBean;
import com.zenvalor.live.model.CampBean;
import com.zenvalor.live.model.FocusStatusBean;
import com.zenvalor.live.model.HomeworkListBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ICampApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.util.RxUtil;

/**
 * Camp requests. Each call wraps its arguments in one of the small parameter classes below and
 * sends them inside BaseParams.
 */
public class CampApisImpl {
    private ICampApis mCampApis = BaseRetrofitClient.getInstance().create(ICampApis.class);

    public Observable<CampBean> initCamp(String channelId) {
        // CampParams has a private constructor, which this outer class can still call because the
        // class is nested.
        CampParams params = new CampParams(channelId);
        return mCampApis.initCamp(new BaseParams<>(params))
                .compose(RxUtil.<CampBean>handleResult());
    }

    public Observable<Object> checkCampAuth(String channelId) {
        CampParams params = new CampParams(channelId);
        return mCampApis.checkCampAuth(new BaseParams<>(params))
                .compose(RxUtil.<Object>handleResult());
    }

    /**
     * The paging arguments are nested as a PageParams inside AnswerParams rather than sent at the
     * top level. pageNum and pageSize are passed through unchecked.
     */
    public Observable<CampAnswerListBean> getAnswerList(String channelId, String onlyMe, String orderBy, int pageNum, int pageSize) {
        AnswerParams answerParams = new AnswerParams(channelId, onlyMe, orderBy, new PageParams(pageNum, pageSize));
        BaseParams params = new BaseParams<>(answerParams);
        return mCampApis.getChannelAnswerList(params)
                .compose(RxUtil.<CampAnswerListBean>handleResult());
    }

    /**
     * Status comes first and answer id second, the same order LikesParams takes them.
     */
    public Observable<Object> setLikes(String status, String answerId) {
        LikesParams answerParams = new LikesParams(status, answerId);
        BaseParams params = new BaseParams<>(answerParams);
        return mCampApis.setLikes(params)
                .compose(RxUtil.<Object>handleResult());
    }

    public Observable<HomeworkListBean> getHomeWorkList(String topidId) {
        HomeworkListParams params = new HomeworkListParams(topidId);
        BaseParams baseParams = new BaseParams<>(params);
        return mCampApis.getHomeWorkList(baseParams)
                .compose(RxUtil.<HomeworkListBean>handleResult());
    }

    public Observable<FocusStatusBean> focusWechatStatus(String channelId) {
        FocusWechatParams params = new FocusWechatParams(channelId);
        BaseParams baseParams = new BaseParams<>(params);
        return mCampApis.focusWechatStatus(baseParams)
                .compose(RxUtil.<FocusStatusBean>handleResult());
    }

    /**
     * These are inner (non-static) classes, so each instance holds a reference to the enclosing
     * CampApisImpl.
     */
    class CampParams {
        private String channelId;

        private CampParams(String channelId) {
            this.channelId = channelId;
        }
    }

    class HomeworkListParams {
        private String topicId;

        public HomeworkListParams(String topicId) {
            this.topicId = topicId;
        }
    }

    class FocusWechatParams {
        private String type;

        public FocusWechatParams(String status) {
            this.type = status;
        }
    }

    class LikesParams {
        private String status;
        private String answerId;

        public LikesParams(String status, String answerId) {
            this.status = status;
            this.answerId = answerId;
        }
    }

    class AnswerParams {
        private String channelId;
        private String onlyMe;
        private String orderBy;
        private PageParams page;

        public AnswerParams(String channelId, String onlyMe, String orderBy, PageParams page) {
            this.channelId = channelId;
            this.onlyMe = onlyMe;
            this.orderBy = orderBy;
            this.page = page;
        }
    }
}
