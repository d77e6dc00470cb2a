/*
 * Hosts a ViewPager of topic pages, with a radio group of tabs and a create-topic button.
 * initEventAndData wires the clicks, fills the pager with one HasSignUpTopicFragment, and runs
 * setView, which shows the create button only when LiveManager reports a non-empty live id. Page
 * changes check the matching radio button and record an analytics event through trackBehavior.
 * Tapping create asks LiveFragmentPresenter how many topics may still be created.
 * getCreateTopicTimesSuccess then opens TopicMakeActivity when the count is positive, and
 * otherwise shows a reusable prompt dialog.
 */
package com.zenvalor.live.ui.fragment.live;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.presenter.LiveFragmentPresenter;
import com.zenvalor.live.presenter.iview.ILiveFragmentView;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.adapter.FragmentAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主话题列表Fragment
 */
public class LiveFragment extends BaseFragment<ILiveFragmentView, LiveFragmentPresenter> implements ILiveFragmentView, View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.live_fragment_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.btn_create_topic)
    ImageView mCreateTopicBtn;

    /**
     * Live id cached by the last setView call; a null or empty value hides the create button.
     */
    private String mMyLive;

    /**
     * Pager pages in order; setCurrentItem and onPageSelected positions index into this list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Created on the first result without remaining quota and reused afterwards.
     */
    private CommonPromptDialog mCommonPromptDialog;


    /**
     * Records "top_join", then checks the live_center button; it runs when page 1 is selected.
     */
    @BehaviorTrace("top_join")
    public void selectLiveCenter() {
        trackBehavior("top_join");
        mRadioGroup.check(R.id.live_center);
    }

    /**
     * Records "top_explore", then checks the my_live button; it runs when page 0 is selected.
     */
    @BehaviorTrace("top_explore")
    public void selectMyLive() {
        trackBehavior("top_explore");
        mRadioGroup.check(R.id.my_live);
    }

    /**
     * 统计用户行为事件
     */
    private void trackBehavior(String funName) {
        Activity activity = getActivity();
        // getActivity returns null while the fragment is detached, and in that case no event is
        // recorded.
        if (activity != null) {
            // MobclickAgent.onEvent sends the event to the Umeng analytics SDK, and the same name
            // is also logged at error level.
            MobclickAgent.onEvent(activity, funName);
            Log.e("BehaviorAspect", funName);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View mView) {
        mView.findViewById(R.id.my_live).setOnClickListener(this);
        mView.findViewById(R.id.live_center).setOnClickListener(this);
        mCreateTopicBtn.setOnClickListener(this);

        mFragmentList.add(new HasSignUpTopicFragment());
        mViewPager.setAdapter(new FragmentAdapter(getFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(this);

        // Runs after the wiring, so the create button's visibility matches the live id at creation
        // time.
        setView();
    }

    @Override
    public void setView() {
        mMyLive = LiveManager.getInstance().getMyLiveId();
        if (TextUtils.isEmpty(mMyLive)) {
            mCreateTopicBtn.setVisibility(View.GONE);
        } else {
            mCreateTopicBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goToMyLive() {
        // Index 0 is the HasSignUpTopicFragment page.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void goToLiveCenter() {
        mViewPager.setCurrentItem(1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_mid;
    }

    @Override
    protected LiveFragmentPresenter createPresenter() {
        return new LiveFragmentPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_live:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_create_topic:
                // The dialog stays up until getCreateTopicTimesSuccess or showError hides it.
                showLoadingDialog("");
                // The id is read from LiveManager again rather than taken from mMyLive, so it
                // reflects the current state.
                String myLiveId = LiveManager.getInstance().getMyLiveId();
                mPresenter.getCreateTopicTimes(myLiveId);
                break;
        }
    }


    @Override
    public void getCreateTopicTimesSuccess(int times) {
        hideLoadingDialog();
        // Any positive count, for example 1, opens the editor with the current live id; 0 or a
        // negative count shows the prompt.
        if (times > 0) {
            String liveId = LiveManager.getInstance().getMyLiveId();
            TopicMakeActivity.startThisActivity(mActivity, liveId);
        } else {
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(mActivity);
                mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            }
            mCommonPromptDialog.show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 maps to my_live and position 1 to live_center; any other position does
        // nothing.
        switch (position) {
            case 0:
                selectMyLive();
                break;
            case 1:
                selectLiveCenter();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
