/*
 * Callers construct an AliHelper with the time they last fetched credentials and call getOSSID,
 * which either answers at once from the process-wide cached AliModel or posts the account token
 * and reports the server's reply. Only a reply with status "200" is cached, and every failure
 * reaches the callback as one integer code.
 */
package com.zenvalor.live.utils;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.AliModel;
import com.zenvalor.live.util.GsonUtil;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gets the temporary OSS credentials that uploads sign with, from UriConfig.imgUpload. The last set
 * fetched is reused while tokenTime (when the caller last fetched a set, "yyyy-MM-dd HH:mm:ss") is
 * less than 30 minutes old.
 */
public class AliHelper {

    public static final String LIVE_IMAGE_URL = "qlLive/liveComment/";
    public static final String LIVE_AUDIO_URL = "qlLive/audio/";

    private static final long TOKEN_MINUTES = 30;

    /**
     * Shared by all instances and replaced only by a "200" reply, so a failed fetch leaves the
     * previous set in place.
     */
    private static AliModel sAliModel;

    private final String mTokenTime;

    public interface RequestAliResultCallback {
        /**
         * type: the server's status code, or the transport's error number.
         */
        void onResultFail(int type);

        void onResultSuccess(AliModel aliModel);
    }

    public AliHelper(String tokenTime) {
        mTokenTime = tokenTime;
    }

    public void getOSSID(final RequestAliResultCallback callback) {
        // Both checks matter: a fresh tokenTime alone does not mean a set is cached in this
        // process, e.g. right after a restart the cache is null and a request goes out.
        if (sAliModel != null && isFresh()) {
            callback.onResultSuccess(sAliModel);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        new KJHttp(new HttpConfig()).post(UriConfig.imgUpload, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                AliModel aliModel = GsonUtil.getInstance().fromJson(t, AliModel.class);
                String status = aliModel == null ? null : aliModel.getStatusCode();
                if ("200".equals(status)) {
                    sAliModel = aliModel;
                    callback.onResultSuccess(aliModel);
                } else {
                    // A missing or non-numeric status becomes -1, e.g. "500" gives 500, while
                    // "err" or an unparsable body gives -1, so parseInt never sees bad text.
                    callback.onResultFail(status == null || !status.matches("-?\\d+") ? -1 : Integer.parseInt(status));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callback.onResultFail(errorNo);
            }
        });
    }

    private boolean isFresh() {
        if (mTokenTime == null || mTokenTime.isEmpty()) {
            return false;
        }
        try {
            Date fetched = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(mTokenTime);
            // The fetch time is parsed in the device's time zone and compared with 1,800,000 ms,
            // so a set fetched 29 minutes ago is fresh and one fetched 30 minutes ago is not.
            return System.currentTimeMillis() - fetched.getTime() < TOKEN_MINUTES * 60 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }
}
