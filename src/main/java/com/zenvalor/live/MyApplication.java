/*
 * Initializes the app's libraries at process start in a fixed order: the WeChat config and
 * analytics channel, removal of cached temp images, Fresco, a receiver for headset and
 * connectivity broadcasts, the shared OkHttp client, and then account, resource, exception-handler
 * and push setup. A static self-reference set in onCreate backs getInstance and the static toast
 * helpers, so they work only after onCreate has run. The toast helpers post to a main-looper
 * handler, so they can be called from any thread. onTerminate reverses the event-bus and receiver
 * registrations.
 */
package com.zenvalor.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.push.CloudPushManager;
import com.zenvalor.live.service.CyraBexReceiver;
import com.zenvalor.live.utils.FrescoUtil;
import com.zenvalor.live.utils.ResourceHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePalApplication;
import org.simple.eventbus.EventBus;

public class MyApplication extends LitePalApplication {

    private final static String TAG = MyApplication.class.getSimpleName();
    /**
     * Assigned in onCreate; null before that.
     */
    private static MyApplication app;
    private CyraBexReceiver cyraBexReceiver;
    public static Handler globalHandler = new Handler(Looper.getMainLooper());

    public static MyApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Must be set before initOkhttpUtil runs, because the cookie store there reads the
        // application through getInstance.
        app = this;

        initUmeng();

        //清除pref中的缓存图片
        removeTempFromPref();

        //初始化FrescoSDK
        initFresco();

        //初始化接收器
        initReceiver();

        //初始化Okhttp相关参数
        initOkhttpUtil();
        AccountManager.init(this);
        ResourceHelper.init(this);
        FrescoUtil.init(this);
        AppExceptionHandler.getInstance().init();
        // 小米push注册，以及厂商push的注册
        MiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(this);

        CloudPushManager.getInstance().init(this);
    }


    /**
     * Downsampling lets Fresco decode large images at a reduced size for their views, lowering
     * memory use.
     */
    private void initFresco() {
        //开启图片降采 缩略
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(this, imagePipelineConfig);
    }

    /**
     * Registers the WeChat app id and secret with the social SDK, and sets the analytics channel
     * to the name read from the installed package, which is an empty string when none is found.
     */
    private void initUmeng() {
        PlatformConfig.setWeixin(Constants.WX_APP_ID, Constants.WX_APP_SECRET);
        //初始化渠道
        AnalyticsConfig.setChannel(UmengChannelUtils.getChannel(getApplicationContext()));
    }

    /**
     * okhttp 初始化
     */
    private void initOkhttpUtil() {

        // Cookies are kept in a persistent store, so sessions carry across launches.
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.getInstance());

        //添加一些初始化操作
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // A timeout of 1000 seconds lets a single write or read wait for over 16 minutes.
        okHttpClientBuilder
                .writeTimeout(1000, TimeUnit.SECONDS)
                .readTimeout(1000, TimeUnit.SECONDS)
                .cookieJar(new CookieJarImpl(cookieStore))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Forwards each request unchanged.
                        Request originalRequest = chain.request();
                        return chain.proceed(originalRequest);
                    }
                })
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Delegates to the platform default verifier, so host checking matches
                        // HttpsURLConnection's.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        // Installs the client globally, so later requests made through OkHttpUtils use these
        // timeouts, cookies and verifier.
        OkHttpUtils.initClient(okHttpClient);
    }


    public void initReceiver() {
        // Reuses the receiver if it already exists.
        if (cyraBexReceiver == null)
            cyraBexReceiver = new CyraBexReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);//插入耳机
        intentFilter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);//拔出耳机
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络连接改变
        registerReceiver(cyraBexReceiver, intentFilter);
    }

    public void stopReceiver() {
        // Must follow initReceiver, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(cyraBexReceiver);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
        stopReceiver();
    }

    private void removeTempFromPref() {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, during startup.
        SharedPreferences sp = getSharedPreferences("myApp", 0);
        sp.edit().remove("pref_temp_images").commit();
    }

    public static void toast(final int resId) {
        globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // The resource is resolved inside the posted task, on the main thread, with the
                // application as context; app must already be set.
                String msg = app.getString(resId);
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void toast(final String msg) {
        globalHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
