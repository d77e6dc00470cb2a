/*
 * A single shared instance connects the bound web view's named bridge handlers to native audio
 * recording, file upload, payment and share dialogs. binder attaches a view, rebuilds the helpers
 * and registers every handler, and destroy drops the view, the stored callbacks and the EventBus
 * registration, so binder must run again before the next page uses the bridge. Recording is a
 * two-step flow: a start, stop or countdown end leaves the file path in mRecordFile, and
 * uploadFile uploads that stored file only when the page names its id. Sharing is also split: the
 * page registers a callback per channel and its share data, the popup records the picked channel
 * in mShareStatus, and a ShareEventModel later arriving on EventBus answers that channel's
 * callback.
 */
package com.zenvalor.live.ui.activity.web;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.JSAudioManager;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.event.ShareEventModel;
import com.zenvalor.live.model.web.JSShareModel;
import com.zenvalor.live.model.web.RecordModel;
import com.zenvalor.live.model.web.RecordResponceModel;
import com.zenvalor.live.model.web.UrlResponceModel;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.InvaCardDialog;
import com.zenvalor.live.widget.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private and getInstance creates the instance lazily on its first call, so
 * every page shares the same handler state and stored callbacks.
 */
public class JavaScriptInterface {

    private static JavaScriptInterface mJavaScriptInterface = null;

    /**
     * Handler names the page calls through the bridge; init passes each one to registerHandler.
     */
    private static String STARTAUDIORECORD = "startAudioRecord";
    private static String PAUSEAUDIORECORD = "pauseAudioRecord";
    private static String STOPAUDIORECORD = "stopAudioRecord";
    private static String ONAUDIORECORDAUTOEND = "onAudioRecordAutoEnd";
    private static String ONMENUSHAREWECHATTIMELINE="onMenuShareWeChatTimeline";
    private static String ONMENUSHAREWECHATFRIENDS="onMenuShareWeChatFriends";
    private static String ONMENUSHAREWEIBO="onMenuShareWeibo";
    private static String PLAYAUDIO = "playAudio";
    private static String PAUSEAUDIO = "pauseAudio";
    private static String STOPAUDIO = "stopAudio";

    private static String UPLOADFILE = "uploadFile";
    private static String READY="ready";
    private static String PAY="pay";
    private static String SHARE="share";

    /**
     * Set by binder and cleared by destroy; init and the share and loading dialogs read its
     * context, so they need a bound view.
     */
    ProgressWebView mWebView;
    Gson mGson;
    UploadOssHelper mUploadOssHelper;
    JSAudioManager mJSAudioManager;
    /**
     * Reply channel kept by the onAudioRecordAutoEnd handler; pause and the countdown end report a
     * finished recording through it instead of through a direct reply.
     */
    private CallBackFunction endFunction;
    /**
     * Per-channel share callbacks kept when the page registers for a channel; ready and destroy
     * clear them, and whether each is set decides which channels a toolbar-triggered popup shows.
     */
    private CallBackFunction onWechatTimelineFunction;
    private CallBackFunction onWechatFriendsFunction;
    private CallBackFunction onWeiboFunction;
    /**
     * Path of the last stopped recording whose file existed; uploadFile uploads only this file,
     * and only when the requested id occurs in it.
     */
    private String mRecordFile = "";
    /**
     * Raw JSON of the latest non-empty share data the page registered; webViewShareClick reuses it
     * and ready resets it to empty.
     */
    private String mShareData;
    private LoadingDialog mLoadingDialog;


    public final int WECHAT_FRIENDS=1;
    public final int WECHAT_SEND=2;
    public final int WEIBO=3;

    /**
     * Channel picked in the open share popup, one of the three constants above; -1 means none is
     * picked, it is set on each popup show, and messageCallback ignores events while it is -1.
     */
    private int mShareStatus=-1;

    private SharePopupWindow mSharePopupWindow;

    private OrderManager mOrderManager;

