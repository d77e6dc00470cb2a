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
import com.zenvalor.live.net.data.AlreadyBuyParams;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.MyBuyParams;
import com.zenvalor.live.net.request.IMyBuyListApis;
import com.zenvalor.live.net.request.IPurchaseApis;
import com.zenvalor.live.util.RxUtil;

import d.c.f;
import d.c_2;

import io.realm.bf;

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
     * One page counter shared by all five record methods below, starting at 1. Moving to another
     * record type without isRefresh=true continues from the previous list's page, so pass true on
     * the first load of each list.
     */
    private int mPage = 1;

    public BuyServiceImpl() {
        mMyBuyListApis = BaseRetrofitClient.getInstance().create(IMyBuyListApis.class);
        mIPurchaseApis = BaseRetrofitClient.getInstance().create(IPurchaseApis.class);
    }

    /**
     * isRefresh=true restarts at page 1. Otherwise the request uses the current mPage, which only
     * advances inside the callback below; if that callback never runs, the next call asks for the
     * same page again.
     */
    public c_2<NewTopicBuyRecordModel> topicBuyRecord(boolean isRefresh) {

        if (isRefresh) {
            mPage = 1;
        }

        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .topicBuyRecord(new BaseParams<>(params))
                .a(RxUtil.handleResult())
                .c(new f<NewTopicBuyRecordModel, NewTopicBuyRecordModel>() {
                    @Override
                    public NewTopicBuyRecordModel call(NewTopicBuyRecordModel s) {
                        // Advance once the page is handed on: after pages 1 and 2 have come
                        // through, mPage is 3.
                        mPage++;
                        return s;
                    }

                });
    }

    /**
     * Same paging rules as topicBuyRecord, on the same shared counter.
     */
    public c_2<NewChannelBuyRecordModel> channelBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .channelBuyRecord(new BaseParams<>(params))
                .a(RxUtil.handleResult())
                .c(new f<NewChannelBuyRecordModel, NewChannelBuyRecordModel>() {
                    @Override
                    public NewChannelBuyRecordModel call(NewChannelBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    /**
     * Same paging rules as topicBuyRecord, on the same shared counter.
     */
    public c_2<VIPBuyRecordModel> vipBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .vipBuyRecord(new BaseParams<>(params))
                .a(RxUtil.handleResult())
                .c(new f<VIPBuyRecordModel, VIPBuyRecordModel>() {
                    @Override
                    public VIPBuyRecordModel call(VIPBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    /**
     * Same paging rules as topicBuyRecord, on the same shared counter.
     */
    public c_2<GiftBuyRecordModel> giftBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .giftBuyRecord(new BaseParams<>(params))
                .a(RxUtil.handleResult())
                .c(new f<GiftBuyRecordModel, GiftBuyRecordModel>() {
                    @Override
                    public GiftBuyRecordModel call(GiftBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    /**
     * Same paging rules as topicBuyRecord, on the same shared counter.
     */
    public c_2<FileBuyRecordModel> fileBuyRecord(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        MyBuyParams params = new MyBuyParams(mPage, PAGE_SIZE);
        return mMyBuyListApis
                .fileBuyRecord(new BaseParams<>(params))
                .a(RxUtil.handleResult())
                .c(new f<FileBuyRecordModel, FileBuyRecordModel>() {
                    @Override
                    public FileBuyRecordModel call(FileBuyRecordModel s) {
                        mPage++;
                        return s;
                    }
                });

    }

    /**
     * The caller passes the page and mPage is untouched; only the record list is returned, and the
     * rest of the list model is dropped.
     */
    public c_2<List<ConsumptionRecordModel>> getConsumptionRecord(int page) {
        MyBuyParams pagerParams = new MyBuyParams(page, PAGE_SIZE);
        return mIPurchaseApis.getConsumptionRecord(new BaseParams<>(pagerParams))
                .a(RxUtil.handleResult())
                .c(new f<ConsumptionRecordListModel, List<ConsumptionRecordModel>>() {
                    @Override
                    public List<ConsumptionRecordModel> call(ConsumptionRecordListModel consumptionRecordListModel) {
                        return consumptionRecordListModel.getRecord();
                    }
                });
    }

    /**
     * The caller picks the page size here, unlike the fixed 20 of the record methods.
     */
    public c_2<bf<AlreadyBuyModel>> getAlreadyBuyList(List<String> channelIds, int page, int pageSize) {
        AlreadyBuyParams params = new AlreadyBuyParams(channelIds, page, pageSize);
        return mIPurchaseApis.getAlreadyBuyList(new BaseParams<>(params))
                .a(RxUtil.handleResult())
                .c(new f<AlreadyBuyListModel, bf<AlreadyBuyModel>>() {
                    @Override
                    public bf<AlreadyBuyModel> call(AlreadyBuyListModel alreadyBuyListModel) {
                        return alreadyBuyListModel.getList();
                    }
                });
    }
}
