/*
 * Shows a launch screen with a skip countdown and an optional advertisement image, then hands off
 * to the login screen or the main screen. A storage check runs first, and if it fails, a dialog is
 * shown and all later setup is skipped. Otherwise the activity starts a user-profile refresh and
 * loads the ad. It then schedules a countdown on its own Handler that calls jump() when it reaches
 * zero. Tapping the skip label clears pending callbacks and jumps at once, and tapping the ad
 * opens the main screen plus a web page. A one-time copy of old audio files runs on a background
 * thread, guarded by a preference flag.
 */
package com.zenvalor.live.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.AdvertisementManager;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.AdvertiseModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.UserInfoParams;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.presenter.ResultCallback;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StorageUtils;
import com.zenvalor.live.util.WindowUtils;

/**
 * 启动页
 */
public class SplashActivity extends QLActivity implements View.OnClickListener {

    public SplashActivity() {
    }

    @BindView(R.id.ivAd)
    ImageView ivAD;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.llSecond)
    View llSecond;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Length of the countdown in seconds: 3 when an ad exists and the user is logged in, otherwise
     * lowered to 1.
     */
    private int jumpSecond = 3;
    /**
     * Decremented on each tick; jump() runs when it reaches 0.
     */
    private int currentSecond = 0;

    /**
     * The flag is written only after a copy that does not throw, so a failed copy is attempted
     * again on the next launch.
     */
    private static final String IS_TRANSFER_AUDIO_FILES = "is_transfer_audio_files"; // 是否已迁移旧音频文件的关键字

    private static final long TINKER_CHECK_TIME = 4 * 60 * 60 * 1000; // 4小时

    private static int VISITOR_LOGIN_SUCCESS = 2;
    private static int VISITOR_LOGIN_FAILED = 1;
    private static int VISITOR_LOGIN_LOADING = 0;

    private int mVisitorLoginStatus = VISITOR_LOGIN_LOADING;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        long sdSize = StorageUtils.getSDAvailableSize();
        // The threshold is 50 * 1024 * 1024 = 52,428,800, matching the 50M in the dialog text; a
        // reported size of exactly 0 skips the check.
        if (sdSize != 0 && sdSize < 50 * 1024 * 1024) {
            CommonAffirmDialog.Builder(1)
                    .setTitle("您的可用存储空间少于50M，请清理存储空间后再重新启动应用")
                    .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick() {
                            // Cancelling both finishes this screen and exits the whole app.
                            finish();
                            AppManager.getInstance().appExit();
                        }
                    }).show(getSupportFragmentManager(), "");
            // Returning here means mHandler and mRunnable stay null and no countdown is scheduled,
            // so the screen waits on the dialog.
            return;
        }
        InitParamManager.getInstance().init();
        updateUserInfo();

        final AdvertiseModel adModel = AdvertisementManager.getInstance(this).getItem();
        //无广告或未登录时,不显示倒数时间
        if (null == adModel || !AccountManager.getInstance().isLogin()) {
            // With no ad or no login, the hidden countdown fires jump() about one second after
            // launch.
            jumpSecond = 1;
            llSecond.setVisibility(View.GONE);
        }

        mHandler = new Handler();
        // Each run decrements, shows the new value and reposts itself after 1000 ms while above
        // zero. With jumpSecond 3 the label reads 3, then 2 after 1 s, 1 after 2 s, and 0 after 3
        // s, when jump() runs.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                currentSecond--;
                setSecond(currentSecond);
                if (currentSecond > 0) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    jump();
                }
            }
        };
        currentSecond = jumpSecond;
        // Shows the full count immediately, before the first tick one second later.
        setSecond(currentSecond);
        mHandler.postDelayed(mRunnable, 1000);

        // 延迟初始化我的缓存界面的已用存储空间
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyDownloadActivity.initUsedStorage();
            }
        }, 1500);

        if (null != adModel) {
            // The image is loaded only for a non-empty URL and a logged-in user; otherwise a white
            // background stands in.
            if (!TextUtils.isEmpty(adModel.getSelectPic()) && AccountManager.getInstance().isLogin()) {
                Glide.with(this)
                        .load(adModel.getSelectPic())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                LogUtil.d("GlideDrawable", "Intr:" + resource.getIntrinsicWidth() + "--" + resource.getIntrinsicHeight());
                                // Width is set to the screen width and height follows the image
                                // ratio, capped so image plus footer fit the screen. Example: a
                                // 1080x1920 image on a 1080-wide, 1920-high screen gives scale
                                // 1.777 and height 1920; with a 240 px footer, 1920 + 240 >= 1920,
                                // so height becomes 1680.
                                float scale = resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                                int width = WindowUtils.getScreenWidth();
                                int scHeight = WindowUtils.getScreenHeight(SplashActivity.this);
                                int height = (int) (width * scale);

                                LogUtil.d("GlideDrawable", scHeight + "————" + height);
                                int footHeight = getResources().getDimensionPixelOffset(R.dimen.y240);
                                if (height + footHeight >= scHeight) {
                                    height = scHeight - footHeight;
                                }
                                LogUtil.d("GlideDrawable", "width :" + width + "__height:" + height + "__scale:" + scale);
                                ViewGroup.LayoutParams params = ivAD.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                ivAD.setLayoutParams(params);
                                ivAD.setImageDrawable(resource);
                            }
                        });
            } else {
                ivAD.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Records a page view (type 1) tagged with the ad's business id and type; the else
            // branch records the same view with empty ids.
            LogManager.getInstance().setPage("SplashActivity").setRegion("trace").setName("").setBusinessId(adModel.getBusinessId()).setBusinessType(adModel.getType()).build(1, this);
        } else {
            ivAD.setBackgroundColor(getResources().getColor(R.color.white));
            LogManager.getInstance().setPage("SplashActivity").setBusinessId("").setBusinessType("").setName("").setRegion("trace").
                    build(1, this);
        }

        tvSecond.setOnClickListener(this);
        ivAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition as for loading the image, so a tap does nothing when no ad image
                // was requested.
                if (null != adModel && AccountManager.getInstance().isLogin()) {
                    LogManager.getInstance().setRegion("ad_click").setPage("SplashActivity").setBusinessId(adModel.getBusinessId()).setBusinessType(adModel.getType())
                            .setName(adModel.getName()).build(2, SplashActivity.this);
                    intoAD(adModel.getUrl());
                }
            }
        });

        // The copy runs off the main thread so the file work does not delay the launch screen.
        if (
                !SharedPreferenceUtil.getInstance(this).getBoolean(IS_TRANSFER_AUDIO_FILES, false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    copyOldAudioFilesToNewFiles();
                }
            }).start();
        }
    }

    public void copyOldAudioFilesToNewFiles() {
        try {
            FileUtils.copyFolder(AudioManager.AUDIO_SRC_OLD, AudioManager.AUDIO_SRC_NEW);
            SharedPreferenceUtil.getInstance(this).setBoolean(IS_TRANSFER_AUDIO_FILES, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL is ignored and the countdown keeps running. Otherwise only the countdown is
     * cancelled, MainActivity is started before the web page, and a history marker is set before
     * this screen finishes.
     */
    private void intoAD(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            mHandler.removeCallbacks(mRunnable);

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            WebViewBrowser.startWebView(this, webUrl);
            TestAspect.mHistory = "ad-launch";
            finish();
        }
    }

    @Override
    public void netStateReceive(NetworkInfo netInfo) {

    }

    /**
     * Runs only for a logged-in user and is asynchronous. Only onSuccess is overridden here,
     * copying head image, name, live id and mobile into AccountManager.
     */
    private void updateUserInfo() {
        if (AccountManager.getInstance().isLogin()) {
            final ITopicApis iTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
            UserInfoParams params = new UserInfoParams(AccountManager.getInstance().getAccountInfo().getUserId());
            BaseParams<UserInfoParams> userInfoParamsBaseParams = new BaseParams<>(params);
            iTopicApis.getTopicUserData(userInfoParamsBaseParams)
                    .compose(RxUtil.handleResult())
                    .subscribe(new ResultCallback<TopicUserInfoBean>() {
                        @Override
                        public void onSuccess(TopicUserInfoBean result) {
                            AccountManager.getInstance().setUserHead(result.getHeadImgUrl());
                            AccountManager.getInstance().setUserName(result.getName());
                            AccountManager.getInstance().saveLiveId(result.getLiveId());
                            AccountManager.getInstance().savePhoneNumber(result.getMobile());
                        }
                    });
        }
    }

    /**
     * 跳转到首页 登录页面或者MainActivity
     */
    private void jump() {

        // Avoids starting a second MainActivity when one is already open.
        if (AppManager.getInstance().getActivity(MainActivity.class) != null) { //如果主页面存在 销毁Splash页
            finish();
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            intent.putExtra("is_start_app", true);
            startActivity(intent);
            finish();
        } else {
            // Attaches the user id to crash reports before entering the main screen.
            CrashReport.putUserData(MyApplication.getInstance().context, "userID", AccountManager.getInstance().getAccountInfo().getUserId());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void jumpToLogin() {
        Intent intent = new Intent(this, LoginMainActivity.class);
        intent.putExtra("is_start_app", true);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the label update to the UI thread; the null check skips it when the view field is not
     * set.
     */
    private void setSecond(final int second) {
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (tvSecond != null)
                    tvSecond.setText("跳过 " + second);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the low-storage path, where neither field was ever assigned;
        // removing the runnable stops jump() firing after destruction.
        if (null != mHandler && null != mRunnable) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    /**
     * Clears every pending message on both the application handler and this handler, including the
     * delayed storage initialisation, then jumps immediately.
     */
    @QLBehaviorTrac("QL_Android_Splash_Jump")
    private void clickSeond() {
        MyApplication.applicationHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        jump();
    }

    @Override
    public void onClick(View view) {
        // Only the skip label routes here; the ad image has its own listener.
        switch (view.getId()) {
            case R.id.tvSecond:
                clickSeond();
                break;
            default:
                break;
        }
    }
}
