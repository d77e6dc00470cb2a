/*
 * Shows phone-number login as two swipeable pages, password login and validation-code login, under
 * two tab headers. The pager's selected position is stored in mCurrentFragmentType, and refresh()
 * restyles the headers from it. Tapping a header only calls setCurrentItem, so styling always goes
 * through onPageSelected. showError and onLoginSuccess are the LoginView callbacks, and both close
 * the loading dialog before acting.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.LoginForPhoneNumberPresenter;
import com.zenvalor.live.presenter.view.LoginView;
import com.zenvalor.live.ui.fragment.login.PasswordLoginFragment;
import com.zenvalor.live.ui.fragment.login.ValidateCodeLoginFragment;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginForPhoneNumberActivity extends BaseActivity<LoginView, LoginForPhoneNumberPresenter> implements View.OnClickListener, LoginView {

    /**
     * 密码
     */
    @BindView(R.id.password_bottom_line)
    View mPasswordBottomLine;

    /**
     * 验证码
     */
    @BindView(R.id.validate_code_bottom_line)
    View mValidateCodeBottomLine;

    @BindView(R.id.text_title)
    TextView mTitle;

    @BindView(R.id.phone_number_login_pager)
    ViewPager mViewPager;

    @BindView(R.id.tv_password_login_title)
    TextView mPasswordLoginTitle;

    @BindView(R.id.tv_validate_code_title)
    TextView mValidateCodeLoginTitle;

    /**
     * Backing list for the pager adapter; a page's index here must equal its FRAGMENT_TYPE
     * constant, so the add order in onCreateBaseViewAfter matters.
     */
    List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Both constants double as pager positions, because onPageSelected stores the raw position as
     * the type.
     */
    private final static int FRAGMENT_TYPE_PASSWORD = 0;
    private final static int FRAGMENT_TYPE_VALIDATE_CODE = 1;

    /**
     * Starts at the password type to match the pager's first item, position 0, so the first
     * refresh() highlights the matching tab.
     */
    private int mCurrentFragmentType = FRAGMENT_TYPE_PASSWORD;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_for_phone_number;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {

        // Password page goes in at index 0 and code page at index 1, lining up with
        // FRAGMENT_TYPE_PASSWORD and FRAGMENT_TYPE_VALIDATE_CODE.
        mFragmentList.add(new PasswordLoginFragment());
        mFragmentList.add(new ValidateCodeLoginFragment());
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager()));
        // The page listener is only attached below, so the initial tab styling has to be applied
        // here by hand.
        refresh();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tab_password_login).setOnClickListener(this);
        findViewById(R.id.tab_validate_code_login).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used directly as the type: swiping to page 1 sets
                // FRAGMENT_TYPE_VALIDATE_CODE and restyles the code tab as selected.
                mCurrentFragmentType = position;
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected LoginForPhoneNumberPresenter createPresenter() {
        return new LoginForPhoneNumberPresenter();
    }

    /**
     * Serves the fragment instances already held in mFragmentList, so the page count and order
     * follow that list.
     */
    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Highlights the selected header with 16-size text in color_f73657 and shows its bottom line.
     * The other header gets 14-size text in the plain text color with its line invisible. A type
     * other than 0 or 1 matches no case and leaves the styling as it was.
     */
    private void refresh() {
        switch (mCurrentFragmentType) {
            case FRAGMENT_TYPE_PASSWORD: {
                mPasswordLoginTitle.setTextColor(getResources().getColor(R.color.color_f73657));
                mPasswordLoginTitle.setTextSize(16);
                mValidateCodeLoginTitle.setTextSize(14);
                mPasswordBottomLine.setVisibility(View.VISIBLE);
                mValidateCodeLoginTitle.setTextColor(getResources().getColor(R.color.text));
                mValidateCodeBottomLine.setVisibility(View.INVISIBLE);
                break;
            }
            case FRAGMENT_TYPE_VALIDATE_CODE: {
                mPasswordLoginTitle.setTextColor(getResources().getColor(R.color.text));
                mPasswordLoginTitle.setTextSize(14);
                mValidateCodeLoginTitle.setTextSize(16);
                mPasswordBottomLine.setVisibility(View.INVISIBLE);
                mValidateCodeLoginTitle.setTextColor(getResources().getColor(R.color.color_f73657));
                mValidateCodeBottomLine.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void showError(String message) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.shortShow(message);
        }
    }

    @Override
    public void onLoginSuccess() {
        hideLoadingDialog();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The tab cases only move the pager, and the styling then follows from onPageSelected. Ids
        // that match no case fall to default and do nothing.
        switch (v.getId()) {
            default:break;
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tab_password_login: {
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.tab_validate_code_login: {
                mViewPager.setCurrentItem(1);
                break;
            }
        }
    }
}
