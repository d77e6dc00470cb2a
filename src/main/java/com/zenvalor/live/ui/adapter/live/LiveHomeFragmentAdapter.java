package com.zenvalor.live.ui.adapter.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenvalor.live.ui.adapter.FragmentAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments whose tab titles come from a list the caller keeps
 * and may change (then notifyDataSetChanged).
 */
public class LiveHomeFragmentAdapter extends FragmentAdapter {

    private final List<String> mTitles;

    public LiveHomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
