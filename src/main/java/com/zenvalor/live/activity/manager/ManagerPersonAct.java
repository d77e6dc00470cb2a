/*
 * Lists the managers of one live room and opens the invite screen for that room. onCreateContent
 * reads the room id and logo from the intent extras and builds the KJHttp client. setupView binds
 * the list view to personList through a ManagerAdapter that is given the same client. getData
 * posts the stored token and the room id to the invite-list endpoint and fills personList from the
 * reply. The success callback uses adapter and ll_all, so setupView must have run before a
 * response arrives.
 */
package com.zenvalor.live.activity.manager;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.YaoQingManagerAct;
import com.zenvalor.live.activity.human.adapter.ManagerAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.widget.xlist.XScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class ManagerPersonAct extends BasicActivity{

    private XScrollListView xListView;
    private ManagerAdapter adapter;
    private KJHttp kjh;
    private String liveId, liveLogo;
    private LinearLayout ll_all;
    private TextView text_yaoqing, text;


    private List<ManagerPersonInfo> personList = new ArrayList<ManagerPersonInfo>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_cy);
        // getExtras() must not be null here; a missing key only yields null. liveLogo is not used
        // on this screen and is only forwarded to the invite screen.
        liveId = getIntent().getExtras().getString("liveId");
        liveLogo = getIntent().getExtras().getString("liveLogo");

        new TopBar(this,"直播间管理员");
        HttpConfig config = new HttpConfig();
        // Cache time is set on the config before the client is built. The same client is handed to
        // ManagerAdapter, so its requests share this config.
        config.cacheTime = 0;
        kjh = new KJHttp(config);
    }

    @Override
    protected void getData() {
        super.getData();

        loading("数据加载中...");
        HttpParams params = new HttpParams();
        // The token is read from SharedPreferences under "qltoken" and is sent as an empty string
        // when nothing is stored.
        params
                .put("QLTOKEN",SharedPreferenceUtil.getInstance(getApplicationContext()).getString("qltoken",""));
        params.put("liveId",liveId);

        kjh.post(UriConfig.entityInviteList, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("获取数据失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish closes the dialog opened by loading() after both success and failure.
                destroyDialog();

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX","管理员列表："+t);
                ManagerModel managerModel = GsonUtil.getInstance().fromJson(t, ManagerModel.class);
                // The status code is compared as a string. For example, "200" fills the list,
                // "110" forces a new login, and any other code such as "500" only shows the
                // failure toast.
                if (managerModel.getStatusCode().equals("200")){
                    ll_all.setVisibility(View.VISIBLE);
                    List<ManagerPersonInfo> managerPersons = managerModel.getLiveUserRefViews();
                    // A 200 response with no managers shows an empty list.
                    if (managerPersons == null || managerPersons.size() == 0){
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        // Managers are appended to personList, the list the adapter was built
                        // with, and the adapter is then notified so the new rows appear.
                        personList.addAll(managerPersons);
                        adapter.notifyDataSetChanged();
                    }
                }
                else if (managerModel.getStatusCode().equals("110")){
                    showToast("登陆过期，请重新登陆！");
                    Utils.reLogin(ManagerPersonAct.this);
                }
                else
                    showToast("获取数据失败");

            }
        });

    }

    @Override
    protected void setupView() {
        super.setupView();
        text_yaoqing = (TextView)findViewById(R.id.text_yaoqing);
        text_yaoqing.setText("邀请管理员");
        text = (TextView)findViewById(R.id.text);
        text.setText("直播间管理员");
        xListView = (XScrollListView)findViewById(R.id.xListView);
        adapter = new ManagerAdapter(ManagerPersonAct.this,personList,kjh);
        xListView.setAdapter(adapter);
        ll_all = (LinearLayout)findViewById(R.id.ll_all);
    }

    @Override
    protected void addListener() {
        super.addListener();

        // The invite button passes this room's liveId and liveLogo on to YaoQingManagerAct.
        RelativeLayout rl_yq = (RelativeLayout)findViewById(R.id.rl_yq);
        rl_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("liveId",liveId);
                bundle.putString("liveLogo",liveLogo);
                Utils.startActivity(ManagerPersonAct.this, YaoQingManagerAct.class,bundle);
            }
        });
    }
}
