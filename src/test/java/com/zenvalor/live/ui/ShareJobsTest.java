/*
 * Robolectric tests for sharing: topics and channels, news, links a web page asks the app to
 * share, answers WeChat and Weibo send back, and live-manager invitations. Outgoing shares are
 * read from Robolectric's queue of started screens: startedIn drains that whole queue and keeps
 * the last intent aimed at a given package, and sentToWeChat rebuilds the WeChat SDK request from
 * that intent's extras. tapInPopup finds a visible text in a showing dialog and clicks it,
 * standing for the user's choice in the share popup. Because startedIn empties the queue, screens
 * started before it can no longer be read with getNextStartedActivity. Each test sets the harness
 * field through signedIn, and the @After hook closes it only if one was set.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.google.gson.JsonElement;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.KnowledgeNewsActivity;
import com.zenvalor.live.ui.activity.live.InviteLiveManagerActivity;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.weiboapi.WeiboEntryActivity;
import com.zenvalor.live.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.newTopic;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.official;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.openTopic;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.row;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a topic or channel, sharing news, a share asked for by a web page, share callbacks, invite cards. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Null until a test signs in, which is why closeScreens checks it.
     */
    private AppHarness app;

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @After
    public void closeScreens() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void topicIsSharedToWeChatWithTheUsersShareKey() {
        String topic = newTopic(official(), "分享课：讲好一个故事", "normal", "public", null, 0);
        // Stands for WeChat and Weibo being installed, which the tests that send to them call
        // first.
        AppHarness.installWeChatAndWeibo();
        app = signedIn("wx-code-topic-share");
        Activity screen = openTopic(app, topic);
        click(screen, "ivShare");
        app.run(1500);
        // The topic's share key is read from the server row after the share button was tapped and
        // time advanced; the WeChat link must end with "?shareKey=" and that key.
        String shareKey = row("topics", topic).get("shareKey").getAsString();
        Dialog popup = tapInPopup("微信好友");
        app.run(1500);
        assertFalse(popup.isShowing());

        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared title is the topic title with the "[我推荐]" prefix.
        assertEquals("[我推荐]分享课：讲好一个故事", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("?shareKey=" + shareKey));
    }

    @Test
    public void topicShareLinkIsCopied() {
        String topic = newTopic(official(), "分享课：复制一个链接", "normal", "public", null, 0);
        app = signedIn("wx-code-topic-share-copy");
        Activity screen = openTopic(app, topic);
        click(screen, "ivShare");
        app.run(1500);
        tapInPopup("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The clipboard holds the topic link ending in its share key, and a toast confirms the
        // copy.
        String link = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(link, link.endsWith("?shareKey=" + row("topics", topic).get("shareKey").getAsString()));
    }

    @Test
    public void channelIsSharedToWeiboAndItsInvitationCardOpens() {
        String channel = MainScreenTest.freeChannelId();
        AppHarness.installWeChatAndWeibo();
        app = signedIn("wx-code-channel-share");
        Activity home = app.launch(NewChannelHomeActivity.class,
                NewChannelHomeActivity.newIntent(RuntimeEnvironment.getApplication(), channel));
        app.run(1500);
        click(home, "ivShare");
        app.run(500);
        tapInPopup("微博");
        app.run(1500);
        // Weibo gets the share as a started intent whose EXTRA_TEXT must carry channelId= and the
        // channel id.
        Intent toWeibo = startedIn("com.sina.weibo");
        assertTrue(toWeibo.getStringExtra(Intent.EXTRA_TEXT), toWeibo.getStringExtra(Intent.EXTRA_TEXT).contains("channelId=" + channel));
        // Weibo reports the share back to its entry screen
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WeiboEntryActivity.class);
        // Error code 0 is read by the entry screen as a successful share: it shows "分享成功" and
        // finishes.
        answer.putExtra(WeiboShareSDK.EXTRA_RESP_ERRCODE, 0);
        Activity entry = app.launch(WeiboEntryActivity.class, answer);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // the invitation card: the channel's share key is asked for, and the card page opens with it
        click(home, "ivShare");
        app.run(500);
        tapInPopup("生成邀请卡");
        app.run(1500);
        String shareKey = row("channels", channel).get("shareKey").getAsString();
        Activity card = app.follow();
        assertEquals(WebViewBrowser.class, card.getClass());
        // The card page URL must carry both the channel id and the share key from the channel's
        // server row.
        assertTrue(card.getIntent().getStringExtra(WebViewBrowser.KEY_URL).contains("channelId=" + channel + "&shareKey=" + shareKey));
    }

    @Test
    public void webPageAsksTheAppToShareALinkThroughItsMessengerService() throws Exception {
        AppHarness.installWeChatAndWeibo();
        app = signedIn("wx-code-page-messenger");
        Activity browser = openPage(AppHarness.server().baseUrl() + "h5/messenger");
        // Each parameter is URL-encoded, and the assertions below expect the decoded title,
        // content and shareUrl on the WeChat request.
        String link = "cyrabex://dl/share/link?title=" + URLEncoder.encode("邀请你听：讲好一个故事", "UTF-8")
                + "&content=" + URLEncoder.encode("一起来听", "UTF-8")
                + "&shareUrl=" + URLEncoder.encode("https://h5.example/s/messenger?from=page", "UTF-8");
        WebView web = webView(browser);
        // Calling shouldOverrideUrlLoading directly stands for the page navigating to the share
        // deep link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        app.run(500);
        tapInPopup("微信朋友圈");
        app.run(1500);

        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("邀请你听：讲好一个故事", req.message.title);
        assertEquals("一起来听", req.message.description);
        assertEquals("https://h5.example/s/messenger?from=page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void weChatsAnswerToAPageShareReachesThePagesCallback() throws Exception {
        AppHarness.installWeChatAndWeibo();
        app = signedIn("wx-code-page-share");
        Activity browser = openPage(AppHarness.server().baseUrl() + "h5/page-share");
        WebView web = webView(browser);
        // the page asks to be told when it was shared to a WeChat friend (through the JS bridge)
        String call = "[{\"handlerName\":\"onMenuShareWeChatFriends\",\"callbackId\":\"cb_page_share\","
                + "\"data\":\"{\\\"title\\\":\\\"页面课程\\\",\\\"content\\\":\\\"https://h5.example/s/page-share\\\",\\\"thumbImage\\\":\\\"" + AppHarness.server().putObject("page-share/cover.png", TopicPlaybackJobsTest.PNG, "image/png") + "\\\"}\"}]";
        // Two steps: the first URL says messages are queued, the second carries the encoded queue
        // holding the call above.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(call, "UTF-8"));
        click(browser, "ivShare");
        app.run(500);
        tapInPopup("微信好友");
        app.run(1500);
        assertEquals("https://h5.example/s/page-share", ((WXWebpageObject) sentToWeChat().message.mediaObject).webpageUrl);
        // Right after the share, no script naming the callback id has run yet; String.valueOf
        // turns a missing script into "null".
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb_page_share"));

        // Only WeChat's ERR_OK answer, arriving at the entry screen, makes the app run the page's
        // callback cb_page_share.
        app.launch(WXEntryActivity.class, wechatShareAnswer(BaseResp.ErrCode.ERR_OK));
        app.run(1000);
        assertTrue(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb_page_share"));
    }

    /** Taps the text in the showing popup that has it; returns that popup. */
    static Dialog tapInPopup(String text) {
        // Dialogs that have been shown but are no longer showing are skipped; the first showing
        // dialog with a visible matching text wins, and none fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                view.performClick();
                return dialog;
            }
        }
        throw new AssertionError("no popup shows " + text);
    }

    /**
     * Depth-first search; a view that is not VISIBLE hides its whole subtree from the match.
     */
    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the CharSequence by its characters, so styled text still matches
        // plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newsAreSharedToTheWeChatTimelineAndTheirLinkCopied() {
        AppHarness.installWeChatAndWeibo();
        app = signedIn("wx-code-news-share");
        KnowledgeNewsActivity.startThisActivity(app.current());
        Activity news = app.follow();
        app.run(2000);
        // Both the copied link and the WeChat timeline request must equal this page URL on the
        // test server.
        String link = AppHarness.server().baseUrl() + "wechat/page/knowledge-news";
        click(news, "ivShare");
        app.run(500);
        tapInPopup("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) news.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());

        click(news, "ivShare");
        app.run(500);
        tapInPopup("朋友圈");
        app.run(1500);
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("知识新闻", req.message.title);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void managerInviteLinkGoesOutByWeChatAndTheFriendWhoOpensItBecomesManager() throws Exception {
        AppHarness.installWeChatAndWeibo();
        app = signedIn("wx-code-manager-invite");
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();
        // A live room created for the signed-in user through v2/live/add; a second WeChat login
        // with another code gives the friend's session id.
        String liveId = AppHarness.server().call("v2/live/add", sid, MainScreenTest.obj()).getAsJsonObject("data").get("id").getAsString();
        String friend = AppHarness.server().call("v1/user/wechat-login", null, MainScreenTest.obj("code", "wx-code-manager-invite-friend"))
                .getAsJsonObject("data").get("sid").getAsString();

        // only the room's creator may invite
        Activity invite = app.launch(InviteLiveManagerActivity.class, inviteIntent(liveId, RoleUtils.LiveRoleManager));
        app.run(1000);
        click(invite, "btn_send");
        assertEquals("没有邀请权限", ShadowToast.getTextOfLatestToast());
        invite.finish();

        invite = app.launch(InviteLiveManagerActivity.class, inviteIntent(liveId, RoleUtils.LiveRoleCreater));
        app.run(1000);
        click(invite, "btn_send");
        app.run(1500);
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        // The invite is pending as "P" after the share and becomes "Y" once the friend opens the
        // link.
        assertEquals("P", row("invites", latestInvite(liveId)).get("status").getAsString());

        // the friend opens the link WeChat carried
        try (InputStream in = new URL(link + "&sid=" + friend).openStream()) {
            in.readAllBytes();
        }
        assertEquals("Y", row("invites", latestInvite(liveId)).get("status").getAsString());
        // The live's managers list must then hold the friend's user id.
        assertTrue(row("lives", liveId).getAsJsonArray("managers").toString().contains(AppHarness.server().userIdOf(friend)));
    }

    private static Intent inviteIntent(String liveId, String role) {
        Intent intent = new Intent();
        intent.putExtra(InviteLiveManagerActivity.KEY_LIVE_ID, liveId);
        intent.putExtra(InviteLiveManagerActivity.KEY_LIVE_ROLE, role);
        return intent;
    }

    private static String latestInvite(String liveId) {
        // Keeps the last invite row for this live in table order, skips rows with no liveId, and
        // returns null when none match.
        String id = null;
        for (JsonElement invite : AppHarness.server().table("invites")) {
            JsonElement live = invite.getAsJsonObject().get("liveId");
            if (live != null && liveId.equals(live.getAsString())) {
                id = invite.getAsJsonObject().get("id").getAsString();
            }
        }
        return id;
    }

    private Activity openPage(String url) {
        // Started from the harness's current screen; onPageFinished is then called by hand so the
        // browser's page-finished handling runs.
        WebViewBrowser.startWebView(app.current(), url);
        Activity browser = app.follow();
        app.run(1000);
        WebView web = webView(browser);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return browser;
    }

    private static WebView webView(Activity browser) {
        // The first WebView in the browser's view tree.
        return (WebView) TopicPlaybackJobsTest.first(browser.getWindow().getDecorView(), WebView.class);
    }

    /** WeChat's answer to a share request, as it reaches the app's entry screen. */
    static Intent wechatShareAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // The response's error code and fields go into the bundle that becomes the intent's
        // extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        intent.putExtra(ConstantsAPI.CONTENT, content);
        intent.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        intent.putExtra(ConstantsAPI.APP_PACKAGE, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME);
        // The checksum is computed from the same content, SDK version and package values put in
        // the other extras, so a change to any of them must be made in both places.
        intent.putExtra(ConstantsAPI.CHECK_SUM,
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME));
        return intent;
    }

    /** The last request the app handed to WeChat (the intent it started WeChat with). */
    static SendMessageToWX.Req sentToWeChat() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Consumes the started-screen queue through startedIn, then rebuilds the request from the
        // extras of the last intent sent to WeChat.
        req.fromBundle(startedIn("com.tencent.mm").getExtras());
        return req;
    }

    /** The last screen the app started in that other app (taken off the list of started screens). */
    static Intent startedIn(String packageName) {
        Intent intent;
        Intent found = null;
        // Drains the whole queue; the target package comes from the component when set, else from
        // the intent's package, and the last match is kept.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            if (packageName.equals(target)) {
                found = intent;
            }
        }
        // Fails the test with the package name when nothing was sent there.
        assertNotNull("nothing was sent to " + packageName, found);
        return found;
    }
}
