/*
 * Binds the VIP-center master-class module in one of two modes chosen by the hasSelect flag. With
 * "Y" it shows the module's courses in a vertical list; otherwise it shows a cover-flow carousel
 * whose top cover's teacher and course name are written into two text views. setData must call
 * setViewBySelectType first, because that step creates the adapter the following data step fills.
 * mCenterPosition tracks the cover on top so that only a click on the centered cover opens the
 * master page, and a non-empty VipCenterActivity.sBusinessId makes the carousel scroll to the
 * matching course. Both the "more" link and a centered-cover click go through jump2MasterActivity,
 * which starts MasterClassActivity for a result on the hosting VipCenterActivity.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipCenterModuleBean;
import com.zenvalor.live.model.vip.VipMemberCourseBean;
import com.zenvalor.live.ui.activity.MasterClassActivity;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.adapter.vip.VipCenterMasterCoverFlowAdapter;
import com.zenvalor.live.ui.adapter.vip.VipSelectMasterAdapter;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.widget.imagecoverflow.CoverFlowView;

import java.util.List;

public class VipCenterMasterClassViewHolder extends RecyclerView.ViewHolder {


    protected static final String TAG = "MasterClassViewHolder";
    private TextView vip_center_master_title_tv, vip_center_master_des_tv;
    private View master_class_no_select_ll;
    private CoverFlowView master_class_coverflow;
    private TextView master_class_choose_title_tv;
    private TextView master_class_choose_des_tv;
    private RecyclerView master_class_select_rv;
    private TextView vip_center_master_more_tv;


    private VipCenterMasterCoverFlowAdapter mVipCenterMasterCoverFlowAdapter;
    private VipSelectMasterAdapter mVipSelectMasterAdapter;
    private List<VipMemberCourseBean> mMemberCourseList;

    private Context mContext;
    /**
     * Holds 2 until the first imageOnTop callback, then the position of whichever cover is on top.
     */
    private int mCenterPosition = 2;
    /**
     * Written by setViewBySelectType and read by setData right after, so it always reflects the
     * current bind's mode.
     */
    private boolean mIsClassSelected = false;

    /**
     * The context has to be a VipCenterActivity, because jump2MasterActivity casts it to start the
     * master page for a result.
     */
    public VipCenterMasterClassViewHolder(Context context, View root) {
        super(root);
        this.mContext = context;
        vip_center_master_title_tv = (TextView) root.findViewById(R.id.vip_center_master_title_tv);
        vip_center_master_des_tv = (TextView) root.findViewById(R.id.vip_center_master_des_tv);
        master_class_no_select_ll = root.findViewById(R.id.master_class_no_select_ll);
        master_class_coverflow = (CoverFlowView) root.findViewById(R.id.master_class_coverflow);
        master_class_choose_title_tv = (TextView) root.findViewById(R.id.master_class_choose_title_tv);
        master_class_choose_des_tv = (TextView) root.findViewById(R.id.master_class_choose_des_tv);
        master_class_select_rv = (RecyclerView) root.findViewById(R.id.master_class_select_rv);
        vip_center_master_more_tv = (TextView) root.findViewById(R.id.vip_center_master_more_tv);

        vip_center_master_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2MasterActivity();
            }
        });

    }

    /**
     * equals is called on hasSelect, so a null flag throws; any value other than "Y" selects the
     * carousel mode.
     */
    public void setData(VipCenterModuleBean data, String hasSelect) {
        vip_center_master_title_tv.setText(" " + data.getTitle() + " ");
        vip_center_master_des_tv.setText(data.getIntro());
        setViewBySelectType(hasSelect);

        // Stored in a field because the carousel callbacks and setCenterMaster index into it by
        // position.
        mMemberCourseList = data.getMemberCourseList();
        if (mIsClassSelected) {
            setSelecteViewData(data);
        } else {
            setNotSelectViewData();
        }


    }

    private void setViewBySelectType(String hasSelect) {
        // Each bind creates a fresh adapter for the chosen mode and shows only that mode's
        // container, hiding the other.
        if(hasSelect.equals("Y")){
            //己选大师班
            mIsClassSelected = true;

            master_class_no_select_ll.setVisibility(View.GONE);
            master_class_select_rv.setVisibility(View.VISIBLE);

            mVipSelectMasterAdapter = new VipSelectMasterAdapter(mContext);
            master_class_select_rv.setLayoutManager(new LinearLayoutManager(mContext));
            master_class_select_rv.setAdapter(mVipSelectMasterAdapter);
        }else{
            //未选大师班
            mIsClassSelected = false;

            master_class_no_select_ll.setVisibility(View.VISIBLE);
            master_class_select_rv.setVisibility(View.GONE);

            mVipCenterMasterCoverFlowAdapter = new VipCenterMasterCoverFlowAdapter(mContext);
            master_class_coverflow.setAdapter(mVipCenterMasterCoverFlowAdapter);
        }


    }

    private void setSelecteViewData(VipCenterModuleBean data) {
        // In selected mode the bean's course list goes straight to the list adapter.
        mVipSelectMasterAdapter.setDatas(data.getMemberCourseList());
    }

    private void setNotSelectViewData() {
        mVipCenterMasterCoverFlowAdapter.setDatas(mMemberCourseList);

        master_class_coverflow.setStateListener(new CoverFlowView.StateListener() {
            @Override
            public void imageOnTop(CoverFlowView view, int position, float left, float top, float x, float y) {
                Log.d(TAG, position + " on top!");
                // A carousel position maps directly to a list index; for example, position 2 on
                // top shows the third course as "teacher name | teacher intro" with its course
                // name below.
                VipMemberCourseBean memberCourse = mMemberCourseList.get(position);
                master_class_choose_title_tv.setText(memberCourse.getTeacherName() + " | " + memberCourse.getTeacherIntro());
                master_class_choose_des_tv.setText(memberCourse.getBusinessName());

                mCenterPosition = position;
            }

            @Override
            public void invalidationCompleted(CoverFlowView imageCoverFlow) {
            }
        });


        master_class_coverflow.setImageClickListener(new CoverFlowView.ImageClickListener() {

            @Override
            public void onClick(CoverFlowView view, int position) {
                Log.d(TAG, position + " is click");
                // Clicks on side covers are ignored; only the cover currently on top opens the
                // master page.
                if (mCenterPosition == position) {
                    jump2MasterActivity();
                }
            }
        });

        master_class_coverflow.setReflectionHeight(0);
        master_class_coverflow.setReflectionGap(0);
        // Runs after the adapter has its data, so a matching index already exists in the carousel.
        setCenterMaster();

    }

    /**
     * 设置直接跳到大师课的C位
     */
    private void setCenterMaster() {
        // A null or empty static business id means no course is preselected.
        if (VipCenterActivity.sBusinessId == null || VipCenterActivity.sBusinessId.isEmpty()) {
            Log.d(TAG, "大师课无指定的C位");
            return;
        }
        // Only the first course whose business id matches is selected, because the loop breaks
        // there.
        for (int i = 0; i < mMemberCourseList.size(); i++) {
            if (mMemberCourseList.get(i).getBusinessId().equals(VipCenterActivity.sBusinessId)) {
                Log.d(TAG, "设置大师课的C位");
                final int selectIndex = i;
                // The selection is posted to run 300 ms later on the current thread's looper
                // instead of being applied immediately; selectIndex is final so the anonymous
                // Runnable can capture it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        master_class_coverflow.setSelection(selectIndex);
                    }
                }, 300);

                break;
            }
        }
    }

    private void jump2MasterActivity() {
        // The analytics event is recorded on both entry paths, the "more" link and a
        // centered-cover click.
        QLUtil.collect2BigData("VipCenterActivity", "vipcenter_maste_rviewmore", 0);
        Intent intent = new Intent(mContext, MasterClassActivity.class);
        ((VipCenterActivity) mContext).startActivityForResult(intent, VipCenterActivity.MASTER_REQUEST_CODE);
        Log.d(TAG, "查看全部被点击，跳转大师页");
    }


}
