package com.zenvalor.live.activity.human;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.MainActivity;
import com.zenvalor.live.activity.comment.CommentActivity;
import com.zenvalor.live.activity.comment.adapter.CommentAdapter2;
import com.zenvalor.live.adapter.MessageChatAdapter;
import com.zenvalor.live.config.BmobConfig;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.db.BmobMsg;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.ImageModel;
import com.zenvalor.live.model.chat.ReceiveSpearModel;
import com.zenvalor.live.model.chat.SendChatMain;
import com.zenvalor.live.model.chat.SendChatMainModel;
import com.zenvalor.live.model.comment.CommentListModel;
import com.zenvalor.live.model.comment.CommentModel;
import com.zenvalor.live.model.history.HistoryListBean;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.push.SpeakPushModel;
import com.zenvalor.live.model.push.SpeakPushModel2;
import com.zenvalor.live.model.topic.TopicDetailModel;
import com.zenvalor.live.record.BmobRecordManager;
import com.zenvalor.live.record.OnRecordChangeListener;
import com.zenvalor.live.utils.BmobChatManager;
import com.zenvalor.live.utils.BmobUtils;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.utils.UploadListener;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.SwitchView;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.widget.WaveDrawable;
import com.zenvalor.live.widget.xlist.XListView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Also acts as three listeners. As the click listener it receives every view registered with this:
 * the picture button, the send button, popup menu rows and picker buttons. As the TopBar
 * right-button listener it opens the options popup. As the XListView listener its pull-to-refresh
 * pages in older history; loading more at the bottom is switched off in initWidget.
 */
public class PersonDetailActivity extends BasicActivity implements OnClickListener, TopBar.BtnRightListener, XListView.IXListViewListener {
    private TextView text_cancel;
    private TextView text_online_num;
    private ImageView image_dot;
    private PopupWindow mpopupWindow;
    private PopupWindow pickerWindow;
    /**
     * HTTP client created in initHttp; every server request here goes through it: topic, history,
     * comments, upload credentials and ending the topic.
     */
    private KJHttp kjh;
    private OSS oss;
    /**
     * Handle of the most recent OSS upload; each image or voice upload replaces it.
     */
    private OSSAsyncTask task;
    private String erUrl;
    /**
     * pwd and pwdTs come from the topic fetch and are passed to the message adapter, and pwd is
     * replaced when SetPwdLiveAct returns. liveName and liveLogo come from the intent and feed the
     * share card; an empty liveLogo falls back to a bundled icon.
     */
    private String pwd, liveName, liveLogo, pwdTs;
    private String topicName;
    /**
     * Minimum gap in milliseconds between two too-short toasts from voice_end, so repeated taps
     * within 2000 ms show the toast once.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;
    /**
     * Either "N" or "Y"; the ll_question row flips it, and it is sent as the isQuestion flag of a
     * comment.
     */
    private String isQuestion = "N";
    private String headImgUrl;
    private String headUrl;
    private WaveDrawable waveDrawable;
    private ImageView voice_end, voice2_end, voice2_send_end;
    private ImageView voice3;
    private TextView tv_voice_tips4;
    private ImageView mVoiceStart;
    private View layout_voice_start, layout_voice_end;
    private LinearLayout layout_more, layout_add;
    private BmobRecordManager recordManager;
    private TextView text_voice, text_write, text_more;
    private ImageView image_voice, image_write, image_more;
    private TextView maxTimeStartText, maxTimeEndText;
    private View include_select, include_voice;
    private LinearLayout include_write;
    private EditText edit_user_comment;
    private TextView voice_text_cancel, text_discuss, text_tan, tv_picture, text_voice_model, text_toast;
    private TextView text_voice_cancel;
    private ImageView voice;
    private LinearLayout ll_view, ll_detail, ll_voice_calcel, ll_time;
    private RelativeLayout ll_comment, rl_model;
    private RelativeLayout rl_heads, rl_comment;
    private TextView tv_voice_tips, tv_time, tv_time2;
    private float startX;
    /**
     * Topic status from the intent. "ended" hides the input bar and disables the end button. It
     * must be non-null, since equals is called on it in several places.
     */
    private String status;
    /**
     * false means click mode: tap to start, and the recording auto-sends at maxTime and restarts.
     * true means press-and-hold mode on voice3.
     */
    private boolean isModel = false;//默认响应式语音
    private XListView mListView;
    private ListView mListView2;
    private View person_comment;
    private Button btn_chat_send;
    private BmobChatManager manager;
    private MessageChatAdapter mAdapter;
    private ImageView image_update2;
    private SimpleDraweeView head1;
    private ArrayList<String> urls = new ArrayList<>();
    private String heads = "";
    private List<CommentModel> commentList = new ArrayList<>();
    private CommentAdapter2 commentAdapter2;
    /**
     * True while a click-mode recording runs. It blocks confirming a new maximum time, makes
     * back() finish at once, and tells onDestroy to stop the recorder.
     */
    private boolean isSpeaking = false;
    /**
     * roleStr is the user's role in the topic and liveRole the role in the live room; both come
     * from the topic fetch. They decide who may end the topic, set a password or invite guests.
     */
    private String roleStr, liveRole;
    private IWXAPI api;
    private String mType;
    /**
     * List position where history rows are inserted. getHistory computes it as 4 - hasVisible, so
     * it lands just after the header rows that initTopData placed at the top. onRefresh reads the
     * row at this position to get the time cursor for the next page.
     */
    int index;
    private static final int TAB_YUYIN = 1;
    private static final int TAB_WENZI = 2;
    private static final int TAB_MORE = 3;
    private static final int UP_IMAGE = 4;
    private static final int UP_VOICE = 5;
    /**
     * Set by initTopData from the role and password state: 2 when two header rows were added, 1
     * when three, 0 when four. Example: a topic creator with a password and no guest flag gets
     * rows at 0, 1, 2 and 3, so hasVisible stays 0 and index becomes 4.
     */
    private int hasVisible;
    /**
     * Longest recording in seconds. It is loaded from the "MaxRecordingTime" preference with 60 as
     * the default and changed by the number picker within 10 to 180. The recording thread reads it
     * on every pass.
     */
    private int maxTime;
    /**
     * Object-key prefixes in the upload bucket: images go under the first and voice clips under
     * the second, each followed by a fresh unique id.
     */
    private static String LIVE_IMAGE_URL = "qlLive/liveComment/";
    private static String LIVE_AUDIO_URL = "qlLive/audio/";
    private String topicId, liveId, topicStartTime;
    /**
     * Temporary upload credentials filled in by getOSSID. upImageFile and upVoiceFile each build a
     * new OSS client from whatever values these hold at call time.
     */
    private String ossAccessId, ossAccessKey, securityToken;
    /**
     * Request codes for the photo picker and the password screen; the comment screen is opened
     * with the literal code 6.
     */
    private static final int SEND_PICTURE = 18;
    private static final int SET_PWD = 19;
    /**
     * Microphone frames indexed by the volume value that the record manager reports. The array
     * holds 14 entries, so that value has to stay between 0 and 13.
     */
    private Drawable[] drawable_Anims;// 话筒动画
    private Timer timer;
    /**
     * Whole seconds elapsed in the current recording, written by myHandle from the tick messages.
     * voiceTime copies it and is sent as the length of a clip.
     */
    private int time;
    int voiceTime;
    /**
     * Server id of the clip being played. A deleteSpeak push for that id stops playback before the
     * row is removed.
     */
    public String playMsgId;
    /**
     * Server time from the set_init_time event, later reused as the paging cursor for history.
     * getHistory asks for messages before it, and onRefresh moves it to one millisecond before the
     * time of the row at index.
     */
    long currentTimeMillis;
    /**
     * isMove is set as soon as the comment panel is asked to open and cleared when it is asked to
     * close. isStart changes only when an animation ends, so a click during either animation
     * matches neither branch and does nothing.
     */
    private boolean isMove = false;
    private boolean isStart = false;
    private Interpolator interpolator;
    private String shareUrl;
    /**
     * Backing list of the chat stream, handed to MessageChatAdapter. Rows are found again later by
     * the unique id stored in their extra field.
     */
    List<BmobMsg> bmobMsgList = new ArrayList<>();
    /**
     * commentPage is not changed in this class, while page counts history refreshes. getComment
     * checks page, not commentPage, to decide whether to send an empty time cursor.
     */
    private int commentPage = 1;
    private int page = 1;
    /**
     * Number of history messages asked for per request.
     */
    private int pageCount = 8;
    /**
     * Cleared by the first getHistory onFinish, so the ended-marker row and the getComment chain
     * run only once.
     */
    boolean isFirstHistory = true;

    /**
     * onRefresh uses this handler to delay the next history request by one second.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
            }
        }
    };

    /**
     * Registers for EventBus so that socket events posted under this class's tags reach it;
     * onDestroy undoes the registration. The intent is read before the TopBar is built, because
     * the bar needs topicName. The chat manager created at the end is used by every send.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Keeps the display awake while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_person_detail);
        EventBus.getDefault().register(this);
        initWeChat();
        // Resets the voice_continue preference to 0 on every open, so the popup switch starts off,
        // and loads maxTime.
        initVoiceCotinue();
        initIntentData();
        initHttp();
        // The top bar shows topicName and routes its right button to btnRightLis, which opens the
        // options popup.
        new TopBar(this, topicName).setBtnRightListener("", this);
        manager = BmobChatManager.getInstance(this);//创建Bmob的对话管理对象
    }

    /**
     * cacheTime 0 stops responses from being served from cache. TIMEOUT is assigned through the
     * class, so the 300000 ms (five minute) value is static and shared across the process, not
     * only by this client.
     */
    private void initHttp() {
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        HttpConfig.TIMEOUT = 300000;
        kjh = new KJHttp(config);
    }

    /**
     * Every extra except liveLogo is read without a default, and a null getExtras() or "heads"
     * list throws. The head URLs are joined with commas for the set-top message: ["a","b","c"]
     * gives "a,b,c", and an empty list leaves heads empty.
     */
    private void initIntentData() {
        topicId = getIntent().getExtras().getString("topicId");
        topicName = getIntent().getExtras().getString("topicName");
        liveName = getIntent().getExtras().getString("liveName");
        liveLogo = getIntent().getExtras().getString("liveLogo", "");
        liveId = getIntent().getExtras().getString("liveId");
        status = getIntent().getExtras().getString("status");
        urls = getIntent().getExtras().getStringArrayList("heads");
        for (int i = 0; i < urls.size(); i++) {
            if (urls.size() - 1 == i) {
                heads += urls.get(i);
            } else {
                heads += urls.get(i) + ",";
            }
        }
    }

    private void initVoiceCotinue() {
        SharedPreferenceUtil.getInstance(PersonDetailActivity.this).setInt("voice_continue", 0);//语音缓存状态初始为默认状态
        maxTime = SharedPreferenceUtil.getInstance(this).getInt("MaxRecordingTime", 60);
    }

    private void initWeChat() {
        // Creates the WeChat API handle with the app id from Constants and registers it; the
        // handle is later passed to MessageChatAdapter.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        api.registerApp(Constants.WX_APP_ID);
    }

    // 播放语音时耳机拔出，停止播放
    @Subscriber(tag = "HeadsetPlugStateChange")
    private void onHeadsetPlugStateChange(Boolean isSet) {
        // Receives the new plug state. Playback is stopped through the static current listener
        // only when something is playing, so an unplug while idle changes nothing.
        if (!isSet) {//耳机未插入
            if (VoicePlayClickListener.isPlaying) {
                VoicePlayClickListener.currentPlayListener.stopPlayVoice2();
            }
        }
    }

