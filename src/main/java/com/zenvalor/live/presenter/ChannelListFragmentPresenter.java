/*
 * Loads a paged list of channels for a tag and deletes channels, reporting to ChannelListView. The
 * constructor registers the presenter on EventBus. Its subscriber methods reload the first page
 * when a Placeholder event arrives or string events such as "channel_move" or
 * "channel_delete_success" arrive. deleteChannel posts "channel_delete_success" itself, so a
 * successful delete also triggers a reload through topicEvent. pageIndex is shared across
 * loadChannelList calls and tracks the last page requested.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.event.Placeholder;
import com.zenvalor.live.event.TitleHolder;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelListForTagIdParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.presenter.view.ChannelListView;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.functions.Action1;

public class ChannelListFragmentPresenter extends BasePresenter<ChannelListView> {

    /**
     * Page last requested by loadChannelList; starts at 1.
     */
    private int pageIndex = 1;

    private IChannelApis channelApis;

    public ChannelListFragmentPresenter() {
        channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        // Registering here means events are received from construction onward; the handlers run on
        // the main thread.
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteChannelEvent(Placeholder event) {
        // Any Placeholder event reloads from the first page.
        mViewRef.get().onLoad(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteChannelEvent(TitleHolder event) {
        // Passes the event's title to the view.
        mViewRef.get().onDeleteChannelEvent(event.getTitle());
    }

    /**
     * Each of the five listed strings reloads from page 1, and any other string is ignored. The
     * view reference is checked first, so events arriving without an attached view do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String event) {
        if (mViewRef.get() != null) {
            switch (event) {
                case "create_topic_success":
                    mViewRef.get().onLoad(false);
                    break;
                case "topic_end":
                    mViewRef.get().onLoad(false);
                    break;
                case "login_success":
                    mViewRef.get().onLoad(false);
                    break;
                case "channel_move":
                    mViewRef.get().onLoad(false);
                    break;
                case "channel_delete_success":
                    mViewRef.get().onLoad(false);
                    break;

            }
        }
    }

    /**
     * 获取系列课列表
     */
    public void loadChannelList(
            Action0 doOnSubscribe,
            Action0 doOnTerminate,
            String tagId, long liveId,
            final boolean refresh) {

        // A next-page load advances the page and drops both hooks, so the caller's start and end
        // actions are not passed to showWaitingTransformer; only a first-page load uses them.
        if (refresh) {
            pageIndex++;
            doOnTerminate = null;
            doOnSubscribe = null;
        } else {
            pageIndex = 1;
        }

        // Ten channels per page; tagId and liveId pick the list.
        ChannelListForTagIdParams params = new ChannelListForTagIdParams(tagId, pageIndex, 10, liveId);
        BaseParams baseParams = new BaseParams<>(params);
        addSubscribe(channelApis.channelList(baseParams)
                .compose(RxUtil.<ChannelInitModel>handleResult())
                .compose(showWaitingTransformer(doOnSubscribe, doOnTerminate))
                .subscribe(new ResultSubscriber<ChannelInitModel>() {
                    @Override
                    public void onSuccess(ChannelInitModel channelInitModel) {

                        mViewRef.get().onChannelListSuccess(channelInitModel, refresh);

                        // An empty page stops further loading; e.g. if page 4 comes back empty,
                        // hasMore becomes false.
                        if (channelInitModel.getChannelList().size() == 0) {
                            mViewRef.get().getRecyclerView().setHasMore(false);
                        } else {
                            mViewRef.get().getRecyclerView().setHasMore(true);
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // A failed next-page load steps the page back, so a retry asks for it
                        // again.
                        if (refresh) {
                            pageIndex--;
                        }
                        mViewRef.get().onChannelListFail(refresh);
                    }
                }));
    }

    /**
     * 删除系列课
     */
    public void deleteChannel(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(channelApis.deleteChannel(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Posted before the view is told; topicEvent in this presenter receives it and
                // reloads page 1.
                EventBus.getDefault().post("channel_delete_success");
                mViewRef.get().onDeleteChannelSuccess();
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // An ApiException with a non-empty message shows that message. An empty message,
                // or any other error, shows the fixed delete-failed text, and non-API errors are
                // also logged.
                if (throwable instanceof ApiException) {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        mViewRef.get().showError(throwable.getMessage());
                    } else {
                        mViewRef.get().showError("删除系列课失败");
                    }
                } else {
                    mViewRef.get().showError("删除系列课失败");
                    com.orhanobut.logger.Logger.e(throwable.getMessage());
                }
            }
        }));
    }

}
