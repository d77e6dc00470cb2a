/*
 * Turns a topic's message list into RecyclerView rows. getItemViewType maps each
 * NewTopicMessageModel type string to a number, onCreateViewHolder inflates the layout for that
 * number, and onBindViewHolder fetches the send status from TopicDetailPresenter before passing
 * the row to a per-type deal method. Taps on play, seek, resend, recall, like, reward, zoom and
 * the header buttons are forwarded to an ITopicDetailAdapterCallBack. Audio rows share playback
 * state through PlayObserver's current message, the mIsTouchSeeked flag and the one-second refresh
 * that onPlayStart starts and onPlayPause or onDestory stop. Setter values are read at bind time,
 * so later changes need a notify call to appear.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.R;
import com.zenvalor.live.component.TextPage;
import com.zenvalor.live.component.audio.PlayObserver;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.holder.topic.ListenerGuideViewHolder;
import com.zenvalor.live.util.AddLinkHelper;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.NoDoubleClickListener;
import com.zenvalor.live.widget.ProgressWheel;
import com.zenvalor.live.widget.WidgetController;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 话题详情adapter
 */

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Target of every row action. The play, zoom, video, reward, avatar and push handlers call
     * getIsRecording on it directly, so it must be set through setITopicDetailAdapterCallBack
     * before those rows can be tapped. The seek, recall, resend, like, introduce and invitation
     * handlers check it for null first.
     */
    private ITopicDetailAdapterCallBack mITopicDetailAdapterCallBack;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list itself, assigned rather than copied. RecyclerView positions index straight
     * into it, and indexOf on it finds a model for targeted refreshes, so whoever changes it must
     * notify the adapter.
     */
    private List<NewTopicMessageModel> mTopicMessageModels;
    /**
     * Supplies each message's status string and, while a message is sending, its upload
     * percentage.
     */
    public TopicDetailPresenter mTopicDetailPresenter;
    /**
     * Compared with RoleUtils.LiveRoleCreater and LiveRoleManager when the header row is bound.
     * Any other value, null included, gets the listener layout.
     */
    private String mRole;
    /**
     * Text placed in every guide row (view type 17). While it is null, setText shows an empty row.
     */
    private String mGuideContent;
    private String mTopicStyle;  //话题style
    private String mTopicTitle;  //话题title
    private String mTopicStatus; //话题状态
    /**
     * The pattern 0.00 always prints two decimals, so a red packet amount of 5 shows as 5.00 and
     * 12.3 shows as 12.30.
     */
    DecimalFormat mDecimalFormat;//小数格式化类


    /**
     * 定时器
     */
    public CountDownTimer mCountDownTimer;

    /**
     * One flag for the whole adapter, not one per row. It is true from the moment a finger starts
     * dragging any voice seek bar until the finger lifts. While it is true, binds skip setProgress
     * so a refresh cannot pull the thumb back, and onProgressChanged moves the floating time
     * label.
     */
    private boolean mIsTouchSeeked = false;

    /**
     * Read back through getStartTime by the header row and handed to TimeUtil.cdTime and
     * TimeUtil.changeFormatTime. When it is empty or null, the header never sets its time label.
     */
    private String startTime;
    /**
     * Only the exact string Y shows reward icons. Any other value, null included, hides them.
     */
    private String isOpenReward;


    /**
     * Like count at which a message turns golden. A value of 0 or below disables the effect. With
     * 10, a message with 10 or more likes is golden and one with 9 is not.
     */
    private int mGoldedLikesNum = 0;

    /**
     * The one-second refresh created by onPlayStart, or null before the first start. Starting,
     * pausing, beginning a seek drag and onDestory all unsubscribe it, and it is only assigned
     * after the old one is unsubscribed, so at most one refresh runs at a time.
     */
    private Subscription sub = null;


    /**
     * Only stores the threshold. Rows already on screen keep their colours until they are rebound.
     */
    public void setGoledLikesNum(int myLikesNum) {
        mGoldedLikesNum = myLikesNum;
    }

    /**
     * The header row reads the title and status. A non-empty title replaces the header name, and a
     * status of ended stops the countdown from being created.
     */
    public void setEntityInfo(String topicStyle, String topicTitle, String topicStatus) {
        mTopicStyle = topicStyle;
        mTopicTitle = topicTitle;
        mTopicStatus = topicStatus;
    }


    int mScreenWidth;

    /**
     * Several types share one layout. Text, image, audio and video (1, 2, 3, 9) use the
     * received-content layout. Mic audio and mic text (14, 15) share the right-side layout.
     * Unknown, black_msg and doc (-1, 12, 16) share the tip layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder o;
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 9:
                o = new NewMessageViewHolder(mLayoutInflater.inflate(R.layout.item_chat_received_content, parent, false));
                break;
            case 14:
            case 15:
                o = new MicMessageViewHolder(mLayoutInflater.inflate(R.layout.item_chat_right_received_content, parent, false));
                break;
            case 5:
                o = new NewHeaderViewHolder(mLayoutInflater.inflate(R.layout.item_chat_new_header, parent, false));
                break;
            case 6:
                o = new EndViewHolder(mLayoutInflater.inflate(R.layout.item_chat_received_status, parent, false));
                break;
            case -1:
            case 12:
            case 16:
                o = new TipHolder(mLayoutInflater.inflate(R.layout.item_adapter_tip, parent, false));
                break;
            case 4:
                o = new RedPacketViewHolder(mLayoutInflater.inflate(R.layout.item_chat_red_packet, parent, false));
                break;
            case 17:
                o = new ListenerGuideViewHolder(mLayoutInflater.inflate(R.layout.item_chat_listener_guide, parent, false));
                break;
            // Types 8, 10, 11 and 13 from getItemViewType land here as a bare TextView.
            // onBindViewHolder has no case for them, so those messages appear as empty rows.
            default:
                o = new DefaultHolder(new TextView(mContext));
                break;
        }
        return o;
    }

    /**
     * Reads the screen width once and stores the list and presenter as given. The callback, role,
     * start time, reward flag, guide text and likes threshold start unset and come from the
     * setters.
     */
    public TopicDetailAdapter(Context context, List<NewTopicMessageModel> topicMessageModels, TopicDetailPresenter topicDetailPresenter) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTopicMessageModels = topicMessageModels;
        mDecimalFormat = new DecimalFormat("0.00");
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mTopicDetailPresenter = topicDetailPresenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the model with the same mapping used at creation, so each
        // cast below matches the holder class chosen in onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        NewTopicMessageModel topicMessageModel = mTopicMessageModels.get(position);
        // The presenter reduces the message to a status string. A status of failed drives the
        // resend icon and sending drives the upload indicator. The raw string also reaches the
        // audio binders, which look for pre_playing.
        String messageStatus = mTopicDetailPresenter.getMessageStatus(topicMessageModel);
        boolean isFail = "failed".equals(messageStatus);
        boolean isSend = "sending".equals(messageStatus);
        // Upload progress is fetched only while sending. In every other state it stays 0, and the
        // percentage label is hidden anyway.
        int uploadProgress = 0;
        if (isSend) {
            uploadProgress = mTopicDetailPresenter.getUploadProgress(topicMessageModel);
        }
        switch (itemViewType) {
            case 1:
                dealTextItem(topicMessageModel, holder, isFail, isSend);
                break;
            case 2:
                dealImageItem(topicMessageModel, holder, isFail, isSend, uploadProgress);
                break;
            case 3:
                dealAudioItem(topicMessageModel, holder, isFail, isSend, messageStatus, uploadProgress);
                break;
            case 9:
                dealVideoItem(topicMessageModel, holder);
                break;
            case 6:
                EndViewHolder e = (EndViewHolder) holder;
                e.endTime.setText(mContext.getResources().getString(R.string.topic_detail_time_end));
                break;
            case 5:
                dealHeaderItem(topicMessageModel, holder);
                break;
            // Unknown types and doc messages get a fixed notice about an unsupported message
            // instead of their content.
            case -1:
            case 16:
                TipHolder tipHolder = (TipHolder) holder;
                tipHolder.tip.setText("【收到暂不支持的消息，可在微信端查看】");
                break;
            case 4:
                dealRedPackageItem(topicMessageModel, holder);
                break;
            // black_msg rows show the message content as plain tip text.
            case 12:
                TipHolder tipHolder2 = (TipHolder) holder;
                tipHolder2.tip.setText(topicMessageModel.getContent());
                break;
            case 14:
                dealMicVoiceItem(topicMessageModel, holder, messageStatus);
                break;
            case 15:
                dealMicTextItem(topicMessageModel, holder);
                break;
            // Guide rows show the shared text from setGuideContent, not anything taken from the
            // model.
            case 17:
                ListenerGuideViewHolder viewHolder = (ListenerGuideViewHolder) holder;
                viewHolder.tvContent.setText(mGuideContent);
                break;
            default:
                break;
        }
    }

    /**
     * 处理mic语音消息
     *
     * @param topicMessageModel
     * @param holder
     * @param messageStatus
     */
    private void dealMicVoiceItem(final NewTopicMessageModel topicMessageModel, final RecyclerView.ViewHolder holder, String messageStatus) {
        // A status of pre_playing shows the loading wheel. Whether the row is actually playing is
        // decided separately below.
        boolean preAudio = "pre_playing".equals(messageStatus);
        boolean audioPlaying = false;

        // Because the current message is matched by id, a different object with the same id still
        // counts as playing. A null id on the current message, or on this one, means not playing.
        NewTopicMessageModel currentMessageModel = PlayObserver.getInstance().getCurrentMessageModel();
        // 此处用 id 判断是否为当前播放的消息
        if (currentMessageModel != null
                && currentMessageModel.getId() != null
                && currentMessageModel.getId().equals(topicMessageModel.getId())) {
            audioPlaying = true;
        }

        final MicMessageViewHolder audioViewHolder = (MicMessageViewHolder) holder;
        // A row is golden when a threshold is set and the likes reach it, for example threshold 20
        // with 25 likes. The flag picks the icon set and seek bar drawable below, while
        // setRightGolden picks the bubble background.
        boolean isGoleded = (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum);
        audioViewHolder.rlVoice.setVisibility(View.VISIBLE);
        audioViewHolder.rlMessage.setVisibility(View.GONE);

        // Non-golden mic rows get a white bubble, unlike the green one used by the left-side rows.
        setRightGolden(topicMessageModel, audioViewHolder.rlVoice);

        if (topicMessageModel.isShowTopTime()) {
            audioViewHolder.tvTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(topicMessageModel.getCreateTime())) {
                String stampToDate = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
                audioViewHolder.tvTime.setText(stampToDate);
            } else {
                audioViewHolder.tvTime.setVisibility(View.GONE);
            }
        } else {
            audioViewHolder.tvTime.setVisibility(View.GONE);
        }

        // Unlike dealImageAndName, this appends the suffix to every mic avatar URL and never
        // substitutes the signed-in user's own profile.
        String headImgUrl = topicMessageModel.getSpeakCreateByHeadImgUrl() + "@300w_0e_1c_2o_1l";
        Glide.with(mContext)
                .asBitmap()
                .load(headImgUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_user_default))
                .into(audioViewHolder.ivHeader);

        audioViewHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());

        // Padding is reapplied in pixels on every bind: 20 above and below, 5 on the right and
        // none on the left.
        audioViewHolder.sbVoice.setPadding(0, 20, 5, 20);
        boolean messageRead = topicMessageModel.isRead();

        if (preAudio) {
            audioViewHolder.progressLoad.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.progressLoad.setVisibility(View.GONE);
        }

        // A getSecond of 11 or less gets a bubble one third of the screen wide, and anything
        // longer gets half the screen. The width is read fresh from ScreenUtils on each bind.
        if (Integer.valueOf(topicMessageModel.getSecond()) <= 11) {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 3;
        } else {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 2;
        }

        // Golden rows use icon_voice_play and icon_voice_pause, and other rows use the black
        // variants. In both sets the pause icon shows only while this row is the playing one.
        if (isGoleded) {
            if (audioPlaying) {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_pause);
            } else {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_play);
            }
        } else {
            if (audioPlaying) {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_black_pause);
            } else {
                audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_black_play);
            }
        }

        // For mic rows, a read message shows the seek bar and hides the state mark, and an unread
        // one shows the mark and hides the bar. The left-side audio rows treat the state mark the
        // other way round.
        if (messageRead) {
            audioViewHolder.ivStateMark.setVisibility(View.GONE);
            audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            if (isGoleded) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_golden_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.seek_bar_black_bg);
                drawable.setBounds(0, 0, 0, 0);
                audioViewHolder.sbVoice.setProgressDrawable(drawable);
            }
        } else {
            audioViewHolder.ivStateMark.setVisibility(View.VISIBLE);
            audioViewHolder.sbVoice.setVisibility(View.GONE);
        }

        // Only the playing row's seek bar is enabled. Other rows display their stored progress but
        // do not accept drags.
        if (audioPlaying) {
            audioViewHolder.sbVoice.setEnabled(true);
        } else {
            audioViewHolder.sbVoice.setEnabled(false);
        }
        // Max and progress are applied only when the model carries usable values: a max above 0,
        // and a progress of 0 or more while no drag is active. Otherwise the bar keeps whatever it
        // last showed.
        if (topicMessageModel.getMaxDuration() > 0) {
            int max = topicMessageModel.getMaxDuration();
            audioViewHolder.sbVoice.setMax(max);
        }

        //拖动进度条时不更新进度
        if (topicMessageModel.getDuration() >= 0 && !mIsTouchSeeked) {
            int progress = topicMessageModel.getDuration();
            audioViewHolder.sbVoice.setProgress(progress);
        }

        // The seek-time label is hidden once playback has finished. Otherwise its visibility is
        // left to the listener below.
        if (topicMessageModel.isPlayAudioFinish()) {
            audioViewHolder.tvSeekTime.setVisibility(View.GONE);
        }

        // Each bind installs a fresh listener, so the listener always refers to this bind's model
        // and holder even after recycling.
        audioViewHolder.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the label. Progress set during a bind arrives while the shared
                // flag is false, and that path hides the label.
                if (mIsTouchSeeked) {
                    int[] location = new int[2];
                    audioViewHolder.sbVoice.getLocationOnScreen(location);
                    // Example: for a bar 620 px wide with max 60000 and progress 30000, v = 600 /
                    // 60000 = 0.01, so the offset is 300 px. The label's x is then the bar's
                    // screen x, minus 25 dp in pixels, plus 300.
                    float v = 1.0f * (audioViewHolder.sbVoice.getWidth() - 20) / audioViewHolder.sbVoice.getMax();
                    int seekTextWidth = (int) (progress * v);
                    int x = location[0] - DensityUtil.dip2px(mContext, 25) + seekTextWidth;
                    Log.e("sbx", "xxx:" + x);
                    audioViewHolder.tvSeekTime.setVisibility(View.VISIBLE);
                    WidgetController.setLayoutX(audioViewHolder.tvSeekTime, x);
                    // Progress is divided by 1000 before TimeUtil.getMinAndSec, so a progress of
                    // 30000 is passed as 30.
                    String minAndSec = TimeUtil.getMinAndSec(progress / 1000);
                    audioViewHolder.tvSeekTime.setText(minAndSec);
                } else {
                    audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag stops the per-second refresh so rebinding cannot fight the
                // finger. In this class only a later onPlayStart creates a new refresh.
                mIsTouchSeeked = true;
                if (sub != null) {
                    sub.unsubscribe();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position goes to the callback once, on release, not on every move.
                // Clearing the flag afterwards lets later binds set progress again.
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                }
                audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                mIsTouchSeeked = false;
            }
        });

        // NoDoubleClickListener filters rapid repeated taps, and play requests are dropped while
        // the callback reports that recording is in progress.
        audioViewHolder.ivVoice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                    mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
                }
            }
        });

        // Recall uses INVISIBLE rather than GONE, so the view keeps its space in the layout. With
        // no callback set, the view keeps whatever visibility the holder had before.
        if (mITopicDetailAdapterCallBack != null) {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
                audioViewHolder.tvRecall.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }
        audioViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });

        // The total clip length from getSecond is shown separately from the drag label, which
        // shows the seek position.
        String minAndSec = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        audioViewHolder.tvVoiceLength.setText(minAndSec);

        // The like label and its tap handling are shared with the left-side rows through
        // dealLikeNum.
        dealLikeNum(audioViewHolder.tvRaise, topicMessageModel);
    }

    /**
     * mic文本消息
     * @param topicMessageModel
     * @param holder
     */
    private void dealMicTextItem(final NewTopicMessageModel topicMessageModel, final RecyclerView.ViewHolder holder) {
        // The mic layout holds both a voice panel and a text panel. This shows the text panel and
        // hides the voice one.
        MicMessageViewHolder textViewHolder = (MicMessageViewHolder) holder;
        textViewHolder.rlMessage.setVisibility(View.VISIBLE);
        textViewHolder.rlVoice.setVisibility(View.GONE);

        // The time header appears only for messages flagged isShowTopTime, formatted as hours and
        // minutes by DateUtil.
        if (topicMessageModel.isShowTopTime()) {
            textViewHolder.tvTime.setVisibility(View.VISIBLE);
            String stampToDate = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            textViewHolder.tvTime.setText(stampToDate);
        } else {
            textViewHolder.tvTime.setVisibility(View.GONE);
        }

        // The bubble background follows the same golden rule as mic voice rows, with white as the
        // non-golden colour.
        setRightGolden(topicMessageModel, textViewHolder.rlMessage);

        String headImgUrl = topicMessageModel.getSpeakCreateByHeadImgUrl() + "@300w_0e_1c_2o_1l";

        Glide.with(mContext)
                .asBitmap()
                .load(headImgUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_user_default))
                .into(textViewHolder.ivHeader);
        // AddLinkHelper returns the linked text through onCheckFinish, and LinkMovementMethod
        // makes the spans clickable. When a non-blank URL is tapped, it opens in WebViewBrowser
        // only if ParamsFactory.checkUrl returns false.
        new AddLinkHelper().addLink(topicMessageModel.getContent(), new AddLinkHelper.CheckLinkCallBack() {
            @Override
            public void onCheckFinish(SpannableStringBuilder spannableStringBuilder) {
                textViewHolder.tvMessage.setText(spannableStringBuilder);
                textViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void onLinkClickListener(String url) {
                if (!StringUtils.isBlank(url)) {
                    if (!ParamsFactory.checkUrl(mContext, url)) {
                        WebViewBrowser.startWebView(mContext, url);
                    }
                }
            }
        });

        textViewHolder.tvName.setText(topicMessageModel.getSpeakCreateByName());

        dealLikeNum(textViewHolder.tvRaise, topicMessageModel);

        // Mic text rows have no loading or unread state, so both indicators are hidden.
        textViewHolder.progressLoad.setVisibility(View.GONE);
        textViewHolder.ivStateMark.setVisibility(View.GONE);
        if (mITopicDetailAdapterCallBack != null) {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
                textViewHolder.tvRecall.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }
        textViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });
    }

    private void dealAudioItem(final NewTopicMessageModel topicMessageModel,
                               RecyclerView.ViewHolder holder,
                               boolean fail, boolean send, String status, int progress) {
        LogUtil.e("12312312321");
        // Works like the mic voice binder but on the shared received layout. Here the status also
        // feeds the upload label and the resend icon.
        boolean preAudio = "pre_playing".equals(status);
        boolean audioPlaying = false;

        NewTopicMessageModel currentMessageModel = PlayObserver.getInstance().getCurrentMessageModel();
        // 此处用 id 判断是否为当前播放的消息
        if (currentMessageModel != null
                && currentMessageModel.getId() != null
                && currentMessageModel.getId().equals(topicMessageModel.getId())) {
            audioPlaying = true;
        }

        NewMessageViewHolder audioViewHolder = (NewMessageViewHolder) holder;
        // The row is tagged with its model so that onViewAttachedToWindow can find the row's list
        // position for the highlight animation. In this adapter only audio rows set this tag on
        // the whole row.
        audioViewHolder.itemView.setTag(R.id.tag_first, topicMessageModel);

        // All four content panels live in one layout, so each binder shows its own panel and hides
        // the other three.
        audioViewHolder.rlVoice.setVisibility(View.VISIBLE);
        audioViewHolder.rlImage.setVisibility(View.GONE);
        audioViewHolder.rlMessage.setVisibility(View.GONE);
        audioViewHolder.rlVideo.setVisibility(View.GONE);

        // This golden flag only picks the seek bar drawable. The bubble background comes from
        // setGolden just below.
        boolean isGoleded = (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum);

        setGolden(topicMessageModel, audioViewHolder.rlVoice);

        if (topicMessageModel.isShowTopTime()) {
            audioViewHolder.tvTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(topicMessageModel.getCreateTime())) {
                String stampToDate = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
                audioViewHolder.tvTime.setText(stampToDate);
            } else {
                audioViewHolder.tvTime.setVisibility(View.GONE);
            }
        } else {
            audioViewHolder.tvTime.setVisibility(View.GONE);
        }

        audioViewHolder.sbVoice.setPadding(0, 20, 5, 20);

        dealImageAndName(audioViewHolder.tvName, audioViewHolder.tvPermission,
                audioViewHolder.ivHeader, topicMessageModel);

        // For audio rows, a read message shows the seek bar with the gold or normal drawable and
        // also shows the state mark. An unread message hides the mark and shows the bar only when
        // it is the very object PlayObserver reports as current, compared by reference rather than
        // by id.
        if (topicMessageModel.isRead()) {
            audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            if (isGoleded) {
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
            if (topicMessageModel == PlayObserver.getInstance().getCurrentMessageModel()) {
                audioViewHolder.sbVoice.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.sbVoice.setVisibility(View.GONE);
            }
            audioViewHolder.ivStateMark.setVisibility(View.GONE);
        }

        if (Integer.valueOf(topicMessageModel.getSecond()) <= 11) {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 3;
        } else {
            audioViewHolder.rlVoice.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 2;
        }

        // Audio rows use a single play/pause icon pair regardless of golden state, with pause
        // shown only for the playing row.
        if (audioPlaying) {
            audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_pause);
        } else {
            audioViewHolder.ivVoice.setImageResource(R.mipmap.icon_voice_play);
        }

        if (audioPlaying) {
            audioViewHolder.sbVoice.setEnabled(true);
        } else {
            audioViewHolder.sbVoice.setEnabled(false);
        }
        if (topicMessageModel.getMaxDuration() > 0) {
            int max = topicMessageModel.getMaxDuration();
            audioViewHolder.sbVoice.setMax(max);
        }

        //拖动进度条时不更新进度
        if (topicMessageModel.getDuration() >= 0 && !mIsTouchSeeked) {
            int progress2 = topicMessageModel.getDuration();
            audioViewHolder.sbVoice.setProgress(progress2);
        }

        if (topicMessageModel.isPlayAudioFinish()) {
            audioViewHolder.tvSeekTime.setVisibility(View.GONE);
        }

        // Uses the same drag handling as mic voice rows, including the shared mIsTouchSeeked flag
        // and stopping the refresh when a drag begins.
        audioViewHolder.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mIsTouchSeeked) {
                    int[] location = new int[2];
                    audioViewHolder.sbVoice.getLocationOnScreen(location);
                    float v = 1.0f * (audioViewHolder.sbVoice.getWidth() - 20) / audioViewHolder.sbVoice.getMax();
                    int seekTextWidth = (int) (progress * v);
                    int x = location[0] - DensityUtil.dip2px(mContext, 25) + seekTextWidth;
                    LogUtil.e("sbx", "xxxx" + x);
                    audioViewHolder.tvSeekTime.setVisibility(View.VISIBLE);
                    WidgetController.setLayoutX(audioViewHolder.tvSeekTime, x);
                    String minAndSec = TimeUtil.getMinAndSec(progress / 1000);
                    audioViewHolder.tvSeekTime.setText(minAndSec);

                } else {
                    audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTouchSeeked = true;
                if (sub != null) {
                    sub.unsubscribe();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                }
                audioViewHolder.tvSeekTime.setVisibility(View.GONE);
                mIsTouchSeeked = false;
            }
        });

        audioViewHolder.ivVoice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                    mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
                }
            }
        });

        if (mITopicDetailAdapterCallBack != null) {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
                audioViewHolder.tvRecall.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }
        audioViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });

        // The resend handler is wired on every bind, but the icon is visible only when the status
        // is failed.
        audioViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onResend(topicMessageModel);
                }
            }
        });

        String minAndSec = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        audioViewHolder.tvVoiceLength.setText(minAndSec);

        // The loading wheel shows while the presenter reports pre_playing, independent of the
        // upload label.
        if (preAudio) {
            audioViewHolder.progressLoad.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.progressLoad.setVisibility(View.GONE);
        }

        // While sending, the label shows the presenter's percentage, so 42 becomes 42%.
        if (send) {
            audioViewHolder.tvUploadProgress.setText(progress + "%");
            audioViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }

        if (!fail) {
            audioViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            audioViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        // Reward, like and reply widgets come from shared helpers. For audio rows, the reply line
        // shows getCommentCreateByName whenever it is non-empty.
        dealRewardView(audioViewHolder.ivReward, topicMessageModel);

        dealLikeNum(audioViewHolder.tvRaise, topicMessageModel);

        dealReply(audioViewHolder.tvReplyName, audioViewHolder.tvReply, topicMessageModel.getCommentCreateByName());

    }

    private void dealHeaderItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        // The header row's time label shows either a live countdown or the formatted start time.
        // Its lower section depends on the role.
        final NewHeaderViewHolder viewHolder = (NewHeaderViewHolder) holder;


        // An empty title leaves the header name as it was in the layout or in the previous bind.
        if (!TextUtils.isEmpty(mTopicTitle)) {
            viewHolder.tvTopicName.setText(mTopicTitle);
        }

        String startTime = getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            // TimeUtil.cdTime gives the time remaining until the start. When that is 0 or more and
            // the topic is not ended, a countdown is used. Otherwise the formatted start time is
            // printed.
            long cdTime = TimeUtil.cdTime(startTime);
            if (cdTime >= 0 && !"ended".equals(mTopicStatus)) {
                // The timer is created once per adapter. Later binds reuse the running timer,
                // which keeps writing into the holder captured here. onDestory cancels it and sets
                // it back to null.
                if (mCountDownTimer == null) {
                    mCountDownTimer = new CountDownTimer(cdTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick takes the four parts from TimeUtil.getCountDownTime,
                            // labelled in order as days, hours, minutes and seconds, and renders
                            // them as HTML in two font colours.
                            List<String> countDownTime = TimeUtil.getCountDownTime(millisUntilFinished);
                            String content = "<font color=\"#737373\">离开播还有 </font> <font color=\"#f73657\">" + countDownTime.get(0) + "天 " + countDownTime.get(1) + "时 " + countDownTime.get(2) + "分" + countDownTime.get(3) + "秒</font>";
                            viewHolder.tvLiveTime.setText(Html.fromHtml(content));
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the whole list is rebound, so the header
                            // redraws from the current start time and status.
                            notifyDataSetChanged();
                        }
                    };
                    mCountDownTimer.start();
                }

            } else {
                //首先获取xml中的文案
                String messageFormat = ResourceHelper.getString(R.string.ppt_topic_start_time);

                //拼接startTimer
                String changeFormatTime = TimeUtil.changeFormatTime(startTime);
                // The resource string must contain the literal placeholder #startTime#. It is
                // replaced with the start time as reformatted by TimeUtil.changeFormatTime.
                messageFormat = messageFormat.replace("#startTime#", changeFormatTime);
                viewHolder.tvLiveTime.setText(messageFormat);

            }

        }

        // Creators and managers get the start controls for inviting and pushing. Every other role,
        // null included, sees only the introduction link, which reports the header model to
        // onTurnToIntroduce.
        if (!RoleUtils.LiveRoleCreater.equals(mRole) && !RoleUtils.LiveRoleManager.equals(mRole)) {
            viewHolder.llStart.setVisibility(View.GONE);
            viewHolder.tvIntoIntroduce.setVisibility(View.VISIBLE);
            viewHolder.tvIntoIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mITopicDetailAdapterCallBack != null) {
                        mITopicDetailAdapterCallBack.onTurnToIntroduce(topicMessageModel);
                    }
                }
            });
        } else {
            /**
             * 邀请嘉宾
             */
            viewHolder.tvInvitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mITopicDetailAdapterCallBack != null) {
                        // Invitation taps go to the callback with a fixed argument of 10.
                        mITopicDetailAdapterCallBack.onInvitationCarClick(10);
                    }
                }
            });
            viewHolder.tvPushLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Push requests are dropped while the callback reports that recording is in
                    // progress.
                    if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                        mITopicDetailAdapterCallBack.onPushTopic(topicMessageModel);
                    }
                }
            });
            // The introduction link is hidden for these roles, so exactly one of the two sections
            // is visible.
            viewHolder.llStart.setVisibility(View.VISIBLE);
            viewHolder.tvIntoIntroduce.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有设置金光闪闪
     */
    private void setGolden(NewTopicMessageModel topicMessageModel, View view) {
        // With threshold 10, a message with 12 likes gets the gold background and one with 9 gets
        // green. With threshold 0, every message gets green.
        if (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum) {
            view.setBackgroundResource(R.drawable.pg_gold_bg);
        } else {
            view.setBackgroundResource(R.drawable.pg_green_bg);
        }
    }


    /**
     * Uses the same rule as setGolden, and only the non-golden background differs: white instead
     * of green, for the right-side mic rows.
     */
    private void setRightGolden(NewTopicMessageModel topicMessageModel, View view) {
        if (mGoldedLikesNum > 0 && topicMessageModel.getLikesNum() >= mGoldedLikesNum) {
            view.setBackgroundResource(R.drawable.pg_gold_bg);
        } else {
            view.setBackgroundResource(R.drawable.pg_white_bg);
        }
    }

    private void dealImageItem(final NewTopicMessageModel topicMessageModel, final RecyclerView.ViewHolder holder, boolean fail, boolean send, int progress) {
        // The image row shows a remote or local picture scaled to a fixed width, with upload,
        // resend, recall, reward, like and reply controls.
        final NewMessageViewHolder imageViewHolder = (NewMessageViewHolder) holder;
        imageViewHolder.rlImage.setVisibility(View.VISIBLE);
        imageViewHolder.rlVideo.setVisibility(View.GONE);
        imageViewHolder.rlMessage.setVisibility(View.GONE);
        imageViewHolder.rlVoice.setVisibility(View.GONE);
        imageViewHolder.ivStateMark.setVisibility(View.GONE);

        if (topicMessageModel.isShowTopTime()) {
            imageViewHolder.tvTime.setVisibility(View.VISIBLE);
            String stampToDate = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            imageViewHolder.tvTime.setText(stampToDate);
        } else {
            imageViewHolder.tvTime.setVisibility(View.GONE);
        }
        dealImageAndName(imageViewHolder.tvName, imageViewHolder.tvPermission,
                imageViewHolder.ivHeader, topicMessageModel);
        String imgUrl = topicMessageModel.getContent();
        String imageType;
        if (!StringUtils.isBlank(imgUrl)) {
            // The extension is the text after the last dot, lowercased, so a URL ending .GIF gives
            // gif. A URL with no dot yields the whole URL. GIF URLs are loaded unchanged, and
            // every other remote image gets the suffix.
            imageType = imgUrl.substring(imgUrl.lastIndexOf(".") + 1, imgUrl.length()).toLowerCase();
            if (!"gif".equals(imageType)) {
                imgUrl = imgUrl + "@300w_0e_1c_2o_1l";
            }
        } else {
            //展示本地图片
            String localImagePath = topicMessageModel.getLocalImagePath();
            // getLocalImagePath is dereferenced directly, so a message with blank content needs a
            // local path.
            imageType = localImagePath.substring(localImagePath.lastIndexOf(".") + 1, localImagePath.length()).toLowerCase();
            imgUrl = "file://" + localImagePath;
        }

        // The model tag guards the asynchronous load. When the bitmap arrives, the callback
        // compares the tag with this bind's model, so a holder already rebound to another message
        // ignores the result.
        imageViewHolder.sdvPicture.setTag(R.id.tag_first, topicMessageModel);
        Glide.with(mContext)
                .asBitmap()
                .load(imgUrl)
                .transition(GenericTransitionOptions.<Bitmap>with(R.anim.item_alpha_in))
                .apply(RequestOptions.overrideOf(400, 400))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // This is a reference comparison. A mismatch means the holder now shows a
                        // different message, and the bitmap is dropped.
                        if (imageViewHolder.sdvPicture.getTag(R.id.tag_first) != topicMessageModel) {
                            return;
                        }
                        ViewGroup.LayoutParams lp = imageViewHolder.sdvPicture.getLayoutParams();
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        lp.width = 400;
                        // The width is fixed at 400 px and the height follows the bitmap's aspect
                        // ratio. A 400×300 bitmap gives 300 and a 200×400 one gives 800. The int
                        // cast truncates, so 300×200 gives 266.
                        lp.height = (int) (height * (float) 400 / width);
                        imageViewHolder.sdvPicture.setLayoutParams(lp);
                        imageViewHolder.sdvPicture.setImageBitmap(resource);
                    }
                });

        // GIF images, remote or local, show a visible marker over the picture. Other images hide
        // it.
        if ("gif".equals(imageType)) {
            imageViewHolder.tvGifMark.setVisibility(View.VISIBLE);
            imageViewHolder.tvGifMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //TextView忽略该点击
                }
            });
        } else {
            imageViewHolder.tvGifMark.setVisibility(View.GONE);
        }


        // Tapping the picture asks the callback to zoom unless recording is in progress.
        imageViewHolder.sdvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                    mITopicDetailAdapterCallBack.onImageZoom(topicMessageModel);
                }
            }
        });

        // Image rows show the numeric upload percentage while sending, for example 75%.
        if (send) {
            imageViewHolder.tvUploadProgress.setText(progress + "%");
            imageViewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.tvUploadProgress.setVisibility(View.GONE);
        }

        if (!fail) {
            imageViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            imageViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        imageViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onResend(topicMessageModel);
                }
            }
        });

        // Recall visibility follows the callback's decision for this message. With no callback,
        // the previous visibility stays.
        if (mITopicDetailAdapterCallBack != null) {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
                imageViewHolder.tvRecall.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }
        imageViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });

        dealRewardView(imageViewHolder.ivReward, topicMessageModel);

        dealLikeNum(imageViewHolder.tvRaise, topicMessageModel);

        dealReply(imageViewHolder.tvReplyName, imageViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }

    private void dealTextItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder, boolean fail, boolean send) {
        // The text row shows either plain linked text or a reply block, plus the shared sender,
        // status and action widgets.
        final NewMessageViewHolder textViewHolder = (NewMessageViewHolder) holder;
        textViewHolder.rlMessage.setVisibility(View.VISIBLE);
        textViewHolder.rlVideo.setVisibility(View.GONE);
        textViewHolder.rlVoice.setVisibility(View.GONE);
        textViewHolder.rlImage.setVisibility(View.GONE);
        textViewHolder.ivStateMark.setVisibility(View.GONE);

        // The gold or green bubble background follows the likes threshold, as in audio rows.
        setGolden(topicMessageModel, textViewHolder.rlMessage);

        if (topicMessageModel.isShowTopTime()) {
            textViewHolder.tvTime.setVisibility(View.VISIBLE);
            String stampToDate = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            textViewHolder.tvTime.setText(stampToDate);
        } else {
            textViewHolder.tvTime.setVisibility(View.GONE);
        }

        dealImageAndName(textViewHolder.tvName, textViewHolder.tvPermission,
                textViewHolder.ivHeader, topicMessageModel);

        textViewHolder.ivFailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onResend(topicMessageModel);
                }
            }
        });

        if (mITopicDetailAdapterCallBack != null) {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
                textViewHolder.tvRecall.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }
        textViewHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });

        // Text rows show the spinning wheel while sending instead of a percentage, and no upload
        // progress is passed to this method.
        if (send) {
            textViewHolder.progressLoad.setVisibility(View.VISIBLE);
        } else {
            textViewHolder.progressLoad.setVisibility(View.GONE);
        }

        if (!fail) {
            textViewHolder.ivFailResend.setVisibility(View.GONE);
        } else {
            textViewHolder.ivFailResend.setVisibility(View.VISIBLE);
        }

        // Link handling matches the mic text row: linked spans become clickable, and taps open
        // WebViewBrowser unless ParamsFactory.checkUrl returns true.
        new AddLinkHelper().addLink(topicMessageModel.getContent(), new AddLinkHelper.CheckLinkCallBack() {
            @Override
            public void onCheckFinish(SpannableStringBuilder spannableStringBuilder) {
                textViewHolder.tvMessage.setText(spannableStringBuilder);
                textViewHolder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void onLinkClickListener(String url) {
                if (!StringUtils.isBlank(url)) {
                    if (!ParamsFactory.checkUrl(mContext, url)) {
                        WebViewBrowser.startWebView(mContext, url);
                    }
                }
            }
        });

        //回复消息显示提问和回复内容
        if ("Y".equals(topicMessageModel.getIsReply()) && (TextUtils.isEmpty(topicMessageModel.getIsMicReply()) || "N".equals(topicMessageModel.getIsMicReply()))) {
            // The reply block replaces the plain text only when isReply is Y and isMicReply is
            // empty or N. Mic replies and ordinary messages keep the plain text.
            textViewHolder.tvMessage.setVisibility(View.GONE);
            textViewHolder.rlSq.setVisibility(View.VISIBLE);
            String createByName = topicMessageModel.getCommentCreateByName();
            textViewHolder.ask_name.setText("@" + createByName);
            // The question icon appears only when isReplyQuestion is exactly Y.
            if ("Y".equals(topicMessageModel.getIsReplyQuestion())) {
                textViewHolder.iv_qs_icon.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.iv_qs_icon.setVisibility(View.GONE);

            }
            // In a reply, getContent holds the reply text and getCommentContent holds the original
            // comment. Blank content hides both the reply label and the reply text.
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

        // The reward icon depends on the adapter-wide reward flag, and the like label on the
        // message's own like state.
        dealRewardView(textViewHolder.ivReward, topicMessageModel);
        dealLikeNum(textViewHolder.tvRaise, topicMessageModel);

        // Mic replies show the commenter's name in the reply line; other text rows hide it.
        if (!TextUtils.isEmpty(topicMessageModel.getIsMicReply()) && "Y".equals(topicMessageModel.getIsMicReply())) {
            dealReply(textViewHolder.tvReplyName, textViewHolder.tvReply, topicMessageModel.getCommentCreateByName());
        } else {
            dealReply(textViewHolder.tvReplyName, textViewHolder.tvReply, null);
        }
    }

    private void dealRedPackageItem(NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        // The red packet row shows a one-line sender and content summary, plus the amount with two
        // decimals.
        RedPacketViewHolder rHolder = (RedPacketViewHolder) holder;
        String text = ResourceHelper.getString(R.string.topic_detail_redpacket_text);
        String createName = topicMessageModel.getSpeakCreateByName();
        // Names and content longer than 6 characters are cut to their first 5 plus ..., so ABCDEFG
        // becomes ABCDE..., while a 6-character value stays whole.
        if (!TextUtils.isEmpty(createName) && createName.length() > 6) {
            createName = createName.substring(0, 5) + "...";
        }
        String content = topicMessageModel.getContent();
        if (!TextUtils.isEmpty(content) && content.length() > 6) {
            content = content.substring(0, 5) + "...";
        }
        // String.format gives the resource string the name first and the content second.
        text = String.format(text, createName, content);
        rHolder.messageView.setText(text);

        String priceText = ResourceHelper.getString(R.string.red_packet_price_text);
        // getRewardMoney goes through Double.valueOf and Utils.div with 100.0 and 2, then the 0.00
        // pattern. A result of 12.34 prints as 12.34 and a result of 5 prints as 5.00.
        double moneyDesc = Utils.div(Double.valueOf(topicMessageModel.getRewardMoney()), 100.0, 2);
        priceText = String.format(priceText, "" + mDecimalFormat.format(moneyDesc));
        rHolder.redPacketInfoView.setText(priceText);
    }

    private void dealVideoItem(final NewTopicMessageModel topicMessageModel, RecyclerView.ViewHolder holder) {
        final NewMessageViewHolder videoHolder = (NewMessageViewHolder) holder;
        // Video rows have no upload, loading or resend indicators. Only the panel switch and the
        // shared sender, reward, like, recall and reply widgets are bound.
        videoHolder.rlVideo.setVisibility(View.VISIBLE);
        videoHolder.rlMessage.setVisibility(View.GONE);
        videoHolder.rlImage.setVisibility(View.GONE);
        videoHolder.rlVoice.setVisibility(View.GONE);
        videoHolder.ivStateMark.setVisibility(View.GONE);

        if (topicMessageModel.isShowTopTime()) {
            videoHolder.tvTime.setVisibility(View.VISIBLE);
            String stampToDate = DateUtil.stampToDate(topicMessageModel.getCreateTime(), "HH:mm");
            videoHolder.tvTime.setText(stampToDate);
        } else {
            videoHolder.tvTime.setVisibility(View.GONE);
        }

        dealImageAndName(videoHolder.tvName, videoHolder.tvPermission,
                videoHolder.ivHeader, topicMessageModel);

        // Tapping anywhere on the video panel asks the callback to play unless recording is in
        // progress.
        videoHolder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                    mITopicDetailAdapterCallBack.onVideoPlay(topicMessageModel);
                }
            }
        });

        dealRewardView(videoHolder.ivReward, topicMessageModel);

        dealLikeNum(videoHolder.tvRaise, topicMessageModel);
        if (mITopicDetailAdapterCallBack != null) {
            if (mITopicDetailAdapterCallBack.isShowReCall(topicMessageModel)) {
                videoHolder.tvRecall.setVisibility(View.VISIBLE);
            } else {
                videoHolder.tvRecall.setVisibility(View.INVISIBLE);
            }
        }
        videoHolder.tvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onRecall(topicMessageModel);
                }
            }
        });

        // The reply line shows the commenter's name whenever one is present.
        dealReply(videoHolder.tvReplyName, videoHolder.tvReply, topicMessageModel.getCommentCreateByName());
    }


    private void dealImageAndName(
            TextView tvName,
            TextView tvPermission,
            CircleImageView imageView,
            final NewTopicMessageModel topicMessageModel
    ) {
        // The suffix is appended unless the URL contains wx. The value is dereferenced directly,
        // so getSpeakCreateByHeadImgUrl must be non-null.
        String headImageUrl = topicMessageModel.getSpeakCreateByHeadImgUrl();
        if (headImageUrl.indexOf("wx") < 0) {
            headImageUrl = headImageUrl + "@300w_0e_1c_2o_1l";
        }
        // An avatar tap goes to onEditTitle, and it is ignored while recording is in progress.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                    if (mITopicDetailAdapterCallBack != null) {
                        mITopicDetailAdapterCallBack.onEditTitle(topicMessageModel);
                    }
                }
            }
        });

        // When createBy equals the signed-in account's user id, the account's name and avatar are
        // shown instead of the ones stored on the message. In that case the suffixed message URL
        // is not used.
        if (!TextUtils.isEmpty(topicMessageModel.getCreateBy()) && topicMessageModel.getCreateBy().equals(AccountManager.getInstance().getAccountInfo().getUserId())) {
            tvName.setText(AccountManager.getInstance().getAccountInfo().getUserName());
            Glide.with(mContext)
                    .asBitmap()
                    .load(AccountManager.getInstance().getAccountInfo().getUserHead())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_user_default))
                    .into(imageView);
        } else {
            tvName.setText(topicMessageModel.getSpeakCreateByName());
            Glide.with(mContext)
                    .asBitmap()
                    .load(headImageUrl)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_user_default))
                    .into(imageView);
        }
        // The second label under the name shows the model's title.
        tvPermission.setText(topicMessageModel.getTitle());
    }

    private void dealRewardView(ImageView rewardView, final NewTopicMessageModel topicMessageModel) {
        //判断是否打开打赏
        if ("Y".equals(isOpenReward)) {
            rewardView.setVisibility(View.VISIBLE);

            // Reward taps go to onReward unless recording is in progress.
            rewardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mITopicDetailAdapterCallBack.getIsRecording()) {
                        mITopicDetailAdapterCallBack.onReward(topicMessageModel);
                    }
                }
            });
        } else {
            rewardView.setVisibility(View.GONE);
        }
    }

    private void dealLikeNum(TextView likeTextView, final NewTopicMessageModel topicMessageModel) {
        // The count is shown as-is, so after a like the label changes only when the row is
        // rebound.
        likeTextView.setText(topicMessageModel.getLikesNum() + "");

        // A tap sends raise only while the message is not yet liked, so a liked message ignores
        // further taps.
        likeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITopicDetailAdapterCallBack != null && !topicMessageModel.isLike()) {
                    mITopicDetailAdapterCallBack.raise(topicMessageModel);
                }
            }
        });
        if (topicMessageModel.isLike()) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pg_red_raise);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to the
            // drawable's minimum size first. Without bounds the icon would not be drawn at a
            // usable size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeTextView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pg_raise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes directly from the shared list, so it changes as soon as the caller edits
        // the list.
        return mTopicMessageModels.size();
    }

    /**
     * 提问、回复 显示处理
     *
     * @param tvReplyName
     * @param tvReply
     * @param commentId
     */
    private void dealReply(TextView tvReplyName, TextView tvReply, String commentId) {
        // An empty or null value hides both the reply label and its text. Otherwise the passed string
        // itself is displayed.
        if (!TextUtils.isEmpty(commentId)) {
            tvReplyName.setVisibility(View.VISIBLE);
            tvReply.setVisibility(View.VISIBLE);
            tvReplyName.setText(commentId);
        } else {
            tvReplyName.setVisibility(View.GONE);
            tvReply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping must stay in step with both switches above. A new number needs a layout in
        // onCreateViewHolder and a case in onBindViewHolder.
        NewTopicMessageModel topicMessageModel = mTopicMessageModels.get(position);
        int type;
        switch (topicMessageModel.getType()) {
            case "text":
                type = 1;
                break;
            case "image":
                type = 2;
                break;
            // audio, appAudio and mp3Audio all bind as the same left-side audio row.
            case "audio":
            case "appAudio":
            case "mp3Audio":
                type = 3;
                break;
            case "mic-audio":
                type = 14;
                break;
            case "mic-text":
                type = 15;
                break;
            case "video":
                type = 9;
                break;
            case "redpacket":
                type = 4;
                break;
            case "start":
                type = 5;
                break;
            case "end":
                type = 6;
                break;
            case "push":
                type = 8;
                break;
            case "invitation_teacher":
                type = 10;
                break;
            case "invitation_listener":
                type = 11;
                break;
            case "mic":
                type = 13;
                break;
            case "black_msg":
                type = 12;
                break;
            case "doc":
                type = 16;
                break;
            case "guide":
                type = 17;
                break;
            // Any unlisted type string becomes -1 and shows the unsupported-message notice.
            default:
                type = -1;
                break;
        }
        return type;
    }

    /**
     * Placeholder holder for types that have no layout. It wraps a plain TextView and is never
     * bound.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {
        public DefaultHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by unknown, black_msg and doc rows. Its only view is the tv_message text.
     */
    public class TipHolder extends RecyclerView.ViewHolder {

        TextView tip;

        public TipHolder(View itemView) {
            super(itemView);
            tip = (TextView) itemView.findViewById(R.id.tv_message);

        }
    }

    /**
     * One holder for text, image, audio and video rows. Every view, including the text-only reply
     * block, is looked up once at construction and reused on each bind.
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

        /**
         * Views of the reply block, which only dealTextItem fills.
         */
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
     * Holder for right-side mic rows. It holds both a voice panel and a text panel, and the binder
     * shows one of them.
     */
    public class MicMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTime;
        public CircleImageView ivHeader;
        public TextView tvName;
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
        public View ivStateMark;

        public MicMessageViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivHeader = (CircleImageView) itemView.findViewById(R.id.ivHeader);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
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
            ivStateMark = itemView.findViewById(R.id.ivStateMark);
        }
    }

    /**
     * Header holder. llStart holds the creator and manager controls, and tvIntoIntroduce is the
     * listener's introduction link.
     */
    public class NewHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTopicName, tvLiveTime, tvInvitation, tvPushLive, tvIntoIntroduce;
        public View llStart;

        public NewHeaderViewHolder(View itemView) {
            super(itemView);
            tvTopicName = (TextView) itemView.findViewById(R.id.tvTopicName);
            tvLiveTime = (TextView) itemView.findViewById(R.id.tvLiveTime);
            tvInvitation = (TextView) itemView.findViewById(R.id.tvInvitation);
            tvPushLive = (TextView) itemView.findViewById(R.id.tvPushLive);
            tvIntoIntroduce = (TextView) itemView.findViewById(R.id.tvIntoIntroduce);
            llStart = itemView.findViewById(R.id.llStart);

        }
    }

    /**
     * Holder for red packet rows: the summary line and the amount line.
     */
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
     * End holder. Its label is filled from a fixed string resource, not from the model.
     */
    public class EndViewHolder extends RecyclerView.ViewHolder {
        private TextView endTime;

        public EndViewHolder(View itemView) {
            super(itemView);
            endTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Pausing stops the per-second refresh of the playing row without rebinding it.
     */
    public void onPlayPause(NewTopicMessageModel messageModel) {
        if (sub != null) {
            sub.unsubscribe();
        }

    }

    /**
     * A null model does nothing. Otherwise any earlier refresh is stopped before the new one is
     * created.
     */
    public void onPlayStart(final NewTopicMessageModel topicMessageModel) {
        if (topicMessageModel != null) {
            if (sub != null) {
                sub.unsubscribe();
            }

            // 每秒刷新一次当前播放的条目
            sub = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Each tick looks the model up again, so the refresh follows it if it
                            // moves and skips it if it is removed. The interval starts at 0, so
                            // the first refresh is immediate.
                            int i = mTopicMessageModels.indexOf(topicMessageModel);
                            if (i >= 0) {
                                notifyItemChanged(i);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only printed. Under RxJava rules an error ends the
                            // subscription, so refreshing stops until the next onPlayStart.
                            throwable.printStackTrace();
                        }
                    });
            // A full rebind right away lets the previously playing row drop its pause icon and the
            // new row show one.
            notifyDataSetChanged();
        }
    }

    /**
     * 指定某个model更新数据（可以避免notifyDataSetChanged全部更新，闪动）
     *
     * @param topicMessageModel
     */
    public void notifyItemChanged(NewTopicMessageModel topicMessageModel) {
        // Refreshes only the row holding this exact model. If indexOf cannot find it, the whole
        // list is rebound.
        int i = mTopicMessageModels.indexOf(topicMessageModel);
        if (i >= 0) {
            notifyItemChanged(i);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Read only by the header row. Set it before the header is bound, or notify afterwards.
     */
    public void setRole(String role) {
        mRole = role;
    }

    /**
     * Used by every guide row on its next bind.
     */
    public void setGuideContent(String guideContent) {
        mGuideContent = guideContent;
    }

    /**
     * The header row reads the start time through this getter.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Only Y enables reward icons. Existing rows change on their next bind.
     */
    public void setIsOpenReward(String isOpenReward) {
        this.isOpenReward = isOpenReward;
    }

    /**
     * Must be set before rows that call getIsRecording directly can be tapped.
     */
    public void setITopicDetailAdapterCallBack(ITopicDetailAdapterCallBack callBack) {
        mITopicDetailAdapterCallBack = callBack;
    }


    /**
     * Stops the playback refresh and the header countdown. Clearing mCountDownTimer means a later
     * header bind would create a fresh countdown.
     */
    public void onDestory() {
        if (sub != null) {
            sub.unsubscribe();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * -1 means no highlight is pending. Only values above 0 trigger one, so position 0 is never
     * highlighted.
     */
    private int selectBackPosition = -1;

    /**
     * 设置定位背景item背景色
     *
     * @param selectBackPosition
     */
    public void setSelectBackPosition(int selectBackPosition) {
        // Records a list position whose voice panel flashes once when its row next attaches to the
        // window.
        this.selectBackPosition = selectBackPosition;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only NewMessageViewHolder rows whose itemView carries a model tag qualify, which here
        // means audio rows, because only dealAudioItem sets that tag.
        if (selectBackPosition > 0) {
            if (holder instanceof NewMessageViewHolder) {
                NewMessageViewHolder audioViewHolder = (NewMessageViewHolder) holder;
                Object firstModel = holder.itemView.getTag(R.id.tag_first);
                if (firstModel != null && firstModel instanceof NewTopicMessageModel) {
                    NewTopicMessageModel model = (NewTopicMessageModel) firstModel;
                    int indexOf = mTopicMessageModels.indexOf(model);
                    // The position comes from the tagged model through indexOf, not from the
                    // holder's adapter position.
                    if (indexOf == selectBackPosition) {
                        AnimUtil.bgAnimation(audioViewHolder.rlVoice);
                        // The request is cleared after the first match, so the background
                        // animation plays once.
                        selectBackPosition = -1;
                    }
                }
            }
        }
        // The superclass is notified after the highlight check.
        super.onViewAttachedToWindow(holder);
    }
}
