/*
 * Loads paged purchase records of five kinds, plus consumption records, already-bought lookups and
 * recommendations, through two Retrofit services. The five record methods share one page counter,
 * mPage. A call with isRefresh set restarts at page 1, and each successful response moves the
 * counter on. So a list is loaded by one refresh call followed by plain calls, one at a time, with
 * no other record method in between. getConsumptionRecord, getAlreadyBuyList and getGuessYouLike
 * keep no state. Each call returns the model type produced by RxUtil.handleResult, sometimes
 * unwrapped further by a map step.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;
import rx.functions.Func1;

import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.buy.AlreadyBuyListModel;
import com.zenvalor.live.model.buy.AlreadyBuyModel;
import com.zenvalor.live.model.buy.FileBuyRecordModel;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.model.buy.VIPBuyRecordModel;
import com.zenvalor.live.model.record.ConsumptionRecordListModel;
import com.zenvalor.live.model.record.ConsumptionRecordModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IMyBuyListApis;
import com.zenvalor.live.net.apiservice.IPurchaseApis;
import com.zenvalor.live.net.params.AlreadyBuyParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.GuessYouLikeParams;
import com.zenvalor.live.net.params.MyBuyParams;
import com.zenvalor.live.util.RxUtil;

import io.realm.RealmList;

import java.util.List;

public class BuyApisImpl {

    /**
     * This is the next page to request for every *BuyRecord method. It starts at 1 and is only
     * changed inside those methods.
     */
    private int mPage = 1;
    public static final int PAGE_SIZE = 20;



    public Observable<NewTopicBuyRecordModel> topicBuyRecord(boolean isRefresh) {
        // A refresh restarts paging. Without it, the request continues from whatever page the last
        // successful record call left.
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams buyParams = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis.topicBuyRecord(new BaseParams<>(buyParams))
                .compose(RxUtil.<NewTopicBuyRecordModel>handleResult())
                .map(new Func1<NewTopicBuyRecordModel, NewTopicBuyRecordModel>() {
                    @Override
                    public NewTopicBuyRecordModel call(NewTopicBuyRecordModel newTopicBuyRecordModel) {
                        // The counter only advances here, after handleResult has produced a value.
                        // A failed request leaves mPage unchanged, so the next call asks for the
                        // same page again. For example, refresh asks for page 1 and leaves mPage
                        // at 2, the next call asks for page 2, and if that call fails, the retry
                        // asks for page 2 again.
                        mPage++;
                        return newTopicBuyRecordModel;
                    }
                });
    }

    /**
     * 付费专辑
     * @param isRefresh
     * @return
     */
    public Observable<NewChannelBuyRecordModel> channelBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        // This uses the same counter as topicBuyRecord. After two topic pages, mPage is 3, so
        // calling this without isRefresh asks for page 3.
        MyBuyParams buyParams = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis.channelBuyRecord(new BaseParams<>(buyParams))
                .compose(RxUtil.<NewChannelBuyRecordModel>handleResult()).map(new Func1<NewChannelBuyRecordModel, NewChannelBuyRecordModel>() {
                    @Override
                    public NewChannelBuyRecordModel call(NewChannelBuyRecordModel newChannelBuyRecordModel) {
                        mPage++;
                        return newChannelBuyRecordModel;
                    }
                });
    }

    /**
     * VIP 课程
     * @param isRefresh
     * @return
     */
    public Observable<VIPBuyRecordModel> vipBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        // The paging works like the other record methods. Only the endpoint and the result type
        // differ.
        MyBuyParams buyParams = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis.vipBuyRecord(new BaseParams<>(buyParams))
                .compose(RxUtil.<VIPBuyRecordModel>handleResult()).map(new Func1<VIPBuyRecordModel, VIPBuyRecordModel>() {
                    @Override
                    public VIPBuyRecordModel call(VIPBuyRecordModel vipBuyRecordModel) {
                        mPage++;
                        return vipBuyRecordModel;
                    }
                });
    }

    /**
     * 赠送的课
     * @param isRefresh
     * @return
     */
    public Observable<GiftBuyRecordModel> giftBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        // The request builds the same MyBuyParams(mPage, 20) body as the other record methods.
        MyBuyParams buyParams = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis.giftBuyRecord(new BaseParams<>(buyParams))
                .compose(RxUtil.<GiftBuyRecordModel>handleResult()).map(new Func1<GiftBuyRecordModel, GiftBuyRecordModel>() {
                    @Override
                    public GiftBuyRecordModel call(GiftBuyRecordModel giftBuyRecordModel) {
                        mPage++;
                        return giftBuyRecordModel;
                    }
                });
    }


    public Observable<FileBuyRecordModel> fileBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        // The paging is the same as in topicBuyRecord. Pass isRefresh on the first load.
        MyBuyParams buyParams = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis.fileBuyRecord(new BaseParams<>(buyParams))
                .compose(RxUtil.<FileBuyRecordModel>handleResult()).map(new Func1<FileBuyRecordModel, FileBuyRecordModel>() {
                    @Override
                    public FileBuyRecordModel call(FileBuyRecordModel fileBuyRecordModel) {
                        mPage++;
                        return fileBuyRecordModel;
                    }
                });
    }

    /**
     * 获取消费记录
     *
     * @return
     */
    public Observable<List<ConsumptionRecordModel>> getConsumptionRecord(int page) {
        // The page comes from the caller, and mPage is neither read nor changed, so this can run
        // alongside the record lists.
        MyBuyParams params = new MyBuyParams(page, PAGE_SIZE);
        return mIPurchaseApis.getConsumptionRecord(new BaseParams<>(params))
                .compose(RxUtil.<ConsumptionRecordListModel>handleResult())
                .map(new Func1<ConsumptionRecordListModel, List<ConsumptionRecordModel>>() {
                    @Override
                    public List<ConsumptionRecordModel> call(ConsumptionRecordListModel consumptionRecordListModel) {
                        // The caller receives only the record list from the wrapper model, not the
                        // wrapper itself.
                        return consumptionRecordListModel.getRecord();
                    }
                });
    }


    /**
     * 获取已购列表
     *
     * @return
     */
    public Observable<RealmList<AlreadyBuyModel>> getAlreadyBuyList(List<String> bizData, int objectList, int bizCode) {
        // All three arguments are passed unchanged into AlreadyBuyParams, and the result is
        // unwrapped to the RealmList from getList.
        AlreadyBuyParams params = new AlreadyBuyParams(bizData, objectList, bizCode);
        return mIPurchaseApis.getAlreadyBuyList(new BaseParams<>(params))
                .compose(RxUtil.<AlreadyBuyListModel>handleResult()).map(new Func1<AlreadyBuyListModel, RealmList<AlreadyBuyModel>>() {
                    @Override
                    public RealmList<AlreadyBuyModel> call(AlreadyBuyListModel alreadyBuyListModel) {
                        return alreadyBuyListModel.getList();
                    }
                });
    }

    /**
     * 获取猜你喜欢
     *
     * @return
     */
    public Observable<GuessYouLikeModel> getGuessYouLike(String liveID, String bizCode, String bizData) {
        // There is no paging here. The three strings are sent to the service's getFavoriteCourse
        // endpoint and the whole model is returned.
        GuessYouLikeParams guessYouLikeParams = new GuessYouLikeParams(liveID, bizCode, bizData);
        return mIPurchaseApis.getFavoriteCourse(new BaseParams<>(guessYouLikeParams))
                .compose(RxUtil.<GuessYouLikeModel>handleResult());
    }


    /**
     * These initializers run when the object is constructed, before any method can be called, even
     * though they are declared after the methods.
     */
    private IMyBuyListApis mMyBuyListApis = BaseRetrofitClient.getInstance().create(IMyBuyListApis.class);
    private IPurchaseApis mIPurchaseApis = BaseRetrofitClient.getInstance().create(IPurchaseApis.class);

}
