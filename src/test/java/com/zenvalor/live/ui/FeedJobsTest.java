/*
 * Drives the app's feed tab, feed detail, feed publishing, the comment and consult screens and the
 * message center under Robolectric, against one shared test server. Each test signs in through
 * MainScreenTest.signInWithWeChat or owner, seeds feeds, topics, comments or consults with
 * AppHarness.server().call, then opens a screen by launching it or tapping into it. It pumps the
 * app with app.run before checking both what the screen shows and what the server's tables now
 * hold. The static helpers at the end look records up by scanning server tables, find views by
 * resource-id name or exact text, and reach into the most recent dialog.
 */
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.ui.activity.ConsultActivity;
import com.zenvalor.live.ui.activity.HelpActivity;
import com.zenvalor.live.ui.activity.MessageCenterActivity;
import com.zenvalor.live.ui.activity.live.PublishFeedOldActivity;
import com.zenvalor.live.ui.activity.live.PublishPushActivity;
import com.zenvalor.live.ui.activity.play.AudioCommentActivity;
import com.zenvalor.live.ui.activity.play.SimplePlayCommentActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.fragment.dynamic.DynamicCenterActivity;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.SelectFeedTypeActivity;
import com.zenvalor.live.ui.activity.live.PublishFeedActivity;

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
import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.AppHarness.type;
import static com.zenvalor.live.ui.MainScreenTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments and consults, feeds and the message center. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets a fresh
     * harness while the server reached through AppHarness.server() stays shared.
     */
    private final AppHarness app = new AppHarness();

    /**
     * Runs once before any test of the class and touches the shared server through the same static
     * accessor every test and helper below uses.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @After
    public void closeScreens() {
        app.close();
    }

    // ------------------------------------------------------------------ feed tab

    @Test
    public void feedTabListsTheFeedsOfFollowedLives() {
        // liveNamed scans the server's lives table for a seeded live with this exact name and
        // throws AssertionError when there is none.
        String teacherLive = liveNamed("李老师的健康课");
        // A server-side sign-in for the seed code yields the lecturer's session, so the feed and
        // comment below are written as that lecturer and not as the app's user.
        String teacher = sessionOf("seed-teacher");
        // The feed's id comes back under data.id and is needed as the businessId of the comment
        // that follows.
        String feedId = AppHarness.server().call("v2/feed/save", teacher, obj("liveId", teacherLive, "content", "本周三晚八点直播：春季饮食"))
                .getAsJsonObject("data").get("id").getAsString();
        // A discuss of type "feed" on that feed id; the assertion below expects it under the feed
        // as the lecturer's name, a full-width colon and the text.
        AppHarness.server().call("v1/discuss/addDiscuss", teacher, obj("businessId", feedId, "type", "feed", "content", "欢迎提问"));
        AppHarness.server().call("v2/feed/save", teacher, obj("liveId", teacherLive, "content", "春季食谱分享"));
        // The app's own user signs in after the seeding, so the feed tab's first load already sees
        // both feeds.
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-feed-tab");
        // Following both lives is what lets their feeds onto this user's feed tab.
        follow(sid, MainScreenTest.officialLiveId());
        follow(sid, teacherLive);

        Activity main = openFeedTab(app);

        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("本周三晚八点直播：春季饮食"));
        assertTrue(shown.contains("春季食谱分享"));
        // with the feed's first comments under it
        assertTrue(shown.contains("李老师：欢迎提问"));
        // the followed lives head the list
        assertTrue(shown.toString(), shown.contains("李老师的健康课") && shown.contains("官方课堂"));
    }

    @Test
    public void feedTabTellsItsListOfEveryOlderFeed() {
        // two followed lives, each under its daily number of feeds
        String sid = owner(app, "wx-code-feed-pages");
        // Per its use here, lecturer returns the new lecturer's session at index 0 and that
        // lecturer's live id at index 1.
        String[] other = ChannelJobsTest.lecturer("wx-code-feed-pages-other", "书画课堂");
        // For i from 1 to 25, even i (12 feeds) post to the owner's own live with sid and odd i
        // (13 feeds) to the other lecturer's live, so 25 feeds in all: one page of 20 plus 5 older
        // ones.
        for (int i = 1; i <= 25; i++) {
            AppHarness.server().call("v2/feed/save", i % 2 == 0 ? sid : other[0],
                    obj("liveId", i % 2 == 0 ? liveOf(sid) : other[1], "content", "第" + i + "条课堂动态"));
        }
        follow(sid, liveOf(sid));
        follow(sid, other[1]);
        Activity main = openFeedTab(app);

        // Looked up by adapter type and visibility because the main screen can hold several lists
        // at once.
        android.support.v7.widget.RecyclerView list = feedList(main.getWindow().getDecorView());
        // the followed lives' row heads the first twenty feeds
        assertEquals(21, list.getAdapter().getItemCount());
        // A one-element array because a local captured by the anonymous observer must be
        // effectively final, yet the count has to grow.
        final int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Only insertions are counted; a full notifyDataSetChanged never reaches
                // onItemRangeInserted, so the count proves the older feeds were appended as an
                // insertion.
                inserted[0] += itemCount;
            }
        });
        // scrolled to its end, the tab loads the five older feeds
        for (int step = 0; step < 20 && list.getAdapter().getItemCount() == 21; step++) {
            list.scrollBy(0, 1000);
            app.run(200);
        }
        // 21 rows (20 feeds plus the head row) plus the 5 older feeds make 26, and the observer
        // must have seen exactly those 5 inserted.
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals(5, inserted[0]);
    }

    /**
     * Depth-first search returning the first RecyclerView that is shown and whose adapter is a
     * FeedAdapter, or null; isShown needs every ancestor visible, so lists inside hidden tabs are
     * skipped.
     */
    private static android.support.v7.widget.RecyclerView feedList(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()
                && ((android.support.v7.widget.RecyclerView) view).getAdapter() instanceof com.zenvalor.live.ui.adapter.FeedAdapter) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = feedList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ like and delete

    @Test
    public void likeAndDeleteAFeed() {
        // owner gives this user a live of their own, needed both for posting a feed and for the
        // delete entry on it.
        String sid = owner(app, "wx-code-feed-like");
        // The user's own feed, the one later deleted; its id is kept to check the server record at
        // the end.
        String mine = AppHarness.server().call("v2/feed/save", sid, obj("liveId", liveOf(sid), "content", "写错了的动态")).getAsJsonObject("data").get("id").getAsString();
        follow(sid, liveOf(sid));
        follow(sid, liveNamed("李老师的健康课"));
        // The liked feed is the lecturer's, so the like comes from a user other than its author.
        String officialFeed = AppHarness.server().call("v2/feed/save", sessionOf("seed-teacher"), obj("liveId", liveNamed("李老师的健康课"),
                "content", "直播间改版了")).getAsJsonObject("data").get("id").getAsString();
        Activity main = openFeedTab(app);

        // row climbs from the text up to its ItemNewFollowView, so like_count below is that feed's
        // and not another row's.
        View official = row(main, "直播间改版了");
        official.findViewById(id(main, "like_count")).performClick();
        app.run(800);
        // Reading the same view after the run shows the count went from nothing to "1" on the row
        // itself.
        assertEquals("1", ((TextView) official.findViewById(id(main, "like_count"))).getText().toString());
        // The server side of the like: the feed's likes array must mention this user's id.
        assertTrue(feed(officialFeed).getAsJsonArray("likes").toString().contains(userOf(sid)));

        // feed_more opens a dialog whose 删除 entry opens a second dialog with 确定; the run between
        // the two taps lets the second dialog appear so dialog() returns it.
        row(main, "写错了的动态").findViewById(id(main, "feed_more")).performClick();
        tapInDialog("删除");
        app.run(300);
        tapInDialog("确定");
        app.run(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(main).contains("写错了的动态"));
        // The feed stays in the feeds table with deleted set to true, so feed(mine) still finds it
        // after the delete.
        assertTrue(feed(mine).get("deleted").getAsBoolean());
    }

    // ------------------------------------------------------------------ feed detail

    @Test
    public void feedDetailShowsTheFeedAndTakesComments() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-feed-detail");
        follow(sid, liveNamed("李老师的健康课"));
        String feedId = AppHarness.server().call("v2/feed/save", sessionOf("seed-teacher"), obj("liveId", liveNamed("李老师的健康课"),
                "content", "本周直播预告")).getAsJsonObject("data").get("id").getAsString();
        Activity main = openFeedTab(app);

        // Tapping the feed's text is what opens its detail page.
        AppHarness.tap(main, "本周直播预告");
        app.run(500);
        // The run before follow lets the tap start the detail screen, and the longer run after it
        // lets the detail load.
        Activity detail = app.follow();
        app.run(1000);
        assertEquals(FeedDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("动态详情", "李老师的健康课", "本周直播预告")));

        // Sending with the box empty must be refused with a toast, before any comment is written.
        click(detail, "send");
        app.run(800);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        type(detail, "etInput", "什么时候开课？");
        click(detail, "send");
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // A second comment, so the count line must read 2 and the latest text must show.
        type(detail, "etInput", "能回放吗？");
        click(detail, "send");
        app.run(1000);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList("2条评论", "能回放吗？")));
        // Counts the server's discusses on this feed id, whatever their type: exactly the two sent
        // from the detail page.
        assertEquals(2, discussesOf(feedId));
    }

    // ------------------------------------------------------------------ publish a feed

    @Test
    public void publishFeedsWithACourseAndWithPicturesAndVoice() throws Exception {
        // Grants recording and storage up front so the voice recorder and picture picker below run
        // without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String sid = owner(app, "wx-code-feed-publish");
        String live = liveOf(sid);
        // Gives the owner's live one course, which the course picker then lists as 第一课：入门.
        AppHarness.server().call("v1/topic/save", sid, obj("liveId", live, "topic", "第一课：入门", "style", "normal", "type", "encrypt", "password", "1234"));
        follow(sid, live);
        Activity main = openFeedTab(app);

        // with a course
        Activity publish = openPublish(app, main);
        // Pressing send with no text is refused at once with a toast, so no app.run is needed
        // before checking it.
        click(publish, "tvRight");
        assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, "edit", "新课上线啦");
        click(publish, "input_course");
        app.run(800);
        Activity select = app.follow();
        assertEquals(SelectFeedTypeActivity.class, select.getClass());
        // The course to pick sits on a page of the picker's viewpager other than the first, so the
        // picker is swiped before the tap.
        AppHarness.swipe(select, "viewpager");
        app.run(800);
        AppHarness.tap(select, "第一课：入门");
        app.follow();
        // Picking the course sends the user back to the publish screen, which now shows the course
        // name.
        assertTrue(texts(publish).contains("第一课：入门"));
        click(publish, "tvRight");
        app.run(1000);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the publish screen closes and the main screen's feed tab
        // reloads, so the new feed shows with its course.
        app.follow();
        app.run(1000);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("新课上线啦", "第一课：入门")));

        // with two pictures and a voice
        publish = openPublish(app, main);
        type(publish, "edit", "看图听声");
        click(publish, "input_img");
        Activity picker = app.follow();
        // The picker screen starts a system chooser for a result; the test takes that request's
        // intent and answers it itself.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Two distinct files in one ClipData, the form a multi-select result takes, so the feed
        // must keep both pictures.
        ClipData chosen = ClipData.newRawUri("", Uri.fromFile(picture("a.png", 0xffff0000)));
        chosen.addItem(new ClipData.Item(Uri.fromFile(picture("b.png", 0xff0000ff))));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, result);
        app.follow();
        click(publish, "input_audio");
        app.run(300);
        // The recorder sits in a DialogFragment tagged "audio"; start_voice is looked up in its
        // own view because it is not in the publish screen's layout.
        View record = ((android.app.DialogFragment) publish.getFragmentManager().findFragmentByTag("audio")).getView()
                .findViewById(id(publish, "start_voice"));
        // The first tap starts recording and the 2500 ms run lets time pass; the assertion on
        // audioSecond below expects at least 2 seconds from that wait.
        record.performClick();
        app.run(2500);
        record.performClick();
        record.performClick();
        app.run(300);
        // The voice button showing on the publish screen means a recording is now attached to the
        // feed.
        assertTrue(AppHarness.find(publish, "btn_voice_intro").isShown());
        click(publish, "tvRight");
        // A longer run, since the pictures and the voice go up before the feed is saved.
        app.run(3000);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());

        // Keeps the last feed with this content; saved stays null if there is none, and the next
        // line then fails.
        JsonObject saved = null;
        for (JsonElement f : AppHarness.server().table("feeds")) {
            if ("看图听声".equals(f.getAsJsonObject().get("content").getAsString())) {
                saved = f.getAsJsonObject();
            }
        }
        assertEquals(2, saved.getAsJsonArray("images").size());
        assertTrue(saved.get("audioSecond").getAsLong() >= 2);
        String audioKey = saved.get("audioUrl").getAsString();
        // The stored audioUrl is a key into the server's object store under the "ql-res/" prefix,
        // and the object behind it must hold bytes.
        assertTrue(AppHarness.server().object("ql-res/" + audioKey).length > 0);
        app.follow();
        app.run(1000);
        assertTrue(texts(main).contains("看图听声"));
    }

    // ------------------------------------------------------------------ topic comments

    @Test
    public void topicCommentsListAndTakeComments() {
        MainScreenTest.signInWithWeChat(app, "wx-code-topic-comments");
        String topic = topicNamed("春季养生小常识");
        // A comment seeded by the lecturer, of type text and not a question, which the screen must
        // list.
        AppHarness.server().call("v1/comment/add", sessionOf("seed-teacher"), obj("topicId", topic, "content", "讲得真好", "type", "text", "isQuestion", "N"));
        // as the audio page's comment entry (MinimalFragment) opens it
        Activity comments = app.launch(SimplePlayCommentActivity.class, new Intent().putExtra("liveId", liveNamed("李老师的健康课"))
                .putExtra("topicId", topic).putExtra("title", "春季养生小常识"));
        app.run(1000);
        assertTrue(texts(comments).contains("讲得真好"));
        // The count before sending, read from commentCount, so the check after sending can expect
        // exactly one more.
        int count = Integer.parseInt(text(comments, "commentCount"));

        // Tapping the screen's etInput opens a dialog carrying its own etInput and 发送, and the
        // helpers below act on that dialog.
        click(comments, "etInput");
        app.run(500);
        tapInDialog("发送");
        // An empty send from the dialog is refused with this toast, with no server call.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        typeInDialog("etInput", "第二遍听懂了");
        tapInDialog("发送");
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(comments).contains("第二遍听懂了"));
        // The count shown on the screen rises by exactly one after the send.
        assertEquals(count + 1, Integer.parseInt(text(comments, "commentCount")));
        // The server's comments table must now hold the new text.
        assertTrue(AppHarness.server().table("comments").toString().contains("第二遍听懂了"));
    }

    @Test
    public void commentBoxOutlivesTurningTheDevice() {
        MainScreenTest.signInWithWeChat(app, "wx-code-comment-box-turn");
        String topic = topicNamed("春季养生小常识");
        Activity comments = app.launch(SimplePlayCommentActivity.class, new Intent().putExtra("liveId", liveNamed("李老师的健康课"))
                .putExtra("topicId", topic).putExtra("title", "春季养生小常识"));
        app.run(1000);
        click(comments, "etInput");
        app.run(500);
        // the device turns while the box shows: the system makes the screen anew from its saved state
        comments.recreate();
        app.run(1000);
        // The recreated screen is a new instance, taken here from AppManager's current activity
        // since the old reference is now destroyed.
        Activity turned = com.zenvalor.live.manager.AppManager.getInstance().currentActivity();
        // All three must hold: the old instance destroyed, and a live new instance of the same
        // comment screen in its place.
        assertTrue(comments.isDestroyed() && turned instanceof SimplePlayCommentActivity && !turned.isDestroyed());
        // the box made anew has nothing to send with, so it is closed
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        // The new screen's own box must still open, take text and send.
        click(turned, "etInput");
        app.run(500);
        typeInDialog("etInput", "转屏后再发一条");
        tapInDialog("发送");
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHarness.server().table("comments").toString().contains("转屏后再发一条"));
        // The recreated screen is finished by the test itself once checked.
        turned.finish();
    }

    // ------------------------------------------------------------------ video comments

    @Test
    public void videoCommentsSheetListsAndTakesComments() {
        // TopicPlaybackJobsTest builds a finished video topic: created as videoGraphic and public,
        // given one 120-unit video message through speak, then ended.
        String official = TopicPlaybackJobsTest.official();
        String topic = TopicPlaybackJobsTest.newTopic(official, "视频课：反馈示范", "videoGraphic", "public", null, 0);
        TopicPlaybackJobsTest.speak(official, topic, "video", TopicPlaybackJobsTest.media("media/video-comments/feedback.mp4"), 120);
        TopicPlaybackJobsTest.end(official, topic);
        // A comment seeded as a discuss of type videoGraphic on the topic, which the sheet must
        // list with its count of 1.
        AppHarness.server().call("v1/discuss/addDiscuss", sessionOf("seed-teacher"), obj("businessId", topic, "type", "videoGraphic", "content", "板书很清楚"));
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-video-comments");
        // The user joins the topic before opening it, and the main screen is launched first so
        // openTopic starts from there.
        AppHarness.server().call("v1/topic/join", sid, obj("topicId", topic));
        app.launch(MainActivity.class, null);
        app.run(800);
        // the video topic's page, and its comment entry under the player
        Activity screen = TopicPlaybackJobsTest.openTopic(app, topic);
        // For this video topic the entry under the player reads 评论, and pressing it opens the
        // comments sheet as a dialog.
        assertEquals("评论", text(screen, "tv_speak"));
        TopicPlaybackJobsTest.press(AppHarness.find(screen, "tv_speak"));
        app.run(1000);
        // The sheet shows the count "1" and the seeded comment among the texts of its visible
        // views.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(java.util.Arrays.asList("1", "板书很清楚")));

        // An empty send from the sheet is refused with this toast, so no run is needed first.
        tapInDialog("发送");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        typeInDialog("etInput", "第二个例子没看懂");
        tapInDialog("发送");
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The sheet shows the new count and the new comment without reopening.
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("2", "第二个例子没看懂")));
        // The topic now has exactly two discusses: the seeded one and the one just sent.
        assertEquals(2, discussesOf(topic));
    }

    @Test
    public void videoCommentsSheetTellsItsListOfEveryOlderComment() {
        String official = TopicPlaybackJobsTest.official();
        String topic = TopicPlaybackJobsTest.newTopic(official, "视频课：提问的技巧", "videoGraphic", "public", null, 0);
        TopicPlaybackJobsTest.speak(official, topic, "video", TopicPlaybackJobsTest.media("media/video-comments/questions.mp4"), 120);
        TopicPlaybackJobsTest.end(official, topic);
        String teacher = sessionOf("seed-teacher");
        // 25 comments on the topic: one page of 20 plus 5 older ones.
        for (int i = 1; i <= 25; i++) {
            AppHarness.server().call("v1/discuss/addDiscuss", teacher, obj("businessId", topic, "type", "videoGraphic", "content", "第" + i + "个问题"));
        }
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-video-comment-pages");
        AppHarness.server().call("v1/topic/join", sid, obj("topicId", topic));
        app.launch(MainActivity.class, null);
        app.run(800);
        Activity screen = TopicPlaybackJobsTest.openTopic(app, topic);
        TopicPlaybackJobsTest.press(AppHarness.find(screen, "tv_speak"));
        app.run(1000);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                ChannelJobsTest.first(dialog().getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        assertEquals(20, list.getAdapter().getItemCount());
        final int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // scrolled to its end, the sheet loads the five older comments
        for (int step = 0; step < 10; step++) {
            list.scrollBy(0, 600);
            app.run(200);
        }
        // 20 plus 5 makes 25; the further scrolls at the end must not load the same comments
        // again, so exactly 5 were inserted.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(5, inserted[0]);
    }

    // ------------------------------------------------------------------ audio discuss

    @Test
    public void audioDiscussListsAndTakesComments() {
        MainScreenTest.signInWithWeChat(app, "wx-code-audio-discuss");
        String topic = topicNamed("第一讲：先听懂再开口");
        // as the audio page opens it (AudioFragment)
        Activity discuss = app.launch(AudioCommentActivity.class, new Intent().putExtra("topicId", topic));
        app.run(1000);
        assertTrue(texts(discuss).contains("全部评论"));

        // An empty send is refused with this toast before anything reaches the server.
        click(discuss, "send");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        type(discuss, "etInput", "第一层是听内容");
        click(discuss, "send");
        app.run(1000);
        type(discuss, "etInput", "第二层是听情绪");
        click(discuss, "send");
        app.run(1000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(discuss).containsAll(java.util.Arrays.asList("第一层是听内容", "第二层是听情绪")));
        // The check matches the discuss's JSON text, so it needs type to come directly before
        // content in the stored record.
        assertTrue(AppHarness.server().table("discusses").toString().contains("\"type\":\"audioGraphic\",\"content\":\"第二层是听情绪\""));
    }

    // ------------------------------------------------------------------ ask the lecturer

    @Test
    public void askTheLecturer() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-ask-lecturer");
        String topic = topicNamed("第二讲：结构化表达");
        // as the topic intro page opens it (NewTopicIntroduceFragment)
        Activity ask = app.launch(ConsultActivity.class, consultIntent(topic, "第二讲：结构化表达"));
        app.run(500);
        assertTrue(texts(ask).containsAll(java.util.Arrays.asList("课程咨询", "第二讲：结构化表达", "官方课堂")));

        // The help link opens the help page; it is finished again so the consult screen is back on
        // top for the submit taps.
        click(ask, "tvConsultHelp");
        Activity help = app.follow();
        app.run(1000);
        assertEquals(HelpActivity.class, help.getClass());
        assertTrue(texts(help).contains("帮助与反馈"));
        help.finish();

        click(ask, "btnConsultCommit");
        // Submitting an empty consult is refused with this toast.
        assertEquals("咨询内容不能为空", ShadowToast.getTextOfLatestToast());
        type(ask, "etConsultContent", "没有基础能听懂吗？");
        click(ask, "btnConsultCommit");
        app.run(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the consult screen.
        assertTrue(ask.isFinishing());
        // consultOf returns this user's last consult, which must name the topic and carry the text
        // typed.
        JsonObject asked = consultOf(userOf(sid));
        assertEquals(topic, asked.get("businessId").getAsString());
        assertEquals("没有基础能听懂吗？", asked.get("content").getAsString());
    }

    // ------------------------------------------------------------------ consult answers

    @Test
    public void consultAnswersShowInTheMessageCenterAndUnderTheFeed() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-consult-answers");
        String topic = topicNamed("春季养生小常识");
        // The user's consult on the topic, sent straight to the server with businessType topic.
        AppHarness.server().call("v1/consult/send", sid, obj("businessId", topic, "businessType", "topic", "content", "晚饭几点吃合适？"));
        String teacher = sessionOf("seed-teacher");
        // the lecturer answers on the back office's H5 page
        AppHarness.server().call("stub/consult/reply", teacher, obj("consultId", consultOf(userOf(sid)).get("id").getAsString(), "content", "手机记录即可"));
        // relateId and relateType tie the new feed to the consulted topic, so its detail page
        // shows the consult as a selected message.
        AppHarness.server().call("v2/feed/save", teacher, obj("liveId", liveNamed("李老师的健康课"), "content", "训练营明天开营",
                "relateId", topic, "relateType", "topic"));
        follow(sid, liveNamed("李老师的健康课"));

        // a notice's link opens the message center on the answers
        assertTrue(ParamsFactory.checkUrl(app.launch(MainActivity.class, null), "cyrabex://dl/system/msgcenter?type=as"));
        app.run(1000);
        Activity center = app.follow();
        app.run(1000);
        assertEquals(MessageCenterActivity.class, center.getClass());
        assertTrue(texts(center).containsAll(java.util.Arrays.asList("李老师的健康课", "手机记录即可")));
        center.finish();

        Activity main = openFeedTab(app);
        AppHarness.tap(main, "训练营明天开营");
        app.run(500);
        Activity detail = app.follow();
        app.run(1500);
        // The feed's detail lists one selected message, the consult question asked about the
        // related topic.
        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList("1条精选留言", "晚饭几点吃合适？")));
    }

    // ------------------------------------------------------------------ recommend a course

    @Test
    public void recommendACourseToFollowersAndTheFeed() {
        String sid = owner(app, "wx-code-recommend-course");
        String live = liveOf(sid);
        follow(sid, live);
        // The new course's id goes into the model handed to the push screen.
        String topic = AppHarness.server().call("v1/topic/save", sid, obj("liveId", live, "topic", "试听课", "style", "normal", "type", "encrypt", "password", "1234"))
                .getAsJsonObject("data").get("id").getAsString();
        // Builds the course as the topic page hands it over: its id, type "topic" and name.
        LiveFeedTypeModel course = new LiveFeedTypeModel();
        course.setId(topic);
        course.setType("topic");
        course.setName("试听课");
        // One push left, passed through PUSH_LESS_MODEL.
        PublishLessCountModel left = new PublishLessCountModel();
        left.setLeftPushNum(1);
        // as the topic page's push dialog opens it, with "also post to the feed" ticked
        Activity publish = app.launch(PublishPushActivity.class, new Intent().putExtra(PublishFeedOldActivity.TYPE_INTRO, course)
                .putExtra(PublishPushActivity.PUSH_LESS_MODEL, left).putExtra("is_asy_feed", true));
        app.run(1000);
        assertTrue(texts(publish).containsAll(java.util.Arrays.asList("推送课程", "试听课")));

        type(publish, "edit", "免费试听，欢迎来听");
        click(publish, "tvRight");
        app.run(1500);
        // The toast names both results, the push and the feed post.
        assertEquals("成功推送并发布动态", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // posted is OR-ed over every feed, so it is true once any feed has both this content and
        // the course's id as relateId.
        boolean posted = false;
        for (JsonElement f : AppHarness.server().table("feeds")) {
            posted |= "免费试听，欢迎来听".equals(f.getAsJsonObject().get("content").getAsString())
                    && topic.equals(f.getAsJsonObject().get("relateId").getAsString());
        }
        assertTrue(posted);
        // After this one post the server reports 19 feed pushes left for the live.
        assertTrue(AppHarness.server().call("v1/feed/times", sid, obj("liveId", live)).toString().contains("\"leftFeedPushNum\":19"));
    }

    // ------------------------------------------------------------------ message center

    @Test
    public void messageCenterShowsCommentsRepliesLikesAndNotices() {
        String sid = owner(app, "wx-code-message-center");
        String live = liveOf(sid);
        follow(sid, live);
        String feedId = AppHarness.server().call("v2/feed/save", sid, obj("liveId", live, "content", "周末加课")).getAsJsonObject("data").get("id").getAsString();
        // A second user, the fan, signed in on the server only, writes a comment on and a like of
        // the owner's feed.
        String fan = sessionOf("wx-code-message-center-fan");
        AppHarness.server().call("v1/discuss/addDiscuss", fan, obj("businessId", feedId, "type", "feed", "content", "几点开始？"));
        AppHarness.server().call("v1/feed/like", fan, obj("feedId", feedId, "status", "Y"));
        String teacherFeed = AppHarness.server().call("v2/feed/save", sessionOf("seed-teacher"), obj("liveId", liveNamed("李老师的健康课"),
                "content", "下周停课一次")).getAsJsonObject("data").get("id").getAsString();
        // The owner's comment on the lecturer's feed; its id is the parentId of the lecturer's
        // answer, which puts that answer under replies to the owner.
        String mine = AppHarness.server().call("v1/discuss/addDiscuss", sid, obj("businessId", teacherFeed, "type", "feed", "content", "报名了"))
                .getAsJsonObject("data").get("id").getAsString();
        AppHarness.server().call("v1/discuss/addDiscuss", sessionOf("seed-teacher"), obj("businessId", teacherFeed, "type", "feed",
                "content", "欢迎", "parentId", mine));
        String topic = AppHarness.server().call("v1/topic/save", sid, obj("liveId", live, "topic", "加课：复盘", "style", "normal", "type", "encrypt", "password", "1234"))
                .getAsJsonObject("data").get("id").getAsString();
        // Pushing the owner's new course gives the message center a notice naming it.
        AppHarness.server().call("v1/topic/push", sid, obj("topicId", topic));

        Activity main = openFeedTab(app);
        // The new-message banner on the feed tab is the way into the message center here.
        AppHarness.tap(main, "你有新的消息");
        app.run(1500);
        Activity center = app.follow();
        app.run(1000);
        assertEquals(MessageCenterActivity.class, center.getClass());
        // comments on my feeds, answered here
        assertTrue(texts(center).toString(), texts(center).containsAll(java.util.Arrays.asList("评论我的", "几点开始？", "周末加课")));
        // Tapping the comment chooses it as the one the reply answers, so the sent text is stored
        // with a parentId.
        AppHarness.tap(center, "几点开始？");
        type(center, "etInput", "晚上八点");
        click(center, "send");
        app.run(1500);
        assertEquals("发表回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(center).contains("晚上八点"));
        // The stored reply has parentId right after content, which shows the reply points at the
        // tapped comment.
        assertTrue(AppHarness.server().table("discusses").toString().contains("\"content\":\"晚上八点\",\"parentId\""));
        // replies to my comments, likes of my feeds, notices
        AppHarness.tap(center, "回复我的");
        app.run(1000);
        assertTrue(texts(center).contains("欢迎"));
        // The owner's own comment shows prefixed by a name and a colon, so only its end is
        // matched.
        assertTrue(texts(center).stream().anyMatch(t -> t.endsWith(":报名了")));
        AppHarness.tap(center, "收到点赞");
        app.run(1000);
        assertTrue(texts(center).contains("赞了你的动态"));
        AppHarness.tap(center, "通知");
        app.run(1000);
        // The 通知 tab is page 2 of the message center's viewpager.
        assertEquals(2, ((android.support.v4.view.ViewPager) AppHarness.find(center, "viewpager_message_center")).getCurrentItem());
        assertTrue(texts(center).contains("加课：复盘"));
    }

    @Test
    public void aLinkToTheOpenMessageCenterShowsTheTabItNames() {
        MainScreenTest.signInWithWeChat(app, "wx-code-message-center-again");
        // A link whose type names notifications opens the message center on page 2.
        assertTrue(ParamsFactory.checkUrl(app.launch(MainActivity.class, null), "cyrabex://dl/system/msgcenter?type=notification"));
        Activity center = app.follow();
        app.run(1000);
        assertEquals(2, ((android.support.v4.view.ViewPager) AppHarness.find(center, "viewpager_message_center")).getCurrentItem());
        // a consult's notice is tapped while the message center is open: it shows the consults
        assertTrue(ParamsFactory.checkUrl(center, "cyrabex://dl/system/msgcenter?type=as"));
        // No new screen starts: follow returns the open message center itself, which switches to
        // page 0.
        assertEquals(center, app.follow());
        app.run(1000);
        assertEquals(0, ((android.support.v4.view.ViewPager) AppHarness.find(center, "viewpager_message_center")).getCurrentItem());
    }

    // ------------------------------------------------------------------ news center

    @Test
    public void newsCenterListsTheNewCoursesOfFollowedLives() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-news-center");
        follow(sid, liveNamed("李老师的健康课"));
        String teacher = sessionOf("seed-teacher");
        // A free channel on the followed live, which the news center must list with the live's
        // name.
        AppHarness.server().call("v1/channel/save", teacher, obj("liveId", liveNamed("李老师的健康课"), "name", "四季养生系列",
                "description", "一年四季的养生课。", "chargeType", "free"));

        Activity news = app.launch(DynamicCenterActivity.class, null);
        app.run(1500);
        List<String> shown = texts(news);
        // 春季养生小常识 is a seeded course of the followed live, listed next to the new channel.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("动态", "李老师的健康课", "四季养生系列", "春季养生小常识")));

    }

    /**
     * Returns the id of the first topic in the server's table whose name equals the given one, or
     * throws AssertionError.
     */
    static String topicNamed(String name) {
        for (JsonElement t : AppHarness.server().table("topics")) {
            if (name.equals(t.getAsJsonObject().get("topic").getAsString())) {
                return t.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no topic " + name);
    }

    /** The old comment screen keeps its comments when a load-more brings no older ones. */
    @Test
    public void oldCommentScreenKeepsItsCommentsWhenNoOlderCome() {
        String sid = owner(app, "wx-code-old-comments");
        String live = liveOf(sid);
        // A fresh course with exactly 10 comments, so the list starts full and nothing is older.
        String topic = AppHarness.server().call("v1/topic/save", sid, obj("liveId", live, "topic", "十条评论的课",
                "style", "normal", "type", "encrypt", "password", "1234")).getAsJsonObject("data").get("id").getAsString();
        for (int i = 1; i <= 10; i++) {
            AppHarness.server().call("v1/comment/add", sid, obj("topicId", topic, "content", "第" + i + "条评论", "type", "text", "isQuestion", "N"));
        }
        Activity comments = app.launch(com.zenvalor.live.activity.comment.CommentActivity.class, new Intent()
                .putExtra("topicId", topic).putExtra("liveId", live).putExtra("role", "creator").putExtra("liveRole", "creator"));
        app.run(1500);
        assertTrue(texts(comments).contains("第10条评论"));
        // a full first page: reaching its end asks for older comments, and there are none
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) AppHarness.find(comments, "xRecyclerView");
        // Scrolls to the last item so the list sits at its end before the idle state is reported.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.run(300);
        // The idle state is passed to the list directly so its end-of-scroll handling runs after
        // the programmatic scroll.
        list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        app.run(1500);
        assertTrue(list.isShown());
        // Either end of the 10 comments must still be on screen after the empty load-more, so the
        // list was not cleared.
        assertTrue(texts(comments).toString(), texts(comments).contains("第10条评论") || texts(comments).contains("第1条评论"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in with WeChat as a user who has a live room (made on the server), with init params. */
    static String owner(AppHarness app, String code) {
        // Init params are loaded before the first sign-in.
        InitParamManager.getInstance().init();
        String sid = MainScreenTest.signInWithWeChat(app, code);
        // Creates the live on the server with 讲师 as the duty, under the first session.
        AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师"));
        // signing in again brings the live room into the account
        return MainScreenTest.signInWithWeChat(app, code);
    }

    /**
     * Launches the main screen and switches to its feed tab through bottom_bar_find_content, with
     * waits for each load.
     */
    static Activity openFeedTab(AppHarness app) {
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        click(main, "bottom_bar_find_content");
        app.run(1500);
        return main;
    }

    /**
     * Taps iv_publish on the main screen and fails unless the screen started is
     * PublishFeedActivity.
     */
    static Activity openPublish(AppHarness app, Activity main) {
        click(main, "iv_publish");
        app.run(800);
        Activity publish = app.follow();
        assertEquals(PublishFeedActivity.class, publish.getClass());
        return publish;
    }

    static void follow(String sid, String liveId) {
        // status Y makes the follow; the feed tab and the news center only show lives followed
        // this way.
        AppHarness.server().call("v1/live/focus", sid, obj("liveId", liveId, "status", "Y"));
    }

    /**
     * Signs in on the server directly with the code, not through the app, so the app's own user
     * stays signed in; it returns the session id from data.sid.
     */
    static String sessionOf(String wechatCode) {
        return AppHarness.server().call("v1/user/wechat-login", null, obj("code", wechatCode))
                .getAsJsonObject("data").get("sid").getAsString();
    }

    static String userOf(String sid) {
        return AppHarness.server().userIdOf(sid);
    }

    /**
     * Returns the first live in the lives table owned by this session's user, or throws
     * AssertionError; owner must have made one.
     */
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

    /**
     * Returns the feed record with this id, deleted or not, or throws AssertionError.
     */
    static JsonObject feed(String id) {
        for (JsonElement f : AppHarness.server().table("feeds")) {
            if (id.equals(f.getAsJsonObject().get("id").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        throw new AssertionError("no feed " + id);
    }

    /**
     * Counts every discuss whose businessId matches, whatever its type; 0 when there are none.
     */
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
        // getIdentifier returns 0 for an unknown name, and a lookup by 0 finds no view.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The feed row (ItemNewFollowView) showing the text. */
    static View row(Activity activity, String text) {
        // withText returns null when no view shows the text, and the loop then fails on it.
        View v = withText(activity.getWindow().getDecorView(), text);
        while (!(v instanceof com.zenvalor.live.widget.ItemNewFollowView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Writes a solid 40 by 40 PNG of the given ARGB color to the cache dir, replacing a file of
     * the same name; different colors keep the two pictures apart.
     */
    static File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Reads the visible text of the TextView found by id name.
     */
    static String text(Activity activity, String idName) {
        return ((TextView) AppHarness.find(activity, idName)).getText().toString();
    }

    static Intent consultIntent(String topicId, String topicName) {
        // The extras the consult screen reads: the topic as businessId with businessType topic,
        // plus the names and image it shows.
        return new Intent().putExtra("businessId", topicId).putExtra("topicName", topicName).putExtra("liveName", "官方课堂")
                .putExtra("topicImage", "").putExtra("businessType", "topic");
    }

    /**
     * Keeps the last consult whose createBy is this user, so a later consult replaces an earlier
     * one; null when there is none.
     */
    static JsonObject consultOf(String userId) {
        JsonObject last = null;
        for (JsonElement c : AppHarness.server().table("consults")) {
            if (userId.equals(c.getAsJsonObject().get("createBy").getAsString())) {
                last = c.getAsJsonObject();
            }
        }
        return last;
    }

    static Dialog dialog() {
        // ShadowDialog's latest dialog, the one most recently shown, even if a later one was
        // dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The texts of the latest dialog's visible views, in depth-first order.
     */
    static List<String> dialogTexts() {
        List<String> out = new java.util.ArrayList<>();
        collectTexts(dialog().getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Skips INVISIBLE and GONE views together with all their children, and adds only non-empty
     * texts.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Finds the view by id name in the latest dialog and sets its text; it must be an EditText.
     */
    static void typeInDialog(String idName, String text) {
        Dialog dialog = dialog();
        ((android.widget.EditText) dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id",
                dialog.getContext().getPackageName()))).setText(text);
    }

    /** Taps the view showing the text in the dialog on top. */
    static void tapInDialog(String text) {
        // Only the latest dialog is searched; an older dialog still on screen is not.
        Dialog dialog = dialog();
        View v = withText(dialog.getWindow().getDecorView(), text);
        // A missing text fails with a message naming it rather than a NullPointerException.
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        v.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly; unlike
     * feedList and collectTexts, hidden views are not skipped.
     */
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

    // ------------------------------------------------------------------ publish a feed, words only

    @Test
    public void aFeedWithoutPicturesIsPublishedOnce() {
        // Text only, with no pictures or voice.
        String sid = owner(app, "wx-code-feed-publish-words");
        follow(sid, liveOf(sid));
        Activity main = openFeedTab(app);
        Activity publish = openPublish(app, main);
        type(publish, "edit", "只有文字的动态");
        click(publish, "tvRight");
        app.run(1500);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());
        int posted = 0;
        for (JsonElement f : AppHarness.server().table("feeds")) {
            if ("只有文字的动态".equals(f.getAsJsonObject().get("content").getAsString())) {
                posted++;
            }
        }
        // Exactly one feed with this content; a send that also posted a second time would make it
        // 2.
        assertEquals(1, posted);
    }
}
