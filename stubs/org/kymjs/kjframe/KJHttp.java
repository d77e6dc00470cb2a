// Stands in for org.kymjs.kjframe.KJHttp of KJFrameForAndroid, which no Maven registry serves:
// form posts and downloads through okhttp on its threads, reported to the HttpCallBack on the main
// thread (an HTTP status other than 2xx is a failure with that status; no answer at all is -1).
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KJHttp {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;

    /**
     * The config argument is ignored in this stub, which reads only the static HttpConfig.TIMEOUT;
     * KJFrameForAndroid's KJHttp keeps the HttpConfig it is given and works from its settings.
     */
    public KJHttp(HttpConfig config) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfig.TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public void post(String url, HttpParams params, HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.getParams().entrySet()) {
            if (p.getValue() != null) {
                form.add(p.getKey(), p.getValue());
            }
        }
        run(new Request.Builder().url(url).post(form.build()).build(), null, callBack);
    }

    /** Saves the file at url to path, then hands its bytes to onSuccess(byte[]). */
    public void download(String path, String url, HttpCallBack callBack) {
        run(new Request.Builder().url(url).build(), new File(path), callBack);
    }

    private void run(Request request, final File target, final HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(callBack, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        done(callBack, null, r.code(), r.message());
                        return;
                    }
                    final long total = r.body().contentLength();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = r.body().byteStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            bytes.write(buf, 0, n);
                            final long current = bytes.size();
                            if (target != null) {
                                MAIN.post(() -> callBack.onLoading(total, current));
                            }
                        }
                    }
                    if (target != null) {
                        if (target.getParentFile() != null) {
                            target.getParentFile().mkdirs();
                        }
                        try (FileOutputStream out = new FileOutputStream(target)) {
                            bytes.writeTo(out);
                        }
                    }
                    done(callBack, bytes.toByteArray(), 0, null);
                } catch (IOException e) {
                    done(callBack, null, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void done(final HttpCallBack callBack, final byte[] body, final int errorNo, final String msg) {
        MAIN.post(() -> {
            if (body != null) {
                callBack.onSuccess(body);
            } else {
                callBack.onFailure(errorNo, msg);
            }
            callBack.onFinish();
        });
    }
}
