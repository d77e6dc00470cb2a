/*
 * Shows the stored message history of one live topic as a chat list, loading entries page by page
 * from a server while a chat socket joins the topic. onCreateContent reads the topic, live, status
 * and head-image extras, sets up the HTTP client and binds MessageService; once bound, a worker
 * thread waits and keeps reconnecting until it can send an INIT message for the topic, and
 * checkSocket finishes the activity if the socket is still down ten seconds later. getHistory
 * posts a time cursor, turns the returned entries into BmobMsg rows in bmobMsgList for mAdapter,
 * and each pull-up load repeats the request. addListener wires the participant list, the
 * discussion screen and a button that slides a comment panel open and closed.
 */
package com.zenvalor.live.activity.human;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.MainActivity;
import com.zenvalor.live.activity.comment.CommentActivity;
import com.zenvalor.live.activity.comment.adapter.CommentAdapter2;
import com.zenvalor.live.adapter.MessageChatAdapter;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.db.BmobMsg;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.chat.SendChatMainModel;
import com.zenvalor.live.model.comment.CommentModel;
import com.zenvalor.live.model.history.HistoryListBean;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.record.BmobRecordManager;
import com.zenvalor.live.record.OnRecordChangeListener;
import com.zenvalor.live.service.MessageService;
import com.zenvalor.live.utils.BmobChatManager;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

/**
 * @desc 历史消息列表
 */
public class PersonDetailHistoryAct extends BasicActivity implements View.OnClickListener,TopBar.BtnRightListener,XListView.IXListViewListener,IWXAPIEventHandler{

    private ImageView image_write,image_voice;
    private TextView text_voice,text_write;
    private RelativeLayout layout_emo;
    private LinearLayout layout_add;
    private LinearLayout layout_more;
    private TextView text_tan,text_more,text_cancel;
    private Button btn_chat_send;
    private EditText edit_user_comment;
    private LinearLayout include_write;
    private View person_comment;
    private ImageView voice,image_more,image_update2;
    private ArrayList<String> urls = new ArrayList<>();
    private static final int SEND_PICTURE = 18;
    private TextView tv_picture;
    private ImageView voice2;
    private LinearLayout ll_voice_calcel;
    private RelativeLayout rl_heads;
    private RelativeLayout rl_comment;
    private SimpleDraweeView head1,head2,head3;
    private TextView text_discuss;
    private LinearLayout ll_view;
    private String liveId,topicId,topicName,status;
    private String roleStr;
    private RelativeLayout ll_comment;
    private LinearLayout ll_detail;
    private String heads = "";
    private CommentAdapter2 commentAdapter2;
    private List<CommentModel> commentList = new ArrayList<>();
    /**
     * The rows mAdapter is built with in setupView; getHistory only ever adds to this list and
     * then calls notifyDataSetChanged, so earlier pages stay in place.
     */
    List<BmobMsg> bmobMsgList = new ArrayList<>();

    private IWXAPI api;
    private com.zenvalor.live.widget.xlist.XListView mListView;
    private MessageChatAdapter mAdapter;
    /**
     * Static, so the value is shared by every instance of this activity; onCreateContent resets it
     * to 0 on each creation.
     */
    private static int MsgPagerNum;
    private Drawable[] drawable_Anims;
    private BmobRecordManager recordManager;
    private TextView tv_voice_tips,tv_time;
    private ImageView image_dot;
    private View include_select,include_voice;
    private BmobChatManager manager;
    private ListView mListView2;
    private int time;

    //消息服务相关
    private MessageService msgChat;
    private TextView voice_text_cancel;
    /**
     * Time cursor sent as the "time" parameter of each history request. It starts at 0, so the
     * first request asks for entries after time 0, and getHistory raises it to the largest
     * createTime seen so far.
     */
    long currentTimeMillis ;
    private static final int UP_VOICE = 5;
    private static final int TAB_VOICE = 1;
    private static final int TAB_WENZI = 2;
    private static final int UP_WALLET = 6;
    private static final int SET_PWD = 19;
    private static final int TAB_MORE = 3;
    private static final int UP_IMAGE = 4;
    private int hasVisible;

