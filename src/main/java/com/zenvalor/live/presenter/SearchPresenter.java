/*
 * Builds the item list for a search screen and handles clicks on its results. Hot search tags are
 * cached in SharedPreferences under "hotSearch". loadHotSearch uses the cache and fetches from
 * IHomePageApis only when it is empty. Either way, populateSearchList rewrites the cache and
 * passes a hot-tag item and a history item to the callback with type 0. Course and live clicks
 * open their URL in WebViewBrowser when ParamsFactory.checkUrl returns false. Hot-tag clicks are
 * posted on EventBus, and clearing the search reports type 1.
 */
package com.zenvalor.live.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.event.MapHolder;
import com.zenvalor.live.model.HotSearchModel;
import com.zenvalor.live.model.SearchListModel;
import com.zenvalor.live.model.SearchMultipleModel;
import com.zenvalor.live.model.SearchTagModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.net.params.SearchParams;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;

import io.realm.Realm;
import rx.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenter extends NewBasePresenter {

    private Activity activity;
    private IHomePageApis homePageApis;
    private Realm realm;
    /**
     * Receives the loaded list (type 0) and the cleared event (type 1). It must be set before
     * loadHotSearch runs, because populateSearchList calls it without a null check.
     */
    public SearchCallback callback;

    public SearchPresenter(Activity mActivity){
        this.activity = mActivity;
        homePageApis = BaseRetrofitClient.getInstance().create(IHomePageApis.class);
        realm = MyApplication.getRealm();
    }

    public void loadHotSearch(final List<SearchTagModel> historyTagList) {
        final List<SearchMultipleModel> data = new ArrayList<>();
        // Once any value is cached under this key, this method no longer asks the network for hot
        // searches.
        String hotSearchJson = SharedPreferenceUtil.getInstance(activity).getString("hotSearch", "");
        if (hotSearchJson.length() == 0) {
            BaseParams baseParams = new BaseParams(new NoDataParams());
            homePageApis
                    .getHotSearch(baseParams)
                    .compose(RxUtil.<HotSearchModel>handleResult())
                    .compose(SearchPresenter.<HotSearchModel>asyAndMainResponseTransformer())
                    .subscribe(new ApiSubscriber<HotSearchModel>() {
                        @Override
                        public void onSuccess(HotSearchModel hotSearchModel) {
                            // A successful response goes through the same list-building path as a
                            // cache hit, so both produce the same items.
                            onHotSearchLoaded(hotSearchModel);
                        }

                        public void onHotSearchLoaded(HotSearchModel hotSearchModel) {
                            populateSearchList(data, hotSearchModel, historyTagList);
                        }

                    });
        } else {
            HotSearchModel hotSearchModel = GsonUtil.getInstance().fromJson(hotSearchJson, HotSearchModel.class);
            populateSearchList(data, hotSearchModel, historyTagList);
        }
    }

    public Observable<SearchListModel>  search(String keyword,String type,int searchType,int pageNumber) {
        // Results are requested 20 per page, with pageNumber selecting the page.
        SearchParams params = new SearchParams(keyword, type, new PageParams(pageNumber,20), searchType);
        BaseParams baseParams = new BaseParams(params);
        return homePageApis.search(baseParams).compose(RxUtil.<SearchListModel>handleResult())
                .compose(SearchPresenter.<SearchListModel>asyAndMainResponseTransformer());
    }


    /**
     * =================================================================================================================
     * Multiple Adapter数据适配
     * =================================================================================================================
     */
    public List<SearchMultipleModel> buildSearchItems() {
        // Returns a header item followed by the hot-tag item. It reads the hotSearch cache
        // directly, so it expects loadHotSearch to have stored tags first.
        final List<SearchMultipleModel> multipleData = new ArrayList<>();
        //头部
        SearchMultipleModel head = new SearchMultipleModel().setSpanSize(12).setItemType(108);
        multipleData.add(head);
        //热门搜索
        String hotSearchJson = SharedPreferenceUtil.getInstance(activity).getString("hotSearch", "");
        HotSearchModel h = GsonUtil.getInstance().fromJson(hotSearchJson, HotSearchModel.class);
        // Uses the same item type and span as the hot-tag item built in populateSearchList.
        SearchMultipleModel title = new SearchMultipleModel().setSpanSize(12).setItemType(103).setHotTagList(h.getDataList());
        multipleData.add(title);
        return multipleData;
    }

    /**
     * =================================================================================================================
     * 搜索监听
     * =================================================================================================================
     */

    public void onHotTagClick(View view, SearchTagModel tagModel) {
        // The tag is sent as a string map with code "post_keyword", wrapped in a MapHolder for
        // EventBus subscribers.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "post_keyword");
        params.put("keyword",     tagModel.getKeyword());
        params.put("url",         tagModel.getUrl());
        params.put("isHot",       tagModel.getStringHot());
      org.greenrobot.eventbus.EventBus.getDefault().post(new MapHolder(params));

    }
    public void onCourseClick(View view, SearchListModel.CourseListBean courseListBean) {
        if (activity == null) {
            return;
        }
        // Only when checkUrl returns false is the URL opened in the in-app browser, passed under
        // the "url" extra.
        if(!ParamsFactory.checkUrl(activity,courseListBean.getUrl())){
            Intent intent = new Intent(activity, WebViewBrowser.class);
            intent.putExtra("url",courseListBean.getUrl());
            activity.startActivity(intent);
        }
    }

    public void onLiveClick(View view, SearchListModel.LiveListBean liveBean) {
        if (activity == null) {
            return;
        }
        // Same URL handling as onCourseClick, applied to a live result.
        if(!ParamsFactory.checkUrl(activity,liveBean.getUrl())){
            Intent intent = new Intent(activity, WebViewBrowser.class);
            intent.putExtra("url",liveBean.getUrl());
            activity.startActivity(intent);
        }
    }

    public void onSearchCleared(View view) {
        if(callback!=null){
            // Type 1 carries neither data nor a map.
            callback.onCallBack(1,null,null);
        }
    }


    /**
     * =================================================================================================================
     * 回调事件
     * =================================================================================================================
     */
    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public interface SearchCallback {
        public void onCallBack(int type, List<SearchMultipleModel> data, HashMap<String, String> map);
    }

    private void populateSearchList(List<SearchMultipleModel> data, HotSearchModel hotSearchModel, List<SearchTagModel> historyTagList) {
        // The cache is rewritten on every call, including cache hits, where the parsed model is
        // serialized again.
        SharedPreferenceUtil.getInstance(activity).setString("hotSearch", GsonUtil.getInstance().toJson(hotSearchModel));
        SearchMultipleModel s = new SearchMultipleModel().setSpanSize(12).setItemType(103).setHotTagList(hotSearchModel.getDataList());
        data.add(s);
        //历史搜索数据填充
        if (historyTagList == null) {
            // A null history becomes an empty list, so the history item always holds a list.
            historyTagList = new ArrayList<>();
        }
        SearchMultipleModel item = new SearchMultipleModel().setSpanSize(12).setItemType(104).setHistoryTagList(historyTagList);
        data.add(item);
        // Both items are appended to the caller's list before it is delivered with type 0.
        callback.onCallBack(0,data,null);
    }


}
