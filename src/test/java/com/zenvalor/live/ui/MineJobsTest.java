/*
 * Robolectric tests drive the main screen's mine and study tabs and the settings, about and help
 * screens through AppHarness, then check both the views and the server's own tables. A fresh
 * harness is built for each test in start and closed in closeScreens. The server reached through
 * the static AppHarness.server() is first requested in server, before any test runs, and its calls
 * take the session id a sign-in returns. Each test signs in with its own WeChat code. The private
 * helpers find views by exact text depth-first (withText), climb from a found text to its list row
 * (longPress), press dialog buttons (clickText) and read rows of the server's tables
 * (shownLessons, topicId).
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.ui.activity.AboutActivity;
import com.zenvalor.live.ui.activity.EditAccountInfoActivity;
import com.zenvalor.live.ui.activity.IntroduceActivity;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.HelpActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.SettingActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import io.realm.Realm;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.ui.MainScreenTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab, the study tab, settings, about, help, the continue-learning tip and the play bar. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Replaced before every test by start and closed after it by closeScreens.
     */
    private AppHarness app;

    @BeforeClass
    public static void server() {
        // Only the call matters, not its result: it runs once before the class's first test, so
        // the shared server exists before any harness is built.
        AppHarness.server();
    }

    @Before
    public void start() {
        app = new AppHarness();
    }

    @After
    public void closeScreens() {
        app.close();
    }

    @Test
    public void mineTabShowsTheUserAndTheOwnLiveRoomAndLeadsOn() {
        // The session id from this sign-in is needed only to create a live room for the user
        // through the server directly.
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-mine-tab");
        String liveId = AppHarness.server().call("v2/live/add", sid, obj()).getAsJsonObject("data").get("id").getAsString();
        // Signing in again with the same code comes after the room exists, so the account state
        // the app loads from this sign-in can include the room that the assertions below look for.
        MainScreenTest.signInWithWeChat(app, "wx-code-mine-tab");
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_my");
        app.run(2000);

        String name = AccountManager.getInstance().getAccountInfo().getUserName();
        // The name is read from AccountManager rather than written out, so the check holds for
        // whatever name the server gives this WeChat code.
        assertTrue(texts(main).contains(name));
        // A user who owns a room sees the way into it and the create-room entry stays hidden; the
        // current live id must equal the id the server returned on creation.
        assertEquals(View.VISIBLE, find(main, "layout_into_create_or_live").getVisibility());
        assertEquals(View.GONE, find(main, "ly_create_live").getVisibility());
        assertEquals(liveId, LiveManager.getInstance().getCurrentLiveId());

        // Each screen opened from the mine tab is finished and main made current again with
        // returnTo before the next tap, so every follow() below is checked against a screen opened
        // from main.
        click(main, "btn_setting");
        assertEquals(SettingActivity.class, app.follow().getClass());
        app.follow().finish();
        app.returnTo(main);
        click(main, "btn_help");
        assertEquals(HelpActivity.class, app.follow().getClass());
        app.follow().finish();
        app.returnTo(main);
        // Tapping the name opens the account editor, which must show the same name as the tab.
        click(main, "name");
        Activity edit = app.follow();
        assertEquals(EditAccountInfoActivity.class, edit.getClass());
        assertTrue(texts(edit).contains(name));
    }
    @Test
    public void visitorTappingAMineItemIsSentToLogin() {
        // Launching the login screen and tapping the visitor entry happen in one expression; the
        // returned screen is not needed afterwards.
        click(app.launch(LoginMainActivity.class, null), "login_for_visitor");
        app.run(2000);
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_my");
        app.run(1000);
        // For a visitor the settings button leads to the login screen instead of settings.
        click(main, "btn_setting");
        assertEquals(LoginMainActivity.class, app.follow().getClass());
    }

    @Test
    public void studyTabListsJoinedLessonsRemovesOneThenClearsAll() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-study-tab");
        // The test expects the study tab to list the three lessons below once this user is granted
        // the free channel.
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", MainScreenTest.freeChannelId()));
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_live_room");
        app.run(2000);
        String[] lessons = {"第一讲：先听懂再开口", "第二讲：结构化表达", "第三讲：反馈的艺术"};
        for (String lesson : lessons) {
            assertTrue(lesson, texts(main).contains(lesson));
        }
        // Three lessons shown must match three participations of this user that are not hidden on
        // the server.
        assertEquals(3, shownLessons(userId));

        // Long-pressing the middle lesson asks for confirmation; pressing the confirm button hides
        // just that record, so the count falls from 3 to 2 and the first lesson stays listed.
        longPress(main, lessons[1]);
        app.run(500);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        app.run(2000);
        assertFalse(texts(main).contains(lessons[1]));
        assertTrue(texts(main).contains(lessons[0]));
        assertEquals(2, shownLessons(userId));

        // The clear-all entry is found by its text and confirmed the same way; afterwards no
        // record of this user is left unhidden, so the count is 0.
        AppHarness.tap(main, "清空学习记录");
        app.run(500);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        app.run(2000);
        assertFalse(texts(main).contains(lessons[0]));
        assertEquals(0, shownLessons(userId));
    }

    @Test
    public void settingsClearTheAudioCacheAndTheDownloadRecords() throws Exception {
        MainScreenTest.signInWithWeChat(app, "wx-code-clear-cache");
        // Two 3000-byte files, 6000 bytes in all, in the audio directory give settings a non-empty
        // cache, which the test expects shown as a size ending in KB.
        File audio = new File(AudioManager.AUDIO_SRC);
        audio.mkdirs();
        Files.write(new File(audio, "cache-a.aac").toPath(), new byte[3000]);
        Files.write(new File(audio, "cache-b.aac").toPath(), new byte[3000]);
        Realm realm = MyApplication.getRealm();
        // Both download rows go in one Realm transaction; copyToRealmOrUpdate replaces a row with
        // the same primary key instead of failing on it.
        realm.executeTransaction(r -> {
            for (String id : new String[]{"cache-topic-1", "cache-topic-2"}) {
                DownloadTopicRealmModel topic = new DownloadTopicRealmModel();
                topic.setTopicId(id);
                topic.setName(id);
                r.copyToRealmOrUpdate(topic);
            }
        });
        Activity setting = app.launch(SettingActivity.class, null);
        app.run(1000);
        assertTrue(texts(setting).stream().anyMatch(t -> t.endsWith("KB")));

        // Confirming the removal must delete both audio files, drop the KB size from the screen,
        // show the done toast and empty the DownloadTopicRealmModel table.
        click(setting, "rl_remove_cache");
        clickText(ShadowDialog.getLatestDialog(), "确定");
        app.run(2000);
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(audio, "cache-a.aac").exists());
        assertFalse(new File(audio, "cache-b.aac").exists());
        assertFalse(texts(setting).stream().anyMatch(t -> t.endsWith("KB")));
        // A new query on MyApplication's Realm counts every download row left, not only the two
        // added here.
        assertEquals(0, MyApplication.getRealm().where(DownloadTopicRealmModel.class).findAll().size());
    }

    @Test
    public void aboutLeadsToTheFeatureIntroduction() {
        MainScreenTest.signInWithWeChat(app, "wx-code-about");
        Activity setting = app.launch(SettingActivity.class, null);
        // Settings leads to about, about leads to the feature introduction, and that screen's back
        // button must finish it.
        click(setting, "rl_about");
        Activity about = app.follow();
        assertEquals(AboutActivity.class, about.getClass());
        click(about, "about_layout");
        Activity intro = app.follow();
        assertEquals(IntroduceActivity.class, intro.getClass());
        assertTrue(texts(intro).contains("功能介绍"));
        click(intro, "iv_back");
        assertTrue(intro.isFinishing());
    }

    @Test
    public void helpListsTheQuestionsByCategoryAndOpensFeedback() {
        MainScreenTest.signInWithWeChat(app, "wx-code-help");
        Activity help = app.launch(HelpActivity.class, null);
        app.run(2000);
        // The help screen must show its title and three categories before a category is tapped;
        // the tap then shows that category's question with its answer.
        assertTrue(texts(help).containsAll(Arrays.asList("帮助与反馈", "账号", "课程", "直播间")));
        AppHarness.tap(help, "课程");
        app.run(500);
        assertTrue(texts(help).contains("购买的课程在哪里查看？"));
        assertTrue(texts(help).contains("A:在“学习-已购”中可以看到全部已购课程。"));
        click(help, "kefu");
    }

    @Test
    public void continueLearningTipAndPlayBarOpenTheLastLesson() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-continue-learning");
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", MainScreenTest.freeChannelId()));
        // The lesson id is looked up by title in the server's topics table, since the test only
        // knows the title.
        String lesson = topicId("第二讲：结构化表达");
        app.run(100);
        // Fetching the lesson through v1/topic/get as this user is what the test relies on to make
        // it the lesson the continue-learning tip and play bar name.
        AppHarness.server().call("v1/topic/get", sid, obj("topicId", lesson));
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        assertTrue(texts(main).contains("继续学习：第二讲：结构化表达"));
        // After a longer wait the play bar is tapped; the opened lesson screen must carry the same
        // id under NewTopicDetailActivity.TOPIC_ID.
        app.run(3000);
        click(main, "rl_play");
        Activity topic = app.follow();
        assertEquals(NewTopicDetailActivity.class, topic.getClass());
        assertEquals(lesson, topic.getIntent().getStringExtra(NewTopicDetailActivity.TOPIC_ID));
    }

    /**
     * Scans the topics table in order and returns the id of the first row whose topic field equals
     * the name; when none does it fails the test with an AssertionError naming the missing title.
     */
    private static String topicId(String name) {
        for (JsonElement t : AppHarness.server().table("topics")) {
            if (name.equals(t.getAsJsonObject().get("topic").getAsString())) {
                return t.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no topic " + name);
    }

    /** How many of the user's learning records the stand-in still shows. */
    private static int shownLessons(String userId) {
        // Counts rows of the participations table whose userId equals the given id and whose
        // hidden flag is false; three rows for the user with one hidden give 2, and other users'
        // rows never count. A row lacking either field makes Gson's get return null and the call
        // throw.
        int n = 0;
        for (JsonElement p : AppHarness.server().table("participations")) {
            JsonObject o = p.getAsJsonObject();
            if (userId.equals(o.get("userId").getAsString()) && !o.get("hidden").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    /** Long-presses the list row that shows the text. */
    private static void longPress(Activity activity, String text) {
        // withText returns null for text nowhere in the window, and the loop then throws; it also
        // throws once it climbs past the top view, so the text must sit inside a RecyclerView.
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // The long press goes to the RecyclerView's direct child, the whole row, not to the inner
        // TextView.
        view.performLongClick();
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters, so styled text still matches; a TextView matches
        // whatever its own visibility, but children of a ViewGroup that is not VISIBLE are never
        // searched. The first match in depth-first child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        // The assertion fails with the missing text in its message instead of a
        // NullPointerException on the click.
        assertTrue("no \"" + text + "\" in the dialog", view != null);
        view.performClick();
    }

    /** A finger held on a studied lesson asks to delete its record and, let go, opens no lesson. */
    @Test
    public void holdingAStudiedLessonAsksToDeleteItWithoutOpeningIt() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-hold-lesson");
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", MainScreenTest.freeChannelId()));
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_live_room");
        app.run(2000);
        // The row is found and climbed to as in longPress, so the touch events go to the whole
        // list row.
        View row = withText(main.getWindow().getDecorView(), "第二讲：结构化表达");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // MotionEvent times use the uptime clock, so the down time is read from
        // SystemClock.uptimeMillis.
        long now = android.os.SystemClock.uptimeMillis();
        // The finger goes down at point (10, 10) of the row and is held while the app runs 1000
        // ms, longer than Android's default 500 ms long-press timeout, then lifted with an event
        // time 1000 ms after the down.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.run(1000);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        app.run(500);
        // The delete-record question must be in the latest dialog, and no screen in the harness
        // may be a lesson screen, so lifting the finger did not count as a tap.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除该课程播放记录?") != null);
        app.follow();
        assertFalse(app.screens().stream().anyMatch(screen -> screen instanceof NewTopicDetailActivity));
    }
}
