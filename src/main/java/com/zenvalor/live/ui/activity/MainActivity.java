/*
 * Runs the app's main screen. A ViewPager holds HomePageFragment, FeedFragment, MyStudioFragment
 * and NewMyFragment, and the bottom RadioGroup is checked in code to match the page that is
 * chosen. On creation it starts and binds MessageService and binds NewAudioService, whose binder
 * goes to MinimalModeManager. It also checks for a newer app version, which may be downloaded,
 * verified and installed, and loads the most recent topic into the round play button. EventBus
 * events drive the rest: String events switch pages or react to login and logout, PlayGlobalEvent
 * spins or stops the play button, and HasUnReadMsg marks unread feed posts in MyApplication.map.
 */
package com.zenvalor.live.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.Bugly;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorBackToMainTrace;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.component.dialog.PermisonDialog;
import com.zenvalor.live.component.tourguide.Overlay;
import com.zenvalor.live.component.tourguide.Pointer;
import com.zenvalor.live.component.tourguide.TourGuide;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.manager.AdvertisementManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.manager.push.HWPushManager;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.event.HasUnReadMsg;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.version.VersionModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDownloadApis;
import com.zenvalor.live.net.apiservice.IVersionApis;
import com.zenvalor.live.net.download.DownloadProgressHandler;
import com.zenvalor.live.net.download.ProgressHelper;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.presenter.DynamicApiPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.service.MessageService;
import com.zenvalor.live.service.NewAudioService;
import com.zenvalor.live.ui.activity.live.PublishFeedActivity;
import com.zenvalor.live.ui.activity.mine.apirequest.LiveRequest;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.FragmentAdapter;
import com.zenvalor.live.ui.fragment.homepage.FeedFragment;
import com.zenvalor.live.ui.fragment.homepage.HomePageFragment;
import com.zenvalor.live.ui.fragment.homepage.MyStudioFragment;
import com.zenvalor.live.ui.fragment.mine.NewMyFragment;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.PackageUtil;
import com.zenvalor.live.util.PermissionUtils;
import com.zenvalor.live.util.PushUtils;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.AlphaTextView;
import com.zenvalor.live.widget.CircleImageView;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.functions.Action1;

/**
 * The page listener callbacks are all empty, so the checked bottom tab changes only through
 * onClick and the select methods, never from a page change alone.
 */
