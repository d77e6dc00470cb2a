package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.LiveSortActivity;
import com.zenvalor.live.ui.activity.live.LiveAuthenticationActivity;
import com.zenvalor.live.ui.activity.live.LiveManagerActivity;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.tap;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E1–E17: the live room's public page and its studio management. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    private AppHarness app;
    private String sid;
    private String liveId;

    @BeforeClass
    public static void server() {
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
    public void createLiveRoomFromTheMineTab() {
        MainScreenTest.signInWithWeChat(app, "wx-code-e7");
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        click(main, "bottom_bar_my");
        app.run(800);
        click(main, "ly_create_live");
        Activity create = app.follow();
        assertEquals(LiveAuthenticationActivity.class, create.getClass());
        click(create, "text_post");
        assertEquals("微信和手机号必须填写一个！", ShadowToast.getTextOfLatestToast());
        String mobile = "13800000070";
        type(create, "edit_phone", mobile);
        click(create, "get_validate_code");
        app.run(1000);
        type(create, "edit_validate_code", AppHarness.server().lastSmsCode(mobile));
        type(create, "edit_wx", "wx_e7");
        click(create, "rl_classify");
        Activity sort = app.follow();
        assertEquals(LiveSortActivity.class, sort.getClass());
        app.run(1000);
        tap(sort, "历史");
        click(sort, "action_submit");
        app.run(300);
        app.follow();
        assertEquals("历史", ((TextView) find(create, "classify")).getText().toString());
        click(create, "rb_teacher");
        click(create, "text_post");
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) find(create, "btn_attention3")).setChecked(true);
        click(create, "text_post");
        app.run(1500);
        assertEquals("创建直播间成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        JsonObject live = row("lives", "phoneNum", mobile);
        assertEquals("teacher", live.get("createDuty").getAsString());
        assertEquals("wx_e7", live.get("wechatAccount").getAsString());
        assertEquals(row("tags", "name", "历史").get("id").getAsString(), live.get("tagId").getAsString());
        app.follow();
        app.run(1000);
        assertTrue(texts(main).contains("直播间后台"));
        assertFalse(texts(main).contains("创建直播间"));
    }

    @Test
    public void backOfficeShowsTheRoomAndItsPanels() {
        Activity office = backOffice("wx-code-e6");
        assertEquals(NewLiveRoomActivity.class, office.getClass());
        List<String> shown = texts(office);
        assertTrue(shown.contains("直播间后台"));
        assertTrue(shown.contains("微信用户e-e6的直播间"));
        assertTrue(shown.contains("直播间主页"));
        assertTrue(shown.contains("直播间管理"));
        assertTrue(shown.contains("剩余可推送 3 次"));
    }

    @Test
    public void renameAndDescribeTheLiveRoomInItsSettings() {
        Activity manager = settings("wx-code-e8");
        assertTrue(texts(manager).contains("微信用户e-e8的直播间"));

        click(manager, "live_name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.live_topic)).setText("  ");
        dialog.findViewById(R.id.issue).performClick();
        assertEquals("请输入直播间名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.live_topic)).setText("职场表达课");
        dialog.findViewById(R.id.issue).performClick();
        app.run(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        click(manager, "live_describe");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.live_topic)).setText("每周两次直播");
        dialog.findViewById(R.id.issue).performClick();
        app.run(1000);
        assertTrue(texts(manager).containsAll(Arrays.asList("职场表达课", "每周两次直播")));
        JsonObject live = row("lives", "id", liveId);
        assertEquals("职场表达课", live.get("name").getAsString());
        assertEquals("每周两次直播", live.get("introduce").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, makes a live room for the user and opens its back office from the mine tab. */
    private Activity backOffice(String code) {
        sid = MainScreenTest.signInWithWeChat(app, code);
        liveId = AppHarness.server().call("v2/live/add", sid, new JsonObject())
                .getAsJsonObject("data").get("liveId").getAsString();
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        click(main, "bottom_bar_my");
        app.run(800);
        click(main, "layout_backstate_live");
        Activity office = app.follow();
        app.run(1500);
        return office;
    }

    /** The back office's "live room settings" tile. */
    private Activity settings(String code) {
        tapTile(backOffice(code), "直播间管理");
        Activity manager = app.follow();
        assertEquals(LiveManagerActivity.class, manager.getClass());
        app.run(1500);
        return manager;
    }

    private static void tapTile(Activity office, String name) {
        GridView grid = (GridView) find(office, "grid_view");
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (withText(grid.getChildAt(i), name) != null) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static View withText(View view, String text) {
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

    private static JsonObject row(String table, String key, String value) {
        for (JsonElement e : AppHarness.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }
}
