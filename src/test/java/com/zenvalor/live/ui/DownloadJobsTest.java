/*
 * Robolectric tests drive the app's download, listen-book, news, training-camp and homework
 * screens against the shared AppHarness server. Each test first builds its data with server calls
 * as a lecturer, mostly through the static helpers at the end of the class. It then signs a user
 * in, clicks through the real activities, and advances the app with run and follow. Results are
 * checked in toasts, dialogs, view texts, the Realm download table, files on disk and server rows.
 * The server is started once for the class, and the playback singleton is stopped and cleared
 * around every test so no audio carries over between them.
 */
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
import com.zenvalor.live.ui.activity.ChannelDownloadActivity;
import com.zenvalor.live.ui.activity.KnowledgeNewsActivity;
import com.zenvalor.live.ui.activity.ListenBookListActivity;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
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

/** Downloads, listen books, news, training camp and homework. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Runs once before any test in the class, so every test shares one harness server and its
     * stored rows; each test therefore uses its own login codes and titles.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    /**
     * Runs both before and after each test: stopping and then clearing the playback singleton
     * keeps one test's current song and playing state out of the isPlaying and current-song checks
     * of the next.
     */
    @Before
    @After
    public void silence() {
        MinimalModeManager.getInstance().stop();
        MinimalModeManager.getInstance().clear();
    }

    /** The download button of a topic's player stores the topic and writes its audio file. */
    @Test
    public void downloadsATopicFromItsPlayer() {
        // The lecturer helper returns an array whose first element is used as the lecturer's sid
        // for server calls and whose second as the live room id, as the calls below pass them.
        String[] lecturer = lecturer("wx-player-download-lecturer", "下载测试直播间");
        String topic = recordedTopic(lecturer, "录音课：时间管理", "media/player-download/time.mp3");
        AppHarness app = signedIn("wx-player-download-user");
        // Joining on the server before opening the player lets the player offer the download for
        // this user.
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Activity screen = openTopic(app, topic);
        // the user has allowed the storage the download asks for
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ((View) find(screen, "iv_download").getParent()).performClick();
        // Two seconds of app time let the click's queued work post its toast before the toast is
        // read.
        app.run(2000);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        // getLatestDialog may be null or an earlier dialog already closed, so the tip is only
        // confirmed when one is actually showing.
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            // the Wi-Fi tip: download over mobile data anyway
            withText(tip.getWindow().getDecorView(), "确定").performClick();
        }
        DownloadTopicRealmModel stored = whenDownloaded(app, topic);
        assertEquals("录音课：时间管理", stored.getName());
        // Status 2 is the value the helpers treat as a finished download.
        assertEquals(2, stored.getDownloadStatue());
        File file = new File(stored.getDownloadAudioTypeTopicRealmModel().getSavePath());
        // Exactly 4096 bytes must have been written, so a partial or empty file fails here, not
        // just a missing one.
        assertEquals(4096, file.length());
        // The button label is read on the same player screen, so it must have refreshed once the
        // download ended.
        assertEquals("已下载", ((TextView) find(screen, "tv_download")).getText().toString());
        app.close();
    }

    /** The download button's check: with less than 100 MB free nothing is downloaded, and the user is told. */
    @Test
    public void noDownloadWhenStorageIsLow() {
        String[] lecturer = lecturer("wx-low-storage-lecturer", "下载测试直播间");
        String topic = recordedTopic(lecturer, "录音课：整理房间", "media/low-storage/room.mp3");
        AppHarness app = signedIn("wx-low-storage-user");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Activity screen = openTopic(app, topic);
        // Robolectric's ShadowStatFs uses 4096-byte blocks, so 12800 available blocks are
        // 52,428,800 bytes, about 50 MB, below the 100 MB limit named in the expected toast.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 12800, 12800);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ((View) find(screen, "iv_download").getParent()).performClick();
        app.run(1000);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            withText(tip.getWindow().getDecorView(), "确定").performClick();
        }
        // The low-space check is expected after the dialog is confirmed and any started work is
        // followed, so the toast is read only after both.
        app.follow();
        app.run(2000);
        assertEquals("可用空间小于100M，暂停下载", ShadowToast.getTextOfLatestToast());
        DownloadTopicRealmModel stored = stored(topic);
        // Either outcome passes: no row at all, or a row whose status never reached 2.
        assertTrue(stored == null || stored.getDownloadStatue() != 2);
        // The topic's voice directory must not even be created, so no partial audio is left
        // behind.
        assertFalse(new File(com.zenvalor.live.util.Utils.getVoiceDirectory(topic)).exists());
        app.close();
    }

    /** A topic task built with no list listener, for a topic with no items, ends without a crash. */
    @Test
    public void emptyTopicTaskWithoutListenerEnds() {
        // Runs the task synchronously on the test thread with an empty item list and a null
        // listener; the test passes if neither this nor the flushed main looper throws.
        com.zenvalor.live.download.DownloadTaskFactory.create("no-items", 0, new java.util.ArrayList<>(), null).run();
        // Idling the main looper runs any callbacks the task posted, so a crash in them would
        // surface inside this test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** On the bought list, a course's download button downloads it, and my downloads list it. */
    @Test
    public void downloadsABoughtCourseFromItsRow() {
        String[] lecturer = lecturer("wx-bought-download-lecturer", "下载测试直播间");
        String topic = recordedTopic(lecturer, "录音课：读书方法", "media/bought-download/read.mp3");
        AppHarness app = signedIn("wx-bought-download-user");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        // The signed-in app starts on the main activity, whose bottom bar and tabs are clicked
        // below.
        Activity main = app.current();
        AppHarness.click(main, "bottom_bar_live_room");
        app.run(1000);
        AppHarness.tap(main, "已购课程");
        app.run(2000);
        // Every view with the download id is visited, because the course shows in more than one
        // list on this tab.
        for (View download : ChannelJobsTest.all(main, "tvDownLoad")) {
            // the bought list's row (the recent-study list above it shows the same course)
            if ("共1节课".contentEquals(((TextView) within(listRow(download), "tvHasStudy")).getText())) {
                download.performClick();
            }
        }
        app.run(1000);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            withText(tip.getWindow().getDecorView(), "确定").performClick();
        }
        // whenDownloaded waits up to 20 seconds for status 2, then openDownloads checks that
        // my-downloads lists the course by name.
        assertEquals(2, whenDownloaded(app, topic).getDownloadStatue());
        assertNotNull(scrolledTo(app, openDownloads(app), "录音课：读书方法"));
        app.close();
    }

    /** The home page's news region opens the news list, whose item plays. */
    @Test
    public void knowledgeNewsListsAndPlaysTheNews() {
        String[] lecturer = lecturer("wx-q-lecturer", "新闻直播间");
        String n1 = ownTopic(lecturer, "新闻：人工智能新进展", "audio");
        String n2 = ownTopic(lecturer, "新闻：阅读习惯调查", "audio");
        for (String t : new String[]{n1, n2}) {
            speak(lecturer[0], t, "audio", media("media/q/" + t + ".mp3"), 30);
            end(lecturer[0], t);
            // Marking each ended topic as news in the editorial data puts it in the home page's
            // news region and the news list.
            AppHarness.server().call("stub/topic/editorial", lecturer[0], obj("topicId", t, "isNewsTopic", "Y"));
        }
        AppHarness app = signedIn("wx-q-user");
        Activity main = app.current();
        // The home region is found by scrolling until the second news title is shown, so go_tv is
        // on screen when clicked.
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
        // The tapped item, the second news topic, must be the song now playing, not simply the
        // first in the list.
        assertEquals(n2, MinimalModeManager.getInstance().getCurrentPlaySong().getId());
        // The item's playing state shows as the pause label in the list's texts.
        assertTrue(AppHarness.texts(news).contains("暂停播放"));
        app.close();
    }

    /** The home page's listen-book region opens the book list with the books and prices. */
    @Test
    public void listenBookListShowsTheBooks() {
        String[] lecturer = lecturer("wx-book-list-lecturer", "听书直播间");
        String channel = ChannelJobsTest.channel(lecturer, "听书：经典共读", 0);
        book(lecturer, channel, "《论语》精讲", 0);
        // A price of 990 fen is expected to display as ¥9.9 in the book's row.
        book(lecturer, channel, "《史记》精讲", 990);
        AppHarness app = signedIn("wx-book-list-user");
        Activity main = app.current();
        // Scrolls the home page until the listen-book region is shown, so more_tv can be clicked.
        assertNotNull(HomeTabTest.scrollTo(app, main, "听书"));
        AppHarness.click(main, "more_tv");
        app.follow();
        app.run(2000);
        Activity list = app.current();
        assertTrue(list instanceof ListenBookListActivity);
        assertNotNull(scrolledTo(app, list, "《论语》精讲"));
        View paid = scrolledTo(app, list, "《史记》精讲");
        // The price is read from the row of the paid book, so the free book's price view cannot
        // match by accident.
        assertEquals("¥9.9", ((TextView) within(listRow(paid), "tv_price")).getText().toString());
        app.close();
    }

    /** A paid book is ordered (and stays unpaid); a free book is joined and plays. */
    @Test
    public void bookDetailOrdersAPaidBookAndPlaysAFreeOne() {
        String[] lecturer = lecturer("wx-book-detail-lecturer", "听书直播间");
        String channel = ChannelJobsTest.channel(lecturer, "听书：历史漫谈", 0);
        String free = book(lecturer, channel, "《资治通鉴》导读", 0);
        String paid = book(lecturer, channel, "《汉书》导读", 990);
        AppHarness app = signedIn("wx-book-detail-user");
        // The user id is looked up from the session so order and join rows can be matched against
        // it.
        String me = AppHarness.server().userIdOf(sid());
        // A null intent launches the book list with no extras.
        Activity list = app.launch(ListenBookListActivity.class, null);
        app.run(2000);

        scrolledTo(app, list, "《汉书》导读");
        AppHarness.tap(list, "《汉书》导读");
        Activity detail = app.follow();
        app.run(2000);
        // The detail's button shows the 990-fen price as 9.9 before ordering.
        assertTrue(((TextView) find(detail, "btn")).getText().toString().contains("9.9"));
        AppHarness.click(detail, "ll_btn");
        app.run(2000);
        // rowWhere finds the server's order row for the paid topic; it must stay UNPAID, since no
        // payment happens in the test.
        JsonObject order = rowWhere("orders", "topicId", paid);
        assertEquals("UNPAID", order.get("status").getAsString());
        assertEquals(me, order.get("userId").getAsString());
        // Searching for the id in quotes matches a whole id in the joiners text, not part of a
        // longer id.
        assertFalse(joiners(paid).contains("\"" + me + "\""));
        // Finishing and destroying the first detail screen makes the next follow return the free
        // book's new detail screen.
        detail.finish();
        app.destroyFinished();

        scrolledTo(app, list, "《资治通鉴》导读");
        AppHarness.tap(list, "《资治通鉴》导读");
        detail = app.follow();
        app.run(2000);
        // A free book's button reads as listen-now instead of a price.
        assertEquals("立即收听", ((TextView) find(detail, "btn")).getText().toString());
        AppHarness.click(detail, "ll_btn");
        app.run(2000);
        Activity player = app.follow();
        app.run(2000);
        // Clicking the free book's button joins it on the server and follows into a player that
        // shows the book's title and audio fragment.
        assertTrue(joiners(free).contains("\"" + me + "\""));
        assertTrue(AppHarness.texts(player).contains("《资治通鉴》导读"));
        assertTrue(shows(player, "AudioFragment"));
        app.close();
    }

    /** The study tab's "my books" lists the books the user joined. */
    @Test
    public void myBooksListTheJoinedBooks() {
        String[] lecturer = lecturer("wx-my-books-lecturer", "听书直播间");
        String channel = ChannelJobsTest.channel(lecturer, "听书：诗词课", 0);
        String one = book(lecturer, channel, "《唐诗三百首》", 0);
        String two = book(lecturer, channel, "《宋词选》", 0);
        book(lecturer, channel, "《元曲选》", 0);
        AppHarness app = signedIn("wx-my-books-user");
        for (String id : new String[]{one, two}) {
            // Only the first two books are joined; the third stays unjoined and must not be
            // listed.
            AppHarness.server().call("v1/topic/join", sid(), obj("topicId", id));
        }
        Activity main = app.current();
        AppHarness.click(main, "bottom_bar_live_room");
        app.run(1000);
        AppHarness.tap(main, "我的听书");
        app.run(2000);
        java.util.List<String> texts = AppHarness.texts(main);
        assertTrue(texts.toString(), texts.contains("《唐诗三百首》") && texts.contains("《宋词选》"));
        assertFalse(texts.contains("《元曲选》"));
        // Each book has 60 seconds of audio, which the row shows as 01:00 after the study count.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("次学习 | 时长01:00")));
        app.close();
    }

    /** A training camp shows the other students' homework answers; a like reaches the server. */
    @Test
    public void trainingCampShowsAnswersAndTakesALike() {
        String[] lecturer = lecturer("wx-camp-lecturer", "训练营直播间");
        String channel = ChannelJobsTest.channel(lecturer, "21天写作营", 0);
        // Flags the channel as a camp in the server's data, so its study button opens the training
        // camp screen.
        AppHarness.server().call("stub/channel/camp", lecturer[0], obj("channelId", channel, "isCamp", "Y"));
        String day1 = chTopic(lecturer, channel, "第1天：写下第一句", "audio");
        chTopic(lecturer, channel, "第2天：段落", "audio");
        speak(lecturer[0], day1, "audio", media("media/camp/1.mp3"), 60);
        end(lecturer[0], day1);
        String hw = homework(lecturer[0], day1, "作业一：写一段自我介绍");
        homework(lecturer[0], day1, "作业二：写一首短诗");
        // Signs in a second user with its own code and keeps that user's sid, so the answer below
        // belongs to someone other than the tested user.
        String other = ChannelJobsTest.data(AppHarness.server().call("v1/user/wechat-login", null, obj("code", "wx-camp-other"))).get("sid").getAsString();
        String answer = answer(other, hw, "大家好，我是小王");
        AppHarness app = signedIn("wx-camp-user");
        Activity home = app.launch(NewChannelHomeActivity.class, NewChannelHomeActivity.newIntent(RuntimeEnvironment.getApplication(), channel));
        app.run(2000);
        // The study click is followed after a short run, because the camp screen is started from
        // the click's queued work.
        AppHarness.click(home, "tv_study");
        app.run(1500);
        app.follow();
        app.run(2000);
        Activity camp = app.current();
        assertTrue(camp instanceof TrainingCampActivity);
        java.util.List<String> texts = AppHarness.texts(camp);
        // Two homework items exist for day one and the tested user has answered none, so the
        // button counts 0 of 2.
        assertTrue(texts.toString(), texts.contains("第1天：写下第一句") && texts.contains("去做作业 0/2"));
        assertTrue(texts.contains("大家好，我是小王"));
        AppHarness.click(camp, "upvote_tv");
        app.run(2000);
        // The like count starts at zero for the other student's answer, so one click must show 1.
        assertEquals("1", ((TextView) find(camp, "upvote_tv")).getText().toString());
        // The server's answer row must list the tested user's id among its likes.
        assertTrue(row("campAnswers", answer).get("likes").toString().contains(AppHarness.server().userIdOf(sid())));
        app.close();
    }


    /** The downloads screen lists a downloaded channel with its topic count; deleting it removes its topics and files. */
    @Test
    public void downloadsScreenListsTheChannelAndDeletesIt() {
        String[] lecturer = lecturer("wx-channel-downloads-lecturer", "系列下载直播间");
        String channel = ChannelJobsTest.channel(lecturer, "系列课：演讲入门", 0);
        String a = endedAudio(lecturer, channel, "第一课：开场");
        String b = endedAudio(lecturer, channel, "第二课：收尾");
        AppHarness app = signedIn("wx-channel-downloads-user");
        // Downloads both topics through the first one's play list and waits for each to reach
        // status 2.
        downloadAll(app, a, b);
        File fileA = new File(downloaded(a).getDownloadAudioTypeTopicRealmModel().getSavePath());
        assertTrue(fileA.exists());
        Activity downloads = openDownloads(app);
        View row = listRow(scrolledTo(app, downloads, "系列课：演讲入门"));
        // The channel row counts its downloaded topics, two here.
        assertEquals("2节", ((TextView) within(row, "voice_num")).getText().toString());
        // The delete button turns on edit mode, in which the header's button reads select-all.
        first(downloads, "btn_delete").performClick();
        app.run(500);
        assertEquals("全选", ((TextView) first(downloads, "btn_check")).getText().toString());
        row = listRow(scrolledTo(app, downloads, "系列课：演讲入门"));
        // Only the channel's row is checked before deleting, and confirming must remove both
        // topics' rows and the first topic's file.
        within(row, "check_status").performClick();
        first(downloads, "tv_delete").performClick();
        app.run(1000);
        inWindows("确定").performClick();
        app.run(2000);
        assertNull(stored(a));
        assertNull(stored(b));
        assertFalse(fileA.exists());
        // The channel's row must also be gone from the screen still open after the deletion.
        assertFalse(AppHarness.texts(downloads).contains("系列课：演讲入门"));
        app.close();
    }

    /** Deleting a channel row together with a topic row below it tells the list of each row it loses. */
    @Test
    public void downloadsScreenDeletesAChannelWithATopicRow() {
        String[] lecturer = lecturer("wx-mixed-delete-lecturer", "混合下载直播间");
        String channel = ChannelJobsTest.channel(lecturer, "系列课：书法入门", 0);
        String a = endedAudio(lecturer, channel, "第一课：握笔");
        String kept = recordedTopic(lecturer, "单课：楷书", "media/mixed-delete/kai.mp3");
        String single = recordedTopic(lecturer, "单课：行书", "media/mixed-delete/xing.mp3");
        AppHarness app = signedIn("wx-mixed-delete-user");
        downloadAll(app, a);
        downloadFromPlayer(app, single);
        downloadFromPlayer(app, kept);
        Activity downloads = openDownloads(app);
        View row = listRow(scrolledTo(app, downloads, "系列课：书法入门"));
        // The adapter is taken from the RecyclerView holding the channel row, so the observer
        // watches that exact list.
        final android.support.v7.widget.RecyclerView.Adapter adapter = ((android.support.v7.widget.RecyclerView) row.getParent()).getAdapter();
        // The row count is taken before deletion as the base of the expected messages.
        int rows = adapter.getItemCount();
        final java.util.List<String> told = new java.util.ArrayList<>();
        // The observer keeps its own count: set at registration and reset on any full change,
        // lowered on each removal and recorded against the adapter's count; with 4 rows, two
        // single-row removals record "3 of 3" then "2 of 2".
        adapter.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            int shown = adapter.getItemCount();

            @Override
            public void onChanged() {
                shown = adapter.getItemCount();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                shown -= count;
                told.add(shown + " of " + adapter.getItemCount());
            }
        });
        first(downloads, "btn_delete").performClick();
        app.run(500);
        // The channel row and the single topic's row are both checked, while the third topic stays
        // unchecked and must survive.
        within(listRow(scrolledTo(app, downloads, "系列课：书法入门")), "check_status").performClick();
        within(listRow(scrolledTo(app, downloads, "单课：行书")), "check_status").performClick();
        first(downloads, "tv_delete").performClick();
        app.run(1000);
        inWindows("确定").performClick();
        app.run(2000);
        // each removal leaves the list the number of rows the data holds
        assertEquals(java.util.Arrays.asList((rows - 1) + " of " + (rows - 1), (rows - 2) + " of " + (rows - 2)), told);
        assertNull(stored(a));
        assertNull(stored(single));
        // The unchecked topic keeps its Realm row and its title on screen.
        assertNotNull(stored(kept));
        assertTrue(AppHarness.texts(downloads).contains("单课：楷书"));
        app.close();
    }

    /** A downloaded channel opens the list of its downloaded topics; a topic plays from there. */
    @Test
    public void channelDownloadsListItsTopicsAndPlayOne() {
        String[] lecturer = lecturer("wx-channel-play-lecturer", "系列下载直播间");
        String channel = ChannelJobsTest.channel(lecturer, "系列课：摄影基础", 0);
        String a = endedAudio(lecturer, channel, "第一课：光线");
        String b = endedAudio(lecturer, channel, "第二课：构图");
        AppHarness app = signedIn("wx-channel-play-user");
        downloadAll(app, a, b);
        Activity downloads = openDownloads(app);
        // Tapping the channel's title opens the list of its downloaded topics.
        AppHarness.tap(downloads, "系列课：摄影基础");
        Activity topics = app.follow();
        app.run(2000);
        assertTrue(topics instanceof ChannelDownloadActivity);
        java.util.List<String> texts = AppHarness.texts(topics);
        assertTrue(texts.toString(), texts.contains("第一课：光线") && texts.contains("第二课：构图"));
        AppHarness.tap(topics, "第二课：构图");
        // The second topic's tap is run, then its started screen is followed, so playback has
        // begun before the checks.
        app.run(2000);
        app.follow();
        app.run(1000);
        assertTrue(MinimalModeManager.getInstance().isPlaying());
        // The playing song must be the tapped second topic, not the channel's first.
        assertEquals(b, MinimalModeManager.getInstance().getCurrentPlaySong().getId());
        app.close();
    }

    /** A topic kept unlinked from its channel, as start-up linking failed offline, is linked at the next start, after a new download too. */
    @Test
    public void olderTopicIsLinkedToItsChannelAtTheNextStart() {
        String[] lecturer = lecturer("wx-compat-lecturer", "系列下载直播间");
        String old = endedAudio(lecturer, ChannelJobsTest.channel(lecturer, "系列课：围棋入门", 0), "第一课：定式");
        String next = endedAudio(lecturer, ChannelJobsTest.channel(lecturer, "系列课：象棋入门", 0), "第一课：开局");
        AppHarness app = signedIn("wx-compat-user");
        // The old topic is downloaded first, then its channel link is cleared to act as a topic
        // stored without one.
        downloadAll(app, old);
        // Realm only allows changes to a stored object inside a write transaction, hence the begin
        // and commit around the change.
        MyApplication.getRealm().beginTransaction();
        downloaded(old).setChannel(null);
        MyApplication.getRealm().commitTransaction();
        // Clearing the preference flag before the second download makes the later restart still
        // have to link the old topic even though a download ran in between.
        com.zenvalor.live.util.SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setBoolean("is_db_v7_compat", false);
        downloadAll(app, next);
        // The newly downloaded topic gets its channel right away.
        assertEquals("系列课：象棋入门", downloaded(next).getChannel().getName());
        // the next start
        com.zenvalor.live.manager.DownloadVoiceManager.downloadManager = null;
        // The static field was cleared, so getInstance builds a new manager as at app start;
        // running the app lets the linking finish.
        com.zenvalor.live.manager.DownloadVoiceManager.getInstance();
        app.run(2000);
        assertNotNull(downloaded(old).getChannel());
        assertEquals("系列课：围棋入门", downloaded(old).getChannel().getName());
        app.close();
    }

    /** Audio added to a downloaded topic is found at the next start and downloaded on request. */
    @Test
    public void newAudioOfADownloadedTopicIsFoundAndDownloaded() {
        String[] lecturer = lecturer("wx-new-audio-lecturer", "系列下载直播间");
        String channel = ChannelJobsTest.channel(lecturer, "系列课：朗读练习", 0);
        String a = endedAudio(lecturer, channel, "第一课：发声");
        // A normal-style topic with two audio pieces is left open, so more audio can be added
        // after download.
        String live = chTopic(lecturer, channel, "第二课：停连", "normal");
        speak(lecturer[0], live, "audio", media("media/new-audio/1.mp3"), 30);
        speak(lecturer[0], live, "audio", media("media/new-audio/2.mp3"), 30);
        AppHarness app = signedIn("wx-new-audio-user");
        downloadAll(app, a, live);
        // The first download stores the two pieces the open topic had then.
        assertEquals(2, downloaded(live).getVoiceList().size());
        // Closing and signing in again acts as the next start at which the new audio is looked
        // for.
        app.close();

        speak(lecturer[0], live, "audio", media("media/new-audio/3.mp3"), 30);
        end(lecturer[0], live);
        app = signedIn("wx-new-audio-user");
        app.run(2000);
        // Only the topic that gained a third piece is marked as having new audio; the ended topic
        // is not.
        assertTrue(downloaded(live).isHasNewAudio());
        assertFalse(downloaded(a).isHasNewAudio());
        Activity downloads = openDownloads(app);
        scrolledTo(app, downloads, "系列课：朗读练习");
        AppHarness.tap(downloads, "系列课：朗读练习");
        Activity topics = app.follow();
        app.run(2000);
        // The update mark is shown only on the changed topic's row in the channel's downloads
        // list.
        assertTrue(within(listRow(withText(topics.getWindow().getDecorView(), "第二课：停连")), "update").isShown());
        assertFalse(within(listRow(withText(topics.getWindow().getDecorView(), "第一课：发声")), "update").isShown());
        AppHarness.tap(topics, "第二课：停连");
        app.run(1000);
        // Tapping a changed topic first asks whether to download the update.
        assertNotNull(inWindows("有内容更新，是否下载？"));
        inWindows("确定").performClick();
        app.run(1000);
        // the mobile-data tip
        inWindows("确定").performClick();
        // Follows started work and runs one second at a time, up to 20 times, until the stored
        // list has three pieces.
        for (int i = 0; i < 20 && downloaded(live).getVoiceList().size() < 3; i++) {
            app.follow();
            app.run(1000);
        }
        assertEquals(3, downloaded(live).getVoiceList().size());
        app.close();
    }

    /** A topic's homework button lists its homework, done or not; a row opens the homework page. */
    @Test
    public void topicHomeworkListsTheHomeworkAndOpensOne() {
        String[] lecturer = lecturer("wx-homework-lecturer", "作业直播间");
        String topic = recordedTopic(lecturer, "录音课：写作方法", "media/homework/1.mp3");
        String first = homework(lecturer[0], topic, "作业：列一个提纲");
        homework(lecturer[0], topic, "作业：写一个开头");
        AppHarness app = signedIn("wx-homework-user");
        // The tested user answers only the first homework, so one row must read done and the other
        // not done.
        answer(sid(), first, "提纲如下");
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Activity screen = openTopic(app, topic);
        AppHarness.click(screen, "tv_do_homework");
        app.run(2000);
        View done = inWindows("作业：列一个提纲");
        View open = inWindows("作业：写一个开头");
        assertNotNull(done);
        assertNotNull(open);
        // The status label is read as the second child of the title's parent row.
        assertEquals("已完成", ((TextView) ((android.view.ViewGroup) done.getParent()).getChildAt(1)).getText().toString());
        assertEquals("未完成", ((TextView) ((android.view.ViewGroup) open.getParent()).getChildAt(1)).getText().toString());
        ((View) open.getParent()).performClick();
        android.content.Intent page = nextStarted();
        assertEquals(com.zenvalor.live.ui.activity.web.WebViewBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("homework/info?id="));
        app.close();
    }

    /** A lecturer picks a homework of the live room as the target of a new feed. */
    @Test
    public void homeworkIsPickedAsAFeedTarget() {
        // A fresh harness without a signed-in user; the feed test helpers sign in the room owner
        // instead.
        AppHarness app = new AppHarness();
        String sid = FeedJobsTest.owner(app, "wx-homework-feed-lecturer");
        String live = FeedJobsTest.liveOf(sid);
        // Creates a normal public topic in the owner's live room and keeps its id from the
        // server's response data.
        String topic = ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", sid, obj("liveId", live, "topic", "第一课：审题",
                "style", "normal", "type", "public"))).get("id").getAsString();
        homework(sid, topic, "作业：审一道题");
        String homework = homework(sid, topic, "作业：写一段立意");
        // The owner follows their own room, so the new feed later shows in the feed tab.
        FeedJobsTest.follow(sid, live);
        Activity main = FeedJobsTest.openFeedTab(app);
        Activity publish = FeedJobsTest.openPublish(app, main);
        AppHarness.type(publish, "edit", "今天的作业");
        AppHarness.click(publish, "input_course");
        app.run(800);
        Activity select = app.follow();
        // Two swipes bring the pager to the page whose homework titles are checked next.
        AppHarness.swipe(select, "viewpager");
        AppHarness.swipe(select, "viewpager");
        app.run(1500);
        assertTrue(AppHarness.texts(select).contains("作业：审一道题"));
        // Picking the second homework must put its title into the publish screen.
        AppHarness.tap(select, "作业：写一段立意");
        app.follow();
        assertTrue(AppHarness.texts(publish).contains("作业：写一段立意"));
        AppHarness.click(publish, "tvRight");
        app.run(2000);
        assertEquals("发送动态成功", ShadowToast.getTextOfLatestToast());
        // The stored feed must relate to the homework by type and by its id.
        JsonObject feed = rowWhere("feeds", "content", "今天的作业");
        assertEquals("homework", feed.get("relateType").getAsString());
        assertEquals(homework, feed.get("relateId").getAsString());
        app.follow();
        app.run(1000);
        // After publishing, the feed tab lists the feed's text together with the picked homework's
        // title.
        assertTrue(AppHarness.texts(main).containsAll(java.util.Arrays.asList("今天的作业", "作业：写一段立意")));
        app.close();
    }

    // ------------------------------------------------------------------ helpers

    /** A homework of the topic, as the live room's editor sets it on the stand-in's editors' side. */
    static String homework(String sid, String topic, String title) {
        // Returns the id from the server's response data for the new homework.
        return ChannelJobsTest.data(AppHarness.server().call("stub/homework/add", sid, obj("topicId", topic, "title", title))).get("id").getAsString();
    }

    /** A student's answer to a homework (made on the homework page). */
    static String answer(String sid, String homework, String content) {
        // Saves the answer under the given sid's user and returns the answer's id.
        return ChannelJobsTest.data(AppHarness.server().call("stub/homework/answer", sid, obj("homeworkId", homework, "content", content))).get("id").getAsString();
    }

    /** Starts the services asked for and lets the app run until the topic's download ended (status 2), at most 20 s. */
    static DownloadTopicRealmModel whenDownloaded(AppHarness app, String topicId) {
        // Looks the row up again on each pass, as the download adds or updates it meanwhile; it
        // stops at status 2 or after 20 one-second runs.
        for (int i = 0; i < 20 && (stored(topicId) == null || stored(topicId).getDownloadStatue() != 2); i++) {
            app.follow();
            app.run(1000);
        }
        // After the wait a missing row fails with the not-downloaded message, while a row still
        // below status 2 is returned for the caller's own check.
        return downloaded(topicId);
    }

    /** An ended audio topic of the channel with a minute of audio. */
    static String endedAudio(String[] lecturer, String channel, String name) {
        String id = chTopic(lecturer, channel, name, "audio");
        // Each topic gets its own media path built from its id, so files of different topics never
        // share a name.
        speak(lecturer[0], id, "audio", media("media/k/" + id + ".mp3"), 60);
        end(lecturer[0], id);
        return id;
    }

    /** Opens the first topic's player, downloads the whole channel from its play list and waits for the topics. */
    static void downloadAll(AppHarness app, String first, String... others) {
        // Only the first topic is joined; the others are reached through the play list's
        // download-all.
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", first));
        Activity screen = openTopic(app, first);
        AppHarness.click(screen, "tvMinimalList");
        app.run(1000);
        inWindows("全部下载").performClick();
        app.run(1000);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            withText(tip.getWindow().getDecorView(), "确定").performClick();
        }
        // Waits for the first topic and then each other one in turn, each with its own limit of up
        // to 20 seconds.
        whenDownloaded(app, first);
        for (String other : others) {
            whenDownloaded(app, other);
        }
        // Finishing and destroying the player leaves the main activity as current for the caller's
        // next steps.
        screen.finish();
        app.destroyFinished();
    }

    /** Opens the topic's player and downloads it with its download button. */
    static void downloadFromPlayer(AppHarness app, String topic) {
        AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        Activity screen = openTopic(app, topic);
        // Grants storage permission before the click, so the download is not held up by a
        // permission request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ((View) find(screen, "iv_download").getParent()).performClick();
        app.run(1000);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            withText(tip.getWindow().getDecorView(), "确定").performClick();
        }
        whenDownloaded(app, topic);
        screen.finish();
        app.destroyFinished();
    }

    /** Mine tab -> my downloads. */
    static Activity openDownloads(AppHarness app) {
        Activity main = app.current();
        AppHarness.click(main, "bottom_bar_my");
        app.run(1000);
        AppHarness.click(main, "rl_download");
        // follow returns the activity the download entry started, checked to be the downloads
        // screen.
        Activity downloads = app.follow();
        app.run(2000);
        assertTrue(downloads instanceof MyDownloadActivity);
        return downloads;
    }

    /** The shown view with the text, scrolling the shown lists down until it appears. */
    static View scrolledTo(AppHarness app, Activity screen, String text) {
        // Checks at most 30 times, scrolling shown lists by 300 pixels and running 200 ms after
        // each miss, then fails with the text.
        for (int step = 0; step < 30; step++) {
            View found = withText(screen.getWindow().getDecorView(), text);
            // A found view that is off screen or hidden does not count, so scrolling goes on until
            // the view is shown.
            if (found != null && found.isShown()) {
                return found;
            }
            scrollDown(screen.getWindow().getDecorView());
            app.run(200);
        }
        throw new AssertionError("not shown: " + text);
    }

    private static void scrollDown(View view) {
        // Only shown RecyclerViews scroll, so lists on hidden pages keep their place; other view
        // groups are searched child by child.
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            ((android.support.v7.widget.RecyclerView) view).scrollBy(0, 300);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                scrollDown(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The list row holding the view. */
    static View listRow(View view) {
        // Climbs parents until the parent is a RecyclerView, so the view must sit inside one;
        // otherwise the climb leaves the view tree and the cast or call fails.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * findViewById searches the root and its descendants and returns null when no view has the id,
     * so callers that cast or click the result fail there.
     */
    static View within(View root, String idName) {
        return root.findViewById(ChannelJobsTest.id(idName));
    }

    /** The first shown view with the id. */
    static View first(Activity screen, String idName) {
        // Returns the first shown view in the order ChannelJobsTest.all gives them, skipping those
        // on hidden pages.
        for (View v : ChannelJobsTest.all(screen, idName)) {
            if (v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no shown " + idName);
    }

    static DownloadTopicRealmModel stored(String topicId) {
        // Realm's findFirst returns null when no row has the topic id, which the tests use to
        // check that deletions took effect.
        return MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
    }

    static DownloadTopicRealmModel downloaded(String topicId) {
        DownloadTopicRealmModel m = stored(topicId);
        // Fails with the topic id when no row exists, so callers may chain on the result.
        assertNotNull("not downloaded: " + topicId, m);
        return m;
    }

    /** A topic in the channel, marked by the editors as a listen book, with a minute of audio. */
    static String book(String[] lecturer, String channel, String name, long fen) {
        // A price above zero makes the topic a charged one with the price in fen; a price of zero
        // makes it public with no money field; its start time is one day, 86,400,000 ms, in the
        // past.
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", "audio", "type", fen > 0 ? "charge" : "public", "channelId", channel,
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        if (fen > 0) {
            d.addProperty("money", fen);
        }
        String id = ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
        speak(lecturer[0], id, "audio", media("media/book/" + id + ".mp3"), 60);
        end(lecturer[0], id);
        // Marks the ended topic as a book in the server's editorial data, so it shows in the
        // listen-book lists.
        ChannelJobsTest.data(AppHarness.server().call("stub/topic/editorial", lecturer[0], obj("topicId", id, "isBook", "Y")));
        return id;
    }

    static String chTopic(String[] lecturer, String channel, String name, String style) {
        // Same fields as a book but without price or editorial flag; the style is passed through,
        // and the topic is not ended here.
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", style, "type", "public", "channelId", channel,
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        return ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
    }

    /** An audio topic of the lecturer's own room, with a minute of recorded audio, ended. */
    static String recordedTopic(String[] lecturer, String name, String file) {
        String topic = ownTopic(lecturer, name, "audio");
        speak(lecturer[0], topic, "audio", media(file), 60);
        end(lecturer[0], topic);
        return topic;
    }

    static String ownTopic(String[] lecturer, String name, String style) {
        // Like chTopic but without a channel id, so the topic belongs to the live room alone.
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", style, "type", "public",
                "remark", name + "的介绍", "startTime", System.currentTimeMillis() - 86_400_000L);
        return ChannelJobsTest.data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
    }

    /** Once the playlist switched the audio page to another lesson, homework lists that lesson's homework. */
    @Test
    public void homeworkAfterAPlaylistSwitchIsTheNewLessons() {
        String[] lecturer = lecturer("wx-homework-switch-lecturer", "作业切换直播间");
        String channel = ChannelJobsTest.channel(lecturer, "写作十讲", 0);
        String first = chTopic(lecturer, channel, "第一讲：列提纲", "audio");
        String second = chTopic(lecturer, channel, "第二讲：写开头", "audio");
        for (String topic : new String[]{first, second}) {
            speak(lecturer[0], topic, "audio", media("media/homework-switch/" + topic + ".mp3"), 60);
            end(lecturer[0], topic);
        }
        homework(lecturer[0], first, "作业：列一个提纲");
        homework(lecturer[0], second, "作业：写一个开头");
        AppHarness app = signedIn("wx-homework-switch-user");
        // Both lessons are joined, so the second can be played from the play list.
        for (String topic : new String[]{first, second}) {
            AppHarness.server().call("v1/topic/join", sid(), obj("topicId", topic));
        }
        Activity screen = openTopic(app, first);
        AppHarness.click(screen, "tv_do_homework");
        app.run(2000);
        assertNotNull(inWindows("作业：列一个提纲"));
        // Closes the homework window, so its titles do not stay shown when the next list is
        // checked.
        inWindows("✕").performClick();
        app.run(300);

        AppHarness.click(screen, "tvMinimalList");
        app.run(500);
        // Picking the second lesson in the play list switches playback, after which the audio
        // screen is taken again before the homework check.
        press(inWindows("第二讲：写开头"));
        app.run(1500);
        screen = reopened(app);
        // The switch must have made the second lesson the current play model before the homework
        // list is opened.
        assertEquals(second, MinimalModeManager.getInstance().getCurrentPlayModel().getId());
        AppHarness.click(screen, "tv_do_homework");
        app.run(2000);
        assertNotNull(inWindows("作业：写一个开头"));
        // The first lesson's homework must no longer be listed, showing the list follows the
        // switched lesson.
        assertNull(inWindows("作业：列一个提纲"));
        app.close();
    }
}
