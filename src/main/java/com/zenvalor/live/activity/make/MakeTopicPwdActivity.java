/*
 * Screen for setting a fixed topic password. It reads name, time and liveId from the intent extras
 * and builds a KJHttp client with caching turned off. onClick opens PersonSmActivity for the
 * text_sm view and reads the password and text_ts fields for text_issue.
 */
package com.zenvalor.live.activity.make;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.PersonSmActivity;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;

public class MakeTopicPwdActivity extends BasicActivity implements View.OnClickListener{

    private EditText pwd_edit,edit_ts;
    private TextView text_issue;

    private String name,time,liveId;
    private KJHttp	kjh;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        setContentView(R.layout.activity_make_topic_pwd);
        new TopBar(this,"设置固定密码");
        // A cacheTime of 0 keeps responses from being served from the KJHttp cache.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh = new KJHttp(config);

        // Expects the intent to carry extras under the keys name, time and liveId.
        name =getIntent().getExtras().getString("name");
        time =getIntent().getExtras().getString("time");
        liveId =getIntent().getExtras().getString("liveId");
    }

    @Override
    protected void setupView() {
        super.setupView();

        text_issue = (TextView) findViewById(R.id.text_issue);
        text_issue.setOnClickListener(this);
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        edit_ts = (EditText) findViewById(R.id.edit_ts);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens PersonSmActivity through the Utils helper.
            case R.id.text_sm:
                Utils.startActivity(this, PersonSmActivity.class);
                break;
            case R.id.text_issue:
                String pwd =pwd_edit.getText().toString().trim();
                String ts =edit_ts.getText().toString().trim();

            break;
        }
    }

}
