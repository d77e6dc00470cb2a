/*
 * Shows the detail page for one video topic: a header row, a chapter list row, a collect toggle, a
 * comment or interactive-mode indicator and a chapter popup. Setup runs in a fixed order:
 * arguments are read, then the presenter, adapter and click handlers are built, then the topic
 * model shared through the VideoSingleModelBus singleton fills the page and requests the chapter
 * list. TopicPresenter reports back through onCallBack with a numeric type, which appends or
 * replaces list rows, opens the popup or flips the collect state. EventBus messages update the
 * comment count or start a share, and playNext walks the chapter list to the following topic.
 */
package com.zenvalor.live.ui.fragment.play;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.databinding.FragmentVideoDetailBinding;
import com.zenvalor.live.base.BaseDataBindingFragment;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.event.ParamHolders;
import com.zenvalor.live.model.media.VideoMultipleModel;
import com.zenvalor.live.model.media.VideoSingleModelBus;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.TopicPresenter;
import com.zenvalor.live.ui.adapter.play.TopicPlayListAdapter;
import com.zenvalor.live.ui.adapter.play.VideoAdapter;
import com.zenvalor.live.ui.listener.RecyclerViewClickListener;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.AudioIntroductDialog;
import com.zenvalor.live.widget.HomeworkListDialog;
import com.zenvalor.live.widget.PlayListPopupWindow;
import com.zenvalor.live.widget.guideView.base.Guide;
import com.zenvalor.live.widget.guideView.base.GuideBuilder;
import com.zenvalor.live.widget.guideView.simple.InviteFreeComponent;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows live in mData, where index 0 is always the header and index 1, once loaded, is the chapter
 * list row. The grid has 12 spans per line, so each row's spanSize decides its width.
 */
