// Stands in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory of Aliyun mobile push,
// which no Maven registry serves. There is no Aliyun push service behind the stand-in: registering
// succeeds on the main thread with a device id made once per installation, and binding an account
// succeeds and is remembered.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static LocalPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new LocalPushService(context.getApplicationContext());
        }
    }

    /** The service made by init. */
    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            throw new IllegalStateException("PushServiceFactory.init has not been called");
        }
        return service;
    }

    private static final class LocalPushService implements CloudPushService {

        private static final String PREFS = "aliyun_push_standin";
        private static final String KEY_DEVICE_ID = "device_id";
        private static final String KEY_ACCOUNT = "account";

        private final SharedPreferences prefs;
        private final Handler handler = new Handler(Looper.getMainLooper());

        LocalPushService(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            String deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
            succeed(callback, deviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.isEmpty()) {
                fail(callback, "account is empty");
                return;
            }
            prefs.edit().putString(KEY_ACCOUNT, account).apply();
            succeed(callback, account);
        }

        private void succeed(final CommonCallback callback, final String response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            });
        }

        private void fail(final CommonCallback callback, final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed("-1", message);
                    }
                }
            });
        }
    }
}
