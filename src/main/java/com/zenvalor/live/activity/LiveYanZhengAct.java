/*
 * Screen where the user enters a WeChat account and/or a phone number for a live room and submits
 * them to the server. The launch index picks the mode: it decides whether existing values are
 * fetched to prefill the form, which endpoint the submit goes to, and what happens after success.
 * setupView shows the loading dialog. When no live id is stored in preferences, getLiveId first
 * fetches the current one and saves it. In mode 3, getManager then loads the room's management
 * data to fill the fields. The submit button validates the fields and posts them with the stored
 * live id, and each request closes the dialog in its onFinish.
 */
package com.zenvalor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.live.MakeLive;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.simple.eventbus.EventBus;

public class LiveYanZhengAct extends BasicActivity{
    private EditText edit_wx,edit_phone;
    /**
     * Mode from the launch extras: 0 and 3 submit to modifyLive and any other value submits to
     * add. Mode 3 also prefills the form from the server, and mode 0 opens MainActivity after
     * success.
     */
    private int index;
    private KJHttp kjh;

    private AccountInfo mAccountInfo;
    private String wxStr="";
    private String phoneStr="";
    /**
     * Read only in mode 3, from a "liveId" extra supplied by the caller; startThisActivity passes
     * only the index.
     */
    private  String liveId;
    public static void startThisActivity(Context context, int index){
        Intent intent=new Intent(context,LiveYanZhengAct.class);
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_live_yanzheng);
        mAccountInfo=AccountManager.getInstance().getAccountInfo();
        new TopBar(this,"直播间认证");
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        // TIMEOUT is set on the HttpConfig class, not on config: 1000 * 60 * 5 = 300000 ms, which
        // is five minutes.
        HttpConfig.TIMEOUT = 1000 * 60 * 5;
        kjh=new KJHttp(config);
        // getExtras() must return a Bundle, so the activity needs launch extras such as the ones
        // startThisActivity builds.
        index=getIntent().getExtras().getInt("index",0);
        if (index==3){
            liveId=getIntent().getExtras().getString("liveId");
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        edit_wx= (EditText) findViewById(R.id.edit_wx);
        edit_phone= (EditText) findViewById(R.id.edit_phone);
        //index为3为修改  此时需要liveId
        loading("请稍后...");
        // With no stored live id, the id is fetched first, and getLiveId goes on to getManager in
        // mode 3 once the id is saved.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(this).getString("liveId", ""))){
            getLiveId();
        }else if (index==3){
            getManager();
        }else {
            destroyDialog();
        }
    }
    //获取直播间管理信息
    private void  getManager(){
        HttpParams params=new HttpParams();
        params.put("QLTOKEN",mAccountInfo.getToken());
        // Mode 3 uses the room named in the launch extras; any other mode uses the id that
        // getLiveId saved.
        if (index==3){
            params.put("liveId",liveId);
        }else {
            params.put("liveId",SharedPreferenceUtil.getInstance(this).getString("liveId",""));
        }
        kjh.post(UriConfig.manage, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX","管理直播间:"+t);
                ManagerModel managerModel = GsonUtil.getInstance().fromJson(t,ManagerModel.class);
                if (managerModel != null){
                    // Status codes are compared as strings. Any value other than "200" shows the
                    // server message and closes the screen.
                    if (managerModel.getStatusCode().equals("200")){
                        LiveModel liveModel = managerModel.getLiveEntityView();
                        if (liveModel != null){
                            // The fetched values also seed wxStr and phoneStr; an empty value
                            // leaves its EditText unchanged.
                            phoneStr = liveModel.getPhoneNum();
                            wxStr = liveModel.getWechatAccount();
                            if (!TextUtils.isEmpty(phoneStr)){
                                edit_phone.setText(phoneStr);
                            }

                            if (!TextUtils.isEmpty(wxStr)) {
                                edit_wx.setText(wxStr);
                            }
                        }
                    }else {
                        showToast(managerModel.getMsg());
                        finish();
                    }
                }
            }
        });
    }
    //得到当前的活动liveId
    private void  getLiveId(){

        HttpParams params=new HttpParams();
        params.put("QLTOKEN",mAccountInfo.getToken());
        kjh.post(UriConfig.getCurrentId, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX","得到当前liveId:"+t);
                MakeLiveModel makeLiveModel = GsonUtil.getInstance().fromJson(t,MakeLiveModel.class);
                if (makeLiveModel!= null){
                    if(makeLiveModel.getStatusCode().equals("200")){
                        MakeLive models = makeLiveModel.getLiveEntityView();
                        if (models != null){
                            if(!TextUtils.isEmpty(models.getId())){
                                // Saving the id lets the next setupView skip this request. Mode 3
                                // moves on to getManager only after the save.
                                SharedPreferenceUtil.getInstance(LiveYanZhengAct.this).setString("liveId", models.getId());
                                if (index == 3){
                                    getManager();
                                }
                            }
                        }
                    }else {
                        showToast(makeLiveModel.getMsg());
                    }
                }else {
                    // A response that parses to null gets a generic toast instead of the server
                    // message.
                    Toast.makeText(LiveYanZhengAct.this,"异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void addListener() {
        super.addListener();
        findViewById(R.id.text_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxStr=edit_wx.getText().toString().trim();
                phoneStr=edit_phone.getText().toString().trim();
                // At least one contact is required: WeChat "abc" with an empty phone passes, but
                // both fields empty is rejected. checkWx and checkPhone re-read the fields
                // themselves.
                if (!checkWx()&&!checkPhone()){
                    showToast("微信和手机号必须填写一个！");
                    return;
                }
                // The phone format is checked only when a phone is given, so a WeChat-only form
                // skips Utils.isMobileNum.
                if (!TextUtils.isEmpty(phoneStr)&&!Utils.isMobileNum(phoneStr)){
                    showToast("请输入正确的手机号");
                    return;
                }
                loading("提交中...");
                HttpParams params=new HttpParams();
                String token=mAccountInfo.getToken();
                params.put("QLTOKEN",token);
                // The saved preference id is sent in every mode, including mode 3, where
                // getManager used the launch extra instead.
                params.put("liveId",SharedPreferenceUtil.getInstance(LiveYanZhengAct.this).getString("liveId",""));
                params.put("phoneNum",phoneStr);
                params.put("type","account");
                params.put("value","account");
                params.put("wechatAccount",wxStr);
                String url;
                if (index==0||index==3){
                    url=UriConfig.modifyLive;
                }else {
                    url=UriConfig.add;
                }
                kjh.post(url, params, new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog closes after success or failure alike.
                        destroyDialog();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            BaseModel baseModel = GsonUtil.getInstance().fromJson(t, BaseModel.class);
                            if (baseModel != null){
                                if (baseModel.getStatusCode().equals("200")){
                                    showToast("提交成功！");
                                    // After success, mode 0 opens MainActivity and mode 3 only
                                    // closes. Any other mode first posts an empty string under the
                                    // TopicListNeedRefresh tag and then closes.
                                    if (index == 0){
                                        Utils.startActivity(LiveYanZhengAct.this, MainActivity.class);
                                    }else if(index != 3){
                                        EventBus.getDefault().post("", "TopicListNeedRefresh");
                                    }
                                    finish();
                                }else {
                                    showToast(baseModel.getMsg());
                                }
                            }
                        }catch (Exception e){
                            // A parse failure or a missing status code is only printed, which
                            // leaves the form open with no message shown.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private boolean checkWx(){
        // Overwrites wxStr with the field's current trimmed text, replacing any value that
        // getManager set.
        wxStr=edit_wx.getText().toString().trim();
        return !TextUtils.isEmpty(wxStr);
    }
    private boolean checkPhone(){
        phoneStr=edit_phone.getText().toString().trim();
        return !TextUtils.isEmpty(phoneStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, which has already cancelled the loading dialog.
        EventBus.getDefault().unregister(this);
    }

}
