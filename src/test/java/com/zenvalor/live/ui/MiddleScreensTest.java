/*
 * Robolectric tests open screens of the app's middle version one at a time, each from an intent
 * built here. They seed rooms, channels and topics through direct server calls and the
 * ChannelJobsTest helpers, then act through taps and typing. Each test checks both what the screen
 * shows and the server rows that changed. The helpers find a view by its text, scrolling lists
 * down when needed, then climb from that text view to the ancestor that holds the wanted id, the
 * grid cell or the nearest click listener.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.InitActivity;
import com.zenvalor.live.ui.activity.SelectionSortActivity;
import com.zenvalor.live.ui.activity.SubscriptionActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.channel.ChannelDetailActivity;
import com.zenvalor.live.ui.activity.channel.ChannelHomeActivity;
import com.zenvalor.live.ui.activity.channel.ChannelListActivity;
import com.zenvalor.live.ui.activity.channel.ChannelMemberListActivity;
import com.zenvalor.live.ui.activity.live.BigClassifyActivity;
import com.zenvalor.live.ui.activity.live.LiveDetailActivity;
import com.zenvalor.live.ui.activity.live.LiveRoomActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.TopicIntroducePagerActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zenvalor.live.ui.ChannelJobsTest.channel;
import static com.zenvalor.live.ui.ChannelJobsTest.data;
import static com.zenvalor.live.ui.ChannelJobsTest.dialog;
import static com.zenvalor.live.ui.ChannelJobsTest.lecturer;
import static com.zenvalor.live.ui.ChannelJobsTest.row;
import static com.zenvalor.live.ui.ChannelJobsTest.tapText;
import static com.zenvalor.live.ui.ChannelJobsTest.topic;
import static com.zenvalor.live.ui.ChannelJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The middle version's screens, each from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class MiddleScreensTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own harness, and
     * close() ends it after the test.
     */
    private final AppHarness app = new AppHarness();

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @After
    public void close() {
        app.close();
    }

    /**
     * Extras come as key/value pairs and are all put as strings: intent(X, "channelId", "42")
     * carries one extra, channelId = "42". An odd count throws on the missing value.
     */
    private static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Opens the screen and lets it load. */
    private Activity open(Class<? extends Activity> screen, String... extras) {
        // The two seconds of run time let the screen's requests return before the caller reads it.
        Activity shown = app.launch(screen, intent(screen, extras));
        app.run(2000);
        return shown;
    }

    /** The view showing the text, scrolling the screen's lists down until it shows. */
    private View find(Activity screen, String text) {
        View found = withText(screen.getWindow().getDecorView(), text);
        // Scrolls at most 20 times, stopping as soon as the text shows or scrollOn returns false;
        // each step runs 100 ms so the list can bind its new rows before the next search.
        for (int step = 0; step < 20 && found == null && ChannelJobsTest.scrollOn(screen.getWindow().getDecorView()); step++) {
            app.run(100);
            found = withText(screen.getWindow().getDecorView(), text);
        }
        // On failure the message lists every text the screen shows, which makes a missing row easy
        // to see.
        assertNotNull(text + " not in " + AppHarness.texts(screen), found);
        return found;
    }

    /** Clicks the view with the id in the list row that shows the text. */
    private void clickInRow(Activity screen, String text, String idName) {
        View row = find(screen, text);
        // Climbs from the text view through its parents until one contains the id; this relies on
        // the row holding both the text and the target view.
        while (row.findViewById(ChannelJobsTest.id(idName)) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(ChannelJobsTest.id(idName)).performClick();
        app.run(300);
    }

    /** Taps the grid cell that shows the text (the cell handles the tap itself). */
    private void tapCell(Activity screen, String text, String gridId) {
        // The search is limited to the grid found by its id name, so the same text elsewhere on
        // the screen is not matched.
        View cell = withText(AppHarness.find(screen, gridId), text);
        assertNotNull(text + " not in " + gridId, cell);
        // The click goes to the grid's direct child, because the cell itself handles the tap
        // rather than an inner view.
        while (!(cell.getParent() instanceof android.widget.GridView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        app.run(300);
    }

    /** Taps the view showing the text in the popup window on top. */
    private void tapInPopup(String text) {
        // Robolectric's application shadow returns the popup window shown most recently, and its
        // content view is searched for the text.
        View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View v = withText(content, text);
        assertNotNull(text, v);
        // Climbs to the nearest ancestor with a click listener; if none has one, it stops at the
        // content root and clicks that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        app.run(500);
    }

    // The older launcher checks the signed-in user against the server and goes to the main screen.
    @Test
    public void splashRefreshesTheSignedInUserAndOpensTheMainScreen() {
        lecturer("mid-splash", "晨读直播间");
        MainScreenTest.signInWithWeChat(app, "mid-splash");
        // Clearing the stored name means the later equality can only pass if the launcher
        // refreshed the user from the server.
        AccountManager.getInstance().setUserName("");
        app.launch(InitActivity.class, intent(InitActivity.class));
        app.run(3000);
        Activity next = app.follow();
        // After the first three seconds, follow() is tried up to three more times, 1500 ms apart,
        // so the main screen may take at most 7.5 seconds of run time to come up.
        for (int i = 0; i < 3 && !(next instanceof MainActivity); i++) {
            app.run(1500);
            next = app.follow();
        }
        assertEquals(MainActivity.class, next.getClass());
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        assertEquals(row("users", userId).get("name").getAsString(), AccountManager.getInstance().getAccountInfo().getUserName());
    }

    // The older channel page lists its topics; its creator moves one out of the channel and opens another.
    @Test
    public void channelDetailListsTopicsAndItsCreatorMovesOneOut() {
        // As used here, owner[0] is the owner's session id for server calls and owner[1] is the id
        // of the owner's room.
        String[] owner = lecturer("mid-channel-detail", "口才直播间");
        String channelId = channel(owner, "演讲课", 990);
        topic(owner, channelId, "第一讲 开场", 1);
        String second = topic(owner, channelId, "第二讲 收尾", 2);
        MainScreenTest.signInWithWeChat(app, "mid-channel-detail");
        Activity detail = open(ChannelDetailActivity.class, "channelId", channelId);
        assertTrue(AppHarness.texts(detail).toString(), AppHarness.texts(detail).contains("演讲课"));
        clickInRow(detail, "第二讲 收尾", "tv_teacher_operation");
        tapInPopup("移出频道");
        tapText(dialog(), "确定");
        app.run(1000);
        // Moving a topic out of its channel leaves the topic row with an empty channelId rather
        // than removing the row.
        assertEquals("", row("topics", second).get("channelId").getAsString());
        // A topic of the list opens the topic room (the older copy's callers point at the fuller one)
        AppHarness.tap(detail, "第一讲 开场");
        app.run(1500);
        assertEquals(NewTopicDetailActivity.class, app.follow().getClass());
    }

    // The older channel home shows the channel and its topics; its creator pushes it to the followers.
    @Test
    public void channelHomeShowsTheChannelAndItsCreatorPushesIt() {
        String[] owner = lecturer("mid-channel-home", "书法直播间");
        String channelId = channel(owner, "楷书入门", 0);
        topic(owner, channelId, "执笔方法", 1);
        JsonArray intro = new JsonArray();
        intro.add(MainScreenTest.obj("type", "text", "content", "一笔一画练好楷书"));
        JsonObject profiles = MainScreenTest.obj("channelId", channelId);
        profiles.add("profiles", intro);
        // Saves a one-item text profile for the channel so the details tab has a known line to
        // look for.
        data(AppHarness.server().call("v2/channel/saveProfiles", owner[0], profiles));
        MainScreenTest.signInWithWeChat(app, "mid-channel-home");
        Activity home = open(ChannelHomeActivity.class, ChannelHomeActivity.KEY_CHANNEL_ID, channelId);
        List<String> texts = AppHarness.texts(home);
        assertTrue(texts.toString(), texts.contains("楷书入门") && texts.contains("书法直播间") && texts.contains("话题(1)"));
        AppHarness.tap(home, "详情");
        app.run(1000);
        find(home, "一笔一画练好楷书");
        AppHarness.click(home, "btn_push");
        app.run(1000);
        dialog().findViewById(ChannelJobsTest.id("btn_issue")).performClick();
        app.run(1000);
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        JsonObject used = row("lives", owner[1]).getAsJsonObject("pushesUsed");
        // The room's pushesUsed object is checked on its serialized form; for channel id 5 the
        // string must contain channel:5":1, meaning one push used for that channel.
        assertTrue(used.toString(), used.toString().contains("channel:" + channelId + "\":1"));
    }

    // The older channel list of a live room; the creator deletes a channel, then opens the members of another.
    @Test
    public void channelListDeletesAChannelAndShowsTheMembersOfAnother() {
        String[] owner = lecturer("mid-channel-list", "花艺直播间");
        String kept = channel(owner, "插花基础", 0);
        String dropped = channel(owner, "旧课程", 0);
        // A second user signs in only on the server to get a session id and then takes the kept
        // channel, so the member list has a known member.
        String sid = data(AppHarness.server().call("v1/user/wechat-login", null, MainScreenTest.obj("code", "mid-channel-list-fan"))).get("sid").getAsString();
        data(AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, MainScreenTest.obj("channelId", kept)));
        MainScreenTest.signInWithWeChat(app, "mid-channel-list");
        Activity channels = open(ChannelListActivity.class, "LIVEID", owner[1], "ROLE", "creater");
        clickInRow(channels, "旧课程", "iv_delete");
        tapText(dialog(), "确定");
        app.run(1000);
        // Deleting a channel marks its row with status "delete" instead of removing it.
        assertEquals("delete", row("channels", dropped).get("status").getAsString());

        Activity members = open(ChannelMemberListActivity.class, "channelId", kept);
        // The member list must show the fan's name as stored in the users table.
        String fan = row("users", AppHarness.server().userIdOf(sid)).get("name").getAsString();
        assertTrue(AppHarness.texts(members).toString(), AppHarness.texts(members).contains(fan));
    }

    // The older live room page shows the room and its topics; a visitor follows the room.
    @Test
    public void liveDetailShowsTheRoomAndAListenerFollowsIt() {
        String[] owner = lecturer("mid-live-detail", "园艺直播间");
        topic(owner, null, "多肉养护", 1);
        MainScreenTest.signInWithWeChat(app, "mid-live-detail-fan");
        Activity room = open(LiveDetailActivity.class, LiveDetailActivity.KEY_LIVE_ID, owner[1]);
        assertTrue(AppHarness.texts(room).toString(), AppHarness.texts(room).contains("园艺直播间"));
        find(room, "多肉养护");
        // find() may have scrolled the lists down to reach the topic, so they are scrolled back
        // before the follow button is clicked.
        ChannelJobsTest.scrollBack(room.getWindow().getDecorView());
        app.run(300);
        AppHarness.click(room, "btn_attention_live");
        app.run(1000);
        assertEquals("关注直播间成功", ShadowToast.getTextOfLatestToast());
        String me = AccountManager.getInstance().getAccountInfo().getUserId();
        // The follow is checked on the server: the room's followers must include the signed-in
        // user's id.
        assertTrue(row("lives", owner[1]).get("followers").toString().contains(me));
    }

    // The older back office of a live room shows the room, its fans and its tools; "新建话题" opens the topic maker.
    @Test
    public void liveRoomShowsTheBackOfficeAndStartsANewTopic() {
        String[] owner = lecturer("mid-live-room", "瑜伽直播间");
        String sid = data(AppHarness.server().call("v1/user/wechat-login", null, MainScreenTest.obj("code", "mid-live-room-fan"))).get("sid").getAsString();
        data(AppHarness.server().call("v1/live/focus", sid, MainScreenTest.obj("liveId", owner[1], "status", "Y")));
        MainScreenTest.signInWithWeChat(app, "mid-live-room");
        Activity room = open(LiveRoomActivity.class, LiveRoomActivity.KEY_LIVE_ID, owner[1]);
        List<String> texts = AppHarness.texts(room);
        // The "1" is the single follower seeded by the focus call above.
        assertTrue(texts.toString(), texts.contains("瑜伽直播间") && texts.contains("1"));
        // The management tools sit lower on the page, so the lists are scrolled to them and then
        // back before the new-topic area is clicked.
        find(room, "直播间管理");
        ChannelJobsTest.scrollBack(room.getWindow().getDecorView());
        app.run(300);
        AppHarness.click(room, "tv_new_live_room_area");
        app.run(1500);
        assertEquals(TopicMakeActivity.class, app.follow().getClass());
    }

    // The older topic intro page of an encrypted topic: a wrong password is refused, the right one lets the listener in.
    @Test
    public void topicIntroAsksForThePasswordOfAnEncryptedTopic() {
        String[] owner = lecturer("mid-encrypted", "摄影直播间");
        // The encrypted topic starts one day ahead (86,400,000 ms), with password 2468 checked
        // below.
        String topicId = data(AppHarness.server().call("v1/topic/save", owner[0], MainScreenTest.obj("liveId", owner[1],
                "topic", "夜景拍摄", "style", "normal", "type", "encrypt", "password", "2468",
                "startTime", String.valueOf(System.currentTimeMillis() + 86_400_000L)))).get("id").getAsString();
        MainScreenTest.signInWithWeChat(app, "mid-encrypted-fan");
        Activity intro = open(TopicIntroducePagerActivity.class, TopicIntroducePagerActivity.TOPIC_ID, topicId);
        assertTrue(AppHarness.texts(intro).toString(), AppHarness.texts(intro).contains("夜景拍摄"));
        AppHarness.type(intro, "ed_into_password", "1111");
        AppHarness.click(intro, "btn_password_issue");
        app.run(1000);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        AppHarness.type(intro, "ed_into_password", "2468");
        AppHarness.click(intro, "btn_password_issue");
        app.run(1500);
        String me = AccountManager.getInstance().getAccountInfo().getUserId();
        // The right password adds the user to the topic's joiners on the server before the topic
        // room opens.
        assertTrue(row("topics", topicId).get("joiners").toString().contains(me));
        assertEquals(NewTopicDetailActivity.class, app.follow().getClass());
    }

    // A category page shows its recommended tab and one tab for each of its child tags.
    @Test
    public void categoryPageShowsTheTabsOfItsChildTags() {
        // The category's id comes from the seeded tags table, and its child tags are rows whose
        // parentId equals that id.
        JsonObject workplace = ChannelJobsTest.rowWith("tags", "name", "职场");
        Activity category = open(BigClassifyActivity.class, BigClassifyActivity.KEY_PARENT_ID, workplace.get("id").getAsString(),
                BigClassifyActivity.KEY_PARENT_NAME, "职场");
        List<String> tabs = AppHarness.texts(category);
        String child = null;
        // If several tags are children, child ends up as the last one; if none is, child stays
        // null and the assertion fails.
        for (com.google.gson.JsonElement tag : AppHarness.server().table("tags")) {
            if (workplace.get("id").getAsString().equals(tag.getAsJsonObject().get("parentId").getAsString())) {
                child = tag.getAsJsonObject().get("name").getAsString();
            }
        }
        assertTrue(tabs.toString(), tabs.contains("推荐") && tabs.contains(child));
    }

    // A listener picks the tags to follow, then edits the subscriptions.
    @Test
    public void pickTagsThenEditTheSubscriptions() {
        MainScreenTest.signInWithWeChat(app, "mid-tags");
        String me = AccountManager.getInstance().getAccountInfo().getUserId();
        String workplace = ChannelJobsTest.rowWith("tags", "name", "职场").get("id").getAsString();
        String life = ChannelJobsTest.rowWith("tags", "name", "生活").get("id").getAsString();
        Activity pick = open(SelectionSortActivity.class);
        tapCell(pick, "职场", "sort_grid_view");
        tapCell(pick, "生活", "sort_grid_view");
        AppHarness.click(pick, "btn_select");
        app.run(1500);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        // The saved tagIds keep the order in which the cells were tapped, so the expected JSON
        // array is built in the same order.
        assertEquals("[\"" + workplace + "\",\"" + life + "\"]", row("users", me).get("tagIds").toString());

        Activity subscriptions = open(SubscriptionActivity.class);
        assertTrue(AppHarness.texts(subscriptions).toString(), AppHarness.texts(subscriptions).contains("我的订阅(2)"));
        // The first click enters edit mode, the tap removes one subscription, and the second click
        // saves; only the other tag should remain.
        AppHarness.click(subscriptions, "btn_edit");
        tapCell(subscriptions, "职场", "my_subscription_list");
        AppHarness.click(subscriptions, "btn_edit");
        app.run(1500);
        assertEquals("[\"" + life + "\"]", row("users", me).get("tagIds").toString());
    }

    // The channel's creator opens the coupon codes page from the older channel home in the simple browser.
    @Test
    public void promotionCodePageOpensInTheSimpleBrowser() {
        String[] owner = lecturer("mid-promotion", "茶艺直播间");
        String channelId = channel(owner, "品茶入门", 0);
        MainScreenTest.signInWithWeChat(app, "mid-promotion");
        Activity home = open(ChannelHomeActivity.class, ChannelHomeActivity.KEY_CHANNEL_ID, channelId);
        AppHarness.click(home, "btn_promotion_code");
        app.run(500);
        Activity browser = app.follow();
        assertEquals(WebViewSimpleBrowser.class, browser.getClass());
        // The browser's page is read from the first WebView in its view tree, and Robolectric's
        // WebView shadow records the last URL loaded.
        android.webkit.WebView web = (android.webkit.WebView) ChannelJobsTest.first(browser.getWindow().getDecorView(), android.webkit.WebView.class);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/appRedirect.htm?redirectUrl=/live/channelCoupon/codeList.htm?channelId=" + channelId));
    }

    // Back on the older topic intro page after sharing it, the page reloads; sharing it again still carries the user's share key.
    @Test
    public void topicIntroSharesWithTheShareKeyAfterItReloads() {
        String[] owner = lecturer("mid-share", "演讲直播间");
        String topicId = data(AppHarness.server().call("v1/topic/save", owner[0], MainScreenTest.obj("liveId", owner[1],
                "topic", "讲好开场白", "style", "normal", "type", "public",
                "startTime", String.valueOf(System.currentTimeMillis() + 86_400_000L)))).get("id").getAsString();
        // Installing the share apps in the test environment lets the share popup offer them.
        AppHarness.installWeChatAndWeibo();
        MainScreenTest.signInWithWeChat(app, "mid-share-fan");
        Activity intro = open(TopicIntroducePagerActivity.class, TopicIntroducePagerActivity.TOPIC_ID, topicId);
        AppHarness.click(intro, "btn_share_topic");
        app.run(1000);
        ShareJobsTest.tapInPopup("微信好友");
        app.run(1000);
        // The topic row's share key is read after the first share, and both shares must carry it
        // at the end of the page URL.
        String shareKey = row("topics", topicId).get("shareKey").getAsString();
        SendMessageToWX.Req first = ShareJobsTest.sentToWeChat();
        assertTrue(((WXWebpageObject) first.message.mediaObject).webpageUrl.endsWith("?shareKey=" + shareKey));

        // Returning to the intro page makes it reload; the second share then checks that the title
        // and share key survive the reload.
        app.returnTo(intro);
        app.run(2000);
        AppHarness.click(intro, "btn_share_topic");
        app.run(1000);
        ShareJobsTest.tapInPopup("微信好友");
        app.run(1000);
        SendMessageToWX.Req again = ShareJobsTest.sentToWeChat();
        assertEquals("[我推荐]讲好开场白", again.message.title);
        assertTrue(((WXWebpageObject) again.message.mediaObject).webpageUrl.endsWith("?shareKey=" + shareKey));
    }
}
