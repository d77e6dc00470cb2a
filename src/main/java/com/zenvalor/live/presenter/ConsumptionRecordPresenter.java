/*
 * Loads a user's consumption records page by page and shows them grouped by month in a
 * ConsumptionRecordAdapter. All loaded records are kept in records. After each page the whole list
 * is regrouped into header and record rows and copied into groupedRecords, the list handed to the
 * adapter at construction, followed by notifyDataSetChanged. Paging state lives in page, which a
 * failed load-more rolls back.
 */
package com.zenvalor.live.presenter;

import android.content.Context;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.record.ConsumptionRecordModel;
import com.zenvalor.live.model.record.RecordGenericityModel;
import com.zenvalor.live.net.apiserviceimpl.BuyApisImpl;
import com.zenvalor.live.presenter.view.RefreshView;
import com.zenvalor.live.ui.adapter.mine.ConsumptionRecordAdapter;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsumptionRecordPresenter extends BasePresenter<RefreshView> {
    /**
     * Record type strings; they are not read in this class.
     */
    public static String TYPE_CHANNEL = "channel";
    public static String TYPE_TOPIC = "topic";
    public static String TYPE_BOOK = "book";
    public static String TYPE_VIP = "vip";
    public static String TYPE_DOC="doc";
    public static String TYPE_GIFT_TOPIC="gift-topic";
    public static String TYPE_GIFT_CHANNEL="gift-channel";
    private int page = 1;

    BuyApisImpl buyApi = new BuyApisImpl();

    /**
     * Every record loaded so far across pages; cleared on refresh.
     */
    private List<ConsumptionRecordModel> records = new ArrayList<>();
    /**
     * Header and record rows built by groupByMonth; refilled in place, never replaced, so the list
     * object given to the adapter is the one that changes.
     */
    private List<RecordGenericityModel> groupedRecords = new ArrayList<>();
    ConsumptionRecordAdapter adapter;

    public ConsumptionRecordPresenter(Context context) {
        adapter = new ConsumptionRecordAdapter(groupedRecords, context);
    }

    public ConsumptionRecordAdapter getAdapter() {
        return adapter;
    }

    /**
     * 加载订单记录
     *
     * @param isRefresh 是否要刷新
     */
    public void loadRecords(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            // Load-more advances page before the request, and onFailure undoes it, e.g. a failed
            // page 4 leaves page at 3.
            page++;
        }
        addSubscribe(buyApi.getConsumptionRecord(page)
                .subscribe(new ResultSubscriber<List<ConsumptionRecordModel>>() {
                    @Override
                    public void onSuccess(List<ConsumptionRecordModel> result) {
                        handleRecords(result);
                    }

                    public void handleRecords(List<ConsumptionRecordModel> list) {
                        mViewRef.get().showSuccess();
                        //刷新则清除缓存数据
                        if (isRefresh) {
                            records.clear();
                        }
                        records.addAll(list);
                        // Regroups all records, not just the new page, so a month split across two
                        // pages ends up under one header.
                        List<RecordGenericityModel> tmp = groupByMonth(records);
                        groupedRecords.clear();
                        groupedRecords.addAll(tmp);
                        adapter.notifyDataSetChanged();
                        // A full page is 20 records: 20 reports more, and anything less reports
                        // none.
                        if (list.size() == 20) {
                            mViewRef.get().getRefreshView().setHasMore(true);
                        } else {
                            mViewRef.get().getRefreshView().setHasMore(false);
                        }
                        // An empty page hides the progress indicator and switches the refresh view
                        // to its empty state; getRefreshView must return a SuperRecyclerView for
                        // this cast to succeed.
                        if (list.size() == 0) {
                            mViewRef.get().getRefreshView().hideProgress();
                            ((SuperRecyclerView) mViewRef.get().getRefreshView()).setIsShowEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (!isRefresh) {
                            page--;
                        }
                        mViewRef.get().showError(e.getMessage());
                    }
                }));
    }

    /**
     * 按月来分组明细
     *
     * @param list 原始放到简单record list
     * @return 按month分组的genericity list
     */
    private List<RecordGenericityModel> groupByMonth(List<ConsumptionRecordModel> list) {
        //分组结果
        Map<String, List<ConsumptionRecordModel>> result = new LinkedHashMap<>();
        // Groups by the year-month key of createTime. LinkedHashMap keeps months in the order
        // first seen, and a record joins its month's group wherever it appears, e.g. Jan, Feb, Jan
        // gives Jan with two records, then Feb.
        for (int i = 0; i < list.size(); i++) {
            ConsumptionRecordModel record = list.get(i);
            String key = DateUtil.stampToDate(record.getCreateTime(), "yyyy年MM月");
            if (!result.containsKey(key)) {
                List<ConsumptionRecordModel> subList = new ArrayList<>();
                subList.add(record);
                result.put(key, subList);
            } else {
                result.get(key).add(record);
            }
        }
        //生成集合
        List<RecordGenericityModel> all = new ArrayList<>();
        for (String key : result.keySet()) {
            // Each month emits a header row of type 0 followed by one type-1 row per record, e.g.
            // [Jan header, r1, r3, Feb header, r2].
            RecordGenericityModel m1 = new RecordGenericityModel(key, 0);
            all.add(m1);
            List<ConsumptionRecordModel> sub = result.get(key);
            for (ConsumptionRecordModel tmp : sub) {
                RecordGenericityModel m2 = new RecordGenericityModel(tmp, 1);
                all.add(m2);
            }
        }
        return all;
    }
}
