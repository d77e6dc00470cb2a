/*
 * Hosts a two-page ViewPager for picking labels and tracks the fragment shown on each page. The
 * adapter stores each page's fragment in a field, whether the fragment is newly built in getItem
 * or restored by the fragment manager in instantiateItem. turnToFragment1 moves the pager to the
 * second page and hands the given user ids to that page's fragment. The back key on the second
 * page returns to the first page instead of leaving the activity.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.ui.fragment.homepage.SelectLabel1Fragment;
import com.zenvalor.live.ui.fragment.homepage.SelectLabel2Fragment;

import java.util.List;

public class SelectLabelActivity extends QLActivity {
    private SelectLabel1Fragment label1Fragment;
    private SelectLabel2Fragment label2Fragment;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, SelectLabelActivity.class));
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                NewBaseFragment fragment;
                // The pager adapter calls getItem only when it has no fragment for a position yet.
                // The fields are set here and in instantiateItem, so each stays null until its page
                // is first built or restored.
                if (position == 0) {
                    label1Fragment = SelectLabel1Fragment.newInstance();
                    fragment = label1Fragment;
                } else {
                    label2Fragment = SelectLabel2Fragment.newInstance();
                    fragment = label2Fragment;
                }

                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The parent may hand back a fragment the fragment manager already holds, without
                // calling getItem. Reassigning the field here keeps it pointing at the live
                // fragment after the activity is recreated.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    label1Fragment = (SelectLabel1Fragment) item;
                } else {
                    label2Fragment = (SelectLabel2Fragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                // The page count is fixed at two, so every position other than 0 maps to the
                // second fragment.
                return 2;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_labels;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only on the second page. Other keys, and back on the first page, go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewPager.getCurrentItem() == 1) {
            mViewPager.setCurrentItem(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void turnToFragment1(List<String> userIds) {
        mViewPager.setCurrentItem(1);
        // If the second page's fragment has not been built or restored yet, loadData is skipped
        // and these ids are not delivered.
        if (label2Fragment != null) {
            label2Fragment.loadData(userIds);
        }
    }
}
