/*
 * Reuses the FeedFragment feed screen as is, except that once the parent's view setup has run, the
 * binding's hiddenView is set to GONE so it takes no space in the layout.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.os.Bundle;
import android.view.View;

import com.zenvalor.live.binding.FeedFragmentBinding;
import com.zenvalor.live.ui.fragment.homepage.FeedFragment;

public class LiveHomeFeedFragment extends FeedFragment {


    @Override
    public void setupView(Bundle savedInstanceState,View view) {
        super.setupView(savedInstanceState,view);
        ((FeedFragmentBinding) mViewBinding).hiddenView.setVisibility(View.GONE);
    }

    /**
     * Makes the fragment with no arguments Bundle, so the parent's setup is all it gets.
     */
    public static LiveHomeFeedFragment newInstance(){
        LiveHomeFeedFragment fragment = new LiveHomeFeedFragment();
        return fragment;
    }


}
