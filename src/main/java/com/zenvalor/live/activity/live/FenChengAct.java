/*
 * Lets the owner pick the share ratio for tips in a live room and switch tipping on or off.
 * onCreateContent reads the current ratio, tipping state and room id from the intent. setupView
 * shows the ratio as a percent and labels the toggle button, and getData fetches the selectable
 * ratios into a drop-down list. Picking a ratio turns its percent text into the fraction held in
 * fenStr2, which both save paths send through AdmireRequest.updateAdmireScale. The toggle path
 * saves the opposite state and hands the new state and ratio back as the activity result; the edit
 * path keeps the state and posts an "admire_update" event.
 */
package com.zenvalor.live.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.live.bean.FenChengBean;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpConfig;
import org.simple.eventbus.EventBus;

/**
 * 直播间-打赏设置
 */
public class FenChengAct extends BasicActivity implements View.OnClickListener{
    private LinearLayout mSuccessUi;
    private LinearLayout mFailUi;
    private TextView mAdmireView;
    private TextView mAdmireEditView;
    private AdmireRequest mAdmireRequest;
    private List<String> mFenList;
    private FenAdapter adapter;
    private ListView list_data;
    private TextView edit_fen;
    /**
     * Share ratio as a fraction, sent as businessOpProfit on save. It starts as the incoming value
     * and is replaced when a ratio is picked from the list.
     */
    private String fenStr2;
    /**
     * Tipping state passed in by the caller, where "N" means off. It is sent unchanged when only
     * the ratio is edited.
     */
    private String rewardEnable;
    /**
     * State the toggle button will request, set in setupView to the opposite of rewardEnable.
     */
    private String enable;
    private String mLiveId;
    private String businessOpProfit;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.act_fencheng);
        // Expects the launching intent to carry extras. setupView reads businessOpProfit and
        // rewardEnable, so this method has to run before it.
        businessOpProfit = getIntent().getExtras().getString("businessOpProfit");
        rewardEnable = getIntent().getExtras().getString("rewardEnable");

        mLiveId = getIntent().getExtras().getString("liveId");
        // Without a room id in the extras, the id saved in preferences is used, or an empty string
        // if none was saved.
        if (StringUtils.isEmpty(mLiveId)) {
            mLiveId = SharedPreferenceUtil.getInstance(this.getApplicationContext()).getString("liveId", "");
        }

        new TopBar(this, getResources().getString(R.string.live_room_admire_title));
        mAdmireRequest = new AdmireRequest();

        HttpConfig config = new HttpConfig();//网络请求配置
        config.cacheTime = 0;
    }


    @Override
    protected void getData() {
        // The dialog is closed in both callbacks before the layout is switched.
        loading("正在加载...");
        mAdmireRequest.getLiveRule(new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                if (StringUtils.isBlank(message)) {
                    showToast("请求失败");
                } else {
                    showToast(message);
                }
                destroyDialog();

                // The failure layout is clickable and retries getData through onClick.
                setFailUi();
            }

            @Override
            public void onSuccess(Object object, String json) {
                destroyDialog();
                FenChengBean data = (FenChengBean) object;
                // Items are percent strings such as "30%"; the item click strips the "%" before
                // converting.
                mFenList = data.getData();

                setSuccessUi();
            }
        });
    }

    /**
     * 加载失败错误界面
     * */
    private void setFailUi() {
        mFailUi.setVisibility(View.VISIBLE);
        mSuccessUi.setVisibility(View.GONE);
    }

    /**
     * 加载成功
     * */
    private void setSuccessUi() {
        mFailUi.setVisibility(View.GONE);
        mSuccessUi.setVisibility(View.VISIBLE);

        adapter = new FenAdapter(this, mFenList);
        list_data.setAdapter(adapter);
    }

    @Override
    protected void setupView() {
        super.setupView();

        mAdmireView = (TextView) findViewById(R.id.text_issue);
        edit_fen = (TextView) findViewById(R.id.edit_fen);
        list_data = (ListView) findViewById(R.id.list_data);
        mSuccessUi = (LinearLayout) findViewById(R.id.ll_success);
        mFailUi = (LinearLayout) findViewById(R.id.ll_net);
        mAdmireEditView = (TextView) findViewById(R.id.tv_admire_edit);
        // A missing ratio is shown and sent as 0 so that Double.valueOf gets a number.
        if(businessOpProfit==null||businessOpProfit.isEmpty()){
            businessOpProfit = "0";
        }
        // The ratio is stored as a fraction and shown as a percent. For example, "0.5" gives 0.5 *
        // 100 = 50.0 and the text "50.0%".
        String business = (Double.valueOf(businessOpProfit)*100)+"%";
        fenStr2 = businessOpProfit;
        edit_fen.setText(business);
        // Only "N" counts as off and makes the button turn tipping on with "Y". Any other value,
        // null included, makes it a close button that sends "N".
        if ("N".equals(rewardEnable)) {
            enable = "Y";//打开就是Y，关闭就是N
            mAdmireView.setText("确认并开启");
        } else {
            enable = "N";
            mAdmireView.setText("关闭打赏");
        }
    }

    @Override
    protected void addListener() {
        mAdmireView.setOnClickListener(this);
        mFailUi.setOnClickListener(this);
        mAdmireEditView.setOnClickListener(this);
        edit_fen.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the ratio text opens or closes the choice list.
                if(list_data.getVisibility()!=View.VISIBLE){
                    list_data.setVisibility(View.VISIBLE);
                }else {
                    list_data.setVisibility(View.GONE);
                }
            }
        });
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String fen = mFenList.get(position);
                edit_fen.setText(fen);

                // Converts the picked percent to a fraction. For example, "30%" becomes 30.0, then
                // 30.0 * 100 / 10000 = 0.3, stored as "0.3".
                double fenStr = Double.parseDouble(fen.replace("%",""));
                fenStr2 = String.valueOf((fenStr*100)/10000L);
                list_data.setVisibility(View.GONE);
                // With tipping already on, the toggle button is swapped for the edit button so the
                // new ratio can be saved without turning tipping off.
                if("Y".equals(rewardEnable)){
                    mAdmireView.setVisibility(View.GONE);
                    mAdmireEditView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtils reports as too quick are dropped, which keeps a double tap
        // from sending two saves.
        boolean fastClick = FastClickUtils.isFastClick();
        if (!fastClick) {
            switch (v.getId()) {
                case R.id.tv_admire_edit:
                    // Sends the unchanged rewardEnable, so only the ratio changes on the server.
                    mAdmireRequest.updateAdmireScale(mLiveId, fenStr2, rewardEnable, new IHttpCallBack() {
                        @Override
                        public void onError(int status, String message) {
                            if (StringUtils.isBlank(message)) {
                                showToast("设置失败");
                            } else {
                                showToast(message);
                            }

                            destroyDialog();
                        }

                        @Override
                        public void onSuccess(Object object, String json) {
                            showToast(getResources().getString(R.string.live_room_admire_success_text));
                            // Puts the toggle button back in place of the edit button.
                            mAdmireEditView.setVisibility(View.GONE);
                            mAdmireView.setVisibility(View.VISIBLE);

                            Map<String, String> params = new HashMap<>();
                            params.put("businessOpProfit", fenStr2);
                            // Subscribers to "admire_update" receive the new fraction under the
                            // key businessOpProfit.
                            EventBus.getDefault().post(params, "admire_update");
                        }
                    });

                    break;
                case R.id.text_issue:
                    // Blocks saving while the ratio text still shows the placeholder.
                    if(edit_fen.getText().toString().trim().equals("请选择%")){
                        showToast("请选择分成比例");
                    }else {
                        loading("请稍等...");
                        mAdmireRequest.updateAdmireScale(mLiveId, fenStr2, enable, new IHttpCallBack() {
                            @Override
                            public void onError(int status, String message) {
                                if (StringUtils.isBlank(message)) {
                                    showToast("设置失败");
                                } else {
                                    showToast(message);
                                }

                                destroyDialog();
                            }

                            @Override
                            public void onSuccess(Object object, String json) {
                                showToast("设置成功");
                                // The launch intent is returned as the result with the new state
                                // and ratio added, and then the screen closes.
                                Intent getInten = getIntent();
                                getInten.putExtra("isEnable", enable);
                                getInten.putExtra("businessOpProfit", fenStr2);
                                setResult(RESULT_OK, getInten);
                                FenChengAct.this.finish();
                                destroyDialog();
                            }
                        });
                    }

                    break;
                // A tap on the failure layout reloads the ratio list.
                case R.id.ll_net:
                    getData();
                    break;
            }
        }
    }

}
