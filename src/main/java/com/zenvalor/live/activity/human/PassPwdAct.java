/*
 * Gates entry to a password-protected topic: it reads topic and live details from the launching
 * intent, shows the live logo and an optional image, and sends the typed password to the verify
 * endpoint. A tap on ll_make starts passPwd. A "200" status code marks the topic as authorised in
 * the local MainTopic table, opens StudioDetailActivity for the same topicId and closes this
 * screen. Any other code shows the server's message instead. The loading dialog opened before the
 * request is closed in onFinish whatever the outcome.
 */
package com.zenvalor.live.activity.human;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.db.MainTopic;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;

import java.util.ArrayList;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.litepal.crud.DataSupport;

public class PassPwdAct  extends BasicActivity {
    private EditText edit_name;

    private SimpleDraweeView head;
    private TextView text_qx;
    private SimpleDraweeView image_ma;
    private TextView text_ma;

    private String topicId;
    private String topicName;
    private String liveId;
    private String liveName;
    private String liveLogo;
    private ArrayList<String> urls = new ArrayList<>();
    private KJHttp kjh;
    private String status;
    private String ma;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.act_pass_pwd);

        TopBar topBar = new TopBar(this, "密码验证");

        // A zero cache time keeps a stored response from being reused for a later verify attempt.
        final HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh = new KJHttp(config);

        // Every extra is read from getExtras() with no null check, so the launching code must
        // supply a bundle; a missing key just leaves its field null.
        topicId = getIntent().getExtras().getString("topicId");
        topicName= getIntent().getExtras().getString("topicName");
        liveName= getIntent().getExtras().getString("liveName");
        liveLogo= getIntent().getExtras().getString("liveLogo");
        liveId= getIntent().getExtras().getString("liveId");
        status= getIntent().getExtras().getString("status");
        urls = getIntent().getExtras().getStringArrayList("heads");
        ma = getIntent().getExtras().getString("ma");

    }

    @Override
    protected void getData() {
        super.getData();
        // Relies on setupView having already bound head, image_ma and text_ma. An empty or null
        // logo means no image is set on head here.
        if(!TextUtils.isEmpty(liveLogo)){
            head.setImageURI(Uri.parse(liveLogo));
        }

        // ma decides the optional image block: a non-empty value shows the image and its label and
        // loads ma as a URI, while an empty or null one hides both with GONE so they take no
        // space.
        if(!TextUtils.isEmpty(ma)){
            image_ma.setVisibility(View.VISIBLE);
            text_ma.setVisibility(View.VISIBLE);
            image_ma.setImageURI(Uri.parse(ma));
        }else{
            image_ma.setVisibility(View.GONE);
            text_ma.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setupView() {
        super.setupView();

        edit_name = (EditText) findViewById(R.id.edit_name);
        head = (SimpleDraweeView) findViewById(R.id.head);
        text_qx = (TextView) findViewById(R.id.text_qx);
        image_ma = (SimpleDraweeView)findViewById(R.id.image_ma);
        text_ma = (TextView)findViewById(R.id.text_ma);

        // topicName is filled in onCreateContent, so this needs the extras to have been read
        // first.
        text_qx.setText(topicName);

    }

    @Override
    protected void addListener() {
        super.addListener();

        LinearLayout ll_make = (LinearLayout) findViewById(R.id.ll_make);
        ll_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                passPwd();

            }
        });

    }

    /**
     * 密码验证
     */

    protected void passPwd() {

        // Surrounding spaces are trimmed first, so input of only spaces counts as empty and
        // triggers the prompt without any request.
        String pwd = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
        } else {

            loading("验证中...");

            org.kymjs.kjframe.http.HttpParams params = new org.kymjs.kjframe.http.HttpParams();
            // The account token, liveId and topicId identify who is verifying which topic; the
            // password is sent as typed after trimming.
            params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
            params.put("liveId", liveId);
            params.put("topicId", topicId);
            params.put("password", pwd);
            kjh.post(UriConfig.verify, params, new HttpCallBack() {

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showToast("验证失败，请检查网络后重试");

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows either onSuccess or onFailure, so the dialog from loading()
                    // is dismissed on both paths.
                    destroyDialog();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    BaseModel baseModel = GsonUtil.getInstance().fromJson(s, BaseModel.class);
                    // Only the exact string "200" counts as success; any other status shows
                    // baseModel.getMsg() and leaves the user on this screen to retry.
                    if(baseModel.getStatusCode().equals("200")){
                        //更新数据库
                        ContentValues values = new ContentValues();
                        values.put("userAuth",true);
                        // Every MainTopic row whose topicId matches gets userAuth set to true, so
                        // the local record shows the topic as unlocked.
                        DataSupport.updateAll(MainTopic.class,values,"topicId = ?",topicId);

                        Bundle bundle = new Bundle();

                        //进入房间
                        bundle.putString("topicId",topicId);
                        Utils.startActivity(PassPwdAct.this,StudioDetailActivity.class,bundle);
                        // Finishing removes the password screen from the back stack, so going back
                        // from the room skips it.
                        finish();

                        }else{
                        showToast(baseModel.getMsg());
                    }
                }

            });

        }
    }
}
