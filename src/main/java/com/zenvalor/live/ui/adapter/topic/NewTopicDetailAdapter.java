/*
 * Turns a topic's message list into RecyclerView rows. getItemViewType maps each model's type
 * string and creator role to an integer, onCreateViewHolder inflates a holder for that integer,
 * and onBindViewHolder hands each row to one deal* method for its type. The host sets topic-wide
 * state through setters (title, status, role, start time, reward switch, gold-likes threshold),
 * and it must register the callback before the first bind, because every bind calls it. Audio rows
 * share one SeekManager and the mRealPlaying flag, which onPlayStart and the onSeek* methods
 * change. One CountDownTimer shows the time left until the start and rebuilds the list when it
 * ends.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.component.TextPage;
import com.zenvalor.live.component.audio.minimal.SeekManager;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.InvitedModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.holder.topic.ListenerGuideViewHolder;
import com.zenvalor.live.ui.holder.topic.ShareHolder;
import com.zenvalor.live.ui.holder.topic.StartDefaultViewHolder;
import com.zenvalor.live.util.AddLinkHelper;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.NoDoubleClickListener;
import com.zenvalor.live.widget.ProgressWheel;
import com.zenvalor.live.widget.WidgetController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list by reference. getItemCount, getItemViewType, onBindViewHolder and
 * notifyItemChanged(model) all index into that same list, so the caller edits it and then calls a
 * notify method.
 */
