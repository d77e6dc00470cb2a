/*
 * Shows a paged list of audiobook subjects. Each request asks for one page of five subjects, and
 * setData flattens the response into one mixed list: a String section title followed by that
 * subject's ListenBookBean rows, which the adapter renders. onInit binds the views, creates the
 * API and adapter, then loads page 1, and scrolling to the end appends the next page. Each book's
 * playing flag follows MinimalModeManager: it is set while rows are added and re-synced in
 * onResume and onFinish. The share button uses the share data from the latest successful response.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePlayerActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareNewsHelper;
import com.zenvalor.live.model.BaseShareBean;
import com.zenvalor.live.model.listenbook.ListenBookBean;
import com.zenvalor.live.model.listenbook.ListenBookListBean;
import com.zenvalor.live.model.listenbook.ListenBookListItemBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IlistenBookApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByPageParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.ListenBookListAdapter;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书列表
 */

public class ListenBookListActivity extends BasePlayerActivity implements View.OnClickListener {


    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    @BindView(R.id.fail_ui)
    View fail_ui;

    private IlistenBookApis apis;
    private ListenBookListAdapter adapter;
    /**
     * Raw list shared with the adapter by reference; it holds String titles and ListenBookBean
     * rows in display order, so every reader must check the element type before casting.
     */
    private List list = new ArrayList();
    /**
     * 1-based index of the last requested page; a full reload resets it to 1.
     */
    private int page;
    /**
     * Number of subjects asked for per request, not number of rows; one subject can add a title
     * and many book rows.
     */
    private int pagesize = 5;
    /**
     * Stays null until a request succeeds, so a share tap does nothing before then.
     */
    private BaseShareBean shareBean;


