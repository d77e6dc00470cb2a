/*
 * Hosts two pages in a ViewPager, the dynamic feed at index 0 and recommendations at index 1, with
 * a RadioGroup acting as tabs. Clicking a tab moves the pager. The page-change listener then
 * checks the matching radio button, so tabs and pager stay in step whether the user taps or
 * swipes. The presenter can also switch pages through goToDynamicCenter and goToRecommend.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.presenter.DynamicPresenter;
import com.zenvalor.live.presenter.iview.IDynamicView;
import com.zenvalor.live.ui.adapter.FragmentAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment<IDynamicView, DynamicPresenter> implements IDynamicView, View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.dynamic_view_pager)
    ViewPager mViewPager;

    private RecommendFragment mRecommendFragment;
    /**
     * The order in this list fixes the page indexes, and the hard-coded 0 and 1 in onClick, the
     * goTo methods and onPageSelected depend on it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Checks the first tab's radio button; onPageSelected calls it so the RadioGroup follows the
     * pager.
     */
    @BehaviorTrace("top_following")
    public void selectDynamic() {
        mRadioGroup.check(R.id.dynamic);
    }

    @BehaviorTrace("top_Recommend")
    public void selectRecommend() {
        mRadioGroup.check(R.id.recommend);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View mView) {
        mView.findViewById(R.id.dynamic).setOnClickListener(this);
        mView.findViewById(R.id.recommend).setOnClickListener(this);

        mRecommendFragment = new RecommendFragment();
        mFragmentList.add(new DynamicCenterFragment());
        mFragmentList.add(mRecommendFragment);
        // The child fragment manager places both pages under this fragment rather than under the
        // activity.
        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void goToDynamicCenter() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void goToRecommend() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected DynamicPresenter createPresenter() {
        return new DynamicPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic:
                // Moving the pager makes ViewPager call onPageSelected, which checks the matching
                // radio button.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.recommend:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave the radio group unchanged.
        switch (position) {
            case 0:
                selectDynamic();
                break;
            case 1:
                selectRecommend();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
