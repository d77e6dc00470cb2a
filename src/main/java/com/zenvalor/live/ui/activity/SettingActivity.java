/*
 * Runs the settings screen. It shows the app version, the cache size and the bound phone number,
 * and sends taps on each row to navigation, cache clearing, phone binding or unbinding, or logout.
 * onCreateBaseViewAfter sets this activity as the one click listener for every row and starts the
 * cache-size query. Server work goes through SettingPresenter, which answers through the
 * LogoutView callbacks logoutSuccess, setBindPhoneNumber and showError. Each callback first hides
 * the loading dialog that was shown before its request.
 */
package com.zenvalor.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.SettingPresenter;
import com.zenvalor.live.presenter.view.LogoutView;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.PushUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.VersionInfoUtil;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.SettingItemView;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.io.File;

/**
 * 设置
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "WeakerAccess"})
public class SettingActivity extends BaseActivity<LogoutView, SettingPresenter> implements View.OnClickListener, LogoutView {

    @BindView(R.id.text_title)
    TextView mTitle;

    @BindView(R.id.rl_about)
    SettingItemView mVersionNumber;

    @BindView(R.id.rl_remove_cache)
    SettingItemView mCacheSize;

    @BindView(R.id.rl_binder_mobile)
    SettingItemView mBinderMobile;

    @BindView(R.id.rl_exit)
    View rl_exit;

    private String mUserId;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    private SharedPreferences getACache() {
        return MyApplication.getInstance().context.getSharedPreferences("initParams", MODE_PRIVATE);
    }

    @BehaviorTrace("mine_setting")
    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mTitle.setText("设置");
        // Visitors have no account to log out of, so the exit row is hidden. Its listener is still
        // set below, but a GONE view cannot be tapped.
        if (AccountManager.getInstance().isVisitor()) {
            rl_exit.setVisibility(View.GONE);
        }
        // For example, a version name of 1.2.0 is shown as V1.2.0.
        mVersionNumber.setContent("V" + VersionInfoUtil.getVersionName());
        findViewById(R.id.iv_back).setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        mVersionNumber.setOnClickListener(this);
        mCacheSize.setOnClickListener(this);
        mBinderMobile.setOnClickListener(this);
        // The cache size is read here and again after a clear finishes. onResume does not refresh
        // it.
        tryGetCacheSize();
    }

    private void clearEnvData() {
        AccountManager.getInstance().logout();
        InitParamManager.getInstance().clear();
        getACache().edit().remove("params_json").apply();
        AppManager.getInstance().finishAllActivity(null);
        System.exit(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in onCreateBaseViewAfter reach this method, so the
        // default branch does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_remove_cache:
                cleanCache();
                break;
            case R.id.rl_about:
                AboutActivity.startThisActivity(SettingActivity.this);
                break;
            case R.id.rl_binder_mobile:
                bindMobile();
                break;
            case R.id.rl_exit:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @BehaviorTrace("setting_cacheclear")
    public void cleanCache() {
        // After confirmation, this starts two separate background jobs: file and Glide disk-cache
        // deletion, and a Realm deletion of download records. The two are not ordered against each
        // other. The toast, the size refresh and the dialog dismissal wait only for the file job.
        final CommonDialog dialog = new CommonDialog(SettingActivity.this);
        dialog.setMsg(ResourceHelper.getString(R.string.mine_clear_cache_hint));
        dialog.setOnClickYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Glide's clearDiskCache must run off the main thread, which is why it sits in
                // doInBackground and not in the click handler.
                new AsyncTask<Integer, Integer, Integer>() {
                    @Override
                    protected Integer doInBackground(Integer... params) {
                        // If the audio directory does not exist, only the Glide cache is cleared.
                        File file = new File(AudioManager.AUDIO_SRC);
                        if (file.exists()) {
                            FileUtil.deleteSubFile(file.getAbsolutePath());
                        }
                        Glide.get(SettingActivity.this).clearDiskCache();
                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        showLoadingDialog("删除中");
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        // onPostExecute runs on the main thread after deletion, so recomputing the
                        // size here shows the reduced value.
                        tryGetCacheSize();
                        hideLoadingDialog();
                        ToastUtil.shortShow("删除完成");
                        dialog.dismiss();
                    }
                }.execute();
                // Keeping this handle lets onDestroy cancel the transaction. A second clear
                // overwrites the handle, so only the latest transaction can be cancelled.
                mRealmAsyncTask = MyApplication.getRealm().executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<DownloadTopicRealmModel> results = realm.where(DownloadTopicRealmModel.class).findAll();
                        // Realm does not cascade deletes. Each topic's linked audio-type record is
                        // removed first so it is not left behind once the topics go.
                        for (DownloadTopicRealmModel result : results) {
                            if (result.getDownloadAudioTypeTopicRealmModel() != null) {
                                result.getDownloadAudioTypeTopicRealmModel().deleteFromRealm();
                            }
                        }
                        // The topics are deleted in one call after the loop, rather than one at a
                        // time inside it, while the results are still being iterated.
                        results.deleteAllFromRealm();
                    }
                });
            }
        });
        dialog.show();
    }

    @BehaviorTrace("setting_phconnection")
    public void bindMobile() {
        // TextUtils.isEmpty treats null and "" the same. Either way no phone is bound, so the
        // binding screen opens. Otherwise the user is asked to confirm unbinding the shown number.
        final String phoneNumber = AccountManager.getInstance().getAccountInfo().getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            startActivity(new Intent(SettingActivity.this, BinderMobileActivity.class));
        } else {
            final CommonDialog dialog = new CommonDialog(SettingActivity.this);
            dialog.setMsg("已经绑定手机号码" + phoneNumber + ",是否确认解除绑定?");
            dialog.setOnClickYesListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog stays up until the presenter calls setBindPhoneNumber or
                    // showError.
                    showLoadingDialog("");
                    mPresenter.unbindPhone();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void logoutSuccess() {
        // Push is disconnected before the login screen opens, and this screen then finishes.
        hideLoadingDialog();
        PushUtils.disconnect(this);
        startActivity(new Intent(SettingActivity.this, LoginMainActivity.class));
        finish();
    }

    /**
     * 尝试获取缓存
     */
    final void tryGetCacheSize() {
        // The subscription is handed to the presenter through addSubscribe. A null or empty size
        // result clears the row's text.
        Subscription complete = mPresenter.calculateCacheSize()
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String cacheSize) {
                        if (!TextUtils.isEmpty(cacheSize)) {
                            mCacheSize.setContent(cacheSize);
                        } else {
                            mCacheSize.setContent("");
                        }
                    }
                });
        mPresenter.addSubscribe(complete);
    }

    // Stays null until the cache is cleared for the first time.
    RealmAsyncTask mRealmAsyncTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a Realm deletion that is still running, so it does not outlive the screen. A
        // task that was already cancelled is skipped.
        if (mRealmAsyncTask != null && !mRealmAsyncTask.isCancelled()) {
            mRealmAsyncTask.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the number on resume shows a phone just bound in BinderMobileActivity.
        // getMobileNum writes only non-empty numbers, so a cleared number is shown only through
        // setBindPhoneNumber.
        getMobileNum();
    }

    /**
     * 设置绑定手机号
     *
     * @param phoneNumber 手机号码
     */
    @Override
    public void setBindPhoneNumber(String phoneNumber) {
        // The presenter calls this after unbinding, and it ends the loading dialog that bindMobile
        // started.
        hideLoadingDialog();
        mBinderMobile.setContent(phoneNumber);
    }

    private void getMobileNum() {
        String phoneNumber = AccountManager.getInstance().getAccountInfo().getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            mBinderMobile.setContent(phoneNumber);
        }
    }

    // Shows a logout confirmation that cannot be closed with the back key, only with its cancel or
    // confirm buttons. On confirm, logout2 runs. Success arrives at logoutSuccess and failure at
    // showError, and both hide the loading dialog.
    public void showLogoutDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();
        TextView text = (TextView) dialogView.findViewById(R.id.live_topic);
        text.setText(getResources().getString(R.string.account_logout_dialog_title));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                showLoadingDialog("");
                mPresenter.logout2();
            }
        });
    }

}
