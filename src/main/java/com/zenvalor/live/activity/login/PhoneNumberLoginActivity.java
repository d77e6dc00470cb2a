/*
 * Phone-number login screen with two swipeable pages, password login and verification-code login,
 * under a pair of tab titles. setupView inflates the layout and builds the pages and the adapter.
 * addListener then wires the tabs, the back button and the page-change listener; it reads
 * mViewPager, so it must run after setupView. Tab taps only move the ViewPager, and each page
 * selection stores the position in mCurrentFragmentType and repaints the highlight, so the pager
 * alone decides which tab is active. The login result arrives as an account_change event that
 * closes the dialog and, on success, opens the main screen.
 */
package com.zenvalor.live.activity.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.MainActivity;
import com.zenvalor.live.ui.fragment.login.PasswordLoginFragment;
import com.zenvalor.live.ui.fragment.login.ValidateCodeLoginFragment;
import com.zenvalor.live.manager.account.AccountChangeState;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PhoneNumberLoginActivity extends BasicActivity implements View.OnClickListener {

    private TextView mPasswordLoginTitle;
    private TextView mValidateCodeLoginTitle;

    private View mPasswordBottomLine;
    private View mValidateCodeBottomLine;

    private ViewPager mViewPager;

    private TextView mTitle;

    /**
     * Holds a page position, so its values must match the order in which fragments are added to
     * mFragmentList: 0 for password, 1 for verification code.
     */
    private int mCurrentFragmentType = FRAGMENT_TYPE_PASSWORD;
    private static final int FRAGMENT_TYPE_PASSWORD = 0;
    private static final int FRAGMENT_TYPE_VALIDATE_CODE = 1;

    /**
     * Filled once in initData; the adapter reads pages from it by position.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void setupView() {

        setContentView(R.layout.activity_phone_number_login);

        mTitle = (TextView) findViewById(R.id.text_title);

        mPasswordLoginTitle = (TextView) findViewById(R.id.tv_password_login_title);
        mValidateCodeLoginTitle = (TextView) findViewById(R.id.tv_validate_code_title);

        mPasswordBottomLine = findViewById(R.id.password_bottom_line);
        mValidateCodeBottomLine = findViewById(R.id.validate_code_bottom_line);

        mViewPager = (ViewPager) findViewById(R.id.phone_number_login_pager);

        initData();
    }

    private void initData() {

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mTitle.setText(ResourceHelper.getString(R.string.login_for_phone_number));

        mFragmentList.add(new PasswordLoginFragment());
        mFragmentList.add(new ValidateCodeLoginFragment());

        // Both fragments are added first, so the adapter's getCount already returns 2 when the
        // pager reads it.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager()));

        // Paints the initial highlight for the password tab, since setting the adapter does not
        // fire onPageSelected for page 0.
        refresh();
    }

    private void refresh() {

        // The active tab gets the toolbar colour and a visible underline. The other gets grey text
        // and an INVISIBLE line, which keeps its layout space so the tabs do not shift.
        switch (mCurrentFragmentType) {
            case FRAGMENT_TYPE_PASSWORD:
                mPasswordLoginTitle.setTextColor(ResourceHelper.getColor(R.color.tool_bar_bg));
                mPasswordBottomLine.setVisibility(View.VISIBLE);

                mValidateCodeLoginTitle.setTextColor(ResourceHelper.getColor(R.color.gray_text));
                mValidateCodeBottomLine.setVisibility(View.INVISIBLE);

                break;

            case FRAGMENT_TYPE_VALIDATE_CODE:
                mPasswordLoginTitle.setTextColor(ResourceHelper.getColor(R.color.gray_text));
                mPasswordBottomLine.setVisibility(View.INVISIBLE);

                mValidateCodeLoginTitle.setTextColor(ResourceHelper.getColor(R.color.tool_bar_bg));
                mValidateCodeBottomLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void addListener() {
        findViewById(R.id.back_image).setOnClickListener(this);

        findViewById(R.id.tab_password_login).setOnClickListener(this);
        findViewById(R.id.tab_validate_code_login).setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 or 1 maps straight onto the two type constants.
                mCurrentFragmentType = position;
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_password_login:
                // Only moves the pager; the title highlight follows through onPageSelected.
                mViewPager.setCurrentItem(0);
                break;

            case R.id.tab_validate_code_login:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.back_image:
                finish();
                break;
        }
    }


    @Subscriber(tag = "account_change")
    public void accountChange(AccountChangeState loginState){

        // Unlike LoginActivity, login_fail is handled here, but only by closing the dialog, with
        // no toast.
        switch (loginState){
            case login_success:
                destroyDialog();

                // finish removes this screen once the main one starts. LoginActivity, if it is
                // still below, also gets this event and finishes itself.
                Utils.startActivity(this, MainActivity.class);
                finish();
                break;
            case login_fail:
                destroyDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it can read the activity's mFragmentList.
     */
    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance each time; FragmentPagerAdapter calls getItem
            // only when it has no existing fragment for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
