/*
 * Boots the app under Robolectric and checks its start path with two AppHarness instances: the
 * first start goes from InitActivity to GuideActivity and stores the init parameters fetched from
 * the harness server, and a later start goes through SplashActivity to the login screen. The
 * second test checks that fetching the init parameters makes OSSManager report the server's base
 * URL as the media address.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.net.Uri;

import com.zenvalor.live.AppHarness;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.app.SampleApplication;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.oss.OSSManager;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.start.GuideActivity;
import com.zenvalor.live.ui.activity.start.InitActivity;
import com.zenvalor.live.ui.activity.start.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app boots through Tinker's loader and the launcher leads to the first screens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void server() {
        // Called once before any test, so the server exists before the assertions below read its
        // base URL.
        AppHarness.server();
    }

    private final AppHarness app = new AppHarness();
    /**
     * A second harness for the later start, used only after the first one has been closed.
     */
    private final AppHarness again = new AppHarness();

    @After
    public void leave() {
        again.close();
        app.close();
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsTheSplashThenLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SampleApplication);
        assertNotNull(MyApplication.getInstance().context);

        Activity init = app.launch(InitActivity.class, null);
        assertTrue(init.isFinishing());
        assertEquals(GuideActivity.class, app.follow().getClass());
        // The launcher fetched the init params, and the stand-in's answer replaced the built-in ones
        app.run(500);
        // The default "" makes a missing key fail the contains check, with the empty value as the
        // message.
        String params = RuntimeEnvironment.getApplication().getSharedPreferences("initParams", 0).getString("params_json", "");
        // Only the authority (host and port) of the server's base URL is compared, not the whole
        // URL.
        assertTrue(params, params.contains(Uri.parse(AppHarness.server().baseUrl()).getAuthority()));

        // The first start is closed before the second start begins in the other harness.
        app.close();
        again.launch(InitActivity.class, null);
        again.follow();
        // The test waits 3000 ms so the splash can hand on to the login screen, which the next
        // follow picks up.
        again.run(3000);
        Activity login = again.follow();
        // The test expects the second screen in this harness to be the splash, after InitActivity,
        // and expects it to be finishing.
        assertEquals(SplashActivity.class, again.screens().get(1).getClass());
        assertTrue(again.screens().get(1).isFinishing());
        assertEquals(LoginMainActivity.class, login.getClass());
        assertTrue(login.getIntent().getBooleanExtra("is_start_app", false));
    }

    @Test
    public void theServersMediaStorageAddressReplacesTheBuiltInOne() {
        // as the launcher does; the stand-in names its own object store
        InitParamManager.getInstance().init();
        app.run(500);
        // uploaded audio and video get their public address from it
        assertEquals(AppHarness.server().baseUrl(), OSSManager.getMediaUrlBase());
    }
}
