/*
 * Shows a titled screen that hosts one NewHomePageMoreClickJumpFragment. startThis packs a data
 * id, a title and a style id into intent extras, and onCreateBaseView reads them back under the
 * same keys. It then puts the title on the top bar and places the fragment in R.id.content.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.ui.fragment.homepage.NewHomePageMoreClickJumpFragment;
import com.zenvalor.live.widget.TopBarView;

public class NewHomePageMoreClickJumpActivity extends QLActivity {

    @BindView(R.id.top_bar)
    TopBarView mTopBarView;

    /**
     * The keys "code", "title" and "type" must match the ones read in onCreateBaseView. A context
     * that is not a QLActivity gets FLAG_ACTIVITY_NEW_TASK, so a caller holding a non-activity
     * context can still start this screen.
     */
    public static void startThis(String dataId, Context context, String title, int styleId) {
        Intent intent = new Intent(context, NewHomePageMoreClickJumpActivity.class);
        intent.putExtra("code", dataId);
        intent.putExtra("title", title);
        intent.putExtra("type", styleId);
        if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Expects the extras that startThis writes; a missing "type" reads as 0 from getInt.
        String code = getIntent().getExtras().getString("code");
        String title = getIntent().getExtras().getString("title");
        int styleId = getIntent().getExtras().getInt("type");

        mTopBarView.setTitleCenter(title);

        NewHomePageMoreClickJumpFragment newHomePageMoreClickJumpFragment = NewHomePageMoreClickJumpFragment.newInstance(code, styleId);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, newHomePageMoreClickJumpFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_homepage_more_click_jump;
    }

    @Override
    protected void onDestroy() {
        // Releases the top bar's own resources before the base class teardown runs.
        mTopBarView.destroy();
        super.onDestroy();
    }

}
