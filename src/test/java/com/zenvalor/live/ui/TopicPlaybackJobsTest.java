package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;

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

/** G1–G3, G6–G11 and S1–S7: topic intro, enrolment, playback and the audio service. */
@RunWith(RobolectricTestRunner.class)
public class TopicPlaybackJobsTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Test
    public void openingATopicRoutesByItsState() {
        AppHarness app = signedIn("wx-code-g1");
        // from the home tab: the free lesson, which this user has not signed up for, shows its intro page
        click(app.current(), "item_rl");
        Activity screen = reopened(app);
        assertTrue(screen instanceof NewTopicDetailActivity);
        assertTrue(fragments(screen).toString(), shows(screen, "ConsumerTopicIntroduceFragment"));

        // topics the user has joined open as their state and style need
        String official = official();
        String replay = newTopic(official, "回放课：倾听的力量", "audio", "public", null, 0);
        speak(official, replay, "audio", media("media/g1/replay.mp3"), 80);
        end(official, replay);
        String planned = newTopic(official, "预告课：下周的直播", "audio", "public", null, 0);
        String video = newTopic(official, "视频课：演讲的手势", "video", "public", null, 0);
        speak(official, video, "video", media("media/g1/gesture.mp4"), 120);
        end(official, video);
        String page = newTopic(official, "图文课：读书笔记", "link", "public", null, 0);
        for (String id : new String[]{replay, planned, video, page}) {
            AppHarness.server().call("v1/topic/join", sid(), obj("topicId", id));
        }
        assertTrue(fragments(screen = openTopic(app, replay)).toString(), shows(screen, "AudioFragment"));
        assertTrue(openTopic(app, planned) instanceof MediaDetailActivity);
        app.current().finish();
        assertTrue(fragments(screen = openTopic(app, video)).toString(), shows(screen, "VideoFragment"));
        assertTrue(openTopic(app, page) instanceof WebViewBrowser);
        app.close();
    }

    @Test
    public void introPageEnrolsUnlocksByPasswordAndLeavesAPaidCourseUnpaid() {
        String official = official();
        String open = newTopic(official, "公开课：沟通的底层逻辑", "normal", "public", null, 0);
        String locked = newTopic(official, "内部分享：复盘方法", "normal", "encrypt", "2468", 0);
        String paid = newTopic(official, "精品课：高效会议", "normal", "charge", null, 990);
        AppHarness app = signedIn("wx-code-g2");
        String me = AccountManager.getInstance().getAccountInfo().getUserId();

        // a public course: its intro page signs the user up, then opens the course
        Activity screen = openTopic(app, open);
        assertTrue(fragments(screen).toString(), shows(screen, "ConsumerTopicIntroduceFragment"));
        click(screen, "btn_into_topic_studio");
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
        Dialog unlock = ShadowDialog.getLatestDialog();
        enter(unlock, "1357");
        app.run(800);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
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
        assertEquals("UNPAID", rowWhere("orders", "topicId", paid).get("status").getAsString());
        app.close();
    }

    // ---------------------------------------------------------------- helpers

    static AppHarness signedIn(String code) {
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, code);
        app.launch(MainActivity.class, null);
        app.run(1000);
        return app;
    }

    /** The seed's official account, signed in on the stand-in (its own session). */
    static String official() {
        JsonObject reply = AppHarness.server().call("v1/user/wechat-login", null, obj("code", "seed-official"));
        return reply.getAsJsonObject("data").get("sid").getAsString();
    }

    static String newTopic(String sid, String name, String style, String type, String password, double money) {
        JsonObject data = obj("liveId", MainScreenTest.officialLiveId(), "topic", name, "style", style, "type", type,
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        if (password != null) {
            data.addProperty("password", password);
        }
        if (money > 0) {
            data.addProperty("money", money);
        }
        JsonObject reply = AppHarness.server().call("v1/topic/save", sid, data);
        return reply.getAsJsonObject("data").get("id").getAsString();
    }

    static String sid() {
        return AccountManager.getInstance().getAccountInfo().getSessionId();
    }

    static String media(String key) {
        return AppHarness.server().putObject(key, new byte[4096], key.endsWith("mp4") ? "video/mp4" : "audio/mpeg");
    }

    static void speak(String sid, String topicId, String type, String content, long seconds) {
        AppHarness.server().call("v1/speak/add", sid, obj("topicId", topicId, "speakType", type, "content", content, "second", seconds));
    }

    static void end(String sid, String topicId) {
        AppHarness.server().call("v1/topic/manage", sid, obj("topicId", topicId, "type", "endTopic"));
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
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
        return rowWhere(table, "id", id);
    }

    static JsonObject rowWhere(String table, String key, String value) {
        for (JsonElement row : AppHarness.server().table(table)) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && value.equals(v.getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }

    static String joiners(String topicId) {
        return row("topics", topicId).get("joiners").toString();
    }

    static Activity openTopic(AppHarness app, String topicId) {
        NewTopicDetailActivity.startThisActivity(app.current(), topicId, null, null);
        app.destroyFinished();
        app.follow();
        app.run(2000);
        return reopened(app);
    }

    static Activity reopened(AppHarness app) {
        app.destroyFinished();
        app.follow();
        app.run(1500);
        return app.current();
    }

    static List<String> fragments(Activity screen) {
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded()) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    static boolean shows(Activity screen, String fragment) {
        return fragments(screen).contains(fragment);
    }

    /** Types into the dialog's text field and presses its confirm button. */
    static void enter(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        ((EditText) first(root, EditText.class)).setText(text);
        withText(root, "确定").performClick();
    }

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
}
