/*
 * Renders a live studio's message history in a RecyclerView, one row per HistoryModel in the
 * caller's list. getItemViewType maps each model's type string (text, image, audio, start, end,
 * push) to a StudioDetailConstant view type. onCreateViewHolder inflates the matching row layout
 * into a holder that looks up its child views once, and onBindViewHolder fills that holder from
 * the model at the same position. Clicks are forwarded to three listener interfaces that the owner
 * sets through setters, and the audio, image and back clicks share one listener, told apart by a
 * click-type tag. Each visibility the bind changes is set on both sides of its condition, so a
 * recycled row does not keep the previous model's visibility.
 */
package com.zenvalor.live.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.AddLinkHelper;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.utils.FrescoUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Uses the base ViewHolder type so one adapter can return seven holder classes; onBindViewHolder
 * casts back to the concrete class chosen by the same view type.
 */
public class StudioDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string resources, display metrics in the dp conversion and starting the
     * link-viewing activity, so it must stay valid while rows are bound or clicked.
     */
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied: the adapter reads the caller's list on every count, type and
     * bind call, so the caller edits it and then tells RecyclerView through the usual notify
     * calls.
     */
    private List<HistoryModel> mHistoryModels;
    /**
     * Role keys are compared with exact, case-sensitive equals against
     * HistoryModel.getCreatorRole; the constant is on the left so a null role simply matches
     * nothing.
     */
    private final static String TYPE_CREATOR_ROLE_COMPERE = "compere";//主持人
    private final static String TYPE_CREATOR_ROLE_GUEST = "guest";//嘉宾
    /**
     * Maps to the same compere label as TYPE_CREATOR_ROLE_COMPERE in every bind branch, so both
     * keys show identical text.
     */
    private final static String TYPE_CREATOR_ROLE_TOPICCREATER = "topicCreater";//主持人

    /**
     * The three listener fields stay null until their setters run; the click handlers call them
     * without a null check, so each must be set before the user can tap a row.
     */
    private StudioDetailAudioItemClickCallBack mStudioDetailAudioItemClickCallBack;
    private StudioDetailResendCallBack mStudioDetailResendCallBack;
    private StudioDetailPushCallback mStudioDetailPushCallback;

    /**
     * Shared by audio playback, image preview and back-button clicks; tag is one of
     * TYPE_CLICK_AUDIO, TYPE_CLICK_IMAGE or TYPE_CLICK_BACK, v is the tapped view (voiceView,
     * pictureView or backedView) and wheel is that row's progress indicator.
     */
    public interface StudioDetailAudioItemClickCallBack {
        void onAudioItemClick(View v, ProgressWheel wheel, int tag, int position);
    }

    /**
     * Called from the resend button of text, image and audio rows; type is the row's view type
     * constant (TYPE_TEXT, TYPE_IMAGE or TYPE_AUDIO) and historyModel is the model bound at that
     * time.
     */
    public interface StudioDetailResendCallBack {
        void onResend(HistoryModel historyModel, int type, int position);
    }

    /**
     * Carries no arguments; it fires when a push row's area is tapped.
     */
    public interface StudioDetailPushCallback {
        void onPush();
    }

    /**
     * The inflater is built once from the given context and reused for every row layout.
     */
    public StudioDetailAdapter(Context context, List<HistoryModel> historyModels) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mHistoryModels = historyModels;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == StudioDetailConstant.TYPE_TEXT) {
            final View view = mLayoutInflater.inflate(R.layout.item_chat_received_message, parent, false);
            TextViewHolder holder = new TextViewHolder(view);
            return holder;
        } else if (viewType == StudioDetailConstant.TYPE_AUDIO) {
            final View view = mLayoutInflater.inflate(R.layout.item_chat_received_voice, parent, false);
            AudioViewHolder holder = new AudioViewHolder(view);
            return holder;
        } else if (viewType == StudioDetailConstant.TYPE_IMAGE) {
            final View view = mLayoutInflater.inflate(R.layout.item_chat_received_image, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        } else if (viewType == StudioDetailConstant.TYPE_END) {
            final View view = mLayoutInflater.inflate(R.layout.item_chat_received_status, parent, false);
            EndViewHolder holder = new EndViewHolder(view);
            return holder;
        } else if (viewType == StudioDetailConstant.TYPE_START) {
            final View view = mLayoutInflater.inflate(R.layout.item_chat_received_status, parent, false);
            StartViewHolder holder = new StartViewHolder(view);
            return holder;
        }else if (viewType == StudioDetailConstant.TYPE_PUSH) {
            final View view = mLayoutInflater.inflate(R.layout.item_chat_received_push, parent, false);
            PushViewHolder holder = new PushViewHolder(view);
            return holder;
        } else {//未知类型放空视图
            final View view = new TextView(mContext);
            DefaultHolder holder = new DefaultHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from the same model, which keeps the cast below in line with the
        // holder onCreateViewHolder built for this type.
        int itemType = getItemViewType(position);

        final HistoryModel historyModel = mHistoryModels.get(position);

        if (StudioDetailConstant.TYPE_AUDIO == itemType) {
            final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;

            //用户头像
            String userHeadUrl = historyModel.getSpeakCreateByHeadImgUrl();

            if (!StringUtils.isBlank(userHeadUrl)) {
                audioViewHolder.userHeadView.setImageURI(Uri.parse(userHeadUrl));
            } else {
                Uri uri = Uri.parse("res:///" + R.drawable.user_icon);
                audioViewHolder.userHeadView.setImageURI(uri);
            }

            //已读未读状态
            boolean isReadState = historyModel.isRead();
            // The unread mark is visible only while isRead is false.
            if (isReadState) {
                audioViewHolder.stateMarkView.setVisibility(View.GONE);
            } else {
                audioViewHolder.stateMarkView.setVisibility(View.VISIBLE);
            }

            //用户名称
            audioViewHolder.nameView.setText(historyModel.getSpeakCreateByName());

            //主持人还是嘉宾角色
            String creatorRoleKey = historyModel.getCreatorRole();
            String creatorRoleValue = "";
            // Any role other than the three keys, including null, leaves the label as an empty
            // string, which clears text left from a recycled row.
            if (TYPE_CREATOR_ROLE_COMPERE.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_compere);
            } else if (TYPE_CREATOR_ROLE_GUEST.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_guest);
            }else if (TYPE_CREATOR_ROLE_TOPICCREATER.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_compere);
            }
            audioViewHolder.creatorView.setText(creatorRoleValue);

            // getSecond must hold a decimal integer string; Integer.valueOf throws
            // NumberFormatException on null or non-numeric text. The value is clamped for width
            // only: 30 becomes 20, 3 becomes 8, and 12 stays 12.
            int second = Integer.valueOf(historyModel.getSecond());
            if (second > 20) {
                second = 20;//最大宽度为20秒
            } else if (second < 5) {
                second = 8;//最小为8秒
            }
            // The width is ten dp per clamped second, e.g. 12 seconds gives 120dp, which at
            // density 2.0 is 240 px; the cast to int drops any fraction.
            int dimension10Dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, second * 10, mContext.getResources().getDisplayMetrics());
            // The width is written into the existing LayoutParams object of voiceArea rather than
            // replacing it.
            audioViewHolder.voiceArea.getLayoutParams().width = dimension10Dp;

            //语音播放
            if (historyModel.isPlay()) {
                audioViewHolder.voiceView.setImageResource(R.drawable.voice_from_icon);
            } else {
                audioViewHolder.voiceView.setImageResource(R.drawable.chatfrom_voice_playing);
            }

            //语音区域点击回调
            audioViewHolder.voiceArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //语音文件点击直接通过回调处理
                    mStudioDetailAudioItemClickCallBack.onAudioItemClick(audioViewHolder.voiceView, audioViewHolder.progressWheel, StudioDetailConstant.TYPE_CLICK_AUDIO, position);//点击回调
                }
            });

            //返回按钮
            audioViewHolder.backedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailAudioItemClickCallBack.onAudioItemClick(audioViewHolder.backedView, audioViewHolder.progressWheel, StudioDetailConstant.TYPE_CLICK_BACK, position);//点击回调
                }
            });

            //重发按钮
            audioViewHolder.reSendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailResendCallBack.onResend(historyModel, StudioDetailConstant.TYPE_AUDIO, position);//重发回调
                }
            });

            //语音时长
            audioViewHolder.voiceLengthView.setText(historyModel.getSecond());

            //加载圈展示进度
            if (historyModel.isSending()) {
                audioViewHolder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.progressWheel.setVisibility(View.GONE);
            }

            //重发按钮显示
            if (historyModel.isSendSuccess()) {
                audioViewHolder.reSendView.setVisibility(View.GONE);
            } else {
                audioViewHolder.reSendView.setVisibility(View.VISIBLE);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long messageTime = new Date().getTime();//毫秒

        }  else if (StudioDetailConstant.TYPE_START == itemType) {
            // Start rows show prefix, start time and suffix from string resources.
            StartViewHolder startViewHolder = (StartViewHolder) holder;

            // Both resources are read on every bind.
            String contentPrefix = mContext.getResources().getString(R.string.studio_detail_time_begin_prefix);
            String contentSuffix = mContext.getResources().getString(R.string.studio_detail_time_begin_suffix);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            //时间显示
            String startTime = historyModel.getStartTime();
            if (!StringUtils.isBlank(startTime)) {
                // The start time text is shown only for a non-blank value, and cleared otherwise.
                // The string is placed as received between the prefix and suffix resources.
                startViewHolder.beginTime.setText(contentPrefix + startTime + contentSuffix);
            } else {
                startViewHolder.beginTime.setText("");
            }

        }  else if (StudioDetailConstant.TYPE_END == itemType) {
            EndViewHolder endViewHolder = (EndViewHolder) holder;

            // End rows show one fixed resource string with no model data.
            String content = mContext.getResources().getString(R.string.studio_detail_time_end);

            endViewHolder.endTime.setText(content);

        }  else if (StudioDetailConstant.TYPE_IMAGE == itemType) {
            // Image rows repeat the avatar, name and role steps of the audio branch, then pick a
            // remote or local picture.
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            //用户头像
            String userHeadUrl = historyModel.getSpeakCreateByHeadImgUrl();

            if (!StringUtils.isBlank(userHeadUrl)) {
                imageViewHolder.userHeadView.setImageURI(Uri.parse(userHeadUrl));
            } else {
                Uri uri = Uri.parse("res:///" + R.drawable.user_icon);
                imageViewHolder.userHeadView.setImageURI(uri);
            }

            //用户名称
            imageViewHolder.nameView.setText(historyModel.getSpeakCreateByName());

            //主持人还是嘉宾角色
            String creatorRoleKey = historyModel.getCreatorRole();
            String creatorRoleValue = "";
            if (TYPE_CREATOR_ROLE_COMPERE.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_compere);
            } else if (TYPE_CREATOR_ROLE_GUEST.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_guest);
            } else if (TYPE_CREATOR_ROLE_TOPICCREATER.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_compere);
            }
            imageViewHolder.creatorView.setText(creatorRoleValue);

            String content = historyModel.getContent();
            // A non-blank content is treated as a remote image address; the fixed suffix is
            // appended as is before the string goes to the drawee.
            if (!StringUtils.isBlank(content)) {
                content = content + "@1080w_0e_1c_2o_1l";
                imageViewHolder.pictureView.setImageURI(content);
            } else {
                //方图
                Uri uri = Uri.parse("file://" + historyModel.getLocalImagePath());
                // The same local URI is given both to FrescoUtil.showThumb with 144 by 144 and to
                // setImageURI on the next line.
                FrescoUtil.showThumb(uri, imageViewHolder.pictureView, 144, 144);
                imageViewHolder.pictureView.setImageURI(uri);
            }

            //图片点击回调
            imageViewHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailAudioItemClickCallBack.onAudioItemClick(imageViewHolder.pictureView, imageViewHolder.progressWheel, StudioDetailConstant.TYPE_CLICK_IMAGE, position);//点击回调
                }
            });

            //加载圈展示进度
            if (historyModel.isSending()) {
                imageViewHolder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.progressWheel.setVisibility(View.GONE);
            }

            //重发按钮显示
            if (historyModel.isSendSuccess()) {
                imageViewHolder.reSendView.setVisibility(View.GONE);
            } else {
                imageViewHolder.reSendView.setVisibility(View.VISIBLE);
            }

            //重发按钮
            imageViewHolder.reSendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailResendCallBack.onResend(historyModel, StudioDetailConstant.TYPE_IMAGE, position);//重发回调
                }
            });

            //返回按钮
            imageViewHolder.backedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailAudioItemClickCallBack.onAudioItemClick(imageViewHolder.backedView, imageViewHolder.progressWheel, StudioDetailConstant.TYPE_CLICK_BACK, position);//点击回调
                }
            });

        }  else if (StudioDetailConstant.TYPE_TEXT == itemType) {
            // Text rows show either the plain message or, when the model is a reply, the
            // question-and-answer area.
            final TextViewHolder textViewHolder = (TextViewHolder) holder;

            //用户头像
            String userHeadUrl = historyModel.getSpeakCreateByHeadImgUrl();

            if (!StringUtils.isBlank(userHeadUrl)) {
                textViewHolder.userHeadView.setImageURI(Uri.parse(userHeadUrl));
            } else {
                Uri uri = Uri.parse("res:///" + R.drawable.user_icon);
                textViewHolder.userHeadView.setImageURI(uri);
            }

            //用户名称
            textViewHolder.nameView.setText(historyModel.getSpeakCreateByName());

            //重发按钮
            textViewHolder.reSendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailResendCallBack.onResend(historyModel, StudioDetailConstant.TYPE_TEXT, position);//重发回调
                }
            });

            //返回按钮
            textViewHolder.backedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailAudioItemClickCallBack.onAudioItemClick(textViewHolder.backedView, textViewHolder.progressWheel, StudioDetailConstant.TYPE_CLICK_BACK, position);//点击回调
                }
            });

            //加载圈展示进度
            if (historyModel.isSending()) {
                textViewHolder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.progressWheel.setVisibility(View.GONE);
            }

            //重发按钮显示
            if (historyModel.isSendSuccess()) {
                textViewHolder.reSendView.setVisibility(View.GONE);
            } else {
                textViewHolder.reSendView.setVisibility(View.VISIBLE);
            }

            //主持人还是嘉宾角色
            String creatorRoleKey = historyModel.getCreatorRole();
            String creatorRoleValue = "";
            if (TYPE_CREATOR_ROLE_COMPERE.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_compere);
            } else if (TYPE_CREATOR_ROLE_GUEST.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_guest);
            } else if (TYPE_CREATOR_ROLE_TOPICCREATER.equals(creatorRoleKey)) {
                creatorRoleValue = mContext.getResources().getString(R.string.studio_detail_creator_compere);
            }
            textViewHolder.creatorView.setText(creatorRoleValue);

            // A new AddLinkHelper is created on every bind and given messageView and the content;
            // its callback receives the URL of a tapped link.
            AddLinkHelper linkHelper = new AddLinkHelper();
            linkHelper.addLink(textViewHolder.messageView, historyModel.getContent(), new AddLinkHelper.CheckLinkCallBack() {
                @Override
                public void onLinkClickListener(String url) {
                    //点击跳转
                    if (!StringUtils.isBlank(url)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Any exception from startActivity, such as no app handling the URL, is
                        // caught and printed so a tap cannot crash the list.
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            //展示文本消息还是问答消息
            if ("Y".equals(historyModel.getIsReply())) {
                textViewHolder.messageView.setVisibility(View.GONE);
                textViewHolder.responsArea.setVisibility(View.VISIBLE);

                //问答区域

                textViewHolder.askNameView.setText("@"+historyModel.getCommentCreateByName());

                //是否展示提问标示
                if ("Y".equals(historyModel.getIsReplyQuestion())) {
                    textViewHolder.questionIconView.setVisibility(View.VISIBLE);
                } else {
                    textViewHolder.questionIconView.setVisibility(View.GONE);
                }

                //回答的内容
                if (!StringUtils.isBlank(historyModel.getContent())) {
                    textViewHolder.replyStrView.setVisibility(View.VISIBLE);
                    textViewHolder.replyView.setVisibility(View.VISIBLE);
                    textViewHolder.replyView.setText(historyModel.getContent());
                }else {
                    textViewHolder.replyStrView.setVisibility(View.GONE);
                    textViewHolder.replyView.setVisibility(View.GONE);
                }

                //问题内容显示
                textViewHolder.commentView.setText(historyModel.getCommentContent());

            } else {
                // The plain branch only swaps visibility; the reply-area views keep their old
                // values but stay hidden with responsArea.
                textViewHolder.messageView.setVisibility(View.VISIBLE);
                textViewHolder.responsArea.setVisibility(View.GONE);
            }

        } else if (StudioDetailConstant.TYPE_PUSH == itemType) {
            PushViewHolder pushViewHolder = (PushViewHolder) holder;
            // The push area forwards every tap to onPush with no model data.
            pushViewHolder.pushArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStudioDetailPushCallback.onPush();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is the current size of the caller's list, so it changes as soon as the caller
        // edits that list.
        return mHistoryModels.size();
    }

    @Override
    public int getItemViewType(int position) {

        int stateType = StudioDetailConstant.TYPE_DEFAULT;

        HistoryModel historyModel = mHistoryModels.get(position);

        String modeType = historyModel.getType();
        if ("text".equals(modeType)) {
            stateType = StudioDetailConstant.TYPE_TEXT;
        } else if ("image".equals(modeType)) {
            stateType = StudioDetailConstant.TYPE_IMAGE;
        } else if ("audio".equals(modeType)) {
            stateType = StudioDetailConstant.TYPE_AUDIO;
        } else if ("start".equals(modeType)) {
            stateType = StudioDetailConstant.TYPE_START;
        } else if ("end".equals(modeType)) {
            stateType = StudioDetailConstant.TYPE_END;
        } else if ("push".equals(modeType)) {
            stateType = StudioDetailConstant.TYPE_PUSH;
        }

        return stateType;
    }

    /**
     * The three setters only store the listener; each is read again on every click, so replacing
     * one takes effect without rebinding.
     */
    public void setStudioDetailAudioItemClickCallBack(StudioDetailAudioItemClickCallBack studioDetailAudioItemClickCallBack) {
        mStudioDetailAudioItemClickCallBack = studioDetailAudioItemClickCallBack;
    }

    public void setStudioDetailResendCallBack(StudioDetailResendCallBack studioDetailResendCallBack) {
        mStudioDetailResendCallBack = studioDetailResendCallBack;
    }

    public void setStudioDetailPushCallback(StudioDetailPushCallback studioDetailPushCallback) {
        mStudioDetailPushCallback = studioDetailPushCallback;
    }

    /**
     * Looks up every child of the received-message layout once in the constructor, so bind only
     * reads fields; the bind code uses part of them.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;//时间
        private SimpleDraweeView userHeadView;//用户头像
        private ImageView rewardView;//打赏
        private TextView nameView;//用户昵称
        private TextView creatorView;//主持人
        private ImageView backedView;//语音见面
        private ImageView reSendView;//未发送状态
        private TextView sendStateView;//发送状态
        private TextView askNameView;//@名字
        private ImageView questionIconView;//提问标示
        private TextView commentView;//主持人问题内容
        private TextView replyStrView;//自问自答字符串
        private TextView replyView;//主持人问题回答内容
        private TextView messageView;//文本信息
        private ProgressWheel progressWheel;//加载圈
        private RelativeLayout responsArea;//问答区域

        public TextViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            rewardView = (ImageView) itemView.findViewById(R.id.iv_reward);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            creatorView = (TextView) itemView.findViewById(R.id.tv_creator);
            backedView = (ImageView) itemView.findViewById(R.id.iv_back);
            reSendView = (ImageView) itemView.findViewById(R.id.iv_fail_resend);
            sendStateView = (TextView) itemView.findViewById(R.id.tv_send_status);
            askNameView = (TextView) itemView.findViewById(R.id.ask_name);
            questionIconView = (ImageView) itemView.findViewById(R.id.iv_qs_icon);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            replyStrView = (TextView) itemView.findViewById(R.id.tv_reply_str);
            replyView = (TextView) itemView.findViewById(R.id.tv_reply);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_load);
            responsArea = (RelativeLayout) itemView.findViewById(R.id.rl_sq);
        }

    }

    /**
     * Holds the views of the received-image layout, found once when the holder is created.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;//时间
        private SimpleDraweeView userHeadView;//用户头像
        private ImageView rewardView;//打赏
        private TextView nameView;//用户昵称
        private TextView creatorView;//主持人
        private RelativeLayout pictureArea;//图片区域
        private SimpleDraweeView pictureView;//图片
        private ImageView backedView;//语音见面
        private ImageView reSendView;//发送状态
        private ProgressWheel progressWheel;//加载圈

        public ImageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            rewardView = (ImageView) itemView.findViewById(R.id.iv_reward);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            creatorView = (TextView) itemView.findViewById(R.id.tv_creator);
            pictureArea = (RelativeLayout) itemView.findViewById(R.id.rl_picture_area);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.sv_picture);
            backedView = (ImageView) itemView.findViewById(R.id.iv_back);
            reSendView = (ImageView) itemView.findViewById(R.id.iv_fail_resend);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_load);
        }
    }

    /**
     * Holds the views of the received-voice layout; voiceArea's width is rewritten on every bind.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;//时间
        private SimpleDraweeView userHeadView;//用户头像
        private ImageView rewardView;//打赏
        private TextView nameView;//用户昵称
        private TextView creatorView;//主持人
        private LinearLayout voiceArea;//语音区域
        private ImageView voiceView;//语音动画
        private ImageView backedView;//语音见面
        private ImageView stateMarkView;//已读标记
        private TextView voiceLengthView;//语音时长
        private ProgressWheel progressWheel;//加载圈
        private ImageView reSendView;//发送状态

        public AudioViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            rewardView = (ImageView) itemView.findViewById(R.id.iv_reward);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            creatorView = (TextView) itemView.findViewById(R.id.tv_creator);
            voiceArea = (LinearLayout) itemView.findViewById(R.id.layout_voice_area);
            voiceView = (ImageView) itemView.findViewById(R.id.iv_voice);
            backedView = (ImageView) itemView.findViewById(R.id.iv_back);
            stateMarkView = (ImageView) itemView.findViewById(R.id.iv_state_mark);
            voiceLengthView = (TextView) itemView.findViewById(R.id.tv_voice_length);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_load);
            reSendView = (ImageView) itemView.findViewById(R.id.iv_fail_resend);
        }
    }

    /**
     * Start and end holders both read tv_time from the shared status layout, which carries the
     * single line of text.
     */
    public class StartViewHolder extends RecyclerView.ViewHolder {
        private TextView beginTime;//开始内容

        public StartViewHolder(View itemView) {
            super(itemView);
            beginTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public class EndViewHolder extends RecyclerView.ViewHolder {
        private TextView endTime;//结束内容

        public EndViewHolder(View itemView) {
            super(itemView);
            endTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public class RedpacketViewHolder extends RecyclerView.ViewHolder {

        public RedpacketViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only the tappable push area is kept; the bind attaches its click listener.
     */
    public class PushViewHolder extends RecyclerView.ViewHolder {
        LinearLayout pushArea;

        public PushViewHolder(View itemView) {
            super(itemView);
            pushArea = (LinearLayout) itemView.findViewById(R.id.ll_push_area);
        }
    }

    public class WhisperViewHolder extends RecyclerView.ViewHolder {

        public WhisperViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the bare TextView built for unmapped types; nothing is bound to it.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {

        public DefaultHolder(View itemView) {
            super(itemView);
        }
    }
}
