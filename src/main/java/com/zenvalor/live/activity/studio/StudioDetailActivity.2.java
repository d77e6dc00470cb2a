package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.image.ImagePagerActivity;
import com.zenvalor.live.activity.studio.bean.PPTDataModel;
import com.zenvalor.live.activity.topic.helper.TopicPushHelper;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.utils.Utils;
import com.zenvalor.live.widget.EmoticonsEditText;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.ProgressWheel;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Topic screen with the message list, the PPT pager and bottom tabs for voice, writing, image, PPT
 * and material. This class handles the clicks of the views it binds.
 */
public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {


    /**
     * tools
     */

    private AnimationDrawable mPlayVoiceAnimation;

    private ViewStub mVoiceStartVs;
    private ViewStub mWriteVs;

    private TextView mVoiceText;
    private TextView mWriteText;
    private TextView mVoiceTextHint;
    private LinearLayout mBottomTab;

    private TextView mMaterialText;
    private TextView mPPTText;

    private ImageView mVoiceImageIcon;
    private ImageView mWriteImageIcon;
    private ImageView mMaterialImageIcon;
    private ImageView mPPTImageIcon;

    /**
     * PPT
     */
    private ImageView mPPTArrowRight;
    private TextView mPptOnlineNum;
    private RelativeLayout mPptBottom;
    private TextView mPptText;
    private RelativeLayout mPptRightArea;
    private LinearLayout mPptRightPeopleCount;

    private ViewPager mPptViewPager;

    private PPTPagerAdapter mPptAdapter;

    /**
     * 参考资料
     */
    private RelativeLayout mChairBottom;
    private RelativeLayout mChairRightArea;

    private FrameLayout mPptArea;

    private RelativeLayout mRecordView;
    private RelativeLayout mChatView;
    private ImageView mTabImageImage;
    private TextView mTabImageText;

    /**
     * 普通人
     */
    private FrameLayout mAttentionArea;

    /**
     * right area
     */
    private ImageView mArrowRight;
    private TextView mOnlineNum;

    private LinearLayout mMainContent;

    private LinearLayout mCommentArea;
    private LinearLayout mBottomArea;
    private TextView mInputing;
    private ImageView mHideLivePeopleView;
    private LinearLayout mRightContentAreaView;

    private LinearLayout mNetInfoView;

    private EmoticonsEditText mWriteContentView;

    private LinearLayout mPptCommentArea;
    private LinearLayout mPptHint;
    private LoadingDialog mLoadingDialog;

    private String mLiveId;

    private String userId;

    private String mTopicId;

    private StudioDetailAdapter mStudioDetailAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    private StudioDetailLiveRoomPopWindow mStudioDetailLiveRoomPopWindow;

    private StudioDetailInitBean mStudioDetailInitBean;

    private String mRoleStr;

    private VoiceHelper mVoiceHelper;

    private List<HistoryModel> mHistoryModels;

    private XRecyclerView mRecyclerView;

    /**
     * A list tap collapses the input panels only while this is 0 and no recording is running.
     */
    private int mRecordBgState = 0;

    private TextView mToolBarTitleView;

    private ImageView mToolBarBackView;

    private ImageButton mToolBarOperationView;


    /**
     * Read by the list tap handler to decide which input panels to hide.
     */
    private boolean mVoiceStartVsState = false;
    private boolean mWriteVsState = false;
    private boolean mVoiceStartVsSelected = false;

    private int mSwichCheck;
    /**
     * Id of the message whose voice is playing, or "" when none. It must be non-null before the
     * first audio tap, since equals is called on it.
     */
    private String mPlayMark;

    /**
     * Cleared on pull-to-refresh, so later loads are not treated as the first one.
     */
    private boolean isFirstIn;

    private List<PPTDataModel> mPPTList;


    /**
     * Binds the views, wires the listeners and adapter callbacks, then shows the loading dialog
     * and starts both loads. Must run after the layout is set and after mLoadingDialog exists,
     * since show is called on it at the end.
     */
    private void initUI() {
        mPptHint = (LinearLayout) findViewById(R.id.ppt_hint);
        mPptHint.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.studio_detail_rv);

        mArrowRight = (ImageView) findViewById(R.id.studio_detail_arrow_right);

        mArrowRight.setOnClickListener(this);


        mPPTArrowRight = (ImageView) findViewById(R.id.ppt_right_arrow);
        mPPTArrowRight.setOnClickListener(this);

        mOnlineNum = (TextView) findViewById(R.id.studio_detail_online_num);

        mPptOnlineNum = (TextView) findViewById(R.id.ppt_online_people_number);

        mRecordView = (RelativeLayout) findViewById(R.id.rl_record);
        mRecordView.setOnClickListener(this);

        mChatView = (RelativeLayout) findViewById(R.id.rl_chat);
        mChatView.setOnClickListener(this);

        findViewById(R.id.rl_image).setOnClickListener(this);

        mTabImageImage = (ImageView) findViewById(R.id.image_image);
        mTabImageText = (TextView) findViewById(R.id.text_image);

        mChairRightArea = (RelativeLayout) findViewById(R.id.studio_detail_right_area);
        mPptRightArea = (RelativeLayout) findViewById(R.id.ppt_right_area);
        mPptArea = (FrameLayout) findViewById(R.id.ppt_area);

        mPptBottom = (RelativeLayout) findViewById(R.id.rl_ppt);
        mPptBottom.setOnClickListener(this);

        mChairBottom = (RelativeLayout) findViewById(R.id.rl_material);
        mChairBottom.setOnClickListener(this);

        mPptRightPeopleCount = (LinearLayout) findViewById(R.id.ppt_right_people_count);


        mPPTImageIcon = (ImageView) findViewById(R.id.image_ppt);
        mPPTText = (TextView) findViewById(R.id.text_ppt);

        mMaterialImageIcon = (ImageView) findViewById(R.id.image_material);
        mMaterialText = (TextView) findViewById(R.id.text_material);

        mPptViewPager = (ViewPager) findViewById(R.id.ppt_view_pager);

        mInputing = (TextView) findViewById(R.id.input_ing);

        mMainContent = (LinearLayout) findViewById(R.id.main_content);

        mAttentionArea = (FrameLayout) findViewById(R.id.btn_attention);

        mAttentionArea.setOnClickListener(this);

        mPptText = (TextView) findViewById(R.id.btn_ppt);
        mPptText.setOnClickListener(this);

        mPptAdapter = new PPTPagerAdapter(this, mPPTList, new PPTPagerAdapter.OnClickCallBack() {

            @Override
            public void reRequest() {
                // Retries the PPT fetch when the adapter asks for it.
                tyrGetPPTData(false);
            }

            @Override
            public void dataChange(int position) {
                // After a PPT change, the pager steps back one page, e.g. position 3 goes to page
                // 2. The position > 0 check keeps it from asking for page -1.
                notifyPpt();
                mPptAdapter.notifyDataSetChanged();

                if (mPPTList.size() > 0 && position > 0) {
                    mPptViewPager.setCurrentItem(position - 1);
                }

            }
        });

        mPptViewPager.setAdapter(mPptAdapter);

        mStudioDetailLiveRoomPopWindow = new StudioDetailLiveRoomPopWindow(this);

        mStudioDetailLiveRoomPopWindow.setOnItemClick(new StudioDetailLiveRoomPopWindow.OnItemClick() {
            @Override
            public void onItemClick(int type) {
                // Type 1 opens the live detail and type 2 opens the channel detail. Type 2 needs
                // mStudioDetailInitBean and its topic view to be loaded already.
                if (1 == type) {
                    turnToLiveDetail();
                } else if (2 == type) {
                    String channelId = mStudioDetailInitBean.getLiveTopicView().getChannelId();
                    turnToChannelDetail(mLiveId, channelId);
                }
            }
        });


        mVoiceStartVs = (ViewStub) findViewById(R.id.vs_voice);
        mWriteVs = (ViewStub) findViewById(R.id.vs_voice_write);

        mVoiceImageIcon = (ImageView) findViewById(R.id.image_voice);
        mWriteImageIcon = (ImageView) findViewById(R.id.image_write);

        mVoiceText = (TextView) findViewById(R.id.text_voice);
        mWriteText = (TextView) findViewById(R.id.text_write);

        mVoiceTextHint = (TextView) findViewById(R.id.voice_text_hint);

        mBottomTab = (LinearLayout) findViewById(R.id.ll_tab);

        mToolBarTitleView = (TextView) findViewById(R.id.toolbar_title);

        mToolBarBackView = (ImageView) findViewById(R.id.btn_back);
        mToolBarBackView.setOnClickListener(this);

        mToolBarOperationView = (ImageButton) findViewById(R.id.btn_right);
        mToolBarOperationView.setImageResource(R.drawable.icon_caozuo);
        mToolBarOperationView.setOnClickListener(this);

        // This is the same view id as mArrowRight, so both fields hold one view and the second
        // setOnClickListener replaces the first with the same listener.
        mHideLivePeopleView = (ImageView) findViewById(R.id.studio_detail_arrow_right);
        mHideLivePeopleView.setOnClickListener(this);

        mRightContentAreaView = (LinearLayout) findViewById(R.id.ll_people_count);

        mNetInfoView = (LinearLayout) findViewById(R.id.ll_net_area);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.studio_detail_discuss).setOnClickListener(this);
        findViewById(R.id.ppt_discuss).setOnClickListener(this);
        findViewById(R.id.studio_detail_edit).setOnClickListener(this);
        findViewById(R.id.ppt_edit).setOnClickListener(this);


        mBottomArea = (LinearLayout) findViewById(R.id.studio_detail_bottom);


        mCommentArea = (LinearLayout) findViewById(R.id.ll_comment_area);


        mLinearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);


        mStudioDetailAdapter = new StudioDetailAdapter(this, mHistoryModels);
        mRecyclerView.setAdapter(mStudioDetailAdapter);

        // Only pull-to-refresh fetches messages, and onLoadMore stays empty.
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isFirstIn = false;
                tryGetMessageList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mRecyclerView.setOnRecyclerViewClick(new XRecyclerView.OnRecyclerViewClick() {
            @Override
            public void onClick() {
                // This is skipped while recording so a tap on the list cannot close the panel in
                // use.
                if (!mVoiceHelper.isRecording() && mRecordBgState == 0) {
                    // Only panels whose flag is set are hidden. On an uninflated ViewStub, GONE
                    // does not inflate it.
                    if (mVoiceStartVsState) {
                        mVoiceStartVs.setVisibility(View.GONE);
                        mVoiceStartVsSelected = false;
                        mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
                        mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);
                    }

                    // mWriteContentView is used only under this flag, so it must be bound whenever
                    // the flag is true.
                    if (mWriteVsState) {
                        // 隐藏键盘
                        hideSoftInputView(mWriteContentView);
                        mWriteVs.setVisibility(View.GONE);
                        mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
                        mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
                    }

                    // The image, PPT and material tabs are always reset to gray, whatever panel
                    // was open.
                    mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
                    mTabImageImage.setImageResource(R.drawable.tab_image_normal);

                    mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
                    mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);

                    mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
                    mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);
                }
            }
        });

        mPptCommentArea = (LinearLayout) findViewById(R.id.ll_ppt_comment);


        mStudioDetailAdapter.setStudioDetailAudioItemClickCallBack(new StudioDetailAdapter.StudioDetailAudioItemClickCallBack() {
            @Override
            public void onAudioItemClick(View view, ProgressWheel progressWheel, int itemType, int position) {
                // The position must fall inside the list. This covers an empty list and a stale
                // position.
                if (mHistoryModels.size() > 0 && mHistoryModels.size() > position) {
                    if (1 == itemType) {
                        if (mVoiceHelper.isRecording()) {
                            showToast(getResources().getString(R.string.play_voice_info));
                        } else {
                            HistoryModel historyModel = mHistoryModels.get(position);
                            ImageView voiceView = (ImageView) view;

                            //播放动画
                            mPlayVoiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_from_icon);
                            voiceView.setBackgroundDrawable(mPlayVoiceAnimation);

                            // Read on every tap, so a changed "voice_continue" setting takes
                            // effect at the next play.
                            mSwichCheck = SharedPreferenceUtil.getInstance(StudioDetailActivity.this).getInt("voice_continue", 0);
                            String id = historyModel.getId();
                            // A second tap on the playing message stops it. A tap on another
                            // message switches playback.
                            if (mPlayMark.equals(id)) {
                                mPlayVoiceAnimation.stop();
                                if (mVoiceHelper.isPlaying()) {
                                    mVoiceHelper.stopPlayVoice();
                                }
                                mHistoryModels.get(position).setPlay(false);
                                mStudioDetailAdapter.notifyDataSetChanged();
                                mPlayMark = "";
                            } else {
                                mPlayVoiceAnimation.start();
                                mPlayMark = historyModel.getId();
                                // The current voice stops and all play flags are cleared first, so
                                // only one item is ever marked as playing.
                                if (mVoiceHelper.isPlaying()) {
                                    mVoiceHelper.stopPlayVoice();
                                }
                                resetDataPlayState();
                                mHistoryModels.get(position).setPlay(true);
                                mStudioDetailAdapter.notifyItemChanged(position);
                                continuePlayVoice(position);
                            }
                        }
                    } else if (2 == itemType) {
                        // A blank role means no recall is offered.
                        if (!StringUtils.isBlank(mRoleStr) && position <= mHistoryModels.size() - 1) {
                            String createId = mHistoryModels.get(position).getCreateBy();

                            String id = mHistoryModels.get(position).getId();
                            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                                showToast("请检查网络！");
                            } else {

                                //自己是否是创建者
                                if ("creater".equals(mRoleStr) || "topicCreater".equals(mRoleStr) || ("manager").equals(mRoleStr)) {

                                    showRecallDialog(id);
                                } else {

                                    if (userId.equals(createId)) {

                                        showRecallDialog(id);
                                    }
                                }

                            }

                        }

                    } else if (3 == itemType) {
                        // Builds an image-only list and maps the tapped position into it. For
                        // [text, image, text, image], a tap at position 3 gives index 1. If the
                        // tapped item is not an image, the index stays 0.
                        ArrayList<HistoryModel> historyModels = new ArrayList<>();
                        int index = 0;
                        for (int i = 0; i < mHistoryModels.size(); i++) {
                            HistoryModel historyModel = mHistoryModels.get(i);
                            if ("image".equals(historyModel.getType())) {
                                historyModels.add(historyModel);
                                if (i == position) {
                                    index = historyModels.size() - 1;
                                }
                            }
                        }

                        Intent intent = new Intent(StudioDetailActivity.this, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        // The list goes in as a Serializable extra, so every HistoryModel in it
                        // must serialize.
                        bundle.putSerializable("image_urls", historyModels);
                        intent.putExtra("image_index", index);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            }
        });


        mStudioDetailAdapter.setStudioDetailResendCallBack(new StudioDetailAdapter.StudioDetailResendCallBack() {
            @Override
            public void onResend(final HistoryModel historyModel, final int itemType, final int position) {
                if (mHistoryModels.size() > 0 && mHistoryModels.size() > position) {
                    if (!Utils.isNetworkAvailable(getApplicationContext())) {
                        showToast("请检查网络！");
                    } else {
                        // Resending waits for confirmation. Cancel only closes the dialog.
                        final Dialog retryDialog = new Dialog(StudioDetailActivity.this, R.style.MyAlertDialog);
                        View view = View.inflate(StudioDetailActivity.this, R.layout.dialog_retry_send_layout, null);
                        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the retry, so it is not left open
                                // over the screen.
                                retryDialog.dismiss();
                                retrySendMessage(historyModel, itemType, position);
                            }
                        });

                        retryDialog.setContentView(view);
                        retryDialog.show();
                    }
                }
            }
        });


        mStudioDetailAdapter.setStudioDetailPushCallback(new StudioDetailAdapter.StudioDetailPushCallback() {
            @Override
            public void onPush() {
                //pushLive推送
                TopicPushHelper topicPushHelper = new TopicPushHelper(StudioDetailActivity.this);
                // Pushes the current live and topic ids.
                topicPushHelper.push(mLiveId, mTopicId);
            }
        });

        mLoadingDialog.show("正在加载");

        // Both loads start only after every adapter and callback is wired, so their results have
        // somewhere to go.
        tryGetInitData();

        tyrGetPPTData(false);


    }



}
