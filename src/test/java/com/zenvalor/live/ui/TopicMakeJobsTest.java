/*
 * Drives the app under Robolectric through creating and managing topics against the stub server
 * that AppHarness starts once for the class, and checks the server's tables as well as the
 * screens. Each test makes a fresh lecturer, reaches a screen through the UI or through an app
 * link, taps views by id name or by their text, confirms the app's dialogs, and advances the
 * harness with app.run so that queued requests and callbacks finish before anything is asserted.
 * The helpers set up server-side data (lecturer, topic, guest) with direct API calls and read
 * results back through row, guestInvite, pptSort and stored. Each test gets its own harness,
 * created before it and closed after it.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.net.Uri;
import android.graphics.Bitmap;
import android.content.ClipData;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.topic.InviteGuestActivity;
import com.zenvalor.live.ui.activity.topic.SetTopicPasswordActivity;
import com.zenvalor.live.ui.activity.topic.TopicMemberListActivity;
import com.zenvalor.live.ui.activity.topic.TopicSettingActivity;
import com.zenvalor.live.ui.activity.topic.courseware.CourseWareActivity;
import com.zenvalor.live.ui.activity.topic.introduce.EditTopicIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.topicmakenext.TopicMakeNextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.tap;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.AppHarness.type;
import static com.zenvalor.live.ui.ChannelJobsTest.data;
import static com.zenvalor.live.ui.PayJobsTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Topic creation and management. Each test makes its own lecturer and live room; its topics
 * are password-protected, so they stay out of the platform's public lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMakeJobsTest {
    /**
     * Reassigned before every test and closed after it, so no screens or pending work carry over
     * from one test to the next.
     */
    private AppHarness app;

    /**
     * Starts or reuses the shared stub server once for the class; the tests build their fixtures
     * through its call and read its table results.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Before
    public void start() {
        app = new AppHarness();
        // Runs after the harness exists, so each test starts from freshly initialised parameters.
        InitParamManager.getInstance().init();
    }

    @After
    public void close() {
        app.close();
    }

    /**
     * Walks the two-step form and hits each validation toast in turn, then checks what the server
     * stored.
     */
    @Test
    public void createAPasswordTopicInTwoSteps() {
        Activity office = backOffice("tm-password-lecturer");
        click(office, "tv_new_live_room_area");
        app.run(1000);
        Activity make = app.follow();
        assertEquals(TopicMakeActivity.class, make.getClass());
        // The first tap on an untouched form asserts nothing; it only makes sure an empty form
        // does not move on.
        click(make, "text_next");
        // A name of spaces only is rejected the same way as an empty one.
        type(make, "etName", "  ");
        click(make, "text_next");
        assertEquals("请输入本期直播话题", ShadowToast.getTextOfLatestToast());
        type(make, "etName", "如何写好一封信");
        click(make, "text_next");
        assertEquals("请输入开始时间", ShadowToast.getTextOfLatestToast());
        // With zero days only the confirm button is pressed, so the picked time is not later than
        // now and the form refuses it.
        pickTime(make, "text_time", 0);
        click(make, "text_next");
        assertEquals("选择的时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        // Two days ahead at the picker's time of day gives a start well over one day away, which
        // the check on startTime relies on.
        pickTime(make, "text_time", 2);
        click(make, "rbPPT");
        click(make, "text_next");
        Activity next = app.follow();
        assertEquals(TopicMakeNextActivity.class, next.getClass());

        // Switches the topic to password mode, which makes the password field required.
        click(next, "image_live_pwd");
        click(next, "btn_finish");
        assertEquals("请输入课程密码", ShadowToast.getTextOfLatestToast());
        // "ab-12" has five characters, so it fails on its hyphen and not on its length, yet the
        // toast reports the length rule.
        type(next, "edit_gd_pwd", "ab-12");
        click(next, "btn_finish");
        assertEquals("密码长度为4到12位", ShadowToast.getTextOfLatestToast());
        type(next, "edit_gd_pwd", "ab12");
        click(next, "btn_finish");
        // Gives the save request time to finish before the intro screen is followed.
        app.run(1500);
        Activity intro = app.follow();
        assertEquals(NewIntroduceActivity.class, intro.getClass());
        app.run(1500);
        assertTrue(texts(intro).contains("如何写好一封信"));
        // Topic names are unique to this test, so the first row with this name is the one just
        // made.
        JsonObject topic = row("topics", "topic", "如何写好一封信");
        assertEquals("encrypt", topic.get("type").getAsString());
        assertEquals("ab12", topic.get("password").getAsString());
        assertEquals("ppt", topic.get("style").getAsString());
        // 86_400_000 ms is one day; the topic was set two days ahead, so it must lie more than one
        // day past now.
        assertTrue(topic.get("startTime").getAsLong() > System.currentTimeMillis() + 86_400_000L);
    }

    /** The old topic form sends a price with its cents exactly: 1.15 yuan is 115 fen, not 114. */
    @Test
    public void oldTopicFormSendsThePriceWithItsCents() {
        // Signs the app in as the new user and keeps its session id for the direct API call that
        // creates the live room.
        String sid = MainScreenTest.signInWithWeChat(app, "tm-old-form-lecturer");
        String liveId = data(AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师"))).get("liveId").getAsString();
        Intent intent = new Intent();
        intent.putExtra("name", "一块一毛五的课");
        // A start one day ahead keeps the topic in the future; the string is built with the
        // pattern the old form is handed.
        intent.putExtra("time", new java.text.SimpleDateFormat("yyyy年MM月dd日  HH:mm")
                .format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)));
        intent.putExtra("liveId", liveId);
        intent.putExtra("channelId", "");
        intent.putExtra("style", "normal");
        // Opens the old form directly with the extras set above, skipping its first step.
        Activity next = app.launch(com.zenvalor.live.activity.make.MakeTopicNextAct.class, intent);
        click(next, "image_live_money");
        // As a double, 1.15 times 100 is 114.99999999999999, so a truncating conversion would
        // store 114; the test expects 115.
        type(next, "edit_money", "1.15");
        click(next, "btn_finish");
        app.run(1500);
        JsonObject topic = row("topics", "topic", "一块一毛五的课");
        assertEquals("charge", topic.get("type").getAsString());
        assertEquals(115, topic.get("money").getAsLong());
    }

    /**
     * Covers ban, the discussion-wall switch, ending the topic and exporting its audio, checking
     * the server row after each.
     */
    @Test
    public void topicSettingsBanExportAndEnd() {
        // Holds {sid, liveId, WeChat code}; index 0 is used for API calls and index 2 to sign the
        // app in as the same user.
        String[] lecturer = lecturer("tm-settings-lecturer");
        String topicId = topic(lecturer, "设置页测试课");
        Activity settings = settings(lecturer, topicId);
        assertTrue(texts(settings).containsAll(Arrays.asList("禁言模式", "导出语音", "设置密码", "结束直播", "直播介绍")));

        tap(settings, "禁言模式");
        confirm("确定禁言？");
        app.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", row("topics", "id", topicId).get("isBanned").getAsString());

        // The wall switch is turned off and then on again, so the final "Y" shows both requests
        // reached the server.
        tap(settings, "用户上墙讨论");
        confirm("是否关闭发言上墙？");
        app.run(1000);
        tap(settings, "用户上墙讨论");
        confirm("是否开启发言上墙？");
        app.run(1000);
        assertEquals("Y", row("topics", "id", topicId).getAsJsonObject("switches").get("text").getAsString());

        // Before the topic ends, export is refused with a toast and no dialog.
        tap(settings, "导出语音");
        assertEquals("结束话题后才能导出语音", ShadowToast.getTextOfLatestToast());
        // Adds a 30-second audio message to the topic through the API before the topic is ended.
        data(AppHarness.server().call("v1/speak/add", lecturer[0], obj("topicId", topicId, "speakType", "audio",
                "content", "http://127.0.0.1/a.mp3", "second", 30)));
        tap(settings, "结束直播");
        confirm("确定结束本次直播？");
        app.run(1000);
        assertEquals("结束话题成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", row("topics", "id", topicId).get("status").getAsString());
        // Once ended, the settings page no longer offers the end option.
        assertFalse(texts(settings).contains("结束直播"));
        tap(settings, "导出语音");
        // After the topic ends, export asks for confirmation instead of refusing.
        confirm("语音合成后，可在微信电脑客户端打开本直播页面，再次点击此按钮，即可下载音频");
        app.run(1000);
        assertEquals("1", row("topics", "id", topicId).get("assemblyStatus").getAsString());
        assertTrue(texts(settings).contains("下载语音"));
    }

    /**
     * The password page opens filled with the current password and rejects a blank one.
     */
    @Test
    public void changeTheTopicPassword() {
        String[] lecturer = lecturer("tm-change-password-lecturer");
        String topicId = topic(lecturer, "密码课");
        Activity settings = settings(lecturer, topicId);
        tap(settings, "设置密码");
        Activity password = app.follow();
        assertEquals(SetTopicPasswordActivity.class, password.getClass());
        // topic() makes the password "pw" plus the name's length; "密码课" has three characters, so
        // the field shows "pw3".
        assertEquals("pw3", ((EditText) find(password, "edit_gd_pwd")).getText().toString());
        // A single space counts as empty for the password check.
        type(password, "edit_gd_pwd", " ");
        click(password, "tv_password_issue");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(password, "edit_gd_pwd", "k9x2");
        click(password, "tv_password_issue");
        app.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the password page.
        assertTrue(password.isFinishing());
        JsonObject topic = row("topics", "id", topicId);
        assertEquals("k9x2", topic.get("password").getAsString());
        assertEquals("encrypt", topic.get("type").getAsString());
    }

    /**
     * Edits title, speaker, password, start time, sign-up switch and cover on the intro editor,
     * then checks the saved row and the uploaded file.
     */
    @Test
    public void editTheTopicIntroWithANewCover() throws Exception {
        String[] lecturer = lecturer("tm-intro-lecturer");
        String topicId = topic(lecturer, "介绍课");
        Activity settings = settings(lecturer, topicId);
        tap(settings, "直播介绍");
        Activity intro = app.follow();
        assertEquals(NewIntroduceActivity.class, intro.getClass());
        app.run(1500);
        click(intro, "edit_introduce_pager");
        Activity edit = app.follow();
        assertEquals(EditTopicIntroduceActivity.class, edit.getClass());
        assertTrue(texts(edit).contains("介绍课"));

        // A blank title is rejected on the dialog's confirm, before anything is sent.
        click(edit, "topic_name");
        editDialog(" ");
        assertEquals("标题不能设置为空", ShadowToast.getTextOfLatestToast());
        click(edit, "topic_name");
        editDialog("介绍课（修订）");
        click(edit, "speaker");
        editDialog("王老师 李老师");
        click(edit, "change_password");
        editDialog("m5n6");
        assertTrue(texts(edit).containsAll(Arrays.asList("介绍课（修订）", "王老师 李老师", "m5n6")));
        // Three days ahead, which the final check compares against two days past now.
        pickTime(edit, "start_time", 3);
        // The sign-up statistics switch is sent on its own right away, hence the run and the row
        // check before the final save.
        click(edit, "sign_up_statistics");
        app.run(1000);
        assertEquals("Y", row("topics", "id", topicId).getAsJsonObject("switches").get("auth").getAsString());
        // The photo dialog needs these permissions granted on the application before it will open
        // the picker.
        shadowOf(edit.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(edit, "set_image");
        pickFromAlbum(edit, picture());
        click(edit, "update_setting");
        // The longer run covers the cover upload to the object store as well as the save request.
        app.run(3000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        JsonObject topic = row("topics", "id", topicId);
        assertEquals("介绍课（修订）", topic.get("topic").getAsString());
        assertEquals("王老师 李老师", topic.get("speaker").getAsString());
        assertEquals("m5n6", topic.get("password").getAsString());
        String cover = topic.get("backgroundUrl").getAsString();
        // The cover must point into the stub server's object store, and stored then checks that
        // bytes were really uploaded.
        assertTrue(cover, cover.startsWith(AppHarness.server().baseUrl()));
        assertTrue(stored(cover) > 0);
        assertTrue(topic.get("startTime").getAsLong() > System.currentTimeMillis() + 2 * 86_400_000L);
    }

    /**
     * The lecturer sends a WeChat invite, the guest accepts it through the web page, and the
     * member list then shows the guest.
     */
    @Test
    public void inviteAGuestByWeChat() throws Exception {
        String[] lecturer = lecturer("tm-invite-lecturer");
        String topicId = topic(lecturer, "嘉宾课");
        // The guest is only created on the server; the app stays signed in as the lecturer.
        String guest = data(AppHarness.server().call("v1/user/wechat-login", null, obj("code", "tm-invite-guest"))).get("sid").getAsString();
        Activity members = members(settings(lecturer, topicId));
        click(members, "btn_invite");
        Activity invite = app.follow();
        assertEquals(InviteGuestActivity.class, invite.getClass());
        click(invite, "send_meixin");
        app.run(1000);
        JsonObject sent = row("invites", "topicId", topicId);
        // A new invite is stored as pending ("P") until the guest accepts it.
        assertEquals("P", sent.get("status").getAsString());

        // the friend opens the link WeChat carried and agrees
        String link = AppHarness.server().baseUrl() + "wechat/page/topic-invite?inviteId=" + sent.get("id").getAsString()
                + "&topicId=" + topicId + "&sid=" + guest;
        // Fetching the page with the guest's sid is what accepts the invite; reading the body to
        // the end lets the request complete.
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            in.readAllBytes();
        }
        assertEquals("Y", row("invites", "topicId", topicId).get("status").getAsString());
        invite.finish();
        // Brings the member list back to the front and refreshes it by hand so it loads the
        // accepted guest.
        app.returnTo(members);
        ((TopicMemberListActivity) members).onRefresh();
        app.run(1000);
        // The expected names pair a fixed prefix with the last four characters of each guest's
        // code: "tm-invite-guest" ends in "uest".
        assertTrue(texts(members).containsAll(Arrays.asList("话题参与人", "微信用户uest")));
    }

    /**
     * One accepted guest of an earlier topic appears under history guests; two of the current
     * topic are given a title, removed and re-invited in turn.
     */
    @Test
    public void guestsGetTitlesAreRemovedAndHistoryGuestsInvitedAgain() {
        String[] lecturer = lecturer("tm-guests-lecturer");
        String earlier = topic(lecturer, "上一课");
        String topicId = topic(lecturer, "这一课");
        String[] guests = {"tm-guests-guest-a", "tm-guests-guest-b", "tm-guests-guest-c"};
        // Guest a belongs only to the earlier topic, so it shows in the history section of the
        // current one.
        guest(lecturer, earlier, guests[0]);
        guest(lecturer, topicId, guests[1]);
        guest(lecturer, topicId, guests[2]);
        Activity members = members(settings(lecturer, topicId));
        assertTrue(texts(members).containsAll(Arrays.asList("话题参与人", "微信用户st-b", "微信用户st-c",
                "历史邀请嘉宾", "微信用户st-a")));

        // Each row's set button opens a dialog listing titles.
        memberRow(members, "微信用户st-b").findViewById(R.id.text_set).performClick();
        app.run(1000);
        ListView titles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.title_list);
        // Picks the entry at position 1 of the title list, which the next assertion expects to be
        // saved as "特邀嘉宾".
        titles.performItemClick(titles.getChildAt(1), 1, 1);
        app.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("特邀嘉宾", guestInvite(topicId, guests[1]).get("title").getAsString());
        assertTrue(texts(members).contains("特邀嘉宾"));

        memberRow(members, "微信用户st-c").findViewById(R.id.text_set).performClick();
        // Delete in the same dialog runs with no further confirmation; the server marks the invite
        // "N" and the row disappears.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        app.run(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("N", guestInvite(topicId, guests[2]).get("status").getAsString());
        assertFalse(texts(members).contains("微信用户st-c"));

        // Re-inviting the history guest adds an accepted invite for this topic and empties the
        // history section.
        memberRow(members, "微信用户st-a").findViewById(R.id.btn_invite).performClick();
        app.run(1000);
        assertEquals("Y", guestInvite(topicId, guests[0]).get("status").getAsString());
        assertFalse(texts(members).contains("历史邀请嘉宾"));
    }

    /**
     * Uploads two pictures into a topic's material library from the live room, reorders them by a
     * drag, deletes one and sends the other to the room.
     */
    @Test
    public void materialLibraryFromTheRoomUploadSortDeleteAndChoose() throws Exception {
        String[] lecturer = lecturer("tm-materials-lecturer");
        // The start time is now, so the room opens as live; the password keeps the topic out of
        // public lists.
        String topicId = data(AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", "课件课",
                "style", "normal", "type", "encrypt", "password", "pw77", "startTime", System.currentTimeMillis()))).get("id").getAsString();
        MainScreenTest.signInWithWeChat(app, lecturer[2]);
        app.launch(MainActivity.class, null);
        app.run(1000);
        Activity room = TopicPlaybackJobsTest.openTopic(app, topicId);
        // Granted on the application so that the library's picker can open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(room, "rl_ppt");
        Activity ware = app.follow();
        assertEquals(CourseWareActivity.class, ware.getClass());
        app.run(1500);
        assertTrue(texts(ware).containsAll(Arrays.asList("素材库", "编辑", "添加课件")));

        // two pictures from the picker go to the object store and into the topic's library
        click(ware, "rlBottom");
        Activity picker = app.follow();
        // Takes the system picker intent the in-app picker started, so the result can be answered
        // with two files.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent chosen = new Intent();
        // A clip with two items reports a multiple choice; each picture() call writes a separate
        // temp file.
        chosen.setClipData(ClipData.newRawUri("", Uri.fromFile(picture())));
        chosen.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture())));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, chosen);
        app.run(300);
        // The picker hands its selection back to the library, which then uploads and saves both
        // pictures.
        app.follow();
        app.run(3000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonArray ppts = row("topics", "id", topicId).getAsJsonArray("ppts");
        assertEquals(2, ppts.size());
        // Ids are taken in the server's order so the later sort check can compare these two
        // entries.
        String first = ppts.get(0).getAsJsonObject().get("id").getAsString();
        String second = ppts.get(1).getAsJsonObject().get("id").getAsString();
        assertTrue(stored(ppts.get(0).getAsJsonObject().get("url").getAsString()) > 0);
        RecyclerView grid = (RecyclerView) find(ware, "recyclerView");
        assertEquals(2, grid.getAdapter().getItemCount());

        // in edit mode a drag swaps the two and "done" saves the order
        click(ware, "btn_issue");
        app.run(300);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field(ware, "mItemTouchCallback");
        assertTrue(drag.isLongPressDragEnabled());
        // Calls the drag callback directly to move item 0 onto item 1, standing in for a
        // long-press drag.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        click(ware, "btn_issue");
        app.run(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After the swap the second picture must have a lower sort value than the first.
        assertTrue(pptSort(topicId, second) < pptSort(topicId, first));

        // delete asks first
        click(ware, "btn_issue");
        app.run(300);
        // Deletes the item now at position 0, which after the swap is the second picture.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        app.run(1000);
        assertEquals(1, row("topics", "id", topicId).getAsJsonArray("ppts").size());
        assertEquals(1, grid.getAdapter().getItemCount());
        // Leaves edit mode so that tapping an item chooses it instead of editing.
        click(ware, "btn_issue");
        app.run(300);

        // choosing the one left closes the library and sends it to the room as a picture
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.run(1000);
        JsonObject left = row("topics", "id", topicId).getAsJsonArray("ppts").get(0).getAsJsonObject();
        // The picture left is the first one, since the second was the one deleted.
        assertEquals(first, left.get("id").getAsString());
        assertEquals("Y", left.get("status").getAsString());
        assertTrue(ware.isFinishing());
        // Gives the room time to send the chosen picture as an image message before the message
        // check.
        app.run(2000);
        assertEquals(left.get("url").getAsString(), LiveRoomMessagesTest.speakOfType(topicId, "image").get("content").getAsString());
    }

    @Test
    public void roomSettingsPopupBansClosesStudentAudioAndEnds() {
        // Same controls as the settings page, but reached through the live room's popup menu.
        String[] lecturer = lecturer("tm-popup-lecturer");
        String topicId = data(AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", "直播间设置课",
                "style", "normal", "type", "encrypt", "password", "pw88", "startTime", System.currentTimeMillis()))).get("id").getAsString();
        MainScreenTest.signInWithWeChat(app, lecturer[2]);
        app.launch(MainActivity.class, null);
        app.run(1000);
        Activity room = TopicPlaybackJobsTest.openTopic(app, topicId);

        View popup = roomSettings(room);
        assertTrue(textsIn(popup).containsAll(Arrays.asList("邀请嘉宾", "禁言模式", "设置密码", "结束直播", "学员语音", "直播介绍")));
        tapIn(popup, "禁言模式");
        confirm("确定禁言？");
        app.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", row("topics", "id", topicId).get("isBanned").getAsString());

        // roomSettings is called afresh before each tap, so every tap works on a newly shown
        // popup.
        tapIn(roomSettings(room), "学员语音");
        confirm("是否关闭用户语音发言？");
        app.run(1000);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        assertEquals("N", row("topics", "id", topicId).getAsJsonObject("switches").get("audio").getAsString());

        tapIn(roomSettings(room), "结束直播");
        confirm("确定结束本次直播?");
        app.run(1000);
        assertEquals("结束话题成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", row("topics", "id", topicId).get("status").getAsString());
        // Reopening the popup after the end shows that the end option is gone.
        assertFalse(textsIn(roomSettings(room)).contains("结束直播"));
    }

    // ------------------------------------------------------------------ helpers

    /** The room's top-right button opens the settings popup; its content once the topic is read. */
    private View roomSettings(Activity room) {
        // The 1500 ms run lets the room read the topic before the popup is taken.
        click(room, "btn_share");
        app.run(1500);
        // Robolectric tracks the latest shown popup on the application shadow, so this is the one
        // opened just above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Clicks the clickable view that holds the text (a grid cell, say). */
    private static void tapIn(View root, String text) {
        // Climbs from the text view to the nearest clickable ancestor, since grid cells take the
        // click on their container.
        View v = withText(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Collects every TextView's text depth first, the view itself before its children.
     */
    private static List<String> textsIn(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(textsIn(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }


    /**
     * getDeclaredField only sees fields declared on the runtime class itself, not on its
     * superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Looks a courseware entry up by id in the topic's ppts and returns its sort; fails the test
     * if the id is absent.
     */
    private static int pptSort(String topicId, String pptId) {
        for (JsonElement e : row("topics", "id", topicId).getAsJsonArray("ppts")) {
            if (pptId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("sort").getAsInt();
            }
        }
        throw new AssertionError("no courseware " + pptId);
    }


    /** The settings page's "invite guests" opens the topic's member list. */
    private Activity members(Activity settings) {
        // Waits 1500 ms so the member list has loaded before it is returned.
        click(settings, "invite_guest");
        Activity members = app.follow();
        assertEquals(TopicMemberListActivity.class, members.getClass());
        app.run(1500);
        return members;
    }

    /** A user of their own who accepted the lecturer's guest invite to the topic. */
    private static void guest(String[] lecturer, String topicId, String code) {
        // Each code gives a separate user; the lecturer then creates an invite and the stub
        // endpoint accepts it in the guest's name.
        String sid = data(AppHarness.server().call("v1/user/wechat-login", null, obj("code", code))).get("sid").getAsString();
        String inviteId = data(AppHarness.server().call("v1/topic/invite-add", lecturer[0], obj("topicId", topicId, "liveId", lecturer[1])))
                .get("inviteId").getAsString();
        data(AppHarness.server().call("stub/live/invite-accept", sid, obj("inviteId", inviteId)));
    }

    /**
     * Returns the last invite row in table order for this topic and user, so a re-invite wins over
     * an older row; rows without a userId are skipped.
     */
    private static JsonObject guestInvite(String topicId, String code) {
        String userId = row("users", "wechatCode", code).get("id").getAsString();
        JsonObject last = null;
        for (JsonElement e : AppHarness.server().table("invites")) {
            JsonObject i = e.getAsJsonObject();
            if (topicId.equals(i.get("topicId").getAsString()) && i.has("userId") && userId.equals(i.get("userId").getAsString())) {
                last = i;
            }
        }
        assertNotNull(last);
        return last;
    }

    /** The member list's row showing the name. */
    private static View memberRow(Activity members, String name) {
        // RecyclerView children are only the rows laid out on screen, so the wanted row must be
        // visible.
        RecyclerView list = ((SuperRecyclerView) find(members, "member_list_view")).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // withText returns null when the row holds no view with exactly this text.
            if (withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    /** Signs the lecturer in and opens the topic's settings page from the back office, by its app link. */
    private Activity settings(String[] lecturer, String topicId) {
        // Signs in as the existing lecturer; the app link then opens settings for the given topic.
        Activity office = backOffice(lecturer);
        QLUtil.jump(office, "cyrabex://dl/live/topic/operation?topicId=" + topicId);
        Activity settings = app.follow();
        assertEquals(TopicSettingActivity.class, settings.getClass());
        app.run(1500);
        return settings;
    }

    /** Types into the intro editor's text dialog and confirms it. */
    private void editDialog(String text) {
        // The intro editor's field dialogs are plain Dialogs, so the latest shown is the one just
        // opened by the preceding click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.btn_issue).performClick();
        // A short run lets the dialog's handler update the editor before the next step.
        app.run(200);
    }

    /** Size of the uploaded object a URL of the object store names (its bucket is ql-res). */
    private static int stored(String url) {
        // E.g. base + "a/b.png" is read as object "ql-res/a/b.png"; a missing object yields 0.
        String base = AppHarness.server().baseUrl();
        assertTrue(url, url.startsWith(base));
        byte[] bytes = AppHarness.server().object("ql-res/" + url.substring(base.length()));
        return bytes == null ? 0 : bytes.length;
    }

    /**
     * Writes a fresh 16x9 PNG to a new temp file on each call.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps "from the album" in the photo dialog and answers the picker with the file. */
    private void pickFromAlbum(Activity screen, File file) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "从相册选择").performClick();
        // The album choice must have started a GET_CONTENT request; it is answered with the file's
        // URI as the result data.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.run(500);
    }

    /** A lecturer of their own with a live room: {sid, liveId, WeChat code}. */
    private static String[] lecturer(String code) {
        // Makes the user and its live room through the API without touching the app.
        String sid = data(AppHarness.server().call("v1/user/wechat-login", null, obj("code", code))).get("sid").getAsString();
        String liveId = data(AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师"))).get("liveId").getAsString();
        return new String[]{sid, liveId, code};
    }

    /** A password-protected topic of the lecturer's room (out of the public lists). */
    private static String topic(String[] lecturer, String name) {
        // The password is "pw" plus the name's length in characters, e.g. "设置页测试课" gives "pw6".
        return data(AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", name,
                "style", "normal", "type", "encrypt", "password", "pw" + name.length()))).get("id").getAsString();
    }

    /** Confirms the app's text dialog (dialog_text) showing the question. */
    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog shows a different question, so a wrong dialog is never
        // confirmed.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.live_topic)).getText().toString());
        dialog.findViewById(R.id.issue).performClick();
        app.run(300);
    }

    /** A lecturer of their own with a live room, signed in, in the back office (mine tab). */
    private Activity backOffice(String code) {
        // Creates a new user and a live room for it after signing in, then goes to the back
        // office.
        String sid = MainScreenTest.signInWithWeChat(app, code);
        data(AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师")));
        return backOffice();
    }

    private Activity backOffice(String[] lecturer) {
        // Reuses the lecturer's existing room; only the app sign-in is needed.
        MainScreenTest.signInWithWeChat(app, lecturer[2]);
        return backOffice();
    }

    private Activity backOffice() {
        // Main screen, then the mine tab, then the back-office entry; each step waits 800 ms for
        // the screen to settle.
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        click(main, "bottom_bar_my");
        app.run(800);
        click(main, "layout_backstate_live");
        Activity office = app.follow();
        assertEquals(NewLiveRoomActivity.class, office.getClass());
        app.run(1500);
        return office;
    }

    /** Opens the form's time picker and confirms it at the current minute plus the given days. */
    private void pickTime(Activity form, String idName, int days) {
        click(form, idName);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Only the date is changed; the time of day stays as the picker opened it.
        if (days > 0) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, days);
            DatePicker date = findDatePicker(picker.getWindow().getDecorView());
            date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(200);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search of the dialog's views for the first DatePicker, or null if there is none.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first row, in table order, whose key holds exactly this value, and fails the
     * test when none does.
     */
    static JsonObject row(String table, String key, String value) {
        for (JsonElement e : AppHarness.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }

    /** A second topic's settings page, opened and closed, leaves the first page on its own topic. */
    @Test
    public void settingsPageKeepsItsTopicAfterAnotherTopicsSettings() {
        // Two topics of the same lecturer, with names of different length and so different
        // passwords.
        String[] lecturer = lecturer("tm-settings-again-lecturer");
        String first = topic(lecturer, "第一课");
        String second = topic(lecturer, "第二节课");
        Activity settings = settings(lecturer, first);
        // Opens the second topic's settings on top of the first settings page.
        QLUtil.jump(settings, "cyrabex://dl/live/topic/operation?topicId=" + second);
        Activity other = app.follow();
        assertEquals(TopicSettingActivity.class, other.getClass());
        app.run(1500);
        other.finish();
        // After the second page closes, a ban from the first page must land only on the first
        // topic.
        app.returnTo(settings);
        app.run(1000);

        tap(settings, "禁言模式");
        confirm("确定禁言？");
        app.run(1000);
        assertEquals("Y", row("topics", "id", first).get("isBanned").getAsString());
        assertFalse("Y".equals(row("topics", "id", second).get("isBanned").getAsString()));
    }
}
