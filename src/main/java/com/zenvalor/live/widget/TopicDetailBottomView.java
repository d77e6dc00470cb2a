/*
 * Bottom control bar for a topic detail screen, with four tabs: voice recording, text input, a
 * configurable slides or material entry, and a media library. Taps arrive in onClick, which calls
 * the three deal* toggles so that tapping one tab's panel closes the other two, and each toggle
 * also recolors its tab label and icon. The chat writer is inflated in the constructor, while the
 * media panel stub is inflated only when it is first used. Sent text goes out through
 * OnSendMessageListener with the reply flag that setReply sets. The slides tab and the media panel
 * buttons report to the onClickCallback installed by one of the show*UI methods.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;

public class TopicDetailBottomView extends RelativeLayout implements View.OnClickListener {

    private View rl_tab;
    private Context mContext;
    private View chat_view;
    private TopicDetailRecordView recordView;
    private InputMethodManager imm;
    private Button btn_chat_send;
    private ImageView image_write;
    private TextView text_write;
    private TextView text_voice;
    private ImageView image_voice;
    private View rl_record;
    private View rl_chat;
    private View rl_ppt;
    private View rl_image;
    private EmoticonsEditText edit_user_comment;
    private TextView text_ppt;
    private ImageView image_image;
    private TextView text_image;
    private TextView voice_text_hint;
    private View mRootView;
    private TextWatcher mTextWatcher;
    private OnSendMessageListener mSendMessageListener;
    private onClickCallback mOnClickCallback;
    private View vLine2;
    private View vLine3;
    private View vLine4;
    /**
     * Reply flag passed with every send; setReply sets it and each opening of the chat writer
     * clears it.
     */
    private boolean isReply = false;
    private ImageView ivCloseMic;
    /**
     * Reply target; dealChatView nulls it each time the writer opens, so a caller must store it
     * after calling setReply, not before.
     */
    private NewTopicMessageModel mReplyMessageModel;
    private ViewStub vs_bottom_media;
    /**
     * Null until the media library tab is first opened; dealMediaLibView and initBottomMediaView
     * use that null to detect first use.
     */
    private View vBottomMediaView;

    private TextView tvPic;
    private TextView tvRec;
    private TextView tvVdo;
    private ViewStub vs_chat_writer;

    public NewTopicMessageModel getReplyMessageModel() {
        return mReplyMessageModel;
    }

    public void setReplyMessageModel(NewTopicMessageModel replayMssageModel) {
        this.mReplyMessageModel = replayMssageModel;
    }

    public TopicDetailBottomView(Context context) {
        this(context, null);
    }

    public TopicDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as root puts the layout in this view's own tree, so initView
        // can find the views; initView must run before initEvent, which registers listeners on
        // them.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_topic_detail_bottom, this);
        initView();
        initEvent();
    }


    public void recordError() {
        recordView.recordError();
    }

    private void initView() {

        rl_record = findViewById(R.id.rl_record);
        rl_chat = findViewById(R.id.rl_chat);
        rl_ppt = findViewById(R.id.rl_ppt);
        rl_image = findViewById(R.id.rl_image);
        rl_tab = findViewById(R.id.rl_tab);

        vs_chat_writer = (ViewStub) findViewById(R.id.vs_chat_writer);
        vs_bottom_media = (ViewStub) findViewById(R.id.vs_bottom_media);

        recordView = (TopicDetailRecordView) findViewById(R.id.recordView);
        // The chat stub is inflated at once so edit_user_comment and btn_chat_send exist for
        // initEvent; it is hidden a few lines down so the bar starts with the writer closed.
        chat_view = vs_chat_writer.inflate();
        edit_user_comment = (EmoticonsEditText) chat_view.findViewById(R.id.edit_user_comment);
        btn_chat_send = (Button) chat_view.findViewById(R.id.btn_chat_send);


        image_write = (ImageView) findViewById(R.id.image_write);
        text_write = (TextView) findViewById(R.id.text_write);

        image_voice = (ImageView) findViewById(R.id.image_voice);
        text_voice = (TextView) findViewById(R.id.text_voice);

        text_image = (TextView) findViewById(R.id.text_image);
        image_image = (ImageView) findViewById(R.id.image_image);

        chat_view.setVisibility(View.GONE);

        text_ppt = (TextView) findViewById(R.id.text_ppt);

        voice_text_hint = (TextView) findViewById(R.id.voice_text_hint);
        ivCloseMic = (ImageView) findViewById(R.id.ivCloseMic);
        vLine2 = findViewById(R.id.vLine2);
        vLine3 = findViewById(R.id.vLine3);
        vLine4 = findViewById(R.id.vLine4);
    }

    private void initBottomMediaView() {
        // A ViewStub can be inflated only once, so this guard keeps repeated calls from inflating
        // it again.
        if (vBottomMediaView == null) {
            vBottomMediaView = vs_bottom_media.inflate();
            // Looked up from this view rather than the inflated panel, which works because the
            // panel now sits in this view's tree.
            tvPic = (TextView) findViewById(R.id.tvPic);
            tvRec = (TextView) findViewById(R.id.tvRec);
            tvVdo = (TextView) findViewById(R.id.tvVdo);
            tvPic.setOnClickListener(this);
            tvRec.setOnClickListener(this);
            tvVdo.setOnClickListener(this);
        }
    }

    /**
     * 重置录音计时器
     */
    public void resetRecordSecond() {
        recordView.resetRecordSecond();
    }

    public void setOnSendMessageListener(OnSendMessageListener l) {
        this.mSendMessageListener = l;
    }

    /**
     * 录音机是否可隐藏
     */
    public boolean isCanHide() {
        return recordView.isCanHide();
    }

    private void initEvent() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_record.setOnClickListener(this);
        rl_chat.setOnClickListener(this);
        rl_ppt.setOnClickListener(this);
        rl_image.setOnClickListener(this);
        btn_chat_send.setOnClickListener(this);
        // Must come after setOnClickListener, because that call makes the button clickable again;
        // send stays disabled until the watcher sees text.
        btn_chat_send.setClickable(false);

        if (mTextWatcher == null) {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty text, spaces included, enables send and switches to the active
                    // background; an empty field restores the disabled look.
                    if (s.length() > 0) {
                        btn_chat_send.setClickable(true);
                        btn_chat_send.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                    } else {
                        btn_chat_send.setClickable(false);
                        btn_chat_send.setBackgroundResource(R.drawable.btn_blue_default_shape);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }


        edit_user_comment.addTextChangedListener(mTextWatcher);


        recordView.setLongClickRecordCallback(new TopicDetailRecordView.onLongClickRecordCallback() {

            @Override
            public void onLongTouchModelMove(boolean isCancel) {
            }

            // On cancel only the voice hint is hidden; the other recorder callbacks do nothing.
            @Override
            public void onCancel() {
                voice_text_hint.setVisibility(View.GONE);
            }
        });

        recordView.setSingleClickRecordUICallback(new TopicDetailRecordView.onSingleClickUIControlCallback() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordFinish() {
            }

            @Override
            public void onRecordCancel() {

            }

            @Override
            public void onRecordSend() {

            }
        });

    }


    public void setRecordControlCallback(TopicDetailRecordView.onRecordControlCallback callback) {
        recordView.setRecordControlCallback(callback);
    }


    /**
     * 回复
     *
     * @param name
     */
    public void setReply(String name) {

        // Closing first ensures the next call finds the writer hidden and opens it instead of
        // toggling it shut; opening resets the hint and reply flag, so both are set only
        // afterwards.
        dealChatView(false);
        dealChatView(true);
        edit_user_comment.setHint("回复" + name + ":");
        isReply = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These three ids live in the lazily inflated media panel, so these cases can fire
            // only after that panel has been opened once.
            case R.id.tvPic:
                if (mOnClickCallback != null) {
                    mOnClickCallback.onPictureClick();
                }
                break;
            case R.id.tvRec:
                if (mOnClickCallback != null) {
                    mOnClickCallback.onSelectRecordClick();
                }
                break;
            case R.id.tvVdo:
                if (mOnClickCallback != null) {
                    mOnClickCallback.onVideoShowClick();
                }
                break;
            // The button is clickable only when there is text. With no listener nothing happens
            // and the text stays. After sending, the writer closes and clearing the field makes
            // the watcher disable the button again; isReply stays set until the writer next opens.
            case R.id.btn_chat_send:
                if (mSendMessageListener != null) {
                    mSendMessageListener.onSendMessage(edit_user_comment.getText().toString(), isReply);
                    dealChatView(false);

                    edit_user_comment.setText("");
                }
                break;
            // Each tab toggles its own panel and closes the other two, and a second tap on the
            // same tab closes it. The rl_ppt case only closes all three, and it is bypassed once a
            // show*UI method replaces that tab's listener.
            case R.id.rl_record:
                dealVoiceView(true);
                dealChatView(false);
                dealMediaLibView(false);
                break;
            case R.id.rl_chat:
                dealVoiceView(false);
                dealChatView(true);
                dealMediaLibView(false);
                break;
            case R.id.rl_image:
                dealVoiceView(false);
                dealChatView(false);
                dealMediaLibView(true);
                break;
            case R.id.rl_ppt:
                dealVoiceView(false);
                dealChatView(false);
                dealMediaLibView(false);
                break;
        }
    }

    private void dealMediaLibView(boolean state) {
        // On first open the panel is inflated and forced hidden, so the toggle below flips it to
        // visible; later calls with true alternate between shown and hidden.
        if (state) {
            if (vBottomMediaView == null) {
                initBottomMediaView();
                vBottomMediaView.setVisibility(View.GONE);
            }
            if (vBottomMediaView.getVisibility() == View.GONE) {
                vBottomMediaView.setVisibility(View.VISIBLE);
                text_image.setTextColor(mContext.getResources().getColor(R.color.color_0fc853));
                image_image.setImageResource(R.mipmap.ic_media_lib_select);
            } else {
                vBottomMediaView.setVisibility(View.GONE);
                text_image.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                image_image.setImageResource(R.mipmap.ic_media_lib);
            }
        } else {
            // Closing before the panel was ever inflated does nothing, so the stub is never
            // inflated just to be hidden.
            if (vBottomMediaView != null) {
                vBottomMediaView.setVisibility(View.GONE);
                text_image.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                image_image.setImageResource(R.mipmap.ic_media_lib);
            }
        }
    }


    private void dealVoiceView(boolean state) {
        if (state) {
            // Opening also calls dealRecordTime on the recorder; an INVISIBLE recorder matches
            // neither branch and is left unchanged.
            if (recordView.getVisibility() == View.GONE) {
                recordView.setVisibility(View.VISIBLE);
                recordView.dealRecordTime();
                text_voice.setTextColor(mContext.getResources().getColor(R.color.color_0fc853));
                image_voice.setImageResource(R.mipmap.icon_voice_select);
            } else if (recordView.getVisibility() == View.VISIBLE) {
                recordView.setVisibility(View.GONE);
                text_voice.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                image_voice.setImageResource(R.mipmap.icon_voice);
            }
        } else {
            if (recordView.getVisibility() == View.VISIBLE) {
                recordView.setVisibility(View.GONE);
                text_voice.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                image_voice.setImageResource(R.mipmap.icon_voice);
            }
        }
    }

    /**
     * Replaces the media tab's listener, so its taps go to the given listener instead of onClick
     * and this view no longer toggles the media panel; the slides tab is hidden.
     */
    public void setMediaBottom(OnClickListener listener) {
        rl_ppt.setVisibility(GONE);
        text_image.setText("图片");
        rl_image.setOnClickListener(listener);
    }

    public void setClient(boolean isClient) {
    }

    private void dealChatView(boolean state) {
        if (state) {
            // Opening focuses the field, requests the soft keyboard and resets reply state: the
            // reply model is nulled, the hint emptied and isReply cleared.
            if (chat_view.getVisibility() == View.GONE) {
                chat_view.setVisibility(View.VISIBLE);
                edit_user_comment.requestFocus();
                imm.showSoftInput(edit_user_comment, 0);

                text_write.setText("收起");
                text_write.setTextColor(mContext.getResources().getColor(R.color.color_0fc853));
                image_write.setImageResource(R.mipmap.icon_text_select);
                mReplyMessageModel = null;
                edit_user_comment.setHint("");
                isReply = false;
            } else if (chat_view.getVisibility() == View.VISIBLE) {
                chat_view.setVisibility(View.GONE);
                // The keyboard is dismissed using the text tab's window token, which belongs to
                // the same window as the field.
                imm.hideSoftInputFromWindow(rl_chat.getWindowToken(), 0);

                text_write.setText("文字");
                text_write.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                image_write.setImageResource(R.mipmap.icon_text);
            }
        } else {
            if (chat_view.getVisibility() == View.VISIBLE) {
                chat_view.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(rl_chat.getWindowToken(), 0);

                text_write.setText("文字");
                text_write.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                image_write.setImageResource(R.mipmap.icon_text);
            }
        }
    }

    /**
     * Stops the recorder through its destroy call and detaches the text watcher from the field.
     */
    public void destroy() {
        recordView.destroy();
        edit_user_comment.removeTextChangedListener(mTextWatcher);
    }

    public View getRlTabView() {
        return rl_tab;
    }

    /**
     * Each call returns a new empty view that is not attached to this bar.
     */
    public View getInputView() {
        return new View(getContext());
    }


    /**
     * Each show*UI method sends slides-tab taps straight to callback.onPPTClick and stores the
     * callback for the media panel buttons; the methods differ only in the tab label. The media
     * buttons skip the call when no callback is stored.
     */
    public void showChairUI(final onClickCallback callback) {
        text_ppt.setText("素材库");
        rl_ppt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPPTClick();
            }
        });
        mOnClickCallback = callback;
    }

    public void showPPTUI(final onClickCallback callback) {
        text_ppt.setText("课件");
        rl_ppt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPPTClick();
            }
        });
        mOnClickCallback = callback;
    }

    public void showControlUI(final onClickCallback callback, String text) {
        text_ppt.setText(text);
        rl_ppt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPPTClick();
            }
        });
        mOnClickCallback = callback;
    }

    /**
     * 触发录音
     */
    public void micClick() {
        recordView.micClick();
    }

    /**
     * Only the recorder and the chat writer count here; an open media panel does not.
     */
    public boolean isShowContent() {
        return recordView.getVisibility() == View.VISIBLE || chat_view.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the voice hint and closes the recorder and writer; the media panel keeps its current
     * state.
     */
    public void hide() {
        voice_text_hint.setVisibility(View.GONE);
        dealVoiceView(false);
        dealChatView(false);
    }


    /**
     * Receives taps on the slides tab and on the three media panel buttons.
     */
    public interface onClickCallback {
        public void onPPTClick();

        public void onPictureClick();

        public void onSelectRecordClick();

        public void onVideoShowClick();
    }

    /**
     * Gets the writer's untrimmed text and whether it was sent in reply mode.
     */
    public interface OnSendMessageListener {
        public void onSendMessage(String content, boolean isReply);
    }
}
