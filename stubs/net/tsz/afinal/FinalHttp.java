// Stands in for net.tsz.afinal.FinalHttp of afinal, which no Maven registry serves: download(url,
// target, callBack) fetches the URL with okhttp on a worker thread into the target file and reports
// progress, the file, or the failure (HTTP status, or 0) to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(() -> {
            final File file = new File(target);
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    fail(callBack, null, response.code(), response.message());
                    return;
                }
                final long total = response.body().contentLength();
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final long current = done;
                        mHandler.post(() -> callBack.onLoading(total, current));
                    }
                }
                mHandler.post(() -> callBack.onSuccess(file));
            } catch (Exception e) {
                fail(callBack, e, 0, String.valueOf(e.getMessage()));
            }
        }, "afinal-download").start();
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int code, final String msg) {
        mHandler.post(() -> callBack.onFailure(t, code, msg));
    }
}
