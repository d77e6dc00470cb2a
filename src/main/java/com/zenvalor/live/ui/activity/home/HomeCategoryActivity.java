/*
 * Opens a tabbed page for one category passed as a Parcelable extra. Each tab is a
 * HomePageSortFragment for one child category, with an extra first tab labelled 精选 that reuses the
 * parent's own id. startThisActivity packs the model, onCreateBaseView unpacks it, and initView
 * builds the pager adapter and copies its titles into mTitles for the SlidingTabLayout. It also
 * styles the tabs so the selected title is bold at size 18 and the others are normal at size 14.
 */
package com.zenvalor.live.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.homepage.HomePageSortFragment;
import com.zenvalor.live.model.homepage.HomepageSortModel;
import com.zenvalor.live.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类列表
 */
public class HomeCategoryActivity extends QLActivity {


    /**
     * Also used as the intent extra key, so startThisActivity and onCreateBaseView read and write
     * the same entry.
     */
    private static final String Tag = "HomeCategoryActivity";

    @BindView(R.id.top_bar)
    TopBarView top_bar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;



    private PagerAdapter mAdapter;
    private List<HomepageSortModel> mChildZoneModels = new ArrayList<>();
    private HomepageSortModel mSortModel;
    /**
     * Only a starting value; initView replaces it with the titles taken from the adapter.
     */
    private String[] mTitles = {"精选"};
    private String mCurrentId;

    public static void startThisActivity(Context context, HomepageSortModel model) {
        Intent intent = new Intent(context, HomeCategoryActivity.class);
        // The cast requires HomepageSortModel to implement Parcelable; getParcelableExtra in
        // onCreateBaseView reads it back.
        intent.putExtra(Tag, (Parcelable) model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mSortModel = this.getIntent().getParcelableExtra(Tag);
        mCurrentId = mSortModel.getId();
        // initView inserts into this list, so the model's children list must be non-null and
        // modifiable.
        mChildZoneModels = mSortModel.getChildren();
        initView();
    }

    private void initView() {

        top_bar.setTitle(mSortModel.getName());

        // The first tab uses the parent id. Example: children A and B give tabs 精选, A, B and a
        // page count of 3.
        HomepageSortModel model = new HomepageSortModel();
        model.setName("精选");
        model.setId(mCurrentId);
        mChildZoneModels.add(0, model);


        // FragmentPagerAdapter calls getItem only when that page's fragment is not already held by
        // the fragment manager; each call builds a new fragment from the model at that index.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return HomePageSortFragment.newInstance(mChildZoneModels.get(i));
            }

            @Override
            public int getCount() {
                return mChildZoneModels.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mChildZoneModels.get(position).getName();
            }
        };
        viewPager.setAdapter(mAdapter);

        List<String> titleLists = new ArrayList<>();
        // Titles come from the adapter so tab labels stay in the same order as the pages.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            titleLists.add(mAdapter.getPageTitle(i).toString());
        }
        mTitles = titleLists.toArray(new String[titleLists.size()]);

        tabLayout.setViewPager(viewPager, mTitles);
        // The initially current tab is styled here because onPageSelected fires only when the page
        // changes.
        tabLayout.getTitleView(tabLayout.getCurrentTab()).setTextSize(18);
        tabLayout.getTitleView(tabLayout.getCurrentTab()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is restyled on each change, so the previously selected one goes back
                // to size 14 and normal weight.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    TextView tabView = tabLayout.getTitleView(i);
                    if (position == i) {
                        tabView.setTextSize(18);
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tabView.setTextSize(14);
                        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_category;
    }

}
