/*
 * Binds a VIP-center module that shows a small grid of free courses under a title and intro, plus
 * a "see all" link and a "change" link. The constructor looks up the views, wires both links and
 * attaches one grid adapter that later binds only refill. setData fills the texts and grid from
 * the module bean, and the "change" link requests another page of free courses and swaps the grid
 * contents with the response. mMemberCourseList is shared by the grid click listener and the
 * change callback, so a tapped position resolves against whichever list was installed most
 * recently.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipCenterModuleBean;
import com.zenvalor.live.model.vip.VipFreeCourseChangeBean;
import com.zenvalor.live.model.vip.VipMemberCourseBean;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.VipFreeActivity;
import com.zenvalor.live.ui.adapter.vip.VipFreeListenGridAdapter;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

public class VipCenterFreeListenViewHolder extends RecyclerView.ViewHolder {

    /**
     * Page size sent with every change request.
     */
    private static final int PAGESIZE = 4;

    private Context mContext;

    private TextView vip_free_listen_title_tv;
    private TextView vip_free_listen_des_tv;
    private GridView vip_free_listen_gv;
    private TextView vip_free_see_all_tv;
    private TextView vip_free_listen_change_tv;


    private VipFreeListenGridAdapter mVipFreeListenGridAdapter;
    /**
     * Page index sent on the first change tap; each successful response replaces it with the
     * server's next page index, so the first request asks for page 5 and later ones follow the
     * server.
     */
    private int mNextPageIndex = 5;

    /**
     * Courses currently shown in the grid; the click listener looks up the tapped course here.
     */
    private List<VipMemberCourseBean> mMemberCourseList;

    /**
     * Created lazily on the first change tap and reused for every later one.
     */
    private VipCenterApisImpl mVipCenterApisImpl;

    public VipCenterFreeListenViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        vip_free_listen_title_tv = (TextView) itemView.findViewById(R.id.vip_free_listen_title_tv);
        vip_free_listen_des_tv = (TextView) itemView.findViewById(R.id.vip_free_listen_des_tv);
        vip_free_listen_gv = (GridView) itemView.findViewById(R.id.vip_free_listen_gv);
        vip_free_see_all_tv = (TextView) itemView.findViewById(R.id.vip_free_see_all_tv);
        vip_free_listen_change_tv = (TextView) itemView.findViewById(R.id.vip_free_listen_change_tv);
        initViewEvents();

        // One adapter per holder, reused across binds; setData and change only replace its data.
        mVipFreeListenGridAdapter = new VipFreeListenGridAdapter(mContext);
        vip_free_listen_gv.setAdapter(mVipFreeListenGridAdapter);


    }

    public void setData(VipCenterModuleBean data) {
        // The title is padded with one space on each side.
        vip_free_listen_title_tv.setText(" " + data.getTitle() + " ");
        vip_free_listen_des_tv.setText(data.getIntro());
        // Kept in a field so a "change" can replace it. Each bind installs a new listener that
        // looks up the tapped course by grid position in the current list.
        mMemberCourseList = data.getMemberCourseList();
        mVipFreeListenGridAdapter.setDatas(mMemberCourseList);
        vip_free_listen_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as an index into mMemberCourseList, which
                // relies on the adapter showing that same list in order.
                VipMemberCourseBean memberCourse = mMemberCourseList.get(position);
                // Opens the course through the shared home-page click routing, using its business
                // type, business id and url.
                QLUtil.homepageClickItem(mContext,memberCourse.getBusinessType(),memberCourse.getBusinessId(),memberCourse.getUrl());
            }
        });

    }

    private void initViewEvents() {
        vip_free_see_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the free-course page is opened.
                QLUtil.collect2BigData("VipCenterActivity", "vipcenter_freezone_rviewmore", 0);
                seeAll();
            }
        });

        vip_free_listen_change_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect2BigData("VipCenterActivity", "vipcenter_freezone_switch", 0);
                change();
            }
        });

    }

    /**
     * Opens VipFreeActivity from the holder's context without passing any extras.
     */
    private void seeAll() {
        Intent intent = new Intent(mContext, VipFreeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Only onSuccess changes state, so a failed request leaves the grid, the course list and the
     * page index as they were.
     */
    private void change() {
        if (mVipCenterApisImpl == null) {
            mVipCenterApisImpl = new VipCenterApisImpl();
        }
        mVipCenterApisImpl.requestFreeCourses(mNextPageIndex, PAGESIZE)
                .subscribe(new ResultSubscriber<VipFreeCourseChangeBean>() {
                    @Override
                    public void onSuccess(VipFreeCourseChangeBean vipFreeCourseChangeBean) {
                        // The list field is replaced before the adapter so that clicks and the
                        // visible grid refer to the same courses.
                        mMemberCourseList = vipFreeCourseChangeBean.getFreeCourseList();
                        mVipFreeListenGridAdapter.setDatas(mMemberCourseList);
                        // Stored last, so the next change tap continues from the page the server
                        // named.
                        mNextPageIndex = vipFreeCourseChangeBean.getNextPageIndex();
                    }
                });

    }


}