public class MainActivity extends QLActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int KEY_DOWN_INTERVAL = 2000;
    @BindView(R.id.bottom_group) RadioGroup mTabRadioGroup;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.rl_play) View rlPlay;
    @BindView(R.id.ivTopicImage) CircleImageView ivTopicImage;
    @BindView(R.id.ivCover) ImageView ivCover;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private FeedFragment feedFragment;
    /**
     * True while rotateAnimation is running on ivTopicImage, so a second status 1 PlayGlobalEvent
     * does not restart it.
     */
    private boolean mIsRotateRunning = false;
    private String Imei;

    private static final String FIRST_INSTALL_RECENTLY_STUDY = "first_install_recently_study";
    /**
     * Requested 1000 ms after creation when LiveManager reports an own live id; permisionsC is the
     * smaller set used for everyone else.
     */
    private static final String[] permisionsB = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.RECORD_AUDIO,
    };
    private static final String[] permisionsC = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };

    /**
     * Built once by startService() and then reused, so onDestroy stops and unbinds with the same
     * intent that was started.
     */
    Intent mServiceIntent;
    /**
     * Binds MessageService only to hold a connection; both callbacks ignore the binder.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the FEED_CHANGE result touches the feed. delete_feed removes the post with the given
     * feedId, which falls back to 0 if the extra holds no long, and publish_success reloads the
     * list. Every result is then passed to HWPushManager when push registration returned true in
     * onCreateBaseView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PublishFeedActivity.FEED_CHANGE) {
            if ("delete_feed".equals(data.getAction()) && data.hasExtra("feedId")) {
                long feedId = data.getLongExtra("feedId", 0);
                feedFragment.deleteModel(feedId);
            } else if ("publish_success".equals(data.getAction())) {
                feedFragment.onRefresh();
            }
        }
        if (openHWPush) {
            HWPushManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_bar_find_content:
                // Visitors are sent to login. The button is unchecked first, and gotoMain() later
                // restores the home tab and page 0, so this tap leaves the home page showing.
                if (AccountManager.getInstance().isVisitor()) {
                    ((RadioButton) findViewById(R.id.bottom_bar_find_content)).setChecked(false);
                    Utils.gotoLogin(MainActivity.this);
                    gotoMain();
                }
                else {
                    moveToDynamic();
                    selectDynamic();
                }
                // The flag is a String "Y" or "N" in a shared map, and String.valueOf turns a
                // missing entry into "null", which fails the test. On "Y" the red dot is hidden,
                // the feed is reloaded once and the flag is cleared. This check runs for visitors
                // too.
                if ("Y".equals(String.valueOf(MyApplication.map.get("has_unread_feed")))) {
                    findViewById(R.id.point).setVisibility(View.GONE);
                    feedFragment.onRefresh();
                    MyApplication.map.put("has_unread_feed", "N");
                }
                // Set to false on every tab except the home tab; jumpToHomeWork is the only place
                // that sets it to true.
                TestAspect.mOther = false;
                break;
            case R.id.bottom_bar_live_room:
                if (AccountManager.getInstance().isVisitor())
                {
                    Utils.gotoLogin(MainActivity.this);
                    gotoMain();
                }
                else
                {
                    // Index 2 is the MyStudioFragment page, following the order set in
                    // onCreateBaseView.
                    mViewPager.setCurrentItem(2, true);
                    selectBuy();
                }
                TestAspect.mOther = false;
                break;
            case R.id.bottom_bar_my:
                // There is no visitor check here: the NewMyFragment page at index 3 opens for
                // everyone.
                selectMine();
                mViewPager.setCurrentItem(3, true);
                TestAspect.mOther = false;
                break;
            case R.id.bottom_bar_topic:
                jumpToHomeWork();
                break;
            case R.id.rl_play:
                playClick();
                break;
            default:
                break;

        }
    }

    /**
     * Opens whatever the play button currently stands for. With a saved current play model, an
     * offline tap on an audio or normal style topic opens the mini detail screen, and any other
     * case goes through QLUtil.jump by style. With no model it opens the free recommend page on
     * the H5 base URL from the init params, or shows a toast when offline.
     */
    @QLBehaviorTrac("bottom_play")
    private void playClick() {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(MainActivity.this);
            return;
        }

        TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (model != null) {
            String style = model.getStyle();
            if (!NetWorkUtil.isNetworkConnected() && LiveTypes.isAudioOrNormalType(style)) {
                NewTopicDetailActivity.startThisMiniActivity(MainActivity.this, model.getId(), true);
            } else {
                QLUtil.jump(MainActivity.this, style, model.getId());
            }
        } else {
            if (NetWorkUtil.isNetworkConnected()) {
                WebViewBrowser.startWebView(MainActivity.this, InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/free-recommend");
            } else {
                ToastUtil.shortShow("请检查网络");
            }
        }
    }

    /**
     * Runs 200 ms later on the UI thread, after the login screen has been started, and puts the
     * home tab and page 0 back.
     */
    private void gotoMain() {
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mTabRadioGroup.check(R.id.bottom_bar_topic);
                mViewPager.setCurrentItem(0, true);
            }
        }, 200);
    }

    /**
     * Each time fragments resume, the feed fragment rechecks for unread posts. The null test
     * covers a call that comes before onCreateBaseView has created it.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (null != feedFragment) {
            feedFragment.isHasUnReadFeed();
        }
    }

    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Bugly.setUserId reads account info; any exception is printed and start-up continues.
        try {
            Bugly.setUserId(MainActivity.this, AccountManager.getInstance().getAccountInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order here fixes the page indices used everywhere else: 0 HomePageFragment, 1
        // FeedFragment, 2 MyStudioFragment, 3 NewMyFragment. The feed fragment is also kept in a
        // field because onActivityResult, onClick and moveToDynamic call it directly.
        mFragmentList.add(HomePageFragment.newInstance());
        feedFragment = FeedFragment.newInstance();
        mFragmentList.add(feedFragment);

        mFragmentList.add(new MyStudioFragment());
        mFragmentList.add(new NewMyFragment());

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(this);
        mTabRadioGroup.check(R.id.bottom_bar_topic);
        findViewById(R.id.bottom_bar_topic).setOnClickListener(this);
        findViewById(R.id.bottom_bar_live_room).setOnClickListener(this);
        findViewById(R.id.bottom_bar_my).setOnClickListener(this);
        findViewById(R.id.bottom_bar_find_content).setOnClickListener(this);
        rlPlay.setOnClickListener(this);

        // The message service is started before the login check, so it is already running while
        // the login screen is shown on top.
        startService();

        // A user who is not logged in gets the login screen above this activity, which stays
        // underneath with its tabs already set up.
        if (!AccountManager.getInstance().isLogin()) {
            Intent loginIntent = new Intent(this, LoginMainActivity.class);
            startActivity(loginIntent);
        }
        registerEventBus();
        // versionApis has to exist before checkNewVersion() uses it.
        versionApis = BaseRetrofitClient.getInstance().create(IVersionApis.class);
        checkNewVersion();

        // Handles the launch intent here; later intents arrive through onNewIntent.
        goToWebView(getIntent());

        // After 1000 ms, shows a permission dialog only when some permission in the chosen set is
        // missing. The set is permisionsB when the user has an own live id and permisionsC
        // otherwise. The dialog button calls applyPermissionB or applyPermissionC to match.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (LiveManager.getInstance().getMyLiveId() != null) {
                    if (!PermissionUtils.checkPermissionOnly(permisionsB, MainActivity.this)){
                        PermisonDialog.showDialog(MainActivity.this, 1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                applyPermissionB();
                            }
                        });
                    }

                } else {
                    if (!PermissionUtils.checkPermissionOnly(permisionsC, MainActivity.this)){
                        PermisonDialog.showDialog(MainActivity.this, 2, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                applyPermissionC();
                            }
                        });
                    }
                }

            }
        }, 1000);

        ivTopicImage.setImageResource(R.mipmap.tab_bottom_play);
        // Created once here; ReceiveGlobalMessage starts and cancels this same instance, and
        // logout_success cancels it.
        rotateAnimation = AnimUtil.getRotate();
        AdvertisementManager.getInstance(this).init();
        getQlLive();

        // Stored so that onActivityResult forwards results to HWPushManager only when registration
        // returned true.
        openHWPush = PushUtils.registerHWPush(this);

        // The delayed tasks are staggered: download update after 100 ms, permission dialog after
        // 1000 ms and push user tag after 3000 ms.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                DownloadVoiceManager.getInstance().updateAll();
            }
        },100);

        // Binding hands the audio service to MinimalModeManager through mConnection. login_success
        // binds again, and logout_success and onDestroy unbind.
        NewAudioService.bindThisService(this, mConnection);


        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                PushUtils.setUserTag(MainActivity.this);
            }
        },3000);


        // Loads the newest topic into the play button and, through the refresh_current_model
        // event, brings up the continue tip.
        getRecentCourse();
    }

    /**
     * Non-null only while the continue tip is on screen. The back key, an overlay click and the
     * 3000 ms timer each clean it up and reset it to null.
     */
    private TourGuide mTutorialHandler;

    /**
     * 200 ms later, shows a tooltip above the play button with the current topic's name, 200 dp
     * wide after conversion to pixels. It is removed after another 3000 ms. Does nothing when no
     * current play model is saved.
     */
    private void continuePlayTip() {
        TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (null == model) return ;
        String tipTxt = "继续学习：" + model.getTopicName();

        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final int w = DensityUtil.dip2px(MainActivity.this, 200f);
                mTutorialHandler = TourGuide.init(MainActivity.this).with(TourGuide.Technique.Click)
                        .setPointer(new Pointer())
                        .setToolTipShadow(false)
                        .setToolTipGravity(Gravity.TOP)
                        .setToolTipDescription(tipTxt)
                        .setToolTipDescriptionBackgroundId(R.drawable.background_07_65_light_black_rect)
                        .setToolTip3LineColor(getResources().getColor(R.color.color_a6000000))
                        .setToolTipDescriptionTextColor(getResources().getColor(R.color.white))
                        .setToolTipsetOverlayWidth(w)
                        .setOverlayBackgroundColor(getResources().getColor(R.color.transparent))
                        .overlayDisableClick(false)
                        .overlayDisableClickThroughHole(false)
                        .setOverlayStyle(Overlay.Style.Circle)
                        .setOverlayOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != mTutorialHandler) {
                                    mTutorialHandler.cleanUp();
                                }
                                mTutorialHandler = null;
                            }
                        })
                        .playOn(findViewById(R.id.ivTopicImage));
                // The null check makes this timer do nothing when the tip was already closed by a
                // click or the back key.
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mTutorialHandler) {
                            mTutorialHandler.cleanUp();
                        }
                        mTutorialHandler = null;
                    }
                }, 3000);
            }
        }, 200);
    }

    /**
     * Fetches the attention list once at start and stores its data list through
     * MyApplication.setQlLive. Failures get only ResultSubscriber's default handling.
     */
    private void getQlLive() {
        DynamicApiPresenter.getAttentionList().subscribe(new ResultSubscriber<NetListString>() {
            @Override
            public void onSuccess(NetListString netListString) {
                MyApplication.setQlLive(netListString.getDataList());
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    /**
     * EventBus delivers every posted String to both this method and moveToDynamicEvent, and each
     * acts only on its own values. find_dynamic shows page 0 with the home tab checked;
     * refresh_current_model shows the continue tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String message) {
        switch (message) {
            case "find_dynamic":
                mViewPager.setCurrentItem(0, true);
                selectLive();
                break;
            case "refresh_current_model":
                continuePlayTip();
                break;
        }
    }

    // the permission request itself is done by PermissionCheckAspect
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECORD_AUDIO})
    private void applyPermissionB() {

    }

    // the permission request itself is done by PermissionCheckAspect
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE})
    private void applyPermissionC() {

    }


    /**
     * Refreshes the play button image from the saved current play model each time the screen comes
     * back. A model with an empty cover URL leaves the image as it is, and no model restores the
     * default play icon.
     */
    @Override
    @BehaviorBackToMainTrace
    protected void onResume() {
        super.onResume();

        TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (model != null) {
            String cover = model.getBackgroundUrl();
            if (!TextUtils.isEmpty(cover)) {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.tab_bottom_play);
                Glide.with(MainActivity.this).load(Utils.compressOSSImageUrl(cover)).apply(options).into(ivTopicImage);
            }
        }else {
            Glide.with(MainActivity.this).load(R.mipmap.tab_bottom_play).into(ivTopicImage);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * login_success binds the audio service again and restarts the message service. logout_success
     * unbinds the audio service, stops the spin and starts MessageService with its disconnect
     * intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveToDynamicEvent(String type) {
        switch (type) {
            case "dynamic_event":
                moveToDynamic();
                break;
            case "login_success":
                NewAudioService.bindThisService(this, mConnection);
                startService();
                break;
            case "logout_success":
                NewAudioService.unbindThisService(this, mConnection);
                if (null != rotateAnimation) {
                    rotateAnimation.cancel();
                }
                startService(MessageService.getDisConnectIntent(this));
                break;
        }
    }


    /**
     * Shows page 1, the feed, and asks it to show its tip; the tab itself is checked separately by
     * selectDynamic.
     */
    public void moveToDynamic() {
        mViewPager.setCurrentItem(1, true);
        feedFragment.showTip();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * startService keeps MessageService running beyond any binding, and bindService with
     * BIND_AUTO_CREATE creates it if it is not yet running. Calling this again after login reuses
     * the same intent.
     */
    private void startService() {
        if (mServiceIntent == null) {
            mServiceIntent = MessageService.getConnectIntent(this);
        }
        startService(mServiceIntent);
        bindService(mServiceIntent, conn, BIND_AUTO_CREATE);
    }

    RotateAnimation rotateAnimation;

    /**
     * Sends a request with empty params. RxUtil.handleResult turns the reply into a VersionModel,
     * which goes to initUpdateDialog. Errors are only logged, and only when they carry a non-empty
     * message, so a failed check shows nothing to the user.
     */
    private void checkNewVersion() {
        BaseParams params = new BaseParams<>(new NoDataParams());
        versionApis.checkVersional(params)
                .compose(RxUtil.<VersionModel>handleResult())
                .subscribe(new Action1<VersionModel>() {
                    @Override
                    public void call(VersionModel versionModel) {
                        initUpdateDialog(versionModel);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != throwable) {
                            String innerMessage = throwable.getMessage();
                            if (null != innerMessage && !TextUtils.isEmpty(innerMessage)) {
                                LogUtil.d(innerMessage);
                            }
                        }
                    }
                });
    }

    IVersionApis versionApis;
    /**
     * Created for each download from a Retrofit whose OkHttp client reports read progress.
     */
    IDownloadApis updateApis;

    /**
     * Downloads the update behind a progress dialog that cannot be cancelled. The handler below
     * sets the bar in KB by integer division: for 5,242,880 of 10,485,760 bytes it sets max 10240
     * and progress 5120. The body is written to the cache folder, checked against this app's
     * signature and then handed to PackageUtil.install. An empty body, an I/O error or a network
     * failure only closes the dialog.
     */
    private void downloadApk(String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        OkHttpClient.Builder builder = ProgressHelper.addProgress(null);
        Retrofit retrofit = BaseRetrofitClient.getInstance().getOtherRetrofit(builder.build());
        updateApis = retrofit.create(IDownloadApis.class);
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                dialog.setMax((int) (contentLength / 1024));
                dialog.setProgress((int) (bytesRead / 1024));
                if (done) {
                    dialog.dismiss();
                }
            }
        });
        Call<ResponseBody> call = updateApis.downloadCall(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    // Retrofit leaves body() null on an error reply, so the dialog is closed and
                    // nothing is written.
                    if (response.body() == null) {
                        dialog.dismiss();
                        return;
                    }
                    is = response.body().byteStream();
                    // The file always has the same name in the app's own cache folder, where no
                    // other app can write it. FileOutputStream truncates any earlier download of
                    // that name.
                    File file = new File(getCacheDir(), "new_version.apk");
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(is);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream,
                    // flushing each chunk to the file.
                    while ((len = bis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                    }
                    // The streams are closed before the archive is read, so the file is complete;
                    // the finally block closes them again, which has no effect on a closed stream.
                    fos.close();
                    bis.close();
                    is.close();
                    dialog.dismiss();
                    // A file that is not a package of this app signed with the same certificates
                    // is deleted and never installed.
                    if (!isSignedLikeThisApp(file)) {
                        file.delete();
                        ToastUtil.shortShow("安装包校验失败");
                        return;
                    }
                    PackageUtil.install(MainActivity.this, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    call.cancel();
                } finally {
                    closeQuietly(fos);
                    closeQuietly(bis);
                    closeQuietly(is);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                call.cancel();
            }
        });
    }

    /**
     * Skips null and swallows the IOException, so one failing stream does not stop the others in
     * the finally block from being closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the archive's package info with signatures and accepts it only when its package name
     * equals this app's and its signature array equals the installed app's, element by element and
     * in order. An archive the PackageManager cannot parse comes back null and fails, as does one
     * with no signatures. If this app's own info cannot be found, the result is false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see this intent instead of the one that first
        // created the activity.
        setIntent(intent);
        goToWebView(intent);

    }

    /**
     * Acts only on the offline_message action. The redirect extra opens in WebViewBrowser only
     * when ParamsFactory.checkUrl returns false; when it returns true, nothing more happens here.
     */
    private void goToWebView(Intent intent) {
        if ("offline_message".equals(intent.getAction())) {
            String url = intent.getStringExtra("redirect");
            if (!ParamsFactory.checkUrl(MainActivity.this, url)) {
                Intent webViewBrowser = new Intent(MainActivity.this, WebViewBrowser.class);
                webViewBrowser.putExtra("url", url);
                startActivity(webViewBrowser);
            }
        }
    }


    /**
     * Shows the dialog only when the reply has a package path, a "Y" new-version flag and a server
     * version code not below the installed one. Installed 120 with server 121 shows it, so does
     * 121 with 121, and 122 with 121 does not. Integer.parseInt throws on a non-numeric code. Back
     * and outside touches cannot dismiss the dialog.
     */
    private void initUpdateDialog(final VersionModel model) {
        if (null == model || TextUtils.isEmpty(model.getPackagePath())) {
            return;
        }
        boolean hasNewVersion = "Y".equals(model.getHasNewVersion());
        int modelVersionCode = Integer.parseInt(model.getVersionCode());
        int versionCode = PackageUtil.getAppVersionCode(this);
        if (hasNewVersion && versionCode <= modelVersionCode) {

            // With a forced update, cancel ends the whole process through System.exit(0), so the
            // only choices are to update or to quit.
            final boolean isForce = "Y".equals(model.getForceUpdate());

            final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            mDialog.setCancelable(false);
            mDialog.setContentView(view);
            mDialog.show();

            TextView liveTopic = (TextView) view.findViewById(R.id.live_topic);
            TextView describe = (TextView) view.findViewById(R.id.describe);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            AlphaTextView issue = (AlphaTextView) view.findViewById(R.id.issue);

            liveTopic.setText(getResources().getString(R.string.version_update_dialog_title));
            describe.setText(model.getDescription());

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (isForce) {
                        System.exit(0);
                    }
                    mDialog.dismiss();
                }
            });

            issue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Dismissed first so that only the download progress dialog stays on screen.
                    mDialog.dismiss();
                    downloadApk(model.getPackagePath());
                }
            });
        }
    }


    /**
     * Only raises the shared flag to "Y"; onClick clears it to "N" when the feed tab is tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveUnReadMsg(HasUnReadMsg unReadMessage) {
        if (unReadMessage.isHasUnReadFeed()) { //动态
            MyApplication.map.put("has_unread_feed", "Y");
        }
    }

    private boolean openHWPush;

    /**
     * Passes the service from NewAudioService's LocalBinder to MinimalModeManager as its playback
     * target, and clears it to null when the connection drops.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            MinimalModeManager.getInstance().setIPlayback(((NewAudioService.LocalBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            MinimalModeManager.getInstance().setIPlayback(null);
        }
    };

    /**
     * Statuses 0 and 2 both cancel the spin, show ivCover and reset the running flag. Status 1
     * loads the event's image when it has one, starts the spin only if it is not running yet, and
     * hides ivCover. Status 3 only swaps the image; any other value changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveGlobalMessage(PlayGlobalEvent globalEvent) {
        switch (globalEvent.getStatus()) {
            case 0:
                rotateAnimation.cancel();
                ivCover.setVisibility(View.VISIBLE);
                mIsRotateRunning = false;
                break;
            case 1:
                String cover = globalEvent.getImageUrl();
                if (!TextUtils.isEmpty(cover)) {
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.tab_bottom_play);
                    Glide.with(MainActivity.this).load(Utils.compressOSSImageUrl(cover)).apply(options).into(ivTopicImage);
                }
                if (!mIsRotateRunning) {
                    // setAnimation followed by startNow starts the shared rotation at once. The
                    // flag keeps repeated status 1 events from restarting it from zero.
                    ivTopicImage.setAnimation(rotateAnimation);
                    rotateAnimation.startNow();
                    mIsRotateRunning = true;
                }
                ivCover.setVisibility(View.GONE);
                break;
            case 2:
                rotateAnimation.cancel();
                ivCover.setVisibility(View.VISIBLE);
                mIsRotateRunning = false;
                break;
            case 3:
                String image = globalEvent.getImageUrl();
                if (null != image && !TextUtils.isEmpty(image)) {
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.tab_bottom_play);
                    Glide.with(MainActivity.this).load(Utils.compressOSSImageUrl(image)).apply(options).into(ivTopicImage);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreateBaseView's setup: unbinds the audio service, then stops and unbinds
        // MessageService with the same intent and connection that started it.
        NewAudioService.unbindThisService(this, mConnection);
        stopService(mServiceIntent);
        unbindService(conn);
    }

    /**
     * Checks the home tab, sets TestAspect.mOther to true and shows page 0.
     */
    public void jumpToHomeWork() {
        selectLive();
        TestAspect.mOther = true;
        mViewPager.setCurrentItem(0, true);
    }

    /**
     * Requests the user's topic list and uses only its first entry. If there is one, it is
     * converted to a TopicPlayRealmModel with its create date formatted as MM-dd HH:mm:ss, saved
     * as the current play model, and refresh_current_model is posted so messageEvent shows the
     * continue tip. The play button then gets that cover; an empty list restores the default icon.
     */
    private void getRecentCourse() {
        new LiveRequest().getMyTopicList(1, 1, 0L).subscribe(new ResultSubscriber<MyLiveModel>() {
            @Override
            public void onSuccess(MyLiveModel myLiveModel) {
                TopicPlayRealmModel model = null;
                if (myLiveModel.getLiveTopicViews().size() != 0) {
                    LiveTopicViews topicViews = (LiveTopicViews) myLiveModel.getLiveTopicViews().get(0);
                    model = MinimalRealmManager.translateTopicPlayRealmModel(topicViews.getId(), topicViews.getLiveId(),
                            topicViews.getChannelId(), topicViews.getTopic(), topicViews.getLiveName(),
                            topicViews.getBackgroundUrl(), topicViews.getStyle(), topicViews.getIsDownloadOpen(),
                            TimeUtil.longToString(topicViews.getCreateDate(), "MM-dd HH:mm:ss"));
                    MinimalModeManager.getInstance().saveCurrentPlayModel(model);
                    EventBus.getDefault().post("refresh_current_model");
                }
                if (model != null) {
                    String cover = model.getBackgroundUrl();
                    if (!TextUtils.isEmpty(cover)) {
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.tab_bottom_play);
                        Glide.with(MainActivity.this).load(Utils.compressOSSImageUrl(cover)).apply(options).into(ivTopicImage);
                    }
                } else {
                    Glide.with(MainActivity.this).load(R.mipmap.tab_bottom_play).into(ivTopicImage);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks the tab for page 2 and logs a page entry for MyStudioFragment with region trace; the
     * annotations mark the call for behaviour tracing.
     */
    @BehaviorTrace("bottom_learn")
    @QLBehaviorTrac("bottom_learn")
    public void selectBuy() {
        mTabRadioGroup.check(R.id.bottom_bar_live_room);
        LogManager.getInstance()
                .setPage("MyStudioFragment")
                .setBusinessType("")
                .setBusinessId("")
                .setName("")
                .setRegion("trace")
                .build(1, this);
    }

    @BehaviorTrace("bottom_information")
    @QLBehaviorTrac("bottom_information")
    public void selectDynamic() {
        mTabRadioGroup.check(R.id.bottom_bar_find_content);
        LogManager.getInstance()
                .setPage("FeedFragment")
                .setBusinessType("")
                .setName("")
                .setBusinessId("")
                .build(1, this);
    }

    @BehaviorTrace("bottom_homepage")
    @QLBehaviorTrac("bottom_homepage")
    public void selectLive() {
        mTabRadioGroup.check(R.id.bottom_bar_topic);
        LogManager.getInstance()
                .setPage("HomePageFragment")
                .setBusinessType("")
                .setBusinessId("")
                .setName("")
                .setRegion("trace")
                .build(1, this);
    }

    @BehaviorTrace("bottom_mine")
    @QLBehaviorTrac("bottom_mine")
    public void selectMine() {
        mTabRadioGroup.check(R.id.bottom_bar_my);
        LogManager.getInstance()
                .setPage("NewMyFragment")
                .setBusinessType("")
                .setBusinessId("")
                .setName("")
                .setRegion("trace")
                .build(1, this);
    }

    /**
     * Back first closes the continue tip when it is showing. Otherwise moveTaskToBack sends the
     * whole task to the background instead of finishing, so this activity and its bound services
     * stay alive. The back key is consumed either way; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mTutorialHandler) {
                mTutorialHandler.cleanUp();
                mTutorialHandler = null;
            } else {
                moveTaskToBack(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
