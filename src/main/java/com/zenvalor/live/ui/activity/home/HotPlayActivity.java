/*
 * Shows a paged list of hot courses, asking HomepagePresenter for 20 per request. init wires the
 * list, creates the presenter, sets the title, shows a loading dialog and requests page 1, and the
 * back view closes the activity. Refresh and load-more both go through getHotCourse, which shares
 * mPage and mList with the adapter.
 */
package com.zenvalor.live.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.HotCourseListModel;
import com.zenvalor.live.model.HotCourseModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.HotPlayAdapter;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HotPlayActivity extends QLActivity {

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    HotPlayAdapter mHotPlayAdapter;
    List<HotCourseModel> mList = new ArrayList<>();

    /**
     * Page number: set to 1 on refresh, raised before each load-more, and lowered back when that
     * load-more fails.
     */
    private int mPage = 1;
    HomepagePresenter mHomePagePresenter;


    @BehaviorTrace("home_rebo")
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, HotPlayActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        // The adapter and the presenter must exist before getHotCourse(true) below, since the
        // request uses the presenter and the callback notifies the adapter.
        initRecyclerView();
        mHomePagePresenter = new HomepagePresenter();

        text_title.setText("正在热播");

        //请求数据
        showLoadingDialog("");
        getHotCourse(true);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHotPlayAdapter = new HotPlayAdapter(this, mList);
        recyclerView.setAdapter(mHotPlayAdapter);
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getHotCourse(false);
            }
        });
        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHotCourse(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_play;
    }

    /**
     * Example: refresh asks for page 1, and load-mores ask for 2 then 3; if page 3 fails, mPage
     * returns to 2 and the next load-more asks for 3 again.
     */
    private void getHotCourse(final boolean isRefresh){
        if (isRefresh) mPage = 1;
        else mPage++;

        mHomePagePresenter.getHotCourses(mPage, 20).subscribe(new ResultSubscriber<HotCourseListModel>() {
            @Override
            public void onSuccess(HotCourseListModel hotCourseListModel) {
                hideLoadingDialog();
                // The list is cleared only when the response arrives, so old rows stay on screen
                // during a refresh.
                if (isRefresh) {
                    mList.clear();
                }
                mList.addAll(hotCourseListModel.getList());
                // A short page turns load-more off; 20 or more rows leave it on. Example: 20 rows
                // means more, 13 means none.
                if (hotCourseListModel.getList().size() < 20) {
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
                mHotPlayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                // Called for every result, including refresh and load-more requests that never
                // showed the dialog.
                hideLoadingDialog();
                if (!isRefresh) mPage--;
            }
        });

    }
}
