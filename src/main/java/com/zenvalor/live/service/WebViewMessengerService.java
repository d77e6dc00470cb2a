/*
 * Serves share requests from other components or processes through a Messenger binder. Each
 * message's what code selects an action: 1 shares a web page and 2 an image, both from a parcelled
 * ShareInfo, while 3 downloads an image URL and then shares it through ShareHelper's system-image
 * share.
 */
package com.zenvalor.live.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.util.ToastUtil;

import java.io.File;

public class WebViewMessengerService extends Service {

    private final Messenger mMessenger = new Messenger(new MessengerHandler());

    /**
     * Static, so it holds no reference to the service and works through the application context.
     * Unknown codes are ignored.
     */
    private static class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Bundles are unmarshalled with the framework class loader by default, which cannot
            // load the app's ShareInfo class; setting the app's loader lets getParcelable succeed.
            msg.getData().setClassLoader(getClass().getClassLoader());
            switch (msg.what) {
                case 1: {
                    ShareInfo shareInfo = msg.getData().getParcelable("share_info");
                    new ShareHelper(MyApplication.getInstance().context).shareWebPager(shareInfo);
                    break;
                }
                case 2: {
                    ShareInfo shareInfo = msg.getData().getParcelable("share_info");
                    new ShareHelper(MyApplication.getInstance().context).shareImage(shareInfo);
                    break;
                }
                case 3:
                    String image_url = msg.getData().getString("image_url");
                    shareSystemPhoto(image_url);
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }


    /**
     * An empty URL is ignored. On API 23 and above without storage write permission only a toast
     * is shown; otherwise the image is saved under qlive in external storage as <current
     * millis>.jpeg, and the success callback's first argument is passed to the system share. A
     * failed download shows a toast with the error message.
     */
    private static void shareSystemPhoto(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (android.os.Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(MyApplication.getInstance().context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortShow("你没有读写本地文件权限，请在【应用权限管理】打开");
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                final String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qlive" + File.separator + currentTimeMillis + ".jpeg";
                DownloadManager.getInstance().downloadFileAsyn(imgUrl, fileUrl, new BaseRetrofitClient.DownloadCallback() {
                    @Override
                    public void onSuccess(String from, String to) {
                        new ShareHelper(MyApplication.getInstance().context).shareImageForSystem(MyApplication.getInstance().context, from);
                    }

                    @Override
                    public void onFailed(String from, String to, Throwable e) {
                        ToastUtil.shortShow("下载失败 " + e.getMessage());
                    }
                });
            }
        }
    }

}
