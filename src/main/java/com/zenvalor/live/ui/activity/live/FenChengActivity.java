/*
 * Edits the reward share and reward settings of a live room that arrives as a LiveInfoBean extra.
 * On create it reads the current share, on/off flag, reward prices and introduction from the bean
 * and fills the views. It then asks the presenter for the selectable shares and wires the clicks.
 * Picking a share or flipping the switch sends both the share and the on/off state through
 * updateAdmireScale, and the switch image changes only in onSetAdmireScaleSuccess. Prices are
 * edited in SetFixationRewardActivity and come back through onActivityResult; the introduction
 * text is sent with updateReward.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.presenter.FenChengPresenter;
import com.zenvalor.live.presenter.view.RevenueRuleView;
import com.zenvalor.live.ui.activity.SetFixationRewardActivity;
import com.zenvalor.live.ui.adapter.FenChengAdapter;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：分成规则页面</p>
 */
public class FenChengActivity extends BaseActivity<RevenueRuleView, FenChengPresenter>
        implements View.OnClickListener, RevenueRuleView {

    public static final String KEY_LIVE_INFO = "live_info";

    /**
     * onActivityResult accepts a result only when it carries this code and RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;

    @BindView(R.id.text_title)
    TextView mTitle;

    @BindView(R.id.edit_fen)
    TextView mTvFen;

    @BindView(R.id.text_reward_price)
    TextView mTvRewardPrice;

    @BindView(R.id.list_data)
    ListView mListData;

    @BindView(R.id.success_ui)
    View mSuccessUi;

    @BindView(R.id.fail_ui)
    View mFailUi;

    @BindView(R.id.tv_admire_edit)
    TextView mAdmireEditView;

    @BindView(R.id.edit_admire)
    EditText mEdAdmire;

    @BindView(R.id.btn_switch)
    ImageView mSwitch;

    private FenChengAdapter mAdapter;
    private LiveInfoBean mLiveInfoBean;
    /**
     * Share options as displayed, filled by onGetFenChengRuleSuccess. The item click reads from
     * this list by position and strips any "%".
     */
    private List<String> mFenList;
    /**
     * Stored unscaled: setupView multiplies it by 100 for display, and the item click divides the
     * chosen value by 100 before storing it.
     */
    private String mBusinessOpProfit;//打赏分成
    private String mRewardEnable;//是否开启了打赏
    /**
     * Holds the state sent by liveRuleUpdate until success copies it into mRewardEnable, so a
     * failed request leaves the switch as it was.
     */
    private String mRequestEnable;//请求中的打赏状态
    private List<String> mRewardPrice;//打赏价格列表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fen_cheng;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // The extras and the parcelable must be present, or this throws before any view is filled.
        // The reward fields are read here because setupView depends on them.
        mLiveInfoBean = getIntent().getExtras().getParcelable(KEY_LIVE_INFO);
        mRewardPrice = mLiveInfoBean.getLiveEntityView().getRewardPrice();
        mRewardEnable = mLiveInfoBean.getLiveEntityView().getIsEnableReward();
        mTitle.setText(ResourceHelper.getString(R.string.live_room_admire_title));
        String rewardIntroduce = mLiveInfoBean.getLiveEntityView().getRewardIntroduce();
        if (!TextUtils.isEmpty(rewardIntroduce)) {
            mEdAdmire.setText(rewardIntroduce);
            mEdAdmire.setSelection(rewardIntroduce.length());
        }
        setupView();
        getData();
        addListener();
    }

    @Override
    protected FenChengPresenter createPresenter() {
        return new FenChengPresenter();
    }

    protected void setupView() {
        mBusinessOpProfit = mLiveInfoBean.getLiveEntityView().getBusinessOpProfit();
        // Null or empty becomes "0" because Double.valueOf throws on either. Example: "0.3" goes
        // through Utils.multiply with 100, and appending a double to a string keeps its decimal
        // point, so the text reads like "30.0%"; "0" gives "0.0%".
        if (mBusinessOpProfit == null || mBusinessOpProfit.isEmpty()) {
            mBusinessOpProfit = "0";
        }
        double tmB = Utils.multiply(Double.valueOf(mBusinessOpProfit), 100);
        String string = tmB + "%";
        mTvFen.setText(string);
        setRewardEnableView();
        setRewardPrice();
    }

    /**
     * 设置是否开启打赏
     */
    private void setRewardEnableView() {
        // Only the exact value "N" shows the off image; null or any other value shows the on
        // image.
        if ("N".equals(mRewardEnable)) {
            mSwitch.setImageResource(R.mipmap.switch_off);
        } else {
            mSwitch.setImageResource(R.mipmap.switch_open);
        }
    }

    /**
     * 设置打赏金额
     */
    private void setRewardPrice() {
        // Shows at most four prices. The entry at index 3, or the last entry if the list is
        // shorter, gets "..." appended and ends the loop; earlier non-empty entries get a
        // separator. Example: [5, 10] gives "5、10...", and [1, 2, 3, 4, 5, 6] gives "1、2、3、4...".
        // A null or empty list clears the text.
        StringBuffer sb = new StringBuffer();
        if (mRewardPrice != null) {
            for (int i = 0; i < mRewardPrice.size(); i++) {
                String price = mRewardPrice.get(i);
                if (i == 3 || i == mRewardPrice.size() - 1) {
                    sb.append(price + "...");
                    break;
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        sb.append(price + "、");
                    }
                }
            }
        }
        mTvRewardPrice.setText(String.valueOf(sb));
    }


    protected void getData() {
        showLoadingDialog("正在加载...");
        // The result arrives through onGetFenChengRuleSuccess or onGetFenChengRuleFail, and both
        // hide the dialog shown here.
        mPresenter.loadFenChengRule();
    }

    @Override
    public void onGetFenChengRuleSuccess(List<String> fenList) {
        hideLoadingDialog();
        this.mFenList = fenList;
        setSuccessUi();
    }

    @Override
    public void onGetFenChengRuleFail(String errMsg) {
        hideLoadingDialog();
        ToastUtil.shortShow(errMsg);
        setFailUi();
    }

    private void setFailUi() {
        mFailUi.setVisibility(View.VISIBLE);
        mSuccessUi.setVisibility(View.GONE);
    }

    private void setSuccessUi() {
        mFailUi.setVisibility(View.GONE);
        mSuccessUi.setVisibility(View.VISIBLE);
        // A new adapter is built on every successful load, so a retry from the fail layout
        // replaces the old list.
        mAdapter = new FenChengAdapter(this, mFenList);
        mListData.setAdapter(mAdapter);
    }

    protected void addListener() {
        mSwitch.setOnClickListener(this);
        mFailUi.setOnClickListener(this);
        mAdmireEditView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_fen).setOnClickListener(this);
        findViewById(R.id.btn_set_fixation_reward).setOnClickListener(this);
        mListData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is shown as is, then "%" is stripped and the value is divided by
                // 100 with scale 2: "30%" becomes 30.0 and is passed to Utils.div. The list then
                // hides, and the new share is sent at once with the current on/off state.
                // parseDouble throws if the text without "%" is not a number.
                String s = mFenList.get(position);
                mTvFen.setText(s);
                double b = Double.parseDouble(s.replace("%", ""));
                mBusinessOpProfit = String.valueOf(Utils.div(b, 100, 2));
                mListData.setVisibility(View.GONE);
                liveRuleUpdate(mRewardEnable);
            }
        });
    }

    /**
     * The requested state s is sent together with the current share.
     */
    private void liveRuleUpdate(String s) {
        showLoadingDialog("请稍等...");
        mRequestEnable = s;
        mPresenter.updateAdmireScale(mLiveInfoBean.getLiveEntityView().getId(), mBusinessOpProfit, s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_switch:
                String string = mTvFen.getText().toString().trim();
                // Turning rewards on is blocked while the share still shows the placeholder text,
                // meaning no share has been chosen yet. Turning rewards off is always allowed.
                if ("N".equals(mRewardEnable) && string.equals("请选择%")) {
                    ToastUtil.shortShow("请选择分成比例");
                    break;
                }
                if ("N".equals(mRewardEnable)) {
                    liveRuleUpdate("Y");
                } else {
                    liveRuleUpdate("N");
                }
                break;
            case R.id.rl_fen:
                if (mListData.isShown()) {
                    mListData.setVisibility(View.GONE);
                } else {
                    mListData.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_set_fixation_reward:
                Intent intent = new Intent(this, SetFixationRewardActivity.class);
                // The cast requires mRewardPrice to be an ArrayList. The edited list is read back
                // under the same "reward" key.
                intent.putStringArrayListExtra("reward", (ArrayList<String>) mRewardPrice);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_admire_edit:
                String trim = mEdAdmire.getText().toString().trim();
                showLoadingDialog("请稍等...");
                // Sends the trimmed introduction together with the current prices and null as the
                // third argument.
                mPresenter.updateReward(mLiveInfoBean.getLiveEntityView().getId(), trim, null, mRewardPrice);
                break;
            case R.id.ll_net:
            case R.id.fail_ui:
                getData();
                break;
        }
    }

    @Override
    public void onUpdateAdmireScaleSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("设置成功");
        finish();
    }


    /**
     * The local on/off state takes the sent state only after the server confirms, then the switch
     * image is redrawn.
     */
    @Override
    public void onSetAdmireScaleSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow(getResources().getString(R.string.live_room_admire_success_text));
        mRewardEnable = mRequestEnable;
        setRewardEnableView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null for a RESULT_OK reply with this code. If the list is missing,
        // setRewardPrice just clears the price text.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            mRewardPrice = data.getStringArrayListExtra("reward");
            setRewardPrice();
        }
    }

    @Override
    public void showError(String error) {
        // Unlike onGetFenChengRuleFail, this keeps the current layout and only shows the message.
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }

}
