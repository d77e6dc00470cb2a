/*
 * Presenter that fills an IMyView with the current account's head image and name and a fetched
 * live list, and fades title views as a scroll percentage changes. The constructor registers for
 * event-bus events, which arrive on the main thread and route to the view or to assignUserData.
 * initData runs that same fill only when logged in. Two flags remember the last animated state, so
 * a fade starts only when a threshold is crossed.
 */
package com.zenvalor.live.ui.fragment.mine;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.switchover.LiveListBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.LiveListParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPresenter extends BasePresenter<IMyView> {

    private static final String Tag = "MyPresenter";

    /**
     * Created once in the constructor and reused by every getLiveList request.
     */
    ILiveApis mLiveApis;

    /**
     * Compared with >=: at 0.8 or more the toolbar title fades in, and at 0.3 or more the title
     * details fade out.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.8f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    /**
     * The starting values match the first crossing: the title starts hidden and the container
     * starts shown.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    public MyPresenter() {
        super();
        registerEventBus();
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountInfoChangeEvent(String eventString) {
        // Any other string posted on the bus falls through with no effect.
        switch (eventString) {
            case "account_info_change"://账户信息变更
                assignUserData();
                break;
            case "login_success"://登录
                assignUserData();
                break;
            case "create_live_room_success":
                // A created room only refreshes the live section, without reloading the name, head
                // image or list.
                mViewRef.get().setLiveView();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStateChange(DownloadTopicState state) {
        // Only status 2 refreshes the view; every other status is ignored.
        if (state.getStatus() == 2) {
            mViewRef.get().onDownloadStateChange();
        }
    }

    public void initData() {
        if (AccountManager.getInstance().isLogin()) {
            assignUserData();
        }
    }

    private void assignUserData() {
        String userHead = AccountManager.getInstance().getAccountInfo().getUserHead();
        if (!TextUtils.isEmpty(userHead)) {
            // An empty head URL leaves the view's current image in place.
            mViewRef.get().setHeadImage(Utils.compressOSSImageUrl(userHead));
        }


        // Visitors get a fixed login prompt; for other accounts, an empty name leaves the current
        // text unchanged.
        if (AccountManager.getInstance().isVisitor()) {//游客模式
            String userName = "点击登录";
            mViewRef.get().setUserName(userName);
        } else {
            String userName = AccountManager.getInstance().getAccountInfo().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                mViewRef.get().setUserName(userName);
            }
        }
        mViewRef.get().setLiveView();
        getLiveList();
    }

    /**
     * 获取直播列表
     */
    public void getLiveList() {
        LiveListParams params = new LiveListParams(1, 20);
        BaseParams baseParams = new BaseParams(params);
        // On success the result goes straight to the view; on failure the error is only logged and
        // the view is not told.
        addSubscribe(mLiveApis.getLiveList(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new ResultSubscriber<LiveListBean>() {
                    @Override
                    public void onSuccess(LiveListBean result) {
                        mViewRef.get().getLiveListSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e(Tag, String.valueOf(e.getMessage()));
                    }
                }));
    }


    /**
     * start alpha animation
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        // VISIBLE fades from 0 to 1, and any other value fades from 1 to 0. Fill-after keeps the
        // end alpha, but the view's visibility property itself is not changed.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }


    public void handleToolbarViewVisibility(View v, float percentage) {
        LogUtil.w("percentage", percentage + "" + (mIsTheTitleVisible ? "1" : "0"));

        // Example: the percentages 0.5, 0.85, 0.9, 0.7 fade the title in at 0.85, do nothing at
        // 0.9, and fade it out at 0.7.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(v, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(v, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }

    }

    public void handleAlphaOnTitle(View v, float percentage) {

        // Mirrors the toolbar logic with the opposite direction and a lower threshold: the details
        // fade out at 0.3 or more and fade back in below it.
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {

            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(v, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {
            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(v, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }

        }

    }


}