    /**
     * Ends a recording after the requested maximum duration; stop, upload, pause and destroy
     * cancel it, and each new start replaces it.
     */
    private CountDownTimer timer;


    private JavaScriptInterface(){
        // Registering at creation lets messageCallback receive share results.
        EventBus.getDefault().register(this);
    }

    public static JavaScriptInterface getInstance(){
        if(mJavaScriptInterface == null){
            mJavaScriptInterface = new JavaScriptInterface();
        }
        return mJavaScriptInterface;
    }

    /**
     * Must be called with each new view before its page uses the bridge: it rebuilds the audio,
     * upload and Gson helpers and registers every handler on that view.
     */
    public void binder(ProgressWebView webView){
        this.mWebView = webView;
        // the closing of an earlier browser unregistered this shared instance (destroy)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mJSAudioManager = new JSAudioManager(webView.getContext());
        mUploadOssHelper = new UploadOssHelper();
        mGson = new Gson();
        init();
    }

    /**
     * Cancels the countdown and stops the recorder only if the page registered an auto-end
     * callback, reporting the result through it; without one nothing is stopped here.
     */
    public void pause(){
        if(timer!=null){
            timer.cancel();
        }
        if(endFunction!=null&&mJSAudioManager!=null){
            mJSAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                @Override
                public void stopClick(String file) {
                    File f = new File(file);
                    if(f.exists()){
                        // Status is the file size divided by 4000 with integer division, e.g. a
                        // 10000-byte file gives 2.
                        int status = (int) (f.length() / 4000);
                        mRecordFile = file;
                        // The id is whatever getRecordFile returns with its .m4a suffix removed;
                        // uploadFile later checks this id against mRecordFile.
                        String localId = mJSAudioManager.getRecordFile().replace(".m4a","");
                        RecordResponceModel model = new RecordResponceModel(localId, status);
                        String json = mGson.toJson(model);
                        endFunction.onCallBack(json);
                    }else{
                        endFunction.onCallBack("{}");
                    }
                }

                @Override
                public void stopError() {
                    endFunction.onCallBack("{}");
                }
            });
        }
    }

    /**
     * Tears down everything tied to the current view: it stops any recording without replying,
     * dismisses the dialogs, drops the stored callbacks and the view, and unregisters from
     * EventBus.
     */
    public void destroy() {
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if(mJSAudioManager!=null){
            mJSAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                @Override
                public void stopClick(String file) {
                }

                @Override
                public void stopError() {
                }
            });
            mJSAudioManager = null;
        }
        if(mSharePopupWindow!=null){
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        endFunction = null;
        onWechatTimelineFunction = null;
        onWechatFriendsFunction = null;
        onWeiboFunction = null;
        mWebView = null;
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        // Bridge messages that name no registered handler go to this default handler.
        mWebView.setDefaultHandler(new DefaultHandler());

        mWebView.registerHandler(READY, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface",READY);
                LogUtil.w("JavaScriptInterface", data);
                // A fresh page starts with no share callbacks and no share data, so a later
                // toolbar share falls back to sharing the plain URL.
                onWechatTimelineFunction=null;
                onWechatFriendsFunction=null;
                onWeiboFunction=null;
                mShareData="";
                function.onCallBack("{}");
            }
        });

        mWebView.registerHandler(STARTAUDIORECORD,new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface",STARTAUDIORECORD);
                // Parsed before starting so the requested maximum duration is known; the page gets
                // an empty reply as soon as recording starts.
                RecordModel model = mGson.fromJson(data, RecordModel.class);
                try {
                    mJSAudioManager.startRecord();
                    function.onCallBack("{}");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortShow(e.getMessage());
                    function.onCallBack("{}");
                    return;
                }

                // The previous countdown is cancelled so only the newest recording can be ended
                // automatically.
                if(timer!=null){
                    timer.cancel();
                }
                // The maximum duration is in seconds: 60 gives a 60000 ms countdown ticking each
                // second, and zero or less means no automatic end.
                if (model.getMaximumDruration() > 0) {
                    timer = new CountDownTimer(model.getMaximumDruration() * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            //录音结束
                            if(endFunction!=null){
                                // With an auto-end callback, pause stops the recorder and reports;
                                // otherwise the recorder stops silently and only the file path is
                                // kept for a later upload.
                                pause();
                            }else if(mJSAudioManager!=null){
                                mJSAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                                    @Override
                                    public void stopClick(String file) {
                                        if(new File(file).exists()){
                                            mRecordFile = file;
                                        }
                                    }

                                    @Override
                                    public void stopError() {
                                    }
                                });
                            }
                        }
                    }.start();
                }


            }
        });

        mWebView.registerHandler(PAUSEAUDIORECORD, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface",PAUSEAUDIORECORD);
            }
        });

        mWebView.registerHandler(STOPAUDIORECORD, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stopping replies through this call's own callback: an id and status when the
                // file exists, and an empty object when it does not or when stopping fails.
                LogUtil.d("JavaScriptInterface",STOPAUDIORECORD);
                //stop
                mJSAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                    @Override
                    public void stopClick(String file) {
                        // The countdown is cancelled only once the recorder reports that it has
                        // stopped.
                        if(timer!=null){
                            timer.cancel();
                        }
                        File f = new File(file);
                        if(f.exists()){
                            int status = (int) (f.length() / 4000);
                            mRecordFile = file;
                            String localId = mJSAudioManager.getRecordFile().replace(".m4a","");
                            RecordResponceModel model = new RecordResponceModel(localId, status);
                            String json = mGson.toJson(model);
                            function.onCallBack(json);
                        }else{
                            function.onCallBack("{}");
                        }
                    }

                    @Override
                    public void stopError() {
                        function.onCallBack("{}");
                    }
                });
            }
        });

        mWebView.registerHandler(ONAUDIORECORDAUTOEND, new BridgeHandler() {
             @Override
             public void handler(String data, CallBackFunction function) {
                 // Nothing is replied here; the callback is kept and answered later, when the
                 // countdown or pause ends the recording.
                 endFunction = function;
             }
        });


        mWebView.registerHandler(PLAYAUDIO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface", PLAYAUDIO);
            }
        });

        mWebView.registerHandler(PAUSEAUDIO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface", PAUSEAUDIO);
            }
        });

        mWebView.registerHandler(STOPAUDIO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface", STOPAUDIO);
            }
        });


        mWebView.registerHandler(UPLOADFILE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface", UPLOADFILE);
                // Uploading also cancels any running countdown.
                if(timer!=null){
                    timer.cancel();
                }
                RecordResponceModel model = mGson.fromJson(data, RecordResponceModel.class);
                // Uploads only when a stored recording exists and the given id occurs in its path
                // past position 0; otherwise the page gets an empty reply at once.
                if (!TextUtils.isEmpty(mRecordFile) && !TextUtils.isEmpty(model.getLocalId()) && mRecordFile.indexOf(model.getLocalId()) > 0) {
                    UploadModel uploadModel = new UploadModel();
                    uploadModel.setFileType("m4aAudio");
                    uploadModel.setFilePath(mRecordFile);
                    mUploadOssHelper.uploadObject(uploadModel, new IUploadCallBack() {
                        @Override
                        public void onStart(UploadModel model) {
                        }

                        @Override
                        public void onProgress(UploadModel model, long currentSize, long totalSize) {
                        }

                        @Override
                        public void onSuccess(final UploadModel uploadModel) {
                            // Replies are posted to the UI thread, so the bridge callback runs
                            // there whichever thread the upload helper reports from.
                            MyApplication.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Success replies with the uploaded URL wrapped in a response
                                    // model; failure replies with an empty object.
                                    String json = mGson.toJson(new UrlResponceModel(uploadModel.getUrl()));
                                    function.onCallBack(json);
                                }
                            });
                        }

                        @Override
                        public void onFailure(UploadModel model, Exception e) {
                            MyApplication.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack("{}");
                                }
                            });
                        }

                        @Override
                        public void onStopAllUpload(List<UploadModel> list) {
                        }
                    });
                }else{
                    function.onCallBack("{}");
                }
            }
        });


        mWebView.registerHandler(PAY, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The JSON body becomes a string map for the order request; malformed JSON
                    // only shows a toast.
                    HashMap<String, String> payMap = Utils.toMap(new JSONObject(data));
                    payForJS(payMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.shortShow(e.getMessage());
                }
            }
        });


        mWebView.registerHandler(SHARE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Page-initiated shares pass fromWeb as false, so the popup shows every channel
                // and the invitation card.
                handlerShare(data,false);
            }
        });


        mWebView.registerHandler(ONMENUSHAREWECHATTIMELINE,new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface", ONMENUSHAREWECHATTIMELINE);
                LogUtil.d("JavaScriptInterface",data);
                // The callback is kept until a share on this channel reports back; empty data
                // leaves the earlier share data in place.
                onWechatTimelineFunction = function;
                if(!TextUtils.isEmpty(data)){
                    mShareData = data;
                }
            }
        });

        mWebView.registerHandler(ONMENUSHAREWECHATFRIENDS,new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface", ONMENUSHAREWECHATFRIENDS);
                LogUtil.d("JavaScriptInterface",data);
                // Works as the timeline handler does, for the friends channel.
                onWechatFriendsFunction = function;
                if(!TextUtils.isEmpty(data)){
                    mShareData = data;
                }
            }
        });

        mWebView.registerHandler(ONMENUSHAREWEIBO,new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("JavaScriptInterface",ONMENUSHAREWEIBO);
                LogUtil.d("JavaScriptInterface",data);
                // Works as the timeline handler does, for the Weibo channel.
                onWeiboFunction = function;
                if(!TextUtils.isEmpty(data)){
                    mShareData = data;
                }
            }
        });

    }

    /**
     * An image-type share opens the invitation card dialog with the content; any other type goes
     * to the share popup with its thumb, content and title.
     */
    private void handlerShare(String data,boolean fromWeb){

        JSShareModel shareModel = mGson.fromJson(data,JSShareModel.class);
        if("image".equals(shareModel.getType())){
            InvaCardDialog dialog = new InvaCardDialog(mWebView.getContext(),shareModel.getContent());
            dialog.show();
        }else{
          showSharePopupWindow(shareModel.getThumbImage(),shareModel.getContent(),shareModel.getTitle(),fromWeb);
        }
    }

    /**
     * Called from native UI rather than through the bridge: it reuses the page's registered share
     * data if any, and otherwise shares the given URL with "1" as thumb and title, which are
     * non-empty, so shareActionForMedia does not return null.
     */
    public void webViewShareClick(String url){
        if(!TextUtils.isEmpty(mShareData)){
            handlerShare(mShareData,true);
        }else{
            showSharePopupWindow("1",url,"1",true);
        }
    }

    /**
     * The order manager and its callback are created once and reused; both callbacks hide the same
     * loading dialog, and a failure also shows a toast.
     */
    private void payForJS(HashMap<String, String> payMap) {
        if(mOrderManager == null) {
            mOrderManager = new OrderManager();
            mOrderManager.setPayCallBack(new OrderManager.PayCallBack() {
                @Override
                public void getOrderSuccess() {
                    hideLoading();
                }

                @Override
                public void getOrderFail() {
                    ToastUtil.shortShow("支付失败");
                    hideLoading();
                }
            });
        }

        mOrderManager.tryGetOrder(payMap);
        showLoading("支付中");
    }

    private void hideLoading() {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    private void showLoading(String text) {
        // One loading dialog is created lazily and reused; only its text changes between uses.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(mWebView.getContext());
        }
        mLoadingDialog.setText(text);
        mLoadingDialog.show();
    }

    /**
     * No popup appears when shareActionForMedia returns null, that is when the thumb, URL or title
     * is empty; any open popup is dismissed before a new one is built.
     */
    private void showSharePopupWindow(String url,String shareUrl,String shareTitle,boolean fromWeb) {

        ShareInfo shareInfo= shareActionForMedia(url,shareUrl,shareTitle);

        if (shareInfo != null) {
            if (mSharePopupWindow != null) {
                mSharePopupWindow.dismiss();
                mSharePopupWindow = null;
            }
            mSharePopupWindow = new SharePopupWindow(mWebView.getContext());

            // Page-triggered shares show all channels; toolbar shares show only the channels whose
            // callback the page registered, e.g. a single channel if the page registered just one.
            if( !fromWeb )
            {
                mSharePopupWindow.setInvitationCardVisible();
                mSharePopupWindow.setIsShowWechatFriends(true);
                mSharePopupWindow.setIsShowWechatTimeLine(true);
                mSharePopupWindow.setIsShowWeibo(true);
            }else{
                mSharePopupWindow.setInvitationCardGone();
                mSharePopupWindow.setIsShowWechatFriends(onWechatFriendsFunction!=null);
                mSharePopupWindow.setIsShowWechatTimeLine(onWechatTimelineFunction!=null);
                mSharePopupWindow.setIsShowWeibo(onWeiboFunction!=null);
            }

            // The invitation card uses this URL when it is non-empty and the shared URL otherwise.
            String myLiveCard = UrlBuilder.getMyLiveShareCardUrl(mWebView.getContext());
            // Clicks only record the picked channel; the page is answered later in
            // messageCallback, once the share result event arrives.
            SharePopupWindow.onShareClickListener mOnShareClickListener = new SharePopupWindow.onShareClickListener() {
                @Override
                public void onWechatTimeLine() {
                    mShareStatus=WECHAT_SEND;
                }
                @Override
                public void onWechatFriends() {
                    mShareStatus=WECHAT_FRIENDS;
                }
                @Override
                public void onWeibo() {
                    mShareStatus=WEIBO;
                }
            };
            mSharePopupWindow.setOnShareClickListener(mOnShareClickListener);
            if (!TextUtils.isEmpty(myLiveCard)) {
                mSharePopupWindow.setInvitationCardUrl(myLiveCard);
                mSharePopupWindow.setShareInfo(shareInfo);
            } else {
                mSharePopupWindow.setInvitationCardUrl(shareUrl);
                mSharePopupWindow.setShareInfo(shareInfo);
            }
            // Reset before showing, so an event arriving before the user picks a channel in this
            // popup is ignored.
            mShareStatus=-1;
            mSharePopupWindow.show();
        }
    }

    private ShareInfo shareActionForMedia(String url,String shareUrl,String shareTitle ) {

        if ((!TextUtils.isEmpty(url) &&
                !TextUtils.isEmpty(shareUrl) &&
                !TextUtils.isEmpty(shareTitle))) {

            ShareInfo shareInfo= new ShareInfo(null,url,null,shareUrl, shareTitle,"点击链接即可参加",0L);
            return shareInfo;
        }
        return null;
    }

    /**
     * Runs on the main thread for each ShareEventModel: it is ignored while no channel is picked
     * or when the event status is negative, and otherwise the stored callback for the picked
     * channel gets an empty reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageCallback(ShareEventModel model) {
        if( mShareStatus==-1 )
            return;
        if( model.getStatus()<0 )
            return;

        switch (mShareStatus) {
            case WECHAT_FRIENDS:
                if(onWechatFriendsFunction!=null)
                    onWechatFriendsFunction.onCallBack("{}");
                break;
            case WECHAT_SEND:
                if(onWechatTimelineFunction!=null)
                    onWechatTimelineFunction.onCallBack("{}");
                break;
            case WEIBO:
                if(onWeiboFunction!=null)
                    onWeiboFunction.onCallBack("{}");
                break;
        }
    }

}
