/*
 * Shows a "guess you like" screen whose top bar carries an image button that opens label
 * management. The activity passes its resume, pause and destroy events on to the top bar. The top
 * bar is bound from the layout before onCreateBaseView uses it.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.widget.TopBarView;

public class GussLoveActivity extends QLActivity implements View.OnClickListener {

    /**
     * Filled in by GussLoveActivity_ViewBinding from the view with id toolbar.
     */
    @BindView(R.id.toolbar)
    public TopBarView mTopBarView;


    @BehaviorTrace("guess_interest")
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // The top bar's image view is shown with the book icon, and its clicks go to this
        // activity's onClick.
        mTopBarView.setTitle("猜你喜欢");
        mTopBarView.isImageVisiable(true);
        mTopBarView.getImageView().setImageResource(R.mipmap.book);
        mTopBarView.getImageView().setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guss_love;
    }

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, GussLoveActivity.class));
    }

    @Override
    protected void onDestroy() {
        // The null check covers teardown after the binding has been cleared or never set.
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The top bar gets the lifecycle events after the base class has handled them.
        super.onResume();
        mTopBarView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTopBarView.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's image (iv_image) is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_image:
                ManageLabelActivity.startThisActivity(this);
                break;
        }
    }
}
