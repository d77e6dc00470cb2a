/*
 * Opens the introduction page for one topic: callers build the launch Intent with newIntent,
 * onCreateBaseView copies its extras into fields, and initData either reads a cached
 * TopicDetailInitBean_db row for the topic and current user or requests the topic from the server.
 * With the resulting bean, initFragment places one fragment in root_view: the listen-book detail
 * when the topic is flagged as a book, the creator view for creator or manager roles, and the
 * consumer view for everyone else. Successful server results are written to Realm inside a
 * transaction. When the activity is recreated, the fragment already held by the fragment manager
 * is reused, and onRestart forwards to whichever introduce fragment is held.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean_db;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.presenter.ApiSubscriber;
import com.zenvalor.live.ui.fragment.ListenBookDetailFragment;
import com.zenvalor.live.ui.fragment.live.ConsumerTopicIntroduceFragment;
import com.zenvalor.live.ui.fragment.live.NewTopicIntroduceFragment;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;

import io.realm.Realm;

public class NewIntroduceActivity extends QLActivity {

    private ConsumerTopicIntroduceFragment consumerTopicIntroduceFragment;

    public static final String KEY_L_SHARE_KEY = "lShareKey";
    public static final String KEY_SHARE_KEY = "shareKey";
    public static final String TOPIC_ID = "topic_id";
    private static final String KEY_COUPON_ID = "coupon_id";
    private static final String KEY_CH = "ch";
    private static final String KEY_SOURCE = "source_key";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_COUPON_TYPE = "coupon_type";

    /**
     * Launch parameters copied from the Intent in onCreateBaseView and passed unchanged to the
     * fragment factories in initFragment.
     */
    private String mTopicId;
    private String mLShareKey;
    private String mShareKey;
    private String mCouponId;
    private String mCh;
    private String mSourceKey;
    private String mPayType;
    private String mCouponType;


    /**
     * Each path in initFragment and in the restore step assigns only one of the three fragment
     * fields, and onRestart uses them to pick the fragment to notify.
     */
    private NewTopicIntroduceFragment mNewTopicIntroduceFragment;
    private ListenBookDetailFragment listenBookDetailFragment;
    private TopicApisImpl mServiceImpl;
    /**
     * Realm instance from the application, used for both the cache read and the write after a
     * successful fetch.
     */
    private Realm realm;

    @BindView(R.id.error_view)
    public View mErrorView;

    /**
     * Shortest form: the share-key extras are left out, and the remaining optional values become
     * empty strings.
     */
    public static Intent newIntent(Context context, String topicId) {
        return newIntent(context, topicId, null, null);
    }

    public static Intent newIntent(Context context, String topicId, String lShareKey, String shareKey) {
        // Optional values default to empty strings, so the activity later reads "" rather than
        // null for them.
        return newIntent(context, topicId, lShareKey, shareKey, "", "", "", "", "");
    }

    public static Intent newIntent(Context context, String topicId, String lShareKey, String shareKey, String couponId, String ch, String payType, String source, String couponType) {
        Intent mIntent = new Intent(context, NewIntroduceActivity.class);
        mIntent.putExtra(TOPIC_ID, topicId);
        // Share keys are added only when non-null, so getStringExtra returns null for them when
        // omitted; the other extras are always added, even when the argument is null.
        if (null != lShareKey) {
            mIntent.putExtra(KEY_L_SHARE_KEY, lShareKey);
        }
        if (null != shareKey) {
            mIntent.putExtra(KEY_SHARE_KEY, shareKey);
        }
        mIntent.putExtra(KEY_COUPON_ID, couponId);
        mIntent.putExtra(KEY_CH, ch);
        mIntent.putExtra(KEY_SOURCE, source);
        mIntent.putExtra(KEY_PAY_TYPE, payType);
        mIntent.putExtra(KEY_COUPON_TYPE, couponType);
        return mIntent;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mTopicId = getIntent().getStringExtra(TOPIC_ID);
        mLShareKey = getIntent().getStringExtra(KEY_L_SHARE_KEY);
        mShareKey = getIntent().getStringExtra(KEY_SHARE_KEY);
        // The hasExtra guards leave a field null when the Intent lacks the key; Intents built by
        // newIntent always carry these keys.
        if (getIntent().hasExtra(KEY_CH)) {
            mCh = getIntent().getStringExtra(KEY_CH);
        }
        if (getIntent().hasExtra(KEY_COUPON_ID)) {
            mCouponId = getIntent().getStringExtra(KEY_COUPON_ID);
        }
        if (getIntent().hasExtra(KEY_SOURCE)) {
            mSourceKey = getIntent().getStringExtra(KEY_SOURCE);
        }
        if (getIntent().hasExtra(KEY_PAY_TYPE)) {
            mPayType = getIntent().getStringExtra(KEY_PAY_TYPE);
        }
        if (getIntent().hasExtra(KEY_COUPON_TYPE)) {
            mCouponType = getIntent().getStringExtra(KEY_COUPON_TYPE);
        }

        mServiceImpl = new TopicApisImpl();
        realm = MyApplication.getRealm();

        // After recreation, the fragment manager has already re-added the previous fragment to
        // root_view, so it is looked up there and kept in the matching field; a fresh launch has
        // no saved state and skips the lookup.
        Fragment restored = savedInstanceState == null ? null : getSupportFragmentManager().findFragmentById(R.id.root_view);
        if (restored instanceof NewTopicIntroduceFragment) {
            mNewTopicIntroduceFragment = (NewTopicIntroduceFragment) restored;
        } else if (restored instanceof ConsumerTopicIntroduceFragment) {
            consumerTopicIntroduceFragment = (ConsumerTopicIntroduceFragment) restored;
        } else if (restored instanceof ListenBookDetailFragment) {
            listenBookDetailFragment = (ListenBookDetailFragment) restored;
        }
        // Loading only when nothing was restored keeps a second fragment from being added on top
        // of the recovered one; with saved state but no fragment, for example after a failed load,
        // the data is fetched again.
        if (restored == null) {
            initData();
        }
    }

    /**
     * Picks the data source: a cached row that matches both the topic id and the current user and
     * has non-empty JSON is used directly; otherwise the topic is fetched, and the error view is
     * shown on failure.
     */
    private void initData() {
        String userId = AccountManager.getUserId(this);

        TopicDetailInitBean_db topicIntroduceBean_db = realm.where(TopicDetailInitBean_db.class).equalTo("topicId", mTopicId).equalTo("userId", userId).findFirst();
        if (topicIntroduceBean_db == null || TextUtils.isEmpty(topicIntroduceBean_db.getJson())) {

            addSubscribe(mServiceImpl.initTopicById(mTopicId, mLShareKey, mShareKey, doOnSubscribe, doOnTerminate)
                    .subscribe(new ApiSubscriber<TopicDetailInitBean>() {

                        @Override
                        public void onSuccess(final TopicDetailInitBean topicDetailInitBean) {

                            // Hides the error view that a previous failed attempt may have left
                            // visible before the retry.
                            if (mErrorView != null) {
                                mErrorView.setVisibility(View.GONE);
                            }

                            // Creator and manager roles both count as creator when choosing the
                            // fragment; any other role gets the consumer view.
                            String role = topicDetailInitBean.getLiveTopicView().getRoleEntity().getEntityRole();
                            initFragment(RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role), topicDetailInitBean);

                            try {
                                // The fragment is added before this write, so a failure to store
                                // the JSON only cancels the transaction and leaves the page as
                                // shown.
                                realm.beginTransaction();
                                // The stored row is keyed by topic id alone; an existing row is
                                // overwritten, and its user id is replaced with the current user.
                                TopicIntroduceBean_db topicIntroduceBean_db = realm.where(TopicIntroduceBean_db.class).equalTo("topicId", mTopicId).findFirst();
                                if (topicIntroduceBean_db == null) {
                                    topicIntroduceBean_db = realm.createObject(TopicIntroduceBean_db.class, mTopicId);
                                }
                                topicIntroduceBean_db.setJson(GsonUtil.getInstance().toJson(topicDetailInitBean));
                                topicIntroduceBean_db.setUserId(userId);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                realm.cancelTransaction();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // API errors show the server message; other failures, such as network
                            // errors, show the error view with a retry button.
                            if (e instanceof ApiException) {
                                mErrorView.setVisibility(View.VISIBLE);
                                ToastUtil.shortShow(e.getMessage());
                            } else {
                                mErrorView.setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry does nothing while offline, so the user can press
                                        // again once a connection is back.
                                        if (NetWorkUtil.isNetworkConnected()) {
                                            initData();
                                        }
                                    }
                                });
                            }
                        }
                    }));

        } else {
            // The cached path needs no network request and adds the fragment at once.
            TopicDetailInitBean uiBean = topicIntroduceBean_db.getUiBean();
            String role = uiBean.getLiveTopicView().getRoleEntity().getEntityRole();
            initFragment(RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role), uiBean);
        }
    }

    /**
     * The book flag outranks the role: a topic whose isBook is "Y" gets the listen-book fragment
     * with only the topic id, whatever isCreator says.
     */
    private void initFragment(boolean isCreator, TopicDetailInitBean bean) {
        //听书类专题
        if (TextUtils.equals(bean.getLiveTopicView().getIsBook(), "Y")) {
            listenBookDetailFragment = ListenBookDetailFragment.newInstance(mTopicId);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.root_view, listenBookDetailFragment);
            // commitAllowingStateLoss is used because this can run from a network callback after
            // the activity state has been saved, where commit would throw.
            transaction.commitAllowingStateLoss();

        } else {
            //普通知识类专题
            if (isCreator) {
                mNewTopicIntroduceFragment = NewTopicIntroduceFragment.newInstance(mTopicId, mLShareKey, mShareKey, mCouponId, mCh, mPayType, mSourceKey, mCouponType);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.root_view, mNewTopicIntroduceFragment);
                transaction.commitAllowingStateLoss();
            } else {

                // Only the consumer fragment receives the loaded bean; the creator fragment is
                // given just the launch parameters.
                consumerTopicIntroduceFragment = ConsumerTopicIntroduceFragment.newInstance(bean, mTopicId, mLShareKey, mShareKey, mCouponId, mCh, mPayType, mSourceKey, mCouponType);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.root_view, consumerTopicIntroduceFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_topic_introduce;
    }


    /**
     * Returning to the activity asks the held introduce fragment to refresh through restart; the
     * creator fragment is checked first, and the listen-book fragment is not notified.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mNewTopicIntroduceFragment != null) {
            mNewTopicIntroduceFragment.restart();
        } else if (consumerTopicIntroduceFragment != null) {
            consumerTopicIntroduceFragment.restart();
        }
    }


}
