package com.zenvalor.live.net;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.net.jsonadapter.DoubleDefault0Adapter;
import com.zenvalor.live.net.jsonadapter.IntegerDefault0Adapter;
import com.zenvalor.live.net.jsonadapter.LongDefault0Adapter;
import com.zenvalor.live.util.VersionInfoUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app: base URL Constants.baseHttp, JSON through Gson (numbers sent as
 * "" or "null" read as 0), RxJava 1 call adapter. Requests to the app's own server carry the
 * client and user headers (sid, userId, ver, os, platform, caller), the same set the web views and
 * the websocket send.
 */
public class BaseRetrofitClient {

    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_WRITE_TIMEOUT_SECONDS = 30;

    private static volatile BaseRetrofitClient sInstance;

    private final Gson mGson;
    private final OkHttpClient mOkHttpClient;
    private final Retrofit mRetrofit;

    /**
     * Reports of DownloadManager: the local file and the URL it came from.
     */
    public interface DownloadCallback {
        void onSuccess(String filePath, String url);

        void onFailed(String filePath, String url, Throwable throwable);
    }

    private BaseRetrofitClient() {
        mGson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                .registerTypeAdapter(long.class, new LongDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .create();
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        mRetrofit = buildRetrofit(mOkHttpClient);
    }

    public static BaseRetrofitClient getInstance() {
        if (sInstance == null) {
            synchronized (BaseRetrofitClient.class) {
                if (sInstance == null) {
                    sInstance = new BaseRetrofitClient();
                }
            }
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * A Retrofit with the same base URL and converters on the given client (e.g. one with a
     * download progress interceptor).
     */
    public Retrofit getOtherRetrofit(OkHttpClient client) {
        return buildRetrofit(client);
    }

    OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private Retrofit buildRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(Constants.baseHttp)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Adds the client and user headers to requests for the API host only, so downloads from
     * other hosts do not receive the session id.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl base = HttpUrl.parse(Constants.baseHttp);
            if (base == null || !base.host().equals(request.url().host())) {
                return chain.proceed(request);
            }
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            Request.Builder builder = request.newBuilder()
                    .header("sid", nonNull(accountInfo.getSessionId()))
                    .header("userId", nonNull(accountInfo.getUserId()))
                    .header("ver", String.valueOf(VersionInfoUtil.getVersionCode()))
                    .header("os", String.valueOf(Build.VERSION.SDK_INT))
                    .header("platform", "android")
                    .header("caller", "app");
            return chain.proceed(builder.build());
        }

        private static String nonNull(String value) {
            return value == null ? "" : value;
        }
    }
}
