package com.zenvalor.live.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.SelectFeedTypeActivity;
import com.zenvalor.live.ui.activity.live.PublishFeedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.AppHarness.type;
import static com.zenvalor.live.ui.MainScreenTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1-H5 comments and consults, I1-I7 feeds and the message center. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    // ------------------------------------------------------------------ I1

    @Test
    public void feedTabListsTheFeedsOfFollowedLives() {
        AppHarness app = new AppHarness();
        String teacherLive = liveNamed("李老师的健康课");
        String teacher = sessionOf("seed-teacher");
        String feedId = AppHarness.server().call("v2/feed/save", teacher, obj("liveId", teacherLive, "content", "本周三晚八点直播：春季饮食"))
                .getAsJsonObject("data").get("id").getAsString();
        AppHarness.server().call("v1/discuss/addDiscuss", teacher, obj("businessId", feedId, "type", "feed", "content", "欢迎提问"));
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-i1");
        follow(sid, MainScreenTest.officialLiveId());
        follow(sid, teacherLive);

        Activity main = openFeedTab(app);

        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("本周三晚八点直播：春季饮食"));
        assertTrue(shown.contains("新课《高效沟通十讲》已上线，免费报名！"));
        // with the feed's first comments under it
        assertTrue(shown.contains("李老师：欢迎提问"));
        // the followed lives head the list
        assertTrue(shown.toString(), shown.contains("李老师的健康课") && shown.contains("官方课堂"));
    }

    // ------------------------------------------------------------------ I2

    @Test
    public void likeAndDeleteAFeed() {
        AppHarness app = new AppHarness();
        String sid = owner(app, "wx-code-i2");
        String mine = AppHarness.server().call("v2/feed/save", sid, obj("liveId", liveOf(sid), "content", "写错了的动态")).getAsJsonObject("data").get("id").getAsString();
        follow(sid, liveOf(sid));
        follow(sid, MainScreenTest.officialLiveId());
        Activity main = openFeedTab(app);

        View official = row(main, "新课《高效沟通十讲》已上线，免费报名！");
        official.findViewById(id(main, "like_count")).performClick();
        app.run(800);
        assertEquals("1", ((TextView) official.findViewById(id(main, "like_count"))).getText().toString());
        assertTrue(feed(officialFeedId()).getAsJsonArray("likes").toString().contains(userOf(sid)));

        row(main, "写错了的动态").findViewById(id(main, "feed_more")).performClick();
        tapInDialog("删除");
        app.run(300);
        tapInDialog("确定");
        app.run(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(main).contains("写错了的动态"));
        assertTrue(feed(mine).get("deleted").getAsBoolean());
    }

    // ------------------------------------------------------------------ I3

    @Test
    public void feedDetailShowsTheFeedAndTakesComments() {
        AppHarness app = new AppHarness();
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-i3");
        follow(sid, MainScreenTest.officialLiveId());
        Activity main = openFeedTab(app);

        AppHarness.tap(main, "新课《高效沟通十讲》已上线，免费报名！");
        app.run(1000);
        Activity detail = app.follow();
        assertEquals(FeedDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).contains("动态详情"));

        click(detail, "send");
        app.run(800);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        type(detail, "etInput", "什么时候开课？");
        click(detail, "send");
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        type(detail, "etInput", "能回放吗？");
        click(detail, "send");
        app.run(1000);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList("2条评论", "能回放吗？")));
        assertEquals(2, discussesOf(officialFeedId()));
    }

    // ------------------------------------------------------------------ I4

    @Test
    public void publishFeedsWithACourseAndWithPicturesAndVoice() throws Exception {
        AppHarness app = new AppHarness();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String sid = owner(app, "wx-code-i4");
        String live = liveOf(sid);
        AppHarness.server().call("v1/topic/save", sid, obj("liveId", live, "topic", "第一课：入门", "style", "normal", "type", "public"));
        follow(sid, live);
        Activity main = openFeedTab(app);

        // with a course
        Activity publish = openPublish(app, main);
        click(publish, "tvRight");
        assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, "edit", "新课上线啦");
        click(publish, "input_course");
        app.run(800);
        Activity select = app.follow();
        assertEquals(SelectFeedTypeActivity.class, select.getClass());
        AppHarness.swipe(select, "viewpager");
        app.run(800);
        AppHarness.tap(select, "第一课：入门");
        app.follow();
        assertTrue(texts(publish).contains("第一课：入门"));
        click(publish, "tvRight");
        app.run(1000);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());
        app.follow();
        app.run(1000);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("新课上线啦", "第一课：入门")));

        // with two pictures and a voice
        publish = openPublish(app, main);
        type(publish, "edit", "看图听声");
        click(publish, "input_img");
        Activity picker = app.follow();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        ClipData chosen = ClipData.newRawUri("", Uri.fromFile(picture("a.png", 0xffff0000)));
        chosen.addItem(new ClipData.Item(Uri.fromFile(picture("b.png", 0xff0000ff))));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, result);
        app.follow();
        click(publish, "input_audio");
        app.run(300);
        View record = ((android.app.DialogFragment) publish.getFragmentManager().findFragmentByTag("audio")).getView()
                .findViewById(id(publish, "start_voice"));
        record.performClick();
        app.run(2500);
        record.performClick();
        record.performClick();
        app.run(300);
        assertTrue(AppHarness.find(publish, "btn_voice_intro").isShown());
        click(publish, "tvRight");
        app.run(3000);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());

        JsonObject saved = null;
        for (JsonElement f : AppHarness.server().table("feeds")) {
            if ("看图听声".equals(f.getAsJsonObject().get("content").getAsString())) {
                saved = f.getAsJsonObject();
            }
        }
        assertEquals(2, saved.getAsJsonArray("images").size());
        assertTrue(saved.get("audioSecond").getAsLong() >= 2);
        String audioKey = saved.get("audioUrl").getAsString();
        assertTrue(AppHarness.server().object("ql-res/" + audioKey).length > 0);
        app.follow();
        app.run(1000);
        assertTrue(texts(main).contains("看图听声"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in with WeChat as a user who has a live room (made on the server), with init params. */
    static String owner(AppHarness app, String code) {
        InitParamManager.getInstance().init();
        String sid = MainScreenTest.signInWithWeChat(app, code);
        AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师"));
        // signing in again brings the live room into the account
        return MainScreenTest.signInWithWeChat(app, code);
    }

    static Activity openFeedTab(AppHarness app) {
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_find_content");
        app.run(1500);
        return main;
    }

    static Activity openPublish(AppHarness app, Activity main) {
        click(main, "iv_publish");
        app.run(800);
        Activity publish = app.follow();
        assertEquals(PublishFeedActivity.class, publish.getClass());
        return publish;
    }

    static void follow(String sid, String liveId) {
        AppHarness.server().call("v1/live/focus", sid, obj("liveId", liveId, "status", "Y"));
    }

    static String sessionOf(String wechatCode) {
        return AppHarness.server().call("v1/user/wechat-login", null, obj("code", wechatCode))
                .getAsJsonObject("data").get("sid").getAsString();
    }

    static String userOf(String sid) {
        return AppHarness.server().userIdOf(sid);
    }

    static String liveOf(String sid) {
        for (JsonElement live : AppHarness.server().table("lives")) {
            if (userOf(sid).equals(live.getAsJsonObject().get("ownerId").getAsString())) {
                return live.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no live of " + sid);
    }

    static String liveNamed(String name) {
        for (JsonElement live : AppHarness.server().table("lives")) {
            if (name.equals(live.getAsJsonObject().get("name").getAsString())) {
                return live.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no live " + name);
    }

    static JsonObject feed(String id) {
        for (JsonElement f : AppHarness.server().table("feeds")) {
            if (id.equals(f.getAsJsonObject().get("id").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        throw new AssertionError("no feed " + id);
    }

    static String officialFeedId() {
        for (JsonElement f : AppHarness.server().table("feeds")) {
            if (f.getAsJsonObject().get("content").getAsString().startsWith("新课《高效沟通十讲》")) {
                return f.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no official feed");
    }

    static int discussesOf(String businessId) {
        int n = 0;
        for (JsonElement d : AppHarness.server().table("discusses")) {
            if (businessId.equals(d.getAsJsonObject().get("businessId").getAsString())) {
                n++;
            }
        }
        return n;
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The feed row (ItemNewFollowView) showing the text. */
    static View row(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        while (!(v instanceof com.zenvalor.live.widget.ItemNewFollowView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the view showing the text in the dialog on top. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = withText(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        v.performClick();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
