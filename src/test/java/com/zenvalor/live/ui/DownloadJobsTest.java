package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.ui.activity.KnowledgeNewsActivity;
import com.zenvalor.live.ui.activity.ListenBookListActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.channel.TrainingCampActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.ui.ChannelJobsTest.lecturer;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.*;
import static org.junit.Assert.*;

/** K1–K4, P1–P3, Q1, V1–V3: downloads, listen books, news, training camp and homework. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Before
    @After
    public void silence() {
        MinimalModeManager.getInstance().stop();
        MinimalModeManager.getInstance().clear();
    }

    /** K1: the download button of a topic's player stores the topic and writes its audio file. */
    @Test
    public void downloadsATopicFromItsPlayer() {
        String[] lecturer = lecturer("wx-k1-lecturer", "下载测试直播间");
        String topic = ownTopic(lecturer, "录音课：时间管理", "audio");
        speak(lecturer[0], topic, "audio", media("media/k1/time.mp3"), 60);
        end(lecturer[0], topic);
        AppHarness app = signedIn("wx-k1-user");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Activity screen = openTopic(app, topic);
        ((View) find(screen, "iv_download").getParent()).performClick();
        app.run(2000);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            // the Wi-Fi tip: download over mobile data anyway
            withText(tip.getWindow().getDecorView(), "确定").performClick();
        }
        DownloadTopicRealmModel stored = whenDownloaded(app, topic);
        assertEquals("录音课：时间管理", stored.getName());
        assertEquals(2, stored.getDownloadStatue());
        File file = new File(stored.getDownloadAudioTypeTopicRealmModel().getSavePath());
        assertEquals(4096, file.length());
        assertEquals("已下载", ((TextView) find(screen, "tv_download")).getText().toString());
        app.close();
    }

    /** Q1: the home page's news region opens the news list, whose item plays. */
    @Test
    public void knowledgeNewsListsAndPlaysTheNews() {
        String[] lecturer = lecturer("wx-q-lecturer", "新闻直播间");
        String n1 = ownTopic(lecturer, "新闻：人工智能新进展", "audio");
        String n2 = ownTopic(lecturer, "新闻：阅读习惯调查", "audio");
        for (String t : new String[]{n1, n2}) {
            speak(lecturer[0], t, "audio", media("media/q/" + t + ".mp3"), 30);
            end(lecturer[0], t);
            AppHarness.server().call("stub/topic/editorial", lecturer[0], obj("topicId", t, "isNewsTopic", "Y"));
        }
        AppHarness app = signedIn("wx-q-user");
        Activity main = app.current();
        assertNotNull(HomeTabTest.scrollTo(app, main, "新闻：阅读习惯调查"));
        AppHarness.click(main, "go_tv");
        app.follow();
        app.run(2000);
        Activity news = app.current();
        assertTrue(news instanceof KnowledgeNewsActivity);
        assertTrue(AppHarness.texts(news).contains("新闻：人工智能新进展"));
        AppHarness.tap(news, "新闻：阅读习惯调查");
        app.run(3000);
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        assertEquals(n2, MinimalModeManager.getInstance().getCurrentPlaySong().getId());
        assertTrue(AppHarness.texts(news).contains("暂停播放"));
        app.close();
    }

    /** P1: the home page's listen-book region opens the book list with the books and prices. */
    @Test
    public void listenBookListShowsTheBooks() {
        String[] lecturer = lecturer("wx-p1-lecturer", "听书直播间");
        String channel = ChannelJobsTest.channel(lecturer, "听书：经典共读", 0);
        book(lecturer, channel, "《论语》精讲", 0);
        book(lecturer, channel, "《史记》精讲", 990);
        AppHarness app = signedIn("wx-p1-user");
        Activity main = app.current();
        assertNotNull(HomeTabTest.scrollTo(app, main, "听书：经典共读"));
        AppHarness.click(main, "more_tv");
        app.follow();
        app.run(2000);
        Activity list = app.current();
        assertTrue(list instanceof ListenBookListActivity);
        java.util.List<String> texts = AppHarness.texts(list);
        assertTrue(texts.toString(), texts.contains("《论语》精讲") && texts.contains("《史记》精讲"));
        assertTrue(texts.contains("¥9.9"));
        app.close();
    }

    /** V1: a training camp shows the other students' homework answers; a like reaches the server. */
    @Test
    public void trainingCampShowsAnswersAndTakesALike() {
        String[] lecturer = lecturer("wx-v1-lecturer", "训练营直播间");
        String channel = ChannelJobsTest.channel(lecturer, "21天写作营", 0);
        AppHarness.server().call("stub/channel/camp", lecturer[0], obj("channelId", channel, "isCamp", "Y"));
        String day1 = chTopic(lecturer, channel, "第1天：写下第一句", "audio");
        chTopic(lecturer, channel, "第2天：段落", "audio");
        speak(lecturer[0], day1, "audio", media("media/v1/1.mp3"), 60);
        end(lecturer[0], day1);
        String hw = AppHarness.server().addHomework(day1, "作业一：写一段自我介绍", "三百字以内");
        AppHarness.server().addHomework(day1, "作业二：写一首短诗", "");
        String other = AppHarness.server().userIdOf(ChannelJobsTest.data(AppHarness.server().call("v1/user/wechat-login", null,
                obj("code", "wx-v1-other"))).get("sid").getAsString());
        String answer = AppHarness.server().addCampAnswer(hw, other, "大家好，我是小王");
        AppHarness app = signedIn("wx-v1-user");
        Activity home = app.launch(NewChannelHomeActivity.class, NewChannelHomeActivity.newIntent(RuntimeEnvironment.getApplication(), channel));
        app.run(2000);
        AppHarness.click(home, "tv_study");
        app.run(1500);
        app.follow();
        app.run(2000);
        Activity camp = app.current();
        assertTrue(camp instanceof TrainingCampActivity);
        java.util.List<String> texts = AppHarness.texts(camp);
        assertTrue(texts.toString(), texts.contains("第1天：写下第一句") && texts.contains("去做作业 0/2"));
        assertTrue(texts.contains("大家好，我是小王"));
        AppHarness.click(camp, "upvote_tv");
        app.run(2000);
        assertEquals("1", ((TextView) find(camp, "upvote_tv")).getText().toString());
        assertTrue(row("campAnswers", answer).get("likes").toString().contains(AppHarness.server().userIdOf(sid())));
        app.close();
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the services asked for and lets the app run until the topic's download ended (status 2), at most 20 s. */
    static DownloadTopicRealmModel whenDownloaded(AppHarness app, String topicId) {
        for (int i = 0; i < 20 && downloaded(topicId).getDownloadStatue() != 2; i++) {
            app.follow();
            app.run(1000);
        }
        return downloaded(topicId);
    }

    static DownloadTopicRealmModel downloaded(String topicId) {
        DownloadTopicRealmModel m = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
        assertNotNull("not downloaded: " + topicId, m);
        return m;
    }

    /** A topic in the channel, marked by the editors as a listen book, with a minute of audio. */
    static String book(String[] lecturer, String channel, String name, long fen) {
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", "audio", "type", fen > 0 ? "charge" : "public", "channelId", channel,
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        if (fen > 0) {
            d.addProperty("money", fen);
        }
        String id = ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
        speak(lecturer[0], id, "audio", media("media/book/" + id + ".mp3"), 60);
        end(lecturer[0], id);
        ChannelJobsTest.data(AppHarness.server().call("stub/topic/editorial", lecturer[0], obj("topicId", id, "isBook", "Y")));
        return id;
    }

    static String chTopic(String[] lecturer, String channel, String name, String style) {
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", style, "type", "public", "channelId", channel,
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        return ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
    }

    static String ownTopic(String[] lecturer, String name, String style) {
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", style, "type", "public",
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        return ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
    }
}
