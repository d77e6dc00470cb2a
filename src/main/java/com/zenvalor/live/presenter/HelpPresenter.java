/*
 * Loads the FAQ list for a FaqView and groups the entries by category. The result is kept in two
 * shared fields: categories, the names in display order, and faqsByCategory, each category's
 * entries. The view reads these through the getters after onGetFaqSuccess, so the grouping must
 * finish before that callback runs. Entries in the "用户反馈群" category are held back during grouping
 * and added after all other categories. The API client is created lazily on the first load.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.FaqListModel;
import com.zenvalor.live.model.FaqModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IFaqApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.presenter.view.FaqView;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpPresenter extends BasePresenter<FaqView> {

    /**
     * The getters return these live collections, not copies, so whatever the view holds changes on
     * the next load.
     */
    private List<String> categories = new ArrayList<>();
    Map<String, List<FaqModel>> faqsByCategory = new HashMap<>();
    IFaqApis faqApis;
    /**
     * Holds the "用户反馈群" entry during grouping. Each match overwrites it, so only the last such
     * entry in the list is kept.
     */
    private FaqModel feedbackFaq;

    public void loadFaqs() {
        // Created on first use and then reused by later loads.
        if (faqApis == null) {
            faqApis = BaseRetrofitClient.getInstance().create(IFaqApis.class);
        }
        NoDataParams params = new NoDataParams();
        BaseParams<NoDataParams> baseParams = new BaseParams<>(params);
        addSubscribe(faqApis.getFaqList(baseParams)
                .compose(RxUtil.<FaqListModel>handleResult())
                .subscribe(new ResultSubscriber<FaqListModel>() {

                    @Override
                    public void onSuccess(FaqListModel faqListModel) {
                        onFaqsLoaded(faqListModel);
                    }

                    // Not an override of ResultSubscriber. It regroups first so the getters are
                    // already filled when the view is told of success.
                    public void onFaqsLoaded(FaqListModel model) {
                        groupFaqsByCategory(model.getFaqs());
                        mViewRef.get().onGetFaqSuccess();

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Runs ResultSubscriber's own failure handling before notifying the view.
                        super.onFailure(e);
                        mViewRef.get().onGetFaqFailure();
                    }
                })
        );
    }

    // The feedback group category is always placed last
    private void groupFaqsByCategory(List<FaqModel> list) {
        // All three fields are reset first, so a reload replaces the earlier grouping instead of
        // adding to it.
        faqsByCategory.clear();
        categories.clear();
        feedbackFaq = null;
        // Example: entries A1, B1, F, A2, where F is in "用户反馈群", give categories [A, B, 用户反馈群],
        // with A→[A1, A2], B→[B1] and the feedback category→[F].
        for (int i = 0; i < list.size(); i++) {
            FaqModel model = list.get(i);
            if(TextUtils.equals(model.getCategory(), "用户反馈群")) {
                feedbackFaq = model;
            } else if (faqsByCategory.containsKey(model.getCategory())) {
                List<FaqModel> faqModels = faqsByCategory.get(model.getCategory());
                faqModels.add(model);
                faqsByCategory.put(model.getCategory(), faqModels);
            } else {
                categories.add(model.getCategory());
                List<FaqModel> faqModels = new ArrayList<>();
                faqModels.add(model);
                faqsByCategory.put(model.getCategory(), faqModels);
            }
        }

        if(feedbackFaq != null) {
            if (faqsByCategory.containsKey(feedbackFaq.getCategory())) {
                List<FaqModel> faqModels = faqsByCategory.get(feedbackFaq.getCategory());
                faqModels.add(feedbackFaq);
                faqsByCategory.put(feedbackFaq.getCategory(), faqModels);
            } else {
                categories.add(feedbackFaq.getCategory());
                List<FaqModel> faqModels = new ArrayList<>();
                faqModels.add(feedbackFaq);
                faqsByCategory.put(feedbackFaq.getCategory(), faqModels);
            }
        }
    }

    public List<String> getCategories() {
        return categories;
    }

    public Map<String, List<FaqModel>> getFaqsByCategory() {
        return faqsByCategory;
    }
}
