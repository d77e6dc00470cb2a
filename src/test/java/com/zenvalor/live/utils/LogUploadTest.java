package com.zenvalor.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * The oldest version's log upload (utils.LogUtil): credentials from the old imgUpload call, then the
 * log file goes to the object store under applogs/.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Test
    public void logIsUploadedWithCredentialsFromTheOldCall() {
        AppHarness app = new AppHarness();
        StandInServer server = AppHarness.server();
        JsonObject user = server.call("v1/user/visitor", null, new JsonObject()).getAsJsonObject("data").getAsJsonObject("user");
        JsonObject login = server.call("v1/user/mobile-login", null, user).getAsJsonObject("data");
        AccountManager.getInstance().saveAccountInfoFormLocate(new Gson().fromJson(login, LoginBean.class));
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();

        new LogUtil(RuntimeEnvironment.getApplication()).log("录音失败: 3");
        app.run(3000);

        String key = null;
        for (JsonElement e : server.table("objects")) {
            String k = e.getAsJsonObject().get("key").getAsString();
            if (k.contains("applogs/") && k.endsWith(userId + ".log")) {
                key = k;
            }
        }
        assertTrue(server.requestLog().toString(), key != null);
        assertEquals("录音失败: 3", new String(server.object(key), StandardCharsets.UTF_8));
        app.close();
    }
}
