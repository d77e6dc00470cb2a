/*
 * Opens a topic's detail screen and decides which screen to show from the server's answer. On
 * creation it reads the topic id and optional share keys from the intent, builds a
 * TopicDetailService and requests the topic detail. A media-style topic hands off to
 * MediaDetailActivity and this activity finishes; any other topic adds NewTopicDetailFragment into
 * root_view, and an ApiException with status 10013 adds NewTopicIntroduceFragment instead. The
 * static starters send visitors to login. The two- and four-argument starters post a
 * StartNewTopicEvent on EventBus instead of starting a new screen when AppManager reports that a
 * topic detail activity already exists.
 */
package com.zenvalor.live.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.common.StyleUtils;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.StartNewTopicEvent;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.topic.service.TopicDetailService;
import com.zenvalor.live.ui.fragment.live.NewTopicIntroduceFragment;
import com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import rx.functions.Action0;

import org.greenrobot.eventbus.EventBus;

public class NewTopicDetailActivity2 extends QLActivity {

    /**
     * Extra key for the topic id, written by every starter and read back in initParam.
     */
    private static final String TOPIC_ID = "topicId";

    private NewTopicDetailFragment mNewTopicDetailFragment;
    private NewTopicIntroduceFragment mNewTopicIntroduceFragment;
    private String mTopicId;
    /**
     * Created in init, where it is given mTopicId before the detail request is made.
     */
    TopicDetailService mTopicDetailService;

    /**
     * Holds the "lshareKey" extra and stays null when absent; together with shareKey it picks
     * which fragment factory is used.
     */
    private String iShareKey;
    private String shareKey;

