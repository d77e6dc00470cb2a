/*
 * Loads the user's collection list page by page into one shared list. It then asks for "guess you
 * like" recommendations seeded by the first collection of the page just loaded. When the page is
 * empty or the load fails, it asks with empty type and id instead. The presenter owns the
 * collections list, which a refresh clears before adding. The view reads it through
 * getCollections. initialLoad separates a failure before any success, reported as onInitFailure,
 * from later errors.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.CollectListModel;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ICollectApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CollectListParams;
import com.zenvalor.live.net.params.GuessYouLikeParams;
import com.zenvalor.live.presenter.view.GuessLikeView;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 我的收藏Presenter
 */

public class MyCollectPresenter extends BasePresenter<GuessLikeView> {
    private ICollectApis collectApis;
    /**
     * Page of the latest request. It is advanced before sending and rolled back when a load-more
     * fails.
     */
    private int pageNum = 1;
    /**
     * Holds the pages loaded since the last refresh. getCollections returns this same list object,
     * so the view sees later additions.
     */
    private List<CollectListModel.Collection> collections = new ArrayList<>();
    /**
     * Stays true until the first successful response. Until then every failure is reported through
     * onInitFailure rather than showError.
     */
    private boolean initialLoad = true;

    public MyCollectPresenter() {
        collectApis = BaseRetrofitClient.getInstance().create(ICollectApis.class);
    }

    public List<CollectListModel.Collection> getCollections() {
        return collections;
    }


    /**
     * 加载收藏列表
     *
     * @param refresh 是否刷新
     */
    public void loadCollections(final boolean refresh) {
        // The page number changes before the request is sent; a failed load-more sets it back.
        if (refresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Pages hold 20 items. The third parameter is passed as null.
        CollectListParams params = new CollectListParams(pageNum, 20, null);
        BaseParams<CollectListParams> listParams = new BaseParams<>(params);
        addSubscribe(collectApis.collectList(listParams)
                .compose(RxUtil.<CollectListModel>handleResult())
                .subscribe(new ApiSubscriber<CollectListModel>() {
                    @Override
                    public void onSuccess(CollectListModel data) {
                        onCollectListLoaded(data);
                    }

                    private void onCollectListLoaded(CollectListModel data) {
                        if (initialLoad) {
                            initialLoad = false;
                        }
                        List<CollectListModel.Collection> list = data.getCollections();
                        // A null list in the response skips everything below. No view callback
                        // fires and no recommendation is requested.
                        if (list != null) {
                            //初始化数据
                            if (refresh) {
                                collections.clear();
                            }
                            if (list != null) {
                                collections.addAll(list);
                            }
                            if (list.size() == 0) {
                                //加载推荐
                                loadGuessYouLike("", "");
                            } else {
                                // The seed is the first item of this page, not of the whole
                                // accumulated list.
                                CollectListModel.Collection collection = list.get(0);
                                loadGuessYouLike(collection.getType(), collection.getBusinessId());
                            }
                            // A full page means there may be more. For example, 20 items set
                            // hasMore to true and 19 set it to false.
                            mViewRef.get().onSetHasMore(list.size() >= 20);
                            mViewRef.get().onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // This undoes the advance made before sending. For example, a failed
                        // load-more for page 3 puts pageNum back to 2, so the next attempt asks
                        // for page 3 again.
                        if (!refresh) {
                            pageNum--;
                        }
                        if (initialLoad) {
                            mViewRef.get().onInitFailure();
                        } else {
                            // After the first success, API errors show the server message and any
                            // other error shows a network message.
                            if (e instanceof ApiException) {
                                mViewRef.get().showError(e.getMessage());
                            } else {
                                mViewRef.get().showError("网络异常，请检查网络");
                            }
                        }
                        // Recommendations are requested with empty arguments even when the list
                        // fails.
                        loadGuessYouLike("", "");
                    }
                }));
    }


    /**
     * 猜你喜欢
     *
     * @param type       内容来源类型
     * @param businessId 具体Id
     */
    public void loadGuessYouLike(String type, String businessId) {
        // Every call sends a new request, and the result goes straight to onShowGuess without
        // being stored. Failures go to ApiSubscriber's own onFailure, which is not overridden
        // here.
        GuessYouLikeParams guessYouLikeParams = new GuessYouLikeParams(type, businessId, "collect");
        BaseParams<GuessYouLikeParams> params = new BaseParams<GuessYouLikeParams>(guessYouLikeParams);
        addSubscribe(collectApis.getFavoriteCourse(params)
                .compose(RxUtil.<GuessYouLikeModel>handleResult())
                .subscribe(new ApiSubscriber<GuessYouLikeModel>() {
                    @Override
                    public void onSuccess(GuessYouLikeModel data) {
                        onGuessYouLikeLoaded(data);
                    }

                    private void onGuessYouLikeLoaded(GuessYouLikeModel data) {
                        mViewRef.get().onShowGuess(data);
                    }
                }));
    }

}