public class VideoDetailFragment extends BaseDataBindingFragment<FragmentVideoDetailBinding> implements TopicPresenter.ViewCallback {

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.iv_collect)
    ImageView iv_collect;

    @BindView(R.id.tv_speak)
    TextView tv_speak;

    @BindView(R.id.iv_speak)
    ImageView iv_speak;

    @BindView(R.id.rl_share_free)
    View rl_share_free;


    PlayListPopupWindow mPlayListPopupWindow;

    private String shareKey;
    /**
     * Filled from the "lshareKey" argument, not from an argument named like the field.
     */
    private String iShareKey;


    private List<VideoMultipleModel> mData = new ArrayList<>();
    private VideoAdapter videoAdapter;

    String mTopicId;
    private String style;
    private TopicDetailInitBean mediaInitModel;
    private TopicDetailApisImpl mTopicDetailApisImpl;

    //新的topicList
    private List<ListenTopicModel> topics;
    private HomeworkListDialog homeworkListDialog;
    private String homeworkTopicId;
    private AudioIntroductDialog introductDialog;

    private TopicPlayListAdapter mTopicPlayListAdapter;
    //并处理返回当前播放页时直接定位到当前播放主题
    private int mScrollToTopicListIndex = -1;

    TopicPresenter mPresenter;
    MinimalModePresenter mMinimalModePresenter;
    private Guide guide;

    /**
     * Only "topic_id" and "style" are stored here; the share keys that fillArgument looks for are
     * read only when a caller has put them in the arguments itself.
     */
    public static VideoDetailFragment getInstance(String topicid, String style) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("topic_id", topicid);
        args.putString("style", style);

        videoDetailFragment.setArguments(args);
        return videoDetailFragment;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        // The order matters: initView reads style, which fillArgument sets, and loadData needs the
        // presenter, API object and adapter that initView creates.
        fillArgument();
        initView(view);
        loadData(style);
    }

    /**
     * Can be called again to rebuild the page: it clears mData, so the header and chapter rows are
     * rebuilt rather than appended twice.
     */
    public void loadData(String style) {
        //传递过来singleTopic
        mediaInitModel = VideoSingleModelBus.getInstance().getMediaInitModel();
        mediaInitModel.setShareKey(shareKey);
        mediaInitModel.setiShareKey(iShareKey);
        mTopicId = mediaInitModel.getTopicId();
        mTopicDetailApisImpl.setTopicId(mTopicId);
        mData.clear();
        //加入头部一项
        mData.add(new VideoMultipleModel().setMediaInitModel(mediaInitModel).setMediaTopicModel(mediaInitModel.getLiveTopicView()).setItemType(100).setSpanSize(12));
        notity();

        // The chapter list comes back asynchronously through onCallBack type 1, which appends it
        // as row 1 after this header.
        mPresenter.getTopicList(mediaInitModel.getLiveTopicView(), "0", "after");

        mViewBinding.setTopicDetail(mediaInitModel);
        iv_collect.setImageResource(TextUtils.equals(mediaInitModel.getIsCollected(), "Y") ? R.mipmap.ic_video_collect_on : R.mipmap.ic_video_collect_off);


        // This check replaces the label and icon that initView set, so a style that is neither
        // "video" nor "videoGraphic" shows "评论" at first and then "互动模式" once loaded.
        if (style.equals("videoGraphic")) {

            tv_speak.setText("评论");
            /*讨论量的获取*/
            mCompositeSubscription.add(new FeedPresenter().getFeedCommentWithWaiting(mTopicId, "after", 0L, "videoGraphic", null, null).subscribe(new ResultSubscriber<NetCommentModel>() {
                @Override
                public void onSuccess(NetCommentModel bean) {
                    tv_count.setText(bean.getShowNum());
                    // An empty count string selects the no-comment icon; any text, including "0",
                    // selects the comment icon.
                    iv_speak.setImageResource(bean.getShowNum().length() == 0 ? R.mipmap.ic_video_nocomment : R.mipmap.ic_video_comment);
                }
            }));
        } else {
            tv_count.setText("");
            tv_speak.setText("互动模式");
            iv_speak.setImageResource(R.mipmap.ic_video_class);
        }


        //邀请免费显示
        rl_share_free.setVisibility(mediaInitModel.getLiveTopicView().getInviteFree().isShow() ? View.VISIBLE : View.GONE);

        mMinimalModePresenter = new MinimalModePresenter(activity);
        mMinimalModePresenter.loadTopic2(mTopicId);


        // Keeps the popup's highlighted chapter in step when the page is reloaded for another
        // topic while the adapter already exists.
        if (mTopicPlayListAdapter != null) {
            mTopicPlayListAdapter.setSelectId(mTopicId);
        }


        // The preference defaults to true and is set to false right after, so the guide appears at
        // most once per install, and only for topics where invite-free is shown.
        if (mediaInitModel.getLiveTopicView().getInviteFree().isShow() && SharedPreferenceUtil.getInstance(activity).getBoolean(SharedPreferenceUtil.INVITE_FREE_GUIDE_TOPIC, true)) {
            showGuideView();
            SharedPreferenceUtil.getInstance(activity).setBoolean(SharedPreferenceUtil.INVITE_FREE_GUIDE_TOPIC, false);
        }
    }

    private void showGuideView() {
        // Once a guide has been created, later calls do nothing.
        if (guide != null) {
            return;
        }
        // The target is looked up in the activity's views, not in this fragment's own view.
        final View ll_share_free = getActivity().findViewById(R.id.ll_share_free);
        // 等待布局完成后再显示引导
        ll_share_free.post(new Runnable() {
            @Override
            public void run() {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(ll_share_free).setAlpha(150).setHighTargetPadding(0).setHighTargetGraphStyle(1).setOverlayTarget(false).setOutsideTouchable(false);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                builder.addComponent(new InviteFreeComponent(0, -20, 2, 32, 1));
                guide = builder.createGuide();
                //默认不控制加载位置及大小，下面可不加。用来控制引导页超出屏幕的判断。比如因为引导页的位置，里面有一部分超出屏幕不可见。
                guide.setShouldCheckLocInWindow(true);
                guide.show(activity);
            }
        });
    }

    private void initView(View view) {

        // Registered here and unregistered in onDestroy, so otherEvent receives messages for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);

        mTopicDetailApisImpl = new TopicDetailApisImpl();

        // The presenter shares the fragment's composite subscription and reports results to
        // onCallBack through setCallBack.
        mPresenter = new TopicPresenter(mTopicDetailApisImpl, mCompositeSubscription, new ArrayList<>(), activity);
        mPresenter.setCallBack(this);
        mViewBinding.setVariable(6, mPresenter);

        videoAdapter = new VideoAdapter(mPresenter, mData);


        // Twelve spans per line; each row's width comes from the span lookup installed in notity.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 12));

        recyclerView.setRefreshEnable(false);
        recyclerView.setAdapter(videoAdapter);


        TextView tv_speak = (TextView) view.findViewById(R.id.tv_speak);
        tv_speak.setText(style.equals("video") ? "互动模式" : "评论");

        iv_speak.setImageResource(style.equals("video") ? R.mipmap.ic_video_class : R.mipmap.ic_video_nocomment);

        view.findViewById(R.id.ll_collect)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before loadData has run are ignored. The current collected state
                        // is passed on, and onCallBack types 4 and 5 then set the flag and the
                        // icon.
                        if (mediaInitModel != null) {
                            mPresenter.toggleCollection("Y".equals(mediaInitModel.getIsCollected()), mTopicId);
                        }
                    }
                });

        view.findViewById(R.id.ll_introduce)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(activity, "topic_simple_video_introduction");
                        // The dialog is created on the first click with the topic and channel of
                        // that moment; later clicks show the same instance again.
                        if (introductDialog == null) {
                            introductDialog = AudioIntroductDialog.getInstance(mTopicId, mediaInitModel.getLiveTopicView().getChannelId(), 1);
                            introductDialog.show(getChildFragmentManager(), "");
                        } else {
                            introductDialog.show(getChildFragmentManager(), "");
                        }
                    }
                });

        view.findViewById(R.id.tv_do_homework)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHomeworkDialog(mTopicId);
                    }
                });

    }

    private void showHomeworkDialog(String id) {
        // Reused while the topic stays the same, and created again for a new topic.
        if (homeworkListDialog == null || !TextUtils.equals(homeworkTopicId, id)) {
            homeworkListDialog = HomeworkListDialog.getInstance(id);
            homeworkTopicId = id;
        }
        homeworkListDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Expects arguments to be set, as getInstance does; the share keys stay null when absent.
     */
    private void fillArgument() {
        mTopicId = getArguments().getString("topic_id");
        mediaInitModel = VideoSingleModelBus.getInstance().getMediaInitModel();
        if (getArguments().containsKey("lshareKey")) {
            iShareKey = getArguments().getString("lshareKey");
        }
        if (getArguments().containsKey("shareKey")) {
            shareKey = getArguments().getString("shareKey");
        }
        style = getArguments().getString("style");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    /**
     * Converts chapters one by one and keeps their order; an empty list gives an empty list.
     */
    private List<TopicListRealmModel> translateToRealmList(List<ListenTopicModel> list) {
        List<TopicListRealmModel> realmModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            realmModels.add(MinimalRealmManager.translateTopicListRealmModel(list.get(i)));
        }
        return realmModels;
    }


    @Override
    public void onCallBack(int type, List<VideoMultipleModel> data, HashMap<String, String> map) {

        // Type 1 is the first chapter list load, 2 opens the chapter popup, 4 and 5 set the
        // collected state, and 6 replaces the chapter list; other types are ignored.
        switch (type) {
            case 1:
                // Appended after the header that loadData added, so it becomes row 1.
                mData.add(data.get(0));
                topics = data.get(0).getListenTopicsModel().getTopics();

                //初始化分集列表窗口
                initPlayListPopupWindow(topics.size() == 0 ? translateToRealmList(new ArrayList<ListenTopicModel>()) : translateToRealmList(topics));
                notity();
                break;
            case 2://点击了分集列表
                // Without a network the popup is not shown and only a toast appears.
                if (!NetWorkUtil.isNetworkConnected()) {
                    ToastUtil.shortShow("网络断开，请检查网络");
                    return;
                }
                showPopupWindow();
                break;
            case 4://点击了收藏图标
                mediaInitModel.setIsCollected("Y");
                iv_collect.setImageResource(R.mipmap.ic_video_collect_on);
                break;

            case 5://点击了取消收藏的按钮
                mediaInitModel.setIsCollected("N");
                iv_collect.setImageResource(R.mipmap.ic_video_collect_off);
                break;

            case 6://更新章节列表
                // Row 1 is replaced only if the chapter row already exists; otherwise mData is
                // left as it is and only topics changes.
                if (mData.size() >= 2) {
                    mData.set(1, data.get(0));
                }
                topics = data.get(0).getListenTopicsModel().getTopics();
                if (topics.size() != 0) {
                    // Clearing the adapter makes initPlayListPopupWindow build a new one for the
                    // new chapters. An empty list leaves the old adapter and popup in place.
                    mTopicPlayListAdapter = null;
                    initPlayListPopupWindow(translateToRealmList(topics));
                }

                notity();
                break;
        }
    }

    @QLBehaviorTrac("QL_Android_Click_Introduce_Button_From_Course_Detail")
    private void showPopupWindow() {
        // Nothing happens until a chapter list has created the popup.
        if (mPlayListPopupWindow != null) {
            mPlayListPopupWindow.showPopupWindow();
            //滚动到当前主题
            if (mScrollToTopicListIndex > -1) {
                mPlayListPopupWindow.scrollToPosition(mScrollToTopicListIndex);
            }
        }
    }

    private void initPlayListPopupWindow(List<TopicListRealmModel> models) {

        // Finds the index of the current topic for scrolling the popup. The loop does not stop
        // early, so the last match wins. For example, ids [a, b, c] with current topic b give 1;
        // if no id matches, the value stays -1 and showPopupWindow does not scroll.
        mScrollToTopicListIndex = -1;
        for (int i = 0; i < models.size(); i++) {
            if (TextUtils.equals(models.get(i).getId(), mTopicId)) {
                mScrollToTopicListIndex = i;
            }
        }

        // The adapter is built when no adapter exists; case 6 clears it so a new chapter list
        // rebuilds it. Otherwise later calls keep the existing adapter and only refresh it.
        if (mTopicPlayListAdapter == null) {
            mTopicPlayListAdapter = new TopicPlayListAdapter(getActivity(), models);
            mTopicPlayListAdapter.setSelectId(mTopicId);

            mTopicPlayListAdapter.setListener(new RecyclerViewClickListener<TopicListRealmModel>() {
                @Override
                @BehaviorTrace("list_download")
                public void onDownloadClick(TopicListRealmModel model) {

                    mMinimalModePresenter.downloadTopic3(model, activity);

                }

                @Override
                public void onItemClick(TopicListRealmModel model) {
                    // Tapping the chapter that is already playing does nothing.
                    if (TextUtils.equals(model.getId(), mTopicId)) {
                        return;
                    }
                    boolean isSuccess = mPresenter.jumpToTopic(model.getStatus(), model.getStyle(), model.getId());
                    // The popup closes only when the presenter reports that the jump succeeded.
                    if (isSuccess) {
                        mPlayListPopupWindow.dismiss();
                    }
                }
            });
        }

        // The popup is created once. Channel id and second type are set only at creation, and only
        // when the model has a live topic view.
        if (mPlayListPopupWindow == null) {
            mPlayListPopupWindow = new PlayListPopupWindow(getActivity());
            mPlayListPopupWindow.setAdapter(mTopicPlayListAdapter);
            mPlayListPopupWindow.setmList(models);
            if (mediaInitModel.getLiveTopicView() != null) {
                mPlayListPopupWindow.setChannelId(mediaInitModel.getLiveTopicView().getChannelId());
                mPlayListPopupWindow.setSecondType(mediaInitModel.getLiveTopicView().getSecondType());
            }
        } else {
            // Later calls hand over the current adapter, which may be a new one after type 6,
            // together with the new list, then redraw it.
            mPlayListPopupWindow.setAdapter(mTopicPlayListAdapter);
            mPlayListPopupWindow.setmList(models);
            mTopicPlayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Besides refreshing rows, installs a span lookup that reads each row's spanSize, so new rows
     * get their widths: the header returns 12 and takes a full line.
     */
    private void notity() {
        videoAdapter.notifyDataSetChanged();

        videoAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mData.get(position).getSpanSize();
            }
        });
    }

    /**
     * 接收评论数及分享消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherEvent(ParamHolders.MapHolder event) {

        HashMap<String, String> map = event.getMap();

        // Expects every map to carry a "code" entry; codes other than the two handled here are
        // ignored.
        if (map.get("code").equals("post_discuss_count")) {
            tv_count.setText(map.get("count"));
            // The same empty-string rule as the initial count load chooses between the two icons.
            iv_speak.setImageResource(map.get("count").length() == 0 ? R.mipmap.ic_video_nocomment : R.mipmap.ic_video_comment);
        }
        //分享
        else if (map.get("code").equals("post_video_share")) {
            // Shares the topic loaded by loadData.
            mPresenter.shareTopic(getView(), mediaInitModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }


    //播放下一个
    public void playNext() {
        // nowSeq becomes the index after the current topic. For example, with topics [a, b, c] and
        // current b it is 2, so c plays; with current c it is 3, equal to the size, so nothing
        // plays.
        int nowSeq = 0;
        if (topics == null || topics.size() == 0) {
            return;
        }
        // If the current topic is not in the list, nowSeq stays 0 and the first chapter is played.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getId().equals(mTopicId)) {
                nowSeq = i + 1;
                break;
            }
        }
        if (nowSeq < topics.size()) {
            ListenTopicModel c = topics.get(nowSeq);
            mPresenter.jumpToTopic(c.getStatus(), c.getStyle(), c.getId());
        }
    }
}
