/*
 * Splash screen that shows an optional advert with a skip countdown, refreshes the logged-in
 * user's profile, then routes to the main or login screen. onCreateBaseView first checks free
 * storage and stops behind a dialog below 50 MB. Otherwise it starts the profile refresh and picks
 * the countdown length from the advert and the login state. mRunnable then counts down on mHandler
 * and calls jump when it reaches zero. Tapping skip or the advert cancels pending callbacks before
 * leaving. A background copy of audio files repeats on each launch until a preference flag records
 * that it succeeded.
 */
package com.zenvalor.live.ui.activity.start;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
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
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.AdvertiseModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.UserInfoParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StorageUtils;

public class SplashActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.ivAd)
    ImageView ivAD;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.llSecond)
    View llSecond;

    private Runnable mRunnable;
    private Handler mHandler;
    private static final long TINKER_CHECK_TIME = 4 * 60 * 60 * 1000; // 4个小时
    /**
     * Preference key that stays false until copyOldAudioFilesToNewFiles completes without an
     * exception.
     */
    private static final String IS_TRANSFER_AUDIO_FILES = "is_transfer_audio_files";

    /**
     * Countdown start in seconds; reduced to 1 when there is no advert or no logged-in user.
     */
    private int jumpSecond = 3;
    private int currentSecond = 0;

    private int mVisitorLoginStatus = VISITOR_LOGIN_LOADING;

    private static int VISITOR_LOGIN_SUCCESS = 2;
    private static int VISITOR_LOGIN_FAILED = 1;
    private static int VISITOR_LOGIN_LOADING = 0;

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // A size of 0 skips the check. Otherwise the threshold is 50 * 1024 * 1024 = 52,428,800
        // bytes, computed in long.
        long availableSize = StorageUtils.getSDAvailableSize();
        if (availableSize != 0 && availableSize < (long) 50 * 1024 * 1024) {
            CommonAffirmDialog.Builder(1)
                    .setTitle("您的可用存储空间少于50M，请清理存储空间后再重新启动应用")
                    .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick() {
                            // Cancel is the only action that leaves this state: it finishes the
                            // screen and exits the app.
                            finish();
                            AppManager.getInstance().appExit();
                        }
                    })
                    .show(getSupportFragmentManager(), "");
            // Returning here schedules no countdown, so nothing navigates on its own. mHandler and
            // mRunnable also stay null, which is why onDestroy checks them.
            return;
        }
        updateUserInfo();

        //加载广告
        final AdvertiseModel adModel = AdvertisementManager.getInstance(SplashActivity.this).getItem();

        // Without an advert, or with no logged-in user, the countdown drops to one second and the
        // skip bar is hidden.
        if (adModel == null || !AccountManager.getInstance().isLogin()) {
            jumpSecond = 1;
            llSecond.setVisibility(View.GONE);
        }

        mHandler = new Handler();
        // Decrements before displaying. With an advert picture and a login, currentSecond starts
        // at 3 and the runs show 2, 1, 0, calling jump after about 3 s. With no advert,
        // currentSecond is still 0, so the first run gives -1 and jumps at once.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                currentSecond--;
                setSecond(currentSecond);
                if (currentSecond > 0) {
                    //秒数大于0时，延迟一秒继续发送任务
                    mHandler.postDelayed(this, 1000);
                } else {
                    jump();
                }
            }
        };
        // Storage bookkeeping is deferred 1.5 s on the same handler. A skip tap before then clears
        // it along with the countdown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyDownloadActivity.initUsedStorage();
            }
        }, 1500);

        if (adModel != null) {
            currentSecond = jumpSecond;
            setSecond(currentSecond);
            // The picture loads only for logged-in users, the same condition the advert click
            // handler checks. Otherwise the countdown starts immediately instead of after one
            // second.
            if (!TextUtils.isEmpty(adModel.getSelectPic()) && AccountManager.getInstance().isLogin()) {
                mHandler.postDelayed(mRunnable, 1000);
                // Glide is given the application object rather than this activity.
                Glide.with(MyApplication.getInstance().getApplication()).load(adModel.getSelectPic()).into(ivAD);
            } else {
                mHandler.post(mRunnable);
                ivAD.setBackgroundColor(getResources().getColor(R.color.white));
            }

            LogManager.getInstance()
                    .setPage("SplashActivity")
                    .setRegion("trace")
                    .setName("")
                    .setBusinessId(adModel.getBusinessId())
                    .setBusinessType(adModel.getType())
                    .build(1, this);
        } else {
            mHandler.post(mRunnable);
            ivAD.setBackgroundColor(getResources().getColor(R.color.white));
            LogManager.getInstance()
                    .setPage("SplashActivity")
                    .setBusinessId("")
                    .setBusinessType("")
                    .setName("")
                    .setRegion("trace")
                    .build(1, this);
        }
        //点击跳过
        tvSecond.setOnClickListener(this);
        //点击广告
        ivAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps when there is no advert or no login, since no advert picture was
                // loaded in those cases.
                if (adModel != null && AccountManager.getInstance().isLogin()) {
                    LogManager.getInstance()
                            .setRegion("ad_click")
                            .setPage("SplashActivity")
                            .setBusinessId(adModel.getBusinessId())
                            .setBusinessType(adModel.getType())
                            .setName(adModel.getName())
                            .build(2, SplashActivity.this);
                    intoAD(adModel.getUrl());

                }
            }
        });


        // Because the flag is set only after a successful copy, a failed copy is tried again on
        // the next launch.
        boolean isTransffered = SharedPreferenceUtil.getInstance(this).getBoolean(IS_TRANSFER_AUDIO_FILES, false);
        if (!isTransffered) {
            // The file copy runs off the UI thread on a plain thread not tied to this activity's
            // lifecycle.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    copyOldAudioFilesToNewFiles();
                }
            }).start();
        }

    }

    @Override
    protected void initStatusBar() {
        // Applies only from KITKAT, where IMMERSIVE_STICKY exists. OR-ing keeps any flags already
        // set on the decor view.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
    }

    /**
     * Any exception is printed and swallowed, leaving IS_TRANSFER_AUDIO_FILES false.
     */
    public void copyOldAudioFilesToNewFiles() {
        try {
            FileUtils.copyFolder(AudioManager.AUDIO_SRC_OLD, AudioManager.AUDIO_SRC_NEW);
            SharedPreferenceUtil.getInstance(this).setBoolean(IS_TRANSFER_AUDIO_FILES, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intoAD(String url) {
        // With an empty url the tap does nothing and the countdown keeps running.
        if (TextUtils.isEmpty(url)) return;
        // Stops the countdown so jump cannot navigate a second time after the advert opens.
        mHandler.removeCallbacks(mRunnable);
        // Main is started before the web view, so the web view sits above it and Back from the
        // advert lands on the main screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        WebViewBrowser.startWebView(this, url);
        TestAspect.mHistory = "ad-launch";
        finish();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {

        // 未登录的情况下不走此接口
        if (!AccountManager.getInstance().isLogin()) {
            // Without a login there is no user id to request with.
            return;
        }

        ITopicApis service = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        UserInfoParams topicOneParams = new UserInfoParams(AccountManager.getInstance().getAccountInfo().getUserId());
        service.getTopicUserData(new BaseParams<UserInfoParams>(topicOneParams))
                .compose(RxUtil.<TopicUserInfoBean>handleResult())
                .subscribe(new ResultSubscriber<TopicUserInfoBean>() {
                    @Override
                    public void onSuccess(TopicUserInfoBean data) {
                        //保存头像url
                        AccountManager.getInstance().setUserHead(data.getHeadImgUrl());
                        //保存用户昵称
                        AccountManager.getInstance().setUserName(data.getName());
                        //保存直播间id
                        AccountManager.getInstance().saveLiveId(data.getLiveId());
                        //保存用户电话
                        AccountManager.getInstance().savePhoneNumber(data.getMobile());
                        //保存用户是否是会员
                        AccountManager.getInstance().saveIsMember(data.getIsMember());
                    }
                });
    }


    /**
     * 跳转逻辑
     */
    private void jump() {

        // If a MainActivity instance already exists, the splash only closes and reveals it rather
        // than opening another.
        if (AppManager.getInstance().getActivity(MainActivity.class) != null) {//存在就关闭当前页面
            finish();
        } else if (!AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(SplashActivity.this, LoginMainActivity.class);
            intent.putExtra("is_start_app", true);
            startActivity(intent);
            finish();
        } else {
            // Tags crash reports with the user id before entering the main screen.
            CrashReport.putUserData(MyApplication.getInstance().context, "userID", AccountManager.getInstance().getAccountInfo().getUserId());
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private void jumpToLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginMainActivity.class);
        intent.putExtra("is_start_app", true);
        startActivity(intent);
        finish();
    }

    private void setSecond(final int second) {
        // The label is updated through MyApplication.runOnUIThread, and the null check covers a
        // tvSecond that is no longer bound.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (tvSecond != null) {
                    tvSecond.setText("跳过 " + second);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes only the countdown, so jump cannot run after the screen is destroyed.
        if (mHandler != null && mRunnable != null) mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSecond:
                clickSeond();
                break;
            default:
                break;
        }
    }

    @QLBehaviorTrac(value = "QL_Android_Splash_Jump")
    private void clickSeond() {
        // Clears every pending callback and message on the application-wide handler, not only
        // those from this screen, and then all of mHandler's, including the deferred storage task.
        MyApplication.applicationHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        jump();
    }

    @Override
    public void netStateReceive(NetworkInfo netInfo) {
    }

}
