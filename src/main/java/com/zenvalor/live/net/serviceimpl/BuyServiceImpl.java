/*
 * Fetches the user's purchase records of five kinds (topic, channel, VIP, gift, file), the
 * consumption record and the already-bought list, each as an RxJava Observable built on Retrofit
 * interfaces. The five record methods share one page counter: a refresh flag resets it to 1, the
 * request is built from its current value, and each emitted response advances it, so repeated
 * non-refresh calls walk forward page by page. The consumption and already-bought queries take the
 * page from the caller and only unwrap the list from the response model.
 */
package com.zenvalor.live.net.serviceimpl;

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
import com.zenvalor.live.net.params.AlreadyBuyParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.MyBuyParams;
import com.zenvalor.live.net.apiservice.IMyBuyListApis;
import com.zenvalor.live.net.apiservice.IPurchaseApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Func1;
import rx.Observable;

import io.realm.RealmList;

import java.util.List;

/**
 * @describe 购买相关的逻辑实现
 */
public class BuyServiceImpl {
    //一页请求的条数
    public static final int PAGE_SIZE = 20;

    private IMyBuyListApis mMyBuyListApis;
    private IPurchaseApis mIPurchaseApis;

    /**
     * Next page for the five record methods, starting at 1. It is shared, so a non-refresh call to
     * one record type continues from wherever the last successful call to any of them left it. For
     * example, after a refreshed topic load (page 1 sent, counter now 2), a non-refresh channel
     * call sends page 2.
     */
    private int mPage = 1;

    public BuyServiceImpl() {
        mMyBuyListApis = BaseRetrofitClient.getInstance().create(IMyBuyListApis.class);
        mIPurchaseApis = BaseRetrofitClient.getInstance().create(IPurchaseApis.class);
    }

    public Observable<NewTopicBuyRecordModel> topicBuyRecord(boolean isRefresh) {

        if (isRefresh) {
            mPage = 1;
        }

        // The page is read when this method is called, not when the Observable is subscribed, so
        // two calls made before the first response arrives both send the same page.
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .topicBuyRecord(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<NewTopicBuyRecordModel, NewTopicBuyRecordModel>() {
                    @Override
                    public NewTopicBuyRecordModel call(NewTopicBuyRecordModel s) {
                        // Runs only when a model is emitted, so an error leaves the counter
                        // unchanged and the next call asks for the same page again.
                        mPage++;
                        return s;
                    }

                });
    }

    /**
     * Same refresh, fetch, then advance pattern as topicBuyRecord, against the channel record
     * endpoint and sharing the same mPage.
     */
    public Observable<NewChannelBuyRecordModel> channelBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .channelBuyRecord(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<NewChannelBuyRecordModel, NewChannelBuyRecordModel>() {
                    @Override
                    public NewChannelBuyRecordModel call(NewChannelBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    public Observable<VIPBuyRecordModel> vipBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .vipBuyRecord(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<VIPBuyRecordModel, VIPBuyRecordModel>() {
                    @Override
                    public VIPBuyRecordModel call(VIPBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    public Observable<GiftBuyRecordModel> giftBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .giftBuyRecord(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<GiftBuyRecordModel, GiftBuyRecordModel>() {
                    @Override
                    public GiftBuyRecordModel call(GiftBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    public Observable<FileBuyRecordModel> fileBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .fileBuyRecord(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<FileBuyRecordModel, FileBuyRecordModel>() {
                    @Override
                    public FileBuyRecordModel call(FileBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    /**
     * Uses the caller's page with this class's page size of 20 and leaves mPage untouched; the
     * emitted value is the record list taken from the wrapper model by getRecord().
     */
    public Observable<List<ConsumptionRecordModel>> getConsumptionRecord(int page) {
        MyBuyParams pagerParams = new MyBuyParams(page, PAGE_SIZE);
        return mIPurchaseApis.getConsumptionRecord(new BaseParams<>(pagerParams))
                .compose(RxUtil.handleResult())
                .map(new Func1<ConsumptionRecordListModel, List<ConsumptionRecordModel>>() {
                    @Override
                    public List<ConsumptionRecordModel> call(ConsumptionRecordListModel consumptionRecordListModel) {
                        return consumptionRecordListModel.getRecord();
                    }
                });
    }

    /**
     * Page size here comes from the caller rather than PAGE_SIZE, the channel ids go into the same
     * params object, and the emitted value is the RealmList from the response model.
     */
    public Observable<RealmList<AlreadyBuyModel>> getAlreadyBuyList(List<String> channelIds, int page, int pageSize) {
        AlreadyBuyParams params = new AlreadyBuyParams(channelIds, page, pageSize);
        return mIPurchaseApis.getAlreadyBuyList(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<AlreadyBuyListModel, RealmList<AlreadyBuyModel>>() {
                    @Override
                    public RealmList<AlreadyBuyModel> call(AlreadyBuyListModel alreadyBuyListModel) {
                        return alreadyBuyListModel.getList();
                    }
                });
    }
}
