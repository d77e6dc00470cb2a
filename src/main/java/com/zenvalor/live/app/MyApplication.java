package com.zenvalor.live.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import okhttp3.OkHttpClient;

/**
 * The application's real start-up: SampleApplication (Tinker's loader) creates this delegate and
 * hands it onCreate. Keeps a static reference to itself for getInstance and the helpers below.
 */
public class MyApplication extends DefaultApplicationLike {

    private final static String TAG = MyApplication.class.getSimpleName();
    /** Version of the Realm schema that QLMigration upgrades to. */
    private static final long REALM_SCHEMA_VERSION = 12;
    /** Hours between two polls for a Tinker patch. */
    private static final int TINKER_CHECK_HOURS = 4;

    private static MyApplication app;
    /** The application context, for callers that reach it as getInstance().context. */
    public Context context;
    /**
     * Bound to the main looper so runOnUIThread can be called from any thread.
     */
    public static Handler applicationHandler = new Handler(Looper.getMainLooper());
    /** Flags shared between screens ("has_unread_msg", "has_unread_feed"). */
    public static Map<String, Object> map = new HashMap<>();
    /** Server time of the last answer that carried one. */
    public static long sysTime;
    public static boolean canPlaym4a = true;
    public static boolean canPlayAac = true;

    private static List<String> qlLive = new ArrayList<>();
    private static IWXAPI wxApi;
    private static IWeiboShareAPI weiboShareAPI;
    private static SoundPool soundPool;
    private static Realm realm;

    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                         long applicationStartElapsedTime, long applicationStartMillisTime,
                         Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static MyApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the managers below, which read it through getInstance.
        app = this;
        context = getApplication();

        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new QLMigration())
                .build());

        //清除pref中的缓存图片
        removeTempFromPref();

        //初始化FrescoSDK
        initFresco();

        BaseRetrofitClient.getInstance();
        // the oldest version's form posts keep the session the server sets in a cookie
        OkHttpUtils.initClient(new OkHttpClient.Builder().cookieJar(new CookieJarImpl(new PersistentCookieStore(context))).build());
        AccountManager.init(context);
        ResourceHelper.init(context);
        FrescoUtil.init(context);

        new FetchPatchHandler().fetchPatchWithInterval(TINKER_CHECK_HOURS);
    }

    private void initFresco() {
        //开启图片降采 缩略
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(context, imagePipelineConfig);
        // the oldest version's lists (LiveAdapter, ManagerAct, TopicAdapter2) load logos with Universal Image Loader
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Runs on every process start, so the temp image list never survives a relaunch; commit
     * writes synchronously.
     */
    private void removeTempFromPref() {
        SharedPreferences sp = context.getSharedPreferences("myApp", Context.MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }

    public Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The Realm of the main thread, opened once and kept for the process.
     */
    public static Realm getRealm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * A Realm of its own for the caller (another thread, or a block that closes it).
     */
    public static Realm newRealm() {
        return Realm.getDefaultInstance();
    }

    public static void runOnUIThread(Runnable runnable) {
        applicationHandler.post(runnable);
    }

    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        applicationHandler.postDelayed(runnable, delayMillis);
    }

    public static void toast(final String msg) {
        applicationHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app.context, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static IWXAPI getWXApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(app.context, Constants.WX_APP_ID, true);
            wxApi.registerApp(Constants.WX_APP_ID);
        }
        return wxApi;
    }

    public static IWeiboShareAPI getmWeiboShareAPI() {
        if (weiboShareAPI == null) {
            weiboShareAPI = WeiboShareSDK.createWeiboAPI(app.context, Constants.WEIBO_APP_KEY);
            weiboShareAPI.registerApp();
        }
        return weiboShareAPI;
    }

    /**
     * The follow / unfollow click sounds: sound 1 and sound 2, in that order.
     */
    public static SoundPool getSoundPool(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundPool.load(context, com.zenvalor.live.R.raw.follow, 1);
            soundPool.load(context, com.zenvalor.live.R.raw.unfollow, 1);
        }
        return soundPool;
    }

    public static List<String> getQlLive() {
        return qlLive;
    }

    public static void setQlLive(List<String> liveIds) {
        qlLive = liveIds == null ? new ArrayList<String>() : liveIds;
    }
}
