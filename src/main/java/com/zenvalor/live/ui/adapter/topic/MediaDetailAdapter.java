/*
 * Renders a topic's message list in a RecyclerView as chat rows. getItemViewType turns each
 * NewTopicMessageModel's type string into an int, using the creator's role as well for "text".
 * onCreateViewHolder inflates a holder for that int. onBindViewHolder first asks the
 * ITopicDetailAdapterCallBack for the row's transfer status ("failed", "sending" or "pre_playing")
 * and then hands off to one deal* method per type. Clicks, seeks, recalls, resends, replies, likes
 * and rewards go to that same callback, which also reports the playing model and whether recording
 * is in progress. Shared state is the drag flag mIsTouchSeeked, the Rx subscription sub that
 * rebinds the playing row each second between onPlayStart and onPlayPause or onDestory, and the
 * header countdown timer. Most setters only store values that are read at bind time, so they
 * belong before binding or before a refresh; setStartTime also runs the countdown logic at once.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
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

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvalor.live.R;
import com.zenvalor.live.component.TextPage;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.InvitedModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.holder.topic.ListenerGuideViewHolder;
import com.zenvalor.live.ui.holder.topic.ShareHolder;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holders are created per view type and recycled between rows, so every deal* method resets
 * visibility, text and listeners on each bind instead of relying on what a previous model left
 * behind.
 */
