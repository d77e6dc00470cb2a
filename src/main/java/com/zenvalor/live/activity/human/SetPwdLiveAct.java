/*
 * Lets the user set or change a fixed password for a topic. The current password from the pwd
 * extra is prefilled. Tapping tv_password_issue runs setPwd, which trims the input and posts the
 * live id, topic id, type encrypt and password to the addorupdate endpoint through HttpManager. On
 * success it announces the change on EventBus under studio_detail_init_data_refresh and closes.
 * btn_back and btn_cancel just close the screen.
 */
package com.zenvalor.live.activity.human;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.TopBar;

import org.simple.eventbus.EventBus;

public class SetPwdLiveAct extends BasicActivity implements View.OnClickListener {

    private EditText mEditPassword;
    private String mPassword;
    /**
     * type is always sent as encrypt; nothing in this class reassigns it.
     */
    private String type = "encrypt";
    private String topicId;
    private String liveId;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.include_make_topic_pwd2);

        TopBar topBar = new TopBar(this, "设置固定密码");

        //话题Id
        topicId = getIntent().getExtras().getString("topicId");
        mPassword = getIntent().getExtras().getString("pwd");
        liveId = getIntent().getExtras().getString("liveId");

        // Views are bound here rather than in setupView, which is overridden empty.
        initUI();

    }

    private void initUI() {

        mEditPassword = (EditText) findViewById(R.id.edit_gd_pwd);

        if (!StringUtils.isBlank(mPassword)) {
            mEditPassword.setText(mPassword);
            // Moves the cursor to the end of the prefilled text so typing appends to it; a blank
            // password leaves the field empty.
            mEditPassword.setSelection(mPassword.length());
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_password_issue).setOnClickListener(this);
    }


    /**
     * Both overrides are empty and skip super, so whatever the base class does in these steps does
     * not run for this screen.
     */
    @Override
    protected void setupView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_password_issue:
                setPwd();
                break;
        }
    }

    /**
     * 设置密码
     */

    private void setPwd() {

        mPassword = mEditPassword.getText().toString().trim();

        // Trimming first means spaces alone count as empty and stop here with a toast, before any
        // dialog or request.
        if (TextUtils.isEmpty(mPassword)) {
            showToast("密码不能为空！");
        } else {
            loading("请稍后...");

            IHttpManager http = HttpManager.getIHttpManager();
            http.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
            http.addParams("liveId", liveId);
            http.addParams("type", type);
            http.addParams("topicId", topicId);
            http.addParams("password", mPassword);
            http.execute(UriConfig.addorupdate, BaseModel.class,new IHttpCallBack() {
                @Override
                public void onError(int status, String message) {
                    destroyDialog();
                    // A blank error message gives no toast; the dialog is dismissed either way.
                    if (!StringUtils.isBlank(message)) {
                        showToast(message);
                    }
                }

                @Override
                public void onSuccess(Object object, String json) {
                    destroyDialog();

                    BaseModel baseModel = (BaseModel) object;
                    // Any non-null parsed model counts as success here; its status code is not
                    // read.
                    if (baseModel != null) {
                            showToast("设置成功");
                            Intent intent = getIntent();
                            intent.putExtra("pwd", mPassword);
                            // Subscribers registered for the studio_detail_init_data_refresh tag
                            // receive an empty event so they can reload; this is posted before
                            // finish.
                            EventBus.getDefault().post("","studio_detail_init_data_refresh");
                            finish();
                    } else {
                        showToast("设置失败");
                    }
                }
            });

        }

    }

}
