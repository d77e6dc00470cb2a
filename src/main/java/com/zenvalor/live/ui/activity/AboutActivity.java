/*
 * Runs the About screen. On creation it asks the presenter for the version name and the latest
 * version, and the presenter answers through showVersionName, showVersionState or showError. A
 * click on check-update re-queries if no VersionModel has arrived yet. Otherwise it compares
 * version codes and offers an update dialog. Confirming downloads the package through Retrofit
 * with a progress dialog, writes it to the cache folder and passes the path to
 * PackageUtil.install.
 */
package com.zenvalor.live.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.version.VersionModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDownloadApis;
import com.zenvalor.live.net.download.DownloadProgressHandler;
import com.zenvalor.live.net.download.ProgressHelper;
import com.zenvalor.live.presenter.AboutPresenter;
import com.zenvalor.live.presenter.view.VersionView;
import com.zenvalor.live.util.PackageUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.VersionInfoUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity<VersionView, AboutPresenter> implements View.OnClickListener, VersionView {

    @BindView(R.id.name)
    TextView mVersionText;
    @BindView(R.id.update_status)
    TextView mStatusText;

    @BindView(R.id.text_title)
    TextView mTitle;

    IDownloadApis updateApis;

    /**
     * Null until showVersionState delivers it; updateVersion uses it to choose between re-checking
     * and comparing versions.
     */
    private VersionModel mVersionModel;


    @BehaviorTrace("setting_about")
    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        findViewById(R.id.check_update_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTitle.setText(getResources().getString(R.string.about_title));
        mPresenter.showVersionName2();
        mPresenter.checkVersion();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_update_layout:
                updateVersion();
                break;
            case R.id.about_layout:
                startActivity(new Intent(this, IntroduceActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void updateVersion() {
        if (mVersionModel == null) {
            // The loading dialog is hidden again by showVersionState or showError, whichever the
            // presenter calls.
            showLoadingDialog("");
            mPresenter.checkVersion();
        } else {
            // The server's code arrives as a decimal string; an update is offered only when the
            // installed code is lower, for example 11 against "12".
            int versionCode = Integer.parseInt(mVersionModel.getVersionCode());
            if (VersionInfoUtil.getVersionCode() < versionCode) {
                final Dialog mDialog = new Dialog(AboutActivity.this, R.style.MyAlertDialog);
                View view = LayoutInflater.from(AboutActivity.this).inflate(R.layout.dialog_update, null);
                // Non-cancelable, so only the cancel and issue buttons close it.
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                TextView title = (TextView) view.findViewById(R.id.live_topic);
                TextView describe = (TextView) view.findViewById(R.id.describe);
                title.setText(getResources().getString(R.string.version_update_dialog_title));
                describe.setText(mVersionModel.getDescription());
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                    }
                });
                view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                        // The update dialog closes before downloadApk opens its own progress
                        // dialog.
                        downloadApk(mVersionModel.getPackagePath());
                    }
                });
            } else {
                ToastUtil.shortShow(ResourceHelper.getString(R.string.not_new_version));
            }
        }
    }

    @Override
    public void showVersionName(String name) {
        mVersionText.setText(name);
    }

    @Override
    public void showVersionState(VersionModel versionModel, String content) {
        hideLoadingDialog();
        mVersionModel = versionModel;
        mStatusText.setText(content);
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    private void downloadApk(String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        // Shows kilobytes, because the handler below divides both byte counts by 1024.
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        DownloadProgressHandler handler = new DownloadProgressHandler() {
            @Override
            protected void onProgress(long progress, long total, boolean done) {
                // For example, a total of 5,242,880 bytes gives a max of 5120; progress uses the
                // same integer division.
                dialog.setMax((int) (total / 1024));
                dialog.setProgress((int) (progress / 1024));
                if (done) {
                    dialog.dismiss();
                }
            }
        };
        updateApis = BaseRetrofitClient.getInstance().getOtherRetrofit(ProgressHelper.addProgress(null).build()).create(IDownloadApis.class);
        // The handler is set on ProgressHelper before the call is enqueued, so it is in place when
        // progress reports begin.
        ProgressHelper.setProgressHandler(handler);
        updateApis.downloadCall(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // Retrofit leaves body null for unsuccessful responses; the error body is closed
                // and the status is shown, for example "404 Not Found".
                if (body == null) {
                    closeQuietly(response.errorBody());
                    dialog.dismiss();
                    showError(response.code() + " " + response.message());
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = body.byteStream();
                    // the app's own cache folder: no other app can write the file before it is installed
                    File file = new File(getCacheDir(), "new_version.apk");
                    fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    dialog.dismiss();
                    // Install starts only after the whole file is written and the streams are
                    // closed.
                    PackageUtil.install(AboutActivity.this, file.getPath());
                } catch (IOException e) {
                    // A read or write failure cancels the call, closes the progress dialog and
                    // reports the exception text.
                    e.printStackTrace();
                    call.cancel();
                    dialog.dismiss();
                    showError(e.toString());
                } finally {
                    // Closing again after a normal close is harmless, because closeQuietly ignores
                    // the IOException and skips nulls left when opening failed.
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure: same cleanup as an I/O error, with the throwable's text
                // shown.
                call.cancel();
                dialog.dismiss();
                showError(t.toString());
            }
        });
    }

    /**
     * Closes without throwing; null is skipped and any IOException from close is discarded.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Starts this screen from any Context.
     */
    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
