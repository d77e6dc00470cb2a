/*
 * Robolectric tests of the live room, covering creation and certification from the mine tab, the
 * back office, the room settings and the manager invites. They also cover the reward settings,
 * switching rooms, banners, the public home page, follows, topic operations, pushes, feeds, a VIP
 * purchase and a topic summary. Most tests start from backOffice(code), which signs in, creates a
 * room through v2/live/add and stores sid and liveId in the fields; settings(), liveHome() and
 * topicList() build on it. liveOnly() therefore needs liveId, and a test must call backOffice()
 * before using it. Each check compares the screen or a toast with the server's tables, read
 * through row() for the first match and latest() for the last. @Before gives each test a new
 * harness and loads the init params, and @After closes the harness.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.widget.SwitchView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;
import com.zenvalor.live.ui.activity.LiveAbstractActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MyFollowActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.activity.LiveSortActivity;
import com.zenvalor.live.ui.activity.live.LiveAuthenticationActivity;
import com.zenvalor.live.ui.activity.SetFixationRewardActivity;
import com.zenvalor.live.ui.activity.channel.LiveFeedActivity;
import com.zenvalor.live.ui.activity.live.FenChengActivity;
import com.zenvalor.live.ui.activity.live.FragmentContainerActivity;
import com.zenvalor.live.ui.activity.live.InviteLiveManagerActivity;
import com.zenvalor.live.ui.activity.live.LiveIconActivity;
import com.zenvalor.live.ui.activity.live.LiveManagerMemberActivity;
import com.zenvalor.live.ui.activity.live.LiveVipDetailActivity;
import com.zenvalor.live.ui.activity.live.LiveManagerActivity;
import com.zenvalor.live.ui.activity.live.NewLiveBannerActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeBannerListActivity;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.live.PublicQrCodeActivity;
import com.zenvalor.live.ui.activity.live.PublishPushActivity;
import com.zenvalor.live.ui.activity.live.SwitchoverLiveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static org.robolectric.Shadows.shadowOf;

/** The live room's public page and its studio management. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    private AppHarness app;
    /**
     * Session of the user the test acts as; set by backOffice() or directly by tests that do not
     * own a room.
     */
    private String sid;
    /**
     * Room created by backOffice(); liveOnly() and the row lookups by id read it, so it must be
     * set before they run.
     */
    private String liveId;

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Before
    public void start() {
        app = new AppHarness();
        // as the launcher does at start: the init params name the object store the uploads go to
        InitParamManager.getInstance().init();
    }

    @After
    public void closeScreens() {
        // Closes whatever screens the test left open.
        app.close();
    }

    @Test
    public void createLiveRoomFromTheMineTab() {
        MainScreenTest.signInWithWeChat(app, "wx-code-create-room");
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        click(main, "bottom_bar_my");
        app.run(800);
        click(main, "ly_create_live");
        Activity create = app.follow();
        assertEquals(LiveAuthenticationActivity.class, create.getClass());
        // Posting the empty form fails first on the contact check.
        click(create, "text_post");
        assertEquals("微信和手机号必须填写一个！", ShadowToast.getTextOfLatestToast());
        String mobile = "13800000070";
        type(create, "edit_phone", mobile);
        // The SMS code is then read from what the server recorded for that number and typed in.
        click(create, "get_validate_code");
        app.run(1000);
        type(create, "edit_validate_code", AppHarness.server().lastSmsCode(mobile));
        type(create, "edit_wx", "wx_create_room");
        // The category row opens LiveSortActivity; after tapping 历史 and submitting, the form must
        // show the chosen category.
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
        // With the identity chosen, the post still needs the agreement box checked.
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        ((CompoundButton) find(create, "btn_attention3")).setChecked(true);
        click(create, "text_post");
        app.run(1500);
        assertEquals("创建直播间成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        // The new room is found by the phone number used; rb_teacher is stored as createDuty
        // "teacher" and the category as the id of the 历史 tag.
        JsonObject live = row("lives", "phoneNum", mobile);
        assertEquals("teacher", live.get("createDuty").getAsString());
        assertEquals("wx_create_room", live.get("wechatAccount").getAsString());
        assertEquals(row("tags", "name", "历史").get("id").getAsString(), live.get("tagId").getAsString());
        // Back on the mine tab, the back-office entry replaces the create entry.
        app.follow();
        app.run(1000);
        assertTrue(texts(main).contains("直播间后台"));
        assertFalse(texts(main).contains("创建直播间"));
    }

    @Test
    public void certifyTheLiveRoomFromItsSettings() {
        Activity manager = settings("wx-code-certify");
        click(manager, "rl_authentication");
        Activity certify = app.follow();
        app.run(1000);
        assertEquals("直播间认证", ((TextView) find(certify, "text_title")).getText().toString());
        String mobile = "13800000071";
        type(certify, "edit_phone", mobile);
        ((CompoundButton) find(certify, "btn_attention3")).setChecked(true);
        click(certify, "text_post");
        // With phone and agreement set, the post fails on the missing identity before anything
        // else is checked.
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        // rb_institution is stored as createDuty "organization".
        click(certify, "rb_institution");
        click(certify, "get_validate_code");
        app.run(1000);
        type(certify, "edit_validate_code", AppHarness.server().lastSmsCode(mobile));
        type(certify, "edit_wx", "wx_certify");
        click(certify, "rl_classify");
        Activity sort = app.follow();
        app.run(1000);
        tap(sort, "读书");
        click(sort, "action_submit");
        app.run(300);
        app.follow();
        click(certify, "text_post");
        app.run(1500);
        assertEquals("直播间认证成功", ShadowToast.getTextOfLatestToast());
        // Certifying updates the room backOffice() created: auth becomes true and the phone number
        // and category are replaced.
        JsonObject live = row("lives", "id", liveId);
        assertTrue(live.get("auth").getAsBoolean());
        assertEquals(mobile, live.get("phoneNum").getAsString());
        assertEquals("organization", live.get("createDuty").getAsString());
        assertEquals(row("tags", "name", "读书").get("id").getAsString(), live.get("tagId").getAsString());
    }

    @Test
    public void backOfficeShowsTheRoomAndItsPanels() {
        Activity office = backOffice("wx-code-back-office");
        assertEquals(NewLiveRoomActivity.class, office.getClass());
        List<String> shown = texts(office);
        assertTrue(shown.contains("直播间后台"));
        // The expected room name ends with the last four characters of the sign-in code ("fice"
        // from "wx-code-back-office"), the same pattern the other tests' default names follow.
        assertTrue(shown.contains("微信用户fice的直播间"));
        assertTrue(shown.contains("直播间主页"));
        assertTrue(shown.contains("直播间管理"));
        // A new room has three pushes left.
        assertTrue(shown.contains("剩余可推送 3 次"));
    }

    @Test
    public void renameAndDescribeTheLiveRoomInItsSettings() {
        Activity manager = settings("wx-code-rename");
        assertTrue(texts(manager).contains("微信用户name的直播间"));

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
        // After both dialogs the settings screen shows the new name and description, and the
        // server stores them as name and introduce.
        assertTrue(texts(manager).containsAll(Arrays.asList("职场表达课", "每周两次直播")));
        JsonObject live = row("lives", "id", liveId);
        assertEquals("职场表达课", live.get("name").getAsString());
        assertEquals("每周两次直播", live.get("introduce").getAsString());
    }

    @Test
    public void changeTheLiveRoomIconByUploadingAPicture() throws Exception {
        Activity manager = settings("wx-code-room-icon");
        click(manager, "rl_live_icon");
        Activity icon = app.follow();
        assertEquals(LiveIconActivity.class, icon.getClass());
        // The submit button is hidden until a picture is chosen.
        assertEquals(View.GONE, find(icon, "btn_submit").getVisibility());

        // the user has allowed the camera and storage the pictures ask for
        shadowOf(icon.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(icon, "live_icon");
        pickFromAlbum(icon, picture());
        assertEquals(View.VISIBLE, find(icon, "btn_submit").getVisibility());
        click(icon, "btn_submit");
        app.run(3000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(icon.isFinishing());
        // The room's logo address must point to an object the store actually holds.
        assertTrue(stored(row("lives", "id", liveId).get("logo").getAsString()) > 0);
    }

    @Test
    public void addThePublicAccountQrCodeFromAnArticleLink() {
        Activity manager = settings("wx-code-qr-code");
        click(manager, "rl_public_qr_code");
        Activity qr = app.follow();
        assertEquals(PublicQrCodeActivity.class, qr.getClass());
        // An empty link is refused before any request.
        click(qr, "text_load");
        assertEquals("请粘贴文章链接！", ShadowToast.getTextOfLatestToast());
        type(qr, "ed_link", "https://mp.example.com/s?mid=1");
        click(qr, "text_load");
        app.run(1000);
        // A link without a __biz parameter gives the "cannot recognize" toast.
        assertEquals("无法识别该文章的公众号", ShadowToast.getTextOfLatestToast());
        type(qr, "ed_link", "https://mp.example.com/s?__biz=MzA5NDc&mid=2");
        click(qr, "text_load");
        app.run(1000);
        assertEquals(View.VISIBLE, find(qr, "ll_qrcode").getVisibility());
        // With __biz=MzA5NDc the shown name is "公众号" followed by that value, and the same name is
        // saved as subscriptionName.
        assertEquals("公众号MzA5NDc", ((TextView) find(qr, "text_name")).getText().toString());
        click(qr, "text_save");
        app.run(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isFinishing());
        JsonObject live = row("lives", "id", liveId);
        assertEquals("公众号MzA5NDc", live.get("subscriptionName").getAsString());
        // The code image is stored under the server's "qrcode/" path.
        assertTrue(live.get("qrCode").getAsString().startsWith(AppHarness.server().baseUrl() + "qrcode/"));

        // opened again, the screen shows the saved code instead of the form
        app.returnTo(manager);
        app.run(1000);
        click(manager, "rl_public_qr_code");
        Activity again = app.follow();
        assertEquals(View.GONE, find(again, "ll_form").getVisibility());
        assertEquals("公众号MzA5NDc", ((TextView) find(again, "text_name")).getText().toString());
    }

    @Test
    public void inviteManagersThenRemoveOne() throws Exception {
        // Two other users sign in before the owner; settings() signs in the owner last, and the
        // two session ids stand for the invited friends.
        String first = MainScreenTest.signInWithWeChat(app, "wx-code-manager-a");
        String second = MainScreenTest.signInWithWeChat(app, "wx-code-manager-b");
        Activity manager = settings("wx-code-invite-managers");
        click(manager, "rl_live_manager");
        Activity members = app.follow();
        assertEquals(LiveManagerMemberActivity.class, members.getClass());
        app.run(1000);
        // The owner's row has no remove button.
        View owner = listRow(members, "创建者");
        assertEquals(View.GONE, owner.findViewById(R.id.text_set).getVisibility());

        // each invite link goes out by WeChat; the friend who opens it becomes a manager
        for (String friend : new String[]{first, second}) {
            click(members, "invite_manager");
            Activity invite = app.follow();
            assertEquals(InviteLiveManagerActivity.class, invite.getClass());
            app.run(1000);
            click(invite, "btn_send");
            app.run(500);
            // The invite link is built from the newest invite row of this room, just created by
            // btn_send.
            String link = AppHarness.server().baseUrl() + "wechat/page/live-invite?inviteId="
                    + latest("invites", "liveId", liveId).get("id").getAsString() + "&liveId=" + liveId;
            // The friend opens the link with their own session, and the page must answer "ok".
            assertTrue(get(link + "&sid=" + friend).contains("ok"));
            invite.finish();
            app.returnTo(members);
        }
        ((LiveManagerMemberActivity) members).onRefresh();  // the user pulls the list down
        app.run(1000);
        // Both friends are now managers on the server and, after the refresh, on screen.
        assertEquals(2, row("lives", "id", liveId).getAsJsonArray("managers").size());
        assertTrue(texts(members).containsAll(Arrays.asList("微信用户er-a", "微信用户er-b")));

        // Removing the first friend takes its row's text_set button, then the confirm dialog's
        // issue button.
        listRow(members, "微信用户er-a").findViewById(R.id.text_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.issue).performClick();
        app.run(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(members).contains("微信用户er-a"));
        assertTrue(texts(members).contains("微信用户er-b"));
        JsonArray managers = row("lives", "id", liveId).getAsJsonArray("managers");
        assertEquals(1, managers.size());
        // Only the second friend's user id is left.
        assertEquals(AppHarness.server().userIdOf(second), managers.get(0).getAsString());
    }

    @Test
    public void setTheRewardShareAndFixedRewardAmounts() {
        Activity manager = settings("wx-code-reward");
        click(manager, "admire_function");
        Activity share = app.follow();
        assertEquals(FenChengActivity.class, share.getClass());
        app.run(1000);
        // A new room starts with a 0.0% share.
        assertEquals("0.0%", ((TextView) find(share, "edit_fen")).getText().toString());

        // the promoters' share, picked from the server's options
        click(share, "rl_fen");
        ListView options = (ListView) find(share, "list_data");
        assertEquals(6, options.getAdapter().getCount());
        // Option 3 of the six is 30%, stored as businessOpProfit "0.3".
        options.performItemClick(options.getChildAt(3), 3, 3);
        app.run(1000);
        assertEquals("分成设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30%", ((TextView) find(share, "edit_fen")).getText().toString());
        assertEquals("0.3", row("lives", "id", liveId).get("businessOpProfit").getAsString());

        // six fixed amounts, each a whole number of yuan from 2 to 1000
        click(share, "btn_set_fixation_reward");
        Activity amounts = app.follow();
        assertEquals(SetFixationRewardActivity.class, amounts.getClass());
        GridView grid = (GridView) find(amounts, "fixation_reward_grid_view");
        // The last amount 1001 is above the 1000 yuan limit, so the first issue is refused with
        // the range toast; replacing it with 100 lets the screen finish.
        String[] yuan = {"2", "5", "10", "20", "50", "1001"};
        for (int i = 0; i < yuan.length; i++) {
            ((EditText) grid.getChildAt(i).findViewById(R.id.edit_reward)).setText(yuan[i]);
        }
        click(amounts, "btn_issue");
        assertEquals("赞赏金额必须在2元到1000元之间", ShadowToast.getTextOfLatestToast());
        ((EditText) grid.getChildAt(5).findViewById(R.id.edit_reward)).setText("100");
        click(amounts, "btn_issue");
        assertTrue(amounts.isFinishing());
        app.follow();
        // The summary shows the first four amounts joined with 、 followed by "...".
        assertEquals("2、5、10、20...", ((TextView) find(share, "text_reward_price")).getText().toString());

        type(share, "edit_admire", "谢谢你的赞赏");
        click(share, "tv_admire_edit");
        app.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        JsonObject live = row("lives", "id", liveId);
        // The six amounts are stored comma-separated in grid order.
        assertEquals("2,5,10,20,50,100", live.get("rewardPrice").getAsString());
        assertEquals("谢谢你的赞赏", live.get("rewardIntroduce").getAsString());
    }

    @Test
    public void switchTheBackOfficeToAManagedLiveRoom() throws Exception {
        String other = MainScreenTest.signInWithWeChat(app, "wx-code-managed-owner");
        // Another user creates and renames a room through the server and makes an invite link for
        // it.
        String otherLive = AppHarness.server().call("v2/live/add", other, new JsonObject())
                .getAsJsonObject("data").get("liveId").getAsString();
        JsonObject rename = new JsonObject();
        rename.addProperty("liveId", otherLive);
        rename.addProperty("type", "name");
        rename.addProperty("value", "合作直播间");
        AppHarness.server().call("v1/live/update", other, rename);
        JsonObject live = new JsonObject();
        live.addProperty("liveId", otherLive);
        String link = AppHarness.server().call("v1/live/invite-add", other, live)
                .getAsJsonObject("data").get("inviteUrl").getAsString();

        Activity office = backOffice("wx-code-managed");
        get(link + "&sid=" + sid);  // the user took the owner's invitation
        click(office, "tv_change_live_room");
        Activity choose = app.follow();
        assertEquals(SwitchoverLiveActivity.class, choose.getClass());
        app.run(1000);
        assertTrue(texts(choose).containsAll(Arrays.asList("我创建的直播间", "微信用户aged的直播间", "我管理的直播间", "合作直播间")));
        // The room the back office shows is marked as current in the chooser.
        assertEquals(View.VISIBLE, listRow(choose, "微信用户aged的直播间").findViewById(R.id.icon_check).getVisibility());

        // Picking the managed room closes the chooser and makes it LiveManager's current room, and
        // the back office shows its name in place of the old one.
        listRow(choose, "合作直播间").performClick();
        assertTrue(choose.isFinishing());
        app.run(1500);
        assertEquals(otherLive, LiveManager.getInstance().getCurrentLiveId());
        assertTrue(texts(office).contains("合作直播间"));
        assertFalse(texts(office).contains("微信用户aged的直播间"));
    }

    @Test
    public void addSortAndDeleteTheLiveRoomsBanners() throws Exception {
        Activity home = liveHome("wx-code-banners");
        // the owner hides the room's menu tab from visitors, and shows it again
        scrollTo(home, "收起").performClick();
        app.run(800);
        // funcMenuShow turns "N" after 收起 and back to "Y" after 展开.
        assertEquals("N", row("lives", "id", liveId).get("funcMenuShow").getAsString());
        scrollTo(home, "展开").performClick();
        app.run(800);
        assertEquals("Y", row("lives", "id", liveId).get("funcMenuShow").getAsString());
        ((SuperRecyclerView) find(home, "recyclerView")).getRecyclerView().scrollToPosition(0);
        app.run(300);
        click(home, "tv_new_live_room_edit_banner");
        Activity banners = app.follow();
        assertEquals(NewLiveHomeBannerListActivity.class, banners.getClass());
        app.run(1000);

        // an outside link, then the VIP page
        for (String kind : new String[]{"rb_banner_external", "rb_banner_vip"}) {
            click(banners, "tv_add_banner");
            Activity edit = app.follow();
            assertEquals(NewLiveBannerActivity.class, edit.getClass());
            // Saving with no picture is refused first, then saving with no jump type.
            click(edit, "tv_live_banner_save");
            assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
            click(edit, "iv_banner_upload_img");
            pickPhoto(picture());
            click(edit, "tv_live_banner_save");
            assertEquals("请选择跳转类型", ShadowToast.getTextOfLatestToast());
            click(edit, kind);
            if (kind.equals("rb_banner_external")) {
                type(edit, "et_live_banner_title", "报名链接");
                type(edit, "et_banner_external", "www.example.com/apply");
                click(edit, "tv_live_banner_save");
                // An external link without http or https is refused; the full https address is
                // accepted.
                assertEquals("请输入正确的外部链接,以http或者https开头", ShadowToast.getTextOfLatestToast());
                type(edit, "et_banner_external", "https://www.example.com/apply");
            } else {
                type(edit, "et_live_banner_title", "开通会员");
            }
            click(edit, "tv_live_banner_save");
            // The long wait covers the upload and the save before the toast is read.
            app.run(3000);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertTrue(edit.isFinishing());
            app.returnTo(banners);
            app.run(1000);
        }
        // The server lists the banners in the order they were added: the link banner, then the VIP
        // one.
        JsonArray stored = AppHarness.server().call("v1/live/banner/list", sid, liveOnly())
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, stored.size());
        JsonObject link = stored.get(0).getAsJsonObject();
        assertEquals("link", link.get("type").getAsString());
        assertEquals("https://www.example.com/apply", link.get("link").getAsString());
        // The link banner's picture must be stored.
        assertTrue(stored(link.get("imgUrl").getAsString()) > 0);
        assertEquals("vip", stored.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals(2, ((SuperRecyclerView) find(banners, "recyclerView")).getRecyclerView().getAdapter().getItemCount());

        // the VIP banner goes first, then the link banner is deleted
        RecyclerView list = ((SuperRecyclerView) find(banners, "recyclerView")).getRecyclerView();
        // The up arrow on the second row moves the VIP banner first, and the new order is saved.
        list.getChildAt(1).findViewById(R.id.iv_up_img).performClick();
        click(banners, "tv_save_banner");
        app.run(1000);
        assertEquals("保存顺序成功", ShadowToast.getTextOfLatestToast());
        stored = AppHarness.server().call("v1/live/banner/list", sid, liveOnly()).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals("vip", stored.get(0).getAsJsonObject().get("type").getAsString());

        // The second row is now the link banner; deleting it leaves only the VIP banner titled
        // 开通会员.
        list.getChildAt(1).findViewById(R.id.iv_delete_img).performClick();
        app.run(300);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        app.run(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        stored = AppHarness.server().call("v1/live/banner/list", sid, liveOnly()).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, stored.size());
        assertEquals("开通会员", stored.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void liveRoomHomePageShowsTheRoomItsCoursesAndFollows() {
        // This user does not own the room, so liveId stays unset in this test.
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-room-home");
        String official = MainScreenTest.officialLiveId();
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        // a link of a page in the app (cyrabex://dl/live/homepage) opens the room
        WebViewBrowser.startWebView(main, "cyrabex://dl/live/homepage?liveId=" + official);
        Activity home = app.follow();
        assertEquals(NewLiveHomeActivity.class, home.getClass());
        app.run(1500);
        assertEquals("官方课堂", ((TextView) find(home, "tv_live_name")).getText().toString());
        // A visitor does not get the banner edit button.
        assertFalse(texts(home).contains("编辑轮播图"));
        click(home, "tv_live_focus");
        app.run(1000);
        // After the follow the button reads 取消关注 and the server lists the user as a follower.
        assertEquals("取消关注", ((TextView) find(home, "tv_live_focus")).getText().toString());
        assertTrue(row("lives", "id", official).getAsJsonArray("followers").toString()
                .contains(AppHarness.server().userIdOf(sid)));
        List<String> shown = scrollTexts(home);
        assertTrue(shown.containsAll(Arrays.asList("系列课", "高效沟通十讲", "时间管理训练营", "¥99.0", "单次课")));
    }

    @Test
    public void followedLiveRoomsListAndUnfollow() {
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-followed");
        String me = AppHarness.server().userIdOf(sid);
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        // The user follows two rooms, each opened by its app link.
        for (String room : new String[]{MainScreenTest.officialLiveId(), row("lives", "name", "李老师的健康课").get("id").getAsString()}) {
            WebViewBrowser.startWebView(main, "cyrabex://dl/live/homepage?liveId=" + room);
            Activity home = app.follow();
            app.run(1500);
            click(home, "tv_live_focus");
            app.run(800);
            home.finish();
            app.follow();
        }
        click(main, "bottom_bar_my");
        app.run(800);
        click(main, "btn_attention_live");
        Activity follows = app.follow();
        assertEquals(MyFollowActivity.class, follows.getClass());
        app.run(1500);
        assertTrue(texts(follows).containsAll(Arrays.asList("我的关注", "李老师的健康课", "官方课堂")));

        // The row's user_title button unfollows that room only; the other follow stays on the
        // server.
        listRow(follows, "李老师的健康课").findViewById(R.id.user_title).performClick();
        app.run(1000);
        assertEquals("关注", ((TextView) listRow(follows, "李老师的健康课").findViewById(R.id.user_title)).getText().toString());
        assertFalse(row("lives", "name", "李老师的健康课").getAsJsonArray("followers").toString().contains(me));
        assertTrue(row("lives", "id", MainScreenTest.officialLiveId()).getAsJsonArray("followers").toString().contains(me));

        // A row tap opens that room's home page.
        listRow(follows, "官方课堂").performClick();
        Activity home = app.follow();
        assertEquals(NewLiveHomeActivity.class, home.getClass());
    }

    @Test
    public void ownerEndsDeletesAndOpensDownloadOfTopicsInTheFullList() {
        Activity list = topicList("wx-code-full-list");
        // The full list of single lessons must show the seeded topics.
        assertEquals("单次课", ((TextView) find(list, "text_title")).getText().toString());
        assertTrue(texts(list).containsAll(Arrays.asList("第6课", "第5课", "第4课")));

        Dialog operate = operate(list, "第6课");
        // A topic that has not ended offers End but not Delete; once ended it offers Delete but
        // not End.
        assertEquals(View.GONE, operate.findViewById(R.id.btn_delete).getVisibility());
        operate.findViewById(R.id.btn_end).performClick();
        confirm();
        assertEquals("结束话题成功", ShadowToast.getTextOfLatestToast());
        // latest() takes the last matching row, so the row this test's topicList() just added is
        // the one checked.
        assertEquals("ended", latest("topics", "topic", "第6课").get("status").getAsString());

        operate = operate(list, "第6课");
        assertEquals(View.GONE, operate.findViewById(R.id.btn_end).getVisibility());
        operate.findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals("删除话题成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(list).contains("第6课"));
        assertEquals("delete", latest("topics", "topic", "第6课").get("status").getAsString());

        // the download switch shows the topic's flag, and a tap turns it the other way
        String open = latest("topics", "topic", "第5课").get("isDownloadOpen").getAsString();
        operate = operate(list, "第5课");
        SwitchView download = (SwitchView) operate.findViewById(R.id.sw_download);
        assertEquals("Y".equals(open), download.isOpened());
        download.performClick();
        app.run(1000);
        assertEquals("Y".equals(open) ? "N" : "Y", latest("topics", "topic", "第5课").get("isDownloadOpen").getAsString());
    }

    @Test
    public void pushATopicToFollowersWithAFeedPost() {
        Activity list = topicList("wx-code-push-topic");
        operate(list, "第6课").findViewById(R.id.btn_push).performClick();
        app.run(1000);
        Dialog push = ShadowDialog.getLatestDialog();
        // The push dialog shows three pushes left.
        assertTrue(withText(push.getWindow().getDecorView(), "还剩3次推送机会") != null);
        ((CompoundButton) push.findViewById(R.id.checkbox)).setChecked(true);
        push.findViewById(R.id.ok).performClick();
        Activity publish = app.follow();
        assertEquals(PublishPushActivity.class, publish.getClass());
        app.run(1000);
        assertTrue(texts(publish).containsAll(Arrays.asList("推送课程", "第6课")));
        type(publish, "edit", "今晚八点开讲，别错过");
        click(publish, "tvRight");
        app.run(2000);
        assertEquals("成功推送并发布动态", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        String topicId = latest("topics", "topic", "第6课").get("id").getAsString();
        // The room's pushesUsed object must hold a key ending in ":topic:" plus the topic id with
        // the count 1.
        assertTrue(row("lives", "id", liveId).getAsJsonObject("pushesUsed").toString().contains(":topic:" + topicId + "\":1"));
        assertEquals("今晚八点开讲，别错过", latest("feeds", "liveId", liveId).get("content").getAsString());

        // three pushes a day: after two more, the screen refuses the fourth
        JsonObject again = new JsonObject();
        again.addProperty("topicId", topicId);
        // Two pushes through the server use up the daily three, so the dialog shows zero left and
        // posting is refused with the screen kept open.
        AppHarness.server().call("v1/topic/push", sid, again);
        AppHarness.server().call("v1/topic/push", sid, again);
        operate(list, "第6课").findViewById(R.id.btn_push).performClick();
        app.run(1000);
        push = ShadowDialog.getLatestDialog();
        assertTrue(withText(push.getWindow().getDecorView(), "还剩0次推送机会") != null);
        push.findViewById(R.id.ok).performClick();
        publish = app.follow();
        click(publish, "tvRight");
        app.run(1000);
        assertEquals("推送次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void liveRoomFeedsFromTheHomePageCard() {
        Activity office = backOffice("wx-code-room-feeds");
        // Seeds a topic, a feed tied to it and a plain feed without a relation.
        JsonObject topic = liveOnly();
        topic.addProperty("topic", "动态里的课");
        String topicId = AppHarness.server().call("v1/topic/save", sid, topic).getAsJsonObject("data").get("id").getAsString();
        JsonObject course = liveOnly();
        course.addProperty("content", "新课上线：动态里的课");
        course.addProperty("relateId", topicId);
        course.addProperty("relateType", "topic");
        AppHarness.server().call("v2/feed/save", sid, course);
        JsonObject note = liveOnly();
        note.addProperty("content", "本周休息一次");
        AppHarness.server().call("v2/feed/save", sid, note);

        tapTile(office, "直播间主页");
        Activity home = app.follow();
        app.run(1500);
        // the card shows the room's course feeds; the list behind it shows all of them
        View card = scrollTo(home, "新课上线：动态里的课");
        // The card is the third ancestor of the feed text; it must not show the plain feed, which
        // only the full feed list shows.
        assertTrue(withText(((View) card.getParent().getParent().getParent()), "本周休息一次") == null);
        scrollTo(home, "更多动态").performClick();
        Activity feeds = app.follow();
        assertEquals(LiveFeedActivity.class, feeds.getClass());
        app.run(1500);
        // The feed screen's collapsing toolbar carries the title.
        assertEquals("直播间动态", ((CollapsingToolbarLayout) find(feeds, "collapsing_toolbar")).getTitle().toString());
        assertTrue(scrollTexts(feeds).containsAll(Arrays.asList("新课上线：动态里的课", "本周休息一次")));
    }

    @Test
    public void buyALiveRoomVipStaysUnpaid() {
        String owner = MainScreenTest.signInWithWeChat(app, "wx-code-vip-owner");
        String room = AppHarness.server().call("v2/live/add", owner, new JsonObject()).getAsJsonObject("data").get("liveId").getAsString();
        // the room's web VIP settings page saves two packages
        JsonObject settings = new JsonObject();
        settings.addProperty("liveId", room);
        JsonArray packages = new JsonArray();
        // Two packages: 30 yuan for one month and 300 yuan for twelve.
        packages.add(vipPackage(30, 1));
        packages.add(vipPackage(300, 12));
        settings.add("configs", packages);
        AppHarness.server().call("stub/live/vip-config", owner, settings);

        // A second user signs in and opens the VIP page by app link.
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-vip");
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        WebViewBrowser.startWebView(main, "cyrabex://dl/live/vip?liveId=" + room);
        Activity vip = app.follow();
        assertEquals(LiveVipDetailActivity.class, vip.getClass());
        app.run(1500);
        assertTrue(texts(vip).containsAll(Arrays.asList("开通会员", "1个月会员", "30元", "购买")));
        RecyclerView list = (RecyclerView) find(vip, "recycler_view");
        list.scrollBy(0, 300);
        app.run(300);
        tap(vip, "12个月会员");
        click(vip, "view_buy_vip");
        app.run(500);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sheet shows 300.00 once the ¥ sign and spaces are removed.
        assertEquals("300.00", ((TextView) sheet.findViewById(R.id.tv_real_price)).getText().toString().replace("¥", "").trim());
        sheet.findViewById(R.id.ll_channel_detail_buy).performClick();
        app.run(1000);
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        JsonObject order = latest("orders", "userId", AppHarness.server().userIdOf(sid));
        assertEquals("LIVEVIP", order.get("type").getAsString());
        assertEquals(room, order.get("liveId").getAsString());
        // totalFee is in hundredths of a yuan: 300 yuan × 100 = 30000.
        assertEquals(30000, order.get("totalFee").getAsLong());
        assertEquals("UNPAID", order.get("status").getAsString());
        // With the order unpaid, the buyer is still not a VIP of the room.
        assertEquals("N", AppHarness.server().call("v1/vip/get", sid, vipOf(room)).getAsJsonObject("data")
                .getAsJsonObject("user").get("isVip").getAsString());
    }

    @Test
    public void editATopicsSummaryWithPictures() throws Exception {
        Activity list = topicList("wx-code-summary");
        tap(list, "第5课");
        Activity intro = app.follow();
        app.run(1500);
        click(intro, "edit_introduce_pager");
        Activity edit = app.follow();
        app.run(1500);
        click(edit, "topic_abstract");
        Activity summary = app.follow();
        shadowOf(summary.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        assertEquals(LiveAbstractActivity.class, summary.getClass());
        assertEquals("直播概要", ((TextView) find(summary, "text_title")).getText().toString());

        type(summary, "live_abstract", "第一部分讲方法，第二部分做练习");
        // Back with unsaved text asks to drop the change; cancel keeps the summary screen open.
        click(summary, "iv_back");
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("有改动，是否取消修改？", ((TextView) leave.findViewById(R.id.live_topic)).getText().toString());
        leave.findViewById(R.id.cancel).performClick();
        // Two pictures are uploaded in turn, each picked from the album.
        for (int i = 0; i < 2; i++) {
            click(summary, "upload_image");
            pickFromAlbum(summary, picture());
            app.run(2500);
        }
        ListView pictures = (ListView) find(summary, "list_view");
        assertEquals(2, pictures.getAdapter().getCount());
        ((EditText) pictures.getChildAt(0).findViewById(R.id.image_explain)).setText("课堂板书");
        click(summary, "btn_confirm");
        app.run(1500);
        assertTrue(summary.isFinishing());

        JsonObject topic = latest("topics", "topic", "第5课");
        // The text is saved as remark, and the two pictures as profiles with the caption on the
        // first and a stored url on the second.
        assertEquals("第一部分讲方法，第二部分做练习", topic.get("remark").getAsString());
        JsonArray profiles = topic.getAsJsonArray("profiles");
        assertEquals(2, profiles.size());
        assertEquals("课堂板书", profiles.get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(stored(profiles.get(1).getAsJsonObject().get("url").getAsString()) > 0);
    }

    // ---------------------------------------------------------------- helpers

    /** The owner's full list of single lessons (six of them), from the live room's home page. */
    private Activity topicList(String code) {
        // Seeds six topics 第1课 to 第6课 starting one to six hours from now, 第6课 as audio, then opens
        // the room home page and its 查看全部 list.
        Activity office = backOffice(code);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 6; i++) {
            JsonObject topic = liveOnly();
            topic.addProperty("topic", "第" + i + "课");
            topic.addProperty("style", i == 6 ? "audio" : "normal");
            topic.addProperty("startTime", now + i * 3600_000L);
            AppHarness.server().call("v1/topic/save", sid, topic);
        }
        tapTile(office, "直播间主页");
        Activity home = app.follow();
        app.run(1500);
        scrollTo(home, "查看全部").performClick();
        Activity list = app.follow();
        assertEquals(FragmentContainerActivity.class, list.getClass());
        app.run(1500);
        return list;
    }

    /** The operations popup of the row that shows the topic. */
    private Dialog operate(Activity list, String topic) {
        // Each row's iv_item_control opens the popup, read as the latest dialog.
        listRow(list, topic).findViewById(R.id.iv_item_control).performClick();
        app.run(300);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps 确定 in the latest dialog and waits for the server reply.
     */
    private void confirm() {
        app.run(300);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        app.run(1000);
    }

    /** The owner's live room home page, opened from the back office. */
    private Activity liveHome(String code) {
        // Opens the 直播间主页 tile of a new back office.
        tapTile(backOffice(code), "直播间主页");
        Activity home = app.follow();
        assertEquals(NewLiveHomeActivity.class, home.getClass());
        app.run(1500);
        return home;
    }

    /** Every text the screen's list shows, scrolled from top to bottom. */
    private List<String> scrollTexts(Activity screen) {
        // Gathers texts at the top and after each 300 px scroll, for at most ten steps or until
        // the list can scroll no further; repeats are kept, and the list goes back to the top so
        // later steps start there.
        RecyclerView list = ((SuperRecyclerView) find(screen, "recyclerView")).getRecyclerView();
        List<String> all = new ArrayList<>(texts(screen));
        for (int step = 0; step < 10 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 300);
            app.run(100);
            all.addAll(texts(screen));
        }
        list.scrollToPosition(0);
        app.run(200);
        return all;
    }

    /** Scrolls the screen's list down until a row shows the text. */
    private View scrollTo(Activity screen, String text) {
        // Up to fifteen 200 px steps (3000 px), checking before each scroll.
        RecyclerView list = ((SuperRecyclerView) find(screen, "recyclerView")).getRecyclerView();
        for (int step = 0; step < 15; step++) {
            View found = withText(list, text);
            if (found != null) {
                return found;
            }
            list.scrollBy(0, 200);
            app.run(100);
        }
        throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName());
    }

    /** The size of the object the store keeps under a picture's address. */
    private static int stored(String url) {
        // The address must start with the server's base; the rest, prefixed with "ql-res/", is the
        // object key, so base + "a/b.png" is read as "ql-res/a/b.png"; a missing object counts as
        // 0 bytes.
        String base = AppHarness.server().baseUrl();
        assertTrue(url, url.startsWith(base));
        byte[] bytes = AppHarness.server().object("ql-res/" + url.substring(base.length()));
        return bytes == null ? 0 : bytes.length;
    }

    private static JsonObject vipPackage(int yuan, int months) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", yuan);
        o.addProperty("chargeMonths", months);
        return o;
    }

    private static JsonObject vipOf(String room) {
        JsonObject o = new JsonObject();
        o.addProperty("liveId", room);
        return o;
    }

    /**
     * A new object on each call, so callers can add their own fields.
     */
    private JsonObject liveOnly() {
        JsonObject o = new JsonObject();
        o.addProperty("liveId", liveId);
        return o;
    }

    /** The photo picker, answered by the system picker with the file. */
    private void pickPhoto(File file) {
        // The picker screen is followed, its request for a result is answered with the file's uri,
        // and the harness follows back to the calling screen.
        Activity picker = app.follow();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.run(300);
        app.follow();
        app.run(300);
    }

    /** A small PNG picture on the device. */
    private static File picture() throws Exception {
        // An 8×8 ARGB picture written as PNG to a temporary file.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps "from the album" in the photo dialog and answers the picker with the file. */
    private void pickFromAlbum(Activity screen, File file) {
        // The album request must use ACTION_GET_CONTENT; it is answered with RESULT_OK and the
        // file's uri.
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "从相册选择").performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.run(500);
    }


    /** Signs in, makes a live room for the user and opens its back office from the mine tab. */
    private Activity backOffice(String code) {
        // Signs in, creates the room on the server before the main screen loads, then opens the
        // back office from the mine tab.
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
        // The settings screen is opened from the 直播间管理 tile and must be LiveManagerActivity.
        tapTile(backOffice(code), "直播间管理");
        Activity manager = app.follow();
        assertEquals(LiveManagerActivity.class, manager.getClass());
        app.run(1500);
        return manager;
    }

    private static void tapTile(Activity office, String name) {
        // The tile's position is its child index, which holds while the grid's first item is laid
        // out first.
        GridView grid = (GridView) find(office, "grid_view");
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (withText(grid.getChildAt(i), name) != null) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Depth-first search for an exact text in child order; visibility is not checked.
     */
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

    /** The newest row of a table with that value. */
    private static JsonObject latest(String table, String key, String value) {
        // Keeps the last match in table order, the newest row when rows are appended.
        JsonObject found = null;
        for (JsonElement e : AppHarness.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        assertTrue("no " + table + " row with " + key + "=" + value, found != null);
        return found;
    }

    /** The row of the screen's list that shows the text. */
    private static View listRow(Activity screen, String text) {
        // Climbs from the text to the view whose parent is a RecyclerView, the row itself.
        View view = withText(screen.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        assertTrue("no row " + text, view != null);
        return view;
    }

    private static String get(String address) throws Exception {
        // Reads the whole reply body as UTF-8.
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static JsonObject row(String table, String key, String value) {
        // First row whose field, read as a string, equals the value; throws an AssertionError when
        // none does.
        for (JsonElement e : AppHarness.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }

    /** With rewards on, picking another promoters' share keeps them on; the switch then turns them off. */
    @Test
    public void changingTheShareKeepsRewardsOn() {
        Activity manager = settings("wx-code-reward-share");
        click(manager, "admire_function");
        Activity share = app.follow();
        assertEquals(FenChengActivity.class, share.getClass());
        app.run(1000);
        // The switch turns rewards on, stored as isEnableReward "Y".
        click(share, "btn_switch");
        app.run(1000);
        assertEquals("Y", row("lives", "id", liveId).get("isEnableReward").getAsString());

        click(share, "rl_fen");
        ListView options = (ListView) find(share, "list_data");
        // Choosing the 30% share must leave isEnableReward at "Y".
        options.performItemClick(options.getChildAt(3), 3, 3);
        app.run(1000);
        assertEquals("0.3", row("lives", "id", liveId).get("businessOpProfit").getAsString());
        assertEquals("Y", row("lives", "id", liveId).get("isEnableReward").getAsString());

        // The switch then turns rewards off.
        click(share, "btn_switch");
        app.run(1000);
        assertEquals("N", row("lives", "id", liveId).get("isEnableReward").getAsString());
    }

    /** The room page's feed card shows 换一换 once the room has more than two feeds, also after it showed two or fewer. */
    @Test
    public void feedCardOffersSwapOnceTheRoomHasMoreFeeds() {
        Activity office = backOffice("wx-code-room-home-swap");
        JsonObject topic = liveOnly();
        topic.addProperty("topic", "换一换的课");
        String topicId = AppHarness.server().call("v1/topic/save", sid, topic).getAsJsonObject("data").get("id").getAsString();
        JsonObject feed = liveOnly();
        feed.addProperty("relateId", topicId);
        feed.addProperty("relateType", "topic");
        feed.addProperty("content", "第一条动态");
        // With one feed, the card's 换一换 button stays hidden.
        AppHarness.server().call("v2/feed/save", sid, feed);

        tapTile(office, "直播间主页");
        Activity home = app.follow();
        app.run(1500);
        scrollTo(home, "第一条动态");
        assertEquals(View.GONE, find(home, "tv_live_dynamic_change").getVisibility());

        // Two more feeds make three, more than the card's two.
        feed.addProperty("content", "第二条动态");
        AppHarness.server().call("v2/feed/save", sid, feed);
        feed.addProperty("content", "第三条动态");
        AppHarness.server().call("v2/feed/save", sid, feed);
        // The home page is left for the full feed list and shown again before the check.
        scrollTo(home, "更多动态").performClick();
        app.follow().finish();
        app.returnTo(home);
        app.run(1500);
        scrollTo(home, "第三条动态");
        // The swap button now shows.
        assertEquals(View.VISIBLE, find(home, "tv_live_dynamic_change").getVisibility());
    }
}
