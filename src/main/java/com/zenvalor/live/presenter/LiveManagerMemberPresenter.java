/*
 * Loads the managers of one live room page by page and deletes a single manager, reporting each
 * result to a ManagerMemberView. Both requests use the ILiveApis service created once in the
 * constructor, and each subscription is passed to addSubscribe. pageIndex is the only state shared
 * between calls. A refresh resets it to 1, and each successful page moves it forward, so the next
 * call without refresh asks for the following page.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.DeleteLiveManagerParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.presenter.view.ManagerMemberView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

public class LiveManagerMemberPresenter extends BasePresenter<ManagerMemberView> {

    /**
     * The 1-based number of the next page to request. It only grows after a successful load, so a
     * failed load leaves it unchanged and the next call asks for the same page.
     */
    private int pageIndex = 1;
    private ILiveApis liveApis;

    public LiveManagerMemberPresenter() {
        liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    public void loadMembers(String id, final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }

        // The page size is fixed at 20. For example, after two successful loads pageIndex is 3, so
        // this request asks for the third page of 20 managers.
        addSubscribe(liveApis.getLiveManagerMember(new BaseParams<>(new ListByLiveParams(id, pageIndex, 20))).compose(RxUtil.<ManagerModel>handleResult()).subscribe(new rx.functions.Action1<ManagerModel>() {
            @Override
            public void call(ManagerModel returnDTO) {
                onMembersLoaded(returnDTO);
            }

            public void onMembersLoaded(ManagerModel content) {
                pageIndex++;
                // The refresh flag of this call is passed on unchanged together with the loaded
                // page.
                mViewRef.get().onGetMemberSuccess(content, refresh);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onMemberError(throwable);
            }

            public void onMemberError(Throwable e) {
                // An ApiException message is shown to the user as it is; any other error is logged
                // and replaced by a fixed text.
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    LogUtil.e("", e.getMessage());
                    mViewRef.get().showError("获取数据失败");
                }
            }
        }));
    }

    public void deleteMember(String liveId, String memberId, final int position) {
        addSubscribe(liveApis.tryDeleteManagerMember(new BaseParams<>(new DeleteLiveManagerParams(liveId, memberId))).compose(RxUtil.handleResult()).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object obj) {
                // position is the caller's own index and is only echoed back. The presenter keeps
                // no list, so it never checks this value.
                mViewRef.get().onDeleteMemberSuccess(position);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDeleteError(throwable);
            }

            public void onDeleteError(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    LogUtil.e("", e.getMessage());
                    mViewRef.get().showError("删除失败");
                }
            }
        }));
    }
}
