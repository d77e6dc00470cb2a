/*
 * Client-side calls for managing the live home banners: save one, delete one by id, reorder, and
 * fetch by type. Every method wraps its argument in a BaseParams envelope, calls the single
 * ILiveBannerApis proxy built at construction and composes RxUtil.handleResult. The three write
 * calls all yield a LogModel.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveBannerApis;
import com.zenvalor.live.net.params.BannerListParams;
import com.zenvalor.live.net.params.BannerSortParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.IdParam;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class LiveBannerApisImpl {
    ILiveBannerApis mILiveBannerApis = BaseRetrofitClient.getInstance().create(ILiveBannerApis.class);

    /**
     * 保存BannerItem
     */
    public Observable<LogModel> saveBannerItem(NewLiveHomeBannerModel model) {
        // The banner model itself is the request body, with no separate parameter class.
        BaseParams<NewLiveHomeBannerModel> param = new BaseParams<>(model);
        return mILiveBannerApis.saveBanner(param).compose(RxUtil.<LogModel>handleResult());
    }

    /**
     * 删除LiveBannerListItem
     */
    public Observable<LogModel> deleteBannerItem(String id) {
        IdParam idParam = new IdParam(id);
        BaseParams<IdParam> param = new BaseParams<>(idParam);
        return mILiveBannerApis.deleteLiveBannerListItem(param).compose(RxUtil.<LogModel>handleResult());
    }

    /**
     * 改变Banner排序
     */
    public Observable<LogModel> changeSort(String sortType, List<String> ids) {
        // sortType and the id list travel together in one BannerSortParams, and the order of ids
        // in the list is passed on unchanged.
        BannerSortParams bannerSortParams = new BannerSortParams(sortType, ids);
        BaseParams<BannerSortParams> param = new BaseParams<>(bannerSortParams);
        return mILiveBannerApis.changeBannerListSort(param).compose(RxUtil.<LogModel>handleResult());
    }

    /**
     * 获取BannerList
     */
    public Observable<NewLiveHomeBannerListModel> getBannerList(String type) {
        // type is sent as given inside BannerListParams and is the only value this request
        // carries.
        BannerListParams bannerListParams = new BannerListParams(type);
        BaseParams<BannerListParams> param = new BaseParams<>(bannerListParams);
        return mILiveBannerApis.getLiveBannerList(param).compose(RxUtil.<NewLiveHomeBannerListModel>handleResult());
    }
}
