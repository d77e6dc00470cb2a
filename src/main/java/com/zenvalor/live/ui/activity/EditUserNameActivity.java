/*
 * Edits the display name and returns it to the activity that started it. startThisActivity starts
 * this screen for a result with the current name and head URL, and initEvent pre-fills the field.
 * On submit, an empty name is rejected with a message, an unchanged name just closes the screen,
 * and a name longer than 14 characters is rejected. Any other name is sent to the server together
 * with the unchanged head URL. On success the name is stored in AccountManager,
 * "account_info_change" is posted, and the name goes back with RESULT_OK.
 */
package com.zenvalor.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IEditInfoApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.EditAccountInfoParams;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class EditUserNameActivity extends QLActivity implements View.OnClickListener {

    /**
     * Extra keys shared by startThisActivity and initParam.
     */
    private static String USERNAME = "UserName";
    private static String HEADURL = "HeadUrl";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.text_title)
    TextView tvTitle;
    @BindView(R.id.btn_issue)
    TextView tvRightText;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    IEditInfoApis mEditInfoApis;
    /**
     * The starting name, compared on submit to detect a change; the clear button resets it to "",
     * so any non-empty name then counts as changed.
     */
    private String mUserName = "";
    private String mHeadUrl;

    /**
     * The context is cast to Activity so the result can come back; a non-Activity context fails
     * the cast.
     */
    public static void startThisActivity(Context context, String mUserName, String mHeadUrl, int requestCode) {
        Intent intent = new Intent(context, EditUserNameActivity.class);
        intent.putExtra(USERNAME, mUserName);
        intent.putExtra(HEADURL, mHeadUrl);
        ((Activity) context).startActivityForResult(intent, requestCode); //请求码
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_username;
    }

    private void init() {
        initParam();
        initEvent();
    }

    private void initParam() {
        mUserName = getIntent().getStringExtra(USERNAME);
        mHeadUrl = getIntent().getStringExtra(HEADURL);
    }

    private void initEvent() {
        // The API interface is created from the shared Retrofit client each time the screen opens.
        mEditInfoApis = BaseRetrofitClient.getInstance().create(IEditInfoApis.class);
        tvRightText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mUserName)) {
            etUserName.setText(mUserName);
            // Puts the cursor after the pre-filled text.
            etUserName.setSelection(mUserName.length());
        }
        ivDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        tvTitle.setText("名称");
    }

    private void update(final String HeaderUrl, final String userName) {
        // Counts UTF-16 chars; a 15-char name, for example, is rejected and no request is sent.
        if (userName.length() > 14) {
            ToastUtil.shortShow("名称长度不能大于14");
        } else {
            showLoadingDialog("保存中");
            // The head URL passed in is sent back unchanged, so the request only changes the name.
            EditAccountInfoParams params = new EditAccountInfoParams(HeaderUrl, userName);
            BaseParams<EditAccountInfoParams> baseParams = new BaseParams<>(params);
            mEditInfoApis
                    .updateUserInfo(baseParams)
                    .compose(RxUtil.<Object>handleResult())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            AccountManager.getInstance().setUserName(userName);
                            EventBus.getDefault().post("account_info_change");
                            Intent intent = new Intent();
                            intent.putExtra("name", userName);
                            // The "name" extra is read by EditAccountInfoActivity.dealResult under
                            // the request code it passed in.
                            setResult(RESULT_OK, intent);
                            finish();
                            hideLoadingDialog();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Server ApiException messages are shown as they are; any other error
                            // is logged and replaced by a generic failure toast.
                            if (throwable instanceof ApiException) {
                                ToastUtil.shortShow(throwable.getMessage());
                            } else {
                                LogUtil.e("", throwable.getMessage());
                                ToastUtil.shortShow("保存失败");
                            }
                            hideLoadingDialog();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_issue:
                String userName = etUserName.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.shortShow("名称不能为空");
                } else {
                    if (userName.equals(mUserName)) {
                        // Closing without setResult leaves the result as RESULT_CANCELED, which
                        // the caller ignores.
                        finish();
                    } else {
                        update(mHeadUrl, userName);
                    }
                }
                break;
            case R.id.ivDelete:
                // Clearing the baseline too means that retyping the old name counts as a change
                // and is sent.
                mUserName = "";
                etUserName.setText("");
                break;
        }
    }

}
