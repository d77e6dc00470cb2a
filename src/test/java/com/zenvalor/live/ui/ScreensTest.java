/*
 * Checks that the download lists and the purchase records screen show the empty and error views
 * their code looks up, with the user signed in by SMS code through the app's own login API. The
 * test opens the downloads list, then the download page of a channel found by name in the server's
 * channels table. It then ends the session on the server so the records screen cannot load, signs
 * in again and presses the retry button.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.AuthCodeParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CodeLoginParams;
import com.zenvalor.live.ui.activity.ChannelDownloadActivity;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.ui.activity.mine.ConsumptionRecordActivity;
import com.zenvalor.live.util.RxUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenvalor.live.AppHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 22: the list screens' empty and error views hold what their code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A new harness for each test, closed after it.
     */
    private final AppHarness app = new AppHarness();

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @After
    public void closeScreens() {
        app.close();
    }

    @Test
    public void downloadListsShowTheirEmptyViewAndPurchaseRecordsTheirErrorView() {
        signIn("13900002222");
        Activity downloads = app.launch(MyDownloadActivity.class, MyDownloadActivity.newIntent(RuntimeEnvironment.getApplication()));
        app.run(1000);
        assertEquals("暂无已下载内容", ((TextView) find(downloads, "tvEmpty")).getText().toString());
        assertTrue(find(downloads, "empty_view").isShown());

        // If several channels share the name the last match wins; if none does, channelId stays
        // null and the extra is null.
        String channelId = null;
        for (JsonElement c : AppHarness.server().table("channels")) {
            if ("高效沟通十讲".equals(c.getAsJsonObject().get("name").getAsString())) {
                channelId = c.getAsJsonObject().get("id").getAsString();
            }
        }
        Activity channel = app.launch(ChannelDownloadActivity.class, new Intent()
                .putExtra("channelId", channelId).putExtra("channelName", "高效沟通十讲"));
        app.run(1000);
        assertEquals("高效沟通十讲", ((TextView) find(channel, "tvTitle")).getText().toString());
        assertTrue(find(channel, "tvEmpty").isShown());

        // the server has ended the session: the purchase records cannot load, the error view shows
        AppHarness.server().call("v1/user/logout", AccountManager.getInstance().getAccountInfo().getSessionId(), null);
        Activity records = app.launch(ConsumptionRecordActivity.class, null);
        app.run(1500);
        assertEquals(View.VISIBLE, find(records, "error_view").getVisibility());

        // signed in again, "重新加载" asks once more and the error view goes
        signIn("13900002222");
        AppHarness.click(records, "btn_error");
        app.run(1500);
        assertEquals(View.GONE, find(records, "error_view").getVisibility());
    }

    /** Signs in by SMS code as ValidateCodeLoginPresenter does (sms-send, sms-login, save account). */
    private void signIn(String mobile) {
        ILoginApis api = BaseRetrofitClient.getInstance().create(ILoginApis.class);
        // One-element arrays hold the results because the lambdas may capture only effectively
        // final locals.
        final String[] messageId = new String[1];
        final Throwable[] failed = new Throwable[1];
        // Sends the code first; its reply's message id is needed by the login call.
        api.getCode(new BaseParams<>(new AuthCodeParams(AuthCodeParams.GET_AUTH_CODE_FOR_LOGIN, mobile)))
                .compose(RxUtil.<AuthCodeBean>handleResult())
                .subscribe(bean -> messageId[0] = bean.getMessageId(), e -> failed[0] = e);
        app.run(500);
        // The code is the one the server recorded for this number; if sending failed, messageId[0]
        // is still null here.
        api.loginForCode(new BaseParams<>(new CodeLoginParams(mobile, AppHarness.server().lastSmsCode(mobile), messageId[0])))
                .compose(RxUtil.<LoginBean>handleResult())
                .subscribe(bean -> {
                    // Clears the visitor flag, then saves the returned account.
                    AccountManager.getInstance().setVisitor(false);
                    AccountManager.getInstance().saveAccountInfoFormLocate(bean);
                }, e -> failed[0] = e);
        app.run(500);
        // The message is the failure itself, so an error from either call is shown by the
        // assertion.
        assertNull(String.valueOf(failed[0]), failed[0]);
        assertTrue(AccountManager.getInstance().isLogin());
    }
}
