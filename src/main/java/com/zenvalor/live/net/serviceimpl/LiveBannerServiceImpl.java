package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.BannerListParams;
import com.zenvalor.live.net.data.BannerSortParams;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.IdParam;
import com.zenvalor.live.net.request.ILiveBannerApis;
import com.zenvalor.live.util.RxUtil;

import d.c_2;

import java.util.List;

public class LiveBannerServiceImpl {

    ILiveBannerApis mILiveBannerApis;

    public LiveBannerServiceImpl() {
        mILiveBannerApis = BaseRetrofitClient.getInstance().create(ILiveBannerApis.class);
    }

    /**
     * The whole banner model is the request body.
     */
    public c_2<LogModel> saveBannerItem(NewLiveHomeBannerModel banner) {
        return mILiveBannerApis.saveBanner(new BaseParams<>(banner))
                .a(RxUtil.handleResult());
    }

    /**
     * Deletes by banner id alone; no live id is sent.
     */
    public c_2<LogModel> deleteBannerItem(String id) {
        return mILiveBannerApis.deleteLiveBannerListItem(new BaseParams<>(new IdParam(id)))
                .a(RxUtil.handleResult());
    }

    /**
     * sortIds are sent in list order together with the live id, so the caller's list order is the
     * order saved.
     */
    public c_2<LogModel> changeSort(String liveId, List<String> sortIds) {
        return mILiveBannerApis.changeBannerListSort(new BaseParams<>(new BannerSortParams(liveId, sortIds)))
                .a(RxUtil.handleResult());
    }

    public c_2<NewLiveHomeBannerListModel> getBannerList(String liveId) {
        return mILiveBannerApis.getLiveBannerList(new BaseParams<>(new BannerListParams(liveId)))
                .a(RxUtil.handleResult());
    }

}
