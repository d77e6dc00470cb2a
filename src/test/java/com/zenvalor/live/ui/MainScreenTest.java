/*
 * Robolectric tests drive the main screen through a shared AppHarness whose server keeps a request
 * log and data tables that the tests read. The visitor test starts at the login screen and follows
 * into the main screen. It then checks the tab count, the start-up requests logged since the test
 * began, the permission dialog and which tabs a visitor may open. The signed-in test seeds a
 * follow and a free channel with direct server calls before launching, then visits each tab in
 * turn. The static helpers for signing in, finding seeded ids and building JSON bodies are
 * package-visible so other test classes reuse them.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.WeixinLoginParams;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.util.RxUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen with its four tabs, its start-up work, and switching between the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Test
    public void visitorLoginOpensTheMainScreenWhichDoesItsStartUpWork() {
        AppHarness app = new AppHarness();
        // Taking the log size first lets the test check only its own requests: with 12 entries
        // already logged, subList(12, size) holds just the entries added from here on.
        int before = AppHarness.server().requestLog().size();
        Intent start = new Intent();
        start.putExtra("is_start_app", true);
        click(app.launch(LoginMainActivity.class, start), "login_for_visitor");
        // The first run lets the visitor login finish so follow() can pick up the started main
        // screen; the second lets its start-up requests return and its delayed dialog appear.
        app.run(1000);
        Activity main = app.follow();
        app.run(1500);

        assertEquals(MainActivity.class, main.getClass());
        ViewPager pager = (ViewPager) find(main, "viewpager");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(main).containsAll(Arrays.asList("首页", "动态", "学习", "我的")));
        List<String> log = AppHarness.server().requestLog();
        String calls = String.join("\n", log.subList(before, log.size()));
        // Each path must appear as a substring of the form "POST <path> -> 0" somewhere in the new
        // log lines, so order and repeats are not checked.
        for (String path : new String[]{"/v1/common/version", "/v1/live/getQlLive", "/v2/topic/join-topics", "/v1/combine"}) {
            assertTrue(path, calls.contains("POST " + path + " -> 0"));
        }

        // the permission dialog shown after a second asks the system for what it names
        com.zenvalor.live.component.dialog.PermisonDialog asked = null;
        // The loop keeps the last permission dialog among the support fragments; if there is none,
        // asked stays null and the next assertion fails with a NullPointerException.
        for (android.support.v4.app.Fragment each : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (each instanceof com.zenvalor.live.component.dialog.PermisonDialog) {
                asked = (com.zenvalor.live.component.dialog.PermisonDialog) each;
            }
        }
        // The prompt text is read from the first child of the dialog's root view.
        assertEquals("请允许使用存储和网络状态权限", ((android.widget.TextView) ((android.view.ViewGroup) asked.getView()).getChildAt(0)).getText().toString());
        asked.getView().findViewById(com.zenvalor.live.R.id.ok).performClick();
        // Robolectric's activity shadow records the last permission request, so the test can check
        // that storage was asked for without any system dialog.
        assertTrue(Arrays.asList(org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_EXTERNAL_STORAGE));

        // a visitor may look at the mine tab, but the feed tab asks for a login first
        click(main, "bottom_bar_my");
        app.run(500);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(texts(main).contains("点击登录"));
        click(main, "bottom_bar_find_content");
        app.run(500);
        // Tapping the feed tab as a visitor starts the login screen instead of switching, so the
        // pager stays on page 0 and the first tab stays checked.
        assertEquals(LoginMainActivity.class, app.follow().getClass());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) find(main, "bottom_bar_topic")).isChecked());
    }

    @Test
    public void signedInUserSwitchesBetweenTheFourTabs() {
        AppHarness app = new AppHarness();
        String sid = signInWithWeChat(app, "wx-code-four-tabs");
        String official = officialLiveId();
        // These direct server calls use the session id rather than the UI: following the official
        // room and taking the free channel give the user the lessons that the continue-learning
        // tip on the first tab needs.
        AppHarness.server().call("v1/live/focus", sid, obj("liveId", official, "status", "Y"));
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", freeChannelId()));
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        ViewPager pager = (ViewPager) find(main, "viewpager");
        // the lessons the user joined bring the "continue learning" tip over the play button
        assertTrue(texts(main).stream().anyMatch(t -> t.startsWith("继续学习：第")));
        app.run(3000);

        click(main, "bottom_bar_find_content");
        app.run(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) find(main, "bottom_bar_find_content")).isChecked());
        assertTrue(texts(main).contains("新课《高效沟通十讲》已上线，免费报名！"));

        click(main, "bottom_bar_live_room");
        app.run(1000);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(main).containsAll(Arrays.asList("最近学习", "已购课程", "我的听书", "第一讲：先听懂再开口")));

        click(main, "bottom_bar_my");
        app.run(1000);
        assertEquals(3, pager.getCurrentItem());
        // The mine tab must show the name stored in AccountManager by the sign-in helper.
        assertTrue(texts(main).contains(AccountManager.getInstance().getAccountInfo().getUserName()));

        click(main, "bottom_bar_topic");
        app.run(500);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) find(main, "bottom_bar_topic")).isChecked());
    }

    /** A room owner's main screen asks for the camera and microphone too, and its dialog says so. */
    @Test
    public void aRoomOwnersPermissionDialogNamesWhatItAsksFor() {
        AppHarness app = new AppHarness();
        // This login code is the one the test relies on to sign in an account that owns a room, so
        // its main screen asks for more permissions.
        signInWithWeChat(app, "seed-official");
        app.launch(MainActivity.class, null);
        app.run(1500);
        // The latest dialog is taken from ShadowDialog, and the prompt is the first child of the
        // parent that also holds the ok button.
        android.view.View ok = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenvalor.live.R.id.ok);
        assertEquals("请允许使用相机、麦克风、存储和网络状态权限", ((android.widget.TextView) ((android.view.ViewGroup) ok.getParent()).getChildAt(0)).getText().toString());
        app.close();
    }

    /** Signs in as the WeChat login does and returns the session id. */
    static String signInWithWeChat(AppHarness app, String code) {
        // Goes through the app's own Retrofit login call and RxUtil result handling, then marks
        // the account as not a visitor and saves the returned bean, as the real login path does.
        BaseRetrofitClient.getInstance().create(ILoginApis.class)
                .loginForWenXin(new BaseParams<>(new WeixinLoginParams(code)))
                .compose(RxUtil.<LoginBean>handleResult())
                .subscribe(bean -> {
                    AccountManager.getInstance().setVisitor(false);
                    AccountManager.getInstance().saveAccountInfoFormLocate(bean);
                });
        // The subscription delivers asynchronously, so the harness must run before isLogin() is
        // checked and the session id is read.
        app.run(500);
        assertTrue(AccountManager.getInstance().isLogin());
        return AccountManager.getInstance().getAccountInfo().getSessionId();
    }

    static String officialLiveId() {
        // Returns the id of the first row in the lives table whose official flag is true; if no
        // row has it, the test fails with an AssertionError.
        for (JsonElement live : AppHarness.server().table("lives")) {
            if (live.getAsJsonObject().get("official").getAsBoolean()) {
                return live.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no official live");
    }

    static String freeChannelId() {
        for (JsonElement channel : AppHarness.server().table("channels")) {
            // Finds the seeded channel by its exact name and returns its id, failing the test if
            // the name is absent.
            if ("高效沟通十讲".equals(channel.getAsJsonObject().get("name").getAsString())) {
                return channel.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no free channel");
    }

    /**
     * Arguments are read as key/value pairs: obj("liveId", "7", "status", "Y") gives
     * {"liveId":"7","status":"Y"}; an odd count throws ArrayIndexOutOfBoundsException on the last
     * key.
     */
    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
