package com.zenvalor.live.manager.push;

import android.content.Intent;

import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

/**
 * Huawei push. The Huawei push SDK is not part of this build, so there is no Huawei connection to
 * resolve (onActivityResult has nothing to hand over); the token registration with the server
 * (hwUser) works as in the other push managers.
 */
public class HWPushManager {
    private static volatile HWPushManager instance;

    private HWPushManager() {
    }

    public static HWPushManager getInstance() {
        if (instance == null) {
            synchronized (HWPushManager.class) {
                if (instance == null) {
                    instance = new HWPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Result of the Huawei connection-resolution screen; without the SDK no such screen is shown,
     * so there is nothing to do.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Tells the server the Huawei push token of the user (v1/user/huaweiUser).
     */
    public Observable<Object> hwUser(String userId, String token, int action) {
        return BaseRetrofitClient.getInstance().create(IPushApis.class)
                .hwUser(new BaseParams<>(new HwUserParams(userId, token, action)))
                .compose(RxUtil.<Object>handleResult());
    }

    private static class HwUserParams {
        private final String userId;
        private final String token;
        private final int action;

        HwUserParams(String userId, String token, int action) {
            this.userId = userId;
            this.token = token;
            this.action = action;
        }
    }
}
