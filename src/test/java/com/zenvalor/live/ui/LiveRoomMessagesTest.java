/*
 * Drives the live room screens under Robolectric against the harness's in-process server: text,
 * audio and slide rooms, rewards, homework, downloads and the message socket. A typical test signs
 * a user in through room() or joined(), creates topics and speaks with direct server calls, works
 * the screen with click, type and view clicks, and gives queued work time with app.run before
 * checking. Each test checks both the server's tables (speaks, objects, comments, orders, socket
 * frames, request log) and the views on screen. The app field is shared state: room() creates it
 * only when a test has not, and close() releases it along with the shared MinimalModeManager after
 * each test. The static helpers (liveTopic, inList, lastRow, contents, speak, stored, speakOfType)
 * read only the shared server and the given screen.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.type;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.inWindows;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.obj;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.openTopic;
import static com.zenvalor.live.ui.TopicPlaybackJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's messages, speaking, PPT, reward and the socket. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomMessagesTest {
    /**
     * The harness of the current test. Tests that sign in a speaker before the listener create it
     * themselves; otherwise room() creates it on first use. It stays null for tests that never
     * sign in, so close() checks for null.
     */
    private AppHarness app;

    /**
     * Runs once for the class, before any test, so each test's AppHarness.server() calls reach the
     * same server.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    /**
     * Runs after every test, whether it passed or failed, so a harness or playback left by one
     * test cannot reach the next.
     */
    @After
    public void close() {
        if (app != null) {
            app.close();
        }
        // MinimalModeManager is a singleton that outlives the test; stopping and then clearing it
        // means the next test starts with no playing or queued audio.
        MinimalModeManager.getInstance().stop();
        MinimalModeManager.getInstance().clear();
    }

    // ------------------------------------------------------------------ text room

    @Test
    public void speakerSendsLikesRecallsAndShowsPicturesInTheTextRoom() throws Exception {
        // The seed-official user both owns the official live room and opens the topic, so here the
        // speaker is the one on screen.
        String sid = room("seed-official");
        String topic = liveTopic(sid, "直播：今晚聊聊演讲", "normal", null);
        Activity screen = openTopic(app, topic);
        // A topic of style "normal" opens in NewTopicDetailFragment; the audio-style tests further
        // down get a MediaDetailActivity instead.
        assertTrue(shows(screen, "NewTopicDetailFragment"));

        say(screen, "大家好，今晚聊演讲");
        say(screen, "第一点：先讲结论");
        // An empty text is refused on the device with a toast. contents() right after lists only
        // the two real lines, which shows the empty one never reached the server.
        say(screen, "");
        assertEquals("发送内容不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("[大家好，今晚聊演讲, 第一点：先讲结论]", contents(topic).toString());
        assertNotNull(inList(screen, "大家好，今晚聊演讲"));

        // a like counts on the server and on the message
        TopicPlaybackJobsTest.press(inList(screen, "第一点：先讲结论").findViewById(R.id.tvRaise));
        // The like is sent to the server; the wait lets the reply come back before the row's
        // counter is read.
        app.run(1000);
        assertEquals("1", ((TextView) inList(screen, "第一点：先讲结论").findViewById(R.id.tvRaise)).getText().toString());
        // The server keeps the likers in the speak's "likes" field, so the check looks for the
        // speaker's own user id in its text.
        assertTrue(speak(topic, "第一点：先讲结论").get("likes").toString().contains(AppHarness.server().userIdOf(sid)));

        // recalling asks first, then the message leaves the server's list and the screen
        inList(screen, "大家好，今晚聊演讲").findViewById(R.id.tvRecall).performClick();
        app.run(300);
        inWindows("确定").performClick();
        app.run(1000);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // A recalled speak stays in the server's table with deleted set to true. speak() still
        // finds it because, unlike contents(), it does not skip deleted rows.
        assertTrue(speak(topic, "大家好，今晚聊演讲").get("deleted").getAsBoolean());
        assertNull(inList(screen, "大家好，今晚聊演讲"));

        // a picture from the bottom bar goes to the OSS store and is sent as an image speak
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(screen, "rl_image");
        click(screen, "tvPic");
        app.run(300);
        pickPicture();
        app.run(1500);
        JsonObject image = speakOfType(topic, "image");
        // The size the object store reports must equal the PNG's byte count, which shows the
        // upload carried the whole file.
        assertEquals(TopicPlaybackJobsTest.PNG.length, stored(image.get("content").getAsString()).get("size").getAsInt());
        assertEquals(View.VISIBLE, lastRow(screen).findViewById(R.id.rlImage).getVisibility());
    }

    /**
     * A voice sent from the room's first page comes again in a full page below it; scrolling on
     * still loads the page after that.
     */
    @Test
    public void aVoiceSentFromTheFirstPageLeavesTheLaterPagesLoadable() {
        // Forty text speaks fill the first pages before the room opens; the page boundaries in the
        // comments below (21 to 40, 41 to 59) rest on this count.
        String sid = room("seed-official");
        String topic = liveTopic(sid, "直播：往下翻页", "normal", null);
        for (int i = 1; i <= 40; i++) {
            TopicPlaybackJobsTest.speak(sid, topic, "text", "第" + i + "句", 0);
        }
        Activity screen = openTopic(app, topic);
        // The share menu's "回顶部" item jumps to the start of the list, so the next page asked for
        // is the one after the first page.
        click(screen, "btn_share");
        app.run(500);
        View item = TopicPlaybackJobsTest.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "回顶部");
        // The text view found is often not the clickable part of the menu row, so the walk climbs
        // its parents until it reaches one with a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        app.run(1500);
        // The fragment is fetched so onMoreAsked can be called directly, which asks for the next
        // page the way scrolling to the list's edge would.
        com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment room = (com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment)
                ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.root_view);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(screen, "rl_record");
        app.run(1000);
        // The first tap on start_voice starts recording, the second stops it, and the third
        // (below) sends it.
        click(screen, "start_voice");
        app.run(2500);
        click(screen, "start_voice");
        app.run(500);
        // the voice is sent and the user scrolls on at once: speaks 21 to 40 load below it
        click(screen, "start_voice");
        // The next page is asked for right after the send, while the voice's upload is still
        // running.
        room.onMoreAsked(0, 0, 0);
        // Waits for the voice speak to reach the server before adding more speaks, so the voice
        // comes before speaks 41 to 60 in the server's order.
        arrived(topic, "m4aAudio");
        for (int i = 41; i <= 60; i++) {
            TopicPlaybackJobsTest.speak(sid, topic, "text", "第" + i + "句", 0);
        }
        // the next page holds the voice, already shown, and speaks 41 to 59; the one after it speak 60
        room.onMoreAsked(0, 0, 0);
        app.run(1500);
        room.onMoreAsked(0, 0, 0);
        app.run(1500);
        RecyclerView list = ((com.zenvalor.live.widget.recyclerView.SuperRecyclerView) AppHarness.find(screen, "recyclerView")).getRecyclerView();
        // inList() only looks at attached rows, so the list is scrolled to its last item to lay
        // out the row of speak 60 before the check.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.run(300);
        assertNotNull(inList(screen, "第60句"));
    }

    @Test
    public void speakerRecordsAVoiceMessageThatIsUploadedAndStored() throws Exception {
        // Same start-stop sequence as the paging test, but the recorded file is also compared with
        // what the server stores.
        String sid = room("seed-official");
        String topic = liveTopic(sid, "直播：语音留言", "normal", null);
        Activity screen = openTopic(app, topic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(screen, "rl_record");
        app.run(1000);
        click(screen, "start_voice");
        app.run(2500);
        click(screen, "start_voice");
        app.run(500);
        // once stopped, the recording (the encoder shadow's PCM) is what the send tap uploads
        File recording = null;
        // Walks every file under the app's audio folder and keeps the most recently modified one.
        // Because of the >= comparison, a file met later in the walk wins a tie.
        for (File each : Files.walk(new File(com.zenvalor.live.component.audio.AudioManager.AUDIO_SRC).toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
            if (each.isFile() && (recording == null || each.lastModified() >= recording.lastModified())) {
                recording = each;
            }
        }
        // This throws a NullPointerException if no file was written under the audio folder, which
        // fails the test before the send.
        long recorded = recording.length();
        assertTrue(recorded > 0);
        click(screen, "start_voice");
        // The upload runs on its own thread, so arrived() polls until the m4aAudio speak is on the
        // server.
        JsonObject voice = arrived(topic, "m4aAudio");
        assertEquals(recorded, stored(voice.get("content").getAsString()).get("size").getAsLong());
        // The 2500 ms between start and stop is stored as a length of 2 seconds.
        assertEquals(2, voice.get("second").getAsInt());
    }

    @Test
    public void theRoomsPlaylistDownloadsAnotherLessonAndTheSpeedButtonTurnsTheSpeed() {
        String sid = room("seed-official");
        // A free channel in the official live room; both lessons below are saved into it, so the
        // playlist has another lesson to offer.
        String channel = AppHarness.server().call("v1/channel/save", sid, obj("liveId", MainScreenTest.officialLiveId(),
                "name", "直播间系列课", "chargeType", "free")).getAsJsonObject("data").get("id").getAsString();
        String earlier = liveTopic(sid, "系列第一讲：开场", "audio", channel);
        TopicPlaybackJobsTest.speak(sid, earlier, "audio", TopicPlaybackJobsTest.media("media/room/opening.mp3"), 60);
        // The earlier lesson is given one audio speak and then ended, so it is a finished lesson
        // with a voice to download.
        TopicPlaybackJobsTest.end(sid, earlier);
        String topic = liveTopic(sid, "系列第二讲：直播", "normal", channel);
        Activity screen = openTopic(app, topic);

        // the playlist lists the channel's lessons; a lesson's download button stores it for offline listening
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(screen, "ivList");
        app.run(1000);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Climbs from the lesson's title to the first parent that holds the download button, since
        // the title and the button sit at different depths of the row.
        View row = (View) TopicPlaybackJobsTest.withText(sheet, "系列第一讲：开场").getParent();
        while (row.findViewById(R.id.tvDownLoad) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvDownLoad).performClick();
        app.run(3000);
        // The download opens another screen; follow() moves to it, and the second wait lets the
        // download finish there.
        app.follow();
        app.run(3000);
        // A finished download leaves a DownloadTopicRealmModel keyed by topicId in the app's
        // Realm. Its presence, with the lesson's name, is the proof.
        com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel saved = com.zenvalor.live.app.MyApplication.getRealm()
                .where(com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel.class).equalTo("topicId", earlier).findFirst();
        assertNotNull(saved);
        assertEquals("系列第一讲：开场", saved.getName());

        // the speed button turns the player's speed one step and shows it
        int before = com.zenvalor.live.component.audio.minimal.AudioPlayer.getInstance().getCurrentSpeedIndex();
        click(screen, "ivSpeed");
        // The index wraps modulo 4: from index 3 one tap gives (3 + 1) % 4 = 0, and from index 1
        // it gives 2.
        assertEquals((before + 1) % 4, com.zenvalor.live.component.audio.minimal.AudioPlayer.getInstance().getCurrentSpeedIndex());
        // three more turns bring the speed round to where it was (the player is shared)
        for (int i = 0; i < 3; i++) {
            click(screen, "ivSpeed");
        }
        assertEquals(before, com.zenvalor.live.component.audio.minimal.AudioPlayer.getInstance().getCurrentSpeedIndex());
    }

    @Test
    public void aListenerOpensTheTopicsHomeworkFromTheRoom() {
        // The harness is created here because the speaker must sign in before room() signs the
        // listener into the same harness.
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = liveTopic(speaker, "直播：带作业的课", "normal", null);
        // Two homework items are attached to the topic before the listener joins.
        DownloadJobsTest.homework(speaker, topic, "作业一：写下结论");
        DownloadJobsTest.homework(speaker, topic, "作业二：练习开场");
        String sid = room("room-homework-listener");
        Activity screen = joined(sid, topic);

        click(screen, "tv_do_homework");
        app.run(1500);
        // The homework list opens as a dialog, so its views are searched from the dialog window's
        // decor view.
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TopicPlaybackJobsTest.withText(sheet, "课后作业"));
        assertNotNull(TopicPlaybackJobsTest.withText(sheet, "作业二：练习开场"));
        ((View) TopicPlaybackJobsTest.withText(sheet, "作业一：写下结论").getParent()).performClick();
        app.run(300);
        assertEquals("WebViewBrowser", app.follow().getClass().getSimpleName());
    }

    @Test
    public void theSpeakersSlideChoiceReachesTheListenersPptView() {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = liveTopic(speaker, "直播：幻灯片同步", "ppt", null);
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        // The first slide is saved with status "Y" and the second without a status, so the
        // listener starts with one slide.
        files.add(obj("url", AppHarness.server().putObject("ppt/room/one.png", TopicPlaybackJobsTest.PNG, "image/png"), "status", "Y"));
        files.add(obj("url", AppHarness.server().putObject("ppt/room/two.png", TopicPlaybackJobsTest.PNG, "image/png")));
        JsonObject save = obj("topicId", topic);
        save.add("files", files);
        AppHarness.server().call("v1/topic/ppt-save", speaker, save);
        String sid = room("room-ppt-listener");
        Activity screen = joined(sid, topic);
        android.support.v4.view.ViewPager slides = (android.support.v4.view.ViewPager)
                TopicPlaybackJobsTest.first(AppHarness.find(screen, "ppt"), android.support.v4.view.ViewPager.class);
        // Only the slide marked "Y" counts, so the pager starts with one page.
        assertEquals(1, slides.getAdapter().getCount());

        // the speaker shows the second slide: the socket brings it to the listener's slides, which turn to it
        String second = null;
        // Keeps the id of the last file the server lists, which is the second slide saved when the
        // list is in save order.
        for (JsonElement e : AppHarness.server().call("v1/topic/ppt-list", speaker, obj("topicId", topic)).getAsJsonObject("data").getAsJsonArray("files")) {
            second = e.getAsJsonObject().get("id").getAsString();
        }
        // Marking the second slide "Y" on the server is what the socket pushes to the listener.
        AppHarness.server().call("v1/topic/ppt-update", speaker, obj("id", second, "status", "Y"));
        app.run(2000);
        assertEquals(2, slides.getAdapter().getCount());
        // The pager grows to two pages and turns to index 1, the slide just shown.
        assertEquals(1, slides.getCurrentItem());
    }

    @Test
    public void aSlideListThatFailsToLoadShowsTheRetryPage() {
        // Only the sign-in and main screen are needed; the slide view is built by hand on top of
        // that screen.
        room("room-ppt-failed");
        // The slide view is added to the current activity's content view so it is attached to a
        // window and can show its retry page.
        com.zenvalor.live.ui.activity.topic.ppt.PPTView ppt = new com.zenvalor.live.ui.activity.topic.ppt.PPTView(app.current());
        ((android.view.ViewGroup) app.current().findViewById(android.R.id.content)).addView(ppt);
        // the server knows no such topic: the slide list answers with an error
        ppt.setData("999999999", null);
        app.run(1000);
        assertNotNull(TopicPlaybackJobsTest.withText(ppt, "加载失败，点击重试"));
        // Releases the slide view so nothing it holds outlives the test.
        ppt.destroy();
    }

    @Test
    public void aListenerAsksAQuestionThatTheRoomsCommentsShow() {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = liveTopic(speaker, "直播：答疑时间", "normal", null);
        String sid = room("room-asking-listener");
        Activity screen = joined(sid, topic);

        // Sending with an empty field only shows a toast; nothing is sent.
        click(screen, "ivSend");
        assertEquals("请输入消息!", ShadowToast.getTextOfLatestToast());
        type(screen, "edit_listener_comment", "怎样的开场最抓人？");
        // Ticking cb_question marks the comment as a question; the server stores that as
        // isQuestion "Y".
        click(screen, "cb_question");
        click(screen, "ivSend");
        app.run(2000);
        JsonObject comment = null;
        // Scans every comment and keeps the last one for this topic, so the check holds the newest
        // one if several exist.
        for (JsonElement e : AppHarness.server().table("comments")) {
            if (topic.equals(e.getAsJsonObject().get("topicId").getAsString())) {
                comment = e.getAsJsonObject();
            }
        }
        assertNotNull(comment);
        assertEquals("怎样的开场最抓人？", comment.get("content").getAsString());
        assertEquals("Y", comment.get("isQuestion").getAsString());
        assertNotNull(TopicPlaybackJobsTest.withText(AppHarness.find(screen, "commentView"), "怎样的开场最抓人？"));
    }

    @Test
    public void theListenerSeesWhoIsSpeakingWhileTheyRecord() {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = liveTopic(speaker, "直播：谁在说话", "normal", null);
        String sid = room("room-watching-listener");
        Activity screen = joined(sid, topic);

        // With status "Y", the socket makes the listener's toolbar show the speaker's name and
        // shows the input_ing marker.
        AppHarness.server().call("v1/topic/speak-change", speaker, obj("topicId", topic, "speaker", "官方讲师", "status", "Y"));
        app.run(2000);
        assertEquals("官方讲师", ((TextView) AppHarness.find(screen, "toolbar_title")).getText().toString());
        assertEquals(View.VISIBLE, AppHarness.find(screen, "input_ing").getVisibility());
        // With status "N", the toolbar goes back to the topic's name and input_ing is hidden with
        // GONE.
        AppHarness.server().call("v1/topic/speak-change", speaker, obj("topicId", topic, "speaker", "官方讲师", "status", "N"));
        app.run(2000);
        assertEquals("直播：谁在说话", ((TextView) AppHarness.find(screen, "toolbar_title")).getText().toString());
        assertEquals(View.GONE, AppHarness.find(screen, "input_ing").getVisibility());
    }

    @Test
    public void theRoomsMenuDownloadsTheTopicsVoices() {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "直播：可下载的语音课", "normal", null);
        // Two audio speaks, of 30 and 40 seconds, give the download two voices to count.
        TopicPlaybackJobsTest.speak(sid, topic, "audio", TopicPlaybackJobsTest.media("media/room/room-one.mp3"), 30);
        TopicPlaybackJobsTest.speak(sid, topic, "audio", TopicPlaybackJobsTest.media("media/room/room-two.mp3"), 40);
        Activity screen = openTopic(app, topic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        // The text room keeps its download in the share button's menu; the audio room further down
        // uses ivSetting instead.
        click(screen, "btn_share");
        app.run(500);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = TopicPlaybackJobsTest.withText(menu, "下载");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        app.run(3000);
        app.follow();
        app.run(2000);
        com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel saved = com.zenvalor.live.app.MyApplication.getRealm()
                .where(com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel.class).equalTo("topicId", topic).findFirst();
        assertNotNull(saved);
        // voiceNum counts the topic's voices, here the two audio speaks.
        assertEquals(2, saved.getVoiceNum());
        assertEquals("直播：可下载的语音课", saved.getName());
    }

    @Test
    public void theSpeakerShowsASlideFromTheCoursewareLibrary() {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "直播：课件讲解", "ppt", null);
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        // Two slides saved without status; the one picked in the library is then marked "Y".
        files.add(obj("url", AppHarness.server().putObject("ppt/room/first.png", TopicPlaybackJobsTest.PNG, "image/png")));
        files.add(obj("url", AppHarness.server().putObject("ppt/room/second.png", TopicPlaybackJobsTest.PNG, "image/png")));
        JsonObject save = obj("topicId", topic);
        save.add("files", files);
        AppHarness.server().call("v1/topic/ppt-save", sid, save);
        Activity screen = openTopic(app, topic);

        // the bottom bar's courseware tab opens the library; the slide chosen there is shown in the room
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // The bottom bar's rl_ppt tab must be labelled "课件" before it is tapped.
        assertNotNull(TopicPlaybackJobsTest.withText(AppHarness.find(screen, "rl_ppt"), "课件"));
        click(screen, "rl_ppt");
        Activity library = app.follow();
        assertEquals("CourseWareActivity", library.getClass().getSimpleName());
        app.run(1500);
        RecyclerView grid = (RecyclerView) AppHarness.find(library, "recyclerView");
        assertEquals(2, grid.getAdapter().getItemCount());
        // Picks the second slide, position 1, in the courseware grid.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.run(1500);
        // Choosing a slide closes the library and returns to the room.
        assertTrue(library.isFinishing());
        com.google.gson.JsonArray stored = AppHarness.server().call("v1/topic/ppt-list", sid, obj("topicId", topic)).getAsJsonObject("data").getAsJsonArray("files");
        // The server now marks the second saved slide "Y".
        assertEquals("Y", stored.get(1).getAsJsonObject().get("status").getAsString());
        // The room's slide view must be on the slide with the same fileId as that second slide.
        assertEquals(stored.get(1).getAsJsonObject().get("fileId").getAsString(),
                ((com.zenvalor.live.ui.activity.topic.ppt.PPTView) AppHarness.find(screen, "ppt")).getCuttentItemFileId());
    }

    // ------------------------------------------------------------------ audio room

    @Test
    public void theSpeakerSendsWordsAndAPictureInTheAudioRoom() throws Exception {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "语音直播：答疑", "audio", null);
        Activity screen = openTopic(app, topic);
        // Topics of style "audio" open in MediaDetailActivity rather than the text room's
        // fragment.
        assertTrue(screen instanceof com.zenvalor.live.ui.activity.topic.MediaDetailActivity);
        say(screen, "语音间先打个招呼");
        say(screen, "");
        assertEquals("发送内容不合法", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(screen, "rl_image");
        app.run(300);
        pickPicture();
        // the list is told of the picture's row at once, not only when its upload reports back
        assertTrue(((com.zenvalor.live.widget.recyclerView.SuperRecyclerView) AppHarness.find(screen, "recyclerView")).getRecyclerView().hasPendingAdapterUpdates());
        app.run(1500);
        // contents() lists text speaks only, so the picture adds nothing here.
        assertEquals("[语音间先打个招呼]", contents(topic).toString());
        JsonObject image = arrived(topic, "image");
        assertEquals(TopicPlaybackJobsTest.PNG.length, stored(image.get("content").getAsString()).get("size").getAsInt());
        assertNotNull(inList(screen, "语音间先打个招呼"));
        assertEquals(View.VISIBLE, lastRow(screen).findViewById(R.id.rlImage).getVisibility());
    }

    /** Loading the audio room's newest messages again, as signing in again does, holds a word still waiting in the local queue once. */
    @Test
    public void loadingTheMessagesAgainHoldsAQueuedWordOnce() {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "语音直播：补发", "audio", null);
        // The current time is both the queued word's time and part of its local id, which keeps
        // the id apart from those of other runs.
        long sentAt = System.currentTimeMillis();
        // Puts an unsent text for this topic into the local upload queue, as if a previous send
        // had failed.
        com.zenvalor.live.database.UploadFileDao.getInstance().insert(new com.zenvalor.live.database.UploadModel(AppHarness.server().userIdOf(sid),
                topic, 1, "", "text", 0, 0, "", MainScreenTest.officialLiveId(), "queued-" + sentAt, "上次没发出去的一句", sentAt));
        com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl apis = new com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl();
        apis.setTopicId(topic);
        List<com.zenvalor.live.database.UploadModel> failed = new ArrayList<>();
        // The presenter is given an empty list of failed uploads; the checks below read it after
        // both loads.
        com.zenvalor.live.presenter.TopicDetailPresenter loader = new com.zenvalor.live.presenter.TopicDetailPresenter(apis, failed);
        List<String> shown = new ArrayList<>();
        // Loads the newest messages twice, as signing in again does, letting each load finish
        // before the next starts.
        for (int load = 0; load < 2; load++) {
            // Collects the content of every row each load returns, in order.
            loader.loadTopicMessages("", MainScreenTest.officialLiveId(), "before").subscribe(page -> {
                for (com.zenvalor.live.model.topiclist.NewTopicMessageModel row : page.getLiveSpeakViews()) {
                    shown.add(row.getContent());
                }
            });
            app.run(1500);
        }
        // Each load's page carries the queued word once, so two loads give exactly two entries.
        assertEquals("[上次没发出去的一句, 上次没发出去的一句]", shown.toString());
        // The failed list holds the queued word once, not once per load, so loading again does not
        // add it twice.
        assertEquals(1, failed.size());
    }

    @Test
    public void theAudioRoomsPlaylistOpensAnotherLesson() {
        String sid = room("seed-official");
        String channel = AppHarness.server().call("v1/channel/save", sid, obj("liveId", MainScreenTest.officialLiveId(),
                "name", "语音直播系列", "chargeType", "free")).getAsJsonObject("data").get("id").getAsString();
        String earlier = liveTopic(sid, "语音系列第一讲", "audio", channel);
        // The earlier lesson gets a 50-second voice and is then ended, so it is listed as a
        // finished lesson.
        TopicPlaybackJobsTest.speak(sid, earlier, "audio", TopicPlaybackJobsTest.media("media/audio-room/first.mp3"), 50);
        TopicPlaybackJobsTest.end(sid, earlier);
        String topic = liveTopic(sid, "语音系列第二讲", "audio", channel);
        Activity room = openTopic(app, topic);
        assertTrue(room instanceof com.zenvalor.live.ui.activity.topic.MediaDetailActivity);

        click(room, "ivList");
        app.run(1000);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View row = TopicPlaybackJobsTest.withText(sheet, "语音系列第一讲");
        // Climbs from the lesson's title to the row part that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Opening another lesson closes the current room at once.
        assertTrue(room.isFinishing());
        // The started intent is only peeked at, not launched; its TOPIC_ID extra must name the
        // earlier lesson.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(earlier, next.getStringExtra(com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity.TOPIC_ID));
    }

    @Test
    public void theAudioRoomsMenuDownloadsItsVoices() {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "语音直播：可下载", "audio", null);
        // Three audio speaks, so the stored voiceNum must be 3.
        TopicPlaybackJobsTest.speak(sid, topic, "audio", TopicPlaybackJobsTest.media("media/audio-room/room-one.mp3"), 30);
        TopicPlaybackJobsTest.speak(sid, topic, "audio", TopicPlaybackJobsTest.media("media/audio-room/room-two.mp3"), 40);
        TopicPlaybackJobsTest.speak(sid, topic, "audio", TopicPlaybackJobsTest.media("media/audio-room/room-three.mp3"), 50);
        Activity room = openTopic(app, topic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        // In the audio room the menu button is ivSetting, and it must be visible before it is
        // tapped.
        assertEquals(View.VISIBLE, AppHarness.find(room, "ivSetting").getVisibility());
        click(room, "ivSetting");
        app.run(500);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = TopicPlaybackJobsTest.withText(menu, "下载");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Same download flow as the text room: wait, follow the download screen, then wait again.
        app.run(3000);
        app.follow();
        app.run(2000);
        com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel saved = com.zenvalor.live.app.MyApplication.getRealm()
                .where(com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel.class).equalTo("topicId", topic).findFirst();
        assertNotNull(saved);
        assertEquals(3, saved.getVoiceNum());
    }

    /** The audio room's menu loads the list again (to the top, to the bottom, the lecturer's words only), as does signing in; a listener may scroll the list meanwhile. */
    @Test
    public void theAudioRoomsListScrollsWhileItLoadsAgain() {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = liveTopic(speaker, "语音直播：翻页", "audio", null);
        // Twenty-five text speaks, 第0句 to 第24句, sent straight to the server before the listener
        // joins.
        for (int i = 0; i < 25; i++) {
            AppHarness.server().call("v2/speak/add", speaker, obj("topicId", topic, "type", "text", "content", "第" + i + "句"));
        }
        Activity screen = joined(room("room-scroll-listener"), topic);
        RecyclerView list = ((com.zenvalor.live.widget.recyclerView.SuperRecyclerView) AppHarness.find(screen, "recyclerView")).getRecyclerView();
        // Each choice reloads the list; "login_success" is sent as the event the activity gets
        // after signing in, the others are picked from the menu.
        for (String choice : new String[]{"回顶部", "回底部", "只看讲师", "login_success"}) {
            // The sign-in event has no menu item, so it goes straight to onStringEvent.
            if (choice.equals("login_success")) {
                ((com.zenvalor.live.ui.activity.topic.MediaDetailActivity) screen).onStringEvent(choice);
            } else {
                click(screen, "ivSetting");
                app.run(500);
                View item = TopicPlaybackJobsTest.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice);
                while (!item.hasOnClickListeners()) {
                    item = (View) item.getParent();
                }
                item.performClick();
                // "只看讲师" asks for confirmation in a dialog; its issue button confirms.
                if (choice.equals("只看讲师")) {
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.issue).performClick();
                }
            }
            // the page is still on its way
            list.scrollBy(0, -600);
            list.scrollBy(0, 600);
            app.run(1500);
        }
        // After every reload the newest speak, 第24句, must still be on screen.
        assertNotNull(inList(screen, "第24句"));
    }

    // ------------------------------------------------------------------ reward

    @Test
    public void aListenerTipsTheSpeakerAndTheOrderStaysUnpaid() throws Exception {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "room-tipped-speaker");
        // The speaker opens a live room of their own, so the reward settings below apply only to
        // it.
        String liveId = AppHarness.server().call("v2/live/add", speaker, new JsonObject()).getAsJsonObject("data").get("liveId").getAsString();
        // rule-update with isEnable "Y" switches the room's rules on before the reward prices are
        // saved.
        AppHarness.server().call("v1/live/rule-update", speaker, obj("liveId", liveId, "isEnable", "Y"));
        JsonObject prices = obj("liveId", liveId, "rewardIntroduce", "谢谢支持");
        // Six fixed amounts are saved as a JSON array of strings.
        prices.add("rewardPrice", new com.google.gson.Gson().toJsonTree(new String[]{"2", "5", "10", "20", "50", "100"}));
        AppHarness.server().call("v1/live/reward-save", speaker, prices);
        // The topic is saved straight to the server, in this new room, with style normal and a
        // start time of now.
        String topic = AppHarness.server().call("v1/topic/save", speaker, obj("liveId", liveId, "topic", "直播：赞赏测试", "style", "normal",
                "type", "public", "startTime", System.currentTimeMillis())).getAsJsonObject("data").get("id").getAsString();
        AppHarness.server().call("v2/speak/add", speaker, obj("topicId", topic, "type", "text", "content", "讲得好请赞赏"));

        String sid = room("room-tipping-listener");
        Activity screen = joined(sid, topic);
        // Each message row has a reward button; it opens the reward sheet.
        inList(screen, "讲得好请赞赏").findViewById(R.id.ivReward).performClick();
        app.run(300);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(TopicPlaybackJobsTest.withText(sheet, "谢谢支持"));
        ((View) TopicPlaybackJobsTest.withText(sheet.findViewById(R.id.ll_price_area), "10").getParent()).performClick();
        app.run(2000);
        // The toast shows that payment is unavailable, so the order stays unpaid.
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        JsonObject order = null;
        // Scans every order and keeps the last one for this topic.
        for (JsonElement e : AppHarness.server().table("orders")) {
            if (topic.equals(e.getAsJsonObject().get("topicId").getAsString())) {
                order = e.getAsJsonObject();
            }
        }
        assertNotNull(order);
        assertEquals(AppHarness.server().userIdOf(sid), order.get("userId").getAsString());
        assertEquals(AppHarness.server().userIdOf(speaker), order.get("byUserId").getAsString());
        // The amount 10 chosen on the sheet is stored as totalFee 1000, a factor of 100.
        assertEquals(1000, order.get("totalFee").getAsInt());
        // Any status other than "PAID" passes.
        assertFalse("PAID".equals(order.get("status").getAsString()));
    }

    // ------------------------------------------------------------------ socket

    @Test
    public void aSpeakSentOverHttpReachesTheListenerThroughTheSocket() {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "seed-official");
        String topic = liveTopic(speaker, "直播：推送测试", "normal", null);
        String sid = room("room-socket-listener");
        Activity screen = joined(sid, topic);

        // The speak is added over HTTP, not through the listener's screen, so only the socket can
        // bring it there.
        AppHarness.server().call("v2/speak/add", speaker, obj("topicId", topic, "type", "text", "content", "从推送来的一句"));
        app.run(2000);
        assertNotNull(inList(screen, "从推送来的一句"));
        // the speaker recalls it: the socket takes it off the listener's list
        AppHarness.server().call("v1/speak/delete", speaker, obj("speakId", speak(topic, "从推送来的一句").get("id").getAsString()));
        app.run(2000);
        assertNull(inList(screen, "从推送来的一句"));
    }

    @Test
    public void theDaemonBroadcastStartsTheMessageServiceAgain() {
        android.app.Application context = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package so the registered receiver gets it.
        context.sendBroadcast(new Intent(com.zenvalor.live.service.MessageDaemonBroadcastReceiver.Action_MessagerDestroy)
                .setPackage(context.getPackageName()));
        // Runs the main looper's pending work, which includes the receiver, before reading which
        // service was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This throws a NullPointerException if no service was started, which fails the test.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(com.zenvalor.live.service.MessageService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theDaemonBroadcastConnectsTheSocketAgain() {
        // a client left by an earlier test keeps its ping timer, whose reconnect could land here
        com.zenvalor.live.component.chat.WebSocketClient.getInstance().disConnectWithClearData();
        // room() starts the main screen; follow() and the wait let its socket connect.
        room("room-socket-daemon");
        app.follow();
        app.run(3000);
        // The request log counts every socket open since the server started, so the test compares
        // counts before and after.
        int before = socketOpens();
        // If this count is still zero, the socket never connected.
        assertTrue("the socket never connected", before > 0);
        // the message service is killed with its socket; its destroy broadcast starts it again
        com.zenvalor.live.component.chat.WebSocketClient.getInstance().disConnectWithClearData();
        app.broadcast(new Intent(com.zenvalor.live.service.MessageDaemonBroadcastReceiver.Action_MessagerDestroy));
        app.follow();
        app.run(3000);
        // The broadcast must cause exactly one new socket open.
        assertEquals(before + 1, socketOpens());
    }

    @Test
    public void connectingTheSocketAgainLeavesOneConnection() {
        // a client left by an earlier test keeps its ping timer, whose reconnect could land here
        com.zenvalor.live.component.chat.WebSocketClient.getInstance().disConnectWithClearData();
        room("room-socket-again");
        android.app.Application context = RuntimeEnvironment.getApplication();
        // Starts MessageService with its connect intent directly, then waits for the socket to
        // open.
        context.startService(com.zenvalor.live.service.MessageService.getConnectIntent(context));
        app.follow();
        app.run(3000);
        int before = socketOpens();
        assertTrue("the socket never connected", before > 0);
        // the main screen connects again (its connect intent closes the open socket first)
        context.startService(com.zenvalor.live.service.MessageService.getConnectIntent(context));
        app.follow();
        app.run(3000);
        // Exactly one more open is expected: the new connection, and no reconnect of the socket
        // that was closed.
        assertEquals("one new connection, no reconnect of the socket closed on purpose", before + 1, socketOpens());
    }

    /**
     * Counts the request-log lines that start with "WS /appsocket"; the count includes opens from
     * earlier tests, so only differences are checked.
     */
    private static int socketOpens() {
        int opens = 0;
        for (String line : AppHarness.server().requestLog()) {
            if (line.startsWith("WS /appsocket")) {
                opens++;
            }
        }
        return opens;
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in with WeChat, reads the init params as the launcher does and opens the main screen. */
    private String room(String code) {
        // Reuses a harness the test already made, so a speaker and a listener can share one.
        if (app == null) {
            app = new AppHarness();
        }
        String sid = MainScreenTest.signInWithWeChat(app, code);
        // Reads the init params as the launcher does before the main screen opens.
        InitParamManager.getInstance().init();
        app.launch(MainActivity.class, null);
        // Gives the main screen time to start before the caller opens topics.
        app.run(1000);
        return sid;
    }

    /** A topic of the official live room that starts now (in a channel when one is given). */
    static String liveTopic(String sid, String name, String style, String channelId) {
        // The remark is the name with "的介绍" appended, and the start time is now, so the topic is
        // live when it opens.
        JsonObject data = obj("liveId", MainScreenTest.officialLiveId(), "topic", name, "style", style, "type", "public",
                "remark", name + "的介绍", "startTime", System.currentTimeMillis());
        // A null channel leaves channelId out, so the topic stays outside any channel.
        if (channelId != null) {
            data.addProperty("channelId", channelId);
        }
        // Returns the id the server gave the new topic.
        return AppHarness.server().call("v1/topic/save", sid, data).getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * A listener who signed up for the topic opens its room, and waits until the stand-in has sent
     * the PUSH_MSG of this user joining the topic's room over the socket (on a loaded machine the
     * socket joins after openTopic's fixed wait, and a push sent before that reaches nobody).
     */
    private Activity joined(String sid, String topic) {
        // The listener is signed up for the topic on the server before the room opens.
        AppHarness.server().call("v1/topic/join", sid, obj("topicId", topic));
        Activity room = openTopic(app, topic);
        String user = AppHarness.server().userIdOf(sid);
        // Polls the socket frames, running the app 200 ms between checks, for up to 30 seconds of
        // wall-clock time.
        for (long deadline = System.currentTimeMillis() + 30000; !hasJoinFrame(topic, user); app.run(200)) {
            // Fails with a message naming the topic once the deadline passes without a join frame.
            assertTrue("the listener's socket never joined the room of topic " + topic, System.currentTimeMillis() < deadline);
        }
        return room;
    }

    private static boolean hasJoinFrame(String topic, String user) {
        // A frame counts only if it holds "PUSH_MSG", the topic id and the user id all at once,
        // matched as plain substrings.
        for (String frame : AppHarness.server().socketFrames()) {
            if (frame.contains("PUSH_MSG") && frame.contains(topic) && frame.contains(user)) {
                return true;
            }
        }
        return false;
    }

    /** Types in the speaker's text writer and sends. */
    private void say(Activity screen, String text) {
        // Opens the text writer, types and sends, then waits so the send reaches the server before
        // the caller checks.
        click(screen, "rl_chat");
        type(screen, "edit_user_comment", text);
        click(screen, "btn_chat_send");
        app.run(1000);
    }

    /** The system picker of the photo picker answers with a small PNG. */
    private void pickPicture() throws Exception {
        // The app's picker screen starts the system picker for a result.
        Activity picker = app.follow();
        // Takes the intent the picker sent for a result, so the answer below can be addressed to
        // it.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The PNG is written to a temporary file, and the picker gets a file URI to it with
        // RESULT_OK.
        File file = File.createTempFile("picture", ".png");
        Files.write(file.toPath(), TopicPlaybackJobsTest.PNG);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.run(300);
        // Moves on to the screen the picker starts after the result, if any.
        app.follow();
    }

    /** The row of the message list that shows this text, or null. */
    static View inList(Activity screen, String text) {
        // Only rows currently attached to the list are searched; a row scrolled out of view is not
        // found and gives null.
        RecyclerView list = ((com.zenvalor.live.widget.recyclerView.SuperRecyclerView) AppHarness.find(screen, "recyclerView")).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first attached row that holds the text anywhere in its views.
            if (TopicPlaybackJobsTest.withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The last attached row, which after a send or scroll to the end is the newest message.
     */
    static View lastRow(Activity screen) {
        RecyclerView list = ((com.zenvalor.live.widget.recyclerView.SuperRecyclerView) AppHarness.find(screen, "recyclerView")).getRecyclerView();
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** The contents of the topic's text speaks that are not recalled, oldest first. */
    static List<String> contents(String topicId) {
        // Only text speaks of this topic that are not marked deleted are collected, in the server
        // table's order.
        List<String> out = new ArrayList<>();
        for (JsonElement e : AppHarness.server().table("speaks")) {
            JsonObject sp = e.getAsJsonObject();
            if (topicId.equals(sp.get("topicId").getAsString()) && "text".equals(sp.get("type").getAsString())
                    && !sp.get("deleted").getAsBoolean()) {
                out.add(sp.get("content").getAsString());
            }
        }
        return out;
    }

    /**
     * Returns the first speak of the topic with exactly this content, deleted or not, and throws
     * an AssertionError when none matches.
     */
    static JsonObject speak(String topicId, String content) {
        for (JsonElement e : AppHarness.server().table("speaks")) {
            JsonObject sp = e.getAsJsonObject();
            if (topicId.equals(sp.get("topicId").getAsString()) && content.equals(sp.get("content").getAsString())) {
                return sp;
            }
        }
        throw new AssertionError("no speak " + content);
    }

    /** The stored object that the URL serves (its key under the upload bucket). */
    static JsonObject stored(String url) {
        // Drops the key's first path segment, the bucket, before matching the URL's end. A key
        // "bucket/ppt/a.png" becomes "ppt/a.png", which matches a URL ending in "/ppt/a.png".
        for (JsonElement e : AppHarness.server().table("objects")) {
            if (url.endsWith("/" + e.getAsJsonObject().get("key").getAsString().replaceFirst("^[^/]*/", ""))) {
                return e.getAsJsonObject();
            }
        }
        // Throws an AssertionError when no stored object matches the URL.
        throw new AssertionError("nothing stored at " + url);
    }

    /** The topic's speak of this type, once the upload that makes it has ended (the upload runs on its own thread). */
    private JsonObject arrived(String topicId, String type) {
        // Tries 20 times with 500 ms of app time after each miss, about 10 seconds in all.
        for (int i = 0; i < 20; i++) {
            try {
                return speakOfType(topicId, type);
            } catch (AssertionError notYet) {
                app.run(500);
            }
        }
        // One last try after the loop; if it still finds nothing, its AssertionError fails the
        // test.
        return speakOfType(topicId, type);
    }

    /**
     * Returns the first speak of the topic with this type, and throws an AssertionError when none
     * exists.
     */
    static JsonObject speakOfType(String topicId, String type) {
        for (JsonElement e : AppHarness.server().table("speaks")) {
            JsonObject sp = e.getAsJsonObject();
            if (topicId.equals(sp.get("topicId").getAsString()) && type.equals(sp.get("type").getAsString())) {
                return sp;
            }
        }
        throw new AssertionError("no " + type + " speak");
    }

    /** A guest of the topic (no live or topic-creator role) is offered the recall of a message of their own. */
    @Test
    public void aGuestIsOfferedTheRecallOfTheirOwnMessage() {
        // The official user's session owns the topic, so the guest signed in by room() holds no
        // live or topic-creator role.
        String official = TopicPlaybackJobsTest.official();
        String topic = liveTopic(official, "直播：嘉宾分享", "normal", null);
        String sid = room("room-guest");
        // Recording an invite from the official user makes the signed-in user a guest of the
        // topic.
        AppHarness.server().call("v1/topic/add-invite-history", official, obj("topicId", topic, "userId", AppHarness.server().userIdOf(sid)));
        Activity screen = openTopic(app, topic);
        // As a guest the user gets the speaker's text room, so say() can send from it.
        assertTrue(shows(screen, "NewTopicDetailFragment"));

        say(screen, "我是嘉宾，先说两句");
        assertEquals("[我是嘉宾，先说两句]", contents(topic).toString());
        View recall = inList(screen, "我是嘉宾，先说两句").findViewById(R.id.tvRecall);
        // The recall button shows on the guest's own message.
        assertEquals(View.VISIBLE, recall.getVisibility());
        recall.performClick();
        app.run(300);
        inWindows("确定").performClick();
        app.run(1000);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertNull(inList(screen, "我是嘉宾，先说两句"));
    }

    /** A voice answer to a listener's question names that listener in the audio room. */
    @Test
    public void aVoiceAnswerInTheAudioRoomNamesTheListenerWhoAsked() {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "语音直播：听众提问", "audio", null);
        // The listener gets a session without opening any screen; only the speaker's screen is
        // opened below.
        String listener = FeedJobsTest.sessionOf("room-audio-asking-listener");
        AppHarness.server().call("v1/topic/join", listener, obj("topicId", topic));
        // The listener's comment is saved as a question, and its id is kept for the answer.
        String question = AppHarness.server().call("v1/comment/add", listener, obj("topicId", topic, "content", "录音放多大声合适？", "isQuestion", "Y"))
                .getAsJsonObject("data").get("id").getAsString();
        // The speaker's 20-second voice answer carries the question's commentId, which links it to
        // the listener.
        AppHarness.server().call("v1/speak/add", sid, obj("topicId", topic, "speakType", "audio",
                "content", TopicPlaybackJobsTest.media("media/audio-room/answer.mp3"), "second", 20, "commentId", question));
        String asker = null;
        // Finds the listener's display name in the users table, the name the answer's row must
        // show.
        for (JsonElement u : AppHarness.server().table("users")) {
            if (AppHarness.server().userIdOf(listener).equals(u.getAsJsonObject().get("id").getAsString())) {
                asker = u.getAsJsonObject().get("name").getAsString();
            }
        }

        Activity screen = openTopic(app, topic);
        assertTrue(screen instanceof com.zenvalor.live.ui.activity.topic.MediaDetailActivity);
        // The answer is the newest message, so it is the last row when the room opens.
        TextView replyName = lastRow(screen).findViewById(R.id.tvReplyName);
        assertEquals(View.VISIBLE, replyName.getVisibility());
        assertEquals(asker, replyName.getText().toString());
    }

    /** A room with four fixed reward amounts shows all four, the short last row too. */
    @Test
    public void theRewardSheetShowsEveryFixedAmountOfAShortLastRow() {
        app = new AppHarness();
        String speaker = MainScreenTest.signInWithWeChat(app, "room-four-prices-speaker");
        // A new live room of the speaker's own with four reward amounts instead of six.
        String liveId = AppHarness.server().call("v2/live/add", speaker, new JsonObject()).getAsJsonObject("data").get("liveId").getAsString();
        AppHarness.server().call("v1/live/rule-update", speaker, obj("liveId", liveId, "isEnable", "Y"));
        JsonObject prices = obj("liveId", liveId, "rewardIntroduce", "谢谢支持");
        prices.add("rewardPrice", new com.google.gson.Gson().toJsonTree(new String[]{"2", "5", "10", "20"}));
        AppHarness.server().call("v1/live/reward-save", speaker, prices);
        String topic = AppHarness.server().call("v1/topic/save", speaker, obj("liveId", liveId, "topic", "直播：四档赞赏", "style", "normal",
                "type", "public", "startTime", System.currentTimeMillis())).getAsJsonObject("data").get("id").getAsString();
        AppHarness.server().call("v2/speak/add", speaker, obj("topicId", topic, "type", "text", "content", "觉得有用就赞赏"));

        // room() signs in the listener into the harness created above, and joined() waits for the
        // listener's join frame.
        Activity screen = joined(room("room-four-prices-listener"), topic);
        inList(screen, "觉得有用就赞赏").findViewById(R.id.ivReward).performClick();
        app.run(300);
        View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_price_area);
        // The third and fourth amounts, which the check calls the short last row, must both be on
        // the sheet.
        assertNotNull(TopicPlaybackJobsTest.withText(area, "10"));
        assertNotNull(TopicPlaybackJobsTest.withText(area, "20"));
    }

    /** A tapped recording that reaches the time limit is sent, and no new one starts after it. */
    @Test
    public void aRecordingSentAtTheTimeLimitStartsNoNewRecording() {
        String sid = room("seed-official");
        String topic = liveTopic(sid, "直播：录满时长", "normal", null);
        Activity screen = openTopic(app, topic);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(screen, "rl_record");
        app.run(1000);
        // One tap starts recording and nothing stops it by hand.
        click(screen, "start_voice");
        // Runs the main looper 182 seconds ahead, past the 180-second limit, so the recording ends
        // and is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(182));
        app.run(3000);
        // The hint reads 0s of 180s, which shows no new recording has started after the one sent.
        assertEquals("0s/180s", ((TextView) AppHarness.find(screen, "tv_voice_record_hint")).getText().toString());
    }
}
