/*
 * Robolectric tests that drive the app through an AppHarness against a test server prepared once
 * per class. They cover push registration and push clicks, repeated push messages, server tags
 * becoming push tags, message-center notices, the offline banner, runtime permission requests and
 * the local upload queue. Each test signs in, acts on the app through broadcasts, launches and
 * clicks, advances the harness clock with run(ms), then checks started screens, notifications,
 * shared preferences or server tables. Two tests replace the harness field midway to start the app
 * afresh, and the @After hook closes whichever harness the field holds at the end.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.database.UploadFileDao;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MessageCenterActivity;
import com.zenvalor.live.ui.activity.PushHelperActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.zenvalor.live.ui.MainScreenTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, the notice list, network changes, runtime permissions, the local upload queue. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    @BeforeClass
    public static void server() {
        // Called once before any test so the server exists before the first sign-in; its return
        // value is not needed here.
        AppHarness.server();
    }

    /**
     * JUnit builds a new instance for each test, so every test starts with its own harness; the
     * field is not final because tests swap it.
     */
    private AppHarness app = new AppHarness();

    @After
    public void leave() {
        // Closes the harness current at the end, which is the replacement when a test swapped it.
        app.close();
    }

    // ---------------------------------------------------------------- push and the notice list

    @Test
    public void xgPushRegistersTheUserAndAClickedPushOpensItsPage() {
        String userId = visitorLogin();
        // After a visitor login, the push preferences must hold the new user id under "account".
        assertEquals(userId, xg().getString("account", null));

        String page = AppHarness.server().baseUrl() + "wechat/page/push-xg";
        // A clicked feedback broadcast whose custom JSON carries a redirect URL and a
        // pushNotifyId; the redirect is expected to become the web page's URL.
        app.broadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"redirect\":\"" + page + "\",\"pushNotifyId\":\"9101\"}"));
        Activity web = app.follow();
        assertEquals(WebViewBrowser.class, web.getClass());
        assertEquals(page, web.getIntent().getStringExtra(WebViewBrowser.KEY_URL));

        // with the app closed, the push starts the main screen, which opens the page
        app.close();
        // A fresh harness after close() stands for the app not running, so the same push must take
        // the longer route through the main screen.
        app = new AppHarness();
        app.tapPush(page);
        // peekNextStartedActivity leaves the intent queued, so the follow() below can still open
        // the main screen it names.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("offline_message", main.getAction());
        app.follow();
        // Gives the main screen one second to act on the offline_message intent and start the web
        // page.
        app.run(1000);
        web = app.follow();
        assertEquals(WebViewBrowser.class, web.getClass());
        assertEquals(page, web.getIntent().getStringExtra(WebViewBrowser.KEY_URL));
    }

    @Test
    public void huaweiPushSendsItsTokenToTheServerAndItsNotificationOpensThePage() throws Exception {
        // With the manufacturer set to HUAWEI, the token saved on the user's server row must start
        // with "hw".
        ShadowBuild.setManufacturer("HUAWEI");
        String userId = visitorLogin();
        String token = user(userId).get("deviceToken").getAsString();
        assertTrue(token.startsWith("hw"));

        String page = AppHarness.server().baseUrl() + "wechat/page/push-huawei";
        String custom = "{\"redirect\":\"" + page + "\"}";
        // The redirect is an hwpush link whose content parameter is the URL-encoded custom JSON;
        // pushNotifyId 20017 is the id the notification is looked up by below.
        String message = "{\"pushNotifyId\":\"20017\",\"title\":\"新课提醒\",\"content\":\"今晚八点开讲\","
                + "\"redirect\":\"hwpush://open?content=" + URLEncoder.encode(custom, "UTF-8") + "\"}";
        app.broadcast(new Intent(PushReceiver.ACTION_PUSH_MESSAGE).putExtra("msg_data", message.getBytes("UTF-8")));
        app.run(1500);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(20017);
        assertNotNull(shown);
        assertEquals("新课提醒", shadowOf(shown).getContentTitle().toString());
        // the same message again (also sent through the other channel) shows nothing new
        notifications.cancelAll();
        app.broadcast(new Intent(PushReceiver.ACTION_PUSH_MESSAGE).putExtra("msg_data", message.getBytes("UTF-8")));
        app.run(1500);
        assertEquals(0, shadowOf(notifications).size());

        // tapping the notification opens the page through PushHelperActivity
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushHelperActivity.class.getName(), tap.getComponent().getClassName());
        app.launch(PushHelperActivity.class, tap);
        Activity web = app.follow();
        assertEquals(WebViewBrowser.class, web.getClass());
        assertEquals(page, web.getIntent().getStringExtra(WebViewBrowser.KEY_URL));

        // a notification HMS showed itself reports its click as an event
        app.broadcast(new Intent(PushReceiver.ACTION_EVENT).putExtra("event", PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra("pushMsg", "[" + custom.replace("push-huawei", "push-huawei-hms") + "]"));
        web = app.follow();
        assertEquals(page + "-hms", web.getIntent().getStringExtra(WebViewBrowser.KEY_URL));
    }

    @Test
    public void theUsersTagsFromTheServerBecomeItsPushTags() {
        visitorLogin();
        // The first two rows of the server's tags table are saved for the user through v1/tag/save
        // with the current session id.
        JsonArray tags = AppHarness.server().table("tags");
        String first = tags.get(0).getAsJsonObject().get("name").getAsString();
        String second = tags.get(1).getAsJsonObject().get("name").getAsString();
        JsonArray ids = new JsonArray();
        ids.add(tags.get(0).getAsJsonObject().get("id"));
        ids.add(tags.get(1).getAsJsonObject().get("id"));
        JsonObject data = new JsonObject();
        data.add("tagIds", ids);
        AppHarness.server().call("v1/tag/save", AccountManager.getInstance().getAccountInfo().getSessionId(), data);

        // Four seconds let the app fetch the saved tags and write them to the push preferences;
        // containsAll allows the set to hold other tags too.
        app.run(4000);
        Set<String> pushTags = xg().getStringSet("tags", new HashSet<String>());
        assertTrue(pushTags.toString(), pushTags.containsAll(Arrays.asList(first, second)));
    }

    @Test
    public void aPushToTheLivesFollowersListsInTheMessageCenterAndOpensItsPage() {
        visitorLogin();
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();
        String live = MainScreenTest.officialLiveId();
        // Following the official live (status "1") is what lets the two topic pushes below reach
        // this user's notices.
        AppHarness.server().call("v1/live/focus", sid, obj("liveId", live, "status", "1"));
        String official = TopicPlaybackJobsTest.official();
        String first = TopicPlaybackJobsTest.newTopic(official, "推送课：早起的习惯", "audio", "public", null, 0);
        String second = TopicPlaybackJobsTest.newTopic(official, "推送课：专注的方法", "audio", "public", null, 0);
        AppHarness.server().call("v1/topic/push", official, obj("topicId", first));
        AppHarness.server().call("v1/topic/push", official, obj("topicId", second));

        // the push's link opens the message center on its notices
        app.tapPush("cyrabex://dl/system/msgcenter?type=notification");
        Activity center = app.follow();
        assertEquals(MessageCenterActivity.class, center.getClass());
        app.run(2000);
        assertTrue(AppHarness.texts(center).containsAll(Arrays.asList("推送课：早起的习惯", "推送课：专注的方法")));
        AppHarness.tap(center, "推送课：专注的方法");
        // getNextStartedActivity takes the intent off the queue; the page URL must contain the
        // second topic's id, the one whose title was tapped.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebViewBrowser.KEY_URL), page.getStringExtra(WebViewBrowser.KEY_URL).contains(second));
    }

    // ---------------------------------------------------------------- network changes

    @Test
    public void aLostNetworkShowsInTheTopicRoomUntilItIsBack() {
        String owner = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = TopicPlaybackJobsTest.newTopic(owner, "直播课：网络断开时", "normal", "public", null, 0);
        app.launch(MainActivity.class, null);
        app.run(1000);
        Activity room = TopicPlaybackJobsTest.openTopic(app, topic);
        assertTrue(TopicPlaybackJobsTest.fragments(room).toString(), TopicPlaybackJobsTest.fragments(room).contains("NewTopicDetailFragment"));
        View banner = AppHarness.find(room, "ll_net_area");

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored; setting it to null and broadcasting
        // CONNECTIVITY_ACTION stands for losing the connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Checked right after the broadcast with no run() in between, so the banner must change
        // while the broadcast is handled.
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.GONE, banner.getVisibility());
    }

    // ---------------------------------------------------------------- runtime permissions

    @Test
    public void thePictureButtonAsksForCameraAndStorageBeforeItOpensThePicker() {
        String owner = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = TopicPlaybackJobsTest.newTopic(owner, "直播课：先要权限", "normal", "public", null, 0);
        app.launch(MainActivity.class, null);
        app.run(1000);
        Activity room = TopicPlaybackJobsTest.openTopic(app, topic);
        // Both permissions are denied first so tapping the picture button has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHarness.click(room, "rl_image");
        AppHarness.click(room, "tvPic");
        app.run(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)));
        // only the system's permission screen opens, no picker
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(room).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(room).getNextStartedActivity());

        // granted, the same button opens the picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        AppHarness.click(room, "tvPic");
        app.run(300);
        Intent picker = shadowOf(room).getNextStartedActivity();
        assertNotNull(picker);
        assertTrue(picker.toString(), !"android.content.pm.action.REQUEST_PERMISSIONS".equals(picker.getAction()));
    }

    // ---------------------------------------------------------------- local upload queue

    @Test
    public void aPictureTheServerRefusedStaysInTheLocalQueueAndShowsAgainWhenTheRoomReopens() throws Exception {
        String owner = MainScreenTest.signInWithWeChat(app, "seed-official");
        String me = AccountManager.getInstance().getAccountInfo().getUserId();
        String topic = TopicPlaybackJobsTest.newTopic(owner, "直播课：没发出去的图片", "normal", "public", null, 0);
        app.launch(MainActivity.class, null);
        app.run(1000);
        Activity room = TopicPlaybackJobsTest.openTopic(app, topic);
        // the topic is ended elsewhere; the picture sent now is refused by the server
        TopicPlaybackJobsTest.end(owner, topic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHarness.click(room, "rl_image");
        AppHarness.click(room, "tvPic");
        app.run(300);
        Activity picker = app.follow();
        // The picker starts a system screen for a result; answering that request with a file Uri
        // of PNG bytes stands for the user choosing a picture.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        java.io.File file = java.io.File.createTempFile("picture", ".png");
        java.nio.file.Files.write(file.toPath(), TopicPlaybackJobsTest.PNG);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        app.run(300);
        app.follow();
        app.run(2000);
        java.util.List<com.zenvalor.live.database.UploadModel> queued = UploadFileDao.getInstance().queryUploads(me, topic);
        // One queued upload for this user and topic, and no speak row on the server for the topic,
        // show the picture stayed local.
        assertEquals(1, queued.size());
        for (JsonElement speak : AppHarness.server().table("speaks")) {
            assertTrue(!topic.equals(speak.getAsJsonObject().get("topicId").getAsString()));
        }

        // a new visit to the room lists the queued picture from the local database
        app.close();
        // A new harness reopens the room from scratch, so the image row can only come from the
        // local database.
        app = new AppHarness();
        app.launch(MainActivity.class, null);
        app.run(1000);
        room = TopicPlaybackJobsTest.openTopic(app, topic);
        View row = LiveRoomMessagesTest.lastRow(room);
        assertNotNull(row);
        assertEquals(View.VISIBLE, row.findViewById(com.zenvalor.live.R.id.rlImage).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as a visitor from the login screen; returns the user id once the main screen is up. */
    private String visitorLogin() {
        Intent start = new Intent();
        start.putExtra(LoginMainActivity.KEY_IS_START_APP, true);
        AppHarness.click(app.launch(LoginMainActivity.class, start), "login_for_visitor");
        app.run(2000);
        assertEquals(MainActivity.class, app.follow().getClass());
        app.run(500);
        return AccountManager.getInstance().getAccountInfo().getUserId();
    }

    private static SharedPreferences xg() {
        // The shared preferences the push tests read the registered account and tag set from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
    }

    private static JsonObject user(String id) {
        // A linear scan of the server's users table by id; a missing id fails the test with an
        // AssertionError naming it.
        for (JsonElement u : AppHarness.server().table("users")) {
            if (id.equals(u.getAsJsonObject().get("id").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }
}
