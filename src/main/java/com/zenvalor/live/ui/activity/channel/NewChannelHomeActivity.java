/*
 * Shows a channel's home page for the channel id in the launching intent. loadData first looks for
 * a Realm row stored for that channel and the current user and, if it holds JSON, renders it at
 * once through next. It then always requests the channel from the network. A successful reply is
 * written back to Realm and either refreshes the fragment already on screen or, when nothing was
 * cached, is rendered through next. The error view appears only when nothing could be rendered.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel_db;
import com.zenvalor.live.net.apiserviceimpl.ChannelHomeApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.fragment.live.NewChannelHomeFragment;
import com.zenvalor.live.ui.fragment.live.NewChannelHomeFragment_C;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.RoleUtils;

import io.realm.Realm;

import rx.functions.Action0;

public class NewChannelHomeActivity extends QLActivity {

    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.root_view)
    public View root_view;

    /**
     * Intent extra keys written by the newIntent builders; every extra, whether read here or not,
     * reaches the fragment through the bundle built in next.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_SHARE_KEY = "share_key";
    private static final String KEY_LSHARE_KEY = "lshare_key";
    private static final String KEY_COUPON_ID = "coupon_id";
    private static final String KEY_CH = "ch";
    private static final String KEY_SOURCE = "source_key";
    private static final String KEY_PAY_TYPE = "pay_type";
    /**
     * Optional share keys read in onCreateBaseView and sent with each channel request; they stay
     * null when the extra is absent.
     */
    private String lShareKey;
    private String shareKey;
    private Realm realm;
    /**
     * Set once the cached copy has been rendered in the current loadData call; the network
     * callbacks read it to refresh rather than rebuild, and to keep the error view hidden on
     * failure.
     */
    private boolean isHaveCache;
    /**
     * Holds the last fragment of this kind that next created; the success path refreshes it before
     * trying mFragmentC.
     */
    private NewChannelHomeFragment mFragmentB;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_topic_introduce;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        realm = MyApplication.getRealm();

        if (getIntent().hasExtra(KEY_LSHARE_KEY)) {
            lShareKey = getIntent().getExtras().getString(KEY_LSHARE_KEY);
        }
        if (getIntent().hasExtra(KEY_SHARE_KEY)) {
            shareKey = getIntent().getExtras().getString(KEY_SHARE_KEY);
        }
        loadData();
        findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络没连接返回
                if (!NetWorkUtil.isNetworkConnected()) {
                    return;
                }
                loadData();
            }
        });
    }

    private NewChannelHomeFragment_C mFragmentC;

    private void loadData() {

        // The cache read below matches both channel id and this user id, so a row last written for
        // another user is not rendered.
        final String userId = AccountManager.getUserId(this);
        isHaveCache = false;
        // Waiting actions from the base class, handed to showWaitingTransformer; both become null
        // when a cached copy is rendered.
        Action0 onStartAction = doOnSubscribe;
        Action0 doOnTerminate = this.doOnTerminate;
        //realm缓存
        NewChannelHomeModel_db topicModel_db = realm.where(NewChannelHomeModel_db.class).equalTo("channelId", getIntent().getStringExtra(KEY_CHANNEL_ID)).equalTo("userId", userId).findFirst();
        if (topicModel_db != null && !TextUtils.isEmpty(topicModel_db.getJson())) {
            onStartAction = null;
            doOnTerminate = null;
            isHaveCache = true;
            // The cache is rendered right away, but the network request below still runs and later
            // refreshes this fragment.
            NewChannelHomeModel cacheBean = topicModel_db.getUiBean();
            next(cacheBean, true);
        } else if (!NetWorkUtil.isNetworkConnected()) {
            mErrorView.setVisibility(View.VISIBLE);
            root_view.setVisibility(View.GONE);
        }

        final String ichannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);

        ChannelHomeApisImpl channelHomeApis = new ChannelHomeApisImpl();
        addSubscribe(channelHomeApis.getChannel(ichannelId, lShareKey, shareKey).compose(NewBasePresenter.showWaitingTransformer(onStartAction, doOnTerminate))
                .subscribe(new ResultSubscriber<NewChannelHomeModel>() {
                    @Override
                    public void onSuccess(NewChannelHomeModel newChannelHomeModel) {
                        try {
                            // The write finds the row by channel id alone, creates one keyed by
                            // that id when absent, and overwrites its JSON and user id; any
                            // exception cancels the open transaction.
                            realm.beginTransaction();
                            NewChannelHomeModel_db topicModel_db = realm.where(NewChannelHomeModel_db.class).equalTo("channelId", ichannelId).findFirst();
                            if (topicModel_db == null)
                                topicModel_db = realm.createObject(NewChannelHomeModel_db.class, ichannelId);
                            topicModel_db.setJson(GsonUtil.getInstance().toJson(newChannelHomeModel));
                            topicModel_db.setUserId(userId);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            realm.cancelTransaction();
                        }
                        // With the cache on screen, the existing fragment gets the fresh model and
                        // is refreshed instead of replaced, mFragmentB first; without a cache,
                        // next builds the fragment.
                        if (isHaveCache) {
                            if(mFragmentB != null) {
                                mFragmentB.setData(newChannelHomeModel);
                                mFragmentB.refresh();
                            }else if(mFragmentC != null) {
                                mFragmentC.setData(newChannelHomeModel);
                                mFragmentC.refresh();
                            }
                        } else {
                            next(newChannelHomeModel, false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The throwable's message becomes the error text, but only when no cached
                        // copy is showing.
                        if (!isHaveCache) {
                            mErrorView.setVisibility(View.VISIBLE);
                            error_text.setText(t.getMessage());
                            root_view.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Hides the error view and fills root_view with the fragment for the viewer's role: creators
     * and managers, per RoleUtils, get NewChannelHomeFragment, everyone else
     * NewChannelHomeFragment_C. Each loadData call reaches it at most once, from the cache or from
     * the network reply.
     */
    private void next(NewChannelHomeModel newChannelHomeModel, boolean isHaveCache) {
        mErrorView.setVisibility(View.GONE);
        root_view.setVisibility(View.VISIBLE);
        boolean isB = false;
        String entityRole = newChannelHomeModel.getChannel().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.isLiveManger(entityRole)) {
            isB = true;
        }
        // The intent extras, with isHaveCache added, become the fragment's arguments; an intent
        // without extras gives the fragment null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putBoolean("isHaveCache",isHaveCache);
        }
        if (isB) {
            mFragmentB = NewChannelHomeFragment.newInstance(bundle);
            mFragmentB.setData(newChannelHomeModel);
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // was saved, as when the reply arrives in the background.
            getSupportFragmentManager().beginTransaction().replace(R.id.root_view, mFragmentB).commitAllowingStateLoss();
        } else {
            mFragmentC = NewChannelHomeFragment_C.newInstance(bundle);
            mFragmentC.setData(newChannelHomeModel);
            getSupportFragmentManager().beginTransaction().replace(R.id.root_view, mFragmentC).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFragmentB != null) {
            mFragmentB.onRestart();
        }
    }

    /**
     * Carries only the channel id, so no share keys are sent with the request.
     */
    public static Intent newIntent(Context context, String channelId) {
        Intent intent = new Intent(context, NewChannelHomeActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        return intent;
    }

    public static final String END_TOPIC = "endTopic";

    public static final String DELETE = "delete";

    public static Intent newIntent(Context context, String iChannelId, String lShareKey, String shareKey) {
        Intent intent = new Intent(context, NewChannelHomeActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, iChannelId);
        intent.putExtra(KEY_LSHARE_KEY, lShareKey);
        intent.putExtra(KEY_SHARE_KEY, shareKey);
        return intent;
    }

    /**
     * payType comes before sourceKey here; coupon id, ch, source and pay type are not read by the
     * activity and reach the fragment only through the extras bundle.
     */
    public static Intent newIntent(Context context, String iChannelId, String lShareKey, String shareKey,
                                   String couponId, String ch, String payType, String sourceKey) {
        Intent intent = new Intent(context, NewChannelHomeActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, iChannelId);
        intent.putExtra(KEY_LSHARE_KEY, lShareKey);
        intent.putExtra(KEY_SHARE_KEY, shareKey);
        intent.putExtra(KEY_COUPON_ID, couponId);
        intent.putExtra(KEY_CH, ch);
        intent.putExtra(KEY_SOURCE, sourceKey);
        intent.putExtra(KEY_PAY_TYPE, payType);
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // super is not called, so no state is saved here
    }

    @BindView(R.id.error_text)
    public TextView error_text;
}