    /**
     * Inserts the header rows at the top of the stream by chaining set messages. Each next message
     * is sent from the previous one's onStart, so the rows land at positions 0, 1, 2 and 3 in
     * order. Which optional rows appear depends on the role, the living_pwd and living_jiabin
     * preferences and whether pwd is set, and hasVisible records the result for getHistory. The
     * onFailure callbacks are empty, so a failed step ends the chain and getHistory is not called.
     */
    private void initTopData() {
        //推送置顶TOPIC
        BmobMsg bm = BmobMsg.createSetTopSendMsg(this, liveId, heads);
        manager.sendSetMessage(liveId, bm, new UploadListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onStart(final BmobMsg msg) {
                // The row goes in at position 0 instead of at the end. If setList makes the count
                // grow by one, the selection count - currents - 1 works out to 0, which keeps the
                // list at its top.
                int currents = mAdapter.getCount();
                bmobMsgList.add(0, msg);//需要加第一个
                mAdapter.setList(bmobMsgList);
                mListView.setSelection(mAdapter.getCount() - currents - 1);
                // A type-7 row carrying the topic start time; it becomes the second header row.
                BmobMsg msg2 = new BmobMsg("", "", "3", "", "", "小明",
                        "", "小明", topicStartTime, 7, 0, 1);
                manager.sendSetMessage(liveId, msg2, new UploadListener() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onStart(BmobMsg msg3) {
                        int currents = mAdapter.getCount();
                        bmobMsgList.add(1, msg3);//需要加第二个
                        mAdapter.setList(bmobMsgList);
                        mListView.setSelection(mAdapter.getCount() - currents - 1);
                        // Third set message, built with "1". It is inserted into the list only in
                        // the branch where a password is set.
                        BmobMsg msg4 = BmobMsg.createSetSendMsg(PersonDetailActivity.this, liveId, "1");
                        manager.sendSetMessage(liveId, msg4, new UploadListener() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onStart(BmobMsg msg) {
                                //给予角色判断加载
                                if (!TextUtils.isEmpty(roleStr) && roleStr.equals("topicCreater")) {
                                    // Both preference flags are stored per topic by putting
                                    // topicId in front of the key, and are compared with "1". A
                                    // missing key reads as empty and counts as unset.
                                    if (SharedPreferenceUtil.getInstance(
                                            PersonDetailActivity.this.getApplicationContext()).getString(topicId + "living_pwd", "").equals("1")) {
                                        if (SharedPreferenceUtil.getInstance(
                                                PersonDetailActivity.this.getApplicationContext()).getString(topicId + "living_jiabin", "").equals("1")) {
                                            // Both flags set: no extra row is added, leaving the
                                            // two header rows, so hasVisible is 2.
                                            hasVisible = 2;
                                        } else {
                                            // Password flag set without the guest flag: one more
                                            // set message, built with "2", becomes row 2.
                                            hasVisible = 1;
                                            BmobMsg msg5 = BmobMsg.createSetSendMsg(PersonDetailActivity.this, liveId, "2");
                                            manager.sendSetMessage(liveId, msg5, new UploadListener() {

                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onStart(BmobMsg msg) {
                                                    bmobMsgList.add(2, msg);//需要加第三个
                                                    mAdapter.setList(bmobMsgList);
                                                    mListView.setSelection(mAdapter.getCount() - 1);
                                                }

                                                @Override
                                                public void onFailure(int arg0, String arg1) {
                                                }
                                            });
                                        }
                                    } else {
                                        // Neither the password flag nor pwd is set: a "2" row is
                                        // added at position 2 unless the guest flag is set. In
                                        // that case hasVisible becomes 2 and no row is added.
                                        if (TextUtils.isEmpty(pwd)) {//没有设置口令
                                            hasVisible = 1;
                                            BmobMsg msg6 = BmobMsg.createSetSendMsg(PersonDetailActivity.this, liveId, "2");
                                            manager.sendSetMessage(liveId, msg6, new UploadListener() {

                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onStart(BmobMsg msg) {
                                                    if (SharedPreferenceUtil.getInstance(
                                                            PersonDetailActivity.this.getApplicationContext()).getString(topicId + "living_jiabin", "").equals("1")) {
                                                        hasVisible = 2;
                                                    } else {
                                                        bmobMsgList.add(2, msg);//需要加第三个
                                                        mAdapter.setList(bmobMsgList);
                                                        mListView.setSelection(mAdapter.getCount() - 1);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int arg0, String arg1) {
                                                }
                                            });
                                        } else {
                                            // A password exists. The "1" message from this
                                            // callback goes in at position 2, then a "2" message
                                            // is added at 3 unless the guest flag is set; in that
                                            // case hasVisible becomes 1, for three rows.
                                            hasVisible = 0;
                                            int currents = mAdapter.getCount();
                                            bmobMsgList.add(2, msg);//需要加第三个
                                            mAdapter.setList(bmobMsgList);
                                            mListView.setSelection(mAdapter.getCount() - currents - 1);
                                            BmobMsg msg7 = BmobMsg.createSetSendMsg(PersonDetailActivity.this, liveId, "2");
                                            manager.sendSetMessage(liveId, msg7, new UploadListener() {

                                                @Override
                                                public void onSuccess() {
                                                }

                                                @Override
                                                public void onStart(BmobMsg msg) {
                                                    if (SharedPreferenceUtil.getInstance(
                                                            PersonDetailActivity.this.getApplicationContext()).getString(topicId + "living_jiabin", "").equals("1")) {
                                                        hasVisible = 1;
                                                    } else {
                                                        bmobMsgList.add(3, msg);//需要加第四个
                                                        mAdapter.setList(bmobMsgList);
                                                        mListView.setSelection(mAdapter.getCount() - 1);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int arg0, String arg1) {
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // Anyone other than the topic creator gets only the two header
                                    // rows.
                                    hasVisible = 2;
                                }
                                // History loading starts here, after the third set message has
                                // started, so the first two header rows are already in the list
                                // when it runs.
                                getHistory();
                            }

                            @Override
                            public void onFailure(int arg0, String arg1) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                    }

                });


            }

            @Override
            public void onFailure(int arg0, String arg1) {
            }
        });
    }

    /**
     * Fetches the topic by id and fills the fields the rest of the screen depends on: password,
     * role, live id, start time, share URL and type. The activity is closed on a missing start
     * time, an expired login ("110"), any other status, an unparsable body or a failed request.
     */
    private void getTopicData() {
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("topicId", topicId);
        kjh.post(UriConfig.topicGetById, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                destroyDialog();
                showToast("初始化失败");
                finish();
            }

            // Dismisses the loading dialog and sends an INIT frame carrying topicId over the
            // shared socket client, then saves the id under "topic_id". hasInitTime is set by the
            // set_init_time handler, and the delayed check below reads it.
            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
                SendChatMainModel mSenderMain = new SendChatMainModel();
                mSenderMain.setType("INIT");
                mSenderMain.setMsg(topicId);
                Gson gson = new Gson();
                String sendStr = gson.toJson(mSenderMain);
                System.out.println("聊天发送消息：" + sendStr);
                // The client is a static field of MainActivity and may be null here; INIT is then
                // skipped rather than throwing.
                if (MainActivity.client != null) {
                    MainActivity.client.sendTextMessage(sendStr);
                }
                SharedPreferenceUtil.getInstance(PersonDetailActivity.this.getApplicationContext()).setString("topic_id", topicId);
                // 未收到初始化时间时重发INIT
                myHandle.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // One retry only: after 3000 ms the INIT frame is sent again if
                        // getInitTime has not yet run. There is no further retry.
                        if (!hasInitTime) {
                            SendChatMainModel mSenderMain = new SendChatMainModel();
                            mSenderMain.setType("INIT");
                            mSenderMain.setMsg(topicId);
                            Gson gson = new Gson();
                            String sendStr = gson.toJson(mSenderMain);
                            System.out.println("聊天发送消息：" + sendStr);
                            if (MainActivity.client != null) {
                                MainActivity.client.sendTextMessage(sendStr);
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "获取单个话题信息:" + t);
                TopicDetailModel topicModel = GsonUtil.getInstance().fromJson(t, TopicDetailModel.class);
                if (topicModel != null) {
                    // Status codes arrive as strings: "200" means success, and "110" means the
                    // login has expired, which sends the user to log in again.
                    if (topicModel.getStatusCode().equals("200")) {
                        erUrl = topicModel.getLiveTopicView().getQcodeUrl();
                        pwd = topicModel.getLiveTopicView().getPassword();
                        pwdTs = topicModel.getLiveTopicView().getPasswordWarn();
                        liveId = topicModel.getLiveTopicView().getLiveId();
                        roleStr = topicModel.getLiveTopicView().getRole();
                        LogUtil.i("当前话题角色:" + roleStr);
                        topicStartTime = topicModel.getLiveTopicView().getStartTime();
                        shareUrl = topicModel.getLiveTopicView().getShareUrl();
                        mType = topicModel.getLiveTopicView().getType();
                        // finish() does not return, so when the start time is missing the fields
                        // below are still set while the activity closes.
                        if (TextUtils.isEmpty(topicStartTime)) {
                            showToast("初始化失败");
                            finish();
                        }
                        // The input bar stays hidden when the user has no role in the topic or the
                        // topic has ended, even though checkLiveStop may have shown it earlier.
                        if (TextUtils.isEmpty(roleStr) || status.equals("ended")) {
                            include_select.setVisibility(View.GONE);
                        } else {
                            include_select.setVisibility(View.VISIBLE);
                        }
                        ((ImageButton) findViewById(R.id.btn_right)).setImageResource(R.drawable.icon_caozuo);
                        // The live-room role comes from the nested entity view and stays null when
                        // that view is absent.
                        LiveModel liveModel = topicModel.getLiveTopicView().getEntityView();
                        if (liveModel != null) {
                            liveRole = liveModel.getRole();
                            LogUtil.i("当前直播间角色:" + liveRole);
                        }

                    } else if (topicModel.getStatusCode().equals("110")) {
                        showToast("登陆过期，请重新登陆");
                        Utils.reLogin(PersonDetailActivity.this);
                        finish();
                    } else {
                        showToast("初始化失败");
                        finish();
                    }
                } else {
                    showToast("初始化失败");
                    finish();
                }
            }

        });
    }

    /**
     * Fills the header rows once the adapter exists; getInitTime calls it right after
     * initOrRefresh.
     */
    protected void initSetData() {
        initTopData();
    }

    /**
     * Fourteen frames, so volume values 0 to 13 are valid. Index 0 is voice_1, indices 1 to 3 are
     * voice_3, and the rest come in pairs: 4 and 5 use voice_4, up to 12 and 13 using voice_8.
     */
    private void initVoiceAnimRes() {
        drawable_Anims = new Drawable[]{
                getResources().getDrawable(R.drawable.voice_1),
                getResources().getDrawable(R.drawable.voice_3),
                getResources().getDrawable(R.drawable.voice_3),
                getResources().getDrawable(R.drawable.voice_3),
                getResources().getDrawable(R.drawable.voice_4),
                getResources().getDrawable(R.drawable.voice_4),
                getResources().getDrawable(R.drawable.voice_5),
                getResources().getDrawable(R.drawable.voice_5),
                getResources().getDrawable(R.drawable.voice_6),
                getResources().getDrawable(R.drawable.voice_6),
                getResources().getDrawable(R.drawable.voice_7),
                getResources().getDrawable(R.drawable.voice_7),
                getResources().getDrawable(R.drawable.voice_8),
                getResources().getDrawable(R.drawable.voice_8)};
    }

    /**
     * Attaches listeners for the two recording modes, the click-mode controls, navigation, the
     * comment panel and the comment box. It reads view fields, so it must run after initWidget has
     * assigned them.
     */
    @Override
    protected void addListener() {
        super.addListener();
        // Switches to click mode by sliding rl_model back to startX over 500 ms; labels and
        // buttons are swapped when the slide ends. startX is 0 until text_tan first opens the
        // comment panel and stores ll_comment's translation in it.
        tv_voice_tips.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isModel = false;
                float curTranslationX = rl_model.getTranslationX();
                ObjectAnimator animator = ObjectAnimator.ofFloat(rl_model, "translationX", curTranslationX, startX);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(animator);
                animSet.setDuration(500);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        text_voice_model.setText("点击一下录音");
                        text_voice_model.setVisibility(View.VISIBLE);
                        ll_time.setVisibility(View.GONE);
                        voice3.setVisibility(View.GONE);
                        mVoiceStart.setVisibility(View.VISIBLE);
                        tv_voice_tips4.setTextColor(getResources().getColor(R.color.gray_text));
                        tv_voice_tips.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }

                });
            }
        });
        // Switches to press-and-hold mode by sliding rl_model left by 89 dp converted to pixels.
        // At a density of 2 that is 178 px, so translationX ends at -178.
        tv_voice_tips4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isModel = true;
                float curTranslationX = rl_model.getTranslationX();
                int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 89, getResources().getDisplayMetrics());
                ObjectAnimator animator = ObjectAnimator.ofFloat(rl_model, "translationX", curTranslationX, -pageMargin);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(animator);
                animSet.setDuration(500);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        text_voice_model.setText("长按录音");
                        text_voice_model.setVisibility(View.GONE);
                        ll_time.setVisibility(View.VISIBLE);
                        voice3.setVisibility(View.VISIBLE);
                        mVoiceStart.setVisibility(View.GONE);
                        tv_voice_tips4.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                        tv_voice_tips.setTextColor(getResources().getColor(R.color.gray_text));
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }

                });
            }
        });
        // Ends a click-mode recording without sending it yet. voiceTime is the last whole second
        // seen by myHandle, so a tap before the first second has ticked only shows the too-short
        // toast, at most once per MIN_CLICK_DELAY_TIME. Message 20 stops the timing thread through
        // isStop and resets the label. Any exception is swallowed.
        voice_end.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (voiceTime >= 1) {
                        recordManager.stopRecording();
                        isStop = true;
                        isSpeaking = false;
                        myHandle.sendEmptyMessage(20);
                        voice_text_cancel.setText("发送后即可录制下一条");
                        voice2_send_end.setVisibility(View.VISIBLE);
                        voice2_end.setVisibility(View.GONE);
                        // Keeps the elapsed seconds as the clip length that voice2_send_end will
                        // send.
                        voiceTime = time;
                    } else {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            Toast.makeText(PersonDetailActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // Sends the clip just stopped, using the recorder's file path for this live id and
        // voiceTime, after restoring the idle layout and zeroing both timer labels.
        voice2_send_end.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    isSpeaking = false;
                    layout_voice_end.setVisibility(View.GONE);
                    layout_voice_start.setVisibility(View.VISIBLE);
                    voice2_send_end.setVisibility(View.GONE);
                    voice2_end.setVisibility(View.VISIBLE);
                    include_voice.setVisibility(View.GONE);
                    ll_view.setVisibility(View.VISIBLE);
                    tv_time.setText("0");
                    tv_time2.setText("0");
                    sendVoiceMessage(recordManager.getRecordFilePath(liveId), voiceTime);
                } catch (Exception e) {

                }
            }
        });
        // Asks for confirmation before discarding the running click-mode recording. Confirming
        // stops the recorder and the timer without sending anything.
        text_voice_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog mDialog = new Dialog(PersonDetailActivity.this, R.style.MyAlertDialog);
                View view = LayoutInflater.from(PersonDetailActivity.this).inflate(R.layout.dialog_text, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                TextView issue = (TextView) view.findViewById(R.id.issue);
                TextView live_topic = (TextView) view.findViewById(R.id.live_topic);
                live_topic.setText("取消当条声音录制？");
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                    }
                });
                issue.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        isSpeaking = false;
                        recordManager.stopRecording();
                        layout_voice_start.setVisibility(View.VISIBLE);
                        ll_view.setVisibility(View.VISIBLE);
                        waveDrawable.stopAnimation();//停止波形动画
                        layout_voice_end.setVisibility(View.GONE);
                        include_voice.setVisibility(View.GONE);
                        voice2_send_end.setVisibility(View.GONE);
                        tv_time.setText("0");
                        tv_time2.setText("0");
                        isStop = true;
                        myHandle.sendEmptyMessage(20);
                    }
                });
            }
        });

        // Starts a click-mode recording. Any clip being played is stopped first and the wave
        // animation starts. isStop is cleared before calTime, so the new timing loop does not exit
        // on its first pass.
        mVoiceStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (VoicePlayClickListener.isPlaying) {
                    VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                }

                layout_voice_end.setVisibility(View.VISIBLE);
                layout_voice_start.setVisibility(View.GONE);
                if (interpolator == null) {
                    interpolator = new CycleInterpolator(1);
                }
                waveDrawable.setWaveInterpolator(interpolator);
                waveDrawable.startAnimation();//启动波形动画
                include_voice.setVisibility(View.VISIBLE);
                ll_view.setVisibility(View.GONE);
                voice_text_cancel.setText("录满" + maxTime + "秒将自动发送，并启动下一条录音");
                maxTimeStartText.setText(String.valueOf(maxTime));
                maxTimeEndText.setText(String.valueOf(maxTime));
                isSpeaking = true;
                ll_voice_calcel.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                isStop = false;
                recordManager.startRecording(liveId);
                calTime();
            }
        });

        // An empty listener still makes the layout clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        layout_voice_end.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                back();
            }
        });

        // Opens the participant screen with the topic, the live id, the logo and both roles.
        rl_heads.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("topicId", topicId);
                data.putString("liveId", liveId);
                data.putString("liveLogo", liveLogo);
                data.putString("liveRole", liveRole);
                data.putString("topicRole", roleStr);
                Utils.startActivity(PersonDetailActivity.this, PersonCyActivity.class, data);
            }
        });

        text_discuss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Deletes every locally stored CommentModel before opening the comment screen.
                // That screen is started with request code 6, and its return hides the new-comment
                // dot in onActivityResult.
                List<CommentModel> commentList = DataSupport.findAll(CommentModel.class);
                if (commentList != null && commentList.size() != 0) {
                    for (int i = 0; i < commentList.size(); i++) {
                        commentList.get(i).delete();
                    }
                }
                Bundle data = new Bundle();
                data.putString("topicId", topicId);
                data.putString("liveId", liveId);
                data.putString("role", roleStr);
                data.putString("liveRole", liveRole);
                Utils.startActivityForResult(PersonDetailActivity.this, CommentActivity.class, data, 6);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        // Toggles the comment panel. Opening slides ll_comment left by 150 dp, then fades and
        // flips ll_detail in. Closing fades ll_detail out, then slides the panel back to the saved
        // startX.
        text_tan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isMove) {
                    if (!isStart) {
                        isMove = true;
                        float curTranslationX = ll_comment.getTranslationX();
                        startX = curTranslationX;
                        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_comment, "translationX", curTranslationX, -pageMargin);
                        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(ll_detail, "alpha", 0, 1);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_detail, "rotationX", 0, 270, 0);
                        AnimatorSet animSet = new AnimatorSet();
                        // The fade and the rotationX flip start together once the slide has
                        // finished; each part runs 500 ms.
                        animSet.play(fadeInOut).after(animator).with(animator2);
                        animSet.setDuration(500);
                        animSet.start();
                        animSet.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                isStart = true;
                                rl_comment.setVisibility(View.VISIBLE);
                                text_tan.setText("关");
                                text_tan.setBackgroundResource(R.drawable.shape_gray_oval);
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {
                            }
                        });
                    }
                } else {
                    if (isStart) {
                        isMove = false;
                        float curTranslationX = ll_comment.getTranslationX();
                        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_comment, "translationX", curTranslationX, startX);
                        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(ll_detail, "alpha", 1, 0);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(animator).after(fadeInOut);
                        animSet.setDuration(500);
                        animSet.start();
                        animSet.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                isStart = false;
                                rl_comment.setVisibility(View.GONE);
                                text_tan.setText("弹");
                                text_tan.setBackgroundResource(R.drawable.shape_blue_oval);
                                // Closing the panel also closes the comment input if it was open
                                // and brings the bottom input bar back.
                                if (person_comment.getVisibility() == View.VISIBLE) {
                                    include_select.setVisibility(View.VISIBLE);
                                    include_write.setVisibility(View.GONE);
                                    person_comment.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {
                            }
                        });
                    }
                }
            }
        });

        image_update2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showComment();
            }
        });

        // The comment box sends straight over the socket as a COMMENT message. No row is added
        // here; comments enter commentList through getComment and the comment push handled in
        // updateChat.
        final EditText edit_comment = (EditText) findViewById(R.id.edit_comment);
        final ImageView image_question = (ImageView) findViewById(R.id.image_question);
        findViewById(R.id.ll_question).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isQuestion.equals("N")) {
                    image_question.setImageResource(R.drawable.yuantu_icon_click);
                    isQuestion = "Y";
                } else {
                    image_question.setImageResource(R.drawable.yuantu_icon02);
                    isQuestion = "N";
                }
            }
        });
        findViewById(R.id.text_finish).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String commentStr = edit_comment.getText().toString().trim();
                if (TextUtils.isEmpty(commentStr)) {
                    showToast("请输入评论内容");
                } else {
                    // A comment gets a unique id like a speaker message, but no row here tracks
                    // that id.
                    final String unicodeId = UniqueUtils.getImageViewUnique();
                    SendChatMainModel sendChatMainModel = new SendChatMainModel();
                    sendChatMainModel.setType("SEND_MSG");
                    SendChatMain sendChatMain = new SendChatMain();
                    sendChatMain.setLiveId(liveId);
                    sendChatMain.setTopicId(topicId);
                    sendChatMain.setType("text");
                    sendChatMain.setContent(commentStr);
                    sendChatMain.setIsQuestion(isQuestion);
                    sendChatMain.setIsReplay("N");
                    sendChatMain.setMessageType("COMMENT");
                    sendChatMain.setUniqueId(unicodeId);
                    Gson gson = new Gson();
                    String sendStr = gson.toJson(sendChatMain);
                    sendChatMainModel.setMsg(sendStr);
                    // MainActivity.client is dereferenced without a null check. When it is
                    // disconnected, the text stays in the box and a resend toast is shown.
                    if (MainActivity.client.isConnected()) {
                        Gson gson2 = new Gson();
                        String sendStr2 = gson2.toJson(sendChatMainModel);
                        System.out.println("评论发送消息：" + sendStr2);
                        MainActivity.client.sendTextMessage(sendStr2);
                        edit_comment.setText("");
                    } else {
                        showToast("发送失败，请重发");
                    }
                }
            }
        });
    }

    /**
     * Builds the screen in order: views first, since checkLiveStop and the recorder callbacks use
     * them; then the microphone frames and the recorder; then the topic request behind a loading
     * dialog. Without a network the activity is finished, but finish() does not return, so the
     * request is still made.
     */
    @Override
    protected void setupView() {
        initWidget();
        checkLiveStop();
        initVoiceAnimRes();
        initRecordManager();
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            showToast("请检查网络是否连接！");
            finish();
        }
        loading("请稍后...");
        getTopicData();
    }

    /**
     * Shows the input bar unless the intent status is "ended"; getTopicData may hide it again once
     * the roles are known.
     */
    private void checkLiveStop() {
        if (status.equals("ended")) {
            include_select.setVisibility(View.GONE);
        } else {
            include_select.setVisibility(View.VISIBLE);
        }
    }

    private void initWidget() {
        rl_model = (RelativeLayout) findViewById(R.id.rl_model_area);

        layout_voice_start = findViewById(R.id.layout_voice_start);
        layout_voice_end = findViewById(R.id.layout_voice_end);
        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);

        include_select = findViewById(R.id.include_select);
        include_voice = findViewById(R.id.include_voice);
        include_write = (LinearLayout) findViewById(R.id.include_write);

        text_voice = (TextView) findViewById(R.id.text_voice);
        text_write = (TextView) findViewById(R.id.text_write);
        text_more = (TextView) findViewById(R.id.text_more);

        image_voice = (ImageView) findViewById(R.id.image_voice);
        image_write = (ImageView) findViewById(R.id.image_write);
        image_more = (ImageView) findViewById(R.id.image_more);
        edit_user_comment = (EditText) findViewById(R.id.edit_user_comment);
        voice_text_cancel = (TextView) findViewById(R.id.voice_text_cancel);

        tv_picture = (TextView) findViewById(R.id.tv_picture_select);
        tv_picture.setOnClickListener(this);

        voice = (ImageView) findViewById(R.id.voice);

        // The volume indicator stays hidden until a press-and-hold recording starts.
        voice.setVisibility(View.GONE);
        mVoiceStart = (ImageView) findViewById(R.id.start_voice);
        voice3 = (ImageView) findViewById(R.id.voice3);
        maxTimeStartText = (TextView) findViewById(R.id.tv_record_start_second_time);
        maxTimeEndText = (TextView) findViewById(R.id.tv_record_end_second_time);

        //语音得波纹效果
        voice2_end = (ImageView) findViewById(R.id.voice_end_animation);
        voice_end = (ImageView) findViewById(R.id.voice_end);
        voice2_send_end = (ImageView) findViewById(R.id.voice2_send_end);
        //声波View
        waveDrawable = new WaveDrawable(Color.parseColor("#e5f4fc"), 280);

        // The wave drawable, built with a colour and 280, sits behind the click-mode end button.
        // mVoiceStart starts its animation and the cancel dialog stops it.
        voice2_end.setBackgroundDrawable(waveDrawable);
        voice3.setOnTouchListener(new VoiceTouchListen());

        int[] location = new int[2];
        voice.getLocationOnScreen(location);
        tv_voice_tips = (TextView) findViewById(R.id.tv_voice_click_model);
        tv_voice_tips4 = (TextView) findViewById(R.id.tv_voice_long_touch_model);
        ll_voice_calcel = (LinearLayout) findViewById(R.id.ll_voice_calcel);
        text_voice_cancel = (TextView) findViewById(R.id.tv_voice_cancel);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time2 = (TextView) findViewById(R.id.tv_stop_record_start_second_time);
        text_voice_model = (TextView) findViewById(R.id.tv_voice_record_hint);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
        btn_chat_send.setOnClickListener(this);

        rl_heads = (RelativeLayout) findViewById(R.id.rl_heads);
        head1 = (SimpleDraweeView) findViewById(R.id.image1);

        text_discuss = (TextView) findViewById(R.id.text_discuss);
        text_tan = (TextView) findViewById(R.id.text_tan);

        ll_comment = (RelativeLayout) findViewById(R.id.ll_data);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        image_update2 = (ImageView) findViewById(R.id.image_update2);
        person_comment = findViewById(R.id.person_comment);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_online_num = (TextView) findViewById(R.id.text_online_num);

        image_dot = (ImageView) findViewById(R.id.iv_state_mark);
        mListView = (XListView) findViewById(R.id.mListView);
        mListView2 = (ListView) findViewById(R.id.mListView2);
        text_toast = (TextView) findViewById(R.id.text_toast);
        // Only pull-to-refresh is enabled; pulling down pages in older history through onRefresh.
        mListView.setPullLoadEnable(false);//禁用加载更多的功能
        mListView.setPullRefreshEnable(true);

        mListView.setXListViewListener(this);
        mListView.pullRefreshing();

        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        // commentAdapter2 receives commentList, which getComment and updateChat edit before
        // calling notifyDataSetChanged.
        commentAdapter2 = new CommentAdapter2(this, commentList);
        mListView2.setAdapter(commentAdapter2);
        mListView2.setVerticalScrollBarEnabled(false);
    }

    /**
     * Creates the chat adapter once the init time is known. The adapter receives the values that
     * pwd, roleStr, liveRole and the socket client hold at this moment; assigning new values to
     * those fields later does not change what was passed.
     */
    private void initOrRefresh() {
        bmobMsgList.addAll(initMsgData());
        mAdapter = new MessageChatAdapter(this, bmobMsgList, topicId, pwd, pwdTs, api, liveId, liveLogo, roleStr, liveRole, MainActivity.client);
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    // 获取聊天消息
    private List<BmobMsg> initMsgData() {
        // Returns a new empty list each time, so the stream has no rows before the header rows are
        // added.
        List<BmobMsg> allBmobMsg = new ArrayList<>();
        return allBmobMsg;
    }

    /**
     * The record manager is a shared instance obtained through getInstance. Of its two callbacks,
     * only the volume one acts here: it swaps the microphone frame for each reported level.
     */
    private void initRecordManager() {
        // 语音相关管理
        recordManager = BmobRecordManager.getInstance();
        recordManager.setOnRecordChangeListener(new OnRecordChangeListener() {

            @Override
            public void onVolumnChanged(int value) {
                voice.setImageDrawable(drawable_Anims[value]);

            }

            @Override
            public void onTimeChanged(int recordTime, String localPath) {
                if (recordTime >= BmobRecordManager.MAX_RECORD_TIME) {
                }
            }
        });

    }

    /**
     * Shared click handler that switches on view id. The popup's own text_cancel, the picker
     * buttons and the input bar all arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_voice: {//头部语音模式按钮
                selectTab(TAB_YUYIN);
                // Three-way toggle of the bottom panel. If the panel is hidden, it opens on the
                // voice controls. If it is open on the add panel, it switches to voice. If it is
                // open on voice, it closes and the tab colours reset.
                if (layout_more.getVisibility() == View.GONE) {
                    layout_more.setVisibility(View.VISIBLE);
                    layout_more.setVisibility(View.VISIBLE);
                    layout_voice_start.setVisibility(View.VISIBLE);
                    layout_add.setVisibility(View.GONE);
                    hideSoftInputView(edit_user_comment);
                } else {
                    if (layout_add.getVisibility() == View.VISIBLE) {
                        layout_add.setVisibility(View.GONE);
                        layout_voice_start.setVisibility(View.VISIBLE);
                    } else {
                        layout_more.setVisibility(View.GONE);
                        selectTab(TAB_WENZI);
                    }
                }
            }
            break;
            case R.id.rl_yq: {//邀请嘉宾
                // Inviting is refused after the topic ends or when RoleUtils.canInviteGuest
                // rejects the live-room role; otherwise it opens the same participant screen as
                // rl_heads.
                if (status.equals("ended")) {
                    showToast("直播已结束！");
                    break;
                }
                if (!RoleUtils.canInviteGuest(liveRole)) {
                    showToast("无权限操作");
                    break;
                }
                Bundle data = new Bundle();
                data.putString("topicId", topicId);
                data.putString("liveId", liveId);
                data.putString("liveLogo", liveLogo);
                data.putString("liveRole", liveRole);
                data.putString("topicRole", roleStr);
                Utils.startActivity(PersonDetailActivity.this, PersonCyActivity.class, data);
            }
            break;
            case R.id.text_cancel: {//结束话题
                // Only the topic creator or a live-room manager may end the topic. The
                // confirmation dialog is not cancelable, so it closes only through its two
                // buttons.
                if ((roleStr != null && roleStr.equals("topicCreater")) || (liveRole != null && liveRole.equals("manager"))) {//话题主或管理员结束话题
                    Dialog mDialog = new Dialog(PersonDetailActivity.this, R.style.MyAlertDialog);
                    View view = LayoutInflater.from(PersonDetailActivity.this).inflate(R.layout.dialog_text, null);
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);
                    mDialog.show();
                    final TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    final TextView issue = (TextView) view.findViewById(R.id.issue);
                    TextView live_topic = (TextView) view.findViewById(R.id.live_topic);
                    live_topic.setText("确定结束本次直播？");
                    cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                        }
                    });
                    issue.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                            deleteTopic();
                        }
                    });
                } else {
                    showToast("无权限操作");
                }
            }
            break;
            case R.id.cancelPicker://取消语音时间设置
                pickerWindow.dismiss();
                break;
            case R.id.okPicker://确认语音时间设置
                // The value listener already saved each new maxTime as the wheel moved, so
                // confirming only refreshes the two labels. During a recording the method returns
                // early and the popup stays open.
                if (isSpeaking) {
                    Toast.makeText(PersonDetailActivity.this, "正在录音中，暂不能修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                maxTimeStartText.setText(String.valueOf(maxTime));
                maxTimeEndText.setText(String.valueOf(maxTime));
                pickerWindow.dismiss();
                break;
            case R.id.tv_picture_select://调用相册功能
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showToast("请检查网络是否连接！");
                    break;
                }
                // Opens the photo picker with request code SEND_PICTURE; onActivityResult handles
                // the result.
                CommonUtils.launchActivityForResult(this, 9, PhotoSelectorActivity.class, SEND_PICTURE);
                break;
            case R.id.rl_write: {//头部文字模式按钮
                // Text mode hides the bottom panels, shows the text input and opens the keyboard
                // with focus on the input.
                selectTab(TAB_WENZI);
                layout_more.setVisibility(View.GONE);
                include_select.setVisibility(View.GONE);
                include_write.setVisibility(View.VISIBLE);
                openSolfInputView();
                edit_user_comment.setFocusable(true);
                edit_user_comment.setFocusableInTouchMode(true);
                edit_user_comment.requestFocus();
            }
            break;
            case R.id.ll_more: {//头部＋按钮
                selectTab(TAB_MORE);
                if (layout_more.getVisibility() == View.GONE) {
                    layout_more.setVisibility(View.VISIBLE);
                    layout_add.setVisibility(View.VISIBLE);
                    layout_voice_start.setVisibility(View.GONE);
                    hideSoftInputView(edit_user_comment);
                } else {
                    if (layout_voice_start.getVisibility() == View.VISIBLE) {
                        layout_voice_start.setVisibility(View.GONE);
                        layout_add.setVisibility(View.VISIBLE);
                    } else {
                        layout_more.setVisibility(View.GONE);
                        selectTab(TAB_WENZI);
                    }
                }
            }
            break;
            case R.id.btn_chat_back: {//隐藏输入框
                hideSoftInputView(edit_user_comment);
                include_select.setVisibility(View.VISIBLE);
                include_write.setVisibility(View.GONE);
            }
            break;
            case R.id.btn_chat_send: {//文字消息发送
                // Sends a speaker text message, rejecting it when offline, when it is empty after
                // trimming, or when it is longer than 2000 characters. The chat manager's onStart
                // adds a row with status 0 and the unique id in extra; onSuccess sends the SPEAK
                // frame over the socket; onFailure marks the row failed.
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showToast("请检查网络是否连接！");
                    break;
                }
                final String msg = edit_user_comment.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入发送消息!");
                    break;
                } else if (msg.length() > 2000) {
                    showToast("最多可以输入2000字!");
                    break;
                }
                AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                // Type 1 marks a text row; the time is the current timestamp as a string.
                BmobMsg bmobMsg = new BmobMsg(roleStr, "", msg, accountInfo.getUserName(), accountInfo.getUserId(),
                        accountInfo.getUserName(), accountInfo.getUserHead(), accountInfo.getUserId(), String.valueOf(BmobUtils.getTimeStamp()), 1, 0, 0);
                final String unicodeId = UniqueUtils.getImageViewUnique();
                manager.sendTextMessage(liveId, bmobMsg, new UploadListener() {

                    @Override
                    public void onSuccess() {
                        // Runs after the chat manager accepts the message. The SPEAK frame repeats
                        // the text with the same unique id, so the echo can find the row.
                        SendChatMainModel sendChatMainModel = new SendChatMainModel();
                        sendChatMainModel.setType("SEND_MSG");
                        SendChatMain sendChatMain = new SendChatMain();
                        sendChatMain.setLiveId(liveId);
                        sendChatMain.setTopicId(topicId);
                        sendChatMain.setType("text");
                        sendChatMain.setContent(msg);
                        sendChatMain.setIsQuestion("N");
                        sendChatMain.setIsReplay("N");
                        sendChatMain.setMessageType("SPEAK");
                        sendChatMain.setUniqueId(unicodeId);
                        Gson gson = new Gson();
                        String sendStr = gson.toJson(sendChatMain);
                        sendChatMainModel.setMsg(sendStr);
                        sendMessageText(sendChatMainModel, unicodeId);
                    }

                    @Override
                    public void onStart(BmobMsg msg) {
                        // Status 0 shows the row as sending until the echo or the 10 s check
                        // changes it.
                        msg.setExtra(unicodeId);
                        msg.setStatus(0);
                        refreshMessage(msg);
                        edit_user_comment.setText("");
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        setFailMessge(unicodeId);
                    }

                });
            }
            break;
            case R.id.rl_set_pwd: {//设置口令
                if (status.equals("ended")) {
                    showToast("直播已结束！");
                    break;
                }
                if ("topicCreater".equals(roleStr)) {
                    Bundle data2 = new Bundle();
                    data2.putString("topicId", topicId);
                    // Prefixing with an empty string turns a null pwd into the text "null".
                    data2.putString("pwd", "" + pwd);
                    data2.putString("liveId", liveId);
                    Utils.startActivityForResult(PersonDetailActivity.this, SetPwdLiveAct.class, data2, SET_PWD);
                } else {
                    showToast("无权限操作");
                }
            }
            break;
            case R.id.setMaxTime://弹出一个numberPicker让用户选择语音的录制时间
                final LinearLayout setTime_popup = (LinearLayout) View.inflate(getApplicationContext(), R.layout.dialog_numberpicker, null);
                setTime_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                Button cancelPicker = (Button) setTime_popup.findViewById(R.id.cancelPicker);
                cancelPicker.setOnClickListener(this);
                Button okPicker = (Button) setTime_popup.findViewById(R.id.okPicker);
                okPicker.setOnClickListener(this);

                NumberPicker numberPicker = (NumberPicker) setTime_popup.findViewById(R.id.numberPicker);
                numberPicker.setMaxValue(180);
                numberPicker.setMinValue(10);
                numberPicker.setValue(maxTime);
                setNumberPickerTextColor(numberPicker, Color.BLACK);
                // Blocking descendant focus keeps the inner text field from taking focus, so the
                // value can only be scrolled, not typed.
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止输入
                numberPicker.setFormatter(new NumberPicker.Formatter() {  //设置numberPicker的格式

                    @Override
                    public String format(int value) {
                        String tmpStr = String.valueOf(value);
                        return tmpStr;
                    }
                });
                // Each change is written to maxTime and the preference at once, even if the popup
                // is later closed with cancel.
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        maxTime = newVal;
                        SharedPreferenceUtil.getInstance(PersonDetailActivity.this).setInt(
                                "MaxRecordingTime", maxTime);
                    }
                });
                numberPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {

                    @Override
                    public void onScrollStateChange(NumberPicker view, int scrollState) {
                    }
                });

                // The picker window is created once and reused; only its content is replaced on
                // each open.
                if (pickerWindow == null) {
                    pickerWindow = new PopupWindow(this);
                    pickerWindow.setWidth(LayoutParams.MATCH_PARENT);
                    pickerWindow.setHeight(LayoutParams.WRAP_CONTENT);
                    pickerWindow.setBackgroundDrawable(new BitmapDrawable());
                    pickerWindow.setFocusable(true);
                    pickerWindow.setOutsideTouchable(true);
                }
                //将View添加到pickerWindow中去
                pickerWindow.setContentView(setTime_popup);
                // mpopupWindow is used without a null check. The setMaxTime row gets this listener
                // inside showPopMenu, which has created the window by then.
                mpopupWindow.dismiss();
                pickerWindow.showAtLocation(mListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pickerWindow.update();
                break;
            default:
                break;
        }
    }

    /**
     * 通过反射修改NumberPicker的文字颜色、分割线颜色和分割线高度
     *
     * @param numberPicker
     * @param color
     */
    private void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Recolours the wheel text, the selection divider and the divider height through private
        // NumberPicker fields found by reflection. If a field is missing or inaccessible, the
        // failure is logged and that part keeps its default look.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // The loop stops at the first EditText child once the wheel paint and that
                    // child are both recoloured.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    break;
                } catch (Exception e) {
                    Log.w("setNumberPickerStyle", e);
                }
            }
        }

        NumberPicker np = numberPicker;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if ("mSelectionDivider".equals(pf.getName())) {
                pf.setAccessible(true);
                try {
                    pf.set(np,
                            new ColorDrawable(getResources().getColor(
                                    R.color.light_gray)));// 分割线颜色
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }

        }
        for (Field pf : pickerFields) {
            if ("mSelectionDividerHeight".equals(pf.getName())) {
                pf.setAccessible(true);
                try {
                    // The divider height field takes a raw int, here 3 pixels.
                    pf.set(np, 3);// 设置分割线的高度

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Sends a serialised text frame if the socket is connected and clears the input. After 10 s it
     * finds the row with this unique id, scanning from the end down to index 1, and marks it
     * failed (status 2) unless an echo has already set it to 1. When the socket is disconnected,
     * the row is marked failed at once.
     */
    private void sendMessageText(final SendChatMainModel sendChatMainModel, final String unicodeId) {
        if (MainActivity.client.isConnected()) {
            Gson gson = new Gson();
            String sendStr = gson.toJson(sendChatMainModel);
            System.out.println("聊天发送消息：" + sendStr);
            MainActivity.client.sendTextMessage(sendStr);
            edit_user_comment.setText("");
            myHandle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    for (int i = mAdapter.getList().size() - 1; i > 0; i--) {
                        if (!TextUtils.isEmpty(mAdapter.getList().get(i).getExtra())) {
                            if (mAdapter.getList().get(i).getExtra().equals(unicodeId)) {
                                if (mAdapter.getList().get(i).getStatus() != 1) {
                                    mAdapter.getList().get(i).setStatus(2);
                                    mAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }, 10000);
        } else {
            setFailMessge(unicodeId);
        }
    }

    // 设置失败消息
    private void setFailMessge(String unicodeId) {
        // Scans from the newest row backwards and marks only the first row whose extra equals
        // unicodeId. unicodeId must be non-null, since equals is called on it.
        for (int i = bmobMsgList.size() - 1; i >= 0; i--) {
            LogUtil.i(bmobMsgList.get(i).getExtra());
            if (unicodeId.equals(bmobMsgList.get(i).getExtra())) {
                bmobMsgList.get(i).setStatus(2);
                mAdapter.notifyDataSetChanged();
                LogUtil.e("STATUS_SEND_FAIL");
                break;
            }
        }
    }

    //结束话题
    private void deleteTopic() {
        // Ends the topic on the server. The live id is read from the "liveId" preference, not from
        // the liveId field. On status "200" the result is set to RESULT_OK with topicId and
        // TopicListNeedRefresh is posted, but the activity stays open.
        loading("请稍等...");
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", SharedPreferenceUtil.getInstance(this).getString("liveId", ""));
        params.put("topicId", topicId);
        params.put("type", "endTopic");

        kjh.post(UriConfig.topicMg, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "结束话题：" + t);
                BaseModel topicListModel = GsonUtil.getInstance().fromJson(t, BaseModel.class);
                if (topicListModel != null) {
                    if (topicListModel.getStatusCode().equals("200")) {
                        Toast.makeText(PersonDetailActivity.this, "已经结束", Toast.LENGTH_SHORT).show();
                        Intent intent = getIntent();
                        intent.putExtra("topicId", topicId);
                        PersonDetailActivity.this.setResult(RESULT_OK, intent);
                        if (mpopupWindow != null) {
                            mpopupWindow.dismiss();
                        }
                        EventBus.getDefault().post("", "TopicListNeedRefresh");
                    } else {
                        Toast.makeText(PersonDetailActivity.this, "结束失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    // 刷新单个消息数据
    private void refreshMessage(BmobMsg msg) {
        // Appends the row at the end and scrolls to it. Used for new outgoing rows and local
        // notices.
        bmobMsgList.add(msg);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    //处理意图
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK receives every result first so that its callbacks fire. Code 6 hides the
        // new-comment dot whatever the result code is.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6) {
            image_dot.setVisibility(View.GONE);
        }
        if (resultCode == RESULT_OK) {
            // Each picked photo gets its own row and its own upload. The shared path field is set
            // just before upImageFile, which reads it while building its request, before
            // returning. Each upload therefore takes the path from its own iteration.
            if (requestCode == SEND_PICTURE) {//目前是发送图片
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && !photos.isEmpty()) {
                        ArrayList<String> imageList = new ArrayList<String>();
                        for (PhotoModel photo : photos) {
                            imageList.add(photo.getOriginalPath().toString().trim());
                        }
                        AccountInfo accountInfo = AccountManager
                                .getInstance().getAccountInfo();
                        if (imageList.size() != 0) {
                            Log.e("XX", "图片个数：" + imageList.size());
                            for (int i = 0; i < imageList.size(); i++) {
                                path = imageList.get(i);
                                Log.e("XX", "图片地址：" + path);
                                final String unicodeId = UniqueUtils.getImageViewUnique();
                                BmobMsg bmobMsg = new BmobMsg("topicCreater", liveId, "file:///" + path, liveId,
                                        accountInfo.getUserId(), accountInfo.getUserName(), accountInfo.getUserHead(),
                                        accountInfo.getUserId(), String.valueOf(BmobUtils.getTimeStamp()), 2, 0, 0);
                                bmobMsg.setTag(roleStr);
                                bmobMsg.setExtra(unicodeId);
                                bmobMsg.setStatus(0);
                                refreshMessage(bmobMsg);
                                upImageFile(unicodeId);
                            }
                        }
                        // Reuses the ll_more click handling to toggle the bottom panel after
                        // sending.
                        onClick(findViewById(R.id.ll_more));
                    }
                }
            } else if (requestCode == SET_PWD) {
                // data is read without a null check, so SetPwdLiveAct must return a data intent
                // along with RESULT_OK.
                pwd = data.getStringExtra("pwd");
            } else if (requestCode == 6) {
                image_dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the first comments for the side panel. When page is 1 the time cursor is empty;
     * otherwise it is one less than the last comment's createTime, so 5000 gives "4999". onFinish
     * moves on to getOSSID, and a failed request closes the activity.
     */
    private void getComment() {
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);
        params.put("topicId", topicId);
        params.put("page", commentPage);
        params.put("pageSize", 10);
        if (page == 1) {
            params.put("time", "");
        } else {
            params.put("time", "" + (Long.valueOf(commentList.get(commentList.size() - 1).getCreateTime()) - 1));
        }
        kjh.post(UriConfig.commentList, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getOSSID();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "获取评论列表信息：" + t);
                CommentListModel commentListModel = GsonUtil.getInstance().fromJson(t, CommentListModel.class);
                if (commentListModel != null) {
                    if (commentListModel.getStatusCode().equals("200")) {
                        List<CommentModel> models = commentListModel.getLiveCommentViews();
                        if (models != null && models.size() != 0) {
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                commentList.clear();
                            }
                            commentList.addAll(models);
                            commentAdapter2.notifyDataSetChanged();
                        }
                    }
                }
                // Opens the comment panel after the request succeeds, whatever the response
                // contained.
                text_tan.performClick();
            }
        });
    }

    /**
     * Requests up to pageCount speaker messages created before currentTimeMillis and inserts them
     * below the header rows. Records are mapped by type: text to 1, image to 2, redpacket to 3,
     * audio to 4. Any other type maps to 0 and is skipped.
     */
    private void getHistory() {
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);
        params.put("topicId", topicId);
        params.put("liveId", liveId);
        params.put("beforeOrAfter", "before");
        params.put("time", "" + currentTimeMillis);
        params.put("pageSize", pageCount);
        kjh.post(UriConfig.speakList, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
                // Runs once. On the first completion, an ended topic gets its end-marker row
                // appended, and getComment starts the comment and upload-credential requests.
                if (isFirstHistory) {
                    isFirstHistory = false;
                    if (status.equals("ended")) {
                        BmobMsg msg2 = new BmobMsg("ended", "", "3", "", "", "小明",
                                "", "小明", topicStartTime, 7, 0, 1);
                        bmobMsgList.add(msg2);
                        mAdapter.setList(bmobMsgList);
                        int currents = mAdapter.getCount();
                        mListView.setSelection(mAdapter.getCount() - currents - 1);
                    }
                    getComment();
                }
                mListView.stopRefresh();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "直播历史记录：" + t);
                HistoryListBean historyListModel = GsonUtil.getInstance().fromJson(t, HistoryListBean.class);
                if (historyListModel != null) {
                    if (historyListModel.getStatusCode().equals("200")) {
                        List<HistoryModel> historyModels = historyListModel.getLiveSpeakViews();
                        if (historyModels != null && historyModels.size() != 0) {
                            for (int i = 0; i < historyModels.size(); i++) {
                                int type = 0;
                                if (historyModels.get(i).getType().equals("text")) {
                                    type = 1;
                                } else if (historyModels.get(i).getType().equals("image")) {
                                    type = 2;
                                } else if (historyModels.get(i).getType().equals("audio")) {
                                    type = 4;
                                } else if (historyModels.get(i).getType().equals("redpacket")) {
                                    type = 3;
                                }
                                // index is recomputed for every record but has the same value each
                                // time, so every record is inserted at the same spot and pushes
                                // the earlier ones down. Records A, B and C with index 2 give
                                // header, header, C, B, A: the server order is reversed on screen.
                                index = 4 - hasVisible;
                                if (type == 1) {//文字
                                    BmobMsg bmobMsg = new BmobMsg(historyModels.get(i).getCreatorRole(),
                                            historyModels.get(i).getCommentContent(), historyModels.get(i).getContent().toString().trim(),
                                            historyModels.get(i).getSpeakCreateByName(), historyModels.get(i).getIsReplyQuestion(),
                                            historyModels.get(i).getId(), historyModels.get(i).getSpeakCreateByHeadImgUrl(),
                                            historyModels.get(i).getCreateBy(), historyModels.get(i).getCreateTime(), 1, 18, 1);
                                    bmobMsg.setExtra(historyModels.get(i).getUniqueId());
                                    if (!TextUtils.isEmpty(historyModels.get(i).getCommentCreateByName())) {
                                        bmobMsg.setCommentName(historyModels.get(i).getCommentCreateByName());
                                    }
                                    // When index equals the size, add(index, x) and add(x) do the
                                    // same thing; both branches append.
                                    if (index == bmobMsgList.size()) {
                                        bmobMsgList.add(bmobMsg);
                                    } else {
                                        bmobMsgList.add(index, bmobMsg);
                                    }
                                } else if (type == 2) {//图片
                                    BmobMsg bmobMsg = new BmobMsg(historyModels.get(i).getCreatorRole(),
                                            historyModels.get(i).getId(), historyModels.get(i).getContent(),
                                            liveId, liveId, historyModels.get(i).getSpeakCreateByName(),
                                            historyModels.get(i).getSpeakCreateByHeadImgUrl(),
                                            historyModels.get(i).getCreateBy(), historyModels.get(i).getCreateTime(), 2, 18, 1);
                                    bmobMsg.setExtra(historyModels.get(i).getUniqueId());
                                    if (index == bmobMsgList.size()) {
                                        bmobMsgList.add(bmobMsg);
                                    } else {
                                        bmobMsgList.add(index, bmobMsg);
                                    }
                                } else if (type == 4) {//语音
                                    // Audio records with empty content are skipped.
                                    if (!TextUtils.isEmpty(historyModels.get(i).getContent())) {
                                        BmobMsg bmobMsg = new BmobMsg(historyModels.get(i).getCreatorRole(),
                                                historyModels.get(i).getId(), historyModels.get(i).getContent().toString().trim(),
                                                historyModels.get(i).getSecond().toString().trim(),
                                                historyModels.get(i).getCreateBy().toString().trim(),
                                                historyModels.get(i).getSpeakCreateByName(), historyModels.get(i).getSpeakCreateByHeadImgUrl(),
                                                historyModels.get(i).getCreateBy(), historyModels.get(i).getCreateTime(), 4, 18, 1);
                                        bmobMsg.setExtra(historyModels.get(i).getUniqueId());
                                        if (index == bmobMsgList.size()) {
                                            bmobMsgList.add(bmobMsg);
                                        } else {
                                            bmobMsgList.add(index, bmobMsg);
                                        }
                                    }
                                } else if (type == 3) {//红包
                                    // Red-packet times are parsed as a long and printed again, so
                                    // "0042" becomes "42"; a non-numeric time throws
                                    // NumberFormatException.
                                    BmobMsg bmobMsg = new BmobMsg(historyModels.get(i).getCreatorRole(),
                                            historyModels.get(i).getId(), historyModels.get(i).getContent().toString().trim(),
                                            historyModels.get(i).getRewardMoney() + "",
                                            historyModels.get(i).getCreateBy().toString().trim(),
                                            historyModels.get(i).getSpeakCreateByName(), historyModels.get(i).getSpeakCreateByHeadImgUrl(),
                                            historyModels.get(i).getCreateBy(), Long.parseLong(historyModels.get(i).getCreateTime()) + "", 3, 0, 1);
                                    bmobMsg.setExtra(historyModels.get(i).getUniqueId());
                                    if (index == bmobMsgList.size()) {
                                        bmobMsgList.add(bmobMsg);
                                    } else {
                                        bmobMsgList.add(index, bmobMsg);
                                    }
                                }
                            }
                            // setList is given the adapter's own list back to refresh the display.
                            // The selection uses the number of records received, so a full page of
                            // 8 selects row 8.
                            mAdapter.setVisitile(index);//处理顶部“点击查看历史接口”
                            List<BmobMsg> msgList = mAdapter.getList();
                            mAdapter.setList(msgList);
                            mListView.stopRefresh();
                            mListView.setSelection(historyModels.size());
                        }
                    }
                }
            }

        });
    }

    /**
     * Fetches temporary upload credentials and stores the fetch time in the "oss_token_time"
     * preference as yyyy-MM-dd HH:mm:ss, for checkToken to compare. Any failure closes the
     * activity.
     */
    private void getOSSID() {
        HttpParams params = new HttpParams();
        // The request carries a fixed name parameter and no token.
        params.put("name", "123");
        kjh.post(UriConfig.imgUpload, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("初始化失败");
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "获得阿里云token:" + t);
                ImageModel imageModel = GsonUtil.getInstance().fromJson(t, ImageModel.class);
                if (imageModel != null) {
                    if (imageModel.getStatusCode().equals("200")) {
                        ossAccessId = imageModel.getOssAccessId();
                        ossAccessKey = imageModel.getOssAccessKey();
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        String timeStr = df.format(date);
                        SharedPreferenceUtil.getInstance(getApplicationContext()).setString("oss_token_time", timeStr);
                        securityToken = imageModel.getSecurityToken();
                    } else {
                        showToast("初始化失败");
                        finish();
                    }
                } else {
                    showToast("初始化失败");
                    finish();
                }
            }

        });
    }

    /**
     * Local file path of the image being uploaded; onActivityResult sets it just before each
     * upImageFile call.
     */
    private String path;

    /**
     * Uploads the image at path to the "ql-res" bucket under a fresh key. On success it sends an
     * image SPEAK frame carrying the public URL and the row's unique id; on failure the row is
     * marked failed through myHandle.
     */
    private void upImageFile(final String unicodeId) {
        // checkToken may start a credential refresh, but that request runs asynchronously; this
        // upload uses the credentials held at this moment.
        checkToken();
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);
        oss = new OSSClient(getApplicationContext(), ParamsConfig.endpoint, credentialProvider);
        final String objectKey = LIVE_IMAGE_URL + UniqueUtils.getImageViewUnique();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e("图片上传成功");
                // MyHandler also reads headImgUrl for UP_IMAGE.
                headImgUrl = "http://img.host.example/" + objectKey;
                SendChatMainModel sendChatMainModel = new SendChatMainModel();
                sendChatMainModel.setType("SEND_MSG");
                SendChatMain sendChatMain = new SendChatMain();
                sendChatMain.setLiveId(liveId);
                sendChatMain.setTopicId(topicId);
                sendChatMain.setType("image");
                sendChatMain.setContent(headImgUrl);
                sendChatMain.setIsQuestion("N");
                sendChatMain.setIsReplay("N");
                sendChatMain.setMessageType("SPEAK");
                sendChatMain.setUniqueId(unicodeId);
                Gson gson = new Gson();
                String sendStr = gson.toJson(sendChatMain);
                sendChatMainModel.setMsg(sendStr);
                sendMessageImage(sendChatMainModel, unicodeId);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                LogUtil.e("图片上传失败");
                // setFailMessge changes the adapter's data, so it is posted to myHandle. That
                // handler was built with the no-argument constructor when the activity was
                // created, and runs the task on that thread's looper.
                myHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        setFailMessge(unicodeId);
                    }
                });
            }
        });
    }

    /**
     * Refreshes the credentials when a token exists and the stored fetch time is more than 30
     * minutes from now. A time stored as 10:00:00 checked at 10:31:00 gives 31 and triggers a
     * refresh. A missing stored time fails to parse, getDistanceTime returns 0, and no refresh
     * happens.
     */
    private void checkToken() {
        if (!TextUtils.isEmpty(securityToken)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String timeStr1 = df.format(date);
            String timeStr2 = SharedPreferenceUtil.getInstance(getApplicationContext()).getString("oss_token_time", "");
            if (getDistanceTime(timeStr1, timeStr2) > 30) {
                getOSSID();
            }
        }
    }

    /**
     * Returns the absolute difference of two yyyy-MM-dd HH:mm:ss strings in whole minutes, rounded
     * down: 30 min 59 s is 1859000 ms / 60000 = 30. Either string failing to parse gives 0.
     */
    public long getDistanceTime(String str1, String str2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one;
        Date two;
        long min = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            min = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return min;
    }

    // 停止录音并恢复界面
    private void pauseRecording(View v) {
        // Stops the recorder and restores the idle layout without sending; used when the touch is
        // cancelled.
        v.setPressed(false);
        recordManager.stopRecording();
        include_voice.setVisibility(View.GONE);
        ll_view.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the voice row through the chat manager, then uploads the file. onStart tags the row
     * with roleStr, stores the unique id and sets status 0. onSuccess starts the OSS upload.
     * onFailure only refreshes the list, leaving the row at status 0.
     */
    private void sendVoiceMessage(String local, int length) {
        final String unicodeId = UniqueUtils.getImageViewUnique();
        manager.sendVoiceMessage(liveId, local, length, new UploadListener() {

            @Override
            public void onStart(BmobMsg msg) {
                msg.setTag(roleStr);
                msg.setExtra(unicodeId);
                msg.setStatus(0);
                refreshMessage(msg);
            }

            @Override
            public void onSuccess() {
                // 上传语音文件到阿里云OSS
                upVoiceFile(local, unicodeId, length + "");
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uploads a clip to the "ql-res" bucket and hands the resulting URL, the clip length and the
     * unique id to a MyHandler as UP_VOICE. The object is stored under the key ending in .amr,
     * while the URL passed on uses the same key without the extension.
     */
    private void upVoiceFile(String local, final String unicodeId, final String second) {
        checkToken();
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);
        oss = new OSSClient(getApplicationContext(), ParamsConfig.endpoint, credentialProvider);
        String unicode = UniqueUtils.getImageViewUnique();
        // A single unique value builds both the stored key and the URL, so the two stay paired.
        final String objectKey = LIVE_AUDIO_URL + unicode + ".amr";
        final String objectKey2 = LIVE_AUDIO_URL + unicode;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, local);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        Log.e("XX", "语音路径：" + local);
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.e("XX", "http://media.host.example/" + objectKey2);
                // The URL for this clip is passed to MyHandler in the Bundle.
                headUrl = "http://media.host.example/" + objectKey2;
                // MyHandler runs on the main looper, so the socket send and the queue work in
                // sendMessageVoice share one thread with the echo handling.
                MyHandler handler = new MyHandler(Looper.getMainLooper());
                // handleMessage reads these three keys; second holds the clip length in seconds as
                // text.
                Message msg = handler.obtainMessage();
                msg.what = UP_VOICE;
                Bundle b = new Bundle();
                b.putString("unicodeId", unicodeId);
                b.putString("second", second);
                b.putString("headUrl", "http://media.host.example/" + objectKey2);
                msg.setData(b);
                msg.sendToTarget();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // As with images, the failure mark is posted to myHandle.
                myHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        setFailMessge(unicodeId);
                    }
                });
            }
        });
    }

    // 关闭计时器
    public void cancelTimer() {
        timer.cancel();
        timer.purge();
    }

    /**
     * Stop flag for the calTime loop. The end, cancel and release paths set it, as do message 20
     * and reaching maxTime. It must be cleared before calTime starts a new loop.
     */
    boolean isStop = false;

    // 录音计时，每整秒通知一次，录满最大时长时发送18
    protected void calTime() {
        // Times a recording on a new thread by checking the clock in a tight loop. Elapsed
        // milliseconds are posted to myHandle as the message code only on passes where they are an
        // exact multiple of 1000 (0, 1000, 2000 and so on); several passes within the same
        // millisecond repeat the same post. Once maxTime * 1000 ms have passed, code 18 is posted
        // and the loop ends.
        new Thread(new Runnable() {

            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                long startTime = currentTime;
                while (true) {
                    if (isStop) {
                        break;
                    } else {
                        int period = (int) (System.currentTimeMillis() - startTime);
                        // maxTime is read on every pass, e.g. 60 gives 60000 ms. Once that many
                        // milliseconds have passed, message 18 is posted instead of the elapsed
                        // value.
                        if (period >= maxTime * 1000) {
                            myHandle.sendEmptyMessage(18);
                            break;
                        }
                        if (period % 1000 == 0) {
                            myHandle.sendEmptyMessage(period);
                        }
                        if (period > maxTime * 1000){
                            break;
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Receives timing codes: 18 means maxTime was reached, 20 means the recording stopped, 24 is
     * ignored, and any other code is elapsed milliseconds. Elapsed codes are multiples of 1000, so
     * they never collide with 18, 20 or 24.
     */
    Handler myHandle = new Handler() {
        public void handleMessage(Message msgs) {
            if (msgs.what == 18) {
                // Click mode sends the full-length clip and immediately starts the next recording
                // with a fresh timing thread, so speech continues in maxTime-long pieces.
                voiceTime = maxTime;
                time = maxTime;
                isStop=true;
                if (!isModel) {
                    recordManager.stopRecording();
                    sendVoiceMessage(recordManager.getRecordFilePath(liveId), voiceTime);
                    include_voice.setVisibility(View.VISIBLE);
                    ll_view.setVisibility(View.GONE);
                    voice_text_cancel.setText("录满" + maxTime + "秒将自动发送，并启动下一条录音");
                    isSpeaking = true;
                    ll_voice_calcel.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                    isStop = false;     //重新更新停止标志位
                    tv_time.setText("0");//初始化计时器
                    tv_time2.setText("0");
                    recordManager.startRecording(liveId);//开启录音动作
                    calTime();
                } else {//长按模式
                    // Press-and-hold mode sends the clip without restarting. A notice asks the
                    // user to lift the finger and is hidden again after 3 s.
                    tv_time.setText("0");
                    text_toast.setVisibility(View.VISIBLE);
                    text_toast.setText("每发送一次语音后需松开手指");
                    myHandle.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            text_toast.setVisibility(View.GONE);
                        }
                    }, 3000);
                    voice3.setImageResource(R.drawable.voice_1);
                    voice.setVisibility(View.GONE);
                    recordManager.stopRecording();
                    sendVoiceMessage(recordManager.getRecordFilePath(liveId), voiceTime);
                }
            } else if (msgs.what == 20) {
                // Stops the timing loop, hides the volume indicator and zeroes the main timer
                // label.
                isStop = true;
                voice.setVisibility(View.GONE);
                tv_time.setText("0");
            } else if (msgs.what != 24) {
                // Reached only when the code equals maxTime * 1000. calTime posts 18 instead of
                // that value, so this comes from the 60000 posted on a cancelled touch when
                // maxTime is 60.
                if (maxTime * 1000 - msgs.what == 0) {
                    time = maxTime;
                    voiceTime = time;
                    tv_time.setText("0");
                    tv_time2.setText("0");
                    isStop = true;
                } else {
                    // Converts milliseconds to whole seconds for both labels and the clip length.
                    // In click mode the last ten seconds show a countdown on a red background:
                    // with maxTime 60, code 52000 gives s = 52, which is within 50 to 59, so 8
                    // seconds are shown.
                    int s = msgs.what / 1000;
                    tv_time.setText(s + "");
                    tv_time2.setText(s + "");
                    time = s;
                    voiceTime = time;
                    if (!isModel) {//响应录音
                        if (s >= maxTime - 10 && s < maxTime) {
                            int s1 = (maxTime - (msgs.what / 1000));
                            voice_text_cancel.setText(s1 + "秒后将自动发出");
                            ll_voice_calcel.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                    }
                }
            }
        }

    };
    /**
     * Parallel queues of voice frames and their unique ids, held back while an earlier voice frame
     * waits for its echo. The same position in both lists describes one clip.
     */
    private ArrayList<SendChatMainModel> voiceList = new ArrayList<>();
    private ArrayList<String> unicodeList = new ArrayList<>();

    /**
     * Colours the three bottom tabs. TAB_WENZI leaves all three grey, which serves as the neutral
     * state when a panel closes.
     */
    private void selectTab(int i) {
        switch (i) {
            case TAB_YUYIN:
                text_voice.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                image_voice.setImageResource(R.drawable.tab_yuyin_click);
                text_write.setTextColor(getResources().getColor(R.color.text_gray));
                image_write.setImageResource(R.drawable.tab_wenzi);
                text_more.setTextColor(getResources().getColor(R.color.text_gray));
                image_more.setImageResource(R.drawable.tab_more);
                break;
            case TAB_WENZI:
                text_voice.setTextColor(getResources().getColor(R.color.text_gray));
                image_voice.setImageResource(R.drawable.tab_yuyin);
                text_write.setTextColor(getResources().getColor(R.color.text_gray));
                image_write.setImageResource(R.drawable.tab_wenzi);
                text_more.setTextColor(getResources().getColor(R.color.text_gray));
                image_more.setImageResource(R.drawable.tab_more);
                break;
            case TAB_MORE:
                text_voice.setTextColor(getResources().getColor(R.color.text_gray));
                image_voice.setImageResource(R.drawable.tab_yuyin);
                text_write.setTextColor(getResources().getColor(R.color.text_gray));
                image_write.setImageResource(R.drawable.tab_wenzi);
                text_more.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                image_more.setImageResource(R.drawable.tab_more_click);
                break;
            default:
                break;
        }
    }

    /**
     * Same send-and-timeout scheme as sendMessageText, without touching the text input.
     */
    protected void sendMessageImage(final SendChatMainModel sendChatMainModel, final String unicodeId) {
        if (MainActivity.client.isConnected()) {
            Gson gson = new Gson();
            String sendStr = gson.toJson(sendChatMainModel);
            System.out.println("聊天发送消息：" + sendStr);
            MainActivity.client.sendTextMessage(sendStr);
            // Image rows are checked after 10 s like text rows, and the scan also stops at index
            // 1.
            myHandle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    for (int i = mAdapter.getList().size() - 1; i > 0; i--) {
                        if (!TextUtils.isEmpty(mAdapter.getList().get(i).getExtra())) {
                            if (mAdapter.getList().get(i).getExtra().equals(unicodeId)) {
                                if (mAdapter.getList().get(i).getStatus() != 1) {
                                    mAdapter.getList().get(i).setStatus(2);
                                    mAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }, 10000);
        } else {
            setFailMessge(unicodeId);
        }
    }

    /**
     * Sends voice frames one at a time. When hasVoiceSuccess is true the frame goes out and the
     * gate closes; otherwise the frame is queued. The gate reopens when updateUserWithTag sees the
     * echo or when the 10 s check marks the row failed, and the head of the queue is then sent.
     * Example: A is sent, B arrives and is queued; A's echo opens the gate and sends B, which
     * stays at the head of the queue until its own echo or timeout removes it.
     */
    protected void sendMessageVoice(final SendChatMainModel sendChatMainModel, final String unicodeId) {
        if (MainActivity.client.isConnected()) {
            Gson gson = new Gson();
            String sendStr = gson.toJson(sendChatMainModel);
            System.out.println("聊天发送消息：" + sendStr);
            if (hasVoiceSuccess) {//没阻塞
                hasVoiceSuccess = false;
                MainActivity.client.sendTextMessage(sendStr);
                // If the echo has not arrived after 10 s (status still not 1), the row is marked
                // failed, its queue entry, if any, is dropped and the next queued one is sent.
                myHandle.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (int i = mAdapter.getList().size() - 1; i > 0; i--) {
                            if (!TextUtils.isEmpty(mAdapter.getList().get(i).getExtra())) {
                                if (mAdapter.getList().get(i).getExtra().equals(unicodeId)) {
                                    if (mAdapter.getList().get(i).getStatus() != 1) {
                                        mAdapter.getList().get(i).setStatus(2);
                                        mAdapter.notifyDataSetChanged();
                                        hasVoiceSuccess = true;
                                        // Removes the timed-out clip from the queue if it was sent
                                        // from there.
                                        for (int j = 0; j < unicodeList.size(); j++) {
                                            if (unicodeId.equals(unicodeList.get(j))) {
                                                unicodeList.remove(j);
                                                voiceList.remove(j);
                                                break;
                                            }
                                        }
                                        // The next queued clip goes out right after a timeout, so
                                        // a lost echo holds the queue for about 10 s.
                                        if (voiceList.size() != 0) {
                                            sendMessageVoice(voiceList.get(0), unicodeList.get(0));
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }, 10000);
            } else {//阻塞
                voiceList.add(sendChatMainModel);
                unicodeList.add(unicodeId);
            }
        } else {
            setFailMessge(unicodeId);
        }
    }

    // 显示弹出框
    private void showPopMenu() {
        // Builds the options popup content fresh on each open: sharing to WeChat chat or moments,
        // invite, set password, end the topic, the recording limit and the continue switch. Rows
        // are shown or hidden by topic type, live-room permission and status. The window itself is
        // created once and reused.
        View view = View.inflate(getApplicationContext(), R.layout.share_popup_menu, null);
        ImageView bt_cancle = (ImageView) view.findViewById(R.id.image_cancel);
        ImageView btPersonCancle = (ImageView) view.findViewById(R.id.person_cancel);
        RelativeLayout rl_yq = (RelativeLayout) view.findViewById(R.id.rl_yq);
        RelativeLayout rl_set_pwd = (RelativeLayout) view.findViewById(R.id.rl_set_pwd);
        RelativeLayout wholeTitleLayout = (RelativeLayout) view.findViewById(R.id.whole_title_layout);
        LinearLayout wholeLayout = (LinearLayout) view.findViewById(R.id.whole_layout);
        TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        TextView text_finish = (TextView) view.findViewById(R.id.text_finish);
        LinearLayout ll_share_weixin = (LinearLayout) view.findViewById(R.id.ll_share_weixin);
        LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
        LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);

        // The password row is hidden for any known topic type other than "encrypt"; when the type
        // is null it stays visible.
        if (mType != null && !mType.equals("encrypt")) {
            rl_set_pwd.setVisibility(View.GONE);
        }

        // Live-room roles that RoleUtils.canGlobalSet accepts see the whole-room section and use
        // its close button; others see only the personal close button.
        if (RoleUtils.canGlobalSet(liveRole)) {
            wholeTitleLayout.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.VISIBLE);
            btPersonCancle.setVisibility(View.GONE);
        } else {
            wholeTitleLayout.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.GONE);
            btPersonCancle.setVisibility(View.VISIBLE);
        }
        // After the topic has ended, the end button is greyed and disabled, so its click does not
        // reach onClick.
        if (status.equals("ended")) {
            text_cancel.setBackgroundResource(R.drawable.btn_gray_shape);
            text_cancel.setText("直播已结束");
            text_cancel.setEnabled(false);
            text_finish.setText("本次直播已经结束了~");
        } else {
            text_cancel.setBackgroundResource(R.drawable.btn_red_selector);
            text_cancel.setText("结束本次直播");
            text_cancel.setEnabled(true);
            text_finish.setText("结束后可以从头开始回放本次直播");
        }


        ll_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        RelativeLayout setMaxTimeLayout = (RelativeLayout) view.findViewById(R.id.setMaxTime);
        setMaxTimeLayout.setOnClickListener(this);
        //语音继续的开关
        final SwitchView view_switch = (SwitchView) view.findViewById(R.id.view_switch);
        // The switch shows on only for the stored value 1; both the 0 written at start-up and the
        // 2 written when it is switched off show it as off.
        int isCheck = SharedPreferenceUtil.getInstance(PersonDetailActivity.this).getInt("voice_continue", 0);
        if (isCheck == 1) {
            view_switch.setOpened(true);
        } else {
            view_switch.setOpened(false);
        }

        ll_share_weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //share微信
                if (TextUtils.isEmpty(liveLogo.toString().trim())) {
                    // An empty liveLogo uses the bundled default logo as the share image;
                    // otherwise the logo URL is used. The share title is built from the topic
                    // name, the text is the live name and the link is shareUrl.
                    image = new UMImage(PersonDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_logo));
                } else {
                    image = new UMImage(PersonDetailActivity.this, liveLogo.toString().trim());
                }
                Config.dialog = dialog.dialog;
                new ShareAction(PersonDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle("【本次话题】" + topicName)
                        .withText(liveName)
                        .withTargetUrl(shareUrl)
                        .withMedia(image)
                        .share();
            }
        });
        ll_share_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //share微信朋友圈
                if (TextUtils.isEmpty(liveLogo.toString().trim())) {
                    image = new UMImage(PersonDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_logo));
                } else {
                    image = new UMImage(PersonDetailActivity.this, liveLogo.toString().trim());
                }

                Config.dialog = dialog.dialog;
                new ShareAction(PersonDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle("【本次话题】" + topicName)
                        .withText(liveName)
                        .withTargetUrl(shareUrl)
                        .withMedia(image)
                        .share();
            }
        });
        //设置监听
        view_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                view_switch.toggleSwitch(true);
                SharedPreferenceUtil.getInstance(PersonDetailActivity.this).setInt("voice_continue", 1);
            }

            @Override
            public void toggleToOff(View view) {
                view_switch.toggleSwitch(false);
                SharedPreferenceUtil.getInstance(PersonDetailActivity.this).setInt("voice_continue", 2);
            }
        });
        // These three rows are handled by the shared onClick through their ids.
        text_cancel.setOnClickListener(this);
        rl_set_pwd.setOnClickListener(this);
        rl_yq.setOnClickListener(this);
        bt_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        btPersonCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

        // Created once with a background and outside touches enabled, so touching outside
        // dismisses it.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(view);
        // head1 only supplies the window token; the popup is placed at the bottom of the screen.
        mpopupWindow.showAtLocation(head1, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    /**
     * Shows the comment input in place of the bottom bars and rebinds the activity's text_cancel
     * to close it again. The bottom bar comes back only for users with a topic role.
     */
    private void showComment() {
        if (person_comment.getVisibility() != View.VISIBLE) {
            include_select.setVisibility(View.GONE);
            include_write.setVisibility(View.GONE);
            person_comment.setVisibility(View.VISIBLE);
            person_comment.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        }
        text_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(roleStr)) {
                    include_select.setVisibility(View.VISIBLE);
                }
                include_write.setVisibility(View.GONE);
                person_comment.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void btnRightLis() {
        showPopMenu();
    }

    /**
     * Pull-to-refresh. After one second, if the list holds no row beyond the header rows, the
     * spinner stops. Otherwise the cursor becomes one millisecond before the time of the row at
     * index ("5000" gives 4999) and the next history page is requested. A non-numeric time stops
     * the refresh.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (bmobMsgList.size() <= index) {
                        mListView.stopRefresh();
                    } else {
                        page++;
                        // The row at index is the first history row on screen, and its time sets
                        // the cursor for the next page.
                        currentTimeMillis = Long.parseLong(bmobMsgList.get(index).getMsgTime()) - 1;
                        getHistory();
                    }
                } catch (NumberFormatException e) {
                    mListView.stopRefresh();
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is = false;
        // Back is consumed here and routed to back(), so the default key handling does not finish
        // the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            is = true;
        } else {
            is = super.onKeyDown(keyCode, event);
        }
        return is;
    }

    /**
     * Back first closes an open bottom panel; with no panel open, or while a click-mode recording
     * runs, it finishes the activity.
     */
    private void back() {
        if (isSpeaking == false) {
            if (layout_more.getVisibility() == View.VISIBLE || layout_add.getVisibility() == View.VISIBLE) {
                layout_more.setVisibility(View.GONE);
                layout_add.setVisibility(View.GONE);
                layout_voice_start.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private boolean isFinish = false;

    /**
     * Tears down in order. isStop ends the timing thread. Every pending myHandle message and
     * delayed task is removed, including send checks, the INIT resend and notices. The recorder is
     * stopped if a click-mode recording or a held press was active. isFinish keeps a late
     * set_finish event from finishing the activity again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyDialog();
        boolean recording = isSpeaking || voice3.isPressed();
        isStop = true;
        myHandle.removeCallbacksAndMessages(null);
        if (recording) {
            recordManager.stopRecording();
        }
        isFinish = true;
        EventBus.getDefault().unregister(this);
        if (VoicePlayClickListener.isPlaying) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice2();
        }
    }

    /**
     * Handles the server echo of a message sent from here. The string is the JSON, the separator,
     * then the online count; with fewer than two parts it throws. The row whose unique id matches,
     * searched from the end down to index 1, gets status 1 and the server time. The server id is
     * stored where deleteSpeak looks for it: belongUsername for text, conversationId for images
     * and audio.
     */
    @Subscriber(tag = "set_refresh_again")
    private void updateUserWithTag(String jsonStr) {
        Log.d("XX", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX:" + jsonStr);
        String[] str = jsonStr.split("lxplkf");
        text_online_num.setText(str[1]);
        Log.d("XX", "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy:" + str[0]);
        ReceiveSpearModel receiveSpearModel = GsonUtil.getInstance().fromJson(str[0], ReceiveSpearModel.class);
        // Success is set to true just above, so the failure branch below is not taken for this
        // event.
        receiveSpearModel.setSuccess(true);
        for (int i = bmobMsgList.size() - 1; i > 0; i--) {
            if (!TextUtils.isEmpty(bmobMsgList.get(i).getExtra()) && bmobMsgList.get(i).getExtra().equals(receiveSpearModel.getLiveSpeakView().getUniqueId())) {
                if (receiveSpearModel.isSuccess()) {
                    HistoryModel historyModel = receiveSpearModel.getLiveSpeakView();
                    bmobMsgList.get(i).setStatus(1);
                    bmobMsgList.get(i).setMsgTime(Long.parseLong(historyModel.getCreateTime()) + "");
                    if (bmobMsgList.get(i).getMsgType() == 1) {
                        bmobMsgList.get(i).setBelongUsername(historyModel.getId());
                    } else if (bmobMsgList.get(i).getMsgType() == 2) {
                        bmobMsgList.get(i).setConversationId(historyModel.getId());
                    } else if (bmobMsgList.get(i).getMsgType() == 4) {
                        // A voice echo also reopens the voice gate, removes the clip from the
                        // queue, and then sends the next queued clip.
                        hasVoiceSuccess = true;
                        bmobMsgList.get(i).setConversationId(historyModel.getId());
                        for (int j = 0; j < unicodeList.size(); j++) {
                            if (receiveSpearModel.getLiveSpeakView().getUniqueId().equals(unicodeList.get(j))) {
                                unicodeList.remove(j);
                                voiceList.remove(j);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    if (bmobMsgList.get(i).getMsgType() == 4) {
                        //判断列表是否空，发送排队中的下一条语音
                        if (voiceList.size() != 0) {
                            sendMessageVoice(voiceList.get(0), unicodeList.get(0));
                        }
                    }
                    Log.e("XX", "已经刷新");
                } else {
                    bmobMsgList.get(i).setStatus(2);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Handles a failed send. Success is set to false, so the matching row is marked failed (status
     * 2). Unlike set_refresh_again, the string is plain JSON with no online-count part.
     */
    @Subscriber(tag = "set_refresh_fail")
    private void updateUserWithTag2(String jsonStr) {
        ReceiveSpearModel receiveSpearModel = GsonUtil.getInstance().fromJson(jsonStr, ReceiveSpearModel.class);
        receiveSpearModel.setSuccess(false);
        for (int i = bmobMsgList.size() - 1; i > 0; i--) {
            if (!TextUtils.isEmpty(bmobMsgList.get(i).getExtra()) && bmobMsgList.get(i).getExtra().equals(receiveSpearModel.getLiveSpeakView().getUniqueId())) {
                if (receiveSpearModel.isSuccess()) {
                    bmobMsgList.get(i).setStatus(1);
                    mAdapter.notifyDataSetChanged();
                    Log.e("XX", "已经刷新");
                } else {
                    bmobMsgList.get(i).setStatus(2);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Subscriber(tag = "set_finish")
    private void finishChat(String jsonStr) {
        // Closes the screen when the socket reports a failure, unless onDestroy has already run.
        if (!isFinish) {
            showToast("socket连接失败");
            finish();
        }
    }

    /**
     * Handles pushes from the socket. The string is the JSON, the separator, then the online
     * count; without the count part nothing is done. pushExp selects the action: speak adds a
     * speaker row, comment adds to the side panel, deleteComment and deleteSpeak remove items,
     * liveEnd appends the end marker and hides the input, and inviteModify with "delete" removes
     * the guest's input bar.
     */
    @Subscriber(tag = "set_chat")
    private void updateChat(String jsonStr) {
        String[] str = jsonStr.split("lxplkf");
        if (str.length != 1) {
            text_online_num.setText(str[1]);
        } else {
            return;
        }
        SpeakPushModel2 pushModel2 = GsonUtil.getInstance().fromJson(str[0], SpeakPushModel2.class);
        if (pushModel2.getPushExp().equals("speak")) {
            // A speak push whose unique id already sits on a row, from the user's own send or from
            // loaded history, is dropped so it is not shown twice.
            for (int i = mAdapter.getList().size() - 1; i > 0; i--) {
                if (!TextUtils.isEmpty(mAdapter.getList().get(i).getExtra()) && mAdapter.getList().get(i).getExtra().equals(pushModel2.getUniqueId())) {
                    return;
                }
            }
            SpeakPushModel pushModel = GsonUtil.getInstance().fromJson(str[0], SpeakPushModel.class);
            BmobMsg bmobMsg;
            if (pushModel.getType().equals("text")) {
                bmobMsg = new BmobMsg(pushModel.getCreatorRole(), pushModel.getCommentContent(),
                        pushModel.getContent().toString().trim(), pushModel.getSpeakCreateByName(), pushModel.getIsReplyQuestion(),
                        pushModel.getId(), pushModel.getSpeakCreateByHeadImgUrl(),
                        pushModel.getCreateBy(), Long.parseLong(pushModel.getCreateTime()) + "", 1, 0, 1);
                bmobMsg.setCommentName(pushModel.getCommentCreateByName());
                mAdapter.getList().add(bmobMsg);
            } else if (pushModel.getType().equals("image")) {
                bmobMsg = new BmobMsg(pushModel.getCreatorRole(),
                        pushModel.getId(), pushModel.getContent().toString().trim(),
                        liveId, liveId, pushModel.getSpeakCreateByName(), pushModel.getSpeakCreateByHeadImgUrl(),
                        pushModel.getCreateBy(), Long.parseLong(pushModel.getCreateTime()) + "", 2, 0, 1);
                mAdapter.getList().add(bmobMsg);
            } else if (pushModel.getType().equals("audio")) {
                bmobMsg = new BmobMsg(pushModel.getCreatorRole(),
                        pushModel.getId(), pushModel.getContent().toString().trim(),
                        pushModel.getSecond().toString().trim(),
                        pushModel.getCreateBy().toString().trim(),
                        pushModel.getSpeakCreateByName(), pushModel.getSpeakCreateByHeadImgUrl(),
                        pushModel.getCreateBy(), Long.parseLong(pushModel.getCreateTime()) + "", 4, 0, 1);
                // Audio rows are also saved through the message's save method before they are
                // shown.
                bmobMsg.save();
                mAdapter.getList().add(bmobMsg);
            } else if (pushModel.getType().equals("redpacket")) {
                bmobMsg = new BmobMsg(pushModel.getCreatorRole(),
                        pushModel.getId(), pushModel.getContent().toString().trim(),
                        pushModel.getRewardMoney() + "",
                        pushModel.getCreateBy().toString().trim(),
                        pushModel.getSpeakCreateByName(), pushModel.getSpeakCreateByHeadImgUrl(),
                        pushModel.getCreateBy(), Long.parseLong(pushModel.getCreateTime()) + "", 3, 0, 1);
                mAdapter.getList().add(bmobMsg);
            }
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
            return;
        }
        // A comment push whose unique id matches a stream row is ignored. The dot appears only if
        // the panel already held comments before this one arrived.
        if (pushModel2.getPushExp().equals("comment")) {
            try {
                for (int i = mAdapter.getList().size() - 1; i > 0; i--) {
                    if (!TextUtils.isEmpty(mAdapter.getList().get(i).getExtra()) && mAdapter.getList().get(i).getExtra().equals(pushModel2.getUniqueId())) {
                        return;
                    }
                }
                SpeakPushModel pushModel = GsonUtil.getInstance().fromJson(str[0], SpeakPushModel.class);
                if (commentList.size() > 0) {
                    image_dot.setVisibility(View.VISIBLE);
                } else {
                    image_dot.setVisibility(View.GONE);
                }
                CommentModel commentModel = new CommentModel();
                commentModel.setCreateByHeadImgUrl(pushModel.getCreateByHeadImgUrl());
                commentModel.setContent(pushModel.getContent());
                commentModel.setIsQuestion(pushModel.getIsQuestion());
                commentModel.setId(pushModel.getId());
                commentList.add(0, commentModel);
                // The panel keeps at most ten comments: the new one goes first and the last one
                // drops off, so ten plus one gives eleven, trimmed back to ten.
                if (commentList.size() > 10) {
                    commentList.remove(commentList.size() - 1);
                }
                commentAdapter2.notifyDataSetChanged();
                // Scrolls to the new comment after 500 ms, giving the adapter time to redraw.
                myHandle.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mListView2.setSelection(0);
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pushModel2.getPushExp().equals("deleteComment")) {
            // A deleted comment is looked up by id in the side panel first; only when none matches
            // is a stream row with the same unique id removed.
            for (int i = 0; i < commentList.size(); i++) {
                if (commentList.get(i).getId().equals(pushModel2.getId())) {
                    commentList.remove(i);
                    commentAdapter2.notifyDataSetChanged();
                    return;
                }
            }
            for (int i = mAdapter.getList().size() - 1; i > 0; i--) {
                if (!TextUtils.isEmpty(mAdapter.getList().get(i).getExtra()) && mAdapter.getList().get(i).getExtra().equals(pushModel2.getUniqueId())) {
                    mAdapter.getList().remove(i);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (pushModel2.getPushExp().equals("deleteSpeak")) {
            // Deleted speaker messages are matched by the server id stored on the row from the
            // echo: belongUsername for text, conversationId for audio and images. The scan runs
            // from the end to index 0 and stops at the first match; any exception is swallowed.
            try {
                for (int i = mAdapter.getList().size() - 1; i >= 0; i--) {
                    if (pushModel2.getType().equals("text")) {
                        if (!TextUtils.isEmpty(mAdapter.getList().get(i).getBelongUsername())) {
                            if (mAdapter.getList().get(i).getBelongUsername().equals(pushModel2.getId())) {
                                mAdapter.getList().remove(i);
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    } else if (pushModel2.getType().equals("audio")) {
                        if (!TextUtils.isEmpty(mAdapter.getList().get(i).getConversationId())) {
                            if (mAdapter.getList().get(i).getConversationId().equals(pushModel2.getId())) {
                                // When the deleted clip is the one playing, playback stops before
                                // the row and its file are removed.
                                if (VoicePlayClickListener.isPlaying && pushModel2.getId().equals(playMsgId)) { // 正在播放的语音被删 ， 立即停止播放
                                    VoicePlayClickListener.currentPlayListener.stopPlayVoice2();
                                }

                                // For a remote clip the cached copy lives at
                                // BMOB_VOICE_DIR/belongNick/msgTime.amr; for a local clip the
                                // content is the file path itself.
                                if (mAdapter.getList().get(i).getContent().contains("http")) {//网络语音的本地缓存文件
                                    String name = mAdapter.getList().get(i).getMsgTime() + "." + "amr";
                                    String filePath = BmobConfig.BMOB_VOICE_DIR + File.separator + mAdapter.getList().get(i).getBelongNick() + File.separator + name;
                                    Utils.deleteFile(filePath);
                                } else {
                                    Utils.deleteFile(mAdapter.getList().get(i).getContent());
                                }
                                mAdapter.getList().remove(i);
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    } else if (pushModel2.getType().equals("image")) {
                        if (!TextUtils.isEmpty(mAdapter.getList().get(i).getConversationId())) {
                            if (mAdapter.getList().get(i).getConversationId().equals(pushModel2.getId())) {
                                mAdapter.getList().remove(i);
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception es) {
            }
        } else if (pushModel2.getPushExp().equals("liveEnd")) {
            // Appends the same type-7 end marker that getHistory adds for an ended topic, then
            // hides all input areas.
            BmobMsg msg2 = new BmobMsg("ended", "", "3", "", "", "小明",
                    "", "小明", topicStartTime, 7, 0, 1);
            bmobMsgList.add(msg2);
            mAdapter.setList(bmobMsgList);
            int currents = mAdapter.getCount();
            mListView.setSelection(mAdapter.getCount() - currents - 1);
            include_select.setVisibility(View.GONE);
            include_write.setVisibility(View.GONE);
            person_comment.setVisibility(View.GONE);
        } else if (pushModel2.getPushExp().equals("inviteModify")) {
            // When the invite status is "delete", the input bar is hidden, a type-8 notice row is
            // appended, and TopicGuestDelete is posted with topicId.
            if ("delete".equals(pushModel2.getStatus())) {
                include_select.setVisibility(View.GONE);
                BmobMsg msg = new BmobMsg();
                msg.setMsgType(8);
                msg.setContent("您已被删除嘉宾身份");
                refreshMessage(msg);
                EventBus.getDefault().post(topicId,"TopicGuestDelete");
            }
        }
    }

    @Subscriber(tag = "set_comment")
    private void updateComment(String jsonStr) {

    }

    /**
     * Set by the first set_init_time event; later events and the delayed INIT resend both check
     * it.
     */
    private boolean hasInitTime = false;

    @Subscriber(tag = "set_init_time")
    private void getInitTime(String currentTimeMillis2) {
        // Only the first event counts. The string is the server time, the separator, then the
        // online count. A zero time closes the activity, but finish() does not return, so the
        // adapter and header rows are still built. initSetData starts the initTopData chain, which
        // leads on to history, comments and upload credentials.
        if (!hasInitTime) {
            hasInitTime = true;
            String[] str = currentTimeMillis2.split("lxplkf");
            text_online_num.setText(str[1]);
            currentTimeMillis = Long.valueOf(str[0]);
            if (currentTimeMillis == 0) {
                showToast("初始化失败");
                finish();
            } else {
                Log.e("XX", "时间：" + currentTimeMillis);
            }
            initOrRefresh();
            initSetData();
        }
    }

    /**
     * Voice send gate: true when no voice frame is waiting for its echo.
     */
    private boolean hasVoiceSuccess = true;

    /**
     * Builds socket frames for finished uploads. UP_IMAGE takes the URL from the headImgUrl field,
     * while UP_VOICE takes the URL and length from the message bundle, so each clip carries its
     * own URL even when uploads finish close together. Both codes take the unique id from the
     * bundle.
     */
    class MyHandler extends Handler {
        public MyHandler() {

        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String unicodeId = b.getString("unicodeId");
            if (msg.what == UP_IMAGE) {
                SendChatMainModel sendChatMainModel = new SendChatMainModel();
                sendChatMainModel.setType("SEND_MSG");
                SendChatMain sendChatMain = new SendChatMain();
                sendChatMain.setLiveId(liveId);
                sendChatMain.setTopicId(topicId);
                sendChatMain.setType("image");
                sendChatMain.setContent(headImgUrl);
                sendChatMain.setIsQuestion("N");
                sendChatMain.setIsReplay("N");
                sendChatMain.setMessageType("SPEAK");
                sendChatMain.setUniqueId(unicodeId);
                Gson gson = new Gson();
                String sendStr = gson.toJson(sendChatMain);
                sendChatMainModel.setMsg(sendStr);
                sendMessageImage(sendChatMainModel, unicodeId);
            } else if (msg.what == UP_VOICE) {
                String second = b.getString("second");
                SendChatMainModel sendChatMainModel = new SendChatMainModel();
                sendChatMainModel.setType("SEND_MSG");
                SendChatMain sendChatMain = new SendChatMain();
                sendChatMain.setLiveId(liveId);
                sendChatMain.setTopicId(topicId);
                sendChatMain.setSecond(second);
                sendChatMain.setType("audio");
                sendChatMain.setContent(b.getString("headUrl"));
                Log.e("发送的语音地址：", "XXXXXXXXXX:" + b.getString("headUrl"));
                sendChatMain.setIsQuestion("N");
                sendChatMain.setIsReplay("N");
                sendChatMain.setMessageType("SPEAK");
                sendChatMain.setUniqueId(unicodeId);
                Gson gson = new Gson();
                String sendStr = gson.toJson(sendChatMain);
                sendChatMainModel.setMsg(sendStr);
                sendMessageVoice(sendChatMainModel, unicodeId);
            }
        }
    }

    /**
     * Press-and-hold recording on voice3. Pressing down starts recording and the timing thread.
     * Moving more than 120 dp above the button turns the hint red; releasing there cancels, and
     * releasing elsewhere sends if at least one second was recorded. Without a network each event
     * only shows a toast and is consumed.
     */
    class VoiceTouchListen implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = true;
            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                showToast("请检查网络是否连接！");
            } else {
                int[] location = new int[2];
                voice3.getLocationOnScreen(location);
                // -120 dp in pixels. Event Y is measured from the button's top, so at density 3 a
                // finger 400 px above the button gives -400, which is below -360 and cancels.
                int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -120, getResources().getDisplayMetrics());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 发送语音的时候判断sd卡是否存在
                        try {
                            // 发送语音,需要sdcard支持
                            if (!Utils.checkSdCard()) {
                                PersonDetailActivity.this.showToast("发送语音需要sdcard支持！");
                                // Returning false on the down event means this view receives no
                                // further events from the gesture.
                                return false;
                            }
                            ret = true;
                            v.setPressed(true);
                            if (VoicePlayClickListener.isPlaying) {
                                VoicePlayClickListener.currentPlayListener.stopPlayVoice2();
                            }

                            ll_voice_calcel.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                            voice_text_cancel.setText("手指划出按钮区域，取消发送");
                            include_voice.setVisibility(View.VISIBLE);
                            ll_view.setVisibility(View.GONE);
                            // isStop is cleared before calTime, so the new loop keeps running.
                            isStop = false;     //重新更新停止标志位
                            voice.setVisibility(View.VISIBLE);
                            recordManager.startRecording(liveId);
                            //开启倒计时控制可录制的最长时间
                            calTime();
                        } catch (Exception e) {
                        }

                    }
                    break;
                    // On release, the timing loop stops and the label resets; the clip is then
                    // cancelled or sent.
                    case MotionEvent.ACTION_UP: { //松开手指，发送或放弃录音
                        v.setPressed(false);
                        include_voice.setVisibility(View.GONE);
                        ll_view.setVisibility(View.VISIBLE);
                        voice3.setImageResource(R.drawable.voice_1);
                        voice.setVisibility(View.GONE);
                        isStop = true;
                        myHandle.sendEmptyMessage(20);
                        try {
                            // A Y below pageMargin means the finger left the button upward by more
                            // than 120 dp.
                            if (event.getY() < pageMargin) {// 放弃录音
                                recordManager.cancelRecording();
                            } else {//停止录制函数
                                // Both the recorder's own time and the tick-based voiceTime must
                                // be at least 1. The break exits the switch and skips the send.
                                int recordTime = recordManager.stopRecording();
                                if (recordTime >= 1) { // 发送语音消息
                                    voiceTime = time;
                                    if (voiceTime < 1) {
                                        Toast.makeText(PersonDetailActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    sendVoiceMessage(recordManager.getRecordFilePath(liveId), voiceTime);

                                } else {// 录音时间过短，则提示录音过短的提示
                                    Toast.makeText(PersonDetailActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                    // The cancel hint follows the finger: the red release-to-cancel text above the
                    // threshold, the normal colour and hint otherwise.
                    case MotionEvent.ACTION_MOVE: {
                        if (event.getY() < pageMargin) {
                            voice_text_cancel.setText("松开手指，取消录音");
                            ll_voice_calcel.setBackgroundColor(getResources().getColor(R.color.red));
                        } else {
                            voice_text_cancel.setText("手指划出按钮区域，取消发送");
                            ll_voice_calcel.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                        }
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL: {
                        // myHandle treats 60000 as elapsed milliseconds: with maxTime 60 it resets
                        // both labels and sets isStop, otherwise it shows 60 s. The clip is then
                        // stopped without being sent.
                        myHandle.sendEmptyMessage(60000);
                        pauseRecording(v);
                    }
                    break;
                    // Other touch actions are not consumed.
                    default: {
                        ret = false;
                    }
                }
            }
            return ret;
        }
    }

    UMImage image;
    /**
     * Reports the result of either WeChat share with a toast naming the platform.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PersonDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PersonDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PersonDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Encodes a bitmap as PNG into a byte array. The quality argument 100 has no effect, since PNG
     * is lossless. When needRecycle is true the bitmap is recycled after encoding, so the caller
     * must not use it afterwards.
     */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
