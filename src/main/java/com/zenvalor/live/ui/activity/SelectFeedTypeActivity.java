/*
 * Tabbed picker that is opened for a result. The launcher chooses a type and, optionally, a live
 * id; assignParams reads them back, and the type decides the toolbar title and how many tabs the
 * pager shows. Each tab is a SelectFeedTypeFragment built from its position and the live id.
 */
package com.zenvalor.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseDataBindingActivity;
import com.zenvalor.live.databinding.SelectDynamicTypeBinding;
import com.zenvalor.live.ui.fragment.live.home.SelectFeedTypeFragment;

public class SelectFeedTypeActivity extends BaseDataBindingActivity<SelectDynamicTypeBinding> {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    private static final String SHOW_ITEM_TYPE = "show_item_type";
    /**
     * Read from the intent in assignParams; a missing extra gives TYPE_1.
     */
    private int mType = 0;
    private String mLiveId;


    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        assignParams();

        // Any type other than TYPE_1, not only TYPE_2, gets the second title.
        if (mType == TYPE_1)
            mViewBinding.toolbar.setTitleCenter("选择动态类型");
        else
            mViewBinding.toolbar.setTitleCenter("选择课程或者系列课");

        mViewBinding.toolbar.isNeedGlobalPlay(false);
        // Dividers use color 0, which is fully transparent, and the selected indicator is opaque
        // red in ARGB.
        mViewBinding.tabLayout.setDividerColors(0);
        mViewBinding.tabLayout.setSelectedIndicatorColors(0xffff0000);
        mViewBinding.tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SelectFeedTypeFragment.newInstance(position, mLiveId);
            }

            @Override
            public int getCount() {
                // TYPE_1 shows three tabs and every other type shows two, so the third title is
                // reachable only with TYPE_1.
                if (mType == TYPE_1) {
                    return 3;
                } else {
                    return 2;
                }

            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the first title, position 1 the second, and any higher position
                // the third.
                return position == 0 ? "系列课" : position == 1 ? "课程" : "作业";
            }
        };
        mViewBinding.viewPager.setAdapter(adapter);
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPager);
    }

    private void assignParams() {
        mType = getIntent().getIntExtra(SHOW_ITEM_TYPE, TYPE_1);
        // Null when the launcher gave no live id, and the fragments then receive it unchanged.
        mLiveId = getIntent().getStringExtra("liveId");
    }


    @Override
    protected void onDestroy() {
        // The toolbar is destroyed before the superclass tears down.
        mViewBinding.toolbar.destroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_dynamic_type;
    }

    /**
     * Short form that uses TYPE_1 with the given live id.
     */
    public static void startThisActivity(Activity activity, String liveId) {
        startThisActivity(activity, TYPE_1, liveId);
    }

    public static void startThisActivity(Activity activity, int type) {
        startThisActivity(activity, type, null);
    }

    public static void startThisActivity(Activity activity, int type, String liveId) {
        Intent intent = new Intent(activity, SelectFeedTypeActivity.class);
        intent.putExtra(SHOW_ITEM_TYPE, type);
        if (liveId != null) {
            intent.putExtra("liveId", liveId);
        }
        // Request code 1 identifies this result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
