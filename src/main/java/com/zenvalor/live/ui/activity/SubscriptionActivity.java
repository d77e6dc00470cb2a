/*
 * Shows two grids of LiveCenterInfo tags, the user's subscriptions and the remaining categories,
 * and fills both from the presenter's loadLiveCenter result in onInitSuccess. Tapping a category
 * moves it into the subscriptions at any time. Tapping a subscription moves it back only in edit
 * mode, and each move updates both adapters and the count label. A save sends the ids of the
 * subscribed items through saveSubscription, either from the edit button in edit mode or from the
 * close button, which finishes the screen once onSaveSuccess reports back. On destroy, an EventBus
 * string reports whether a save succeeded or, for a screen started with the flag set, that it
 * closed without a save.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.LiveCenterInfo;
import com.zenvalor.live.model.LiveCenterModel;
import com.zenvalor.live.presenter.SubscriptionPresenter;
import com.zenvalor.live.presenter.view.LiveCenterSaveView;
import com.zenvalor.live.ui.adapter.SubscriptionAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Description: 订阅页面
 */
public class SubscriptionActivity extends BaseActivity<LiveCenterSaveView, SubscriptionPresenter> implements View.OnClickListener, LiveCenterSaveView {

    @BindView(R.id.btn_edit)
    TextView mBtnEdit;
    @BindView(R.id.my_subscription_list)
    GridView mSubscriptionGridView;
    @BindView(R.id.classify_list)
    GridView mClassifyGridView;
    @BindView(R.id.success_ui)
    View mSuccessView;
    @BindView(R.id.my_subscription_total)
    TextView mSubscriptionTotal;
    /**
     * True from the first edit tap until a save succeeds. While true, tapping a subscription moves
     * it out, and the edit button saves instead of entering edit mode.
     */
    private boolean mIsEdit = false;
    /**
     * Both adapters hold the two list objects below, so the lists are changed in place and never
     * reassigned, and every change is followed by notifyDataSetChanged.
     */
    private SubscriptionAdapter mSubscriptionAdapter, mClassifyAdapter;
    private List<LiveCenterInfo> mSubscriptionList = new ArrayList<>();
    private List<LiveCenterInfo> mClassifyList = new ArrayList<>();
    /**
     * Set by any successful save. onDestroy then posts subscription_event instead of my_live.
     */
    private boolean mIsChange = false;
    /**
     * Read from the KEY_PARAMS extra, and false when the extra is absent.
     */
    private boolean mIsFirst;
    private static final String KEY_PARAMS = "key_params";

