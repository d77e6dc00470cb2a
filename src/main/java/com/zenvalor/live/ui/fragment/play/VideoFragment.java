/*
 * Hosts playback for one topic: a media player on top, a pager of detail pages below, a speed
 * toggle and full-screen handling. On creation it reads topic id, style and share keys from its
 * arguments, builds a TopicPresenter and asks it for topic detail. The presenter answers through
 * onCallBack, which publishes the model to VideoSingleModelBus, builds or refreshes the pages and
 * fetches a play URL that starts playback. EventBus events switch pages, open the comment dialog
 * or reload the fragment for another topic through the same presenter and API object. mTopicId and
 * style are shared mutable state that each of these paths reads at the moment it runs.
 */
package com.zenvalor.live.ui.fragment.play;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseDataBindingFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.VideoSpeedManager;
import com.zenvalor.live.databinding.FragmentVideoMainBinding;
import com.zenvalor.live.event.ParamHolders;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.media.VideoMultipleModel;
import com.zenvalor.live.model.media.VideoSingleModelBus;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.presenter.TopicPresenter;
import com.zenvalor.live.ui.adapter.FragmentAdapter;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopicCommentDialog;
import com.zenvalor.live.widget.media.QLMediaView;
import com.zenvalor.live.widget.media.QLVideoView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFragment extends BaseDataBindingFragment<FragmentVideoMainBinding> implements TopicPresenter.ViewCallback, QLVideoView.OnFullScreenChangedListener {

    /**
     * These views are filled by VideoFragment_ViewBinding, so they are null before binding runs
     * and again after unbind.
     */
    @BindView(R.id.mediaView)

    QLMediaView mediaView;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.topView)
    RelativeLayout topView;
    @BindView(R.id.tvSpeed)
    TextView tvSpeed;


    private FragmentAdapter fragmentAdapter;
    /**
     * Pages behind the pager adapter: the VideoDetailFragment first and, for the "video" style, a
     * ClassMode2Fragment second.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private VideoDetailFragment videoDetailFragment;
    private ClassMode2Fragment classMode2Fragment;

    private TopicPresenter mPresenter;

    public static final String TOPIC_ID = "topic_id";
    public static final String STYLE = "style";
    private static final String INDEX = "index";
    /**
     * Starts empty, is replaced by fillArgument and again by each loadNewCourses; the play-URL
     * callback reads it when the response arrives, not when the request is sent.
     */
    private String mTopicId = "";
    private String style;
    private Realm realm;

    public static final String KEY_SHARE_KEY = "shareKey";
    public static final String KEY_L_SHARE_KEY = "lShareKey";
    /**
     * shareKey and iShareKey stay null unless their argument key is present.
     */
    private String shareKey;
    private String iShareKey;
    private TopicDetailPresenter mMediaDetailPresenter;
    /**
     * The in-flight play-URL request, kept so a newer request or view destruction can cancel it.
     */
    private Subscription mMediaSubscription;

    /**
     * Index 0 means no page switch, because setFragmentAdapter only honours an index above 0.
     */
    public static VideoFragment startThisFragment(FragmentManager fragmentManager
            , int containerViewId
            , String topicId
            , String style
            , String lShareKey
            , String shareKey
    ) {
        return startThisFragment(fragmentManager, containerViewId, topicId, style, 0, lShareKey, shareKey);
    }

    public static VideoFragment startThisFragment(FragmentManager fragmentManager
            , int containerViewId
            , String topicId
            , String style, int index, String lShareKey, String shareKey
    ) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(STYLE, style);
        // A negative index leaves INDEX out of the bundle, and getInt then returns its default 0;
        // for example, index -1 behaves like 0 and keeps the first page.
        if (index >= 0) {
            bundle.putInt(INDEX, index);
        }
        bundle.putString(KEY_L_SHARE_KEY, lShareKey);
        bundle.putString(KEY_SHARE_KEY, shareKey);
        videoFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container held. commit schedules the transaction,
        // so the returned fragment has no view yet.
        fragmentTransaction.replace(containerViewId, videoFragment);
        fragmentTransaction.commit();
        return videoFragment;
    }

    private TopicDetailApisImpl mTopicDetailApisImpl;
    private TopicDetailInitBean mediaInitModel;

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        // Order matters: fillArgument supplies mTopicId and style, initView builds mPresenter from
        // them, and loadData needs that presenter.
        fillArgument();
        initView(view);
        loadData();
    }

    private void loadData() {
        // Results come back through onCallBack, because initView registered this fragment as the
        // presenter's callback.
        mPresenter.loadTopicDetail(activity, doOnSubscribe, doOnTerminate, iShareKey, shareKey, mTopicId);
    }

    private void initView(View rootView) {
        realm = MyApplication.getRealm();
        // Paired with the unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        mTopicDetailApisImpl = new TopicDetailApisImpl();
        mTopicDetailApisImpl.setTopicId(mTopicId);
        // The API object is kept in a field so loadNewCourses can retarget it with setTopicId
        // instead of building a new presenter.
        mPresenter = new TopicPresenter(mTopicDetailApisImpl, mCompositeSubscription, new ArrayList<VideoMultipleModel>(), activity);
        mViewBinding.setVariable(6, mPresenter);

        mPresenter.setCallBack(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first leaves full screen; a later press, outside full screen, finishes the
                // hosting activity.
                if (mediaView != null && mediaView.isFullScreen()) {
                    mediaView.toggleFullScreen();
                } else {
                    activity.finish();
                }
            }
        });
        tvSpeed.setText(VideoSpeedManager.getInstance().getCurrentSpeedStr());
        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // changeSpeed returns the new speed as text, shown on the label and in the toast.
                String speedStr = mediaView.changeSpeed();
                tvSpeed.setText("" + speedStr);
                ToastUtil.speedShow("倍速：" + speedStr + "x");
            }
        });
        // Sizes the player to 16:9 of the screen width with integer division; for example, a width
        // of 1080 gives 1080 * 9 / 16 = 607.
        mediaView.getLayoutParams().height = DensityUtil.displayWidth * 9 / 16;
        mediaView.setToolBar(topView);
        mediaView.setOnFullScreenChangedListener(this);
        //设置播放结束监听
        mediaView.setCompletionCallback(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // At the end of a video the detail page picks what plays next; nothing happens if
                // the pages have not been built yet.
                if (videoDetailFragment != null) {
                    videoDetailFragment.playNext();
                }
            }
        });
    }

    private void fillArgument() {
        // getArguments must be non-null, which holds when the fragment is created through
        // startThisFragment.
        mTopicId = getArguments().getString(TOPIC_ID);
        style = getArguments().getString(STYLE);
        if (getArguments().containsKey(KEY_L_SHARE_KEY)) {
            iShareKey = getArguments().getString(KEY_L_SHARE_KEY);
        }
        if (getArguments().containsKey(KEY_SHARE_KEY)) {
            shareKey = getArguments().getString(KEY_SHARE_KEY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_main;
    }


    @Override
    public void onDestroyView() {
        // The pending URL request is cancelled before the media view is destroyed, so its success
        // callback cannot call setPath or play on it afterwards.
        if (mMediaSubscription != null) {
            mMediaSubscription.unsubscribe();
            mMediaSubscription = null;
        }
        if (mediaView != null) {
            mediaView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String event) {
        // "check_video_interact" selects the second page and "check_video_minimal" the first.
        if (TextUtils.equals("check_video_interact", event)) {
            mViewPager.setCurrentItem(1);
        } else if (TextUtils.equals("check_video_minimal", event)) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherEvent(ParamHolders.MapHolder holder) {
        // The map must carry a "code" entry. "check_video_discuss" opens the comment dialog for
        // the map's topicId. "post_topic_message" reloads this fragment with the map's style and
        // topicId.
        HashMap<String, String> map = holder.getMap();
        if (map.get("code").equals("check_video_discuss")) {
            new TopicCommentDialog((QLActivity) getActivity(), map.get("topicId"), "videoGraphic").show(getChildFragmentManager(), "");
        } else if (map.get("code").equals("post_topic_message")) {
            loadNewCourses(map.get("style"), map.get("topicId"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaView.videoPause(true);
    }

    /**
     * Creates a separate presenter on first use only for play URLs. Any earlier request is
     * unsubscribed first, so an older response cannot replace a newer path. On success it sets the
     * expiry and path and starts playback. On failure it shows a toast and then passes the error
     * to ResultSubscriber.
     */
    private void getMediaPath() {
        if (mMediaDetailPresenter == null) {
            TopicDetailApisImpl it = new TopicDetailApisImpl();
            mMediaDetailPresenter = new TopicDetailPresenter(it, null);
        }
        if (mMediaSubscription != null) {
            mMediaSubscription.unsubscribe();
        }
        Subscription subscription = mMediaDetailPresenter.loadMediaUrl(mTopicId, 1800L).subscribe(new ResultSubscriber<MediaCellModel>() {
            @Override
            public void onSuccess(MediaCellModel o) {
                o.setTopicId(mTopicId);
                long expiredTime = o.getExpireTime();
                mediaView.setExpireTime(expiredTime);
                mediaView.setPath(o.getPlayUrl());
                mediaView.play();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtil.shortShow("获取媒体资源失败");
                t.printStackTrace();
                super.onFailure(t);
            }
        });
        mMediaSubscription = subscription;
        mMediaDetailPresenter.addSubscription(subscription);
    }


    public void loadNewCourses(String style, String topicId) {
        loadNewCourses(style, topicId, 0);
    }

    /**
     * Retargets the shared API object and reloads detail. The page switch runs at once against the
     * current page count, so an index of 1 takes effect only if two pages already exist.
     */
    public void loadNewCourses(String style, String topicId, int index) {
        this.style = style;
        this.mTopicId = topicId;
        mTopicDetailApisImpl.setTopicId(mTopicId);
        loadData();
        if (index > 0 && index < mFragmentList.size()) {
            mViewPager.setCurrentItem(index);
        }
    }

    private void setFragmentAdapter() {
        // The list is rebuilt from scratch, but the adapter is created only once; later calls just
        // notify it of the new contents.
        mFragmentList.clear();
        videoDetailFragment = VideoDetailFragment.getInstance(mTopicId, style);
        mFragmentList.add(videoDetailFragment);
        // Only the "video" style gets the class page.
        if (style.equals("video")) {
            classMode2Fragment = ClassMode2Fragment.getInstance(mTopicId);
            mFragmentList.add(classMode2Fragment);
        }
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
            mViewPager.setAdapter(fragmentAdapter);
        } else {
            fragmentAdapter.notifyDataSetChanged();
        }
        // A limit equal to the page count keeps every page alive while swiping.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        // For example, a "video" topic has two pages, so a stored index of 1 opens the class page,
        // while 0 or 2 leaves the first page selected.
        int index = getArguments().getInt(INDEX);
        if (index > 0 && index < mFragmentList.size()) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onCallBack(int methodType, List<VideoMultipleModel> list, HashMap<String, String> map) {
        // Only methodType 0 is handled, and list must hold at least one element. The first branch
        // runs on the first load, while no model or pages exist: it publishes the model, builds
        // the pages, binds the player and fetches the URL. Loads after loadNewCourses take the
        // else branch, which refreshes the pages in place, adds the class page if the style is now
        // "video", rebinds the player and fetches the URL.
        switch (methodType) {
            case 0:
                if (mediaInitModel == null && mFragmentList.size() == 0) {
                    mediaInitModel = list.get(0).getMediaInitModel();
                    // Unlike the else branch, this path requires getLiveTopicView to be non-null.
                    mediaInitModel.getLiveTopicView().setStyle(style);
                    mediaInitModel.setTopicId(mTopicId);
                    mediaInitModel.setShareKey(shareKey);
                    mediaInitModel.setiShareKey(iShareKey);
                    VideoSingleModelBus.getInstance().setData(mediaInitModel);
                    setFragmentAdapter();
                    mediaView.setData(mediaInitModel.getLiveTopicView());
                    getMediaPath();
                } else {
                    mediaInitModel = list.get(0).getMediaInitModel();
                    mediaInitModel.setTopicId(mTopicId);
                    if (mediaInitModel.getLiveTopicView() != null) {
                        mediaInitModel.getLiveTopicView().setTopicId(mTopicId);
                        mediaInitModel.getLiveTopicView().setStyle(style);
                    }
                    VideoSingleModelBus.getInstance().setData(mediaInitModel);
                    if (videoDetailFragment != null) {
                        videoDetailFragment.loadData(style);
                    }
                    if (TextUtils.equals(style, "video")) {
                        if (classMode2Fragment == null) {
                            classMode2Fragment = ClassMode2Fragment.getInstance(mTopicId);
                            mFragmentList.add(classMode2Fragment);
                            // fragmentAdapter exists here because the first branch created it.
                            fragmentAdapter.notifyDataSetChanged();
                        } else {
                            classMode2Fragment.loadOtherCourses(mediaInitModel.getTopicId());
                        }
                    }
                    mediaView.setData(mediaInitModel.getLiveTopicView());
                    getMediaPath();
                }
                break;
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // The first child of qlvideoview decides the layout. A child taller than wide gets a
        // portrait full screen at the screen height with no rotation. Otherwise the player takes
        // displayHeight and the activity is forced to landscape.
        ViewGroup videoView = (ViewGroup) mediaView.findViewById(R.id.qlvideoview);
        boolean shouldVerticalFullScreen = false;
        if (videoView != null) {
            View subView = videoView.getChildAt(0);
            if (subView.getHeight() > subView.getWidth()) {
                shouldVerticalFullScreen = true;
            }
        }
        if (fullScreen) {
            if (shouldVerticalFullScreen) {
                mediaView.getLayoutParams().height = ScreenUtils.getScreenHeight(activity);
            } else {
                mediaView.getLayoutParams().height = DensityUtil.displayHeight;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Full screen hides the status bar, the toolbar, the pager and the share button.
            // Leaving it restores the 16:9 height, portrait orientation and those views.
            showDecorView(false);
            topView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        } else {
            mediaView.getLayoutParams().height = DensityUtil.displayWidth * 9 / 16;
            topView.setVisibility(View.VISIBLE);
            showDecorView(true);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mViewPager.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
        }
    }

    private void showDecorView(boolean showDecorView) {
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar; SYSTEM_UI_FLAG_VISIBLE clears the flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(showDecorView ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public boolean isFullScreen() {
        // Returns false while mediaView is null, which is the case before binding and after
        // unbind.
        return mediaView != null && mediaView.isFullScreen();
    }

    public void toggleFullScreen() {
        if (mediaView != null) {
            mediaView.toggleFullScreen();
        }
    }
}
