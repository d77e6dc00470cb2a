/*
 * Manages a live room's home banners: listing them, saving one banner, deleting by id and
 * reordering. Each call goes through one Retrofit interface and RxUtil.handleResult().
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BannerListParams;
import com.zenvalor.live.net.params.BannerSortParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.IdParam;
import com.zenvalor.live.net.apiservice.ILiveBannerApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

import java.util.List;

public class LiveBannerServiceImpl {

    ILiveBannerApis mILiveBannerApis;

    public LiveBannerServiceImpl() {
        mILiveBannerApis = BaseRetrofitClient.getInstance().create(ILiveBannerApis.class);
    }

    /**
     * The banner model is sent as the request body directly, without a separate params class.
     */
    public Observable<LogModel> saveBannerItem(NewLiveHomeBannerModel banner) {
        return mILiveBannerApis.saveBanner(new BaseParams<>(banner))
                .compose(RxUtil.handleResult());
    }

    public Observable<LogModel> deleteBannerItem(String id) {
        return mILiveBannerApis.deleteLiveBannerListItem(new BaseParams<>(new IdParam(id)))
                .compose(RxUtil.handleResult());
    }

    /**
     * sortIds go with the live id in one BannerSortParams, so the order of the list is the order
     * sent.
     */
    public Observable<LogModel> changeSort(String liveId, List<String> sortIds) {
        return mILiveBannerApis.changeBannerListSort(new BaseParams<>(new BannerSortParams(liveId, sortIds)))
                .compose(RxUtil.handleResult());
    }

    /**
     * Only the live id is sent, and the whole banner list model is emitted.
     */
    public Observable<NewLiveHomeBannerListModel> getBannerList(String liveId) {
        return mILiveBannerApis.getLiveBannerList(new BaseParams<>(new BannerListParams(liveId)))
                .compose(RxUtil.handleResult());
    }

}
