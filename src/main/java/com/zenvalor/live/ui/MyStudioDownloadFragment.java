/*
 * Marks downloads as seen while showing the downloaded-courses list. It reuses everything from
 * DownloadedFragment and changes only visibility handling, the status layout and play-click
 * logging. setUserVisibleHint and onResume both route to updateDownloadPoint, which acts only
 * while the page is user-visible. That check writes "N" under the cached "key_download" entry.
 */
package com.zenvalor.live.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.ui.fragment.DownloadedFragment;

/**
 * Desc: 我的课程-已下载分类
 */

public class MyStudioDownloadFragment extends DownloadedFragment {

    /**
     * Only a change to visible refreshes the download flag; becoming hidden just passes the hint
     * to the parent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateDownloadPoint();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.normal_status_layout).setVisibility(View.GONE);
        // Runs after the parent has built the view, so the adapter redraws with the status layout
        // already hidden.
        mAdapter.notifyDataSetChanged();
        mAdapter.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.getInstance().setRegion("play").setPage("MyStudioDownloadFragment").build(2, activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDownloadPoint();
    }

    /**
     * Any stored value other than "N", including a missing one (null), is overwritten with "N"; an
     * existing "N" is left alone, which avoids a redundant cache write on every resume.
     */
    public void updateDownloadPoint() {
        if (getUserVisibleHint()) {
            String key = ACache.get().getAsString("key_download");
            if (!"N".equals(key)) {
                ACache.get().put("key_download", "N");
            }
        }
    }

    public static Fragment newInstance() {
        return new MyStudioDownloadFragment();
    }

}
