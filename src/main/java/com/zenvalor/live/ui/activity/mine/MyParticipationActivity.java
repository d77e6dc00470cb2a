/*
 * Shows the list of topics the user has joined, with a bottom player bar for the topic that is
 * playing now. The presenter owns the adapter and loads pages through refresh and loadMore, while
 * this activity wires up the clicks. Playback state lives in the PlayObserver singleton, which
 * both the bar and the list rows read; its callbacks and PlayGlobalEvent posts from EventBus keep
 * the icons and titles current. A Realm query of unfinished downloads redraws the row that is
 * downloading. Listeners are registered in onCreateViewAfter and init, and are removed in
 * onDestroy.
 */
package com.zenvalor.live.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorLogTrace;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.BehaviorLogType;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.component.audio.PlayObserver;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.ApiSubscriber;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.DownloadPresenter;
import com.zenvalor.live.presenter.MyParticipationPresenter;
import com.zenvalor.live.presenter.iview.IMyParticipationView;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.adapter.mine.MyParticipationAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Description : 参与过的课程列表页
 */
public class MyParticipationActivity extends BaseListActivity<IMyParticipationView, MyParticipationPresenter> implements IMyParticipationView, View.OnClickListener, PlayObserver.OnTopicListUpdateListener {

    /**
     * Header image of the bottom bar. init sets it to the blank icon, and it is replaced by a
     * Glide-loaded logo once a topic is known.
     */
    @BindView(R.id.dvHeader)
    CircleImageView dvHeader;
    /**
     * Topic title in the bottom bar. It is made selected and focused in init and again on each
     * play start.
     */
    @BindView(R.id.tvTopicName)
    TextView tvTopicName;
    /**
     * Play/pause toggle. Its icon becomes the pause image on play start and the play image on
     * pause or stop.
     */
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.rl_play_bottom)
    View rl_play_bottom;
    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;
    /**
     * Both views are looked up in init from the recycler view's empty view, not bound by
     * annotation.
     */
    View emptyView;
    View btn_find;

    /**
     * Download records that have not finished. Their change listener redraws progress rows, and
     * the listener is removed in onDestroy.
     */
    protected RealmResults<DownloadTopicRealmModel> mData;
    /**
     * Application-wide Realm, used for the write transaction after a topic's audio list is
     * fetched.
     */
    Realm realm;

    private RealmChangeListener<RealmResults<DownloadTopicRealmModel>> realmChangeListener = new RealmChangeListener<RealmResults<DownloadTopicRealmModel>>() {
        @Override
        public void onChange(RealmResults<DownloadTopicRealmModel> element) {
            // On any change to the unfinished downloads, only the row of the topic currently
            // downloading is redrawn. When no id is returned (null or empty), nothing is
            // refreshed.
            String downloadingTopicId = DownloadVoiceManager.getInstance().getDownloadingTopicId();
            if (!TextUtils.isEmpty(downloadingTopicId)) {
                mPresenter.getAdapter().notifyItem(downloadingTopicId);
            }
        }
    };

    /**
     * The list adapter is owned by the presenter, so the base list activity and this activity
     * share one instance.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return mPresenter.getAdapter();
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    /**
     * Pull to refresh is passed on to the presenter.
     */
    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, MyParticipationActivity.class));
    }

    @Override
    protected MyParticipationPresenter createPresenter() {
        return new MyParticipationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myparticipation;
    }

    @Override
    @BehaviorLogTrace(type = BehaviorLogType.pv, value = "参与")
    @BehaviorTrace("bottom_play")
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        // realm must be set before any download callback can run, because onSuccess uses it
        // without a null check.
        realm = MyApplication.getRealm();
        // getUnSuccess may return null, so the listener is only attached to a non-null result, and
        // onDestroy checks the same way.
        mData = DownloadVoiceManager.getInstance().getUnSuccess();
        if (mData != null) {
            mData.addChangeListener(realmChangeListener);
        }
        init();
    }

    private void init() {
        // Both registrations are undone in onDestroy; without that, this destroyed activity would
        // still receive events and callbacks.
        EventBus.getDefault().register(this);
        PlayObserver.getInstance().addListener(this);
        dvHeader.setImageResource(R.mipmap.icon_participate_blank);
        initEvent();
        // The empty view is switched off before the first load starts.
        mRecyclerView.setIsShowEmpty(false);
        mPresenter.refresh();
        emptyView = mRecyclerView.getEmptyView();
        // btn_find must exist in the recycler's empty layout, or setOnClickListener on the next
        // line fails with a null reference.
        btn_find = emptyView.findViewById(R.id.btn_find);
        btn_find.setOnClickListener(this);
        tvTopicName.setSelected(true);
        tvTopicName.setFocusable(true);
        tvTopicName.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have changed while this screen was hidden, so the bar is rebuilt from
        // PlayObserver. The icon is only switched to pause when a message model is current;
        // otherwise it keeps its present image.
        if (!TextUtils.isEmpty(PlayObserver.getInstance().getTopicId())) {
            dealBottomView(PlayObserver.getInstance().getCurrentGlobalEvent().getTopicName(), PlayObserver.getInstance().getCurrentGlobalEvent().getImageUrl());
            if (PlayObserver.getInstance().getCurrentMessageModel() != null) {
                ivPlay.setImageResource(R.mipmap.ic_new_pause);
            }
        }
    }

    private void initEvent() {
        ivPlay.setOnClickListener(this);
        rl_play_bottom.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btn_clean).setOnClickListener(this);
        // Row callbacks from the adapter: play, open detail, long-press delete, and download.
        mPresenter.getAdapter().setOnItemClickListener(new MyParticipationAdapter.OnItemClickListener() {
            @Override
            public void onPlay(LiveTopicViews liveTopicViews) {
                dealPlay(liveTopicViews);
            }

            @Override
            public void onItemClick(LiveTopicViews liveTopicViews) {
                // 跳转课程详情
                NewTopicDetailActivity.startThisActivity(MyParticipationActivity.this, liveTopicViews.getId());
            }

            @Override
            public void onItemLongClick(final LiveTopicViews model) {
                // Deletion happens only after the user confirms; cancelling does nothing.
                CommonAffirmDialog.Builder(2)
                        .setContent("确认删除该课程播放记录?")
                        .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                mPresenter.deleteTopic(model);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show(getSupportFragmentManager(), "");
            }

            @Override
            public void onDownload(LiveTopicViews topicViews) {
                onDownloadClick(topicViews);
            }
        });
    }


    /**
     * Calls the presenter's startTopicDownload first, and only when that returns false fetches the
     * topic's audio list. That list is written into Realm as a DownloadTopicRealmModel and then
     * handed to DownloadVoiceService. The subscription is added to mCompositeSubscription so it is
     * tracked along with the activity's other requests.
     */
    @BehaviorTrace("cy_download")
    private void onDownloadClick(final LiveTopicViews liveTopicViews) {
        final String id = liveTopicViews.getId();
        final String liveId = liveTopicViews.getLiveId();

        DownloadPresenter presenter = new DownloadPresenter();
        if (!presenter.startTopicDownload(id, MyParticipationActivity.this)) {
            // A single request is made with PageParams(1, 1000); no further pages are fetched
            // here.
            Subscription subscription = presenter.loadTopicAudios(id, "audio", "0", new PageParams(1, 1000), "after", doOnSubscribe, doOnTerminate).subscribe(new ApiSubscriber<RealmList<DownloadVoiceRealmModel>>() {
                @Override
                public void onSuccess(RealmList<DownloadVoiceRealmModel> models) {
                    realm.beginTransaction();

                    // copyToRealmOrUpdate returns Realm-managed copies. Those copies, not the
                    // fetched objects, go into the managed voice list below.
                    List<DownloadVoiceRealmModel> newModels = realm.copyToRealmOrUpdate(models);

                    DownloadTopicRealmModel dtrm = realm.where(DownloadTopicRealmModel.class)
                            .equalTo("topicId", id)
                            .findFirst();
                    // The topic record is looked up by topicId and created with id as its primary
                    // key only if it does not exist yet, so a repeated download reuses one record.
                    if (dtrm == null) {
                        dtrm = realm.createObject(DownloadTopicRealmModel.class, id);
                    }


                    dtrm.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                    // The voice list and the download count are reset so a repeated download
                    // starts over. For example, 12 fetched items give voiceNum 12 and downloadNum
                    // 0.
                    dtrm.getVoiceList().clear();
                    dtrm.setDownloadNum(0);
                    dtrm.getVoiceList().addAll(newModels);
                    dtrm.setVoiceNum(models.size());
                    dtrm.setLiveId(liveId);
                    dtrm.setTime(System.currentTimeMillis());
                    dtrm.setImgUrl(liveTopicViews.getEntityView().getLogo());
                    dtrm.setName(liveTopicViews.getTopic());
                    dtrm.setVoiceDirectory(Utils.getVoiceDirectory(id));

                    // The transaction is committed before the service starts, so the service
                    // receives a record that has already been written.
                    realm.commitTransaction();

                    DownloadVoiceService.startDownloadTopicVoice(MyParticipationActivity.this, dtrm, realm);

                    ToastUtil.shortShow("已加入下载队列");
                    mPresenter.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // API errors show their own message. Any other failure shows a generic network
                    // toast and is reported. Both paths redraw the list so the row leaves its
                    // in-progress state.
                    if (e instanceof ApiException) {
                        ToastUtil.shortShow(((ApiException) e).getMessage());
                    } else {
                        ToastUtil.shortShow("下载失败，请检查网络");
                        Utils.sendReport((Exception) e);
                    }
                    mPresenter.getAdapter().notifyDataSetChanged();
                }
            });
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Three cases. With no topic loaded, this topic starts from its saved position. With the same
     * topic, the current message resumes, then the stopped one, then play(null). With a different
     * topic, the current message is stopped, the stop model and playing list are cleared, and the
     * new topic starts from its saved position.
     */
    private void dealPlay(LiveTopicViews liveTopicViews) {
        if (TextUtils.isEmpty(PlayObserver.getInstance().getTopicId())) {
            // The topic's last saved position is stored before play(null) is called.
            PlayObserver.getInstance().setCurrentTime(mPresenter.getLastPositionCreateTime(liveTopicViews.getId()));
            PlayObserver.getInstance().setTopic(liveTopicViews.getId(), liveTopicViews.getLiveId(), liveTopicViews.getTopic(), liveTopicViews.getEntityView().getLogo());
            PlayObserver.getInstance().play(null);
            dealBottomView(liveTopicViews.getTopic(), liveTopicViews.getEntityView().getLogo());
        } else {
            if (PlayObserver.getInstance().getTopicId().equals(liveTopicViews.getId())) {
                if (PlayObserver.getInstance().getCurrentMessageModel() != null) {
                    // The current message is kept as the stop model before play is called on it.
                    PlayObserver.getInstance().setCurrentStopModel(PlayObserver.getInstance().getCurrentMessageModel());
                    PlayObserver.getInstance().play(PlayObserver.getInstance().getCurrentMessageModel());
                } else if (PlayObserver.getInstance().getCurrentStopModel() != null) {
                    PlayObserver.getInstance().play(PlayObserver.getInstance().getCurrentStopModel());
                } else {
                    PlayObserver.getInstance().play(null);
                }
            } else {
                if (PlayObserver.getInstance().getCurrentMessageModel() != null) {
                    PlayObserver.getInstance().stopPlay(PlayObserver.getInstance().getCurrentMessageModel());
                }
                PlayObserver.getInstance().setCurrentStopModel(null);
                // Clearing the list keeps the previous topic's messages out of the new topic's
                // list.
                PlayObserver.getInstance().getPlayingList().clear();
                PlayObserver.getInstance().setCurrentTime(mPresenter.getLastPositionCreateTime(liveTopicViews.getId()));
                PlayObserver.getInstance().setTopic(liveTopicViews.getId(), liveTopicViews.getLiveId(), liveTopicViews.getTopic(), liveTopicViews.getEntityView().getLogo());
                PlayObserver.getInstance().play(null);
                dealBottomView(liveTopicViews.getTopic(), liveTopicViews.getEntityView().getLogo());
            }

        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The scroll position arguments are ignored; the presenter decides what the next page is.
        mPresenter.loadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PlayObserver.getInstance().removeListener(this);
        // Same null guard as at registration, since mData may be null.
        if (mData != null) {
            mData.removeChangeListener(realmChangeListener);
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onPlay(NewTopicMessageModel messageModel) {

    }

    @Override
    public void onPlayStart(NewTopicMessageModel messageModel) {
        PlayObserver.getInstance().getPlayingList().indexOf(messageModel);
        ivPlay.setImageResource(R.mipmap.ic_new_pause);
        // Only the row whose topic id matches the message is redrawn.
        mPresenter.getAdapter().notifyItem(messageModel.getTopicId());
        tvTopicName.setSelected(true);
        tvTopicName.setFocusable(true);
        tvTopicName.requestFocus();
    }

    @Override
    public void onPlayPause(NewTopicMessageModel messageModel) {
        ivPlay.setImageResource(R.mipmap.ic_new_play);
        mPresenter.getAdapter().notifyItem(messageModel.getTopicId());
    }

    @Override
    public void onReStart(NewTopicMessageModel messageModel) {

    }

    @Override
    public void onSeekTo(NewTopicMessageModel messageModel) {

    }

    @Override
    public void onNotifyUpdate() {

    }

    @Override
    public void onStopPlay(NewTopicMessageModel messageModel) {
        ivPlay.setImageResource(R.mipmap.ic_new_play);
        // The whole list is redrawn on stop, unlike pause, which targets one row.
        mPresenter.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPlayError(NewTopicMessageModel messageModel) {

    }

    @Override
    public void onPlayNextPage() {

    }


    @Override
    public void onAddNextPage(List<NewTopicMessageModel> messageModelList) {

    }

    @Override
    public void onIntoTopicDetail() {

    }

    @Override
    public SuperRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onCleanFinish() {
        // Closes the loading dialog that the clear-all confirmation opened.
        hideLoadingDialog();
    }

    /**
     * Runs on the main thread because it touches views. Events with status 0 are ignored.
     * Otherwise the logo loads only for a non-empty URL, but the title is always set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveGlobalMessage(PlayGlobalEvent event) {
        if (event.getStatus() != 0) {
            String imageUrl = event.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(MyParticipationActivity.this).asBitmap().load(Utils.compressOSSImageUrl(imageUrl)).apply(new RequestOptions().placeholder(R.mipmap.icon_participate_blank)).into(dvHeader);
            }
            tvTopicName.setText(event.getTopicName());
            mPresenter.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Used when this screen starts a topic or resumes. The logo URL passes through
     * compressOSSImageUrl, and the whole list is redrawn so the playing row updates.
     */
    private void dealBottomView(String topicName, String logoUrl) {
        tvTopicName.setText(topicName);
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(MyParticipationActivity.this).asBitmap().load(Utils.compressOSSImageUrl(logoUrl)).apply(new RequestOptions().placeholder(R.mipmap.icon_participate_blank)).into(dvHeader);
        }
        mPresenter.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find:
                // Posts the plain string "find_dynamic" on EventBus before closing this screen.
                EventBus.getDefault().post("find_dynamic");
                finish();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.btn_clean:
                // Confirmation happens first; on OK a loading dialog is shown and clearJoinTopics
                // runs. onCleanFinish closes the dialog.
                CommonAffirmDialog.Builder(2)
                        .setTitle("确认清空所有播放记录？")
                        .setContent("（单条记录可长按删除）")
                        .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                showLoadingDialog("正在清空记录");
                                mPresenter.clearJoinTopics();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show(getSupportFragmentManager(), "");
                break;
            case R.id.rl_play_bottom:
                // A tap on the bar opens the topic detail only when a topic is loaded.
                if (!TextUtils.isEmpty(PlayObserver.getInstance().getTopicId())) {
                    NewTopicDetailActivity.startThisActivity(this, PlayObserver.getInstance().getTopicId());
                }

                break;
            case R.id.ivPlay:
                // Same order as the same-topic branch of dealPlay. The difference is the last
                // fallback, which first restores the loaded topic's saved position before
                // play(null).
                if (PlayObserver.getInstance().getCurrentMessageModel() != null) {
                    PlayObserver.getInstance().setCurrentStopModel(PlayObserver.getInstance().getCurrentMessageModel());
                    PlayObserver.getInstance().play(PlayObserver.getInstance().getCurrentMessageModel());
                } else {
                    if (PlayObserver.getInstance().getCurrentStopModel() != null) {
                        PlayObserver.getInstance().play(PlayObserver.getInstance().getCurrentStopModel());
                    } else {
                        PlayObserver.getInstance().setCurrentTime(mPresenter.getLastPositionCreateTime(PlayObserver.getInstance().getTopicId()));
                        PlayObserver.getInstance().play(null);
                    }
                }
                break;
        }
    }


}
