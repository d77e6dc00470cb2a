/*
 * Loads the four data sets of the discovery screen through FindServiceImpl and feeds them to
 * adapters that this presenter owns. The constructor builds the classify and recommend adapters
 * over this presenter's own list fields, so each success callback clears and refills those same
 * list objects and then notifies. Each load subscribes with a ResultCallback. On success it binds
 * the result, and on failure it only turns off the view's refresh indicator. toggleFocus changes a
 * topic's follow flag and fan count locally once the server call succeeds, then refreshes one row
 * of the view's outer adapter.
 */
package com.zenvalor.live.presenter;

import android.content.Context;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.find.BigClassifyModel;
import com.zenvalor.live.model.find.ClassifyModel;
import com.zenvalor.live.model.find.FindTopicModel;
import com.zenvalor.live.model.find.RankListModel;
import com.zenvalor.live.model.find.RecommendListModel;
import com.zenvalor.live.model.find.RecommendModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.serviceimpl.FindServiceImpl;
import com.zenvalor.live.presenter.view.FindView;
import com.zenvalor.live.ui.adapter.ClassifyAdapter;
import com.zenvalor.live.ui.adapter.RankPagerAdapter;
import com.zenvalor.live.ui.adapter.RecommendAdapter;
import com.zenvalor.live.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-主界面
 */
public class FindFragmentPresenter extends BasePresenter<FindView> {

    FindServiceImpl findService = new FindServiceImpl();

    /**
     * Handed to the recommend adapter in the constructor, so it must be refilled in place rather
     * than reassigned.
     */
    List<RecommendModel> recommendList = new ArrayList<>();

    /**
     * Handed to the classify adapter, and also searched by toggleFocus to find the row to refresh.
     */
    List<ClassifyModel> classifyList = new ArrayList<>();

    /**
     * Has no adapter here; callers read it through getPlayingTopicList and the view's own adapter
     * shows it.
     */
    List<PlayingTopicBrifModel> playingTopicList = new ArrayList<>();

    ClassifyAdapter classifyAdapter;

    RecommendAdapter recommendAdapter;

    RankPagerAdapter rankPagerAdapter;

    public FindFragmentPresenter(Context context) {
        classifyAdapter = new ClassifyAdapter(context, classifyList);
        recommendAdapter = new RecommendAdapter(context, recommendList);
        rankPagerAdapter = new RankPagerAdapter(context);
    }

    /**
     * Returns the live list, which loadPlayingTopics clears and refills on each success.
     */
    public List<PlayingTopicBrifModel> getPlayingTopicList() {
        return playingTopicList;
    }

    /**
     * Each call only starts a subscription and returns, and nothing here orders when the four
     * results arrive.
     */
    public void loadAll() {

        // 加载标签列表
        loadTagList();

        // 加载推荐列表
        loadRecommendList();

        // 加载Rank榜列表
        loadRankList();

        //加载正在直播课程信息
        loadPlayingTopics();

    }

    public void loadPlayingTopics(){
        findService.getPlayingData().subscribe(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                bindPlayingTopics((List<PlayingTopicBrifModel>) result);
            }

            public void bindPlayingTopics(List<PlayingTopicBrifModel> result){
                // Clearing and then adding keeps the same list object that getPlayingTopicList
                // handed out.
                playingTopicList.clear();
                playingTopicList.addAll(result);
                mViewRef.get().getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                // The earlier list contents stay as they were; only the refresh state is reset.
                mViewRef.get().setRefresh(false);
            }
        });
    }

    private void loadTagList() {
        findService.getTagList().subscribe(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                bindTagList((BigClassifyModel) result);
            }

            public void bindTagList(BigClassifyModel result) {
                classifyList.clear();
                classifyList.addAll(result.getTagList());
                classifyAdapter.notifyDataSetChanged();
                // Both adapters are notified: the inner one that holds the tags and the view's
                // outer one that hosts it.
                mViewRef.get().getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                mViewRef.get().setRefresh(false);
            }
        });
    }

    private void loadRankList() {
        findService.getRankList().subscribe(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                bindRankList((RankListModel) result);
            }

            public void bindRankList(RankListModel result) {
                // The ranks go to the pager adapter through addList instead of a list owned here,
                // so this presenter does no clearing for them.
                rankPagerAdapter.addList(result.getDataList());
                rankPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                mViewRef.get().setRefresh(false);
            }
        });
    }

    private void loadRecommendList() {
        findService.getRecommendList(4).subscribe(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                bindRecommendList((RecommendListModel) result);
            }

            public void bindRecommendList(RecommendListModel result) {
                recommendList.clear();
                recommendList.addAll(result.getDataList());
                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                mViewRef.get().setRefresh(false);
            }
        });
    }

    public ClassifyAdapter getClassifyAdapter() {
        return classifyAdapter;
    }

    public RecommendAdapter getRecommendAdapter() {
        return recommendAdapter;
    }

    public RankPagerAdapter getRankPagerAdapter() {
        return rankPagerAdapter;
    }

    /**
     * focusState is the state being requested. "N" unfollows and any other value follows, for
     * example fansNum 10 with "N" becomes 9 and isFocus "N".
     */
    public void toggleFocus(String livePlanId, final String focusState, final ClassifyModel classify, final FindTopicModel topic) {
        findService.attentionLive(livePlanId, focusState).subscribe(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

                if (focusState.equals("N")) {
                    topic.setIsFocus("N");
                    topic.setFansNum(topic.getFansNum() - 1);
                } else {
                    topic.setIsFocus("Y");
                    topic.setFansNum(topic.getFansNum() + 1);
                }

                // indexOf matches by equals, and if classify is not in the list it returns -1, so
                // row 2 is notified.
                int notifyPosition = classifyList.indexOf(classify);

                // The row in the outer adapter is the tag index shifted by three, so tag 0
                // refreshes row 3.
                notifyPosition += 3;

                mViewRef.get().getAdapter().notifyItemChanged(notifyPosition);

            }

            @Override
            public void onFailure(Throwable e) {
                // Only ApiException messages reach the user. Other errors are logged with an empty
                // tag, and showError gets null.
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    LogUtil.e("", e.getMessage());
                    mViewRef.get().showError(null);
                }

            }
        });
    }

}
