/*
 * Shows a homepage audiobook region. A horizontal RecyclerView lists the region's books, with the
 * subject's icon title, the subject title and the region name shown above it. A "more" link opens
 * ListenBookListActivity. The adapter is created once over the holder's own list, and each bind
 * refills that same list in place and then notifies the adapter.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.HomeListenBookListBean;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.model.listenbook.ListenBookBean;
import com.zenvalor.live.ui.activity.ListenBookListActivity;
import com.zenvalor.live.ui.adapter.HomeListenBookAdapter;
import com.zenvalor.live.util.QLUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListenBookViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private TextView tab_name_tv;
    private TextView topic_name_tv;
    private TextView name_tv;
    private TextView more_tv;

    private HomeListenBookAdapter mAdapter;

    /**
     * Shared by reference with mAdapter, so it must be changed in place, never reassigned;
     * otherwise the adapter would keep showing the old list.
     */
    private List<ListenBookBean> mDatas = new ArrayList<>();

    public HomeListenBookViewHolder(View itemView) {
        super(itemView);
        // Counted once per holder creation, not per bind.
        QLUtil.collect2BigDataExposure("MainActivity", "homepage_listenbook_more", 0);
        tab_name_tv = (TextView) itemView.findViewById(R.id.tab_name_tv);
        topic_name_tv = (TextView) itemView.findViewById(R.id.topic_name_tv);
        name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        more_tv = (TextView) itemView.findViewById(R.id.more_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

        //set adapter
        mAdapter = new HomeListenBookAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * A raw ReginModel is used here; getBookSubject and its book list must be non-null, or this
     * method throws a NullPointerException.
     */
    public void setData(ReginModel data) {

        HomeListenBookListBean bookSubject = data.getBookSubject();
        // Clearing before addAll leaves only the newly bound books; the isEmpty check only skips
        // clearing a list that is already empty.
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        mDatas.addAll(data.getBookSubject().getBookList());

        // Uses a full refresh because the whole book list may have changed.
        mAdapter.notifyDataSetChanged();

        tab_name_tv.setText(bookSubject.getIconTitle());
        topic_name_tv.setText(bookSubject.getTitle());
        name_tv.setText(data.getName());

        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect2BigData("MainActivity", "homepage_listenbook_more", 0);
                ListenBookListActivity.startThisActivity(v.getContext());
            }
        });

    }

}
