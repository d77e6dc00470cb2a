/*
 * Exercises the app's topic screens and audio playback under Robolectric from end to end. Each
 * test seeds the server reached through AppHarness.server() with topics, speaks, joins and
 * uploads, and signs a user in. It then clicks through real activities, checking both what the
 * screens show and what the server's tables hold. Playback lives in the process-wide
 * MinimalModeManager singleton, so silence() stops and clears it around every test. Screen changes
 * are picked up only through the harness: after a click that starts or finishes an activity, a
 * test calls reopened() or openTopic(). Those destroy finished activities, follow the next one and
 * let the harness run. The static helpers build JSON requests, find rows by a field and search
 * view trees by type or by exact text.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.session.MediaSession;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.LockManager;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.NewTopicIntroduceInfoModel;
import com.zenvalor.live.service.NewAudioService;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MyCollectActivity;
import com.zenvalor.live.ui.activity.ConsultActivity;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.ui.activity.play.MinimalActivity;
import com.zenvalor.live.ui.activity.live.PublishPushActivity;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.EditTopicIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topic intro, enrolment, playback and the audio service. */
@RunWith(RobolectricTestRunner.class)
public class TopicPlaybackJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, ahead of the per-test silence() and of the first
        // request a test sends through the same accessor.
        AppHarness.server();
    }

    /** The player is one per process: what a test left playing stops, as a new process starts silent. */
    @Before
    @After
    public void silence() {
        // Both calls act on the one shared MinimalModeManager instance. Without them, a topic left
        // playing by the previous test would make isPlaying() already true, and a later assertion
        // could pass for the wrong reason.
        MinimalModeManager.getInstance().stop();
        MinimalModeManager.getInstance().clear();
    }

    @Test
    public void openingATopicRoutesByItsState() {
        // signedIn leaves MainActivity as app.current(), so the click below hits a row on the home
        // tab.
        AppHarness app = signedIn("wx-code-routing");
        // from the home tab: the free lesson, which this user has not signed up for, shows its intro page
        click(app.current(), "item_rl");
        // The click only starts the topic screen; reopened destroys finished screens, follows the
        // started one and runs 1500 before returning it.
        Activity screen = reopened(app);
        assertTrue(screen instanceof NewTopicDetailActivity);
        assertTrue(fragments(screen).toString(), shows(screen, "ConsumerTopicIntroduceFragment"));

        // topics the user has joined open as their state and style need
        String official = official();
        // An audio-style public topic with one 80-second voice, then ended, so it counts as a
        // replay. newTopic passes money 0, so no money field is sent.
        String replay = newTopic(official, "回放课：倾听的力量", "audio", "public", null, 0);
        speak(official, replay, "audio", media("media/routing/replay.mp3"), 80);
        end(official, replay);
        // Neither spoken nor ended, this topic stays planned, and its screen is the room
        // (MediaDetailActivity) rather than a fragment on the topic screen.
        String planned = newTopic(official, "预告课：下周的直播", "audio", "public", null, 0);
        String video = newTopic(official, "视频课：演讲的手势", "video", "public", null, 0);
        speak(official, video, "video", media("media/routing/gesture.mp4"), 120);
        end(official, video);
        String page = newTopic(official, "图文课：读书笔记", "link", "public", null, 0);
        // Joins with the app user's own session from sid(), not the creator's. Each topic then
        // routes by its state and style instead of to the intro page.
        for (String id : new String[]{replay, planned, video, page}) {
            AppHarness.server().call("v1/topic/join", sid(), obj("topicId", id));
        }
        assertTrue(fragments(screen = openTopic(app, replay)).toString(), shows(screen, "AudioFragment"));
        assertTrue(openTopic(app, planned) instanceof MediaDetailActivity);
        // The room is finished before the next topic opens, so the next openTopic starts from it
        // being torn down.
        app.current().finish();
        assertTrue(fragments(screen = openTopic(app, video)).toString(), shows(screen, "VideoFragment"));
        assertTrue(openTopic(app, page) instanceof WebViewBrowser);
        app.close();
    }

    @Test
    public void introPageEnrolsUnlocksByPasswordAndLeavesAPaidCourseUnpaid() {
        // official() logs the seed's official account in afresh and returns its session id. Every
        // topic made with it has that account as creator.
        String official = official();
        String open = newTopic(official, "公开课：沟通的底层逻辑", "normal", "public", null, 0);
        // Type encrypt with the password 2468. That value is the one typed into the unlock dialog
        // further down; 1357 is the wrong one.
        String locked = newTopic(official, "内部分享：复盘方法", "normal", "encrypt", "2468", 0);
        // Money is sent as 990 and shown as 9.9, so the price field holds hundredths: 990 / 100 =
        // 9.9.
        String paid = newTopic(official, "精品课：高效会议", "normal", "charge", null, 990);
        AppHarness app = signedIn("wx-code-intro-page");
        // The signed-in user's id. joiners() returns the topic's joiners field as JSON text, so
        // contains() here is a substring test on that text.
        String me = AccountManager.getInstance().getAccountInfo().getUserId();

        // a public course: its intro page signs the user up, then opens the course
        Activity screen = openTopic(app, open);
        assertTrue(fragments(screen).toString(), shows(screen, "ConsumerTopicIntroduceFragment"));
        click(screen, "btn_into_topic_studio");
        // Gives the sign-up request and the screen change it starts time to happen before the
        // server's topic row is read.
        app.run(1500);
        assertTrue(joiners(open).contains(me));
        // the topic screen reopens; it routes from the state it cached before the sign-up, so the
        // intro shows once more and its button now enters the course
        screen = reopened(app);
        click(screen, "btn_into_topic_studio");
        app.run(1500);
        screen = reopened(app);
        assertTrue(fragments(screen).toString(), shows(screen, "NewTopicDetailFragment"));

        // a password course: a wrong password is refused with the server's message, the right one unlocks it
        screen = openTopic(app, locked);
        click(screen, "btn_into_topic_unlock");
        app.run(300);
        // The same dialog instance is used for both attempts. A wrong password leaves it open, so
        // the second enter() types into it again.
        Dialog unlock = ShadowDialog.getLatestDialog();
        enter(unlock, "1357");
        app.run(800);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password must not add the user; this is read from the server's topic row, not
        // from the screen.
        assertFalse(joiners(locked).contains(me));
        enter(unlock, "2468");
        app.run(800);
        assertTrue(joiners(locked).contains(me));

        // a paid course: the order is made and stays unpaid, so the user is not enrolled
        screen = openTopic(app, paid);
        assertEquals("9.9", ((TextView) AppHarness.find(screen, "tv_price")).getText().toString());
        click(screen, "layout_topic_buy");
        app.run(1500);
        assertFalse(joiners(paid).contains(me));
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        // rowWhere returns the first orders row for this topic. Only one order exists for it, made
        // by the buy click above.
        assertEquals("UNPAID", rowWhere("orders", "topicId", paid).get("status").getAsString());

        // the page suggests other courses, and its menu leads to a consultation
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                first(AppHarness.find(screen, "recycler_view"), android.support.v7.widget.RecyclerView.class);
        int guesses = 0;
        // Counts adapter positions whose view type is the guess-you-like type. Any positive count
        // passes.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            guesses += list.getAdapter().getItemViewType(i) == NewTopicIntroduceInfoModel.VIEW_TYPE_GUESS_YOU_LIKE ? 1 : 0;
        }
        assertTrue(guesses > 0);
        click(screen, "iv_more");
        app.run(500);
        // The menu item lives in a popup window, not in the activity, so inWindows searches every
        // window. press() climbs to the clickable row around the text.
        press(inWindows("咨询"));
        // getNextStartedActivity consumes the recorded intent. The consult screen is only started
        // here, never created.
        assertEquals(ConsultActivity.class.getName(), nextStarted().getComponent().getClassName());
        app.close();
    }

    /** From a push or a link: the topic screen, the only one, enters the course from its intro. */
    @Test
    public void aTopicScreenOpenedAloneEntersTheCourseFromItsIntro() {
        String open = newTopic(official(), "公开课：单独打开的课", "normal", "public", null, 0);
        // A fresh harness that signs in without launching MainActivity, so the topic screen
        // launched next has no activity below it.
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, "wx-code-routing-alone");
        // Launched directly with only the TOPIC_ID extra, the way a push or a link would open it.
        Activity screen = app.launch(NewTopicDetailActivity.class, new Intent().putExtra(NewTopicDetailActivity.TOPIC_ID, open));
        app.run(2000);
        assertTrue(fragments(screen).toString(), shows(screen, "ConsumerTopicIntroduceFragment"));
        click(screen, "btn_into_topic_studio");
        app.run(1500);
        screen = reopened(app);
        // After entering, the reopened screen must be a topic screen that is not finishing, and it
        // must carry the same topic id. The intro's button must not close the only screen.
        assertTrue(screen instanceof NewTopicDetailActivity && !screen.isFinishing());
        assertEquals(open, screen.getIntent().getStringExtra(NewTopicDetailActivity.TOPIC_ID));
        app.close();
    }

    @Test
    public void creatorsIntroPageEditsAndPushesTheCourse() {
        String official = official();
        String topic = newTopic(official, "直播预告：职场写作", "normal", "public", null, 0);
        AppHarness app = new AppHarness();
        // Signs in with the same code that official() uses, so the app user is the topic's creator
        // and gets the creator's intro page.
        MainScreenTest.signInWithWeChat(app, "seed-official");
        app.launch(MainActivity.class, null);
        app.run(1000);

        app.current().startActivity(NewIntroduceActivity.newIntent(app.current(), topic));
        // follow() picks up the activity that startActivity queued and returns it.
        Activity screen = app.follow();
        app.run(1500);
        assertTrue(fragments(screen).toString(), shows(screen, "NewTopicIntroduceFragment"));
        assertTrue(AppHarness.texts(screen).toString(), AppHarness.texts(screen).contains("直播预告：职场写作"));

        click(screen, "edit_introduce_pager");
        // The edit button only starts the editor. The started intent is checked without creating
        // the activity.
        assertEquals(EditTopicIntroduceActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a push: the dialog tells how many pushes are left today, then the push page opens
        click(screen, "push_course");
        app.run(1000);
        Dialog push = ShadowDialog.getLatestDialog();
        assertTrue(push.isShowing());
        // The dialog's confirm button is looked up by its resource name through getIdentifier and
        // clicked directly.
        push.findViewById(screen.getResources().getIdentifier("ok", "id", screen.getPackageName())).performClick();
        assertEquals(PublishPushActivity.class.getName(), nextStarted().getComponent().getClassName());
        app.close();
    }

    /** The creator's intro page lists the room's other courses, a paid one with its price. */
    @Test
    public void creatorsIntroPageShowsThePriceOfAnotherPaidCourse() {
        String official = official();
        String topic = newTopic(official, "直播预告：会议纪要", "normal", "public", null, 0);
        // Saved directly rather than through newTopic, because newTopic always sets startTime a
        // day in the past. Thirty days ahead is 30 × 86_400_000 = 2_592_000_000 ms, which exceeds
        // Integer.MAX_VALUE (2_147_483_647). The L suffix keeps the product in long. Money 1990 is
        // later shown as ¥19.9.
        AppHarness.server().call("v1/topic/save", official, obj("liveId", MainScreenTest.officialLiveId(), "topic", "精品课：商务邮件",
                "style", "normal", "type", "charge", "money", 1990, "startTime", System.currentTimeMillis() + 30 * 86_400_000L));
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, "seed-official");
        app.launch(MainActivity.class, null);
        app.run(1000);

        app.current().startActivity(NewIntroduceActivity.newIntent(app.current(), topic));
        Activity screen = app.follow();
        app.run(1500);
        // Scrolls the creator's course list until the paid course's title is on screen, then takes
        // the row view that holds that title.
        View row = DownloadJobsTest.listRow(DownloadJobsTest.scrolledTo(app, screen, "精品课：商务邮件"));
        TextView price = row.findViewById(R.id.charge);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("¥19.9", price.getText().toString());
        app.close();
    }

    @Test
    public void audioReplayPlaysChangesSpeedShowsItsIntroAndSwitchesTopicFromThePlaylist() {
        String official = official();
        // A seed topic looked up by its exact title; rowWhere throws an AssertionError if the seed
        // lacks it.
        String first = topicNamed("第一讲：先听懂再开口");
        String fourth = newTopic(official, "第四讲：复述的技巧", "audio", "public", null, 0);
        // Sending topicId to the save call updates the topic just made, putting it in the seed
        // channel so it shows in that channel's playlist.
        AppHarness.server().call("v1/topic/save", official, obj("topicId", fourth, "channelId", channelNamed("高效沟通十讲")));
        // 75 seconds, shown later as 01:15 in the right-hand time: 75 = 1 × 60 + 15.
        speak(official, fourth, "audio", media("media/playlist/fourth.mp3"), 75);
        end(official, fourth);
        AppHarness app = signedIn("wx-code-audio-replay");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", first));
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", fourth));

        Activity screen = openTopic(app, first);
        assertTrue(fragments(screen).toString(), shows(screen, "AudioFragment"));
        MinimalModeManager player = MinimalModeManager.getInstance();
        assertTrue(player.isPlaying());
        // The right-hand time shows the total length as mm:ss. For the seed lesson that is 01:02,
        // or 62 seconds.
        assertEquals("01:02", text(screen, "tvMinimalRightTime"));
        // Progress must grow over 1500 of harness time, which proves playback really advances and
        // is not just flagged as playing.
        int before = player.getProgress();
        app.run(1500);
        assertTrue(player.getProgress() > before);

        // speed: 1.0x → 1.2x
        click(screen, "ll_speed");
        // A single click moves the speed one step, from 1.0 to 1.2. The delta 0.001 absorbs float
        // rounding.
        assertEquals(1.2f, AudioPlayer.getInstance().getCurrentSpeed(), 0.001f);

        // the intro: the topic's remark
        click(screen, "ll_introduce");
        app.run(800);
        assertNotNull(inWindows("倾听的三个层次。"));

        // the playlist lists the channel's topics; choosing one plays it
        click(screen, "tvMinimalList");
        app.run(500);
        // The playlist is a popup, so the title is found across windows. press() clicks the row
        // that holds it.
        press(inWindows("第四讲：复述的技巧"));
        app.run(1500);
        screen = reopened(app);
        // The shared player now holds the fourth topic. The seed's first topic is no longer
        // current.
        assertEquals(fourth, player.getCurrentPlayModel().getId());
        assertTrue(player.isPlaying());
        assertEquals("01:15", text(screen, "tvMinimalRightTime"));
        app.close();
    }

    @Test
    public void miniPlayerPlaysATextTopicsVoicesAndTakesComments() {
        String official = official();
        String topic = newTopic(official, "图文课：复盘", "normal", "public", null, 0);
        // A text speak with 0 seconds adds no audio. Only the two voices count toward the length.
        speak(official, topic, "text", "先说结论。", 0);
        speak(official, topic, "audio", media("media/mini-player/a1.mp3"), 30);
        speak(official, topic, "audio", media("media/mini-player/a2.mp3"), 40);
        end(official, topic);
        AppHarness app = signedIn("wx-code-mini-player");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));

        // The mini player is launched directly with the topic id. app.current() is the main
        // screen, used only as the intent's context.
        Intent intent = new Intent(app.current(), MinimalActivity.class).putExtra(MinimalActivity.TOPIC_ID, topic);
        Activity mini = app.launch(MinimalActivity.class, intent);
        app.run(2000);
        // the topic's two voices play one after the other: 30 s + 40 s
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        // The two voices are added up: 30 + 40 = 70 s, shown as 01:10.
        assertEquals("01:10", text(mini, "tvMinimalRightTime"));

        // a comment: an empty one is refused, a written one is stored and counted
        click(mini, "etInput");
        app.run(300);
        Dialog publish = ShadowDialog.getLatestDialog();
        // send is looked up once and clicked twice. Both clicks go to the same publish dialog.
        View send = publish.findViewById(R.id.send);
        // The field is still empty here, so the click must be refused with a toast and store
        // nothing.
        send.performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.etInput)).setText("结论先行很受用");
        send.performClick();
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The stored comment is read back from the server's comments table, matched by the topic
        // id.
        assertEquals("结论先行很受用", rowWhere("comments", "topicId", topic).get("content").getAsString());
        assertTrue(AppHarness.texts(mini).toString(), AppHarness.texts(mini).contains("结论先行很受用"));
        app.close();
    }

    @Test
    public void theSpeakersRoomPlaysItsRecordingInTheInlineAudioView() {
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, "seed-official");
        app.launch(MainActivity.class, null);
        app.run(1000);
        // the creator of an ended audio topic gets the room, with the recording in its media view
        Activity room = openTopic(app, topicNamed("第一讲：先听懂再开口"));
        assertTrue(room instanceof MediaDetailActivity);
        View audio = AppHarness.find(room, "audioAfterInflate");
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        assertEquals("01:02", ((TextView) audio.findViewById(R.id.time)).getText().toString());
        // The same pause view toggles. The first click pauses, and the second click resumes the
        // shared player.
        audio.findViewById(R.id.pause).performClick();
        assertFalse(MinimalModeManager.getInstance().isPlaying());
        audio.findViewById(R.id.pause).performClick();
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        app.close();
    }

    @Test
    public void videoTopicPlaysAfterTheDataWarningChangesSpeedAndGoesFullScreen() {
        String official = official();
        String video = newTopic(official, "视频课：会议主持", "video", "public", null, 0);
        speak(official, video, "video", media("media/video-topic/host.mp4"), 150);
        end(official, video);
        AppHarness app = signedIn("wx-code-video-topic");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", video));

        Activity screen = openTopic(app, video);
        assertTrue(fragments(screen).toString(), shows(screen, "VideoFragment"));
        assertTrue(AppHarness.texts(screen).contains("视频课：会议主持"));
        // off wifi the video waits for the user's go-ahead
        android.widget.MediaController.MediaPlayerControl player =
                (android.widget.MediaController.MediaPlayerControl) AppHarness.find(screen, "qlvideoview");
        assertFalse(player.isPlaying());
        // The data warning's play button is the go-ahead. Before it is clicked, isPlaying must be
        // false.
        click(screen, "tv_wifi_play");
        app.run(1500);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 0);

        // The label is read before the click, and the test only requires that it changes. No
        // particular speed value is asserted.
        String speed = text(screen, "tvSpeed");
        click(screen, "tvSpeed");
        assertFalse(speed.equals(text(screen, "tvSpeed")));

        // a tap on the video shows its controls
        touch(AppHarness.find(screen, "videoAfterInflate"));
        // AppHarness.tap finds the control by its shown text. Each tap flips the requested
        // orientation, first to landscape and then back to portrait.
        AppHarness.tap(screen, "全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        AppHarness.tap(screen, "退出全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        app.close();
    }

    @Test
    public void collectedTopicsAreListedInMyCollectionsAndOpenFromThere() {
        AppHarness app = signedIn("wx-code-collections");
        String me = AccountManager.getInstance().getAccountInfo().getUserId();
        String first = topicNamed("第一讲：先听懂再开口");
        // Joins the seed topic and opens it through the main screen. The audio page it leaves on
        // top is the one collected from below.
        String open = playing(app, "公开课：如何读完一本书");
        // collect from the audio page
        Activity screen = app.current();
        press(AppHarness.find(screen, "iv_collect"));
        app.run(800);
        // Read by the user's id. At this point the user has one collection, so the first matching
        // row is the topic just collected.
        assertEquals(open, rowWhere("collections", "userId", me).get("businessId").getAsString());
        // and a second one
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", first));
        screen = openTopic(app, first);
        press(AppHarness.find(screen, "iv_collect"));
        app.run(800);

        // 我的 → 我的收藏 lists both, newest first, and opens one
        screen.finish();
        app.destroyFinished();
        Activity main = app.follow();
        click(main, "bottom_bar_my");
        app.run(500);
        click(main, "tv_collection");
        Activity list = app.follow();
        app.run(1500);
        assertTrue(list instanceof MyCollectActivity);
        List<String> shown = AppHarness.texts(list);
        // Both titles must be on the list, with the newer collection earlier. If the older one
        // were missing, its index of -1 would fail the comparison.
        assertTrue(shown.toString(), shown.indexOf("第一讲：先听懂再开口") >= 0
                && shown.indexOf("第一讲：先听懂再开口") < shown.indexOf("公开课：如何读完一本书"));
        AppHarness.tap(list, "公开课：如何读完一本书");
        screen = reopened(app);
        assertTrue(fragments(screen).toString(), shows(screen, "AudioFragment"));
        // collecting again takes it out of the collection
        press(AppHarness.find(screen, "iv_collect"));
        app.run(800);
        // The quotes around the id keep it from matching a longer id that merely contains it.
        assertFalse(AppHarness.server().table("collections").toString().contains("\"" + open + "\""));
        app.close();
    }

    @Test
    public void feedImagesOpenInTheImageViewerAtTheTappedOne() {
        String official = official();
        com.google.gson.JsonArray images = new com.google.gson.JsonArray();
        String[] urls = new String[3];
        // Uploads three images with the same PNG body under different keys. Each returned URL
        // becomes one image entry of the feed.
        for (int i = 0; i < 3; i++) {
            urls[i] = AppHarness.server().putObject("img/feed-images/note-" + i + ".png", PNG, "image/png");
            images.add(obj("relateType", "image", "relateUrl", urls[i]));
        }
        JsonObject feed = obj("liveId", MainScreenTest.officialLiveId(), "content", "课堂笔记三张");
        feed.add("relateList", images);
        AppHarness.server().call("v2/feed/save", official, feed);
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, "wx-code-feed-images");
        // Sets focus, status Y, on the official room for this user's session before the main
        // screen loads its find tab.
        AppHarness.server().call("v1/live/focus", sid(), obj("liveId", MainScreenTest.officialLiveId(), "status", "Y"));
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_find_content");
        app.run(1500);
        android.widget.GridView grid = (android.widget.GridView) first(AppHarness.find(main, "rool_layout"), android.widget.GridView.class);
        assertNotNull(grid);
        // Child 1 is the second image, so the viewer must open at it and show 2/3.
        grid.getChildAt(1).performClick();
        Activity viewer = app.follow();
        app.run(500);
        assertTrue(viewer instanceof ImagePagerActivity);
        assertEquals("2/3", text(viewer, "tv_image_indicator"));
        // One swipe moves forward one page, from 2/3 to 3/3.
        AppHarness.swipe(viewer, "image_pager");
        assertEquals("3/3", text(viewer, "tv_image_indicator"));
        // a tap on the picture closes the viewer
        ((android.support.v4.view.ViewPager) AppHarness.find(viewer, "image_pager")).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
        app.close();
    }

    @Test
    public void playbackGoesOnInTheServiceAfterThePageIsLeft() {
        AppHarness app = signedIn("wx-code-background-play");
        String open = playing(app, "公开课：如何读完一本书");
        // The audio page is finished and destroyed, so the main screen must be next and playback
        // must go on without any topic screen.
        app.current().finish();
        app.destroyFinished();
        assertTrue(app.follow() instanceof MainActivity);
        int before = MinimalModeManager.getInstance().getProgress();
        app.run(1500);
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        assertTrue(MinimalModeManager.getInstance().getProgress() > before);
        // the stand-in counts the visit in the user's recent topics
        assertTrue(AppHarness.server().call("v2/topic/join-topics", sid(), obj("page", 1, "size", 20)).toString().contains(open));
        app.close();
    }

    @Test
    public void thePlayBarAndTheCornerPlayIconReopenThePlayingTopic() {
        AppHarness app = signedIn("wx-code-play-bar");
        playing(app, "公开课：如何读完一本书");
        // an intro page's corner icon goes back to what plays
        Activity intro = openTopic(app, topicNamed("第1天：找到你的时间黑洞"));
        assertTrue(fragments(intro).toString(), shows(intro, "ConsumerTopicIntroduceFragment"));
        // The corner icon must reopen the topic that plays, not the intro's own topic.
        click(intro, "ivGlobalPlay");
        Activity again = reopened(app);
        assertTrue(fragments(again).toString(), shows(again, "AudioFragment"));
        // on the main screen the play bar shows the topic playing and opens it
        again.finish();
        app.destroyFinished();
        Activity main = app.follow();
        // The main screen's play bar is checked with the cover view hidden while a topic plays.
        assertEquals(View.GONE, AppHarness.find(main, "ivCover").getVisibility());
        click(main, "rl_play");
        again = reopened(app);
        assertTrue(fragments(again).toString(), shows(again, "AudioFragment"));
        app.close();
    }

    @Test
    public void playbackNotificationShowsTheTopicAndItsButtonPausesIt() {
        AppHarness app = signedIn("wx-code-notification");
        playing(app, "公开课：如何读完一本书");
        app.run(1500);
        // app.service returns the running NewAudioService. Its shadow keeps the last notification
        // it set with startForeground.
        NewAudioService service = (NewAudioService) app.service(NewAudioService.class);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout, so its views can
        // be searched and clicked like normal views.
        View content = shown.contentView.apply(RuntimeEnvironment.getApplication(), new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertNotNull(withText(content, "公开课：如何读完一本书"));

        // the button sends the topic back to the service, which pauses it
        content.findViewById(R.id.play).performClick();
        // Lets the harness deliver what the button's click sent before the player is checked.
        app.follow();
        assertFalse(MinimalModeManager.getInstance().isPlaying());
        app.close();
    }

    @Test
    public void mediaKeysPauseAndResumeWhileTheLockScreenSessionIsHeld() throws Exception {
        AppHarness app = signedIn("wx-code-media-keys");
        playing(app, "公开课：如何读完一本书");
        // Reads LockManager's private mMediaSession by reflection, which ties this test to that
        // field name. Renaming the field fails the test with NoSuchFieldException.
        java.lang.reflect.Field field = LockManager.class.getDeclaredField("mMediaSession");
        field.setAccessible(true);
        MediaSession session = (MediaSession) field.get(LockManager.getInstance(RuntimeEnvironment.getApplication()));
        assertTrue(session.isActive());

        // mediaKey sends only an ACTION_UP key event. Pause and play must each take effect on that
        // single broadcast.
        app.broadcast(mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertFalse(MinimalModeManager.getInstance().isPlaying());
        app.broadcast(mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        // when playback stops, the lock-screen session is given up
        MinimalModeManager.getInstance().stop();
        assertFalse(session.isActive());
        app.close();
    }

    @Test
    public void theLockScreenPauseAndPlayButtonsPauseAndResumePlayback() throws Exception {
        AppHarness app = signedIn("wx-code-lock-screen-buttons");
        playing(app, "公开课：如何读完一本书");
        java.lang.reflect.Field field = LockManager.class.getDeclaredField("mMediaSession");
        field.setAccessible(true);
        MediaSession session = (MediaSession) field.get(LockManager.getInstance(RuntimeEnvironment.getApplication()));
        // the system hands the lock screen's and the headset's buttons to the session's callback
        field = MediaSession.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        Object handler = field.get(session);
        field = handler.getClass().getDeclaredField("mCallback");
        field.setAccessible(true);
        MediaSession.Callback buttons = (MediaSession.Callback) field.get(handler);

        // Each button call is followed by a run of 1000, in case the callback's work is posted
        // rather than done at once.
        buttons.onPause();
        app.run(1000);
        assertFalse(MinimalModeManager.getInstance().isPlaying());
        buttons.onPlay();
        app.run(1000);
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        app.close();
    }

    @Test
    public void anIncomingCallPausesPlaybackAndItsEndResumesIt() {
        AppHarness app = signedIn("wx-code-incoming-call");
        playing(app, "公开课：如何读完一本书");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's call state is set before the broadcast, so whatever reads it on delivery
        // sees ringing. Then it is set to idle before the next broadcast.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertFalse(MinimalModeManager.getInstance().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        app.close();
    }

    // ---------------------------------------------------------------- rules the tests rest on

    @Test
    public void anAudioTopicResumesWhereItStoppedUnlessItWasAlmostOver() {
        AppHarness app = signedIn("wx-code-resume");
        String open = playing(app, "公开课：如何读完一本书");
        MinimalModeManager player = MinimalModeManager.getInstance();
        // playFromProgress takes seconds, while getProgress reports milliseconds. That is why the
        // later check compares against 50_000.
        player.playFromProgress(50);
        app.run(500);
        // Stops, clears and leaves the page, so reopening the topic must take the resume point
        // from what was kept, not from the live player.
        player.stop();
        player.clear();
        leave(app);
        openTopic(app, open);
        app.run(1000);
        assertTrue(player.isPlaying());
        assertTrue(String.valueOf(player.getProgress()), player.getProgress() >= 50_000);

        // stopped 3 s before the end (95 s): it starts again from the beginning
        player.playFromProgress(92);
        app.run(500);
        player.stop();
        player.clear();
        leave(app);
        openTopic(app, open);
        app.run(1000);
        assertTrue(player.isPlaying());
        assertTrue(String.valueOf(player.getProgress()), player.getProgress() < 10_000);
        app.close();
    }

    /** Once a call's end has resumed playback, a later call does not restart what the user paused. */
    @Test
    public void aCallAfterTheUserPausedLeavesPlaybackPaused() {
        AppHarness app = signedIn("wx-code-call-after-pause");
        playing(app, "公开课：如何读完一本书");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        // The user's own pause comes after the first call's end has resumed playback. The second
        // call is what must leave it paused.
        MinimalModeManager.getInstance().pause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // A ringing state and then an idle one, after a user pause, must not start the player
        // again.
        assertFalse(MinimalModeManager.getInstance().isPlaying());
        app.close();
    }

    /** A place on a text topic's timeline plays the voice that holds it. */
    @Test
    public void aPlaceOnATextTopicsTimelinePlaysTheVoiceThatHoldsIt() {
        String official = official();
        String topic = newTopic(official, "图文课：四段语音", "normal", "public", null, 0);
        speak(official, topic, "audio", media("media/timeline/a1.mp3"), 30);
        speak(official, topic, "audio", media("media/timeline/a2.mp3"), 40);
        // The third voice's URL is kept so the voice playing after the seek can be compared with
        // it.
        String third = media("media/timeline/a3.mp3");
        speak(official, topic, "audio", third, 50);
        speak(official, topic, "audio", media("media/timeline/a4.mp3"), 20);
        end(official, topic);
        AppHarness app = signedIn("wx-code-timeline");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Intent intent = new Intent(app.current(), MinimalActivity.class).putExtra(MinimalActivity.TOPIC_ID, topic);
        app.launch(MinimalActivity.class, intent);
        app.run(2000);
        assertTrue(MinimalModeManager.getInstance().isPlaying());

        // the voices start at 0, 30, 70 and 120 s, so 100 s lies 30 s into the third one
        MinimalModeManager.getInstance().playFromProgress(100);
        app.run(500);
        // The current song's URL identifies which voice the seek landed in.
        assertEquals(third, MinimalModeManager.getInstance().getCurrentPlaySong().getUrl());
        app.close();
    }

    // ---------------------------------------------------------------- helpers

    /** A 1x1 PNG. */
    static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Joins and opens a seed audio topic from the main screen; returns its id once it plays. */
    static String playing(AppHarness app, String name) {
        // Joins with the app user's session first, so the topic opens to its audio page rather
        // than its intro. It then waits 1000 and requires the shared player to be playing.
        String id = topicNamed(name);
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", id));
        openTopic(app, id);
        app.run(1000);
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        return id;
    }

    /** Back from the current screen. */
    static void leave(AppHarness app) {
        // Finishes the current screen, destroys it and follows whatever screen comes next. The
        // caller gets no reference to it.
        app.current().finish();
        app.destroyFinished();
        app.follow();
    }

    static Intent mediaKey(int code) {
        // Wraps a single ACTION_UP KeyEvent for the given key code in an ACTION_MEDIA_BUTTON
        // intent. No matching ACTION_DOWN event is sent.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static String topicNamed(String name) {
        // Looks up the first topics row whose topic field equals the title. It throws an
        // AssertionError when no row matches.
        return rowWhere("topics", "topic", name).get("id").getAsString();
    }

    static String channelNamed(String name) {
        return rowWhere("channels", "name", name).get("id").getAsString();
    }

    static String text(Activity screen, String id) {
        // Casts the view found by id name to TextView. A view of another type throws a
        // ClassCastException.
        return ((TextView) AppHarness.find(screen, id)).getText().toString();
    }

    /** A finger tap in the middle of the view. */
    static void touch(View view) {
        // Both events share the down time. The up event is stamped 50 ms later. Coordinates are
        // relative to the view, so a view not yet laid out is tapped at (0, 0).
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the view, or the nearest clickable view around it (a list row). */
    static void press(View view) {
        View v = view;
        // Climbs parents while the view is not clickable. If no clickable ancestor exists, the
        // original view is clicked anyway. For a TextView inside a list row, the row is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        (v.isClickable() ? v : view).performClick();
    }

    /** The shown view (in any window: dialogs, popups) whose text is exactly this. */
    static View inWindows(String text) {
        List<View> roots = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // Walks window roots from last to first, so the most recently added window, such as a
        // dialog or popup over the activity, is searched first. Matches that are not shown are
        // skipped, and null comes back when nothing matches.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = withText(roots.get(i), text);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    static Intent nextStarted() {
        // Pops the oldest started intent the shadow application recorded. It returns null when
        // none is queued.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static AppHarness signedIn(String code) {
        // Signs in with MainScreenTest's sign-in helper and the given code, then launches
        // MainActivity and runs 1000. Callers therefore start from the main screen.
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, code);
        app.launch(MainActivity.class, null);
        app.run(1000);
        return app;
    }

    /** The seed's official account, signed in on the stand-in (its own session). */
    static String official() {
        // Every call logs in again with the seed code and returns the reply's data.sid. This
        // session is separate from the app user's session, which sid() returns.
        JsonObject reply = AppHarness.server().call("v1/user/wechat-login", null, obj("code", "seed-official"));
        return reply.getAsJsonObject("data").get("sid").getAsString();
    }

    static String newTopic(String sid, String name, String style, String type, String password, double money) {
        // The start time is one day in the past (86_400_000 ms), and the remark is the title plus
        // a fixed suffix.
        JsonObject data = obj("liveId", MainScreenTest.officialLiveId(), "topic", name, "style", style, "type", type,
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        // The password is sent only when it is non-null, and money only when it is above 0. Public
        // topics therefore carry neither field.
        if (password != null) {
            data.addProperty("password", password);
        }
        if (money > 0) {
            data.addProperty("money", money);
        }
        JsonObject reply = AppHarness.server().call("v1/topic/save", sid, data);
        // Returns the new topic's id from the reply's data. A reply without data fails with a
        // NullPointerException.
        return reply.getAsJsonObject("data").get("id").getAsString();
    }

    static String sid() {
        // The session of the account currently signed in in the app. It changes with each signedIn
        // call.
        return AccountManager.getInstance().getAccountInfo().getSessionId();
    }

    static String media(String key) {
        // Uploads a 4096-byte body under the key. Keys ending in mp4 are typed video/mp4, and all
        // others audio/mpeg. Returns the URL the server gives back.
        return AppHarness.server().putObject(key, new byte[4096], key.endsWith("mp4") ? "video/mp4" : "audio/mpeg");
    }

    static void speak(String sid, String topicId, String type, String content, long seconds) {
        // The seconds value goes as the speak's second field. Text speaks pass 0.
        AppHarness.server().call("v1/speak/add", sid, obj("topicId", topicId, "speakType", type, "content", content, "second", seconds));
    }

    static void end(String sid, String topicId) {
        // Ends the topic through topic/manage with type endTopic, using the creator's session.
        AppHarness.server().call("v1/topic/manage", sid, obj("topicId", topicId, "type", "endTopic"));
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value. Numbers stay numeric, and anything else is stored
        // through String.valueOf, so a null value becomes the text "null". An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. Example:
        // obj("page", 1, "size", 20) gives {"page":1,"size":20}.
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }

    static JsonObject row(String table, String id) {
        // Looks up the first row whose id field equals the given id.
        return rowWhere(table, "id", id);
    }

    static JsonObject rowWhere(String table, String key, String value) {
        // A linear scan of the whole table that returns the first match. Rows without the key are
        // skipped, and values are compared as strings.
        for (JsonElement row : AppHarness.server().table(table)) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && value.equals(v.getAsString())) {
                return row.getAsJsonObject();
            }
        }
        // A missing row fails the test with the table, key and value in the message, instead of
        // returning null.
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }

    static String joiners(String topicId) {
        // The joiners field as JSON text, not as a parsed list.
        return row("topics", topicId).get("joiners").toString();
    }

    static Activity openTopic(AppHarness app, String topicId) {
        // Starts the topic screen from the current activity with no extras beyond the id. The
        // follow here and the second one in reopened together pick up a screen the topic screen
        // starts while loading, so the result may be MediaDetailActivity or WebViewBrowser.
        NewTopicDetailActivity.startThisActivity(app.current(), topicId, null, null);
        app.destroyFinished();
        app.follow();
        app.run(2000);
        return reopened(app);
    }

    static Activity reopened(AppHarness app) {
        // Destroys finished screens before following, and runs 1500 after, then returns
        // app.current().
        app.destroyFinished();
        app.follow();
        app.run(1500);
        return app.current();
    }

    static List<String> fragments(Activity screen) {
        // Collects the simple class names of non-null added fragments. The list doubles as the
        // failure message. A screen that is not a FragmentActivity throws a ClassCastException.
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded()) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    static boolean shows(Activity screen, String fragment) {
        // An exact simple-name match, so a subclass with another name does not count.
        return fragments(screen).contains(fragment);
    }

    /** Types into the dialog's text field and presses its confirm button. */
    static void enter(Dialog dialog, String text) {
        // Types into the first EditText under the dialog's decor view, then clicks the view whose
        // text is exactly the confirm label. A NullPointerException is thrown if either is
        // missing.
        View root = dialog.getWindow().getDecorView();
        ((EditText) first(root, EditText.class)).setText(text);
        withText(root, "确定").performClick();
    }

    /**
     * Depth-first and pre-order. The view itself is returned if it matches, then children are
     * tried left to right. Returns null when nothing matches.
     */
    static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        // Uses contentEquals, so styled text counts when its characters match exactly. Visibility
        // is not checked here; inWindows does that.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the mini player's seek bar where its thumb is keeps that place, not the last drag's. */
    @Test
    public void aTapOnTheMiniPlayersSeekBarThumbKeepsItsPlace() {
        String official = official();
        String topic = newTopic(official, "图文课：拖动进度", "normal", "public", null, 0);
        // Two voices of 30 and 40 seconds give a 70-second timeline for the seek bar.
        speak(official, topic, "audio", media("media/seek-thumb/a1.mp3"), 30);
        speak(official, topic, "audio", media("media/seek-thumb/a2.mp3"), 40);
        end(official, topic);
        AppHarness app = signedIn("wx-code-seek-thumb");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Activity mini = app.launch(MinimalActivity.class, new Intent(app.current(), MinimalActivity.class).putExtra(MinimalActivity.TOPIC_ID, topic));
        app.run(2000);
        android.widget.SeekBar bar = (android.widget.SeekBar) AppHarness.find(mini, "sbMinimal");
        // Puts the thumb at 40, then runs 5000, so the progress moves on. It must pass 42 before
        // the second touch.
        touch(bar, 40);
        app.run(5000);
        int place = bar.getProgress();
        assertTrue(String.valueOf(place), place > 42);
        // The second touch lands exactly where the thumb now is. The progress must stay at that
        // value and not jump back to the earlier 40.
        touch(bar, place);
        assertEquals(place, bar.getProgress());
        app.close();
    }

    /** A finger put down and lifted on the seek bar at that progress. */
    static void touch(android.widget.SeekBar bar, int progress) {
        // Maps progress to x along the track between the paddings. The float cast avoids integer
        // division, which would give 0 for any progress below max. Example: width 300, no padding,
        // max 70, progress 40 gives x ≈ 171.4.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) progress / bar.getMax();
        long t = android.os.SystemClock.uptimeMillis();
        // The down and up events share one x at mid-height, with the up stamped 50 ms later. This
        // is a tap, not a drag.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Dragging the audio replay's seek bar moves the lesson there. */
    @Test
    public void draggingTheAudioReplaysSeekBarMovesThePlace() {
        String official = official();
        String replay = newTopic(official, "回放课：拖动进度", "audio", "public", null, 0);
        // A single 80-second voice, so a seek to 60 lands inside the recording.
        speak(official, replay, "audio", media("media/seek-drag/a1.mp3"), 80);
        end(official, replay);
        AppHarness app = signedIn("wx-code-seek-drag");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", replay));
        Activity screen = openTopic(app, replay);
        app.run(2000);
        android.widget.SeekBar bar = (android.widget.SeekBar) AppHarness.find(screen, "sbMinimal");
        // After the touch at 60 and 1000 of run time, the bar must read at least 60.
        touch(bar, 60);
        app.run(1000);
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 60);
        app.close();
    }
}
