/*
 * Pager adapter for the hot-play carousel, showing each HotCourseModel's title and study count.
 * addList fills the backing list with wrap-around copies at both ends, and getCount reports that
 * padded size. instantiateItem inflates a fresh page for each position, and tapping the page opens
 * HotPlayActivity.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.youngkaaa.yviewpager.YPagerAdapter;

import com.zenvalor.live.R;
import com.zenvalor.live.model.HotCourseModel;
import com.zenvalor.live.ui.activity.home.HotPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class HotPlayItemAdapter extends YPagerAdapter {

    /**
     * Padded list built by addList; it starts empty, so getCount is 0 until a non-empty list
     * arrives.
     */
    private List<HotCourseModel> mHotCourseModelList = new ArrayList<>();
    private Context mContext;

    public HotPlayItemAdapter(Context context) {
        mContext = context;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HotPlayActivity.startThisActivity(mContext);
        }
    };

    @Override
    public int getCount() {
        return mHotCourseModelList.size();
    }


    // Pads both ends with the opposite end's item so the pager can loop
    public void addList(List<HotCourseModel> list) {
        // An empty list keeps the previous items, and no change notification is sent here; the
        // caller notifies, as HomePageAdapter.refresh does. E.g. [A,B,C] becomes [C,A,B,C,A],
        // count 5.
        if (list.size() > 0) {
            mHotCourseModelList.clear();
            mHotCourseModelList.add(list.get(list.size() - 1));
            mHotCourseModelList.addAll(list);
            mHotCourseModelList.add(list.get(0));
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_play_main, null);
        view.setOnClickListener(mOnClickListener);
        container.addView(view);
        TextView tvHomeHotCourseName = (TextView) view.findViewById(R.id.tv_home_hot_course_name);
        TextView tvHomeHotStudyNum = (TextView) view.findViewById(R.id.tv_home_hot_study_num);
        HotCourseModel hotCourseModel = mHotCourseModelList.get(position);
        // Keeps the model on the page under R.id.main_home_tag; the click listener opens the list
        // screen without reading it.
        view.setTag(R.id.main_home_tag, hotCourseModel);
        tvHomeHotCourseName.setText(hotCourseModel.getTitle());
        tvHomeHotStudyNum.setText(hotCourseModel.getLearningNum() + "次学习");
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
