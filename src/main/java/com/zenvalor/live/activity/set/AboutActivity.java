/*
 * Shows the installed app version and checks the server for a newer one. onCreateContent builds
 * the views, fills the version label and starts checkUpdate, whose result is kept in mVersionModel
 * and shown as a status line. Tapping the update row reuses that stored model. If the server
 * version code is higher than the installed one, a non-cancelable dialog offers to open the
 * download URL in another app. Tapping the about row opens IntroduceActivity.
 */
package com.zenvalor.live.activity.set;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.manager.version.VersionRequest;
import com.zenvalor.live.model.version.VersionModel;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.VersionInfoUtil;
import com.zenvalor.live.widget.TopBar;

public class AboutActivity extends BasicActivity implements View.OnClickListener {

    private VersionRequest mVersionRequest;
    private TextView mVersionText;
    /**
     * Set only by a successful update check. It stays null while the check is pending or after it
     * fails, and updateVersion then does nothing.
     */
    private VersionModel mVersionModel;
    private TextView mStatusText;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        mVersionRequest = new VersionRequest();
        // initView must run first: it sets the layout and finds mVersionText, which initDate
        // writes to, and mStatusText, which the checkUpdate callbacks write to.
        initView();
        initDate();
        checkUpdate();
    }

    private void initView() {
        setContentView(R.layout.activity_check_update);
        mStatusText = (TextView) findViewById(R.id.update_status);
        mVersionText = (TextView) findViewById(R.id.name);
        findViewById(R.id.check_update_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
    }

    private void initDate() {
        TopBar mTopBar = new TopBar(this, ResourceHelper.getString(R.string.about_title));
        StringBuffer versionName = new StringBuffer();
        versionName.append(ResourceHelper.getString(R.string.about_app_version_name));
        // The label is the localized prefix followed directly by the installed version name, with
        // no separator added.
        versionName.append(VersionInfoUtil.getVersionName());
        mVersionText.setText(String.valueOf(versionName));
    }

    private void checkUpdate() {
        mVersionRequest.checkUpdate(new VersionRequest.CheckUpdateCallBack() {
            @Override
            public void onError(int status, String message) {
                // A failed check is shown the same as being up to date, and mVersionModel stays
                // null.
                mStatusText.setText(ResourceHelper.getString(R.string.not_new_version));
            }

            @Override
            public void onSuccess(VersionModel versionModel) {
                mVersionModel = versionModel;
                int lastVersion = versionModel.getVersion();
                int nowVersion = VersionInfoUtil.getVersionCode();
                // Compares integer version codes, not names. Installed code 12 against server code
                // 15 reports a new version, while equal codes, or an installed code above the
                // server's, report none.
                if (nowVersion < lastVersion) { //有新版本
                    mStatusText.setText(ResourceHelper.getString(R.string.have_new_version));
                } else { //没有新版本
                    mStatusText.setText(ResourceHelper.getString(R.string.not_new_version));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A click is handled only when FastClickUtils.isFastClick() returns false; otherwise the
        // tap is dropped.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.check_update_layout:
                    updateVersion();
                    break;
                case R.id.about_layout:
                    Utils.startActivity(this, IntroduceActivity.class);
                    break;
            }
        }
    }

    private void updateVersion() {

        // Without a stored check result nothing happens, not even a toast.
        if (mVersionModel != null) {

            int lastVersion = mVersionModel.getVersion();
            // The comparison is made again against the current installed code rather than read
            // from the status text.
            if (VersionInfoUtil.getVersionCode() < lastVersion) { //有新版本
                final Dialog mDialog = new Dialog(AboutActivity.this, R.style.MyAlertDialog);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
                // The dialog cannot be dismissed with back or by tapping outside; it closes only
                // through its cancel or issue buttons.
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                TextView live_topic = (TextView) view.findViewById(R.id.live_topic);
                TextView describeText = (TextView) view.findViewById(R.id.describe);
                live_topic.setText(ResourceHelper.getString(R.string.version_update_dialog_title));
                describeText.setText(mVersionModel.getIntroduce());
                final View cancel = view.findViewById(R.id.cancel);
                View issue = view.findViewById(R.id.issue);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                    }
                });
                issue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                        // Opening the URL is wrapped, so a missing viewer app or an unusable URL
                        // only prints the stack trace instead of crashing. The dialog is already
                        // closed by then.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(mVersionModel.getUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else { //没有新版需要更新
                Toast.makeText(AboutActivity.this, R.string.not_new_version, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
