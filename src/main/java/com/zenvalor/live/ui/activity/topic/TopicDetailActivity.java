/*
 * Shows a live topic screen: a message list, a reversed comment strip, PPT, a header and bottom
 * record and chat controls. TopicDetailPresenter owns the adapters, the topic data and most
 * decisions. The activity implements TopicDetailView, so the presenter reaches the bound views
 * through getters and calls back to open dialogs and screens; list refresh, load-more and scroll
 * events go back to the presenter. One Handler runs two delayed tasks: hiding the right-hand
 * controls after 3 s and scrolling back to the playing message 10 s after the last touch. Voice
 * recording is driven by the bottom view's callback through AudioManager, and the recorded file
 * path is held until it is sent or cancelled.
 */
package com.zenvalor.live.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.PlayObserver;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.presenter.view.TopicDetailView;
import com.zenvalor.live.ui.activity.topic.courseware.CourseWareActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.ppt.PPTView;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.MatchUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.NoEventRecyclerView;
import com.zenvalor.live.widget.RedPackageView;
import com.zenvalor.live.widget.RewardPopupWindow;
import com.zenvalor.live.widget.TopicDetailBottomView;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.TopicDetailRecordView;
import com.zenvalor.live.widget.UserInfoDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

public class TopicDetailActivity extends BaseListActivity<TopicDetailView, TopicDetailPresenter> implements TopicDetailView {
    @BindView(R.id.llFloatIconView)
    View llFloatIconView;
    /**
     * Hidden by displayRunnable 3 s after the last touch, and made visible again by showControl on
     * each touch down.
     */
    @BindView(R.id.llRightControl)
    View llRightControl;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.commentView)
    NoEventRecyclerView mCommentView;
    @BindView(R.id.ivBarrage)
    View ivBarrage;
    @BindView(R.id.ivCollection)
    ImageView ivCollection;
    @BindView(R.id.vRedPackage)
    RedPackageView mRedPackageView;
    @BindView(R.id.vBottomView)
    TopicDetailBottomView vBottomView;
    @BindView(R.id.vChatBottomView)
    TopicDetailChatBottomView vChatBottomView;
    @BindView(R.id.ppt)
    PPTView ppt;
    @BindView(R.id.rlBottom)
    View rlBottom;
    @BindView(R.id.vHeader)
    View vHeader;
    @BindView(R.id.dvLiveImage)
    CircleImageView dvLiveImage;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tvLiveName)
    TextView tvLiveName;
    @BindView(R.id.tvLiveNum)
    TextView tvLiveNum;
    @BindView(R.id.tvPPT)
    TextView tvPPT;
    @BindView(R.id.vGuide)
    View vGuide;
    @BindView(R.id.ll_net_area)
    View ll_net_area;
    @BindView(R.id.ll_enrol_area)
    View vEnrolArea;
    @BindView(R.id.ll_enrol)
    View vEnrol;
    @BindView(R.id.ll_back_position_area)
    View ll_back_position_area;
    @BindView(R.id.tvDetailPlayPosition)
    TextView tvDetailPlayPosition;
    @BindView(R.id.iv_position_mark)
    ImageView iv_position_mark;
    @BindView(R.id.ivTop)
    View ivTop;
    @BindView(R.id.ivBottom)
    View ivBottom;
    @BindView(R.id.ivDiscuss)
    View ivDiscuss;
    /**
     * Created in onCreateViewAfter, acquired in onResume and released in onPause, so the screen
     * stays bright only while this screen is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Puts empty share keys, so initParam reads all three extras from either overload.
     */
    public static void startThisActivity(Context mContext,String topicId){
        Intent intent = new Intent(mContext,TopicDetailActivity.class);
        intent.putExtra("topicId",topicId);
        intent.putExtra("lshareKey","");
        intent.putExtra("shareKey","");
        mContext.startActivity(intent);
    }

    /**
     * Null share keys become empty strings, so the presenter and NewIntroduceActivity receive ""
     * rather than null.
     */
    public static void startThisActivity(Context mContext, String topicId, String lshareKey, String shareKey) {
        Intent intent = new Intent(mContext, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("lshareKey", lshareKey==null ? "" : lshareKey);
        intent.putExtra("shareKey", shareKey==null ? "" : shareKey);
        mContext.startActivity(intent);
    }

    /**
     * Only calls super and never calls setIntent, so a new intent delivered to a running instance
     * does not change the extras that initParam reads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Sets up the views and starts loading first; the wake lock is only created here, and onResume
     * acquires it afterwards.
     */
    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        init();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TopicDetailActivity");
    }

    /**
     * The message adapter comes from the presenter, so the list shows whatever data the presenter
     * holds.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return mPresenter.getMessageAdapter();
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    /**
     * Toggled by the share menu item; onPrepareOptionsMenu uses it to show or hide the download
     * item.
     */
    private boolean mIsShowDownloaded = false;

    /**
     * The order matters: initParam sets the topic id on the presenter and stores the share keys
     * before initEvent builds AudioManager with mTopicId and before initData hands the keys to the
     * presenter.
     */
    private void init() {
        initParam();
        initEvent();
        initData();
    }

    private void initData() {
        // Passes the inherited subscribe and terminate hooks to the presenter together with both
        // share keys.
        mPresenter.initData(doOnSubscribe, doOnTerminate, mLShareKey, mShareKey);
    }

    private String mTopicId;
    private String mLShareKey;
    private String mShareKey;

    private void initParam() {
        // Depends on the launching intent having extras; getExtras() is only non-null when extras
        // were put, as both startThisActivity overloads do.
        mTopicId = getIntent().getExtras().getString("topicId");
        mLShareKey = getIntent().getExtras().getString("lshareKey");
        mShareKey = getIntent().getExtras().getString("shareKey");
        mPresenter.setTopicId(mTopicId);
    }

    private AudioManager mAudioManager;

    /**
     * Needs mTopicId, so it can only run after initParam.
     */
    private void initAudio() {
        mAudioManager = new AudioManager(this);
        mAudioManager.setTopicId(mTopicId);
    }

    private void initEvent() {
        initToolbar();
        initCommentView();
        initAudio();
        vBottomView.setRecordControlCallback(recordControlCallback);
        mRecyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.main_gray));
        // Each scroll reports the first fully visible position and pastItem to the presenter;
        // scroll state changes are ignored.
        mRecyclerView.setScrollChangePositionCallback(new SuperRecyclerView.ScrollChangePositionCallback() {
            @Override
            public void onScroll(final int firstCompletelyVisibleItemPosition, int pastItem) {
                mPresenter.onScrollPositionChanged(firstCompletelyVisibleItemPosition, pastItem);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // Starts the hide countdown even before any touch, so the right-hand controls disappear 3
        // s after the screen opens.
        mHandler.postDelayed(displayRunnable, 3000);
        vBottomView.setRecordControlCallback(recordControlCallback);
        // The red package view gets the activity's handler, so anything it posts there is cleared
        // by removeCallbacksAndMessages in onDestroy.
        mRedPackageView.setHandle(mHandler);
    }

    private void initCommentView() {
        // Reverse layout draws adapter position 0 at the bottom and stacks later positions upward.
        mCommentLinearLayoutManager = new LinearLayoutManager(this);
        mCommentLinearLayoutManager.setReverseLayout(true);
        mCommentView.setLayoutManager(mCommentLinearLayoutManager);
        mCommentView.setAdapter(mPresenter.getCommentAdapter());
    }

    LinearLayoutManager mCommentLinearLayoutManager;

    Handler mHandler = new Handler();
    /**
     * Scrolls the list back to the message PlayObserver is playing. It does nothing when nothing
     * is playing, when the list view is gone, or when the presenter returns a negative position
     * because the message is not in the list.
     */
    Runnable backPlayPosition = new Runnable() {
        @Override
        public void run() {
            if (PlayObserver.getInstance().getCurrentMessageModel() != null && mRecyclerView != null) {
                int position = mPresenter.getMessagePosition(PlayObserver.getInstance().getCurrentMessageModel());
                if (position >= 0) {
                    mRecyclerView.moveToPosition(position);
                }
            }
        }
    };

    /**
     * The null check covers the case where the task runs after the views are no longer bound.
     */
    Runnable displayRunnable = new Runnable() {
        @Override
        public void run() {
            if (llRightControl != null) {
                llRightControl.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Restarts the 3 s countdown on every call: touches at 0 s and at 2 s hide the controls at 5
     * s, not at 3 s.
     */
    private void showControl() {
        if (llRightControl.getVisibility() == View.GONE) {
            llRightControl.setVisibility(View.VISIBLE);
        }
        mHandler.removeCallbacks(displayRunnable);
        mHandler.postDelayed(displayRunnable, 3000);
    }

    /**
     * The fixed title stays until the presenter calls setToolbarTitle, and the navigation icon
     * simply finishes the screen.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        setTitle("标题");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void showError(String msg) {

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem is used without a null check, so toolbar_menu must contain action_download.
        MenuItem checkable = menu.findItem(R.id.action_download);
        checkable.setVisible(mIsShowDownloaded);

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * The share item only flips the flag; invalidateOptionsMenu makes the system call
     * onPrepareOptionsMenu again. So the first tap shows the download item and the second hides
     * it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                mIsShowDownloaded = !mIsShowDownloaded;
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    /**
     * The visibility counts are ignored; the presenter decides which page to load next.
     */
    @Override
    public void onMoreAsked(int lastVisibleItem, int currentVisibleItemCount, int totalItemCount) {
        mPresenter.loadMore();
    }

    /**
     * Opens the introduction screen with the same topic and share keys, then finishes so that Back
     * does not return to a topic the user cannot view.
     */
    @Override
    public void noAuthority() {
        startActivity(NewIntroduceActivity.newIntent(mContext, mTopicId, mLShareKey, mShareKey));
        finish();
    }

    @Override
    public void onJumpAVView(String url) {
        // Opens the URL in the in-app browser and finishes this screen.
        WebViewBrowser.startWebView(this, url);
        finish();
    }

    @Override
    public View getGuideView() {
        return vGuide;
    }

    @Override
    public View getBottomChatView() {
        return vChatBottomView;
    }

    @Override
    public View getBottomControlView() {
        return vBottomView;
    }

    /**
     * Shows the enrol area and sets the click listener again on each call; the join itself is left
     * to the presenter.
     */
    @Override
    public void showJoinView() {
        vEnrolArea.setVisibility(View.VISIBLE);
        vEnrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.joinTopic();
            }
        });
    }

    @Override
    public void hideJoinView() {
        vEnrolArea.setVisibility(View.GONE);
    }

    /**
     * Lets the user pick any audio file; the result comes back with request code 100.
     */
    @Override
    public void showAudioFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, 100);
    }

    /**
     * The dialog only checks the pasted code: empty text raises one toast, and text that
     * MatchUtil.matchCommon rejects raises another.
     */
    @Override
    public void sendCommonVideoCode() {
        CommonAffirmDialog.Builder(3)
                .setTitle("视频").setTextHint("此处请黏贴优酷或腾讯视频的通用代码(视频网站-分享-复制通用代码)")
                .setIAffirmDialogInput(new CommonAffirmDialog.IAffirmDialogInput() {
                    @Override
                    public void input(String content) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.shortShow("路径不能为空");
                        } else if (!MatchUtil.matchCommon(content)) {
                            ToastUtil.show("仅支持优酷或腾讯视频的通用代码");
                        }
                    }
                }).show(this.getSupportFragmentManager(), "");
    }

    @Override
    public void gotoCourseWare(String topicId, String liveId) {
        CourseWareActivity.startThisActivity(this,topicId,liveId);
    }

    @Override
    public void gotoPhotoPicker(int count) {
        // Opens a four-column photo grid with a camera tile, limited to count photos.
        PhotoPicker.builder().setPhotoCount(count).setGridColumnCount(4).setShowCamera(true).start(this);
    }

    /**
     * The presenter and the custom views are torn down before super.onDestroy. After that, the
     * handler is cleared so the delayed runnables cannot fire against a finished activity, and
     * AudioManager is destroyed last.
     */
    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        if (vBottomView != null) {
            vBottomView.destroy();
        }
        if (vChatBottomView != null) {
            vChatBottomView.destroy();
        }
        if (ppt != null) {
            ppt.destroy();
        }
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mAudioManager.destroy();
    }

    @Override
    public void showRecallDialog(final NewTopicMessageModel topicMessageModel) {
        final String id = topicMessageModel.getId();
        final String unicodeId = topicMessageModel.getUniqueId();
        CommonAffirmDialog.Builder(4)
                .setContent(getResources().getString(R.string.studio_detail_recall_title))
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        if (!TextUtils.isEmpty(unicodeId)) {
                            if (!unicodeId.equals(id)) {
                                //存在后台数据,需要调用接口删除.
                                mPresenter.recallMessage(topicMessageModel);
                            } else {
                                //唯一id与id一致,不调用接口
                                hideLoadingDialog();
                            }
                        } else {
                            mPresenter.recallMessage(topicMessageModel);
                        }


                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(this.getSupportFragmentManager(), "");
    }

    @Override
    public void showResendDialog(NewTopicMessageModel model) {
        // On confirm, it resends with a null UploadModel rather than the tapped model, and the
        // presenter chooses what to resend.
        CommonAffirmDialog.Builder(2)
                .setTitle("重发该消息？").setContent("重发消息，将会从失败的第一条开始重发").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
            @Override
            public void onOkClick() {
                mPresenter.resendMessage((UploadModel) null);
            }

            @Override
            public void onCancelClick() {

            }
        }).show(this.getSupportFragmentManager(), "");
    }

    @Override
    public void showReward(final NewTopicMessageModel topicMessageModel) {
        // The reward text and price are read through the presenter's topic detail chain, so the
        // topic detail must be loaded before this is called.
        RewardPopupWindow window = new RewardPopupWindow(this,
                topicMessageModel.getSpeakCreateByHeadImgUrl(),
                topicMessageModel.getSpeakCreateByName(),
                mPresenter.getTopicDetail().getLiveTopicView().getEntityView().getRewardIntroduce(),
                mPresenter.getTopicDetail().getLiveTopicView().getEntityView().getRewardPrice());
        window.setPayMoneyCallback(new RewardPopupWindow.PayMoneyCallback() {
            @Override
            public void onPay(String money) {
                mPresenter.payReward(topicMessageModel, money);
            }
        });
        window.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
    }

    /**
     * Created once on first use and reused; each showUserInfoDialog call assigns new data before
     * showing it.
     */
    private UserInfoDialog mUserInfoDialog;

    @Override
    public void showUserInfoDialog(NewTopicMessageModel model, TopicUserInfoBean data) {
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(this);
        }

        mUserInfoDialog.assignData(model, data);
        mUserInfoDialog.show();
    }


    @Override
    public boolean isRecording() {
        boolean temp = mAudioManager.isRecording();
        if (temp) {
            ToastUtil.shortShow("请先停止录音再进行操作");
        }
        return temp;
    }

    @Override
    public void changeOnlineMemberNum(String num) {
        mPresenter.changeOnlineMemberNum(num);
    }

    @Override
    public void recordError() {
        if (vBottomView != null) {
            vBottomView.recordError();
        }
    }

    @Override
    public void setToolbarTitle(String topic) {
        setTitle(topic);
    }

    @Override
    public PPTView getPPTView() {
        return ppt;
    }

    @Override
    public void setLiveName(String name) {
        if (!TextUtils.isEmpty(name)) {
            tvLiveName.setText(name);
        }
    }

    @Override
    public ImageView getLiveIcon() {
        return dvLiveImage;
    }

    @Override
    public View getFollowView() {
        return tvFollow;
    }

    @Override
    public void setOnLineNum(String num) {
        // The count string is parsed as HTML, so markup in it is rendered.
        tvLiveNum.setText(Html.fromHtml(num));
    }

    @Override
    public TextView getPPTClickView() {
        return tvPPT;
    }

    @Override
    public View getBackToPositionView() {
        return ll_back_position_area;
    }

    @Override
    public TextView getDetailPlayPosition() {
        return tvDetailPlayPosition;
    }

    @Override
    public ImageView getPositionMark() {
        return iv_position_mark;
    }

    @Override
    public View getMoveToTopView() {
        return ivTop;
    }

    @Override
    public View getMoveToBottomView() {
        return ivBottom;
    }

    @Override
    public View getDiscussView() {
        return ivDiscuss;
    }

    @Override
    public View getRightFloatArea() {
        return llFloatIconView;
    }


    @Override
    public View getBottomView() {
        return rlBottom;
    }

    @Override
    public View getHeaderView() {
        return vHeader;
    }

    @Override
    public void setBottomStyleCallback(TopicDetailPresenter.BottomClickHandler bottomClickHandler, String type) {
        vBottomView.showControlUI(bottomClickHandler, type);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            showControl();
            //10秒后没有操作,则会弹回
            mHandler.removeCallbacks(backPlayPosition);
            mHandler.postDelayed(backPlayPosition, 10 * 1000);

            View v = getCurrentFocus();
            if (mPresenter.shouldHideBottomView(v, ev, vBottomView)) {
                //点击别的区域,录音停止失败之前不允许底部消失
                if (!mAudioManager.isRecording() && vBottomView.isCanHide()) {
                    vBottomView.hide();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果底部内容区域显示,把底部内容区域关闭
            if (vBottomView.isShowContent()) {
                if (vBottomView.isCanHide() && !mAudioManager.isRecording()) {
                    vBottomView.hide();
                }
            } else {
                finish();
            }
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }


        return isDown;
    }


    /**
     * Starts as "" when recording starts, becomes the file path when stopRecord succeeds, and goes
     * back to "" on a stop error or a cancel; only a non-empty value is sent.
     */
    private String mRecordAudioFile;
    public TopicDetailRecordView.onRecordControlCallback recordControlCallback = new TopicDetailRecordView.onRecordControlCallback() {
        @Override
        public boolean onPermissionCheck() {
            // Always reports permission as granted, so recording proceeds without a check here.
            return true;
        }

        @Override
        public void onMicControl(boolean isMicOpen) {
        }

        @Override
        public void onRecordStart() {
            startVoiceClick();
        }

        @Override
        public void onRecordFinish() {
            // The path is only stored when the stop callback arrives, so onRecordSend sends
            // nothing if stopError ran or the callback has not fired yet.
            mAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                @Override
                public void stopClick(String audioFile) {
                    mRecordAudioFile = audioFile;
                }

                @Override
                public void stopError() {
                    mRecordAudioFile = "";
                }
            });
        }

        @Override
        public void onRecordCancel() {
            // Deletes the recorded file if one exists and clears the path; when no path is stored,
            // cancelling does nothing.
            if (!TextUtils.isEmpty(mRecordAudioFile)) {
                File file = new File(mRecordAudioFile);
                if (file.exists()) {
                    file.delete();
                }
                mRecordAudioFile = "";
                LogUtil.e("Record", "录音取消");
            }
        }

        @Override
        public void onRecordSend(int useTime) {
            // The record status goes back to "N" even when there is no file to send.
            mPresenter.setRecordStatus("N");
            if (!TextUtils.isEmpty(mRecordAudioFile)) {
                mPresenter.sendAudio(useTime, mRecordAudioFile);
            }
        }
    };

    /**
     * Stops the message that is playing before recording and clears the old path, so a path from
     * an earlier recording cannot be sent; then it marks the record status "Y".
     */
    private void startVoiceClick() {
        LogUtil.e("Record", "录音开始");
        if (PlayObserver.getInstance().getCurrentMessageModel() != null) {
            PlayObserver.getInstance().stopPlay(PlayObserver.getInstance().getCurrentMessageModel());
        }
        mAudioManager.startRecord();
        mRecordAudioFile = "";
        mPresenter.setRecordStatus("Y");
    }

    @Override
    protected void onPause() {
        // Marks the lock as not reference counted, so one release frees it however many times it
        // was acquired; any exception from the release is caught and printed so pausing goes on.
        super.onPause();
        try {
            if (mWakeLock != null) {
                mWakeLock.setReferenceCounted(false);
                mWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquires the lock again only when it is not already held, then resets the bottom view's
        // record seconds.
        if (mWakeLock != null) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
        vBottomView.resetRecordSecond();
    }
}
