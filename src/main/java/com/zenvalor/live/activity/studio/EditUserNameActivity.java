/*
 * Edits a display name. The screen is started for a result with the current name and avatar URL,
 * and it prefills the name. The clear button empties the field, and save checks the text before
 * sending it with the unchanged avatar URL. On success the name goes back as the "name" extra with
 * RESULT_OK and the screen closes; on an error it stays open and shows a toast.
 */
package com.zenvalor.live.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.manager.network.IHttpCallBack;

public class EditUserNameActivity extends BasicActivity implements View.OnClickListener {

    private static String USERNAME = "UserName";

    private static String HEADURL = "HeadUrl";

    private ImageView ivBack;
    private EditText etUserName;
    private ImageView ivDelete;
    private TextView tvTitle;
    private TextView tvRightText;

    EditInfoRequest request;

    private String mUserName;
    private String mHeadUrl;

    /**
     * The context must be an Activity because it is cast to start for a result; requestCode comes
     * back in that activity's onActivityResult.
     */
    public static void startThisActivity(Context context, String userName, String headUrl, int requestCode) {
        Intent intent = new Intent(context, EditUserNameActivity.class);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(HEADURL, headUrl);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);
        init();
    }

    private void init() {
        initParam();
        initView();
        initEvent();
    }

    private void initParam() {
        mUserName = getIntent().getStringExtra(USERNAME);
        mHeadUrl = getIntent().getStringExtra(HEADURL);
    }

    private void initEvent() {
        request = new EditInfoRequest();
        etUserName.setText(mUserName);
        // Puts the cursor after the prefilled text; the name extra must be non-null because its
        // length is read.
        etUserName.setSelection(mUserName.length());
        ivDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        tvTitle.setText("名称");
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvRightText = (TextView) findViewById(R.id.btn_issue);
        tvRightText.setVisibility(View.VISIBLE);
        etUserName = (EditText) findViewById(R.id.etUserName);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
    }

    /**
     * Names longer than 14 characters are refused before any loading dialog or request, so a
     * 15-character name only shows the toast. Length counts Java chars, which are UTF-16 units.
     */
    private void update(String url, final String userName) {

        if (userName.length() > 14) {
            showToast("名称长度不能大于14");
            return;
        }

        loading("保存中");

        request.updateUserInfo(userName, url, new IHttpCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
                destroyDialog();
            }

            @Override
            public void onSuccess(Object result, String json) {
                // The loading dialog is closed first, then the result intent carries the saved
                // name back to the caller.
                destroyDialog();
                Intent i = new Intent();
                i.putExtra("name", userName);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDelete:
                mUserName = "";
                etUserName.setText(mUserName);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_issue:
                // Save reads the field's current text rather than the earlier copy; an empty field
                // is refused before update is reached.
                mUserName = etUserName.getText().toString();
                if (TextUtils.isEmpty(mUserName)) {
                    showToast("名称不能为空");
                } else {
                    update(mHeadUrl, mUserName);
                }
                break;
            default:
                break;
        }
    }
}