    /**
     * Starts the screen with no extras; all content comes from the network.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ListenBookListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initView();
        initData(true);
    }

    private void initView() {
        apis = BaseRetrofitClient.getInstance().create(IlistenBookApis.class);
        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);

        // The adapter keeps this same list instance, so setData only mutates it and a notify is
        // enough to refresh.
        adapter = new ListenBookListAdapter(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //设置不可刷新
        recyclerView.setRefreshEnable(false);

        // Load-more hook: each call fetches the following page and appends it to the list.
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int dx, int dy, int lastPosition) {
                initData(false);
            }
        });

    }

    /**
     * isClear true reloads from page 1 and replaces the list; false appends the next page.
     * Example: after pages 1 and 2 have loaded, page is 2; a load-more sends page 3, and if that
     * fails page drops back to 2, so the next attempt asks for 3 again.
     */
    private void initData(final boolean isClear) {
        if (isClear) {
            page = 1;
        } else {
            // The page moves forward before the request is sent and steps back if that request
            // fails.
            page++;
        }
        ListByPageParams params = new ListByPageParams(page, pagesize);

        addSubscribe(apis.getBookSubjectList(new BaseParams<>
                (params)).compose(RxUtil.<ListenBookListBean>handleResult())
                .subscribe(new ResultSubscriber<ListenBookListBean>() {
                    @Override
                    public void onSuccess(ListenBookListBean listenBookBean) {
                        // Title and share data are overwritten by every page's response, appended
                        // pages included.
                        mTopBarView.setTitleCenter(listenBookBean.getMainTitle());
                        shareBean = listenBookBean.getShareObj();
                        fail_ui.setVisibility(View.GONE);
                        setData(isClear, listenBookBean);
                        adapter.notifyDataSetChanged();
                        // Only an empty subject list ends paging; a non-empty page keeps load-more
                        // on, even if all its subjects have no books.
                        if (listenBookBean.getBookSubjectList().size() == 0) {
                            recyclerView.setHasMore(false);
                        } else {
                            recyclerView.setHasMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        fail_ui.setVisibility(View.VISIBLE);
                        // Hides the progress indicator so the list does not stay in a loading
                        // state after the failure.
                        recyclerView.hideProgress();
                        if (!isClear) {
                            page--;
                        }
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listen_book_list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fail_ui:
                // Tapping the failure view reloads from page 1, but only while a network is
                // connected; otherwise the tap does nothing.
                if (NetWorkUtil.isNetworkConnected()) {
                    initData(true);
                }
                break;
            //分享
            case R.id.ivShare:
                // Ignored until a successful response has supplied shareBean.
                if (shareBean != null) {
                    QLUtil.collect2BigData("ListenBookListActivity", "list_listenbook_share", 0);
                    // The 1 is passed unchanged as the platform argument of ShareNewsHelper.show.
                    showSharePopupWindow(1, shareBean.getTitle(), shareBean.getPicurl(), shareBean.getContent(), shareBean.getTargetUrl());
                }
                break;
        }
    }

    private void setData(boolean isClear, ListenBookListBean listenBookBean) {

        // Clearing happens only here, on success, so a failed reload leaves the old rows on
        // screen.
        if (isClear) {
            list.clear();
        }
        //循环处理
        for (ListenBookListItemBean listenBookListItemBean : listenBookBean.getBookSubjectList()) {
            List<ListenBookBean> listenBookBeanList = listenBookListItemBean.getBookList();
            //防止数据为空
            int listenBookBeanListlength = listenBookBeanList.size();
            // Subjects with no books are skipped whole, title included, so no empty section header
            // is added.
            if (listenBookBeanListlength > 0) {
                //添加title到列表
                list.add(listenBookListItemBean.getTitle());
                for (int i = 0; i < listenBookBeanListlength; i++) {
                    ListenBookBean listenBookBeanItem = listenBookBeanList.get(i);
                    // A book is marked playing only when its topicId equals the current track's id
                    // and the player is playing; otherwise its flag is left as it arrived.
                    if (null != MinimalModeManager.getInstance().getCurrentPlaySong() && TextUtils.equals(MinimalModeManager.getInstance().getCurrentPlaySong().getId(), listenBookBeanItem.getTopicId()) && MinimalModeManager.getInstance().isPlaying()) {
                        listenBookBeanItem.setPlaying(true);
                    }
                    list.add(listenBookBeanItem);
                }
            }
        }
    }

    private void showSharePopupWindow(int sharePlatform, String shareTitle, String shareImgUrl, String content, String shareLink) {
        ShareNewsHelper shareNewsHelper = new ShareNewsHelper(this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(shareTitle);              //分享标题
        shareInfo.setImageUrl(shareImgUrl); //分享图片链接
        shareInfo.setDescription(content);           //分享描述
        shareInfo.setShareUrl(shareLink);//分享链接
        shareNewsHelper.setShareInfo(shareInfo);
        shareNewsHelper.show(sharePlatform);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mTopBarView.onResume();
        // With no current track nothing is reset here, whereas onFinish clears every flag in that
        // case.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
            String currentTopicId = MinimalModeManager.getInstance().getCurrentPlaySong().getId();
            // Each book's flag is cleared first, so at most the rows matching the current track id
            // end up marked, with the player's live isPlaying value.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ListenBookBean) {
                    ((ListenBookBean) (list.get(i))).setPlaying(false);
                    if (TextUtils.equals(((ListenBookBean) (list.get(i))).getTopicId(), currentTopicId)) {
                        ((ListenBookBean) (list.get(i))).setPlaying(MinimalModeManager.getInstance().isPlaying());
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTopBarView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The top bar is destroyed before the superclass teardown; an Exception from either step
        // is printed and swallowed instead of escaping onDestroy.
        try {
            if (mTopBarView != null) {
                mTopBarView.destroy();
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinish() {
        // Same re-sync as onResume when a track exists; when there is none, every book row is
        // marked not playing.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
            String currentTopicId = MinimalModeManager.getInstance().getCurrentPlaySong().getId();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ListenBookBean) {
                    ((ListenBookBean) (list.get(i))).setPlaying(false);
                    if (TextUtils.equals(((ListenBookBean) (list.get(i))).getTopicId(), currentTopicId)) {
                        ((ListenBookBean) (list.get(i))).setPlaying(MinimalModeManager.getInstance().isPlaying());
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ListenBookBean) {
                    ((ListenBookBean) (list.get(i))).setPlaying(false);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