    /**
     * Unlike the other starters, this one always starts a new activity without asking AppManager.
     * A context that is not a QLActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from outside an activity.
     */
    public static void startThisActivity(Context context, String topicId, String lShareKey, String shareKey, int type) {
        if (AccountManager.getInstance().isVisitor()) {
            gotoLogin(context);
        } else {
            Intent intent = new Intent(context, NewTopicDetailActivity.class);
            intent.putExtra(TOPIC_ID, topicId);
            if (lShareKey != null) {
                intent.putExtra("lshareKey", lShareKey);
            }
            if (shareKey != null) {
                intent.putExtra("shareKey", shareKey);
            }
            if (!(context instanceof QLActivity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startThisActivity(Context context, String topicId) {
        if (AccountManager.getInstance().isVisitor()) {
            gotoLogin(context);
        } else {
            if (AppManager.getInstance().isHasNewTopicDetailActivity() == false) {
                Intent intent = new Intent(context, NewTopicDetailActivity.class);
                intent.putExtra(TOPIC_ID, topicId);
                context.startActivity(intent);
            }else{
                // The event carries only the id, so its share keys stay unset.
                StartNewTopicEvent event =new StartNewTopicEvent();
                event.setId( topicId);
                EventBus.getDefault().post(event);
            }

        }
    }

    public static void startThisActivity(Context context, String topicId, String lShareKey, String shareKey) {
        if (AccountManager.getInstance().isVisitor()) {
            gotoLogin(context);
        } else {
            if (AppManager.getInstance().isHasNewTopicDetailActivity() == false) {
                Intent intent = new Intent(context, NewTopicDetailActivity.class);
                intent.putExtra(TOPIC_ID, topicId);
                if (lShareKey != null) {
                    intent.putExtra("lshareKey", lShareKey);
                }
                if (shareKey != null) {
                    intent.putExtra("shareKey", shareKey);
                }
                context.startActivity(intent);
            } else {
                // The event always carries both keys, even when they are null, whereas the intent
                // path above only puts non-null keys.
                StartNewTopicEvent event = new StartNewTopicEvent();
                event.setId(topicId);
                event.setLshareKey(lShareKey);
                event.setShareKey(shareKey);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Plain intent with no flags, so it relies on the caller's context being able to start an
     * activity.
     */
    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // initParam must run first because init reads mTopicId and both share keys.
        initParam();
        init();
    }

    private void init() {
        mTopicDetailService = new TopicDetailService();
        mTopicDetailService.setTopicId(mTopicId);
        getTopicDetail(doOnSubscribe, doOnTerminate, iShareKey, shareKey);
    }

    private void initParam() {
        // getExtras() is used without a null check; every starter puts TOPIC_ID, so extras exist
        // when the activity is opened through them.
        mTopicId = getIntent().getExtras().getString(TOPIC_ID);
        if (getIntent().hasExtra("lshareKey")) {
            iShareKey = getIntent().getExtras().getString("lshareKey");
        }
        if (getIntent().hasExtra("shareKey")) {
            shareKey = getIntent().getExtras().getString("shareKey");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_topic_introduce;
    }

    /**
     * 请求课程详情
     */
    public void getTopicDetail(Action0 onSubscribe, Action0 onTerminate, String iShareKey, String shareKey) {
        // The request is wrapped by showWaitingTransformer with the given start and end actions
        // and registered through addSubscribe. The result then selects one of three paths: media
        // hand-off, detail fragment or introduce fragment.
        addSubscribe(mTopicDetailService.getTopicDetail(iShareKey, shareKey).compose(this.<TopicDetailInitBean>showWaitingTransformer(onSubscribe, onTerminate))
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean topicDetailInitBean) {
                        if (topicDetailInitBean != null) {
                            // A non-null bean is assumed to have a non-null live topic view here.
                            if (StyleUtils.isMediaStyle(topicDetailInitBean.getLiveTopicView().getStyle())) {
                                onStartAudioOrVideoModel();
                            } else {
                                gotoTopicDetail();
                            }
                        } else {
                            ToastUtil.shortShow("数据加载失败ヽ(≧Д≦)ノ");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        if (t instanceof ApiException) {
                            // Only status 10013 switches to the introduce fragment. Other API
                            // errors show their message as a toast, and non-API errors are
                            // reported and logged with nothing shown.
                            if (((ApiException) t).getStatus() == 10013) {
                                gotoIntroduce();
                            } else {
                                ToastUtil.shortShow(t.getMessage());
                            }
                        } else {
                            Utils.sendReportToUs(t, NewTopicDetailActivity.class, 1);
                            Logger.e(t.getMessage());
                        }
                    }
                }));
    }

    public void onStartAudioOrVideoModel() {
        MediaDetailActivity.startThisActivity(this, mTopicId);
        // No fragment has been added yet on this path, so finishing leaves MediaDetailActivity as
        // the only screen for the topic.
        finish();
    }

    private void gotoTopicDetail() {
        // Only when both keys are null is the id-only factory used; if just one is set, the other
        // is passed as null.
        if (iShareKey == null && shareKey == null) {
            mNewTopicDetailFragment = NewTopicDetailFragment.newInstance(mTopicId);
        } else {
            mNewTopicDetailFragment = NewTopicDetailFragment.newInstance(mTopicId, iShareKey, shareKey);
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Uses add, not replace, so each successful request puts another fragment on root_view.
        beginTransaction.add(R.id.root_view, mNewTopicDetailFragment);
        beginTransaction.commit();
    }

    private void gotoIntroduce() {
        if (iShareKey == null && shareKey == null) {
            mNewTopicIntroduceFragment = NewTopicIntroduceFragment.newInstance(mTopicId);
        } else {
            mNewTopicIntroduceFragment = NewTopicIntroduceFragment.newInstance(mTopicId, iShareKey, shareKey);
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.root_view, mNewTopicIntroduceFragment);
        beginTransaction.commit();
    }

    /**
     * Null until setOnHideKeyboardListener is called; while null, touches pass straight through.
     */
    private OnHideKeyboardListener onHideKeyboardListener;

    public interface OnHideKeyboardListener {
        boolean hideKeyboard(MotionEvent ev, View v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is forwarded. The focused view can be null when
        // nothing has focus, and the listener's boolean result is ignored, so the event always
        // reaches super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (onHideKeyboardListener != null) {
                // 获得当前得到焦点的View
                View v = getCurrentFocus();
                this.onHideKeyboardListener.hideKeyboard(ev, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击空白处， 隐藏输入法
     */
    public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
        this.onHideKeyboardListener = onHideKeyboardListener;
    }
}