public class MediaDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Created at most once, in dealCountDown, and never set back to null in this class, so while
     * it is non-null no second timer is started. It is public so the owner can cancel it;
     * onDestory does not touch it.
     */
    public CountDownTimer mCountDownTimer;
    /**
     * Kept so that countdown ticks, which run outside any bind, can write into the header's
     * tvLiveTime. It is replaced whenever a new header holder is inflated, and every use is
     * guarded against null.
     */
    NewHeaderViewHolder mNewHeaderViewHolder;
    int mScreenWidth;
    /**
     * Two-decimal pattern for red packet amounts, e.g. 1.5 is shown as "1.50" and 12 as "12.00".
     */
    DecimalFormat mDecimalFormat;
    private final LayoutInflater mLayoutInflater;
    /**
     * Shared by every voice seek bar in the list. It is set in onStartTrackingTouch and cleared in
     * onStopTrackingTouch. While true, binding leaves seek bar progress alone and
     * onProgressChanged shows the floating time label.
     */
    private boolean mIsTouchSeeked = false;
    private List<NewTopicMessageModel> mTopicMessageModels;
    /**
     * Likes threshold for gold styling; 0 or less turns gold off. With a threshold of 10, a
     * message with 10 likes is gold and one with 9 is not.
     */
    private int mGoldedLikesNum = 0;
    /**
     * Per-second refresh of the playing row. onPlayStart unsubscribes any earlier one before
     * replacing it, so at most one is live.
     */
    private Subscription sub = null;
    /**
     * Source of transfer and playback status and receiver of all row actions. Most paths check it
     * for null before use.
     */
    private ITopicDetailAdapterCallBack mITopicDetailAdapterCallBack;
    /**
     * Text for the listener guide row (view type 17), set through setGuideContent.
     */
    private String mGuideContent;
    /**
     * Start time string handed to TimeUtil in dealCountDown; empty or null means no countdown and
     * no start time label.
     */
    private String startTime;
    /**
     * Only the exact value "Y" makes dealRewardView show the reward button.
     */
    private String isOpenReward;
    /**
     * Current user's role. dealHeaderItem compares it with the creator and manager roles, and
     * dealMicTextItem passes it to RoleUtils to decide on the reply button.
     */
    private String mRole;
    /**
     * 专题Id
     */
    private String mTopicId;
    //是否跳转到该播放到位置
    private int selectBackPosition = -1;
    /**
     * Set together with mTopicTitle and mTopicStatus by setEntityInfo; only the title and status
     * are read in the code shown.
     */
    private String mTopicStyle;
    private String mTopicTitle;
    /**
     * When equal to "ended", dealCountDown shows the static start time instead of running a
     * countdown, even if the start time is still in the future.
     */
    private String mTopicStatus;
    private List<InvitedModel> mShareUserList;
    private Context mContext;

    /**
     * The list is kept by reference, so the owner's later additions and removals are what the
     * adapter reads; the owner must still call a notify method afterwards.
     */
    public MediaDetailAdapter(Context context, List<NewTopicMessageModel> topicMessageModels)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTopicMessageModels = topicMessageModels;
        mDecimalFormat = new DecimalFormat("0.00");
        // Screen width is read once here; the voice rows call ScreenUtils again when sizing
        // bubbles.
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    public void setTopicId(String topicId)
    {
        this.mTopicId = topicId;
    }

    public void setShareUserList(List<InvitedModel> shareUserList)
    {
        mShareUserList = shareUserList;
    }

    /**
     * Updates the gold threshold used by setGolden, setRightGolden and the voice icon choice; rows
     * already on screen change only when they are rebound.
     */
    public void setGoledLikesNum(int num)
    {
        this.mGoldedLikesNum = num;
    }

    /**
     * The title feeds the header row, and the status string is compared with "ended" by
     * dealCountDown.
     */
    public void setEntityInfo(String topicStyle, String topicName, String topicStausStr)
    {
        this.mTopicStyle = topicStyle;
        this.mTopicTitle = topicName;
        this.mTopicStatus = topicStausStr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        View inflate = null;
        // Several view types share one holder class: 1, 2, 3 and 9 use NewMessageViewHolder and
        // 14, 15 use MicMessageViewHolder, and the bind step toggles panels inside them. Types 8,
        // 10, 11 and 13, which getItemViewType can return, fall to the default branch and get an
        // empty TextView that onBindViewHolder does not fill.
        switch (viewType)
        {
            case 1:
            case 2:
            case 3:
            case 9:
                viewHolder = new NewMessageViewHolder((mLayoutInflater.inflate(R.layout.item_chat_received_content, parent, false)));
                break;
            case 14:
            case 15:
                viewHolder = new MicMessageViewHolder(mLayoutInflater.inflate(R.layout.item_chat_right_received_content, parent, false));
                break;
            case 5://头
                // The header holder is also stored in the field so the countdown timer can update
                // it between binds.
                mNewHeaderViewHolder = new NewHeaderViewHolder(mLayoutInflater.inflate(R.layout.item_chat_new_header, parent, false));
                viewHolder = mNewHeaderViewHolder;
                break;
            case 6://尾
                viewHolder = new EndViewHolder(mLayoutInflater.inflate(R.layout.item_chat_received_status, parent, false));
                break;
            case 4:
                viewHolder = new RedPacketViewHolder(mLayoutInflater.inflate(R.layout.item_chat_red_packet, parent, false));
                break;
            case 12:
            case 16:
            // -1 is what getItemViewType returns for an unrecognised type string, so unknown
            // messages share the tip layout with types 12 and 16.
            case -1:
                viewHolder = new TipHolder(mLayoutInflater.inflate(R.layout.item_adapter_tip, parent, false));
                break;
            case 17:
                viewHolder = new ListenerGuideViewHolder(mLayoutInflater.inflate(R.layout.item_chat_listener_guide, parent, false));
                break;
            case 18:
                inflate = mLayoutInflater.inflate(R.layout.item_topic_detail_influence_list, parent, false);
                viewHolder = new ShareHolder(inflate);
                break;
            default:
                // The default holder wraps a bare TextView with no layout params or text, so
                // unmapped types take no visible content.
                viewHolder = new DefaultHolder(new TextView(mContext));
                break;
        }
        return viewHolder;
    }

    private void setGolden(NewTopicMessageModel topicMessageModel, View rlVoice)
    {
        // Gold when a threshold is set and reached, otherwise green. With a threshold of 5, likes
        // 5 gives gold and likes 4 gives green; with a threshold of 0 every bubble is green.
        if (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum)
        {
            rlVoice.setBackgroundResource(R.drawable.pg_gold_bg);
        }
        else
        {
            rlVoice.setBackgroundResource(R.drawable.pg_green_bg);
        }
    }

    private void setRightGolden(NewTopicMessageModel topicMessageModel, View rlVoice)
    {
        // Same threshold rule as setGolden, but the non-gold background is white; it is used for
        // the mic rows (types 14 and 15).
        if (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum)
        {
            rlVoice.setBackgroundResource(R.drawable.pg_gold_bg);
        }
        else
        {
            rlVoice.setBackgroundResource(R.drawable.pg_white_bg);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position)
    {
        // The type is recomputed from the model rather than taken from the holder, so the cast in
        // each case below matches only while getItemViewType and onCreateViewHolder agree.
        int itemViewType = getItemViewType(position);
        final NewTopicMessageModel topicMessageModel = mTopicMessageModels.get(position);


        boolean isFailed = false;
        boolean isSending = false;
        String audioDownloadingStatus = "";
        int progress = 0;
        // Without a callback all rows bind as not failed, not sending and not pre-playing, with 0
        // progress.
        if (mITopicDetailAdapterCallBack != null)
        {
            audioDownloadingStatus = mITopicDetailAdapterCallBack.isDownloadingFileModule(topicMessageModel);
            isFailed = "failed".equals(audioDownloadingStatus);
            isSending = "sending".equals(audioDownloadingStatus);
            // Upload percentage is asked for only while the status is "sending"; otherwise 0 is
            // passed on, and only the image and audio binds show it.
            progress = isSending ? mITopicDetailAdapterCallBack.getProgress(topicMessageModel) : 0;
        }

        switch (itemViewType)
        {
            //本文消息
            case 15:
                // Text rows from roles that RoleUtils does not allow to speak, and "mic-text"
                // messages, land here as type 15 and use the mic layout.
                dealMicTextItem(topicMessageModel, viewHolder, isFailed, isSending);
                break;

            //音频消息
            case 14:
                dealMicVoiceItem(topicMessageModel, viewHolder, audioDownloadingStatus);
                break;

            case 1:
                dealTextItem(topicMessageModel, viewHolder, isFailed, isSending);
                break;
            case 2:
                dealImageItem(topicMessageModel, viewHolder, isFailed, isSending, progress);
                break;
            case 3:
                dealAudioItem(topicMessageModel, viewHolder, isFailed, isSending, audioDownloadingStatus, progress);
                break;
            case 9:
                dealVideoItem(topicMessageModel, viewHolder);
                break;
            case 5:
                dealHeaderItem(topicMessageModel, viewHolder);
                break;
            case 4:
                dealRedPackageItem(topicMessageModel, viewHolder);
                break;
            case 6:
                // The end row shows a fixed string resource and nothing from the model.
                EndViewHolder endViewHolder = (EndViewHolder) viewHolder;
                endViewHolder.endTime.setText(mContext.getResources().getString(R.string.topic_detail_time_end));
                break;
            case 12:
                TipHolder tipHolder = (TipHolder) viewHolder;
                // Type 12 ("black_msg") shows the message content as plain text.
                tipHolder.tip.setText(topicMessageModel.getContent());
                break;
            case -1:
            case 16:
                // Types -1 and 16 ("doc") show the same fixed notice instead of their content.
                String tip = "【收到暂不支持的消息，可在微信端查看】";
                ((TipHolder) viewHolder).tip.setText(tip);
                break;

            case 17:
                ListenerGuideViewHolder guideViewHolder = (ListenerGuideViewHolder) viewHolder;
                // Every guide row shows the same adapter-wide text, not content from its own
                // model.
                guideViewHolder.tvContent.setText(mGuideContent);
                break;
            case 18:
                // The share row is inflated with its own ShareHolder class, and nothing from the
                // model or the share user list is bound here.
                ShareHolder shareHolder = (ShareHolder) viewHolder;
                break;
        }
    }

    /**
     * 处理麦位语音
     */
    private void dealMicVoiceItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder, String audioDownloadingStatus)
    {
        // Pre-playing means the audio is being fetched before playback; it drives the loading
        // wheel further down.
        boolean isPreplaying = "pre_playing".equals(audioDownloadingStatus);
        boolean isPlaying = false;
        NewTopicMessageModel playingModule = null;
        if (mITopicDetailAdapterCallBack != null)
        {
            playingModule = mITopicDetailAdapterCallBack.getPlayingModule();
        }
        //是否正在播放此文件
        if (playingModule != null && playingModule.getId() != null && playingModule.getId().equals(topicMessageModel.getId()))
        {
            isPlaying = true;
        }
        final MicMessageViewHolder audioViewHolder = (MicMessageViewHolder) viewHolder;
        // Same rule as setRightGolden; it is computed here as well because it also picks between
        // the light and black play icons and seek bar backgrounds.
        boolean isGolden = mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum;
        //显示语音
        audioViewHolder.rlVoice.setVisibility(View.VISIBLE);
        audioViewHolder.rlMessage.setVisibility(View.GONE);
        setRightGolden(topicMessageModel, audioViewHolder.rlVoice);
        //显示时间
        if (topicMessageModel.isShowTopTime())
        {
            // A blank create time hides the time label even when the model asks for it, so
            // stampToDate is not handed an empty value.
            audioViewHolder.tvTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(topicMessageModel.getCreateTime()))
            {
                String stampData = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
                audioViewHolder.tvTime.setText(stampData);
            }
            else
            {
                audioViewHolder.tvTime.setVisibility(View.GONE);
            }
        }
        else
        {
            audioViewHolder.tvTime.setVisibility(View.GONE);
        }
        //加载图像
        String url = topicMessageModel.getSpeakCreateByHeadImgUrl() + "@300w_0e_1c_2o_1l";
        // The fixed suffix is appended to the head image URL unconditionally here;
        // dealImageAndName skips it for URLs containing "wx".
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_user_default);
        Glide.with(mContext).load(url).apply(options).into(audioViewHolder.ivHeader);
        audioViewHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());
        // Padding is in raw pixels; the 20 px top and bottom padding give the thumb room.
        audioViewHolder.sbVoice.setPadding(0, 20, 5, 20);
        boolean isRead = topicMessageModel.isRead();
        //加载loading
        if (isPreplaying)
        {
            audioViewHolder.progressLoad.setVisibility(View.VISIBLE);
        }
        else
        {
            audioViewHolder.progressLoad.setVisibility(View.GONE);
        }
        //按语音长度设置宽度
        if (Integer.valueOf(topicMessageModel.getSecond()) <= 11)
        {
            // Bubble width follows clip length: 11 seconds or less gets a third of the screen
            // width, longer clips get half. On a 1080 px screen, a 10 s clip gives 360 px and a 12
            // s clip gives 540 px. The existing params object is changed in place.
            ViewGroup.LayoutParams layoutParams = audioViewHolder.rlVoice.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 3;
        }
        else
        {
            ViewGroup.LayoutParams layoutParams = audioViewHolder.rlVoice.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 2;
        }
        //播放暂停按钮背景
        if (isGolden)
        {
            // Four icons cover gold or black and playing or paused; the row shows the pause icon
            // only while this model's id matches the playing module.
            if (isPlaying)
            {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_pause);
            }
            else
            {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_play);
            }
        }
        else
        {
            if (isPlaying)
            {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_black_pause);
            }
            else
            {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_black_play);
            }
        }
        // The seek bar stays hidden until the message is marked read. Once visible, its progress
        // drawable follows the gold state.
        if (isRead)
        {
            audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            if (isGolden)
            {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_golden_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
            else
            {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_black_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
        }
        else
        {
            audioViewHolder.sbVoice.setVisibility(View.GONE);
        }
        if (isPlaying)
        {
            // Only the playing row accepts drags, so a seek can only target audio that is
            // currently loaded.
            audioViewHolder.sbVoice.setEnabled(true);
        }
        else
        {
            audioViewHolder.sbVoice.setEnabled(false);
        }
        // Max falls back to 0 when no duration is known, which makes progress meaningless until
        // the player reports a length.
        if (topicMessageModel.getMaxDuration() > 0)
        {
            int max = topicMessageModel.getMaxDuration();
            audioViewHolder.sbVoice.setMax(max);
        }
        else
        {
            audioViewHolder.sbVoice.setMax(0);
        }
        if (topicMessageModel.getDuration() >= 0)
        {
            // The progress written by a rebind is skipped during a drag, so the once-a-second
            // refresh started by onPlayStart does not yank the thumb away from the finger.
            if (!mIsTouchSeeked)
            {
                int position = topicMessageModel.getDuration();
                audioViewHolder.sbVoice.setProgress(position);
            }
        }
        if (topicMessageModel.isPlayAudioFinish())
        {
            audioViewHolder.tvSeekTime.setVisibility(View.GONE);
        }
        // A new listener is set on every bind because the holder may be reused for another model;
        // the closure captures the model for this bind.
        audioViewHolder.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (mIsTouchSeeked)
                {
                    int[] location = new int[2];
                    // Places the floating label over the thumb. Example: the bar's screen x is 100
                    // px, 25 dp is 75 px at density 3, the bar is 620 px wide, max is 60000 and
                    // progress is 30000. Then x = 100 - 75 + 30000 * (600 / 60000) = 325.
                    audioViewHolder.sbVoice.getLocationOnScreen(location);
                    //移动步长=Progress * ((控件总宽度-Thumb总宽度)/Max)
                    int x = location[0] - DensityUtil.dip2px(mContext, 25)
                            + (int) (progress * ((1.0f * (audioViewHolder.sbVoice.getWidth() - 20) / audioViewHolder.sbVoice.getMax())));
                    Log.e("sbx", "xxx:" + x);
                    audioViewHolder.tvSeekTime.setVisibility(View.VISIBLE);
                    WidgetController.setLayoutX(audioViewHolder.tvSeekTime, x);
                    // Progress is in milliseconds, so dividing by 1000 gives whole seconds; 65400
                    // becomes 65, which TimeUtil formats for the label.
                    String stimte = TimeUtil.getMinAndSec(progress / 1000);
                    audioViewHolder.tvSeekTime.setText(stimte);
                }
                else
                {
                    audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // Stopping the refresh keeps rebinds from fighting the drag. Only onPlayStart
                // creates a new subscription, so refreshing resumes when playback is started
                // again.
                mIsTouchSeeked = true;
                if (sub != null)
                {
                    sub.unsubscribe();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    // The final position is handed to the callback before the flag is cleared, so
                    // a rebind triggered by the seek still skips the stale progress.
                    mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                }
                audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                mIsTouchSeeked = false;
            }
        });
        audioViewHolder.ivVoice.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // Playback is blocked while recording. NoDoubleClickListener filters rapid repeat
                // taps.
                if (!mITopicDetailAdapterCallBack.getIsRecording())
                {
                    mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
                }
            }
        });
        if (mITopicDetailAdapterCallBack != null)
        {
            // INVISIBLE rather than GONE keeps the recall slot's space, so the bubble layout does
            // not shift between messages that can and cannot be recalled.
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel))
            {
                audioViewHolder.tvRecall.setVisibility(View.VISIBLE);
            }
            else
            {
                audioViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }

        audioViewHolder.tvRecall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
        // The length label uses the same second count that sized the bubble above.
        String length = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        audioViewHolder.tvVoiceLength.setText(length);
        dealLikeNum(audioViewHolder.tvRaise, topicMessageModel);
    }

    /**
     * 处理麦位文字
     */
    private void dealMicTextItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder, final boolean isFailed, boolean isSending)
    {
        // Mic text rows reuse the mic layout: the message panel is shown and the voice panel
        // hidden.
        final MicMessageViewHolder textViewHolder = ((MicMessageViewHolder) viewHolder);
        textViewHolder.rlMessage.setVisibility(View.VISIBLE);
        textViewHolder.rlVoice.setVisibility(View.GONE);
        //显示时间
        if (topicMessageModel.isShowTopTime())
        {
            // Unlike the voice row, this path formats the create time without a blank check.
            textViewHolder.tvTime.setVisibility(View.VISIBLE);
            String stampData = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            textViewHolder.tvTime.setText(stampData);
        }
        else
        {
            textViewHolder.tvTime.setVisibility(View.GONE);
        }
        setRightGolden(topicMessageModel, textViewHolder.rlMessage);
        String url = topicMessageModel.getSpeakCreateByHeadImgUrl() + "@300w_0e_1c_2o_1l";
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_user_default);
        Glide.with(mContext).load(url).apply(options).
                into(textViewHolder.ivHeader);
        // AddLinkHelper reports the prepared span text through onCheckFinish, and the movement
        // method set there makes its links tappable. A tapped link opens in WebViewBrowser only
        // when ParamsFactory.checkUrl returns false for it.
        new AddLinkHelper().addLink(topicMessageModel.getContent(), new AddLinkHelper.CheckLinkCallBack()
        {
            @Override
            public void onLinkClickListener(String suffix)
            {
                if (!StringUtils.isBlank(suffix))
                {
                    if (!ParamsFactory.checkUrl(mContext, suffix))
                    {
                        WebViewBrowser.startWebView(mContext, suffix);
                    }
                }
            }

            @Override
            public void onCheckFinish(SpannableStringBuilder spannableString)
            {
                textViewHolder.tvMessage.setText(spannableString);
                textViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        textViewHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());
        dealLikeNum(textViewHolder.tvRaise, topicMessageModel);
        // The wheel is first hidden and then set from isSending; it is the only sending indicator
        // for mic text, which has no percentage label.
        textViewHolder.progressLoad.setVisibility(View.GONE);
        if (isSending)
        {
            textViewHolder.progressLoad.setVisibility(View.VISIBLE);
        }
        else
        {
            textViewHolder.progressLoad.setVisibility(View.GONE);
        }
        // The resend icon is shown for failed sends, but this method sets no click listener on it,
        // so it keeps whatever listener the holder already had.
        if (!isFailed)
        {
            textViewHolder.ivFailResend.setVisibility(View.GONE);
        }
        else
        {
            textViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        if (mITopicDetailAdapterCallBack != null)
        {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel))
            {
                textViewHolder.tvRecall.setVisibility(View.VISIBLE);
            }
            else
            {
                textViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }

            // The reply button shows only for roles that RoleUtils says may speak, and only when a
            // callback is set; otherwise its visibility is left as it was.
            if (RoleUtils.isCanSpeakInTopic(mRole))
            {
                textViewHolder.vReply.setVisibility(View.VISIBLE);
                textViewHolder.vReply.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mITopicDetailAdapterCallBack.onReply(topicMessageModel);
                    }
                });
            }
            else
            {
                textViewHolder.vReply.setVisibility(View.GONE);
            }
        }

        textViewHolder.tvRecall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
    }

    private void dealAudioItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder, final boolean isFailed, boolean isSending, String audioDownloadingStatus, int progress)
    {
        // This log line runs on every audio row bind.
        LogUtil.e("12312312321");
        boolean isPreplaying = "pre_playing".equals(audioDownloadingStatus);
        boolean isPlaying = false;
        NewTopicMessageModel playingModule = null;
        if (mITopicDetailAdapterCallBack != null)
        {
            playingModule = mITopicDetailAdapterCallBack.getPlayingModule();
            // Same id comparison as the mic voice row; it decides the pause icon and whether the
            // seek bar accepts drags.
            if (playingModule != null && playingModule.getId() != null && playingModule.getId().equals(topicMessageModel.getId()))
            {
                isPlaying = true;
            }
        }
        final NewMessageViewHolder audioViewHolder = (NewMessageViewHolder) viewHolder;
        // The model is tagged on the row view so onViewAttachedToWindow can find its list index
        // for the jump-back highlight.
        audioViewHolder.itemView.setTag(R.id.tag_first, topicMessageModel);
        // One holder serves text, image, audio and video, so the other three panels must be hidden
        // on every bind.
        audioViewHolder.rlVoice.setVisibility(View.VISIBLE);
        audioViewHolder.rlImage.setVisibility(View.GONE);
        audioViewHolder.rlMessage.setVisibility(View.GONE);
        audioViewHolder.rlVideo.setVisibility(View.GONE);
        boolean isGolden = mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum;
        setGolden(topicMessageModel, audioViewHolder.rlVoice);
        //显示时间
        if (topicMessageModel.isShowTopTime())
        {
            audioViewHolder.tvTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(topicMessageModel.getCreateTime()))
            {
                String stampData = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
                audioViewHolder.tvTime.setText(stampData);

            }
            else
            {
                audioViewHolder.tvTime.setVisibility(View.GONE);
            }
        }
        else
        {
            audioViewHolder.tvTime.setVisibility(View.GONE);
        }
        audioViewHolder.sbVoice.setPadding(0, 20, 5, 20);
        // Fills the name, title and head image, and wires the head click.
        dealImageAndName(audioViewHolder.tvName, audioViewHolder.tvPermission, audioViewHolder.ivHeader, topicMessageModel);
        boolean isRead = topicMessageModel.isRead();
        // A read message shows its seek bar and state mark. An unread one shows the bar only if
        // this exact instance, compared by reference, is the playing module; the icon choice above
        // compares by id instead.
        if (isRead)
        {
            audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            if (isGolden)
            {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_golden_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
            else
            {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
            audioViewHolder.ivStateMark.setVisibility(View.VISIBLE);
        }
        else
        {
            if (mITopicDetailAdapterCallBack != null && topicMessageModel == mITopicDetailAdapterCallBack.getPlayingModule())
            {
                audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            }
            else
            {
                audioViewHolder.sbVoice.setVisibility(View.GONE);
            }
            audioViewHolder.ivStateMark.setVisibility(View.GONE);
        }
        // Same width rule as the mic voice row: 11 seconds or less gives one third of the screen,
        // longer gives half.
        if (Integer.valueOf(topicMessageModel.getSecond()) <= 11)
        {
            ViewGroup.LayoutParams layoutParams = audioViewHolder.rlVoice.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 3;
        }
        else
        {
            ViewGroup.LayoutParams layoutParams = audioViewHolder.rlVoice.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 2;
        }
        // Left-side audio has only the light play and pause icons and no gold variant.
        if (isPlaying)
        {
            audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_pause);
        }
        else
        {
            audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_play);
        }
        if (isPlaying)
        {
            audioViewHolder.sbVoice.setEnabled(true);
        }
        else
        {
            audioViewHolder.sbVoice.setEnabled(false);
        }
        if (topicMessageModel.getMaxDuration() > 0)
        {
            int max = topicMessageModel.getMaxDuration();
            audioViewHolder.sbVoice.setMax(max);
        }
        else
        {
            audioViewHolder.sbVoice.setMax(0);
        }
        // As in the mic voice row, a drag in progress keeps the rebind from overwriting the thumb.
        if (topicMessageModel.getDuration() >= 0)
        {
            if (!mIsTouchSeeked)
            {
                int position = topicMessageModel.getDuration();
                audioViewHolder.sbVoice.setProgress(position);
            }
        }
        if (topicMessageModel.isPlayAudioFinish())
        {
            audioViewHolder.tvSeekTime.setVisibility(View.GONE);
        }
        audioViewHolder.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (mIsTouchSeeked)
                {
                    int[] location = new int[2];
                    // Same label placement as the mic voice row: bar left edge minus 25 dp, plus
                    // progress times (width - 20) / max.
                    audioViewHolder.sbVoice.getLocationOnScreen(location);
                    //移动步长=Progress * ((控件总宽度-Thumb总宽度)/Max)
                    int x = location[0] - DensityUtil.dip2px(mContext, 25)
                            + (int) (progress * ((1.0f * (audioViewHolder.sbVoice.getWidth() - 20) / audioViewHolder.sbVoice.getMax())));
                    LogUtil.e("sbx", "xxxx" + x);
                    audioViewHolder.tvSeekTime.setVisibility(View.VISIBLE);
                    WidgetController.setLayoutX(audioViewHolder.tvSeekTime, x);
                    String stimte = TimeUtil.getMinAndSec(progress / 1000);
                    audioViewHolder.tvSeekTime.setText(stimte);

                }
                else
                {
                    audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                mIsTouchSeeked = true;
                if (sub != null)
                {
                    sub.unsubscribe();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                }
                audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                mIsTouchSeeked = false;
            }
        });
        audioViewHolder.ivVoice.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // Unlike the mic voice row, this path checks the callback for null before asking
                // whether recording is in progress.
                if (mITopicDetailAdapterCallBack != null && !mITopicDetailAdapterCallBack.getIsRecording())
                {
                    mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
                }

            }
        });
        if (mITopicDetailAdapterCallBack != null && mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel))
        {
            audioViewHolder.tvRecall.setVisibility(View.VISIBLE);
        }
        else
        {
            audioViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }

        audioViewHolder.tvRecall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
        // The resend listener is always set, but the icon is visible only for failed sends, see
        // below.
        audioViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onResend(topicMessageModel);
                }
            }
        });
        String length = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        audioViewHolder.tvVoiceLength.setText(length);
        // The loading wheel means the audio is being prepared for playback, not uploaded; upload
        // progress uses the percentage label instead.
        if (isPreplaying)
        {
            audioViewHolder.progressLoad.setVisibility(View.VISIBLE);
        }
        else
        {
            audioViewHolder.progressLoad.setVisibility(View.GONE);
        }
        if (isSending)
        {
            // Sending progress is shown as a plain percentage, e.g. 42 becomes "42%".
            audioViewHolder.tvUploadProgress.setText(progress + "%");
            audioViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            audioViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }
        if (!isFailed)
        {
            audioViewHolder.ivFailResend.setVisibility(View.GONE);
        }
        else
        {
            audioViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }
        dealRewardView(audioViewHolder.ivReward, topicMessageModel);
        dealLikeNum(audioViewHolder.tvRaise, topicMessageModel);
        // A non-empty comment author name shows the reply line, and an empty one hides it.
        dealReply(audioViewHolder.tvReplyName, audioViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    private void dealHeaderItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder)
    {
        final NewHeaderViewHolder mNewHeaderViewHolder = (NewHeaderViewHolder) viewHolder;
        // An empty title leaves whatever text the header view already had.
        String title = mTopicTitle;
        if (!TextUtils.isEmpty(title))
        {
            mNewHeaderViewHolder.tvTopicName.setText(title);
        }
        // Runs on every header bind, but a timer is created only while none exists, so rebinding
        // does not restart the countdown.
        dealCountDown();
        if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole))
        {
            mNewHeaderViewHolder.tvInvitation.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The constant 10 is passed to the callback as is.
                    if (mITopicDetailAdapterCallBack != null)
                    {
                        //邀请名片
                        mITopicDetailAdapterCallBack.onInvitationCarClick(10);
                    }
                }
            });
            mNewHeaderViewHolder.tvPushLive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Starting the live session is refused while recording is in progress.
                    if (mITopicDetailAdapterCallBack != null && !mITopicDetailAdapterCallBack.getIsRecording())
                    {
                        //开始直播
                        mITopicDetailAdapterCallBack.onPushTopic(topicMessageModel);
                    }
                }
            });
            mNewHeaderViewHolder.llStart.setVisibility(View.VISIBLE);
            mNewHeaderViewHolder.tvIntoIntroduce.setVisibility(View.GONE);
        }
        else
        {
            mNewHeaderViewHolder.llStart.setVisibility(View.GONE);
            mNewHeaderViewHolder.tvIntoIntroduce.setVisibility(View.VISIBLE);
            mNewHeaderViewHolder.tvIntoIntroduce.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mITopicDetailAdapterCallBack != null)
                    {
                        mITopicDetailAdapterCallBack.onTurnToIntroduce(topicMessageModel);
                    }
                }
            });
        }
    }

    private void dealCountDown()
    {
        String pauseTime = getStartTime();
        // Without a start time nothing is shown or started, and tvLiveTime keeps its previous
        // text.
        if (!TextUtils.isEmpty(pauseTime))
        {
            // TimeUtil.cdTime returns the time left before the start, used directly as
            // CountDownTimer's length in milliseconds. A negative value means the start time has
            // passed.
            long time = TimeUtil.cdTime(pauseTime);
            // A past start time or an "ended" status shows the formatted start time by replacing
            // "#startTime#" in the string resource, and returns without creating a timer.
            if (time < 0 || "ended".equals(mTopicStatus))
            {
                String startTime = ResourceHelper.getString(R.string.ppt_topic_start_time).replace("#startTime#", TimeUtil.changeFormatTime(pauseTime));
                if (mNewHeaderViewHolder != null && mNewHeaderViewHolder.tvLiveTime != null)
                {
                    mNewHeaderViewHolder.tvLiveTime.setText(startTime);
                }
                return;
            }
            // Because this class never clears mCountDownTimer, a later setStartTime with a
            // different future time keeps the first timer rather than starting a second one.
            if (mCountDownTimer == null)
            {
                mCountDownTimer = new CountDownTimer(time, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        // The four list entries are used in day, hour, minute and second order,
                        // each followed by its unit character. With "1", "2", "3" and "4" the
                        // result is "1天 2时 3分4秒", with no space before the seconds.
                        List<String> countDownTimeList = TimeUtil.getCountDownTime(millisUntilFinished);
                        String dayStr = countDownTimeList.get(0) + "天";
                        String hourStr = countDownTimeList.get(1) + "时";
                        String minStr = countDownTimeList.get(2) + "分";
                        String secondStr = countDownTimeList.get(3) + "秒";
                        String countDownTime = dayStr + " " + hourStr + " " + minStr + secondStr;
                        // Inline HTML sets the grey prefix and the red countdown colours for
                        // Html.fromHtml; the callback gets the countdown text without markup.
                        String liveTime = "<font color=\"#737373\">离开播还有 </font> <font color=\"#f73657\">" + countDownTime + "</font>";
                        if (mNewHeaderViewHolder != null && mNewHeaderViewHolder.tvLiveTime != null)
                        {
                            mNewHeaderViewHolder.tvLiveTime.setText(Html.fromHtml(liveTime));
                        }
                        if (mITopicDetailAdapterCallBack != null)
                        {
                            mITopicDetailAdapterCallBack.onTimeChange(countDownTime);
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        // A full refresh rebinds the header, and once the time has run out
                        // dealCountDown takes the start time label branch.
                        notifyDataSetChanged();
                    }
                };
                mCountDownTimer.start();
            }
        }
    }

    private void dealRedPackageItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder)
    {
        RedPacketViewHolder holder = (RedPacketViewHolder) viewHolder;
        String messageFormat = ResourceHelper.getString(R.string.topic_detail_redpacket_text);
        String createName = topicMessageModel.getSpeakCreateByName();
        // Names longer than six characters are cut to five plus "...". For example, "ABCDEFG"
        // becomes "ABCDE...", while a six-character name is kept whole.
        String name = (!TextUtils.isEmpty(createName) && createName.length() > 6) ? (createName.substring(0, 5) + "...") : createName;
        String topicName = topicMessageModel.getContent();
        // The content gets the same trim; the two strings fill the two placeholders of the format
        // resource in that order.
        String topic = (!TextUtils.isEmpty(topicName) && topicName.length() > 6) ? (topicName.substring(0, 5) + "...") : topicName;
        String main = String.format(messageFormat, name, topic);
        holder.messageView.setText(main);
        String priceFormat = ResourceHelper.getString(R.string.red_packet_price_text);
        // The reward amount is parsed with Double.valueOf and divided by 100 to two decimal places
        // through Utils.div. For example, 150 becomes 1.5 and is shown as "1.50".
        double money = Utils.div(Double.valueOf(topicMessageModel.getRewardMoney()), 100, 2);
        String detail = String.format(priceFormat, mDecimalFormat.format(money) + "");
        holder.redPacketInfoView.setText(detail);
        // When the stored preference is "N", the row is collapsed to zero height instead of being
        // removed, so list positions still match the model list; the default is "Y".
        if ("N".equals(SharedPreferenceUtil.getInstance(mContext).getString(SharedPreferenceUtil.RED_PACKET_KEY, "Y")))
        {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = 0;
            holder.itemView.setLayoutParams(layoutParams);
        }
        else
        {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    private void dealTextItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder, final boolean isFailed, boolean isSending)
    {
        final NewMessageViewHolder textViewHolder = ((NewMessageViewHolder) viewHolder);
        textViewHolder.rlMessage.setVisibility(View.VISIBLE);
        textViewHolder.rlVideo.setVisibility(View.GONE);
        textViewHolder.rlVoice.setVisibility(View.GONE);
        textViewHolder.rlImage.setVisibility(View.GONE);
        // Text rows have no state mark; it is used only for read audio.
        textViewHolder.ivStateMark.setVisibility(View.GONE);
        setGolden(topicMessageModel, textViewHolder.rlMessage);
        //显示时间
        if (topicMessageModel.isShowTopTime())
        {
            textViewHolder.tvTime.setVisibility(View.VISIBLE);
            String stampData = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            textViewHolder.tvTime.setText(stampData);
        }
        else
        {
            textViewHolder.tvTime.setVisibility(View.GONE);
        }
        dealImageAndName(textViewHolder.tvName, textViewHolder.tvPermission, textViewHolder.ivHeader, topicMessageModel);
        // The resend listener is set before visibility is decided, so it is in place whenever the
        // failure icon is shown.
        textViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onResend(topicMessageModel);
                }
            }
        });

        // Without a callback the recall view is made INVISIBLE, keeping its space.
        if (mITopicDetailAdapterCallBack != null && mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel))
        {
            textViewHolder.tvRecall.setVisibility(View.VISIBLE);
        }
        else
        {
            textViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }
        textViewHolder.tvRecall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
        if (isSending)
        {
            textViewHolder.progressLoad.setVisibility(View.VISIBLE);
        }
        else
        {
            textViewHolder.progressLoad.setVisibility(View.GONE);
        }
        // A failed send shows the resend icon; the sending wheel is decided on its own just above,
        // from isSending.
        if (!isFailed)
        {
            textViewHolder.ivFailResend.setVisibility(View.GONE);
        }
        else
        {
            textViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }
        //设置链接，换行，超链接显示
        new AddLinkHelper().addLink(topicMessageModel.getContent(), new AddLinkHelper.CheckLinkCallBack()
        {
            @Override
            public void onLinkClickListener(String suffix)
            {
                if (!StringUtils.isBlank(suffix))
                {
                    if (!ParamsFactory.checkUrl(mContext, suffix))
                    {
                        WebViewBrowser.startWebView(mContext, suffix);
                    }
                }
            }

            @Override
            public void onCheckFinish(SpannableStringBuilder spannableString)
            {
                textViewHolder.tvMessage.setText(spannableString);
                textViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        //回复卡片
        if ("Y".equals(topicMessageModel.getIsReply()) && (TextUtils.isEmpty(topicMessageModel.getIsMicReply()) || "N".equals(topicMessageModel.getIsMicReply())))
        {
            // The reply card appears when the message is a reply that is not marked as a mic
            // reply, meaning isMicReply is empty or "N". It replaces the plain message text with
            // the asker's name, an optional question icon, the reply content when non-blank, and
            // the original comment.
            textViewHolder.tvMessage.setVisibility(View.GONE);
            textViewHolder.rlSq.setVisibility(View.VISIBLE);
            textViewHolder.ask_name.setText("@" + topicMessageModel.getCommentCreateByName());
            if ("Y".equals(topicMessageModel.getIsReplyQuestion()))
            {
                textViewHolder.iv_qs_icon.setVisibility(View.VISIBLE);
            }
            else
            {
                textViewHolder.iv_qs_icon.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(topicMessageModel.getContent()))
            {
                textViewHolder.tv_reply_str.setVisibility(View.VISIBLE);
                textViewHolder.tv_reply.setVisibility(View.VISIBLE);
                textViewHolder.tv_reply.setText(topicMessageModel.getContent());
            }
            else
            {
                textViewHolder.tv_reply_str.setVisibility(View.GONE);
                textViewHolder.tv_reply.setVisibility(View.GONE);
            }
            textViewHolder.tv_comment.setText(topicMessageModel.getCommentContent());
        }
        else
        {
            textViewHolder.tvMessage.setVisibility(View.VISIBLE);
            textViewHolder.rlSq.setVisibility(View.GONE);
        }
        dealRewardView(textViewHolder.ivReward, topicMessageModel);
        dealLikeNum(textViewHolder.tvRaise, topicMessageModel);
        // The reply name line is shown only for mic replies; in every other case null is passed,
        // which hides it.
        if (!TextUtils.isEmpty(topicMessageModel.getIsMicReply()) && "Y".equals(topicMessageModel.getIsMicReply()))
        {
            dealReply(textViewHolder.tvReplyName, textViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
        }
        else
        {
            dealReply(textViewHolder.tvReplyName, textViewHolder.tvReply, null);
        }
    }

    private void dealImageItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder, final boolean isFailed, boolean isSending, final int progress)
    {
        final NewMessageViewHolder imageViewHolder = ((NewMessageViewHolder) viewHolder);
        imageViewHolder.rlImage.setVisibility(View.VISIBLE);
        imageViewHolder.rlVideo.setVisibility(View.GONE);
        imageViewHolder.rlMessage.setVisibility(View.GONE);
        imageViewHolder.rlVoice.setVisibility(View.GONE);
        imageViewHolder.ivStateMark.setVisibility(View.GONE);
        //显示时间
        if (topicMessageModel.isShowTopTime())
        {
            imageViewHolder.tvTime.setVisibility(View.VISIBLE);
            String stampData = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            imageViewHolder.tvTime.setText(stampData);
        }
        else
        {
            imageViewHolder.tvTime.setVisibility(View.GONE);
        }
        dealImageAndName(imageViewHolder.tvName, imageViewHolder.tvPermission, imageViewHolder.ivHeader, topicMessageModel);
        //没有网络地址时使用本地图片
        String pictureUrl = topicMessageModel.getContent();
        // A remote URL takes its extension from after the last dot, lowercased, so "a/b.JPG" gives
        // "jpg". A string without a dot yields the whole string. Non-GIF remote images get the
        // fixed suffix, and GIF URLs are kept unchanged.
        String fix = "";
        if (!StringUtils.isBlank(pictureUrl))
        {
            fix = pictureUrl.substring(pictureUrl.lastIndexOf(".") + 1, pictureUrl.length()).toLowerCase();
            if (!"gif".equals(fix))
            {
                pictureUrl = pictureUrl + "@300w_0e_1c_2o_1l";
            }
        }
        else
        {
            String localPicUri = topicMessageModel.getLocalImagePath();
            fix = localPicUri.substring(localPicUri.lastIndexOf(".") + 1, localPicUri.length()).toLowerCase();
            pictureUrl = "file://" + localPicUri;
        }
        // Glide decodes at 400 by 400; the view's final size is set from the decoded bitmap in
        // onResourceReady.
        RequestOptions options = new RequestOptions().override(400, 400);
        final String finalFix = fix;
        // The holder's previous load target is kept in a view tag. Clearing it cancels a load
        // still in flight for the model this holder showed before, so that bitmap cannot land in
        // the new row.
        Object previousTarget = imageViewHolder.sdvPicture.getTag(R.id.tag_first);
        if (previousTarget instanceof SimpleTarget)
        {
            Glide.with(mContext).clear((SimpleTarget<?>) previousTarget);
            imageViewHolder.sdvPicture.setImageDrawable(null);
        }
        // The bitmap is delivered to a custom target instead of straight into the view, so the
        // view's size can be set from the bitmap's aspect ratio before it is shown.
        SimpleTarget<Bitmap> pictureTarget = Glide.with(mContext).asBitmap().load(pictureUrl).transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(R.anim.item_alpha_in)).apply(options).into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
            {
                ViewGroup.LayoutParams layoutParams = imageViewHolder.sdvPicture.getLayoutParams();
                int bitmapHeight = resource.getHeight();
                int bitmapWight = resource.getWidth();
                // Width is fixed at 400 px and height keeps the aspect ratio. An 800 by 600 bitmap
                // gets height 400 * 600 / 800 = 300. The division is done in float and then
                // truncated.
                layoutParams.width = 400;
                float temp = bitmapHeight * 400;
                layoutParams.height = (int) (temp / bitmapWight);
                imageViewHolder.sdvPicture.setLayoutParams(layoutParams);
                imageViewHolder.sdvPicture.setImageBitmap(resource);
            }
        });
        // The target is saved so the next bind of this holder can cancel it.
        imageViewHolder.sdvPicture.setTag(R.id.tag_first, pictureTarget);
        // The GIF badge depends only on the file extension found above.
        if ("gif".equals(finalFix))
        {
            imageViewHolder.tvGifMark.setVisibility(View.VISIBLE);
            imageViewHolder.tvGifMark.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                }
            });
        }
        else
        {
            imageViewHolder.tvGifMark.setVisibility(View.GONE);
        }
        imageViewHolder.sdvPicture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opening the zoom view is blocked while recording.
                if (mITopicDetailAdapterCallBack != null && !mITopicDetailAdapterCallBack.getIsRecording())
                {
                    mITopicDetailAdapterCallBack.onImageZoom(topicMessageModel);
                }
            }
        });
        if (isSending)
        {
            // Same percentage label as audio uploads, e.g. 7 becomes "7%".
            imageViewHolder.tvUploadProgress.setText(progress + "%");
            imageViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            imageViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }
        if (!isFailed)
        {
            imageViewHolder.ivFailResend.setVisibility(View.GONE);
        }
        else
        {
            imageViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }
        imageViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {

                    mITopicDetailAdapterCallBack.onResend(topicMessageModel);
                }
            }
        });
        if (mITopicDetailAdapterCallBack != null && mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel))
        {
            imageViewHolder.tvRecall.setVisibility(View.VISIBLE);
        }
        else
        {
            imageViewHolder.tvRecall.setVisibility(View.INVISIBLE);
        }

        imageViewHolder.tvRecall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
        dealRewardView(imageViewHolder.ivReward, topicMessageModel);
        dealLikeNum(imageViewHolder.tvRaise, topicMessageModel);
        dealReply(imageViewHolder.tvReplyName, imageViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    private void dealVideoItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder viewHolder)
    {
        final NewMessageViewHolder videoHolder = (NewMessageViewHolder) viewHolder;
        // Video rows show only the video panel; the state mark and the other panels are hidden
        // because the holder is shared.
        videoHolder.rlVideo.setVisibility(View.VISIBLE);
        videoHolder.rlMessage.setVisibility(View.GONE);
        videoHolder.rlImage.setVisibility(View.GONE);
        videoHolder.rlVoice.setVisibility(View.GONE);
        videoHolder.ivStateMark.setVisibility(View.GONE);
        if (topicMessageModel.isShowTopTime())
        {
            videoHolder.tvTime.setVisibility(View.VISIBLE);
            String stampData = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            videoHolder.tvTime.setText(stampData);
        }
        else
        {
            videoHolder.tvTime.setVisibility(View.GONE);
        }
        dealImageAndName(videoHolder.tvName, videoHolder.tvPermission, videoHolder.ivHeader, topicMessageModel);
        // The whole video panel is the tap target, and playback is refused while recording.
        videoHolder.rlVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mITopicDetailAdapterCallBack != null && !mITopicDetailAdapterCallBack.getIsRecording())
                {
                    mITopicDetailAdapterCallBack.onVideoPlay(topicMessageModel);
                }
            }
        });
        dealRewardView(videoHolder.ivReward, topicMessageModel);
        dealLikeNum(videoHolder.tvRaise, topicMessageModel);
        if (mITopicDetailAdapterCallBack != null && mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel))
        {
            videoHolder.tvRecall.setVisibility(View.VISIBLE);
        }
        else
        {
            videoHolder.tvRecall.setVisibility(View.INVISIBLE);
        }

        videoHolder.tvRecall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mITopicDetailAdapterCallBack != null)
                {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
        // As for images and audio, any non-empty comment author name shows the reply line.
        dealReply(videoHolder.tvReplyName, videoHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    private void dealImageAndName(TextView name, TextView permission, CircleImageView icon, final NewTopicMessageModel topicMessageModel)
    {
        String headUrl = topicMessageModel.getSpeakCreateByHeadImgUrl();
        // The fixed suffix is appended only to non-empty URLs without "wx" in them. For other
        // rows, such as the mic rows, it is appended unconditionally.
        if (!TextUtils.isEmpty(headUrl) && headUrl.indexOf("wx") < 0)
        {
            headUrl = headUrl + "@300w_0e_1c_2o_1l";
        }
        // Tapping the avatar calls onEditTitle with this message, unless recording is in progress.
        icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mITopicDetailAdapterCallBack != null && !mITopicDetailAdapterCallBack.getIsRecording())
                {
                    mITopicDetailAdapterCallBack.onEditTitle(topicMessageModel);
                }
            }
        });
        // When the message was created by the logged-in user, the account's current name and head
        // image are shown instead of the values stored on the message, so profile changes appear
        // on old messages too.
        if (!TextUtils.isEmpty(topicMessageModel.getCreateBy()) && topicMessageModel.getCreateBy().equals(AccountManager.getInstance().getAccountInfo().getUserId()))
        {
            name.setText(AccountManager.getInstance().getAccountInfo().getUserName());
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_user_default);
            Glide.with(mContext)
                    .load(AccountManager.getInstance().getAccountInfo().getUserHead())
                    .apply(options)
                    .into(icon);
        }
        else
        {
            name.setText(topicMessageModel.getSpeakCreateByName());
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_user_default);
            Glide.with(mContext)
                    .load(headUrl)
                    .apply(options)
                    .into(icon);
        }
        // The permission label shows the message's title field.
        permission.setText(topicMessageModel.getTitle());
    }

    private void dealRewardView(ImageView imageView, final NewTopicMessageModel topicMessageModel)
    {
        // With the switch off the button is hidden and its old listener is left in place, which is
        // harmless since a hidden view gets no taps.
        if ("Y".equals(isOpenReward))
        {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mITopicDetailAdapterCallBack != null && !mITopicDetailAdapterCallBack.getIsRecording())
                    {
                        mITopicDetailAdapterCallBack.onReward(topicMessageModel);
                    }
                }
            });
        }
        else
        {
            imageView.setVisibility(View.GONE);
        }
    }

    private void dealLikeNum(TextView tvRaise, final NewTopicMessageModel topicMessageModel)
    {
        // The count comes straight from the model and is not updated locally on tap; the row
        // changes once the callback updates the model and it is rebound.
        tvRaise.setText(topicMessageModel.getLikesNum() + "");
        tvRaise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A like is sent only for messages not yet liked, so repeated taps on a liked
                // message do nothing.
                if (mITopicDetailAdapterCallBack != null && !topicMessageModel.isLike())
                {
                    mITopicDetailAdapterCallBack.raise(topicMessageModel);
                }
            }
        });
        if (topicMessageModel.isLike())
        {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pg_red_raise);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first; without that the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRaise.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pg_raise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRaise.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public int getItemCount()
    {
        // Header, end, tip and guide rows are entries in the same list, so the count covers them
        // too.
        return mTopicMessageModels.size();
    }

    private void dealReply(TextView tvReplyName, TextView tvReply, String replyName)
    {
        // Null and empty names both hide the reply label and its name; otherwise both are shown
        // with the name filled in.
        if (!TextUtils.isEmpty(replyName))
        {
            tvReplyName.setVisibility(View.VISIBLE);
            tvReply.setVisibility(View.VISIBLE);
            tvReplyName.setText(replyName);
        }
        else
        {
            tvReplyName.setVisibility(View.GONE);
            tvReply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // The type must not be null, since a switch on a null String throws NullPointerException.
        String global = mTopicMessageModels.get(position).getType();
        int itemType = -1;
        // The creator's role matters only for "text": roles RoleUtils lets speak get type 1 (the
        // existing comment places them on the left), and all others get 15, the mic text row.
        boolean isCanSpeakInTopic = RoleUtils.isCanSpeakInTopic(mTopicMessageModels.get(position).getCreatorRole());
        switch (global)
        {
            case "image":
                itemType = 2;
                break;
            case "start":
                itemType = 5;
                break;
            case "end":
                itemType = 6;
                break;
            case "text":
                //老师的消息在左边
                if (isCanSpeakInTopic)
                {
                    itemType = 1;
                }
                else
                {
                    itemType = 15;
                }
                break;
            // Four audio type strings share view type 3 and therefore one bind path.
            case "m4aAudio":
            case "audio":
            case "mp3Audio":
            case "appAudio":
                itemType = 3;
                break;
            // Types 8, 10, 11 and 13 have no case in onCreateViewHolder or onBindViewHolder, so
            // such messages show as empty rows.
            case "setData":
                itemType = 8;
                break;
            case "video":
                itemType = 9;
                break;
            case "invitation_teacher":
                itemType = 10;
                break;
            case "invitation_listener":
                itemType = 11;
                break;
            case "redpacket":
                itemType = 4;
                break;
            case "mic-audio":
                itemType = 14;
                break;
            case "black_msg":
                itemType = 12;
                break;
            case "mic":
                itemType = 13;
                break;
            case "doc":
                itemType = 16;
                break;
            case "guide":
                itemType = 17;
                break;
            case "mic-text":
                itemType = 15;
                break;
            case "share":
                itemType = 18;
                break;
        }
        // -1 is returned for any type string not listed, and such rows show the
        // unsupported-message notice.
        return itemType;
    }

    public void onPlayPause(NewTopicMessageModel audioModel)
    {
        // Stopping the ticker freezes the row at its last bound progress; the model argument is
        // not used.
        if (sub != null)
        {
            sub.unsubscribe();
        }
    }

    public void onPlayStart(final NewTopicMessageModel topicMessageModel)
    {

        // A null model is ignored and leaves any current ticker running.
        if (topicMessageModel != null)
        {
            if (sub != null)
            {
                sub.unsubscribe();
            }
            // The interval's first tick fires at once and then every second on the main thread.
            // Each tick finds the row with indexOf, which uses the model's equals, and rebinds
            // only that row so its progress follows playback.
            sub = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>()
                    {
                        @Override
                        public void call(Long aLong)
                        {
                            int i = mTopicMessageModels.indexOf(topicMessageModel);
                            notifyItemChanged(i);
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            throwable.printStackTrace();
                        }
                    });
            // The full refresh updates every row's play icon, including the row that was playing
            // before.
            notifyDataSetChanged();
        }

    }

    public void notifyItemChanged(NewTopicMessageModel audioModel)
    {
        // If the model is not in the list, the whole list is refreshed instead.
        int i = mTopicMessageModels.indexOf(audioModel);
        if (i >= 0)
        {
            notifyItemChanged(i);
        }
        else
        {
            notifyDataSetChanged();
        }
    }

    public void setRole(String role)
    {
        this.mRole = role;
    }

    public void setGuideContent(String guideContent)
    {
        mGuideContent = guideContent;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
        // Setting the start time runs the countdown logic at once. If the header is not bound yet,
        // the timer still starts and its ticks skip the missing label.
        dealCountDown();
    }

    public void setIsOpenReward(String openReward)
    {
        isOpenReward = openReward;
    }

    public void setITopicDetailAdapterCallBack(ITopicDetailAdapterCallBack iTopicDetailAdapterCallBack)
    {
        mITopicDetailAdapterCallBack = iTopicDetailAdapterCallBack;
    }

    public void onDestory()
    {
        // Only the playback ticker is stopped here; the public countdown timer is left for the
        // owner to cancel.
        if (sub != null)
        {
            sub.unsubscribe();
        }
    }

    public void setSelectBackPosition(int selectBackPosition)
    {
        this.selectBackPosition = selectBackPosition;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        // Only rows with a jump-back target above 0 are checked. Holders are matched through the
        // model tag that dealAudioItem sets on the row view.
        if (selectBackPosition > 0)
        {
            if (holder instanceof NewMessageViewHolder)
            {
                final NewMessageViewHolder textViewHolder = ((NewMessageViewHolder) holder);
                Object tag = holder.itemView.getTag(R.id.tag_first);
                if (tag != null && tag instanceof NewTopicMessageModel)
                {
                    NewTopicMessageModel topicMessageModel = (NewTopicMessageModel) tag;
                    int index = mTopicMessageModels.indexOf(topicMessageModel);
                    // When the attached row's model sits at the target index, its voice panel gets
                    // the highlight animation. The target is then reset to -1 so the highlight
                    // runs once.
                    if (index == selectBackPosition)
                    {
                        AnimUtil.bgAnimation(textViewHolder.rlVoice);
                        selectBackPosition = -1;
                    }
                }
            }
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Holds the bare TextView made for view types that have no layout of their own.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder
    {

        public DefaultHolder(View view)
        {
            super(view);
        }
    }

    /**
     * View references for the header row. dealHeaderItem fills them on bind, and the countdown
     * timer updates tvLiveTime between binds.
     */
    public class NewHeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTopicName;
        public TextView tvLiveTime;
        public View tvInvitation;
        public View tvPushLive;
        public View tvIntoIntroduce;
        public View llStart;

        public NewHeaderViewHolder(View itemView)
        {
            super(itemView);
            tvTopicName = ((TextView) itemView.findViewById(R.id.tvTopicName));
            tvLiveTime = ((TextView) itemView.findViewById(R.id.tvLiveTime));
            tvInvitation = (itemView.findViewById(R.id.tvInvitation));
            tvPushLive = (itemView.findViewById(R.id.tvPushLive));
            tvIntoIntroduce = (itemView.findViewById(R.id.tvIntoIntroduce));
            llStart = (itemView.findViewById(R.id.llStart));
        }
    }

    /**
     * 麦位音频的holder
     */
    public class MicMessageViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * This holder serves both mic voice (type 14) and mic text (type 15) rows, which toggle
         * rlVoice and rlMessage.
         */
        public TextView tvTime;
        public CircleImageView ivHeader;
        public TextView tvName;
        public View rlContent;
        public View rlVoice;
        public View rlMessage;
        public ProgressWheel progressLoad;
        public ImageView ivVoice;
        public TextView tvVoiceLength;
        public ImageView ivFailResend;
        public SeekBar sbVoice;
        public TextPage tvMessage;
        public TextView tvSeekTime;
        public TextView tvRecall;
        public TextView tvRaise;
        public View vReply;

        public MicMessageViewHolder(View view)
        {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivHeader = (CircleImageView) view.findViewById(R.id.ivHeader);
            tvName = (TextView) view.findViewById(R.id.tvName);
            rlContent = view.findViewById(R.id.rlContent);
            rlVoice = view.findViewById(R.id.rlVoice);
            rlMessage = view.findViewById(R.id.rlMessage);
            progressLoad = (ProgressWheel) view.findViewById(R.id.progressLoad);
            ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
            tvVoiceLength = (TextView) view.findViewById(R.id.tvVoiceLength);
            ivFailResend = (ImageView) view.findViewById(R.id.ivFailResend);
            sbVoice = (SeekBar) view.findViewById(R.id.sbVoice);
            tvMessage = (TextPage) view.findViewById(R.id.tvMessage);
            tvSeekTime = (TextView) view.findViewById(R.id.tvSeekTime);
            tvRecall = (TextView) view.findViewById(R.id.tvRecall);
            tvRaise = (TextView) view.findViewById(R.id.tvRaise);
            // The reply control is looked up by R.id.tvReply but typed as a plain View, since only
            // its visibility and click listener are used.
            vReply = view.findViewById(R.id.tvReply);
        }
    }


    public class EndViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Filled with a fixed string resource on every bind of the end row.
         */
        private TextView endTime;

        public EndViewHolder(View view)
        {
            super(view);
            endTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * One holder for left-side text, image, audio and video rows. Each deal* method shows its own
     * panel and hides the others, and the rl_sq group holds the reply card used by text rows.
     */
    public class NewMessageViewHolder extends RecyclerView.ViewHolder
    {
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
        public ImageView ivStateMark;
        public TextView tvUploadProgress;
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

        public NewMessageViewHolder(View view)
        {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivHeader = (CircleImageView) view.findViewById(R.id.ivHeader);
            ivReward = (ImageView) view.findViewById(R.id.ivReward);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvPermission = (TextView) view.findViewById(R.id.tvPermission);
            tvReply = (TextView) view.findViewById(R.id.tvReply);
            tvReplyName = (TextView) view.findViewById(R.id.tvReplyName);
            tvRaise = (TextView) view.findViewById(R.id.tvRaise);
            tvRecall = (TextView) view.findViewById(R.id.tvRecall);
            progressLoad = (ProgressWheel) view.findViewById(R.id.progressLoad);
            ivFailResend = (ImageView) view.findViewById(R.id.ivFailResend);
            ivStateMark = (ImageView) view.findViewById(R.id.ivStateMark);
            tvUploadProgress = (TextView) view.findViewById(R.id.tvUploadProgress);
            rlContent = view.findViewById(R.id.rlContent);
            rlVoice = view.findViewById(R.id.rlVoice);
            rlMessage = view.findViewById(R.id.rlMessage);
            rlImage = view.findViewById(R.id.rlImage);
            rlVideo = view.findViewById(R.id.rlVideo);
            ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
            tvVoiceLength = (TextView) view.findViewById(R.id.tvVoiceLength);
            sbVoice = (SeekBar) view.findViewById(R.id.sbVoice);
            tvMessage = (TextPage) view.findViewById(R.id.tvMessage);
            sdvPicture = (ImageView) view.findViewById(R.id.sdvPicture);
            tvGifMark = (TextView) view.findViewById(R.id.tvGifMark);
            tvSeekTime = (TextView) view.findViewById(R.id.tvSeekTime);
            // The reply card's views live inside the rl_sq group; dealTextItem shows the group for
            // replies and hides it otherwise.
            rlSq = view.findViewById(R.id.rl_sq);
            ask_name = (TextView) view.findViewById(R.id.ask_name);
            iv_qs_icon = (ImageView) view.findViewById(R.id.iv_qs_icon);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_reply_str = (TextView) view.findViewById(R.id.tv_reply_str);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        }
    }

    public class TipHolder extends RecyclerView.ViewHolder
    {
        /**
         * Receives either the message content or the fixed unsupported-message notice, depending
         * on the view type.
         */
        TextView tip;

        public TipHolder(View itemView)
        {
            super(itemView);
            tip = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public class RedPacketViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Two lines of red packet text: the formatted name and content, and the formatted amount.
         */
        TextView messageView;
        TextView redPacketInfoView;

        public RedPacketViewHolder(View view)
        {
            super(view);
            messageView = (TextView) view.findViewById(R.id.tv_message);
            redPacketInfoView = (TextView) view.findViewById(R.id.tv_red_packet_info);
        }
    }
}
