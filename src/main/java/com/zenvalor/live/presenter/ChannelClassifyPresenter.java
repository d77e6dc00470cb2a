/*
 * Pages through a live room's channel tags and moves a channel to a tag, reporting to
 * ChannelTagView. pageIndex is state shared across calls of loadChannelTags. It advances for a
 * next-page load, resets to 1 otherwise, and steps back when a next-page load fails. A successful
 * move posts the "channel_move" string on the default EventBus, which ChannelListFragmentPresenter
 * handles by reloading its list.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.ChannelTagListModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelClassifyParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.presenter.view.ChannelTagView;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class ChannelClassifyPresenter extends BasePresenter<ChannelTagView> {

    /**
     * Page last requested; starts at 1.
     */
    private int pageIndex = 1;

    private IChannelApis channelApis;

    public ChannelClassifyPresenter(){
        channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    }

    /**
     * With refresh true the page advances, e.g. from 2 to 3; with false it goes back to 1. Each
     * page asks for 20 tags.
     */
    public void loadChannelTags(String liveId, final boolean refresh) {
        if(refresh){
            pageIndex ++;
        }else{
            pageIndex = 1;
        }
        ListByLiveParams params = new ListByLiveParams(liveId, pageIndex, 20);
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(channelApis.getChannelTagList(baseParams).compose(RxUtil.<ChannelInitModel>handleResult()).subscribe(new Action1<ChannelInitModel>() {
            @Override
            public void call(ChannelInitModel channelInitModel) {
                List<ChannelTagListModel> list = channelInitModel.getTagList();
                mViewRef.get().onChannelTagListSuccess(list, refresh);
                // An empty page turns off further loading; a page with any tags, even fewer than
                // 20, keeps it on.
                mViewRef.get().getRecycleView().setHasMore(list.size() != 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Undo the advance so the same page is asked for again next time.
                if (refresh) {
                    pageIndex--;
                }
                mViewRef.get().onChannelTagListFails();
            }
        }));
    }

    public void moveChannelToTag(String liveId, final long tagId) {
        ChannelClassifyParams params = new ChannelClassifyParams(liveId, tagId);
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(channelApis.moveToTag(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
                mViewRef.get().onMoveSuccess();
                // Lets screens listening on the default EventBus, such as
                // ChannelListFragmentPresenter, reload after a move.
                EventBus.getDefault().post("channel_move");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if(throwable instanceof ApiException){
                    mViewRef.get().showError(throwable.getMessage());
                }else{
                    // Non-API failures are shown with a fixed network message rather than the
                    // exception text.
                    mViewRef.get().showError("网络异常，请检查网络");
                }
            }
        }));
    }

}
