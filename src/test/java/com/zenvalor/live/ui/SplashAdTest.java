package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;

import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.AdvertisementManager;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.start.InitActivity;
import com.zenvalor.live.ui.activity.start.SplashActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A logged-in start shows the server's ad with a countdown; tapping it opens the ad page. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    private final AppHarness app = new AppHarness();
    private final AppHarness again = new AppHarness();

    @After
    public void leave() {
        again.close();
        app.close();
    }

    @Test
    public void aLoggedInStartShowsTheAdCountdownAndTheAdOpensItsPage() {
        String adUrl = AppHarness.server().baseUrl() + "wechat/page/ad-spring";
        AppHarness.server().addAd("春季好课", AppHarness.server().baseUrl() + "img/ad-spring.png", adUrl);

        // first start (guide), then a visitor login; the main screen fetches and caches the ad
        app.launch(InitActivity.class, null);
        app.follow();
        Intent start = new Intent();
        start.putExtra(LoginMainActivity.KEY_IS_START_APP, true);
        AppHarness.click(app.launch(LoginMainActivity.class, start), "login_for_visitor");
        app.run(1000);
        Activity main = app.follow();
        assertEquals(MainActivity.class, main.getClass());
        app.run(1500);
        assertNotNull(AdvertisementManager.getInstance(main).getItem());
        assertEquals(adUrl, AdvertisementManager.getInstance(main).getItem().getUrl());
        app.close();

        // the next start shows the splash with the ad and its countdown
        again.launch(InitActivity.class, null);
        Activity splash = again.follow();
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(AppHarness.texts(splash).contains("跳过 3"));
        again.run(1000);
        assertTrue(AppHarness.texts(splash).contains("跳过 2"));

        AppHarness.click(splash, "ivAd");
        assertTrue(splash.isFinishing());
        again.follow();
        // both screens were opened (the harness opens two at once newest first, so no order is checked)
        List<Activity> opened = again.screens().subList(again.screens().indexOf(splash) + 1, again.screens().size());
        assertEquals(2, opened.size());
        Activity page = opened.get(0) instanceof WebViewBrowser ? opened.get(0) : opened.get(1);
        assertTrue(opened.get(0) instanceof MainActivity || opened.get(1) instanceof MainActivity);
        assertEquals(WebViewBrowser.class, page.getClass());
        assertEquals(adUrl, page.getIntent().getStringExtra(WebViewBrowser.KEY_URL));
    }
}
