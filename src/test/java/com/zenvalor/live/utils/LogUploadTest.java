/*
 * Tests two ways the app sends logs to the server, both through AppHarness and the server object
 * it returns. The first signs a user in and writes a line with LogUtil. It then expects the
 * server's objects table to hold a key under applogs/ that ends with that user's id and holds
 * exactly that line. The second opens the live room, taps the member button and checks the logs
 * table twice: nothing is sent while the page is open, and a record naming the page, the live id
 * and the tap arrives after the page is left.
 */
package com.zenvalor.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import server.StandInServer;

/**
 * The oldest version's log upload (utils.LogUtil): credentials from the old imgUpload call, then the
 * log file goes to the object store under applogs/. The behaviour log: the woven TestAspect
 * sends the records screens collect to v1/system/upload-log.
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
        // A visitor account is created first, and its user object is then sent as the body of
        // mobile-login.
        JsonObject user = server.call("v1/user/visitor", null, new JsonObject()).getAsJsonObject("data").getAsJsonObject("user");
        JsonObject login = server.call("v1/user/mobile-login", null, user).getAsJsonObject("data");
        // Saving the login gives AccountManager the user id that the uploaded object's key must
        // end with.
        AccountManager.getInstance().saveAccountInfoFormLocate(new Gson().fromJson(login, LoginBean.class));
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();

        new LogUtil(RuntimeEnvironment.getApplication()).log("录音失败: 3");
        // Gives the credentials call and the object upload 3000 ms to finish before the table is
        // read.
        app.run(3000);

        String key = null;
        // Scans every stored object; if more than one key matches, the last one found is kept.
        for (JsonElement e : server.table("objects")) {
            String k = e.getAsJsonObject().get("key").getAsString();
            if (k.contains("applogs/") && k.endsWith(userId + ".log")) {
                key = k;
            }
        }
        // On failure the message shows the server's request log.
        assertTrue(server.requestLog().toString(), key != null);
        // The stored bytes, read as UTF-8, must equal the logged text exactly.
        assertEquals("录音失败: 3", new String(server.object(key), StandardCharsets.UTF_8));
        app.close();
    }

    /** A tap on the live room's page is recorded, and the record is sent when the page is left. */
    @Test
    public void behaviourRecordsOfAScreenAreSentWhenItIsLeft() {
        AppHarness app = new AppHarness();
        StandInServer server = AppHarness.server();
        Activity live = app.launch(NewLiveHomeActivity.class, new Intent().putExtra(NewLiveHomeActivity.KEY_LIVE_ID, "100011"));
        // Lets the page load its data before the list is scrolled.
        app.run(1500);
        ((SuperRecyclerView) AppHarness.find(live, "recyclerView")).getRecyclerView().scrollToPosition(2);
        app.run(300);
        AppHarness.click(live, "tv_live_jump_member");
        app.run(500);
        // The tap is only recorded, so nothing with click_member may reach the logs table while
        // the page is still open.
        assertFalse(server.table("logs").toString().contains("click_member"));

        live.onBackPressed();
        // Leaving the page only finishes the activity, and destroyFinished is what lets the
        // records be sent.
        app.destroyFinished();
        app.run(1500);
        String logs = server.table("logs").toString();
        // One check covers the page name, the live id passed in the intent, and the tap.
        assertTrue(logs, logs.contains("NewLiveHomeActivity") && logs.contains("100011") && logs.contains("click_member"));
        app.close();
    }
}
