/*
 * Runs a compact audio player screen: a scrolling list of header, topic intro and comment parts
 * built by MinimalAdapter, a control bar, and popups for the play list, settings and sharing. The
 * fragment reads the topic id from its arguments and registers with the MinimalModeManager
 * singleton as its playback callback. It then builds the views and starts the presenter, whose
 * topic callback clears the list and refills it with intro parts and then comments. Playback
 * events from the manager drive the control holder and the animated play sign. The mutable
 * mTopicId is shared by next/prev lookups, the list selection, downloads and the popups.
 */
package com.zenvalor.live.ui.fragment.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseDataBindingFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.databinding.FragmentMinimalModeBinding;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.manager.share.ShareTopicInfo;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.play.SimplePlayCommentActivity;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter.MinimalSinglePartDefinition;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter.ViewType;
import com.zenvalor.live.ui.adapter.play.TopicPlayListAdapter;
import com.zenvalor.live.ui.holder.play.MinimalControlViewHolder;
import com.zenvalor.live.ui.listener.RecyclerViewClickListener;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.ViewControlUtil;
import com.zenvalor.live.widget.MinimalSettingPopupWindow;
import com.zenvalor.live.widget.PlayListPopupWindow;
import com.zenvalor.live.widget.PublishCommentDialog;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MinimalFragment extends BaseDataBindingFragment<FragmentMinimalModeBinding> implements View.OnClickListener, IPlayback.Callback, MinimalAdapter.IScrollToPosition {


    /**
     * Bundle key under which startThisFragment stores the topic id and fillArgument reads it back.
     */
    private static final String TOPIC_ID = "topic_id";
    private static final String TAG = "MinimalFragment";

    /**
     * Id of the topic on screen; it starts as the argument value and is replaced in playObject
     * whenever another course from the list is played.
     */
    String mTopicId = "";

    /**
     * Live id handed to the comment screen by gotoCommentDetailActivity.
     */
    private String mLiveId = "";

    /**
     * Puts the topic id into the arguments and commits a replace into the given container, so any
     * fragment already in that container is removed; commit only schedules the transaction, so the
     * returned fragment has no views yet.
     */
    public static MinimalFragment startThisFragment(FragmentManager fragmentManager, int containerViewId, String topicId) {
        MinimalFragment minimalModeFragment = new MinimalFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        minimalModeFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, minimalModeFragment);
        fragmentTransaction.commit();
        return minimalModeFragment;
    }

    MinimalControlViewHolder mMinimalControlViewHolder;
    MinimalModePresenter mMinimalModePresenter;
    /**
     * Stored by the presenter callback; initPlayListPopupWindow reads its second type when it
     * first builds the play list popup.
     */
    private TopicDetailInitBean mTopicDetailInitBean;
    /**
     * Handed to MinimalAdapter at construction; the scroll listener and tabScrollTo search this
     * list by view type to find the intro and comment titles.
     */
    private List<MinimalSinglePartDefinition> mData = new ArrayList<>();
    private TopicPlayListAdapter mTopicPlayListAdapter;
    private String mTitle;
    /**
     * Static, so every instance sees the same value; initControlViewHolder compares it with
     * mTopicId to set isYeda.
     */
    public static String yedaId;
    MinimalModeManager mMinimalModeManager;

    MinimalAdapter mMinimalAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the current topic in the last topic list, or -1 when it is absent; showPopupWindow
     * scrolls the play list only for values of 0 or more.
     */
    private int mScrollToTopicListIndex = -1;
    /**
     * True for 200 ms after a tab click, so the scroll listener leaves tab selection and bar
     * visibility alone while the jump scroll runs.
     */
    private boolean isTabClicked = false;
    /**
     * Downloads not yet finished, watched only between onViewCreated and onDestroyView so the play
     * list can redraw their state.
     */
    protected RealmResults<DownloadTopicRealmModel> mDownloadTopicRealmModels;

    /**
     * Any change in the unfinished downloads redraws the whole play list, but only once its
     * adapter exists.
     */
    private RealmChangeListener<RealmResults<DownloadTopicRealmModel>> realmChangeListener = new RealmChangeListener<RealmResults<DownloadTopicRealmModel>>() {
        @Override
        public void onChange(RealmResults<DownloadTopicRealmModel> element) {
            if (mTopicPlayListAdapter != null) {
                mTopicPlayListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Set by loadData when an intro part is a topic view with style audio or audioGraphic; that
     * hides the comment input and the tabs and skips loading comments.
     */
    private boolean isAudioInteract = false;

    /**
     * Arguments are read first because init and the presenter load use mTopicId; registering
     * before init means manager callbacks can already reach the views built there.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        fillArgument();
        MinimalModeManager.getInstance().register(this);
        init();
    }

    /**
     * Paired with the removal in onDestroyView; a null result simply leaves the play list without
     * live download updates.
     */
    private void initDownloadListener() {
        mDownloadTopicRealmModels = DownloadVoiceManager.getInstance().getUnSuccess();
        if (mDownloadTopicRealmModels != null) {
            mDownloadTopicRealmModels.addChangeListener(realmChangeListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDownloadListener();
    }

    /**
     * Relies on the arguments written by startThisFragment.
     */
    private void fillArgument() {
        Bundle bundle = getArguments();
        mTopicId = bundle.getString(TOPIC_ID);
    }

    /**
     * Detaches the download listener so later changes no longer redraw the play list of a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDownloadTopicRealmModels != null) {
            mDownloadTopicRealmModels.removeChangeListener(realmChangeListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending presenter work is dropped and playback callbacks stop, because the manager
        // outlives this fragment; the presenter leaves the EventBus too.
        mMinimalModePresenter.detachView();
        MinimalModeManager.getInstance().unRegister(this);
    }

    /**
     * Order matters: initView creates the control holder and adapter that the presenter callbacks
     * and initMode both use.
     */
    private void init() {
        initView();
        initPresenter();
        initMode();
    }


    /**
     * Queried by the settings popup each time it needs a value, so it reflects current state
     * rather than a snapshot taken when the popup was built.
     */
    MinimalSettingPopupWindow.MinimalSettingListener mMinimalSettingListener = new MinimalSettingPopupWindow.MinimalSettingListener() {
        @Override
        public boolean isOpenDownload() {
            // The literal comes first, so a null flag reads as closed; only the exact value Y
            // opens downloading.
            return "Y".equals(MinimalModeManager.getInstance().getCurrentPlayModel().getIsDownloadOpen());
        }

        @Override
        public boolean isCollection() {
            return mMinimalModePresenter.isCollected();
        }

        @Override
        public void collection() {
            mMinimalModePresenter.toggleCollection();
        }

        @BehaviorTrace(value = "jijian_download")
        @Override
        public void download() {
            // Uses mTopicId at click time, so after playObject it downloads the newly played
            // topic.
            mMinimalModePresenter.downloadCurrentTopic(mTopicId, activity);
        }

        @Override
        public void intoIntro() {
            getActivity().startActivity(NewIntroduceActivity.newIntent(getActivity(), mTopicId));
        }
    };
    /**
     * Set in initControlViewHolder; passed to the control holder and to the settings popup, where
     * it decides whether the play intro is shown.
     */
    boolean isYeda = false;
    PlayListPopupWindow mPlayListPopupWindow;
    MinimalSettingPopupWindow mMinimalSettingPopupWindow;
    ShareTopicHelper mShareTopicHelper;


    /**
     * Does nothing until the first topic list has built the popup; afterwards it also scrolls the
     * list to the current topic when it was found.
     */
    @QLBehaviorTrac(value = "QL_Android_Click_Introduce_Button_From_Course_Detail")
    final void showPopupWindow() {
        if(mPlayListPopupWindow !=null){
            mPlayListPopupWindow.showPopupWindow();
            if (mScrollToTopicListIndex > -1) {
                mPlayListPopupWindow.scrollToPosition(mScrollToTopicListIndex);
            }
        }
    }

    /**
     * The callback is set before loadTopic2 and refreshDownloadState so that their results reach
     * this view.
     */
    private void initPresenter() {
        mMinimalModePresenter = new MinimalModePresenter(activity);
        mMinimalModePresenter.setCallback(new MinimalModePresenter.ViewCallback() {
            @Override
            public void onGetTopicSuccess(TopicPlayRealmModel model) {
                // Clearing first keeps the previous topic's parts from staying in the list when
                // playObject switches course; loadData then refills intro and comments.
                mMinimalAdapter.clearData();
                mTitle = model.getTopicName();
                mMinimalAdapter.setHeaderContent(model.getBackgroundUrl(), model.getTopicName(), model.getLiveName());
                setTopInfo(model.getBackgroundUrl(), model.getTopicName());
                // The control holder gets whether the style is audio-graphic.
                mMinimalControlViewHolder.dealMinimalModel(LiveTypes.isAudioGraphicType(model.getStyle()));
                loadData();
                if (mMinimalSettingPopupWindow != null) {
                    mMinimalSettingPopupWindow.notifyView();
                }
            }

            @Override
            public void onGetTopicFailed(String message) {

            }

            @Override
            public void onGetTopicListSuccess(List<TopicListRealmModel> list) {
                // The popup is built or refreshed from the list, then the presenter gets the
                // current id and the list to update the navigation state.
                initPlayListPopupWindow(list);
                mMinimalModePresenter.updateNavigationState(mTopicId, list);
            }

            @Override
            public void onGetTopicDetailInitBean(TopicDetailInitBean topicDetailInitBean) {
                // Kept for initPlayListPopupWindow, which reads the second type from it when first
                // building the play list popup.
                mTopicDetailInitBean = topicDetailInitBean;
            }

            @Override
            public void onShowComment() {

            }

            @Override
            public void onPrevSetting(boolean enable) {
                // Enables or disables the previous button as the presenter decides.
                mMinimalControlViewHolder.setPrevEnable(enable);
            }

            @Override
            public void onNextSetting(boolean enable) {
                mMinimalControlViewHolder.setNextEnable(enable);
            }

            @Override
            public void onCollectionCallback(boolean isCollection) {
                // Only an already built settings popup is refreshed; a popup created later asks
                // isCollection itself.
                if (mMinimalSettingPopupWindow != null) {
                    mMinimalSettingPopupWindow.notifyCollection();
                }
            }
        });
        // First load of the topic named in the arguments.
        mMinimalModePresenter.loadTopic2(mTopicId);
        mMinimalModePresenter.refreshDownloadState(mTopicId);
    }

    @QLBehaviorTrac(value = "share")
    private void showSharePopupWindow() {
        if (mShareTopicHelper == null) {
            mShareTopicHelper = new ShareTopicHelper(getActivity());
        }
        ShareTopicInfo mShareTopicEventBean = mMinimalModePresenter.buildShareInfo();
        if (mShareTopicEventBean != null) {
            mShareTopicHelper.setShareTopicInfo(mShareTopicEventBean);
            mShareTopicHelper.showSharePopupWindow();
        }
    }

    /**
     * Only the topic name goes into the top bar; startUiPlay and the pause and play handlers later
     * overwrite this text with playing or paused status.
     */
    private void setTopInfo(String backgroundUrl, String topicName) {
        mViewBinding.topName.setText(topicName);
    }

    /**
     * Builds the two-tab bar (intro, comments) that appears once the list is scrolled past the
     * intro title, keeps the selected tab in step with the scroll and jumps to a section on a tab
     * click.
     */
    private void initTab() {
        mViewBinding.toTop.setOnClickListener(this);
        mViewBinding.tabLayout.setDividerColors(0);
        // ARGB value for opaque red.
        mViewBinding.tabLayout.setSelectedIndicatorColors(0xFFFF0000);
        mViewBinding.tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);
        List<String> items = new ArrayList<>();
        items.add("课程简介");
        items.add("听众评论");
        mViewBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll, used only for logging.
            int mTotalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while a tab click is scrolling, so the click's own selection is not
                // overwritten midway.
                if(!isTabClicked) {
                    mTotalDy = mTotalDy + dy;
                    LogUtil.d("TotalDy",mTotalDy+"");
                    // findFirstVisibleItemPosition counts items that are only partly visible.
                    int firstVisibleCompletelyItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // a missing title counts as lying past the end of the list
                    int introFirstPosition = mData.size();
                    int commentFirstPosition = mData.size();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getViewType() == ViewType.VIEW_TYPE_INTRODUCE_TITLE) {
                            introFirstPosition = i;
                            break;
                        }
                    }
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getViewType() == ViewType.VIEW_TYPE_COMMENT_TITLE) {
                            // One before the comment title; with the +2 below, the comments tab is
                            // chosen once the item just after the title is first visible. Title at
                            // 10 gives 9, so tab 1 when the first visible position is 11 or more.
                            commentFirstPosition = i - 1;
                            break;
                        }
                    }
                    // Example: intro title at 3 shows the tabs, top bar and to-top button once
                    // position 5 is first visible and hides them above that. With no intro title
                    // the threshold is size + 2, which no visible position reaches, so they stay
                    // hidden.
                    if (firstVisibleCompletelyItemPosition >= introFirstPosition + 2) {
                        ViewControlUtil.setViewVisStatus(mViewBinding.tabContainer, View.VISIBLE);
                        ViewControlUtil.setViewVisStatus(mViewBinding.topContent, View.VISIBLE);
                        // Tab 1 when past the comment threshold, tab 0 otherwise; each only
                        // switches if not already selected.
                        if (firstVisibleCompletelyItemPosition >= commentFirstPosition + 2) {
                            if (mViewBinding.tabLayout.getmSelectedPosition() != 1) {
                                mViewBinding.tabLayout.setSelectedItem(1);
                            }
                        } else if (firstVisibleCompletelyItemPosition < commentFirstPosition + 2) {
                            if (mViewBinding.tabLayout.getmSelectedPosition() != 0) {
                                mViewBinding.tabLayout.setSelectedItem(0);
                            }
                        }
                        mViewBinding.toTop.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.toTop.setVisibility(View.GONE);
                        ViewControlUtil.setViewVisStatus(mViewBinding.topContent, View.GONE);
                        ViewControlUtil.setViewVisStatus(mViewBinding.tabContainer, View.GONE);
                    }
                }
            }
        });
        mViewBinding.tabLayout.addItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab view's tag is read as its index, 0 for intro and 1 for comments.
                int position = (int) v.getTag();
                isTabClicked = true;
                tabScrollTo(position);
                mViewBinding.tabLayout.setSelectedItem(position);
                // Clears the flag 200 ms later on the UI thread, letting the scroll listener drive
                // the tabs again.
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        isTabClicked = false;
                    }
                },200);
            }
        });
    }

    /**
     * Finds the section target in mData and scrolls two past it. Intro: the intro title index.
     * Comments: the comment title index plus 4, capped at the last index. With 20 items and the
     * comment title at 12, min(16, 19) = 16, so it scrolls to 18. With no title found the search
     * falls back to the list size.
     */
    private void tabScrollTo(int position) {
        int scrollTo = 0;
        if (position == 0) {
            scrollTo = mData.size();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getViewType() == ViewType.VIEW_TYPE_INTRODUCE_TITLE) {
                    scrollTo = i;
                    break;
                }
            }
        } else if (position == 1) {
            scrollTo = mData.size();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getViewType() == ViewType.VIEW_TYPE_COMMENT_TITLE) {
                    scrollTo = i;
                    break;
                }
            }
            scrollTo = Math.min(scrollTo + 4, mData.size() - 1);
        }
        // The same +2 offset used by the thresholds in the scroll listener.
        layoutManager.scrollToPosition(scrollTo + 2);
    }

    /**
     * Asks the presenter for intro parts; on success they become the adapter's topic intro and
     * decide whether comments are loaded, while on failure comments are loaded anyway.
     */
    private void loadData() {
        addSubscribe(mMinimalModePresenter.initRealm()
                .subscribe(new ResultSubscriber<List<MinimalSinglePartDefinition>>() {
                    @Override
                    public void onSuccess(List<MinimalSinglePartDefinition> details) {
                        mMinimalAdapter.setTopicIntro(details);
                        mMinimalAdapter.notifyDataSetChanged();
                        // Reset before the scan so a topic switch reevaluates the style from
                        // scratch.
                        isAudioInteract = false;
                        // Only topic view parts are examined, and the scan stops at the first
                        // audio or audioGraphic one.
                        for (MinimalAdapter.MinimalSinglePartDefinition mMinimalSinglePartDefinition : details) {
                            if (!(mMinimalSinglePartDefinition.getData() instanceof TopicIntroduceBean.LiveTopicViewBean)) {
                                continue;
                            }
                            TopicIntroduceBean.LiveTopicViewBean bean = (TopicIntroduceBean.LiveTopicViewBean) mMinimalSinglePartDefinition.getData();
                            if (TextUtils.equals(bean.getStyle(), "audio") || TextUtils.equals(bean.getStyle(), "audioGraphic")) {
                                isAudioInteract = true;
                                mViewBinding.etInput.setVisibility(View.GONE);
                                mViewBinding.tabLayout.setVisibility(View.GONE);
                                break;
                            }
                        }

                        // For any other style the input and tabs are shown again, which matters
                        // after switching away from an audio topic.
                        if (!isAudioInteract) {
                            mViewBinding.etInput.setVisibility(View.VISIBLE);
                            mViewBinding.tabLayout.setVisibility(View.VISIBLE);
                            loadCommentData();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        loadCommentData();
                    }
                }));
    }

    /**
     * Loads comments without jumping to them.
     */
    private void loadCommentData() {
        loadCommentData(false);
    }

    @Override
    @QLBehaviorTrac(value = "more_comment")
    public void gotoCommentDetailActivity() {
        SimplePlayCommentActivity.startThis(activity, mLiveId, mTopicId, mTitle);
    }

    @BehaviorTrace("jijian_top")
    @QLBehaviorTrac(value = "jijian_top")
    private void gotoTop() {
        // Jumps to the top; the scroll listener then hides the tab bar, top bar and to-top button.
        mViewBinding.recyclerView.scrollToPosition(0);
    }


    @QLBehaviorTrac(value = "click_comment")
    private void comment() {
        // The dialog gets the presenter for posting; after a comment is published the adapter's
        // comments are cleared and reloaded with a jump to the comment section.
        new PublishCommentDialog(activity, mMinimalModePresenter, new PublishCommentDialog.IRefreshComment() {
            @Override
            public void refreshComment() {
                mMinimalAdapter.clearComment();
                loadCommentData(true);
            }
        }).show(getFragmentManager(), "");
    }


    @QLBehaviorTrac(value = "opear")
    private void showSettingPopupWindow() {
        TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (model != null) {
            if (mMinimalSettingPopupWindow == null) {
                mMinimalSettingPopupWindow = new MinimalSettingPopupWindow(getActivity(), model.getId(), mMinimalSettingListener);
                mMinimalSettingPopupWindow.setShowPlayIntro(isYeda);
            }
            mMinimalSettingPopupWindow.showPopupWindow();
        }
    }

    /**
     * Replaces the adapter's comment parts with the presenter result; failures are only passed to
     * the base subscriber, so the existing list stays as it is.
     */
    final void loadCommentData(final boolean scrollToComment) {
        addSubscribe(mMinimalModePresenter.getCommentParts()
                .subscribe(new ResultSubscriber<List<MinimalSinglePartDefinition>>() {
                    @Override
                    public void onSuccess(List<MinimalSinglePartDefinition> details) {
                        mMinimalAdapter.setCommentData(details);
                        // Runs after setCommentData, so the comment title search in tabScrollTo
                        // reads mData as updated.
                        if(scrollToComment) {
                            tabScrollTo(1);
                        }
                        mMinimalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                }));
    }

    /**
     * The control holder is built before the recycler view because the adapter takes it as an
     * argument; the play sign's drawable is cast, so the layout must give it an AnimationDrawable.
     */
    private void initView() {
        initControlViewHolder();
        initRecyclerView();
        mViewBinding.etInput.setOnClickListener(this);
        initTab();
        mViewBinding.minimalShare.setOnClickListener(this);
        mViewBinding.minimalDrop.setOnClickListener(this);
        mViewBinding.minimalMore.setOnClickListener(this);
        mViewBinding.topCoverPlay.setOnClickListener(this);
        mAnimationDrawable = (AnimationDrawable) mViewBinding.playSign.getDrawable();
    }

    private void initPlayListPopupWindow(List<TopicListRealmModel> topicList) {
        // The scroll index follows the topic now playing. The adapter is built once from the
        // first list. Later calls only refresh it and do not pass in the new list.
        mScrollToTopicListIndex = -1;
        // There is no break, so the last matching index wins when an id repeats.
        for (int i = 0; i < topicList.size(); i++) {
            if (TextUtils.equals(topicList.get(i).getId(), mTopicId)) {
                mScrollToTopicListIndex = i;
            }
        }
        // The adapter is made only from the first list, with the current id selected and its click
        // handlers attached.
        if (mTopicPlayListAdapter == null) {
            mTopicPlayListAdapter = new TopicPlayListAdapter(getActivity(), topicList);
            mTopicPlayListAdapter.setSelectId(mTopicId);
            mTopicPlayListAdapter.setListener(new RecyclerViewClickListener<TopicListRealmModel>() {
                @BehaviorTrace(value = "list_download")
                @Override
                public void onDownloadClick(TopicListRealmModel model) {
                    mMinimalModePresenter.downloadTopic3(model,activity);
                }

                @Override
                public void onItemClick(TopicListRealmModel model) {
                    // Tapping the topic already playing does nothing; any other one is played and
                    // the popup closes.
                    if (!TextUtils.equals(model.getId(), mTopicId)) {
                        playCourse(model);
                        mPlayListPopupWindow.dismiss();
                    }
                }
            });
        }
        // List, channel id and second type are set only when the popup is first built; later calls
        // only redraw the adapter.
        if (mPlayListPopupWindow == null) {
            mPlayListPopupWindow = new PlayListPopupWindow(getActivity());
            mPlayListPopupWindow.setAdapter(mTopicPlayListAdapter);
            mPlayListPopupWindow.setmList(topicList);
            mPlayListPopupWindow.setChannelId(MinimalModeManager.getInstance().getCurrentPlayModel().getChannelId());
            mPlayListPopupWindow.setSecondType(mTopicDetailInitBean.getLiveTopicView().getSecondType());
        }else{
            mTopicPlayListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A null model is ignored and a planned (not yet live) course only shows a toast. Audio styles
     * are played here. Other styles get a toast, and after 3000 ms the app jumps through QLUtil
     * from whatever activity is current by then, doing nothing if there is none.
     */
    final void playCourse(final TopicListRealmModel model) {
        if (model != null) {
            if ("plan".equals(model.getStatus())) {
                ToastUtil.shortShow("该课程尚未开播");
            } else {
                if(LiveTypes.isAudioType(model.getStyle())) {
                    // Stops the current UI progress and countdown before the new topic loads.
                    mMinimalControlViewHolder.resetUiByStop();
                    mMinimalControlViewHolder.deleteCountDown();
                    playObject(model);
                    // The presenter is told of the selection after playObject has switched
                    // mTopicId.
                    mMinimalModePresenter.selectTopic(model.getId());
                }else {
                    ToastUtil.shortShow("下一节是视频课程，3秒后自动切换");
                    MyApplication.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            QLActivity qlActivity = (QLActivity) AppManager.getInstance().currentActivity();
                            if(qlActivity !=null){
                                QLUtil.jump(qlActivity,model.getStyle(),model.getId());
                            }
                        }
                    },3000);
                }
            }
        }
    }

    private void playObject(TopicListRealmModel model) {
        // mTopicId is updated first because loadTopic2, the list selection and the settings popup
        // all use the new id.
        mTopicId = model.getId();
        // Reloading runs onGetTopicSuccess again, which clears and rebuilds the list for the new
        // topic.
        mMinimalModePresenter.loadTopic2(mTopicId);
        if (mTopicPlayListAdapter != null) {
            mTopicPlayListAdapter.setSelectId(mTopicId);
            mTopicPlayListAdapter.notifyDataSetChanged();
        }
        if (mMinimalSettingPopupWindow != null) {
            mMinimalSettingPopupWindow.setTopicId(mTopicId);
        }
    }

    /**
     * When the manager already holds a song, the UI syncs to it. Progress is the song's earlier
     * position plus the manager's progress divided by 1000, so 120 and 30500 give 150 with the
     * fraction dropped. A paused song is shown paused and then resumed. With no song, playLastTime
     * restarts from the saved model.
     */
    private void initMode() {
        mMinimalModeManager = MinimalModeManager.getInstance();
        Song song = MinimalModeManager.getInstance().getCurrentPlaySong();
        if (song != null) {
            startUiPlay();
            int progress = song.getCurrentPositionBefore() + MinimalModeManager.getInstance().getProgress() / 1000;
            mMinimalControlViewHolder.setProgress(progress);
            if (!MinimalModeManager.getInstance().isPlaying()) {
                mMinimalControlViewHolder.pause();
                MinimalModeManager.getInstance().resume();
            }
        } else {
            playLastTime();
        }
    }

    private void initControlViewHolder() {
        // TextUtils.equals also counts two nulls as equal; the flag is only ever set to true, once
        // per instance.
        if (TextUtils.equals(yedaId,mTopicId)){
            isYeda = true;
        }
        mMinimalControlViewHolder = MinimalControlViewHolder.build(getActivity(), null, isYeda);
        mMinimalControlViewHolder.setOnControlListener(new MinimalControlViewHolder.OnControlListener() {
            @BehaviorTrace(value = "jijian_list")
            @Override
            public void showPlayList() {
                // The play list needs a network connection; offline it only shows a toast.
                if(!NetWorkUtil.isNetworkConnected()){
                    ToastUtil.shortShow("网络断开，请检查网络");
                }else{
                    MinimalFragment.this.showPopupWindow();
                }
            }

            @Override
            public void onPlay() {
                // Resumes only when the manager reports a positive duration, meaning audio is
                // loaded; otherwise a toast is shown.
                if (MinimalModeManager.getInstance().getDuration() > 0) {
                    mMinimalControlViewHolder.resume();
                    mMinimalModeManager.resume();
                    mViewBinding.topCoverPlay.setSelected(false);
                    mViewBinding.topName.setText("播放中");
                } else {
                    ToastUtil.show(R.string.no_audio_message);
                }
            }

            @Override
            public void onReplay() {
                // Same duration check as onPlay before restarting from the beginning.
                if (MinimalModeManager.getInstance().getDuration() > 0) {
                    mMinimalModeManager.replay();
                    startUiPlay();
                } else {
                    ToastUtil.show(R.string.no_audio_message);
                }
            }

            @Override
            public void onPause() {
                mMinimalControlViewHolder.pause();
                mMinimalModeManager.pause();
                // A selected cover button marks the paused state; startUiPlay and onPlay clear it.
                mViewBinding.topCoverPlay.setSelected(true);
                mViewBinding.topName.setText("已暂停");
            }

            @Override
            public void onPlayNext() {
                playNext();
            }

            @Override
            public void onPlayPrev() {
                playPrev();
            }

            @Override
            public void onSeekTo(int progress) {
                // The bar moves at once, before the manager seeks; the seek callbacks then handle
                // the loading state.
                mMinimalControlViewHolder.setProgress(progress);
                MinimalModeManager.getInstance().playFromProgress(progress);
            }

            @BehaviorTrace(value = "jijian_xq")
            @Override
            public void onSwitchMode() {
                // Audio topics open MediaDetailActivity and all other styles open
                // NewTopicDetailActivity; nothing happens without a current model.
                TopicPlayRealmModel currentPlayModel = MinimalModeManager.getInstance().getCurrentPlayModel();
                if (currentPlayModel != null) {
                    if ("audio".equals(currentPlayModel.getStyle())) {
                        MediaDetailActivity.startThisActivity(getActivity(), currentPlayModel.getId());
                    } else {
                        NewTopicDetailActivity.startThisActivity(getActivity(), currentPlayModel.getId(), false);
                    }
                }
            }
        });
    }

    /**
     * The neighbour is looked up from mTopicId and passes through the same rules in playCourse.
     */
    final void playNext() {
        playCourse(MinimalModeManager.getInstance().getNext(mTopicId));
    }

    final void playPrev() {
        playCourse(MinimalModeManager.getInstance().getPrev(mTopicId));
    }

    /**
     * Restarts playback from the manager's saved model: an empty id plays from the start,
     * otherwise the saved position is cast to int and used for both the bar and the seek.
     * Exceptions are printed and swallowed so the screen still opens.
     */
    public void playLastTime() {
        mMinimalControlViewHolder.stopLoading();
        try {
            final TopicPlayRealmModel tpm = MinimalModeManager.getInstance().getCurrentPlayModel();
            LogUtil.e("playLastTime model : is Model null " + (tpm == null ? "yes" : "no"));
            if (tpm != null) {
                String topicId = tpm.getId();
                LogUtil.e("playLastTime model : id " + tpm.getId());
                if (TextUtils.isEmpty(topicId)) {
                    mMinimalModeManager.play();
                } else {
                    LogUtil.e("playLastTime model : progress " + tpm.getPosition());
                    mMinimalControlViewHolder.setProgress((int) tpm.getPosition());
                    mMinimalModeManager.playFromProgress((int) tpm.getPosition());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the manager's duration into the control bar, starts it and marks the cover as
     * playing.
     */
    final void startUiPlay() {
        int duration = mMinimalModeManager.getDuration();
        mMinimalControlViewHolder.setDuration(duration);
        mMinimalControlViewHolder.start();
        mViewBinding.topCoverPlay.setSelected(false);
        mViewBinding.topName.setText("播放中");
    }

    private void initRecyclerView() {
        // The adapter holds the control holder and calls srollTo through IScrollToPosition when it
        // needs the list moved.
        mMinimalAdapter = new MinimalAdapter(getActivity(), mMinimalControlViewHolder, mData);
        mMinimalAdapter.setIScrollToPositionListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        mViewBinding.recyclerView.setLayoutManager(layoutManager);
        mViewBinding.recyclerView.setAdapter(mMinimalAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minimal_mode;
    }

    AnimationDrawable mAnimationDrawable;

    /**
     * Records a play event with the current model's id; getCurrentPlayModel is not null-checked
     * here.
     */
    private void writeLog() {
        LogManager.getInstance()
                .setPage("MinimalFragment")
                .setName("QL_Android_Click_Play_Button_From_Course_Detail")
                .setBusinessId(MinimalModeManager.getInstance().getCurrentPlayModel().getId())
                .setBusinessType("")
                .build(1, MyApplication.getInstance().getApplicationContext());
    }

    /**
     * Called when a song is ready: the UI shows playing, the sign animates, the spinner stops and
     * the play event is logged.
     */
    @Override
    public void onPrepare(Song song) {
        startUiPlay();
        mAnimationDrawable.start();
        mMinimalControlViewHolder.stopLoading();
        writeLog();
    }

    @Override
    public void onComplete(Song song) {

    }

    @Override
    public void onError(Song song) {
        // Playback errors reset the control bar to stopped.
        mMinimalControlViewHolder.resetUiByStop();
    }

    @Override
    public void onBufferUpdate(Song song, int percent) {

    }

    @Override
    public void onFinish() {
        playNext();
        mAnimationDrawable.stop();
    }

    @Override
    public void onNonMessage() {
        mAnimationDrawable.stop();
        mMinimalControlViewHolder.deleteCountDown();
        mMinimalControlViewHolder.resetUiByStop();
        mMinimalControlViewHolder.setRightText(0);
    }

    @Override
    public void onMusicResume() {
        mMinimalControlViewHolder.resume();
        mAnimationDrawable.start();
    }

    @Override
    public void onMusicPause() {
        mMinimalControlViewHolder.pause();
        mAnimationDrawable.stop();
    }

    @Override
    public void onSeekPause() {
        mMinimalControlViewHolder.startLoading();
        mMinimalControlViewHolder.pauseCountDown();
    }

    @Override
    public void onSeekResume() {
        mMinimalControlViewHolder.stopLoading();
        mMinimalControlViewHolder.resumesCountDown();
    }

    @Override
    public void onNewMessage() {
        int duration = mMinimalModeManager.getDuration();
        mMinimalControlViewHolder.setDuration(duration);
        mMinimalControlViewHolder.resetTimer();
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onSeekComplete() {
        mMinimalControlViewHolder.stopLoading();
        mMinimalControlViewHolder.resumesCountDown();
    }

    @Override
    public void srollTo(int position) {
        mViewBinding.recyclerView.scrollToPosition(position);
    }

    @Override
    public void onClick(View v) {
        if(!NetWorkUtil.isNetworkConnected()){
            ToastUtil.shortShow("网络断开，请检查网络");
        }else{
            switch (v.getId()) {
                case R.id.etInput:
                    comment();
                    break;
                case R.id.toTop:
                    gotoTop();
                    break;
                case R.id.ivMinimalDrop:
                    getActivity().finish();
                    break;
                case R.id.ivTopCoverPlay:
                    if (mMinimalControlViewHolder != null) {
                        mMinimalControlViewHolder.processPlayClick();
                    }
                    break;
                case R.id.ivMinimalShare:
                    showSharePopupWindow();
                    break;
                case R.id.ivMinimalMore:
                    showSettingPopupWindow();
                    break;
            }
        }
    }
}