    /**
     * Bridges the bound MessageService to this screen: msgChat stays null until onServiceConnected
     * runs, and checkSocket and the INIT loop both read it.
     */
    private ServiceConnection conn = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MessageService.MessageBinder, so the connection only works
            // with the binder that MessageService hands out.
            msgChat = ((MessageService.MessageBinder) service).getChatService();
            //聊天socket链接
            msgChat.startChatConnect();
            // The wait and the reconnect loop run off the main thread, so the 3000 ms sleep and
            // the busy loop never block the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //发送进入房间消息
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the thread without sending INIT.
                        return;
                    }
                    new Runnable(){
                        @Override
                        public void run() {
                            // Loops until the socket reports connected or isTimeSend is cleared,
                            // calling startChatConnect again on every pass without a connection.
                            // The INIT message carrying topicId is sent once, then the flag ends
                            // the loop. The runnable runs on the new Thread after its 3000 ms
                            // sleep.
                            while (isTimeSend) {
                                // Only sends once the client reports connected; the loop is also
                                // left when onDestroy clears isTimeSend.
                                if(msgChat.client.isConnected()){
                                    SendChatMainModel mSenderMain = new SendChatMainModel();
                                    mSenderMain.setType("INIT");
                                    mSenderMain.setMsg(topicId);
                                    Gson gson = new Gson();
                                    String sendStr = gson.toJson(mSenderMain);
                                    System.out.println("聊天发送消息："+sendStr);
                                    msgChat.client.sendTextMessage(sendStr);
                                    isTimeSend = false;
                                }else{
                                    msgChat.startChatConnect();
                                }
                            }
                        }
                    }.run();
                }
            }).start();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Used only to post delayed runnables; it is created while the activity is constructed on the
     * main thread, so everything it posts runs on the UI thread, where touching views is allowed.
     */
    Handler myHandle = new Handler(){
        public void handleMessage(Message msg) {
        };
    };
    /**
     * page counts loaded pages and only feeds the scroll offset after each load; pageCount, 8, is
     * sent as pageSize and is also the page size used in that offset.
     */
    private int page = 1,pageCount = 8;
    private KJHttp kjh;
    List<HistoryModel> historyModelList = new ArrayList<>();

    //定义标识,记录右面布局是否已经移动,默认为没有移动
    boolean isMove = false;
    /**
     * Translation of ll_comment before the panel slides open, so the close animation can return it
     * exactly there.
     */
    private float startX;
    /**
     * True only after the open animation has finished. Together with isMove it blocks taps while
     * an animation runs: isMove flips at the start of a slide and isStart at its end.
     */
    private boolean isStart = false;

    /**
     * Reads everything later steps depend on: the extras must carry topicId, topicName, liveId,
     * status and a non-null "heads" list, and status is later compared with equals, so it must not
     * be null.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        // The WeChat API object is created here and later handed to MessageChatAdapter in
        // setupView.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        // First run only: a stored value of 0 (the default when absent) is replaced by 1; an
        // existing value is left alone.
        if(SharedPreferenceUtil.getInstance(this).getInt("voice_continue",0) == 0){
            SharedPreferenceUtil.getInstance(this).setInt("voice_continue",1);
        }
        api.registerApp(Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
        EventBus.getDefault().register(this);
        topicId = getIntent().getExtras().getString("topicId");
        Log.e("XX","XXXXXXXXXXXXXXXXXXXXtopicId:" + topicId);
        topicName = getIntent().getExtras().getString("topicName");
        liveId = getIntent().getExtras().getString("liveId");
        status = getIntent().getExtras().getString("status");
        Log.e("XX","YYYYYYYYYYYYYYYYYYYYY:" + liveId);
        urls = getIntent().getExtras().getStringArrayList("heads");
        // Joins the head URLs with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c";
        // an empty list leaves heads as "".
        for(int i = 0; i < urls.size(); i ++){
            if(urls.size() - 1 == i){
                heads += urls.get(i);
            }else{
                heads += urls.get(i)+",";
            }
        }
        // Requests use a cache time of zero, so every history call is built from the current time
        // cursor.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        // TIMEOUT is a static field, so this five-minute timeout (5*60*1000 = 300000 ms) applies
        // to every HttpConfig in the process, not just this client.
        HttpConfig.TIMEOUT = 5*60*1000;
        kjh = new KJHttp(config);
        new TopBar(this, topicName).setBtnRightListener("",this);
        MsgPagerNum = 0;
        manager= BmobChatManager.getInstance(PersonDetailHistoryAct.this);
        ((ImageButton) findViewById(R.id.btn_right)).setImageResource(R.drawable.icon_caozuo);
        // The check is scheduled before the service is bound; it relies on onServiceConnected
        // having set msgChat within its ten-second delay.
        checkSocket();
        initService();
    }

    /**
     * After 10000 ms, a socket that is still not connected ends the screen with a toast instead of
     * showing a history that cannot join the topic.
     */
    private void checkSocket(){
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!msgChat.client.isConnected()){
                    showToast("初始化失败");
                    finish();
                }
            }
        }, 10000);
    }

    /**
     * BIND_AUTO_CREATE starts MessageService if it is not running; the binder then arrives in
     * conn.onServiceConnected.
     */
    private void initService(){
        Intent intent = new Intent(this,MessageService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the flag stops the INIT loop on its next check, so the worker thread does not
        // keep reconnecting after the screen is gone; the write is visible there because the field
        // is volatile.
        isTimeSend = false;
        unbindService(conn);
    }


    public void onReq(BaseReq req) {

    }

    public void onResp(BaseResp resp) {
    }

    @Override
    protected void getData() {
        super.getData();
        getHistory();
    }

    /**
     * Each call asks for up to pageCount entries created after currentTimeMillis and, on success,
     * adds them below the rows already shown, so calls must follow one another: the cursor from
     * the last response decides the next page.
     */
    private void getHistory(){
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);
        params.put("topicId", topicId);
        params.put("liveId", liveId);
        // "after" together with the time cursor makes each page start after the newest entry
        // loaded so far.
        params.put("beforeOrAfter","after");
        params.put("time",currentTimeMillis+"");
        params.put("pageSize", pageCount);

        kjh.post(UriConfig.speakList, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            // Runs on both success and failure: the loading dialog shown in setupView is closed
            // one second later, and the list's load-more footer is always stopped.
            @Override
            public void onFinish() {
                super.onFinish();
                myHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroyDialog();
                    }
                }, 1000);
                mListView.stopLoadMore();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX","直播历史记录：" + t);
                HistoryListBean historyListModel = GsonUtil.getInstance().fromJson(t, HistoryListBean.class);
                // Anything but a parsed body with statusCode "200" leaves the list and cursor
                // untouched; an empty page also returns early, so the cursor only moves when
                // entries arrive.
                if (historyListModel != null && historyListModel.getStatusCode().equals("200")) {
                    List<HistoryModel> historyModels = historyListModel.getLiveSpeakViews();
                    if(historyModels == null || historyModels.size() == 0){
                        return;
                    }
                    // Where this page begins: below the rows of the earlier pages.
                    final int pageStart = bmobMsgList.size();
                    for(int i = 0; i < historyModels.size(); i ++){
                        // The next pull asks for the entries after the newest one loaded.
                        currentTimeMillis = Math.max(currentTimeMillis, Long.parseLong(historyModels.get(i).getCreateTime()));
                        // Maps the entry type to a row type: "ended"/"beginning" give 7, "text" 1,
                        // "image" 2, "audio" 4, anything else 0. Only 1, 2 and 4 have branches
                        // below, so entries of type 7 or 0 add no row.
                        int type = 0;
                        if(historyModels.get(i).getType().equals("ended") || historyModels.get(i).getType().equals("beginning")){
                            type = 7;
                        }else if(historyModels.get(i).getType().equals("text")){
                            type = 1;
                        }else if(historyModels.get(i).getType().equals("image")){
                            type = 2;
                        }else if(historyModels.get(i).getType().equals("audio")){
                            type = 4;
                        }
                        // Each message is inserted where the page begins, pushing the ones placed
                        // before it further down: the page comes newest first, so it ends up
                        // oldest first, below the earlier pages.
                        int index = pageStart;
                        Log.e("XX", "CCCCCCCCCCCCCCCCCCCCCCCCCC:" + hasVisible);
                        // Text rows are built with row type 1; image rows below use 2 and audio
                        // rows 4, passed as the third-from-last BmobMsg argument.
                        if (type == 1) {// 木有图片和语音的文字消息
                            BmobMsg msg = new BmobMsg(historyModels.get(i).getCreatorRole(), historyModels.get(i).getCommentContent(), historyModels.get(i).getContent().toString().trim(),
                                    historyModels.get(i).getSpeakCreateByName(), historyModels.get(i).getIsReplyQuestion(), historyModels.get(i).getSpeakCreateByName(),
                                    historyModels.get(i).getSpeakCreateByHeadImgUrl(), historyModels.get(i).getCreateBy(), historyModels.get(i).getCreateTime(),1,18, 1);
                            // The message is appended when index is at least the list size;
                            // otherwise it goes in at index, and List.add(index, e) requires index
                            // to be no greater than the current size.
                            if (index >= bmobMsgList.size()){
                                bmobMsgList.add(msg);
                            }else {
                                bmobMsgList.add(index,msg);
                            }
                        } else if (type == 2) {
                            BmobMsg msg = new BmobMsg(historyModels.get(i).getCreatorRole(), liveId, historyModels.get(i).getContent().toString().trim(),
                                    liveId, liveId, historyModels.get(i).getSpeakCreateByName(),historyModels.get(i).getSpeakCreateByHeadImgUrl(), historyModels.get(i).getCreateBy(), historyModels.get(i).getCreateTime(),
                                    2,0, 1);
                            if (index >= bmobMsgList.size()){
                                bmobMsgList.add(msg);
                            }else {
                                bmobMsgList.add(index,msg);
                            }
                        } else if (type == 4) {
                            // Audio entries with empty content add no row; when content is
                            // present, the entry's getSecond value goes into the row as well.
                            if (!TextUtils.isEmpty(historyModels.get(i).getContent())) {
                                final BmobMsg msg = new BmobMsg(historyModels.get(i).getCreatorRole(), liveId, historyModels.get(i).getContent().toString().trim(),
                                        historyModels.get(i).getSecond(), historyModels.get(i).getCreateBy().toString().trim(), historyModels.get(i).getSpeakCreateByName(), historyModels.get(i).getSpeakCreateByHeadImgUrl(),
                                        historyModels.get(i).getCreateBy(), historyModels.get(i).getCreateTime(), 4, 18, 1);
                                if (index >= bmobMsgList.size()){
                                    bmobMsgList.add(msg);
                                }else {
                                    bmobMsgList.add(index,msg);
                                }
                            }
                        }
                    }
                    // Redraws once per page, after all of its rows are in, rather than once per
                    // entry.
                    mAdapter.notifyDataSetChanged();
                    mListView.stopLoadMore();
                    // Number of rows that belong to later-loaded pages, used to keep the view near
                    // the new page. With pageCount 8: on page 1 count is 0 and the last row is
                    // selected; on page 2 count is 8, so with 14 rows the selection is 14 - 1 - 8
                    // = 5.
                    final int count = pageCount * (page - 1);
                    myHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Delayed 500 ms so the adapter change has been applied before the
                            // selection is set.
                            mListView.setSelection(mAdapter.getCount() - 1 - count);
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * Builds the list with mAdapter over bmobMsgList and the comment list, then starts the loading
     * dialog that getHistory's onFinish closes. It reads topicId, liveId and status, which
     * onCreateContent sets from the intent.
     */
    @Override
    protected void setupView() {
        super.setupView();
        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        layout_emo = (RelativeLayout) findViewById(R.id.layout_emo);
        layout_add = (LinearLayout)findViewById(R.id.layout_add);
        include_select = findViewById(R.id.include_select);
        include_voice = findViewById(R.id.include_voice);
        include_write  = (LinearLayout) findViewById(R.id.include_write);
        text_voice = (TextView) findViewById(R.id.text_voice);
        text_write = (TextView) findViewById(R.id.text_write);
        text_more = (TextView) findViewById(R.id.text_more);
        image_voice = (ImageView) findViewById(R.id.image_voice);
        image_write = (ImageView) findViewById(R.id.image_write);
        image_more = (ImageView)findViewById(R.id.image_more);
        edit_user_comment = (EditText) findViewById(R.id.edit_user_comment);
        voice_text_cancel = (TextView) findViewById(R.id.voice_text_cancel);
        tv_picture = (TextView) findViewById(R.id.tv_picture_select);
        tv_picture.setOnClickListener(this);
        voice = (ImageView) findViewById(R.id.voice);
        voice2 = (ImageView) findViewById(R.id.start_voice);
        int[] location = new  int[2];
        voice.getLocationOnScreen(location);
        tv_voice_tips = (TextView) findViewById(R.id.tv_voice_click_model);
        ll_voice_calcel = (LinearLayout) findViewById(R.id.ll_voice_calcel);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_chat_send = (Button)findViewById(R.id.btn_chat_send);
        btn_chat_send.setOnClickListener(this);
        rl_heads = (RelativeLayout) findViewById(R.id.rl_heads);
        head1 = (SimpleDraweeView) findViewById(R.id.image1);
        head2 = (SimpleDraweeView) findViewById(R.id.image2);
        head3 = (SimpleDraweeView) findViewById(R.id.image3);
        text_discuss = (TextView) findViewById(R.id.text_discuss);
        text_tan = (TextView) findViewById(R.id.text_tan);
        ll_comment = (RelativeLayout) findViewById(R.id.ll_data);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        image_update2 = (ImageView) findViewById(R.id.image_update2);
        person_comment = findViewById(R.id.person_comment);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        image_dot = (ImageView) findViewById(R.id.iv_state_mark);
        mListView = (com.zenvalor.live.widget.xlist.XListView) findViewById(R.id.mListView);
        mListView2 = (ListView) findViewById(R.id.mListView2);
        // Only pull-up loading is on, which calls onLoadMore; pull-down refresh is off, matching
        // the empty onRefresh.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mAdapter = new MessageChatAdapter(this, bmobMsgList, topicId, null, null, api, liveId, null, roleStr, null, MainActivity.client);
        mListView.setAdapter(mAdapter);
        commentAdapter2 = new CommentAdapter2(this, commentList);
        mListView2.setAdapter(commentAdapter2);
        // Any touch on the list hides the keyboard and closes the more/add/emoji panels.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputView(edit_user_comment);
                if (layout_more.getVisibility() == View.VISIBLE || layout_add.getVisibility() == View.VISIBLE) {
                    layout_more.setVisibility(View.GONE);
                    layout_add.setVisibility(View.GONE);
                    layout_emo.setVisibility(View.GONE);
                }
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        // An "ended" topic hides the bottom input bar; any other status shows it.
        if(status.equals("ended")){
            include_select.setVisibility(View.GONE);
        }else{
            include_select.setVisibility(View.VISIBLE);
        }
        // The voice drawables must exist before the record listener can use them, hence this
        // order.
        initVoiceAnimRes();
        initRecordManager();
        loading("数据加载中...");
    }


    /**
     * 初始化录音管理器
     *
     */
    private void initRecordManager() {
        // 语音相关管理器
        recordManager = BmobRecordManager.getInstance();
        // 设置音量大小监听
        recordManager.setOnRecordChangeListener(new OnRecordChangeListener() {
            @Override
            public void onVolumnChanged(int value) {
                // value indexes the six voice drawables, so it must stay within 0 to 5.
                voice.setImageDrawable(drawable_Anims[value]);
            }
            @Override
            public void onTimeChanged(int recordTime, String localPath) {
                // Reaching BmobRecordManager.MAX_RECORD_TIME triggers nothing here.
                if (recordTime >= BmobRecordManager.MAX_RECORD_TIME) {
                }
            }
        });
    }

    /**
     * 初始化语音动画资源
     *
     */
    private void initVoiceAnimRes() {
        // Six volume frames, voice_1 to voice_6, picked by index in onVolumnChanged.
        drawable_Anims = new Drawable[] {
                getResources().getDrawable(R.drawable.voice_1),
                getResources().getDrawable(R.drawable.voice_2),
                getResources().getDrawable(R.drawable.voice_3),
                getResources().getDrawable(R.drawable.voice_4),
                getResources().getDrawable(R.drawable.voice_5),
                getResources().getDrawable(R.drawable.voice_6) };
    }

    @Override
    protected void addListener() {
        super.addListener();
        // Opens the participant list for this topic.
        rl_heads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("topicId", topicId);
                Utils.startActivity(PersonDetailHistoryAct.this, PersonCyActivity.class,data);
            }
        });

        text_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All locally stored CommentModel rows are deleted through LitePal before the
                // comment screen opens, so that screen starts with no stored comments.
                List<CommentModel> commentList = DataSupport.findAll(CommentModel.class);
                if(commentList != null && commentList.size() != 0){
                    for(int i = 0 ; i < commentList.size(); i ++){
                        commentList.get(i).delete();
                    }
                }
                Bundle data = new Bundle();
                data.putString("topicId", topicId);
                data.putString("liveId", liveId);
                // Started for a result with request code 6, sliding in with the push-up
                // animations.
                Utils.startActivityForResult(PersonDetailHistoryAct.this, CommentActivity.class,data,6);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        text_tan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when neither flag is set and closes only when both are set; a tap
                // mid-animation matches neither case and is ignored.
                if (!isMove) {
                    // 移动动画效果开始
                    if (!isStart) {
                        // Set before the animation starts, so repeated taps during the opening
                        // slide fall into the closing branch and are dropped there because isStart
                        // is still false.
                        isMove = true;
                        float curTranslationX = ll_comment.getTranslationX();
                        startX = curTranslationX;
                        // 150 dp converted to pixels for this screen, e.g. 300 px at a density of
                        // 2.0; the panel slides left by that amount.
                        int pageMargin = (int)
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_comment, "translationX", curTranslationX, -pageMargin);
                        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(ll_detail, "alpha", 0.0f, 1.0f);
                        // 旋转动画效果
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_detail, "rotationX", 0f, 270f, 0f);
                        // 3、创建一个动画集合对象,并设置动画效果
                        AnimatorSet animSet = new AnimatorSet();
                        // The slide runs first; the fade-in and the 0 to 270 to 0 degree X
                        // rotation of ll_detail then play together. With each set to 1000 ms, the
                        // opening takes about two seconds.
                        animSet.play(fadeInOut).after(animator).with(animator2);
                        // 4、设置动画时长
                        animSet.setDuration(1000);
                        // 5、执行动画效果
                        animSet.start();
                        // 6、监听动画执行状态
                        animSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // 当动画执行结束后,把标识值取反
                                isStart = true;
                                // The comment list and the "关" label appear only once the slide is
                                // complete.
                                rl_comment.setVisibility(View.VISIBLE);
                                text_tan.setText("关");
                                text_tan.setBackgroundResource(R.drawable.shape_gray_oval);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                    }
                } else {
                    // 移动动画效果开始
                    if (isStart) {
                        // Cleared at once so the opening branch stays closed until this animation
                        // ends and clears isStart.
                        isMove = false;
                        float curTranslationX = ll_comment.getTranslationX();
                        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_comment, "translationX", curTranslationX, startX);
                        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(ll_detail, "alpha", 1.0f, 0.0f);
                        // 3、创建一个动画集合对象,并设置动画效果
                        AnimatorSet animSet = new AnimatorSet();
                        // Reverse order of opening: ll_detail fades out first, then ll_comment
                        // slides back to startX.
                        animSet.play(animator).after(fadeInOut);
                        // 4、设置动画时长
                        animSet.setDuration(1000);
                        // 5、执行动画效果
                        animSet.start();
                        // 6、监听动画执行状态
                        animSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // 当动画执行结束后,把标识值取反
                                isStart = false;
                                rl_comment.setVisibility(View.GONE);
                                text_tan.setText("开");
                                text_tan.setBackgroundResource(R.drawable.shape_blue_oval);
                                // Closing the panel also closes an open comment box and brings
                                // back the bottom input bar.
                                if (person_comment.getVisibility() == View.VISIBLE) {
                                    include_select.setVisibility(View.VISIBLE);
                                    include_write.setVisibility(View.GONE);
                                    person_comment.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                    }
                }
            }
        });
        image_update2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment();
            }
        });
    }

    /**
     * Shows the comment box in place of the input bar, fading it in only when it is not already
     * visible, so repeated taps do not replay the animation.
     */
    private void showComment() {
        if (person_comment.getVisibility() != View.VISIBLE) {
            include_select.setVisibility(View.GONE);
            include_write.setVisibility(View.GONE);
            person_comment.setVisibility(View.VISIBLE);
            person_comment.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        }
        // The cancel listener is set on every call, each time replacing the last one with the same
        // action, which restores the input bar and hides the comment box.
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                include_select.setVisibility(View.VISIBLE);
                include_write.setVisibility(View.GONE);
                person_comment.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Waits one second, then loads the next page. The request itself pages by the time cursor;
     * page only shifts the scroll position after the load.
     */
    @Override
    public void onLoadMore() {
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Must grow before getHistory runs, since the scroll offset there is computed from
                // it.
                page ++;
                getHistory();
            }
        }, 1000);
    }

    @Override
    public void btnRightLis() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Written on the main thread in onDestroy and read by the INIT loop on the worker thread;
     * volatile makes the change visible to that loop.
     */
    private volatile boolean isTimeSend = true;
}