    /**
     * Stores flag under KEY_PARAMS. Passing true makes onDestroy post my_live when no save
     * succeeded.
     */
    public static void start(Context context, boolean flag) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra(KEY_PARAMS, flag);
        context.startActivity(intent);
    }

    /**
     * Set by the close button so that onSaveSuccess finishes the activity. A failed save leaves it
     * true, so a later successful save from the edit button also closes the screen.
     */
    private boolean mIsClose = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mSubscriptionAdapter = new SubscriptionAdapter(mSubscriptionList);
        mSubscriptionGridView.setAdapter(mSubscriptionAdapter);
        mSubscriptionAdapter.setOnItemClickListener(new SubscriptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int labelIndex) {
                if (mIsEdit) {
                    // The same object moves to the end of the category list, not back to its
                    // former position.
                    LiveCenterInfo item = mSubscriptionList.get(labelIndex);
                    mClassifyList.add(item);
                    mSubscriptionList.remove(labelIndex);
                    mSubscriptionAdapter.notifyDataSetChanged();
                    mClassifyAdapter.notifyDataSetChanged();
                    setTotal();
                }
            }
        });
        mClassifyAdapter = new SubscriptionAdapter(mClassifyList);
        mClassifyGridView.setAdapter(mClassifyAdapter);
        mClassifyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An int argument selects remove by index, not remove(Object). The item is
                // appended to the end of the subscriptions.
                LiveCenterInfo item = mClassifyList.get(position);
                mSubscriptionList.add(item);
                mClassifyList.remove(position);
                mSubscriptionAdapter.notifyDataSetChanged();
                mClassifyAdapter.notifyDataSetChanged();
                setTotal();
            }
        });
        // Read before the load starts, so the flag is set however the load ends.
        mIsFirst = getIntent().getBooleanExtra(KEY_PARAMS, false);
        getData();
    }

    private void getData() {
        // The dialog is hidden again by onInitSuccess, onInitFails or showError.
        showLoadingDialog("");
        mPresenter.loadLiveCenter();
    }

    @Override
    public void onInitSuccess(LiveCenterModel liveCenterModel) {
        hideLoadingDialog();
        mSuccessView.setVisibility(View.VISIBLE);
        // The lists are cleared and refilled rather than replaced, because the adapters keep these
        // list references. A null getMyTags or getTags leaves that grid empty.
        mSubscriptionList.clear();
        if (null != liveCenterModel.getMyTags()) {
            mSubscriptionList.addAll(liveCenterModel.getMyTags());
        }
        mSubscriptionAdapter.notifyDataSetChanged();
        mClassifyList.clear();
        if (null != liveCenterModel.getTags()) {
            mClassifyList.addAll(liveCenterModel.getTags());
        }
        mClassifyAdapter.notifyDataSetChanged();
        setTotal();
    }

    private void setTotal() {
        // Example: three subscribed items give 我的订阅(3).
        mSubscriptionTotal.setText("我的订阅" + "(" + mSubscriptionList.size() + ")");

    }

    @Override
    protected void onDestroy() {
        // A successful save wins: subscription_event is posted even when mIsFirst is true. Without
        // a save, my_live is posted only for a screen started with true.
        if (mIsChange) {
            EventBus.getDefault().post("subscription_event");
        } else {
            if (mIsFirst) {
                EventBus.getDefault().post("my_live");
            }
        }
        super.onDestroy();
    }

    @Override
    public void onInitFails(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
        mSuccessView.setVisibility(View.GONE);
    }

    @Override
    protected SubscriptionPresenter createPresenter() {
        return new SubscriptionPresenter();
    }

    @Override
    public void showError(String message) {
        hideLoadingDialog();
        ToastUtil.shortShow(message);
    }

    /**
     * Handles both save paths. It leaves edit mode, redraws the subscriptions without edit state,
     * records the change for onDestroy, and closes only if the close button started the save.
     */
    @Override
    public void onSaveSuccess() {
        hideLoadingDialog();
        mIsEdit = false;
        mSubscriptionAdapter.setIsEditStatus(false);
        mBtnEdit.setText("编辑");
        mSubscriptionAdapter.notifyDataSetChanged();
        mIsChange = true;
        if (mIsClose) finish();
    }

    /**
     * Filled once by the static block before any onClick can run.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    @Override
    public void onClick(View v) {
        // Each click is first handed to ClickAspect's click with a join point for this onClick,
        // then the switch handles the view.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);

        switch (v.getId()) {
            case R.id.btn_close:
                // Close does not finish here. It saves first, and the finish happens in
                // onSaveSuccess.
                showLoadingDialog("");
                mPresenter.saveSubscription(createSaveData());
                mIsClose = true;
                break;
            case R.id.btn_edit:
                // The first tap enters edit mode and relabels the button 完成. The second tap saves,
                // and onSaveSuccess restores 编辑.
                if (mIsEdit) {
                    showLoadingDialog("");
                    mPresenter.saveSubscription(createSaveData());
                } else {
                    mIsEdit = true;
                    mSubscriptionAdapter.setIsEditStatus(true);
                    mBtnEdit.setText("完成");
                    mSubscriptionAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_error:
                getData();
                break;
        }
    }

    /**
     * Keeps the order of mSubscriptionList, so items moved in during this session come last. An
     * empty subscription list gives an empty id list, and that list is still sent.
     */
    private List<String> createSaveData() {
        List<String> list = new ArrayList<>();
        for (LiveCenterInfo l : mSubscriptionList) {
            list.add(l.getId());
        }
        return list;
    }

    /**
     * Builds the static part that describes onClick(View) on this class. It is shared by every
     * join point made in onClick.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("SubscriptionActivity.java", SubscriptionActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.SubscriptionActivity", "android.view.View", "v", "", "void"), 169);
    }

    static {
        initStaticParts();
    }
}
