package com.zenvalor.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.InitParamsModel;
import com.zenvalor.live.ui.activity.LoginMainActivity;

import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Helpers shared by many screens: image-server URLs, money arithmetic, login, crash reports.
 */
public class Utils {

    /**
     * Template of the WeChat one-time subscribe message; not part of the source, so it comes from
     * a system property like the other WeChat keys in Constants.
     */
    private static final String WX_SUBSCRIBE_TEMPLATE_ID = System.getProperty("zenvalor.wxSubscribeTemplateId", "");

    /** Image-service suffixes (Aliyun OSS "@" style). */
    private static final String OSS_DEFAULT = "@300w_0e_1c_2o_1l";
    private static final String OSS_WIDTH_500 = "@500w_2o_1l";
    private static final String OSS_QUALITY = "@80Q_2o";

    private static long sLastDoubleClickTime;

    // ---------------------------------------------------------------- image-server URLs

    /**
     * The url resized on the image server to a 300 px wide thumbnail. Urls not on the image
     * server, gifs and urls that already carry processing are returned unchanged.
     */
    public static String compressOSSImageUrl(String url) {
        return canCompress(url) ? url + OSS_DEFAULT : url;
    }

    /**
     * Resized to the given width in pixels, height in proportion.
     */
    public static String compressOSSImageUrl(String url, int width) {
        if (!canCompress(url) || width <= 0) {
            return url;
        }
        return url + "@" + width + "w_2o_1l";
    }

    /**
     * Cropped to width x height pixels (the size a Glide target asks for).
     */
    public static String compressOSSImageUrl(String url, int width, int height) {
        if (!canCompress(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + "@" + height + "h_" + width + "w_1e_1c_2o";
    }

    /**
     * Resized to 500 px wide, for the larger cards.
     */
    public static String compressOSSImageUrl5(String url) {
        return canCompress(url) ? url + OSS_WIDTH_500 : url;
    }

    /**
     * Full size at 80% JPEG quality.
     */
    public static String compressQualityOSSImageUrl(String url) {
        return canCompress(url) ? url + OSS_QUALITY : url;
    }

    private static boolean canCompress(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.contains("x-oss-process") || lower.endsWith(".gif")
                || url.substring(url.lastIndexOf('/') + 1).contains("@")) {
            return false;
        }
        return isImageServer(url);
    }

    private static boolean isImageServer(String url) {
        String host = host(url);
        if (host == null) {
            return false;
        }
        String imageServer = Constants.imageHttp;
        InitParamsModel params = InitParamManager.getInstance().getInitParams();
        if (params != null && !TextUtils.isEmpty(params.getApp_oss_img_url())) {
            imageServer = params.getApp_oss_img_url();
        }
        return host.equalsIgnoreCase(host(imageServer));
    }

    private static String host(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#:".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return end > start ? url.substring(start, end) : null;
    }

    // ---------------------------------------------------------------- numbers

    /**
     * v1 / v2 rounded half-up to the given decimals, e.g. div(1990, 100, 2) = 19.9 (cents to
     * yuan).
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale must not be negative");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Like div, but with the decimals cut off instead of rounded, so a count in ten-thousands is
     * never shown higher than it is: div2(15990, 10000, 1) = 1.5.
     */
    public static double div2(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale must not be negative");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.DOWN).doubleValue();
    }

    /**
     * A count for display: as it is below 10000, else in 万 with one decimal ("1.2万").
     */
    public static String div3(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return div2(count, 10000, 1) + "万";
    }

    /**
     * Exact product of two decimals, e.g. multiply(19.9, 100) = 1990.0 (yuan to cents).
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    // ---------------------------------------------------------------- navigation / device

    /**
     * Opens the login screen.
     */
    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Height of the status bar in pixels (0 when the system gives none).
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the previous accepted click was less than half a second ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastDoubleClickTime != 0 && now - sLastDoubleClickTime < 500) {
            return true;
        }
        sLastDoubleClickTime = now;
        return false;
    }

    /**
     * Asks WeChat for a one-time subscribe message. The request code goes out as the scene and
     * comes back in SubscribeMessage.Resp.scene (WXEntryActivity posts it as WxResponseHolder).
     */
    public static void sendWXReq(int reqCode) {
        IWXAPI api = MyApplication.getWXApi();
        if (!api.isWXAppInstalled()) {
            ToastUtil.shortShow("请先安装微信");
            return;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = reqCode;
        req.templateID = WX_SUBSCRIBE_TEMPLATE_ID;
        req.reserved = String.valueOf(reqCode);
        api.sendReq(req);
    }

    // ---------------------------------------------------------------- crash reports

    public static void sendReport(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        LogUtil.e("Utils", "report: " + throwable);
        CrashReport.postCatchedException(throwable);
    }

    public static void sendReport(Class<?> cls, String msg) {
        sendReport(new Exception(cls.getSimpleName() + ": " + msg));
    }

    public static void sendReportToUs(Throwable throwable, Class<?> cls, int type) {
        sendReportToUs(throwable, cls, type, null);
    }

    /**
     * Reports a handled error with where it happened, a type code and an optional description.
     */
    public static void sendReportToUs(Throwable throwable, Class<?> cls, int type, String desc) {
        String msg = cls.getSimpleName() + " [" + type + "]" + (TextUtils.isEmpty(desc) ? "" : " " + desc);
        sendReport(new Exception(msg, throwable));
    }

    // ---------------------------------------------------------------- voice files

    /**
     * The folder of a topic's downloaded voice files.
     */
    public static String getVoiceDirectory(String topicId) {
        return AudioManager.AUDIO_SRC + File.separator + topicId;
    }

    // ---------------------------------------------------------------- misc

    /**
     * The top-level members of the object as text ("" for JSON null).
     */
    public static HashMap<String, String> toMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
        }
        return map;
    }

    /**
     * The start value of the date-time picker, e.g. "2019年09月03日 14:44".
     */
    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The text with every occurrence of the keyword in the colour.
     */
    public static CharSequence matcherSearchTitle(int color, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /** Opens the screen with the bundle as its extras (none when null). */
    public static void startActivity(Context context, Class<?> cls, android.os.Bundle data) {
        Intent intent = new Intent(context, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, android.os.Bundle data, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The old screens' answer to a lost session: the login screen, and this screen closes. */
    public static void reLogin(Activity activity) {
        gotoLogin(activity);
        activity.finish();
    }

    /** Whether external storage is there to write to. */
    public static boolean checkSdCard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static boolean checkTargetPathExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
