/*
 * Edits a set of six fixed reward amounts and returns them to the caller as an activity result.
 * Amounts arrive as a string list under KEY_REWARD and are padded with blanks up to MAX_SIZE
 * before being shown in a grid. The issue button checks that every entry is a whole number from 2
 * to 1000, then returns the list under the same key and finishes. Every click is first reported to
 * ClickAspect through a static join point.
 */
package com.zenvalor.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.presenter.SetFixationRewardPresenter;
import com.zenvalor.live.presenter.view.SimpleView;
import com.zenvalor.live.ui.adapter.FixationRewardAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SetFixationRewardActivity extends BaseActivity<SimpleView, SetFixationRewardPresenter> implements View.OnClickListener, SimpleView {

    /**
     * The same key is used to read the incoming amounts and to write the result.
     */
    public static final String KEY_REWARD = "reward";
    /**
     * Shorter lists are padded up to this size; longer lists are kept as they are, not trimmed.
     */
    private static final int MAX_SIZE = 6;
    // Static join point describing onClick, handed to the click aspect
    private static JoinPoint.StaticPart sOnClickJoinPoint = null;
    @BindView(R.id.fixation_reward_grid_view)
    GridView mGridView;
    @BindView(R.id.text_title)
    TextView mTitle;

    private FixationRewardAdapter mAdapter;
    private List<String> mData = new ArrayList<>();

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SetFixationRewardActivity.java", SetFixationRewardActivity.class);
        sOnClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.SetFixationRewardActivity", "android.view.View", "v",
                "", "void"), 71);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_fixation_reward;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Clearing first keeps a repeated call from appending to the old entries.
        mData.clear();
        ArrayList<String> list = getIntent().getStringArrayListExtra(KEY_REWARD);
        if (list != null) {
            mData.addAll(list);
        }
        if (mData.size() < MAX_SIZE) {
            // The size is taken before the loop because the loop grows mData. For example, four
            // incoming amounts give length 4, two blanks are added, and the grid holds six
            // entries.
            int length = mData.size();
            for (int i = 0; i < MAX_SIZE - length; i++) {
                mData.add("");
            }
        }
        mAdapter = new FixationRewardAdapter(mData);
        mGridView.setAdapter(mAdapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_issue).setOnClickListener(this);
        mTitle.setText("设置固定赞赏金额");
    }

    @Override
    protected SetFixationRewardPresenter createPresenter() {
        return new SetFixationRewardPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(sOnClickJoinPoint, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the screen without setting a result.
                finish();
                break;
            case R.id.btn_issue:
                // Every entry, including blank padding, must pass the check. The first entry that
                // fails shows a toast and returns with no result set.
                for (String s : mData) {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.shortShow("赞赏金额必须在2元到1000元之间");
                        return;
                    }
                    // Text that does not parse as an integer leaves count at 0, so it fails the
                    // range check. For example, "2.5" becomes 0 and is rejected, "1000" passes,
                    // and "1001" is rejected.
                    int count = 0;
                    try {
                        count = Integer.valueOf(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (count < 2 || count > 1000) {
                        ToastUtil.shortShow("赞赏金额必须在2元到1000元之间");
                        return;
                    }
                }
                Intent intent = new Intent();
                // The cast holds because mData is created as an ArrayList.
                intent.putStringArrayListExtra(KEY_REWARD, (ArrayList<String>) mData);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
