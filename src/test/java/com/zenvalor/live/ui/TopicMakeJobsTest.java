package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.topic.TopicSettingActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.topicmakenext.TopicMakeNextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.tap;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.AppHarness.type;
import static com.zenvalor.live.ui.ChannelJobsTest.data;
import static com.zenvalor.live.ui.PayJobsTest.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * F1–F8: topic creation and management. Each test makes its own lecturer and live room; its topics
 * are password-protected, so they stay out of the platform's public lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMakeJobsTest {
    private AppHarness app;

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Before
    public void start() {
        app = new AppHarness();
        InitParamManager.getInstance().init();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void createAPasswordTopicInTwoSteps() {
        Activity office = backOffice("tm-f1-lecturer");
        click(office, "tv_new_live_room_area");
        app.run(1000);
        Activity make = app.follow();
        assertEquals(TopicMakeActivity.class, make.getClass());
        click(make, "text_next");
        type(make, "etName", "  ");
        click(make, "text_next");
        assertEquals("请输入本期直播话题", ShadowToast.getTextOfLatestToast());
        type(make, "etName", "如何写好一封信");
        click(make, "text_next");
        assertEquals("请输入开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(make, 0);
        click(make, "text_next");
        assertEquals("选择的时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        pickTime(make, 2);
        click(make, "rbPPT");
        click(make, "text_next");
        Activity next = app.follow();
        assertEquals(TopicMakeNextActivity.class, next.getClass());

        click(next, "image_live_pwd");
        click(next, "btn_finish");
        assertEquals("请输入课程密码", ShadowToast.getTextOfLatestToast());
        type(next, "edit_gd_pwd", "ab-12");
        click(next, "btn_finish");
        assertEquals("密码长度为4到12位", ShadowToast.getTextOfLatestToast());
        type(next, "edit_gd_pwd", "ab12");
        click(next, "btn_finish");
        app.run(1500);
        Activity intro = app.follow();
        assertEquals(NewIntroduceActivity.class, intro.getClass());
        app.run(1500);
        assertTrue(texts(intro).contains("如何写好一封信"));
        JsonObject topic = row("topics", "topic", "如何写好一封信");
        assertEquals("encrypt", topic.get("type").getAsString());
        assertEquals("ab12", topic.get("password").getAsString());
        assertEquals("ppt", topic.get("style").getAsString());
        assertTrue(topic.get("startTime").getAsLong() > System.currentTimeMillis() + 86_400_000L);
    }

    @Test
    public void topicSettingsBanExportAndEnd() {
        String[] lecturer = lecturer("tm-f2-lecturer");
        String topicId = topic(lecturer, "设置页测试课");
        Activity office = backOffice(lecturer);
        QLUtil.jump(office, "cyrabex://dl/live/topic/operation?topicId=" + topicId);
        Activity settings = app.follow();
        assertEquals(TopicSettingActivity.class, settings.getClass());
        app.run(1500);
        assertTrue(texts(settings).containsAll(Arrays.asList("禁言模式", "导出语音", "设置密码", "结束直播", "直播介绍")));

        tap(settings, "禁言模式");
        confirm("确定禁言？");
        app.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", row("topics", "id", topicId).get("isBanned").getAsString());

        tap(settings, "用户上墙讨论");
        confirm("是否关闭发言上墙？");
        app.run(1000);
        tap(settings, "用户上墙讨论");
        confirm("是否开启发言上墙？");
        app.run(1000);
        assertEquals("Y", row("topics", "id", topicId).getAsJsonObject("switches").get("text").getAsString());

        tap(settings, "导出语音");
        assertEquals("结束话题后才能导出语音", ShadowToast.getTextOfLatestToast());
        data(AppHarness.server().call("v1/speak/add", lecturer[0], obj("topicId", topicId, "speakType", "audio",
                "content", "http://127.0.0.1/a.mp3", "second", 30)));
        tap(settings, "结束直播");
        confirm("确定结束本次直播？");
        app.run(1000);
        assertEquals("结束话题成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", row("topics", "id", topicId).get("status").getAsString());
        assertFalse(texts(settings).contains("结束直播"));
        tap(settings, "导出语音");
        confirm("语音合成后，可在微信电脑客户端打开本直播页面，再次点击此按钮，即可下载音频");
        app.run(1000);
        assertEquals("1", row("topics", "id", topicId).get("assemblyStatus").getAsString());
        assertTrue(texts(settings).contains("下载语音"));
    }

    // ------------------------------------------------------------------ helpers

    /** A lecturer of their own with a live room: {sid, liveId, WeChat code}. */
    private static String[] lecturer(String code) {
        String sid = data(AppHarness.server().call("v1/user/wechat-login", null, obj("code", code))).get("sid").getAsString();
        String liveId = data(AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师"))).get("liveId").getAsString();
        return new String[]{sid, liveId, code};
    }

    /** A password-protected topic of the lecturer's room (out of the public lists). */
    private static String topic(String[] lecturer, String name) {
        return data(AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", name,
                "style", "normal", "type", "encrypt", "password", "pw" + name.length()))).get("id").getAsString();
    }

    /** Confirms the app's text dialog (dialog_text) showing the question. */
    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.live_topic)).getText().toString());
        dialog.findViewById(R.id.issue).performClick();
        app.run(300);
    }

    /** A lecturer of their own with a live room, signed in, in the back office (mine tab). */
    private Activity backOffice(String code) {
        String sid = MainScreenTest.signInWithWeChat(app, code);
        data(AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师")));
        return backOffice();
    }

    private Activity backOffice(String[] lecturer) {
        MainScreenTest.signInWithWeChat(app, lecturer[2]);
        return backOffice();
    }

    private Activity backOffice() {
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
    private void pickTime(Activity form, int days) {
        click(form, "text_time");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        if (days > 0) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, days);
            DatePicker date = findDatePicker(picker.getWindow().getDecorView());
            date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(200);
    }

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

    static JsonObject row(String table, String key, String value) {
        for (JsonElement e : AppHarness.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }
}
