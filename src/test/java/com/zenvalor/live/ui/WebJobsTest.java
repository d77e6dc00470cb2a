package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.component.audio.JSAudioManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.ui.activity.KnowledgeNewsActivity;
import com.zenvalor.live.ui.activity.ListenBookListActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MessageCenterActivity;
import com.zenvalor.live.ui.activity.NewHomePageMoreClickJumpActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveAuthenticationActivity;
import com.zenvalor.live.ui.activity.live.LiveVipDetailActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.EditTopicIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.activity.web.JavaScriptInterface;
import com.zenvalor.live.ui.activity.web.ProgressWebView;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zenvalor.live.ui.MainScreenTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser, its JS bridge, the deep-link router, H5 tool and agreement pages, HttpDNS. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Runs once before any test, so the shared server exists before the first sign-in of the
     * class.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    /**
     * JUnit creates a fresh instance for each test method, so every test gets its own harness.
     */
    private final AppHarness app = new AppHarness();

    /**
     * JUnit runs this after each test whether it passed or failed, so the harness is always
     * released.
     */
    @After
    public void leave() {
        app.close();
    }

    @Test
    public void theBrowserRunsInItsOwnProcessAndLoadsTheServersPageSignedIn() throws Exception {
        // The sign-in result is kept so the header the browser sends can be compared with it.
        String sid = signedIn("wx-code-browser");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WebViewBrowser.class), 0);
        // The manifest must place WebViewBrowser in a process whose name ends in ':web'; on
        // failure, the assertion message shows the actual process name.
        assertTrue(info.processName, info.processName.endsWith(":web"));

        // The query string is part of the loaded URL, and the HTML fetched below must reflect it
        // as 'from = app'.
        String page = AppHarness.server().baseUrl() + "wechat/page/help-browser?from=app";
        Activity web = app.launch(WebViewBrowser.class, WebViewBrowser.newIntent(RuntimeEnvironment.getApplication(), page));
        app.run(500);
        WebView view = webView(web);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The session id from sign-in must travel as an extra 'sid' header on the browser's load.
        assertEquals(sid, shadowOf(view).getLastAdditionalHttpHeaders().get("sid"));
        // The shadowed web view only records the load, so the page is fetched here with the same
        // headers to see what it would render.
        String html = fetch(page, shadowOf(view).getLastAdditionalHttpHeaders());
        assertTrue(html, html.contains("from = app"));

        // back with no page history closes the browser
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePageRecordsAVoiceAndUploadsItThroughTheBridge() throws Exception {
        signedIn("wx-code-voice-record");
        WebView view = browse(AppHarness.server().baseUrl() + "wechat/page/homework-record");

        // Sends a maximum of 0; the auto-end test below sends 1 instead.
        pageCalls(view, "startAudioRecord", "{\"maximumDruration\":0}", "cb_1");
        // The bridge answers a call by evaluating JavaScript that carries that call's callbackId.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("cb_1"));
        // the microphone's recording (Robolectric's recorder writes no file)
        java.lang.reflect.Field field = JavaScriptInterface.class.getDeclaredField("mJSAudioManager");
        field.setAccessible(true);
        String name = ((JSAudioManager) field.get(JavaScriptInterface.getInstance())).getRecordFile();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC);
        // 12000 bytes of value 7 give the upload a known size, which is matched against the
        // objects table below.
        byte[] voice = new byte[12000];
        java.util.Arrays.fill(voice, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(voice);
        }
        pageCalls(view, "stopAudioRecord", "{}", "cb_2");
        // The page's localId is the file name without its extension; for example, 'abc.m4a' gives
        // 'abc'.
        String localId = name.replace(".m4a", "");
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains(localId) && answer.contains("cb_2"));

        pageCalls(view, "uploadFile", "{\"localId\":\"" + localId + "\"}", "cb_3");
        // The upload runs asynchronously; two seconds of harness time let it finish and the
        // callback run.
        app.run(2000);
        answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_3") && answer.contains(".m4a"));
        boolean stored = false;
        for (JsonElement o : AppHarness.server().table("objects")) {
            String url = o.getAsJsonObject().get("url").getAsString();
            // A row counts when the last path segment of its URL appears in the callback and its
            // size equals the 12000 bytes written. For example, '.../x/y.m4a' gives 'y.m4a'.
            stored |= answer.contains(url.substring(url.lastIndexOf('/') + 1)) && o.getAsJsonObject().get("size").getAsInt() == voice.length;
        }
        assertTrue(stored);
    }

    @Test
    public void thePagesPayCallOrdersTheCourseWhichStaysUnpaid() throws Exception {
        String sid = signedIn("wx-code-page-pay");
        String me = AppHarness.server().userIdOf(sid);
        // A 'charge' topic, so the pay call has something to order.
        String course = TopicPlaybackJobsTest.newTopic(TopicPlaybackJobsTest.official(), "精品课：网页里购买", "normal", "charge", null, 1990);
        WebView view = browse(AppHarness.server().baseUrl() + "wechat/page/topic-buy?topicId=" + course);
        pageCalls(view, "pay", "{\"type\":\"topic\",\"topicId\":\"" + course + "\"}", "cb_p");
        app.run(1000);
        // The expected toast reports that payment is unavailable and that the order stays unpaid.
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        boolean ordered = false;
        for (JsonElement o : AppHarness.server().table("orders")) {
            // A match needs this user, this course and any status but PAID. A row without a status
            // compares as the empty string, so it also counts as unpaid.
            ordered |= me.equals(o.getAsJsonObject().get("userId").getAsString())
                    && course.equals(o.getAsJsonObject().get("topicId").getAsString())
                    && !"PAID".equals(o.getAsJsonObject().has("status") ? o.getAsJsonObject().get("status").getAsString() : "");
        }
        assertTrue(ordered);
    }

    @Test
    public void aWeChatShareFromThePageReportsBackToThePage() throws Exception {
        signedIn("wx-code-page-wechat-share");
        WebView view = browse(AppHarness.server().baseUrl() + "wechat/page/share-page");
        // The browser activity that was just opened, whose share button is clicked next.
        Activity web = app.current();
        // the page offers its own share content for the WeChat timeline
        pageCalls(view, "onMenuShareWeChatTimeline", "{\"title\":\"分享本页\",\"content\":\"" + AppHarness.server().baseUrl()
                + "wechat/page/share-page\",\"thumbImage\":\"" + AppHarness.server().baseUrl() + "img/share-page.png\"}", "cb_t");
        // The share button opens a dialog; its timeline target is then clicked.
        AppHarness.click(web, "ivShare");
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        share.findViewById(com.zenvalor.live.R.id.share_wei_xin_circle).performClick();
        // WeChat's answer reaches the web page's process through the share-result broadcast
        Intent answer = AppHarness.wechatAuthAnswer("");
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        answer.putExtras(extras);
        app.launch(WXEntryActivity.class, answer);
        // Delivery is asynchronous; after a second, the page's callback cb_t must have been
        // evaluated.
        app.run(1000);
        String toPage = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(toPage, toPage.contains("cb_t"));
    }

    @Test
    public void linksInAPageRouteToTheAppsScreens() throws Exception {
        String sid = signedIn("wx-code-page-links");
        String live = MainScreenTest.officialLiveId();
        String channel = MainScreenTest.freeChannelId();
        String topic = TopicPlaybackJobsTest.newTopic(TopicPlaybackJobsTest.official(), "路由课：链接打开课程", "audio", "public", null, 0);
        String base = AppHarness.server().baseUrl();
        // MainActivity runs underneath the browser, as it would in the live app.
        app.launch(MainActivity.class, null);
        app.run(800);
        WebView view = browse(base + "wechat/page/live/" + live);
        Activity web = app.current();

        // the page's own link to its live room
        Matcher link = Pattern.compile("href=\"(cyrabex://[^\"]+)\"").matcher(fetch(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastAdditionalHttpHeaders()));
        assertTrue(link.find());
        assertEquals(NewLiveHomeActivity.class.getName(), tapLink(view, link.group(1)).getComponent().getClassName());
        // The second tap starts the screen again, so getNextStartedActivity yields a fresh intent
        // whose liveId is checked.
        assertEquals(live, tapLink(view, link.group(1)).getStringExtra("liveId"));
        // an http address the init params map to a screen
        assertEquals(NewIntroduceActivity.class.getName(), tapLink(view, base + "wechat/page/topic-intro?topicId=" + topic).getComponent().getClassName());
        // Each pair is a deep link and the activity it must start.
        Object[][] routes = {
                {"cyrabex://dl/live/topic/introduce?topicId=" + topic, NewIntroduceActivity.class},
                {"cyrabex://dl/live/topic?topicId=" + topic, NewTopicDetailActivity.class},
                {"cyrabex://dl/live/channel/homepage?channelId=" + channel, NewChannelHomeActivity.class},
                {"cyrabex://dl/live/vip?liveId=" + live, LiveVipDetailActivity.class},
                {"cyrabex://dl/live/backstage?liveId=" + live, NewLiveRoomActivity.class},
                {"cyrabex://dl/system/msgcenter?type=notification", MessageCenterActivity.class},
                {"cyrabex://dl/webpage?url=" + base + "wechat/page/other", WebViewBrowser.class},
                {"cyrabex://dl/live/center/knowledge-news", KnowledgeNewsActivity.class},
                {"cyrabex://dl/live/center/books-lists", ListenBookListActivity.class},
                {"cyrabex://dl/live/member/center", VipCenterActivity.class},
        };
        // The link itself is the assertion message, so a failure names the route that broke.
        for (Object[] route : routes) {
            Intent started = tapLink(view, (String) route[0]);
            assertNotNull((String) route[0], started);
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
        }
        // a page that is no route loads in the browser itself, signed in
        String other = base + "wechat/page/plain-links";
        // An http URL that matches no route is loaded by the view itself, with the sid header
        // attached.
        webViewClientTaps(view, other);
        assertEquals(other, shadowOf(view).getLastLoadedUrl());
        assertEquals(sid, shadowOf(view).getLastAdditionalHttpHeaders().get("sid"));
        // dl/close closes the page
        webViewClientTaps(view, "cyrabex://dl/close");
        assertTrue(web.isFinishing());
    }

    @Test
    public void aTappedPushOpensTheScreenItLinksTo() {
        signedIn("wx-code-push-links");
        app.launch(MainActivity.class, null);
        app.run(800);
        Object[][] routes = {
                {"cyrabex://dl/live/center/knowledge-news", KnowledgeNewsActivity.class},
                {"cyrabex://dl/live/center/icon?regionCode=push&name=push", NewHomePageMoreClickJumpActivity.class},
                {"cyrabex://dl/live/member/center", VipCenterActivity.class},
        };
        for (Object[] route : routes) {
            // tapPush delivers the link as a tapped notification; the next started activity is the
            // screen it routes to.
            app.tapPush((String) route[0]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theRoomOwnerOpensTheTopicIntroEditorFromAPush() {
        String topic = TopicPlaybackJobsTest.newTopic(TopicPlaybackJobsTest.official(), "路由课：编辑简介", "audio", "public", null, 0);
        // Signs in as the official account, the same account that created the topic above, before
        // the settings route is tapped.
        MainScreenTest.signInWithWeChat(app, "seed-official");
        app.launch(MainActivity.class, null);
        app.run(800);
        app.tapPush("cyrabex://dl/live/topic/introduce/settings?topicId=" + topic);
        // follow() moves to the newly started activity, so its class and texts can be checked.
        Activity editor = app.follow();
        assertEquals(EditTopicIntroduceActivity.class, editor.getClass());
        assertTrue(AppHarness.texts(editor).contains("路由课：编辑简介"));
    }

    @Test
    public void theMineTabsToolPagesOpenOnTheH5Host() {
        signedIn("wx-code-mine-tools");
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        // Switches to the Mine tab so the wallet and coupon entries can be clicked.
        AppHarness.click(main, "bottom_bar_my");
        app.run(1000);
        // Each entry must open the browser on a URL under the server's base URL, and that URL must
        // answer 200 with the expected page.
        for (String id : new String[]{"ll_wallet", "tv_coupon"}) {
            AppHarness.click(main, id);
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(id, WebViewBrowser.class.getName(), web.getComponent().getClassName());
            String url = web.getStringExtra(WebViewBrowser.KEY_URL);
            assertTrue(url, url.startsWith(AppHarness.server().baseUrl()));
            assertTrue(url, fetch(url, null).contains("Stand-in page"));
        }
    }

    @Test
    public void theAuthenticationAgreementOpensInTheBrowser() {
        signedIn("wx-code-agreement");
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        AppHarness.click(main, "bottom_bar_my");
        app.run(1000);
        AppHarness.click(main, "ly_create_live");
        // Creating a live room first leads to the authentication screen, which holds the agreement
        // link.
        Activity auth = app.follow();
        assertEquals(LiveAuthenticationActivity.class, auth.getClass());
        // The agreement link must open the browser, not an in-app screen.
        AppHarness.click(auth, "tv_protocol");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewBrowser.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebViewBrowser.KEY_URL);
        assertTrue(url, url.endsWith("wechat/page/live-protocol"));
        // the stand-in serves the page at that path
        assertTrue(fetch(AppHarness.server().baseUrl() + "wechat/page/live-protocol", null).contains("live-protocol"));
    }

    @Test
    public void httpDnsDomainsLoadThroughTheResolvedAddress() {
        // the init params (fetched at start) name the stand-in's HttpDNS domain
        signedIn("wx-code-http-dns");
        // Addresses the page by the localhost domain that the init params list for HttpDNS; the
        // browser must load it through the server's base URL instead.
        String page = "http://localhost:" + AppHarness.server().port() + "/wechat/page/dns-page";
        Activity web = app.launch(WebViewBrowser.class, WebViewBrowser.newIntent(RuntimeEnvironment.getApplication(), page));
        app.run(500);
        assertEquals(AppHarness.server().baseUrl() + "wechat/page/dns-page", shadowOf(webView(web)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers

    /** Signed in, with the init params the start chain fetches (login domains, link rules, HttpDNS domains). */
    private String signedIn(String code) {
        // The 1500 ms run after init() lets that request finish before any page opens or any link
        // is tapped.
        String sid = MainScreenTest.signInWithWeChat(app, code);
        InitParamManager.getInstance().init();
        app.run(1500);
        return sid;
    }

    /**
     * Opens the browser on a page and lets the page finish loading. The browser runs in a process
     * of its own, which its onDestroy ends; Robolectric has one process, so the web process's
     * bridge singleton is started anew here.
     */
    private WebView browse(String url) throws Exception {
        // Clearing the static field makes getInstance() build a new bridge for this browser rather
        // than return one left from an earlier test.
        java.lang.reflect.Field bridge = JavaScriptInterface.class.getDeclaredField("mJavaScriptInterface");
        bridge.setAccessible(true);
        bridge.set(null, null);
        Activity web = app.launch(WebViewBrowser.class, WebViewBrowser.newIntent(RuntimeEnvironment.getApplication(), url));
        app.run(500);
        WebView view = webView(web);
        // onPageFinished is called by hand because the shadowed view never completes a load.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return view;
    }

    /**
     * Fails the test when the activity's window holds no ProgressWebView.
     */
    private static WebView webView(Activity activity) {
        WebView found = find(activity.getWindow().getDecorView());
        assertNotNull(found);
        return found;
    }

    /**
     * Depth-first over the view tree. It returns the first ProgressWebView in child order, or null
     * when the subtree has none.
     */
    private static WebView find(View view) {
        if (view instanceof ProgressWebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page calls a bridge handler: it signals a waiting message, then hands its queue over. */
    private void pageCalls(WebView view, String handler, String data, String callbackId) throws Exception {
        // The first URL signals that a message is waiting. The second URL is the page's reply to
        // the queue fetch: a URL-encoded JSON array holding one message.
        webViewClientTaps(view, "yy://__QUEUE_MESSAGE__/");
        // The data field stays a JSON string nested inside the message object, as the handlers
        // receive it.
        String queue = "[" + new com.google.gson.Gson().toJson(obj("handlerName", handler, "data", data, "callbackId", callbackId)) + "]";
        webViewClientTaps(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // 300 ms of harness time lets the handler run and post its callback.
        app.run(300);
    }

    private static void webViewClientTaps(WebView view, String url) {
        // The returned boolean is ignored; tests observe the effect through the shadow view or the
        // started activities.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** Taps a link of the page; returns the screen it started. */
    private static Intent tapLink(WebView view, String url) {
        webViewClientTaps(view, url);
        // Returns null when the tap started no activity; the route loop asserts against that.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Loads a page from the stand-in as the web view would, with the headers the app gave it. */
    private static String fetch(String url, Map<String, String> headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // Any status other than 200 fails the test. An IOException is rethrown as an
            // AssertionError, so callers declare no checked exception.
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                // The whole body is read and decoded as UTF-8, so pages with non-ASCII text
                // compare correctly.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A recording that reaches the page's maximum length ends, and the page's auto-end callback gets it. */
    @Test
    public void aRecordingThatReachesItsMaximumLengthEndsAndTellsThePage() throws Exception {
        signedIn("wx-code-voice-record-end");
        WebView view = browse(AppHarness.server().baseUrl() + "wechat/page/homework-record-end");

        // Registers the auto-end callback before recording starts, so that callback is already
        // known when the limit is reached.
        pageCalls(view, "onAudioRecordAutoEnd", "{}", "cb_end");
        // A maximum of 1 together with the 1500 ms run below lets the recording reach its limit.
        pageCalls(view, "startAudioRecord", "{\"maximumDruration\":1}", "cb_start");
        java.lang.reflect.Field field = JavaScriptInterface.class.getDeclaredField("mJSAudioManager");
        field.setAccessible(true);
        // The file name comes from the recreated bridge's audio manager, read through reflection
        // as in the voice test.
        String name = ((JSAudioManager) field.get(JavaScriptInterface.getInstance())).getRecordFile();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The shadowed recorder writes nothing, so 8000 zero bytes are written at the record
            // path.
            out.write(new byte[8000]);
        }
        app.run(1500);
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        // The auto-end answer must carry cb_end and the recording's localId, which is the file
        // name without '.m4a'.
        assertTrue(answer, answer.contains("cb_end") && answer.contains(name.replace(".m4a", "")));
    }

    /** A link with a percent sign that starts no escape ("50%") loads in the browser. */
    @Test
    public void aLinkWithAPercentSignLoadsInTheBrowser() throws Exception {
        signedIn("wx-code-percent-link");
        WebView view = browse(AppHarness.server().baseUrl() + "wechat/page/sale-percent");
        // In '50%' the percent sign is not followed by two hex digits; the link must load exactly
        // as given.
        String link = AppHarness.server().baseUrl() + "wechat/page/sale-percent?off=50%";
        webViewClientTaps(view, link);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
    }
}