public class NewTopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created at most once, by dealCountDown, and never set back to null in this class, so a later
     * setStartTime does not replace a running timer. It is public, so code outside this class can
     * read or cancel it.
     */
    public CountDownTimer mCountDownTimer;

    /**
     * The activity serves as the Context for inflating, resources and Glide, and also as the
     * target of the LiveHomeActivity and WebViewBrowser launches.
     */
    private NewTopicDetailActivity mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Position i of this list is adapter position i; nothing here copies or reorders it.
     */
    private List<NewTopicMessageModel> mTopicMessageModels;
    /**
     * Created on the first audio bind, left-side or visitor, and shared by every audio row from
     * then on; processSeekBarManager points it at whichever bar is really playing.
     */
    private SeekManager mSeekManager;
    /**
     * One flag for the whole adapter, not one per row. While it is true, binds leave every bar's
     * progress alone and onProgressChanged moves the floating time label; onStopTrackingTouch
     * clears it.
     */
    private boolean mIsTouchSeeked = false;  //是否已经开始拖动seekbar

    private String mTopicId;
    /**
     * Likes threshold for the gold look. 0 turns it off: with threshold 10, a message with 12
     * likes is gold and one with 9 is not; with threshold 0, no message is gold.
     */
    private int mGoldedLikesNum = 0;
    /**
     * Pattern "0.00" always prints two decimals, so a red packet reward of 12.5 shows as "12.50"
     * and 3 shows as "3.00".
     */
    DecimalFormat mDecimalFormat;
    /**
     * The most recently created header holder. It is kept so the countdown timer can write to
     * tvLiveTime between binds; the null checks in dealCountDown cover the time before any header
     * row exists.
     */
    NewHeaderViewHolder mNewHeaderViewHolder;
    private boolean mIsFocus;
    private String mLiveHeaderUrl;
    private String mLiveId;
    private String mLiveName;

    private String mTopicStyle;
    private String mTopicTitle;
    private String mTopicStatus;
    /**
     * isReal for an audio row needs both this flag and an id match with the callback's playing
     * model, so a paused or stopped row shows the play icon and a locked bar.
     */
    private boolean mRealPlaying = false;    //真实的播放状态
    private String mRole;
    private String mGuideContent;
    /**
     * setShareUserList appends to this list and nothing here clears it, so each call adds to what
     * the share row shows.
     */
    private List<InvitedModel> mShareUserList = new ArrayList<>();
    private ITopicDetailAdapterCallBack mITopicDetailAdapterCallBack;
    /**
     * Parsed by TimeUtil.cdTime and TimeUtil.changeFormatTime in dealCountDown; an empty value
     * makes dealCountDown do nothing.
     */
    private String startTime;
    /**
     * Only the exact string "Y" shows the reward icons in dealRewardView. Null or any other value
     * hides them.
     */
    private String isOpenReward;

    /**
     * Shared by view types -1, 12 and 16. Types -1 and 16 get a fixed notice, and type 12 gets the
     * message content.
     */
    public class TipHolder extends RecyclerView.ViewHolder {

        TextView tip;

        public TipHolder(View itemView) {
            super(itemView);
            tip = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * Used for view types that getItemViewType can return but that have no case here (8, 10, 11,
     * 13). The holder is a bare TextView, and onBindViewHolder has no case for these types either,
     * so the row stays empty.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {

        public DefaultHolder(View rootView) {
            super(rootView);
        }
    }

    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }

    /**
     * Takes effect on the next bind only. Nothing is refreshed here, so the caller must notify for
     * the gold look to update.
     */
    public void setGoledLikesNum(int goledLikesNum) {
        this.mGoldedLikesNum = goledLikesNum;
    }

    public void setLiveId(String liveId) {
        this.mLiveId = liveId;
    }

    public void setFocus(boolean mIsFocus) {
        this.mIsFocus = mIsFocus;
    }

    public void setLiveHeaderUrl(String liveHeaderUrl) {
        this.mLiveHeaderUrl = liveHeaderUrl;
    }

    public void setLiveName(String liveName) {
        this.mLiveName = liveName;
    }

    /**
     * The status "ended" makes dealCountDown show the start time instead of counting down. The
     * title reaches the header only when it is not empty.
     */
    public void setEntityInfo(String topicStyle, String topicTitle, String topicStatus) {
        mTopicStyle = topicStyle;
        mTopicTitle = topicTitle;
        mTopicStatus = topicStatus;
    }

    /**
     * The activity becomes the Context for everything else in the adapter. The screen width is
     * read once here.
     */
    public NewTopicDetailAdapter(NewTopicDetailActivity context, List<NewTopicMessageModel> topicMessageModels) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mTopicMessageModels = topicMessageModels;

        mDecimalFormat = new DecimalFormat("0.00");
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * The integers must match what getItemViewType returns. Cases 1, 2, 3 and 9 fall through to
     * one shared layout, 14 and 15 share the right-side layout, and -1, 12 and 16 share the tip
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //在此处，根据viewType创建ViewHolder
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            //text
            case 1:
                //image
            case 2:
                //音频
            case 3:
                //video
            case 9:
                // This one layout holds the text, image, voice and video blocks. Each deal* method
                // shows its own block and hides the others, which a recycled holder needs, since
                // it may have shown a different type before.
                viewHolder = new NewMessageViewHolder(mLayoutInflater.inflate(R.layout.item_chat_received_content, parent, false));
                break;
            //start头部
            case 5:
                // Each new header holder replaces the field, so the countdown writes into the
                // newest header.
                mNewHeaderViewHolder = new NewHeaderViewHolder(mLayoutInflater.inflate(R.layout.item_chat_new_header, parent, false));
                viewHolder = mNewHeaderViewHolder;
                break;
            //end
            case 6:
                viewHolder = new EndViewHolder(mLayoutInflater.inflate(R.layout.item_chat_received_status, parent, false));
                break;
            //访客发送的音频
            case 14:
                //访客发送的文字
            case 15:viewHolder = new MicMessageViewHolder(mLayoutInflater.inflate(R.layout.item_chat_right_received_content, parent, false));
                break;

            //提示类消息
            case -1:
            case 12:
            case 16:
                viewHolder = new TipHolder(mLayoutInflater.inflate(R.layout.item_adapter_tip, parent, false));
                break;
            case 17:
                viewHolder = new ListenerGuideViewHolder(mLayoutInflater.inflate(R.layout.item_chat_listener_guide, parent, false));
                break;

            // 影响力
            case 18:
                viewHolder = new ShareHolder(mLayoutInflater.inflate(R.layout.item_topic_detail_influence_list, parent, false));
                break;
            //红包
            case 4:
                viewHolder = new RedPacketViewHolder(mLayoutInflater.inflate(R.layout.item_chat_red_packet, parent, false));
                break;
            case 19:
                viewHolder = new StartDefaultViewHolder(mLayoutInflater.inflate(R.layout.item_chat_live_content, parent, false));
                break;
            // Any other integer gets an empty TextView holder, so an unknown view type does not
            // throw here.
            default:
                viewHolder = new DefaultHolder(new TextView(mContext));
                break;
        }

        return viewHolder;
    }


    /**
     * Reads the model's status from the callback once for every row, even rows with no media. The
     * value "failed" shows the resend icon, "sending" shows upload progress, and "pre_playing"
     * (checked inside the audio binders) shows the loading wheel.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);
        final NewTopicMessageModel topicMessageModel = mTopicMessageModels.get(position);
        boolean isFailed;//是否出现头像的红色感叹号
        boolean isUploading;//是否出现头像的圈圈
        // The callback must be set by now; it is called here without a null check.
        String m4aUploadError = mITopicDetailAdapterCallBack.isDownloadingFileModule(topicMessageModel);
        isFailed = "failed".equals(m4aUploadError);
        isUploading = "sending".equals(m4aUploadError);
        int progress = 0;
        // The progress is asked for only while sending and stays 0 otherwise, so the percentage
        // text is filled only while an upload is running.
        if (isUploading)
            progress = mITopicDetailAdapterCallBack.getProgress(topicMessageModel);

        // View types 8, 10, 11 and 13 have no case, so they bind nothing and keep the empty
        // DefaultHolder.
        switch (itemViewType) {
            case 19:
                LogUtil.d("start-default");
                dealDefaultItem(topicMessageModel, holder);
                break;
            case 17:
                ((ListenerGuideViewHolder) holder).tvContent.setText(mGuideContent);
                break;
            case 18:
                dealShare((ShareHolder) holder);
                break;
            case 16:
            case -1:
                ((TipHolder) holder).tip.setText("【收到暂不支持的消息，可在微信端查看】");
                break;
            case 12:
                ((TipHolder) holder).tip.setText(topicMessageModel.getContent());
                break;
            case 1:
                dealTextItem(topicMessageModel, holder, isFailed, isUploading);
                break;
            case 2:
                dealImageItem(topicMessageModel, holder, isFailed, isUploading, progress);
                break;
            case 9:
                dealVideoItem(topicMessageModel, holder);
                break;
            //音频
            case 3:
                dealAudioItem(topicMessageModel, holder, isFailed, isUploading, m4aUploadError, progress);
                break;
            //红包
            case 4:
                dealRedPackageItem(topicMessageModel, holder);
                break;
            //header
            case 5:
                dealHeaderItem(topicMessageModel, holder);
                break;
            case 6:
                ((EndViewHolder) holder).endTime.setText(mContext.getResources().getString(R.string.topic_detail_time_end));
                break;
            //访客发送的文字
            case 15:
                dealMicTextItem(topicMessageModel, holder);
                break;
            case 14:
                dealMicVoiceItem(topicMessageModel, holder, isFailed, isUploading, m4aUploadError, progress);
                break;
        }
    }

    /**
     * Binds the "start-default" row: the live's cover and name from adapter fields, and the
     * speaker's head, name and title from the model. Tapping anywhere opens the live home page for
     * mLiveId.
     */
    private void dealDefaultItem(NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        StartDefaultViewHolder mHolder = ((StartDefaultViewHolder) holder);

        Glide.with(mContext).load(Utils.compressOSSImageUrl(mLiveHeaderUrl)).into(mHolder.iv_top_header);

        Glide.with(mContext).load(Utils.compressOSSImageUrl(topicMessageModel.getSpeakCreateByHeadImgUrl())).into(mHolder.ivHeader);
        mHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());
        mHolder.tv_live_name.setText(mLiveName);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveHomeActivity.start(mContext, mLiveId);
            }
        });
        // When already following, the button is hidden. The check below can then hide it for the
        // user's own message, even when not following.
        mHolder.tv_default_focus.setVisibility(mIsFocus ? View.GONE : View.VISIBLE);
        mHolder.tv_default_focus.setText(mIsFocus ? "已关注" : "关注");
        mHolder.tv_default_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsFocus is read when the tap happens, not when the row was bound, so after
                // setFocus(true) taps do nothing even before a rebind.
                if (!mIsFocus)
                    mITopicDetailAdapterCallBack.focus();
            }
        });
        // The creator is compared with the signed-in user id, so the follow button never shows on
        // the user's own message.
        if (!TextUtils.isEmpty(topicMessageModel.getCreateBy())) {
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();
            if (topicMessageModel.getCreateBy().equals(userId))
                mHolder.tv_default_focus.setVisibility(View.GONE);
        }

        mHolder.tvCreator.setText(topicMessageModel.getTitle());
    }

    /**
     * The list is appended to, not replaced. The new users appear once the share row is rebound.
     */
    public void setShareUserList(List<InvitedModel> list) {
        mShareUserList.addAll(list);
    }

    /**
     * Builds a new layout manager and a new ShareUserAdapter on every bind. A tap through the
     * inner adapter's listener and a tap on the whole row both open the same share-user page for
     * mTopicId.
     */
    private void dealShare(ShareHolder holder) {
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ShareUserAdapter adapter = new ShareUserAdapter(mContext, mShareUserList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBrowser.startWebView(mContext, UrlBuilder.getTopicShareUserUrl(mTopicId));
            }
        });
        holder.mRecyclerView.setAdapter(adapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBrowser.startWebView(mContext, UrlBuilder.getTopicShareUserUrl(mTopicId));
            }
        });

    }

    /**
     * Binds a visitor's audio message on the right side. It follows dealAudioItem, with these
     * differences: the white or gold background, the bar's max from getMaxDuration, the drag label
     * dividing progress by 1000, no onSeekTo on release, and no reward, reply or highlight tag.
     */
    private void dealMicVoiceItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder, boolean isFailed, boolean isUploading, String m4aUploadError, int progress) {
        if (mSeekManager == null) {
            mSeekManager = new SeekManager();
        }
        boolean isLogic, isReal;
        // The loading wheel shows only while the status is "pre_playing". Actual playback is
        // decided separately, just below.
        isLogic = "pre_playing".equals(m4aUploadError);
        //是否真播放状态
        isReal = false;
        NewTopicMessageModel playingModel = mITopicDetailAdapterCallBack.getPlayingModule();
        // Ids are compared with equals, so a rebuilt model object with the same id still counts as
        // playing. mRealPlaying must also be true, so a paused track shows as not playing.
        if (playingModel != null && playingModel.getId() != null && playingModel.getId().equals(topicMessageModel.getId()) && mRealPlaying) {
            //确保是真播放状态
            isReal = true;
        }
        final MicMessageViewHolder audioViewHolder = (MicMessageViewHolder) holder;

        //是否显示黄色

        boolean isGolden = mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum;

        // This holder also serves visitor text, so the text block must be hidden again here.
        audioViewHolder.rlVoice.setVisibility(View.VISIBLE);
        audioViewHolder.rlMessage.setVisibility(View.GONE);
        setRightGolden(topicMessageModel, audioViewHolder.rlVoice);

        // The time label shows only when the model asks for it and the create time is not blank.
        // Otherwise it is hidden, so a recycled holder drops an old time.
        if (topicMessageModel.isShowTopTime()) {
            audioViewHolder.tvTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(topicMessageModel.getCreateTime())) {
                String time = com.zenvalor.live.util.DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
                audioViewHolder.tvTime.setText(time);
            } else {
                audioViewHolder.tvTime.setVisibility(View.GONE);
            }
        } else {
            audioViewHolder.tvTime.setVisibility(View.GONE);
        }

        // A fixed suffix is added to the head URL every time here, unlike dealImageAndName, which
        // skips it for URLs containing "wx".
        String headImgUrl = topicMessageModel.getSpeakCreateByHeadImgUrl() + "@300w_0e_1c_2o_1l";
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_user_default);
        Glide.with(mContext).load(headImgUrl).apply(options).into(audioViewHolder.ivHeader);
        audioViewHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());

        // These padding values are raw pixels, not dp.
        audioViewHolder.sbVoice.setPadding(0, 20, 5, 20);

        //滑动条的状态
        if (topicMessageModel.isRead()) {
            audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            if (isGolden) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_golden_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_black_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
        } else {
            if (topicMessageModel == mITopicDetailAdapterCallBack.getPlayingModule()) {
                audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.sbVoice.setVisibility(View.GONE);
            }

        }
        //进度条
        if (isLogic) {
            audioViewHolder.progressLoad.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.progressLoad.setVisibility(View.GONE);
        }

        // Bubble width depends on clip length: up to 11 seconds takes a third of the screen,
        // longer takes half. On a 1080 px screen an 8 s clip gets 360 px and a 30 s clip gets 540
        // px.
        if (topicMessageModel.getSecond() <= 11) {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 3;
        } else {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 2;
        }

        if (isGolden) {
            if (isReal) {
                // The shared SeekManager, created at the start of this method if needed, tracks
                // this bar.
                processSeekBarManager(audioViewHolder.sbVoice, topicMessageModel);
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_pause);
            } else {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_play);
            }
        } else {
            if (isReal) {
                processSeekBarManager(audioViewHolder.sbVoice, topicMessageModel);

                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_black_pause);
            } else {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_black_play);
            }
        }

        // Only the really playing row can be dragged. Every other bar is disabled, so
        // onStartTrackingTouch cannot fire for it.
        if (isReal) {
            audioViewHolder.sbVoice.setEnabled(true);
        } else {
            audioViewHolder.sbVoice.setEnabled(false);
        }

        // The max is set only for a positive length. Otherwise the bar keeps the max it already
        // had.
        if (topicMessageModel.getMaxDuration() > 0) {
            int max = topicMessageModel.getMaxDuration();
            audioViewHolder.sbVoice.setMax(max);
        }

        // While any bar is being dragged, binds skip setProgress, so a refresh during the drag
        // does not move the thumb back under the finger.
        if (topicMessageModel.getDuration() >= 0 && !mIsTouchSeeked) {
            int progressSecond = topicMessageModel.getDuration();
            audioViewHolder.sbVoice.setProgress(progressSecond);

        }

        // This only hides the label. Showing it again is left to onProgressChanged during a drag.
        if (topicMessageModel.isPlayAudioFinish()) {
            audioViewHolder.tvSeekTime.setVisibility(View.GONE);
        }

        audioViewHolder.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Places the floating time label above the thumb. The step is (width - 20) / max
                // pixels per unit of progress, then shifted by the bar's screen left edge minus
                // 25dp. For example, width 620, max 60000 and progress 30000 give 300 px; with
                // left edge 100 and 25dp = 50 px, x = 350.
                if (mIsTouchSeeked) {
                    //seekbar最左端的坐标
                    int[] location = new int[2];
                    audioViewHolder.sbVoice.getLocationOnScreen(location);
                    //得出interval,彩动条移动中每次增加的像素
                    int xPosition = (int) ((1.0f * (audioViewHolder.sbVoice.getWidth() - 20) / audioViewHolder.sbVoice.getMax()) * progress);
                    //然后计算出currentPosition的值
                    xPosition = location[0] - DensityUtil.dip2px(mContext, 25) + xPosition;
                    Log.e("sbx", "xxx:" + xPosition);
                    //将显示的textview的的box设置为visible
                    audioViewHolder.tvSeekTime.setVisibility(View.VISIBLE);
                    //设置它的x坐标
                    WidgetController.setLayoutX(audioViewHolder.tvSeekTime, xPosition);
                    //currentSeconds代表当前时间（从0到最大时间的跳变）

                    int currentSecond = progress / 1000;
                    String currentTime = TimeUtil.getMinAndSec(currentSecond);
                    audioViewHolder.tvSeekTime.setText(currentTime);

                } else {
                    audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //标志设置为真
                mIsTouchSeeked = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The final position goes to the callback before the flag is cleared. Unlike the
                // left-side audio bar, nothing calls onSeekTo here.
                mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                mIsTouchSeeked = false;
            }
        });

        // NoDoubleClickListener filters rapid repeat taps. Taps are ignored entirely while the
        // host reports it is recording.
        audioViewHolder.ivVoice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording())
                    mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
            }
        });

        // INVISIBLE rather than GONE keeps the recall button's space in the layout, so the bubble
        // does not shift when it appears.
        if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
            audioViewHolder.tvRecall.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        audioViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
            }
        });

        audioViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onResend(topicMessageModel);
            }
        });


        // The percent text shows only during upload. It uses the progress read in
        // onBindViewHolder, so it updates only when the row is rebound.
        if (isUploading) {
            audioViewHolder.tvUploadProgress.setText(progress + "%");
            audioViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }

        if (!isFailed) {
            audioViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            audioViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }
        //语音时长

        String sendTime = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        audioViewHolder.tvVoiceLength.setText(sendTime);

        dealLikeNum(audioViewHolder.tvRaise, topicMessageModel);
        // The visitor layout's reply view is always hidden. Visitor rows never show a reply.
        audioViewHolder.tvReply.setVisibility(View.GONE);
    }

    /**
     * Binds a visitor's text message on the right side: time, white or gold background, head,
     * link-aware text, likes and recall. The loading wheel and reply view are always hidden.
     */
    private void dealMicTextItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        final MicMessageViewHolder textViewHolder = (MicMessageViewHolder) holder;

        textViewHolder.rlMessage.setVisibility(View.VISIBLE);
        textViewHolder.rlVoice.setVisibility(View.GONE);

        // Unlike the voice binder, this does not check the create time for blank before formatting
        // it.
        if (topicMessageModel.isShowTopTime()) {
            textViewHolder.tvTime.setVisibility(View.VISIBLE);
            String time = com.zenvalor.live.util.DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            textViewHolder.tvTime.setText(time);
        } else {
            textViewHolder.tvTime.setVisibility(View.GONE);
        }
        setRightGolden(topicMessageModel, textViewHolder.rlMessage);
        String headImgUrl = topicMessageModel.getSpeakCreateByHeadImgUrl() + "@300w_0e_1c_2o_1l";
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_user_default);
        Glide.with(mContext).load(headImgUrl).apply(options).into(textViewHolder.ivHeader);

        AddLinkHelper addLinkHelper = new AddLinkHelper();
        // The text is set only inside onCheckFinish, from the spans AddLinkHelper builds. When a
        // link is tapped, ParamsFactory.checkUrl gets the URL first, and it opens in the in-app
        // browser only when checkUrl returns false.
        addLinkHelper.addLink(topicMessageModel.getContent(), new AddLinkHelper.CheckLinkCallBack() {
            @Override
            public void onLinkClickListener(String url) {
                if (!StringUtils.isBlank(url)) {
                    if (!ParamsFactory.checkUrl(mContext, url)) {
                        WebViewBrowser.startWebView(mContext, url);
                    }
                }
            }

            @Override
            public void onCheckFinish(SpannableStringBuilder spannableStringBuilder) {
                textViewHolder.tvMessage.setText(spannableStringBuilder);
                // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps;
                // without it, links would draw but not react.
                textViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

            }
        });

        textViewHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());
        dealLikeNum(textViewHolder.tvRaise, topicMessageModel);

        // Visitor text has no upload status here, so the wheel is always off.
        textViewHolder.progressLoad.setVisibility(View.GONE);

        if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
            textViewHolder.tvRecall.setVisibility(View.VISIBLE);
        } else {
            textViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        textViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
            }
        });
        textViewHolder.tvReply.setVisibility(View.GONE);
    }

    /**
     * Binds a host or guest audio message on the left. It works out isReal and isLogic, styles the
     * bubble and bar by read state and likes, attaches the shared SeekManager when really playing,
     * and wires play, drag, recall and resend to the callback.
     */
    private void dealAudioItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder, boolean isFailed, boolean isUploading, String m4aUploadError, int progress) {
        LogUtil.e("12312312321");
        // One SeekManager is created on the first audio bind, left or visitor, and reused for all rows.
        // Until then processSeekBarManager, onSeekTo and the pause/resume calls do nothing.
        if (mSeekManager == null) {
            mSeekManager = new SeekManager();
        }
        boolean isLogic, isReal;
        isLogic = "pre_playing".equals(m4aUploadError);
        //是否真播放状态
        isReal = false;
        NewTopicMessageModel playingModel = mITopicDetailAdapterCallBack.getPlayingModule();
        if (playingModel != null && playingModel.getId() != null && playingModel.getId().equals(topicMessageModel.getId()) && mRealPlaying) {
            //确保是真播放状态
            isReal = true;
        }
        final NewMessageViewHolder audioViewHolder = (NewMessageViewHolder) holder;
        // The model is stored on the item view so onViewAttachedToWindow can find this row's
        // position for the highlight animation. Only audio binds set this tag.
        audioViewHolder.itemView.setTag(R.id.tag_first, topicMessageModel);
        // The holder is shared with text, image and video rows, so all three other blocks must be
        // hidden.
        audioViewHolder.rlVoice.setVisibility(View.VISIBLE);
        audioViewHolder.rlImage.setVisibility(View.GONE);
        audioViewHolder.rlMessage.setVisibility(View.GONE);
        audioViewHolder.rlVideo.setVisibility(View.GONE);
        //是否显示黄色

        boolean isGolden = mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum;

        // The green or gold bubble background comes from the same likes rule as isGolden above.
        setGolden(topicMessageModel, audioViewHolder.rlVoice);

        if (topicMessageModel.isShowTopTime()) {
            audioViewHolder.tvTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(topicMessageModel.getCreateTime())) {
                String time = com.zenvalor.live.util.DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
                audioViewHolder.tvTime.setText(time);
            } else {
                audioViewHolder.tvTime.setVisibility(View.GONE);
            }
        } else {
            audioViewHolder.tvTime.setVisibility(View.GONE);
        }
        audioViewHolder.sbVoice.setPadding(0, 20, 5, 20);

        dealImageAndName(audioViewHolder.tvName, audioViewHolder.tvPermission, audioViewHolder.ivHeader, topicMessageModel);

        //滑动条的状态
        if (topicMessageModel.isRead()) {
            audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            if (isGolden) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_golden_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
            audioViewHolder.ivStateMark.setVisibility(View.VISIBLE);
        } else {
            if (topicMessageModel == mITopicDetailAdapterCallBack.getPlayingModule()) {
                audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.sbVoice.setVisibility(View.GONE);
            }
            audioViewHolder.ivStateMark.setVisibility(View.GONE);
        }
        // The same width rule as the visitor bubble: up to 11 seconds gets a third of the screen,
        // longer gets half.
        if (Integer.valueOf(topicMessageModel.getSecond()) <= 11) {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 3;
        } else {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 2;
        }

        // Only the really playing row hands its bar to the SeekManager. Every other row just shows
        // the play icon.
        if (isReal) {
            processSeekBarManager(audioViewHolder.sbVoice, topicMessageModel);
            audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_pause);
        } else {
            audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_play);
        }

        if (isReal) {
            audioViewHolder.sbVoice.setEnabled(true);
        } else {
            audioViewHolder.sbVoice.setEnabled(false);
        }

        // The bar's max here is the clip length in seconds, so progress is in seconds too. A 90 s
        // clip gets max 90, and dragging to the middle gives 45.
        if (topicMessageModel.getSecond() > 0) {
            int max = topicMessageModel.getSecond();
            audioViewHolder.sbVoice.setMax(max);
        }

        // The bar is restored from the model's duration, which the SeekManager listener writes
        // during playback. It is skipped while any bar is being dragged.
        if (topicMessageModel.getDuration() >= 0 && !mIsTouchSeeked) {
            int progressSecond = topicMessageModel.getDuration();
            audioViewHolder.sbVoice.setProgress(progressSecond);

        }

        if (topicMessageModel.isPlayAudioFinish()) {
            audioViewHolder.tvSeekTime.setVisibility(View.GONE);
        }

        audioViewHolder.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mIsTouchSeeked) {
                    //seekbar最左端的坐标
                    int[] location = new int[2];
                    audioViewHolder.sbVoice.getLocationOnScreen(location);
                    //得出interval,彩动条移动中每次增加的像素
                    int xPosition = (int) ((1.0f * (audioViewHolder.sbVoice.getWidth() - 20) / audioViewHolder.sbVoice.getMax()) * progress);
                    //然后计算出currentPosition的值
                    xPosition = location[0] - DensityUtil.dip2px(mContext, 25) + xPosition;
                    LogUtil.e("sbx", "xxxx" + xPosition);
                    //将显示的textview的的box设置为visible
                    audioViewHolder.tvSeekTime.setVisibility(View.VISIBLE);
                    //设置它的x坐标
                    WidgetController.setLayoutX(audioViewHolder.tvSeekTime, xPosition);
                    //currentSeconds代表当前时间（从0到最大时间的跳变）
                    LogUtil.e("sbx", "xxxx" + progress);
                    // Progress is passed as seconds with no division, which matches this bar's max
                    // being getSecond.
                    String currentTime = TimeUtil.getMinAndSec(progress);
                    audioViewHolder.tvSeekTime.setText(currentTime);

                } else {
                    audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTouchSeeked = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The callback hears the new position first, and then the shared SeekManager jumps
                // to it. Both happen before the flag is cleared.
                mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                onSeekTo(seekBar.getProgress());
                audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                mIsTouchSeeked = false;
            }
        });

        audioViewHolder.ivVoice.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // The tap goes through clickPlay, which carries the @QLBehaviorTrac("play")
                // annotation, instead of calling the callback inline.
                clickPlay(topicMessageModel);
            }
        });

        if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
            audioViewHolder.tvRecall.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        audioViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
            }
        });

        audioViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onResend(topicMessageModel);
            }
        });

        //语音时长

        String sendTime = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        audioViewHolder.tvVoiceLength.setText(sendTime);

        if (isLogic) {
            audioViewHolder.progressLoad.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.progressLoad.setVisibility(View.GONE);
        }

        if (isUploading) {
            audioViewHolder.tvUploadProgress.setText(progress + "%");
            audioViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }

        if (!isFailed) {
            audioViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            audioViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        // Only left-side rows get the reward icon and the commenter name under the bubble; visitor
        // rows skip both.
        dealRewardView(audioViewHolder.ivReward, topicMessageModel);
        dealLikeNum(audioViewHolder.tvRaise, topicMessageModel);
        dealReply(audioViewHolder.tvReplyName, audioViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    /**
     * Ignores the tap while recording. Otherwise the callback decides what a tap on this message
     * does, whether to start, pause or switch playback.
     */
    @QLBehaviorTrac("play")
    private void clickPlay(NewTopicMessageModel topicMessageModel) {
        if (!mITopicDetailAdapterCallBack.getIsRecording())
            mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
    }

    /**
     * Runs from every header bind and from setStartTime. With no start time it does nothing. If
     * the start has passed or the status is "ended", it writes the formatted start time into the
     * header. Otherwise it starts a one-second CountDownTimer, only if none exists yet.
     */
    private void dealCountDown() {
        String time = getStartTime();
        if (!TextUtils.isEmpty(time)) {

            // A negative result is treated as the start time having passed.
            long millisUntilFinished = TimeUtil.cdTime(time);
            if (millisUntilFinished < 0 || "ended".equals(mTopicStatus)) {
                // The "#startTime#" placeholder in the string resource is replaced with the start
                // time in the format TimeUtil.changeFormatTime returns.
                String content = ResourceHelper.getString(R.string.ppt_topic_start_time).replace("#startTime#", TimeUtil.changeFormatTime(time));
                // setStartTime can run before any header holder exists. The text then appears when
                // the header is bound and this method runs again.
                if (mNewHeaderViewHolder != null && mNewHeaderViewHolder.tvLiveTime != null) {
                    mNewHeaderViewHolder.tvLiveTime.setText(content);
                }
            } else {
                // Once a timer exists, later calls and header binds do not restart it. A running
                // timer reaches the newest header through the mNewHeaderViewHolder field.
                if (mCountDownTimer == null) {
                    mCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The list's first four entries are taken as days, hours, minutes and
                            // seconds, each with a unit label. For example, the entries 1, 2, 3
                            // and 4 give "1天 2时 3分4秒".
                            List<String> countList = TimeUtil.getCountDownTime(millisUntilFinished);
                            String dayStr = countList.get(0) + "天 ";
                            String hourStr = countList.get(1) + "时 ";
                            String minuteStr = countList.get(2) + "分";
                            String secondStr = countList.get(3) + "秒";
                            String content = dayStr + hourStr + minuteStr + secondStr;
                            // Html.fromHtml shows the leading words in grey and the countdown in
                            // red in the single tvLiveTime view.
                            String html = "<font color=\"#737373\">离开播还有 </font> " + "<font color=\"#f73657\">" + content + "</font>";
                            if (mNewHeaderViewHolder != null && mNewHeaderViewHolder.tvLiveTime != null) {
                                mNewHeaderViewHolder.tvLiveTime.setText(Html.fromHtml(html));
                            }
                            // The callback gets the plain countdown text, without the markup.
                            if (mITopicDetailAdapterCallBack != null)
                                mITopicDetailAdapterCallBack.onTimeChange(content);
                        }

                        @Override
                        public void onFinish() {
                            // Rebinding every row lets the header run dealCountDown again. The
                            // field still holds this timer, so no second timer starts.
                            notifyDataSetChanged();
                            if (mITopicDetailAdapterCallBack != null) {
                                mITopicDetailAdapterCallBack.onTimeFinish();
                            }
                        }
                    };
                    mCountDownTimer.start();
                }
            }
        }
    }

    /**
     * Hands the seek bar of the really-playing row to the shared SeekManager. It restarts only when
     * the manager tracks a different id; for the same id it only moves to the given seek bar, so
     * repeated binds of the same row do not restart it.
     */
    private void processSeekBarManager(SeekBar sbVoice, NewTopicMessageModel topicMessageModel) {
        if (mSeekManager != null) {
            if (TextUtils.isEmpty(mSeekManager.getId()) || !mSeekManager.getId().equals(topicMessageModel.getId())) {
                // The listener writes each position back into the model's duration, which is how
                // later binds restore the bar through setProgress.
                mSeekManager.setOnSeekChangeListener(new SeekManager.OnSeekChangeListener() {
                    @Override
                    public void seek(int position) {
                        topicMessageModel.setDuration(position);
                    }
                });
                // Order of the chain: attach the bar, set the id, start from the model's saved
                // duration, set the length from getSecond, then start.
                mSeekManager.setSeekBar(sbVoice).setId(topicMessageModel.getId()).setProgress(topicMessageModel.getDuration()).setDuration(topicMessageModel.getSecond()).onSeekStart();
            } else {
                mSeekManager.setSeekBar(sbVoice);
            }
        }
    }

    /**
     * Fills the header row: the title when one is set, plus the countdown. Creators and managers
     * get the invitation and push controls. Everyone else gets only the entry to the introduction
     * page.
     */
    private void dealHeaderItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        final NewHeaderViewHolder headerViewHolder = (NewHeaderViewHolder) holder;

        if (!TextUtils.isEmpty(mTopicTitle)) {
            headerViewHolder.tvTopicName.setText(mTopicTitle);
        }
        // Calling the countdown on every header bind is safe, because dealCountDown starts a timer
        // only once and otherwise just rewrites the start-time text.
        dealCountDown();
        // The role comes from setRole, and any value other than these two RoleUtils constants,
        // null included, takes the listener branch.
        if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
            headerViewHolder.tvInvitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mITopicDetailAdapterCallBack.onInvitationCarClick(10);
                }
            });

            headerViewHolder.tvPushLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pushing is ignored while recording, like the other actions in this adapter.
                    if (!mITopicDetailAdapterCallBack.getIsRecording())
                        mITopicDetailAdapterCallBack.onPushTopic(topicMessageModel);
                }
            });
            headerViewHolder.llStart.setVisibility(View.VISIBLE);
            headerViewHolder.tvIntoIntroduce.setVisibility(View.GONE);
        } else {
            headerViewHolder.llStart.setVisibility(View.GONE);
            headerViewHolder.tvIntoIntroduce.setVisibility(View.VISIBLE);
            headerViewHolder.tvIntoIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnToIntroduce(topicMessageModel);
                }
            });
        }

    }

    @QLBehaviorTrac("goto_live_home")
    private void turnToIntroduce(NewTopicMessageModel topicMessageModel) {
        mITopicDetailAdapterCallBack.onTurnToIntroduce(topicMessageModel);
    }

    /**
     * Gold when the threshold is positive and likes reach it, else green. With threshold 5, 5
     * likes are gold and 4 are green; with threshold 0, every row is green.
     */
    private void setGolden(NewTopicMessageModel topicMessageModel, View view) {
        if (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum) {
            view.setBackgroundResource(R.drawable.pg_gold_bg);

        } else {
            view.setBackgroundResource(R.drawable.pg_green_bg);

        }
    }

    /**
     * The same threshold rule as setGolden, but with white as the non-gold background, for visitor
     * rows on the right side.
     */
    private void setRightGolden(NewTopicMessageModel topicMessageModel, View view) {
        if (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum) {
            view.setBackgroundResource(R.drawable.pg_gold_bg);
        } else {
            view.setBackgroundResource(R.drawable.pg_white_bg);

        }
    }

    /**
     * Binds an image message. It loads a remote or local picture as a bitmap, sizes the view from
     * the bitmap, marks gifs, and wires zoom, resend and recall. The caller passes the failed flag
     * as isFiled.
     */
    private void dealImageItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder, boolean isFiled, boolean isUploading, int progress) {

        final NewMessageViewHolder imageViewHolder = (NewMessageViewHolder) holder;

        imageViewHolder.rlImage.setVisibility(View.VISIBLE);
        imageViewHolder.rlVideo.setVisibility(View.GONE);
        imageViewHolder.rlMessage.setVisibility(View.GONE);
        imageViewHolder.rlVoice.setVisibility(View.GONE);
        imageViewHolder.ivStateMark.setVisibility(View.GONE);

        if (topicMessageModel.isShowTopTime()) {
            imageViewHolder.tvTime.setVisibility(View.VISIBLE);
            String time = com.zenvalor.live.util.DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            imageViewHolder.tvTime.setText(time);
        } else {
            imageViewHolder.tvTime.setVisibility(View.GONE);

        }
        dealImageAndName(imageViewHolder.tvName, imageViewHolder.tvPermission, imageViewHolder.ivHeader, topicMessageModel);

        String imageUrl = topicMessageModel.getContent();
        String ext;
        if (!StringUtils.isBlank(imageUrl)) {
            // The extension is whatever follows the last '.', lower-cased, so "pic/a.JPG" gives
            // "jpg". With no dot, lastIndexOf returns -1 and the whole string is used.
            ext = imageUrl.substring(imageUrl.lastIndexOf(".") + 1, imageUrl.length()).toLowerCase();
            if (!"gif".equals(ext)) {
                // A fixed size suffix is added to remote URLs, except gifs, whose URL is loaded as
                // given.
                imageUrl = imageUrl + "@300w_0e_1c_2o_1l";
            }
        } else {
            String path = topicMessageModel.getLocalImagePath();
            ext = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
            imageUrl = "file://" + path;
        }

        RequestOptions imageOptions = new RequestOptions()
                .override(400, 400);

        Glide.with(mContext)
                .asBitmap()
                .load(imageUrl)
                .transition(BitmapTransitionOptions.withCrossFade(R.anim.item_alpha_in))
                .apply(imageOptions)
                .into(new ViewTarget<ImageView, Bitmap>(imageViewHolder.sdvPicture) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        ViewGroup.LayoutParams layoutParams = imageViewHolder.sdvPicture.getLayoutParams();
                        int height = resource.getHeight();
                        int width = resource.getWidth();

                        // The view is always 400 px wide, with the height scaled to the bitmap's
                        // shape: 800x600 gives 400x300, and 300x900 gives 400x1200.
                        layoutParams.width = 400;
                        layoutParams.height = (int) ((float) (height * 400) / width);
                        imageViewHolder.sdvPicture.setLayoutParams(layoutParams);
                        imageViewHolder.sdvPicture.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // The next bind of this holder clears the load, and Glide may then reuse
                        // the bitmap, so the view lets go of it.
                        imageViewHolder.sdvPicture.setImageDrawable(placeholder);
                    }
                });

        // The gif mark shows only when the extension is exactly "gif", for both remote and local
        // images.
        if ("gif".equals(ext)) {
            imageViewHolder.tvGifMark.setVisibility(View.VISIBLE);
            imageViewHolder.tvGifMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            imageViewHolder.tvGifMark.setVisibility(View.GONE);
        }

        // The zoom opens through the callback and is ignored while recording.
        imageViewHolder.sdvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mITopicDetailAdapterCallBack.getIsRecording())
                    mITopicDetailAdapterCallBack.onImageZoom(topicMessageModel);
            }
        });

        // Image uploads show a percentage, while text uploads use the spinner instead.
        if (isUploading) {
            imageViewHolder.tvUploadProgress.setText(progress + "%");
            imageViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }

        if (!isFiled) {
            imageViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            imageViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        imageViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onResend(topicMessageModel);
            }
        });

        if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
            imageViewHolder.tvRecall.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        imageViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
            }
        });


        dealRewardView(imageViewHolder.ivReward, topicMessageModel);
        dealLikeNum(imageViewHolder.tvRaise, topicMessageModel);
        dealReply(imageViewHolder.tvReplyName, imageViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    /**
     * Binds a left-side text message. It sets up the link-aware message text, then chooses between
     * the plain message and a quoted-reply block. Likes, reward and reply name follow. The caller
     * passes the failed flag as isFiled.
     */
    private void dealTextItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder, boolean isFiled, boolean isUploading) {
        final NewMessageViewHolder textViewHolder = (NewMessageViewHolder) holder;

        textViewHolder.rlMessage.setVisibility(View.VISIBLE);
        textViewHolder.rlVideo.setVisibility(View.GONE);
        textViewHolder.rlVoice.setVisibility(View.GONE);
        textViewHolder.rlImage.setVisibility(View.GONE);
        textViewHolder.ivStateMark.setVisibility(View.GONE);
        setGolden(topicMessageModel, textViewHolder.rlMessage);

        if (topicMessageModel.isShowTopTime()) {
            textViewHolder.tvTime.setVisibility(View.VISIBLE);
            String time = com.zenvalor.live.util.DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            textViewHolder.tvTime.setText(time);
        } else {
            textViewHolder.tvTime.setVisibility(View.GONE);

        }
        dealImageAndName(textViewHolder.tvName, textViewHolder.tvPermission, textViewHolder.ivHeader, topicMessageModel);

        textViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onResend(topicMessageModel);
            }
        });

        if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
            textViewHolder.tvRecall.setVisibility(View.VISIBLE);
        } else {
            textViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        textViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
            }
        });

        // A text upload shows only the spinner, with no percentage, so this binder has no progress
        // parameter.
        if (isUploading) {
            textViewHolder.progressLoad.setVisibility(View.VISIBLE);
        } else {
            textViewHolder.progressLoad.setVisibility(View.GONE);
        }

        if (!isFiled) {
            textViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            textViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        AddLinkHelper addLinkHelper = new AddLinkHelper();
        // The message text is always built, even for replies, where the plain message view is
        // hidden just below.
        addLinkHelper.addLink(topicMessageModel.getContent(), new AddLinkHelper.CheckLinkCallBack() {
            @Override
            public void onLinkClickListener(String url) {
                if (!StringUtils.isBlank(url)) {
                    if (!ParamsFactory.checkUrl(mContext, url)) {
                        WebViewBrowser.startWebView(mContext, url);
                    }
                }
            }

            @Override
            public void onCheckFinish(SpannableStringBuilder spannableStringBuilder) {
                textViewHolder.tvMessage.setText(spannableStringBuilder);
                textViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

            }
        });


        // A reply that is not a mic reply ("N" or empty) hides the plain message and shows a
        // quoted block: "@" plus the commenter's name, an optional question icon, the reply text
        // when not blank, and the original comment.
        if ("Y".equals(topicMessageModel.getIsReply()) && (TextUtils.isEmpty(topicMessageModel.getIsMicReply()) || "N".equals(topicMessageModel.getIsMicReply()))) {
            textViewHolder.tvMessage.setVisibility(View.GONE);
            textViewHolder.rlSq.setVisibility(View.VISIBLE);
            textViewHolder.ask_name.setText("@" + topicMessageModel.getCommentCreateByName());
            if ("Y".equals(topicMessageModel.getIsReplyQuestion())) {
                textViewHolder.iv_qs_icon.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.iv_qs_icon.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(topicMessageModel.getContent())) {
                textViewHolder.tv_reply_str.setVisibility(View.VISIBLE);
                textViewHolder.tv_reply.setVisibility(View.VISIBLE);
                textViewHolder.tv_reply.setText(topicMessageModel.getContent());
            } else {
                textViewHolder.tv_reply_str.setVisibility(View.GONE);
                textViewHolder.tv_reply.setVisibility(View.GONE);
            }
            textViewHolder.tv_comment.setText(topicMessageModel.getCommentContent());
        } else {
            textViewHolder.tvMessage.setVisibility(View.VISIBLE);
            textViewHolder.rlSq.setVisibility(View.GONE);
        }

        dealRewardView(textViewHolder.ivReward, topicMessageModel);

        dealLikeNum(textViewHolder.tvRaise, topicMessageModel);

        // The reply name under the bubble shows only for mic replies ("Y"). Passing null makes
        // dealReply hide both reply views.
        if (!TextUtils.isEmpty(topicMessageModel.getIsMicReply()) && "Y".equals(topicMessageModel.getIsMicReply()))
            dealReply(textViewHolder.tvReplyName, textViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
        else
            dealReply(textViewHolder.tvReplyName, textViewHolder.tvReply, null);
    }

    /**
     * Binds a red packet notice. The sender's name and the content go into one format string, and
     * the reward goes into a price string. The row is collapsed when red packets are turned off in
     * preferences.
     */
    private void dealRedPackageItem(NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        RedPacketViewHolder redPacketViewHolder = (RedPacketViewHolder) holder;

        String formatText = ResourceHelper.getString(R.string.topic_detail_redpacket_text2);
        String name = topicMessageModel.getSpeakCreateByName();
        final int maxLength = 6;

        // Both strings are cut to 5 characters plus "..." only when longer than 6. "abcdefg"
        // becomes "abcde...", while a 6-character name stays whole.
        if (!TextUtils.isEmpty(name) && name.length() > maxLength) {
            name = name.substring(0, maxLength - 1) + "...";
        }
        String title = topicMessageModel.getContent();
        if (!TextUtils.isEmpty(title) && title.length() > maxLength) {
            title = title.substring(0, maxLength - 1) + "...";
        }
        String messageText = String.format(formatText, name, title);
        redPacketViewHolder.messageView.setText(messageText);

        String redPacketInfo = ResourceHelper.getString(R.string.red_packet_price_text);
        // The amount is divided by 100, rounded to 2 places, and then printed by mDecimalFormat.
        // For example, 1250 becomes 12.5, which prints as "12.50".
        double reward = Utils.div(Double.valueOf(topicMessageModel.getRewardMoney()), 100.0, 2);
        String redPacketPrice = String.format(redPacketInfo, "" + mDecimalFormat.format(reward));
        redPacketViewHolder.redPacketInfoView.setText(redPacketPrice);


        //隐藏红包
        String redPackageStatus = SharedPreferenceUtil.getInstance(mContext).getString(SharedPreferenceUtil.RED_PACKET_KEY,"Y");
        if("N".equals(redPackageStatus)) {
            ViewGroup.LayoutParams layoutParams = redPacketViewHolder.itemView.getLayoutParams();
            layoutParams.height = 1;
            redPacketViewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = redPacketViewHolder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            redPacketViewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds a video message. It shows the video block, the header info, reward, likes, recall and
     * reply name. Taps start playback through the callback unless recording, and upload status is
     * not shown for video.
     */
    private void dealVideoItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {

        final NewMessageViewHolder videoHolder = (NewMessageViewHolder) holder;

        videoHolder.rlVideo.setVisibility(View.VISIBLE);
        videoHolder.rlMessage.setVisibility(View.GONE);
        videoHolder.rlImage.setVisibility(View.GONE);
        videoHolder.rlVoice.setVisibility(View.GONE);
        videoHolder.ivStateMark.setVisibility(View.GONE);

        if (topicMessageModel.isShowTopTime()) {
            videoHolder.tvTime.setVisibility(View.VISIBLE);
            String time = com.zenvalor.live.util.DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            videoHolder.tvTime.setText(time);
        } else {
            videoHolder.tvTime.setVisibility(View.GONE);

        }
        dealImageAndName(videoHolder.tvName, videoHolder.tvPermission, videoHolder.ivHeader, topicMessageModel);

        videoHolder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording())
                    mITopicDetailAdapterCallBack.onVideoPlay(topicMessageModel);
            }
        });
        dealRewardView(videoHolder.ivReward, topicMessageModel);
        dealLikeNum(videoHolder.tvRaise, topicMessageModel);

        if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
            videoHolder.tvRecall.setVisibility(View.VISIBLE);
        } else {
            videoHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        videoHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
            }
        });
        dealReply(videoHolder.tvReplyName, videoHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    /**
     * Fills the head, name and title for left-side rows. When the creator is the signed-in user,
     * the name and head come from AccountManager. Otherwise they come from the message. The head
     * URL must be non-null, since indexOf is called on it.
     */
    private void dealImageAndName(TextView tvName, TextView tvPermission, CircleImageView ivHead, final NewTopicMessageModel topicMessageModel) {

        String headImgUrl = topicMessageModel.getSpeakCreateByHeadImgUrl();
        // The fixed suffix is added only when the URL does not contain "wx", and it is never added
        // to the signed-in user's own head.
        if (headImgUrl.indexOf("wx") < 0) {
            headImgUrl = headImgUrl + "@300w_0e_1c_2o_1l";
        }

        // Tapping the head forwards the message to the callback's onEditTitle, except while
        // recording.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording())
                    mITopicDetailAdapterCallBack.onEditTitle(topicMessageModel);
            }
        });

        if (!TextUtils.isEmpty(topicMessageModel.getCreateBy())) {
            if (topicMessageModel.getCreateBy().equals(AccountManager.getInstance().getAccountInfo().getUserId())) {
                //若消息为当前用户发送，则显示当前用户名称和头像
                tvName.setText(AccountManager.getInstance().getAccountInfo().getUserName());
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_user_default);
                Glide.with(mContext).load(AccountManager.getInstance().getAccountInfo().getUserHead()).apply(options).into(ivHead);

            } else {
                tvName.setText(topicMessageModel.getSpeakCreateByName());
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_user_default);
                Glide.with(mContext).load(headImgUrl).apply(options).into(ivHead);

            }
        } else {
            tvName.setText(topicMessageModel.getSpeakCreateByName());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_user_default);
            Glide.with(mContext).load(headImgUrl).apply(options).into(ivHead);
        }
        //显示创建者title
        tvPermission.setText(topicMessageModel.getTitle());
    }

    /**
     * Shows the reward icon only when isOpenReward is "Y". Tapping forwards the message to the
     * callback unless recording; otherwise the icon is hidden.
     */
    private void dealRewardView(ImageView view, final NewTopicMessageModel topicMessageModel) {
        if ("Y".equals(isOpenReward)) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mITopicDetailAdapterCallBack.getIsRecording())
                        mITopicDetailAdapterCallBack.onReward(topicMessageModel);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like count only when it is positive, so zero leaves just the icon. A tap asks the
     * callback to raise only if this user has not liked yet. The icon is red once liked.
     */
    private void dealLikeNum(TextView textView, final NewTopicMessageModel model) {
        if (model.getLikesNum() > 0) {
            textView.setText(model.getLikesNum() + "");
        } else {
            textView.setText("");
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null && !model.isLike())
                    mITopicDetailAdapterCallBack.raise(model);
            }
        });

        if (model.isLike()) {
            Drawable liked = mContext.getResources().getDrawable(R.mipmap.pg_red_raise);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first; otherwise nothing would draw.
            liked.setBounds(0, 0, liked.getMinimumWidth(), liked.getMinimumHeight());
            textView.setCompoundDrawables(liked, null, null, null);
        } else {
            Drawable dislike = mContext.getResources().getDrawable(R.mipmap.pg_raise);
            dislike.setBounds(0, 0, dislike.getMinimumWidth(), dislike.getMinimumHeight());
            textView.setCompoundDrawables(dislike, null, null, null);
        }
    }


    @Override
    public int getItemCount() {
        return mTopicMessageModels.size();
    }

    /**
     * A null or empty name hides both the reply name and the reply view, and a non-empty name
     * shows both.
     */
    private void dealReply(TextView replyNameView, TextView replyContentView, String value) {
        if (!TextUtils.isEmpty(value)) {
            replyNameView.setVisibility(View.VISIBLE);
            replyContentView.setVisibility(View.VISIBLE);
            replyNameView.setText(value);
        } else {
            replyNameView.setVisibility(View.GONE);
            replyContentView.setVisibility(View.GONE);
        }

    }

    /**
     * The model's type must be non-null, since switching on a null String throws. Text and audio
     * types depend on the creator: a visitor's "m4aAudio" gives 14, anyone else's gives 3. Unknown
     * types give -1, which shows the unsupported notice.
     */
    @Override
    public int getItemViewType(int position) {
        String type = mTopicMessageModels.get(position).getType();
        // Any role other than exactly "visitor", null included, counts as a left-side speaker.
        boolean isStudent = !"visitor".equals(mTopicMessageModels.get(position).getCreatorRole());   //true 代表消息创建者不是访客

        //这里获取数据的type，返回viewType，以此进行正确的类型适配
        int viewType;
        switch (type) {
            case "mic-text":
            case "text":
                //text
                viewType = isStudent ? 1 : 15;
                break;
            case "image":
                viewType = 2;
                break;
            case "mic-audio":
            case "mp3Audio":
            case "audio":
            case "appAudio":
            case "m4aAudio":
                //音频
                viewType = isStudent ? 3 : 14;
                break;
            case "start":
                viewType = 5;
                break;
            case "end":
                viewType = 6;
                break;
            // The types 8, 10, 11 and 13 have no holder case and no bind case, so these messages
            // take an empty row.
            case "setData":
                viewType = 8;
                break;
            case "video":
                viewType = 9;
                break;
            case "redpacket":
                viewType = 4;
                break;
            case "invitation_listener":
                viewType = 11;
                break;
            case "invitation_teacher":
                viewType = 10;
                break;
            case "mic":
                viewType = 13;
                break;
            case "black_msg":
                viewType = 12;
                break;
            case "doc":
                viewType = 16;
                break;
            case "guide":
                viewType = 17;
                break;
            case "share":
                viewType = 18;
                break;
            case "start-default":
                viewType = 19;
                break;
            default:
                viewType = -1;
                break;
        }

        return viewType;
    }

    /**
     * Marks playback as really running and rebinds every row, so the playing row attaches its bar
     * to the SeekManager and shows the pause icon. A null model changes nothing.
     */
    public void onPlayStart(NewTopicMessageModel model) {
        //播放后将真播放的标记改为true
        if (model != null) {
            mRealPlaying = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag without refreshing, so icons and bars change only on the next bind.
     */
    public void setRealPlaying(boolean realPlaying) {
        mRealPlaying = realPlaying;
    }

    /**
     * Looks the model up with indexOf, which uses equals. If it is found, only that row is
     * refreshed; if it is missing, the whole list is refreshed.
     */
    public void notifyItemChanged(NewTopicMessageModel model) {
        int position = mTopicMessageModels.indexOf(model);
        if (position >= 0)
            notifyItemChanged(position);
        else
            notifyDataSetChanged();
    }

    public void setRole(String role) {
        mRole = role;
    }

    /**
     * The stored text is shown as-is in the guide row. Nothing refreshes here.
     */
    public void setGuideContent(String guideUrl) {
        mGuideContent = guideUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Runs dealCountDown at once. The status from setEntityInfo should already be set, because a
     * timer started here is never replaced when the status later becomes "ended".
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        dealCountDown();
    }

    public void setIsOpenReward(String isOpenReward) {
        this.isOpenReward = isOpenReward;
    }

    /**
     * This must be called before the first bind, because onBindViewHolder and the binders call the
     * callback without null checks.
     */
    public void setITopicDetailAdapterCallBack(ITopicDetailAdapterCallBack introduceCallBack) {
        this.mITopicDetailAdapterCallBack = introduceCallBack;
    }

    /**
     * Holder for the end row, whose text is a fixed string resource.
     */
    public class EndViewHolder extends RecyclerView.ViewHolder {
        private TextView endTime;

        public EndViewHolder(View itemView) {
            super(itemView);
            endTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public class RedPacketViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        TextView redPacketInfoView;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            redPacketInfoView = (TextView) itemView.findViewById(R.id.tv_red_packet_info);
        }
    }

    /**
     * Holder for the header row. Its fields are read by dealHeaderItem and, through
     * mNewHeaderViewHolder, by the countdown timer.
     */
    public class NewHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTopicName;
        public TextView tvLiveTime;
        public View tvInvitation;
        public View tvPushLive;
        public View tvIntoIntroduce;
        public View llStart;

        public NewHeaderViewHolder(View itemView) {
            super(itemView);
            tvTopicName = (TextView) itemView.findViewById(R.id.tvTopicName);
            tvLiveTime = (TextView) itemView.findViewById(R.id.tvLiveTime);
            tvInvitation = itemView.findViewById(R.id.tvInvitation);
            tvPushLive = itemView.findViewById(R.id.tvPushLive);
            tvIntoIntroduce = itemView.findViewById(R.id.tvIntoIntroduce);
            llStart = itemView.findViewById(R.id.llStart);
        }
    }

    /**
     * One holder covers text, image, voice and video rows. The binders show one content block and
     * hide the rest. The rl_sq group holds the quoted-reply block used by dealTextItem.
     */
    public class NewMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTime;
        public CircleImageView ivHeader;
        public ImageView ivReward;
        public TextView tvName;
        public TextView tvPermission;
        public TextView tvReply;
        public TextView tvReplyName;
        public TextView tvRaise;
        public TextView tvRecall;
        public ProgressWheel progressLoad;
        public ImageView ivFailResend;
        public ImageView ivStateMark; //消息状态，已经读的
        public TextView tvUploadProgress;
        //content部分分多种情况，语音,文字，图片，视频，这里将所有的view全都写入一个viewHolder中
        public View rlContent;
        public View rlVoice;
        public View rlMessage;
        public View rlImage;
        public View rlVideo;
        public ImageView ivVoice;
        public TextView tvVoiceLength;
        public SeekBar sbVoice;
        public TextPage tvMessage;
        public ImageView sdvPicture;
        public TextView tvGifMark;
        public TextView tvSeekTime;
        public View rlSq;
        public TextView ask_name;
        public ImageView iv_qs_icon;
        public TextView tv_comment;
        public TextView tv_reply_str;
        public TextView tv_reply;

        public NewMessageViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivHeader = (CircleImageView) itemView.findViewById(R.id.ivHeader);
            ivReward = (ImageView) itemView.findViewById(R.id.ivReward);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPermission = (TextView) itemView.findViewById(R.id.tvPermission);
            tvReply = (TextView) itemView.findViewById(R.id.tvReply);
            tvReplyName = (TextView) itemView.findViewById(R.id.tvReplyName);
            tvRaise = (TextView) itemView.findViewById(R.id.tvRaise);
            tvRecall = (TextView) itemView.findViewById(R.id.tvRecall);
            progressLoad = (ProgressWheel) itemView.findViewById(R.id.progressLoad);
            ivFailResend = (ImageView) itemView.findViewById(R.id.ivFailResend);
            ivStateMark = (ImageView) itemView.findViewById(R.id.ivStateMark);
            tvUploadProgress = (TextView) itemView.findViewById(R.id.tvUploadProgress);
            rlContent = itemView.findViewById(R.id.rlContent);
            rlVoice = itemView.findViewById(R.id.rlVoice);
            rlMessage = itemView.findViewById(R.id.rlMessage);
            rlImage = itemView.findViewById(R.id.rlImage);
            rlVideo = itemView.findViewById(R.id.rlVideo);
            ivVoice = (ImageView) itemView.findViewById(R.id.ivVoice);
            tvVoiceLength = (TextView) itemView.findViewById(R.id.tvVoiceLength);
            sbVoice = (SeekBar) itemView.findViewById(R.id.sbVoice);
            tvMessage = (TextPage) itemView.findViewById(R.id.tvMessage);
            sdvPicture = (ImageView) itemView.findViewById(R.id.sdvPicture);
            tvGifMark = (TextView) itemView.findViewById(R.id.tvGifMark);
            tvSeekTime = (TextView) itemView.findViewById(R.id.tvSeekTime);

            rlSq = itemView.findViewById(R.id.rl_sq);
            ask_name = (TextView) itemView.findViewById(R.id.ask_name);
            iv_qs_icon = (ImageView) itemView.findViewById(R.id.iv_qs_icon);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_reply_str = (TextView) itemView.findViewById(R.id.tv_reply_str);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }

    /**
     * Holder for visitor rows on the right side. It has only the voice and text blocks, with no
     * reward, title, image or video views.
     */
    public class MicMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public CircleImageView ivHeader;
        public TextView tvName;
        public View tvReply;
        public View rlContent;
        public View rlVoice;
        public View rlMessage;
        public ProgressWheel progressLoad;
        public ImageView ivVoice;
        public TextView tvVoiceLength;
        public SeekBar sbVoice;
        public TextPage tvMessage;
        public TextView tvSeekTime;

        public TextView tvRecall;

        public TextView tvRaise;

        public ImageView ivFailResend;
        public TextView tvUploadProgress;

        public MicMessageViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivHeader = (CircleImageView) itemView.findViewById(R.id.ivHeader);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvReply = itemView.findViewById(R.id.tvReply);
            rlContent = itemView.findViewById(R.id.rlContent);
            rlVoice = itemView.findViewById(R.id.rlVoice);
            rlMessage = itemView.findViewById(R.id.rlMessage);
            progressLoad = (ProgressWheel) itemView.findViewById(R.id.progressLoad);
            ivVoice = (ImageView) itemView.findViewById(R.id.ivVoice);
            tvVoiceLength = (TextView) itemView.findViewById(R.id.tvVoiceLength);
            sbVoice = (SeekBar) itemView.findViewById(R.id.sbVoice);
            tvMessage = (TextPage) itemView.findViewById(R.id.tvMessage);

            tvSeekTime = (TextView) itemView.findViewById(R.id.tvSeekTime);

            tvRecall = (TextView) itemView.findViewById(R.id.tvRecall);

            tvRaise = (TextView) itemView.findViewById(R.id.tvRaise);

            ivFailResend = (ImageView) itemView.findViewById(R.id.ivFailResend);
            tvUploadProgress = (TextView) itemView.findViewById(R.id.tvUploadProgress);
        }
    }

    public void onDestory() {
    }

    /**
     * -1 means no highlight is pending. Only positions above 0 take effect in
     * onViewAttachedToWindow, and the value resets after one highlight.
     */
    private int selectBackPosition = -1;
    int mScreenWidth;

    public void setSelectBackPosition(int position) {
        selectBackPosition = position;
    }


    /**
     * When a row that carries a model tag comes into view and its model's index equals
     * selectBackPosition, its voice block gets the background animation once, and the request is
     * then cleared.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (selectBackPosition > 0 && holder instanceof NewMessageViewHolder) {
            NewMessageViewHolder audioViewHolder = (NewMessageViewHolder) holder;
            Object object = holder.itemView.getTag(R.id.tag_first);
            if (object != null && object instanceof NewTopicMessageModel) {
                NewTopicMessageModel messageModel = (NewTopicMessageModel) object;
                if (mTopicMessageModels.indexOf(messageModel) == selectBackPosition) {
                    AnimUtil.bgAnimation(audioViewHolder.rlVoice);
                    selectBackPosition = -1;
                }
            }
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Clears the playing flag and pauses the shared manager. Icons update only on the next bind,
     * since nothing is refreshed here.
     */
    public void onSeekPause() {
        mRealPlaying = false;
        if (mSeekManager != null)
            mSeekManager.onSeekPause();
    }

    /**
     * Sets the playing flag back and resumes the manager. As with pause, rows change only when
     * they are next bound.
     */
    public void onSeekResume() {
        mRealPlaying = true;
        if (mSeekManager != null)
            mSeekManager.onSeekResume();
    }

    /**
     * Clears the playing flag and releases the manager's timer. The manager object itself is kept
     * and reused by later audio binds.
     */
    public void onSeekDestroy() {
        mRealPlaying = false;
        if (mSeekManager != null)
            mSeekManager.releaseCountDown();
    }

    /**
     * Public, so the host can seek as well. The left-side audio bar also calls it when a drag
     * ends, right after reporting to the callback.
     */
    public void onSeekTo(int progress) {
        if (mSeekManager != null)
            mSeekManager.onSeekTo(progress);
    }
}
