/*
 * Drives the channel screens end to end under Robolectric. Each test builds its data through
 * AppHarness.server().call with the lecturer, channel and topic helpers, signs a user in, and
 * opens screens in the harness. It then taps views found by resource id name or by shown text, and
 * checks both the toasts and the rows the server stored. The view helpers walk the window's view
 * tree depth first, and seen, scrollTo and operate scroll RecyclerViews in 300-pixel steps so that
 * rows off screen get bound. All tests share one server, so each test signs in with its own codes,
 * and rowWith returns the first matching row of a table.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.ui.activity.channel.ChannelAbstractActivity;
import com.zenvalor.live.ui.activity.channel.ChannelPresentationActivity;
import com.zenvalor.live.ui.activity.channel.ChannelSortActivity;
import com.zenvalor.live.ui.activity.channel.FixChargeActivity;
import com.zenvalor.live.ui.activity.channel.MoveChannelListActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.channel.OnTimeChargeActivity;
import com.zenvalor.live.ui.activity.MasterClassActivity;
import com.zenvalor.live.ui.activity.live.FragmentContainerActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.fragment.live.NewChannelHomeFragment;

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
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.type;
import static com.zenvalor.live.ui.MainScreenTest.obj;
import static com.zenvalor.live.ui.MainScreenTest.signInWithWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Channels (series courses). Each test makes its own lecturer, live room, channels and
 * topics through the stand-in's handlers (as its seed does), so the seed stays as other tests
 * expect it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own harness, which
     * closeScreens closes afterwards.
     */
    private final AppHarness app = new AppHarness();

    @BeforeClass
    public static void server() {
        // Called once before any test, so the shared server exists before the helpers call it.
        AppHarness.server();
    }

    /**
     * The buy sheet ignores a click within a second of the last one it took (FastClickUtils, on
     * the system clock); each test's clock starts afresh, so a click of an earlier test is
     * forgotten as a device reboot would.
     */
    @Before
    public void forgetEarlierClicks() throws Exception {
        // The field is static, so setLong below takes a null receiver; setAccessible lets the test
        // write it whatever its declared access.
        Field last = FastClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // Zero puts the last click far back on the system clock, so the first tap of this test is
        // taken.
        last.setLong(null, 0L);
    }

    @After
    public void closeScreens() {
        app.close();
    }

    @Test
    public void channelHomeShowsItsTopicsToAViewerAndItsToolsToTheCreator() {
        // lecturer returns {session, liveId}. A channel at 1990 fen is 19.90 yuan, which the
        // viewer sees as 19.9购买 and the creator as ¥19.9.
        String[] lecturer = lecturer("ch-home-lecturer", "刘老师的写作课堂");
        String channel = channel(lecturer, "写作二十一讲", 1990);
        topic(lecturer, channel, "第1讲：开篇", 1);
        topic(lecturer, channel, "第2讲：选题", 2);

        String viewer = signInWithWeChat(app, "ch-home-viewer");
        // Opens the lecturer's live room by id as the viewer; the channel is then reached by
        // scrolling to its name.
        Activity live = app.launch(NewLiveHomeActivity.class, new Intent().putExtra(NewLiveHomeActivity.KEY_LIVE_ID, lecturer[1]));
        app.run(1500);
        View name = scrollTo(live, "写作二十一讲");
        // Climbs from the name's TextView up to the direct child of the RecyclerView, the whole
        // row, which is what takes the tap.
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        name.performClick();
        Activity home = app.follow();
        app.run(1500);
        assertEquals(NewChannelHomeActivity.class, home.getClass());
        Set<String> seen = seen(home);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("写作二十一讲", "19.9购买", "第1讲：开篇",
                "第2讲：选题", "刘老师的写作课堂", "课程介绍", "课程列表")));
        // The creator's settings area is hidden for a viewer; at the end of this test the lecturer
        // sees it shown.
        assertFalse(find(home, "setting_area_b").isShown());
        // This single open by the viewer counts as exactly one browse on the channel row.
        assertEquals(1, row("channels", channel).get("browseNum").getAsInt());
        // follow the lecturer's live room, collect the channel
        scrollTo(home, "关注").performClick();
        app.run(1000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The server stores followers by user id, so the viewer's session is turned into an id
        // before the array's JSON text is searched.
        assertTrue(row("lives", lecturer[1]).getAsJsonArray("followers").toString().contains(AppHarness.server().userIdOf(viewer)));
        click(home, "iv_more");
        app.run(300);
        // The more menu is the topmost non-progress dialog; tapText climbs from the label to the
        // part that takes taps.
        tapText(dialog(), "收藏");
        app.run(1000);
        assertEquals("已添加到我的收藏", ShadowToast.getTextOfLatestToast());
        // The collection row is found by its businessId, which here is the channel id.
        assertEquals(AppHarness.server().userIdOf(viewer), rowWith("collections", "businessId", channel).get("userId").getAsString());

        // Signing in again in the same harness switches the user before the channel home is opened
        // once more.
        signInWithWeChat(app, "ch-home-lecturer");
        Activity own = openChannelHome(channel);
        assertTrue(find(own, "setting_area_b").isShown());
        assertTrue(seen(own).containsAll(Arrays.asList("写作二十一讲", "¥19.9", "第1讲：开篇", "第2讲：选题")));
    }

    @Test
    public void theChannelHomesMenuOutlivesTurningTheDevice() {
        String[] lecturer = lecturer("ch-menu-lecturer", "围棋课堂");
        String channel = channel(lecturer, "围棋入门十讲", 990);
        signInWithWeChat(app, "ch-menu-viewer");
        Activity home = openChannelHome(channel);
        click(home, "iv_more");
        app.run(300);
        // Checks that the menu is showing before the device turns.
        assertNotNull(withText(dialog().getWindow().getDecorView(), "咨询"));
        // the device turns while the menu shows: the system makes the screen anew from its saved state
        home.recreate();
        app.run(1500);
        Activity turned = com.zenvalor.live.manager.AppManager.getInstance().currentActivity();
        assertTrue(home.isDestroyed() && turned instanceof NewChannelHomeActivity && !turned.isDestroyed());
        // Taps the rebuilt screen's button to check that the menu can be shown again after the
        // rebuild.
        click(turned, "iv_more");
        app.run(300);
        assertNotNull(withText(dialog().getWindow().getDecorView(), "咨询"));
        turned.finish();
    }

    @Test
    public void buyingAChannelWithItsCouponLeavesAnUnpaidOrderAndSaysPayIsUnavailable() {
        String[] lecturer = lecturer("ch-buy-lecturer", "理财小课堂");
        // 2990 fen is ¥29.90; the channel's coupon below takes 1000 fen off and the general coupon
        // 500.
        String channel = channel(lecturer, "基金入门", 2990);
        topic(lecturer, channel, "第一课：什么是基金", 1);
        // the channel's coupon, as the back office makes it
        data(AppHarness.server().call("stub/coupon/create", null, obj("codeId", "ch-buy-coupon", "name", "基金入门立减券",
                "money", "1000", "businessId", channel, "businessType", "channel")));

        String viewer = signInWithWeChat(app, "ch-buy-viewer");
        // a coupon for any course, which the viewer already holds
        data(AppHarness.server().call("stub/coupon/create", null, obj("codeId", "ch-buy-any", "name", "通用立减券", "money", "500")));
        // The viewer claims the general coupon before opening the channel, so it is already held
        // when the buy sheet opens.
        data(AppHarness.server().call("v1/coupon/getCoupon", viewer, obj("codeId", "ch-buy-any")));
        Activity home = openChannelHome(channel);
        assertEquals("优惠券", text(home, "tv_ticket_state"));
        // Tapping the label claims the channel's coupon: 2990 − 1000 = 1990 fen, which the screen
        // shows as 券后价¥19.90.
        click(home, "tv_ticket_state");
        app.run(1500);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(home, "tv_ticket_state"));
        assertEquals("券后价¥19.90", text(home, "discount"));

        click(home, "layout_coup_buy");
        app.run(500);
        // The buy sheet is a PopupWindow, not a Dialog, so it is reached through the application
        // shadow's latest popup.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the sheet takes the first coupon held; the coupon list offers both and the viewer takes the channel's
        assertEquals("¥24.90", ((TextView) sheet.findViewById(id("tv_real_price"))).getText().toString());
        // The discount row opens the coupon list as a newer popup; the sheet view read above stays
        // usable afterwards.
        sheet.findViewById(id("rl_discount_area")).performClick();
        app.run(500);
        View coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(withText(coupons, "通用立减券"));
        View other = withText(coupons, "基金入门立减券");
        // Climbs from the coupon's name to the nearest ancestor with a click listener, the
        // coupon's row.
        while (!other.hasOnClickListeners()) {
            other = (View) other.getParent();
        }
        other.performClick();
        app.run(500);
        // With the channel's coupon chosen: 29.90 − 10.00 = ¥19.90, matching the order's totalFee
        // of 1990 below.
        assertEquals("¥19.90", ((TextView) sheet.findViewById(id("tv_real_price"))).getText().toString());
        sheet.findViewById(id("ll_channel_detail_buy")).performClick();
        app.run(1500);

        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        JsonObject order = rowWith("orders", "channelId", channel);
        assertEquals(AppHarness.server().userIdOf(viewer), order.get("userId").getAsString());
        assertEquals(rowWith("coupons", "codeId", "ch-buy-coupon").get("id").getAsString(), order.get("couponId").getAsString());
        // totalFee is in fen: 2990 − 1000 = 1990.
        assertEquals(1990, order.get("totalFee").getAsInt());
        assertEquals("UNPAID", order.get("status").getAsString());
        // The coupon reads status Y although the order stays unpaid.
        assertEquals("Y", rowWith("coupons", "codeId", "ch-buy-coupon").get("status").getAsString());
        // Payment was refused, so the viewer must not have been added as a member.
        assertFalse(row("channels", channel).getAsJsonArray("members").toString()
                .contains(AppHarness.server().userIdOf(viewer)));
    }

    @Test
    public void viewerStartsAGroupBuy() {
        String[] lecturer = lecturer("ch-group-buy-lecturer", "演讲课堂");
        // A 5000-fen price with a 3000-fen group price and groupNum 3, which the dialog title
        // shows as 邀请3人拼课.
        JsonObject group = obj("amount", "5000", "discount", "3000", "discountStatus", "P", "groupNum", "3");
        String channel = channel(lecturer, "演讲七讲", group);
        topic(lecturer, channel, "演讲第一讲", 1);

        String viewer = signInWithWeChat(app, "ch-group-buy-viewer");
        Activity home = openChannelHome(channel);
        assertEquals("免费拼课", text(home, "tv_channel_join_pintuan"));
        click(home, "tv_channel_join_pintuan");
        app.run(500);
        Dialog spell = dialog();
        assertEquals("邀请3人拼课", ((TextView) spell.findViewById(id("title"))).getText().toString());
        clickIn(spell, "btn_send");
        app.run(1500);

        // The server keeps the viewer's group under groups, keyed by user id; the opened web
        // page's url must carry that group id.
        String groupId = row("channels", channel).getAsJsonObject("groups").get(AppHarness.server().userIdOf(viewer)).getAsString();
        Activity page = app.follow();
        assertEquals(WebViewBrowser.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").contains(groupId));
        // Finishing the page returns to the channel home, whose button then reads 查看拼课 instead of
        // 免费拼课.
        page.finish();
        app.run(500);
        assertEquals("查看拼课", text(home, "tv_channel_join_pintuan"));
    }

    @Test
    public void memberInvitesAFriendToAFinishedLesson() {
        String[] lecturer = lecturer("ch-invite-lecturer", "围棋课堂");
        String channel = channel(lecturer, "围棋入门", 990);
        // This lesson starts a day back and endTopic then ends it; the second lesson starts in two
        // days, so it is not yet given.
        String done = topic(lecturer, channel, "围棋第一课：规则", -1);
        data(AppHarness.server().call("v1/topic/manage", lecturer[0], obj("topicId", done, "type", "endTopic")));
        topic(lecturer, channel, "围棋第二课：定式", 2);

        String viewer = signInWithWeChat(app, "ch-invite-viewer");
        // The billing hook answers true here, so the tap on the buy button makes the viewer a
        // member.
        AppHarness.server().setBilling((user, type, fee) -> true);
        try {
            Activity home = openChannelHome(channel);
            waitShown(home, "layout_topic_buy");
            click(home, "layout_topic_buy");
            app.run(2000);
        } finally {
            // finally restores the refusing hook even when a step fails, because the server is
            // shared and the buy test expects payment to be refused.
            AppHarness.server().setBilling((user, type, fee) -> false);
        }
        assertTrue(row("channels", channel).getAsJsonArray("members").toString().contains(AppHarness.server().userIdOf(viewer)));
        // Reopened so the home shows the member's view, which has the invite button.
        Activity home = openChannelHome(channel);
        assertTrue(find(home, "tv_invite").isShown());
        click(home, "tv_invite");
        app.run(1000);
        Dialog invite = dialog();
        // a lesson not yet given cannot be handed out
        assertNotNull(withText(invite.getWindow().getDecorView(), "未开播"));
        View lesson = withText(invite.getWindow().getDecorView(), "围棋第一课：规则");
        ((View) lesson.getParent()).performClick();
        clickIn(invite, "tv_invite");
        app.run(1000);
        Dialog share = dialog();
        // A fresh invitation reports three places, all still free.
        assertNotNull(withText(share.getWindow().getDecorView(), "共3个名额，还剩3个"));
        tapText(share, "微信好友");
        app.run(1000);
        // Tapping a share target must close the share dialog.
        assertFalse(share.isShowing());
    }
    @Test
    public void lecturerCreatesAChannelWithCoverAndPriceThenDeletesIt() throws Exception {
        String[] lecturer = lecturer("ch-create-lecturer", "摄影课堂");
        signInWithWeChat(app, "ch-create-lecturer");
        Activity create = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.LIVEID, lecturer[1]).putExtra(NewChannelActivity.CHANNELID, ""));
        // An empty form is refused first for the missing name and, once the name is set, for the
        // missing charge type.
        click(create, "btnSubmit");
        assertEquals("系列课名称不能为空", ShadowToast.getTextOfLatestToast());

        click(create, "rlChannelName");
        Dialog name = dialog();
        ((EditText) first(name.getWindow().getDecorView(), EditText.class)).setText("手机摄影十课");
        tapText(name, "发送");
        assertEquals("手机摄影十课", text(create, "tvChannelName"));
        click(create, "btnSubmit");
        assertEquals("请选择付费类型", ShadowToast.getTextOfLatestToast());

        click(create, "rbFix");
        // Choosing the fixed price opens FixChargeActivity; its submit returns to the same
        // creation screen, which follow reports again.
        Activity price = app.follow();
        assertEquals(FixChargeActivity.class, price.getClass());
        type(price, "etFixMoney", "39.9");
        click(price, "btnSubmit");
        assertEquals(create, app.follow());
        assertEquals("¥ 39.9", text(create, "tvFix"));

        // Fetching the init params points the media address at the server's base URL (see
        // AppStartTest), and the cover URL check below depends on that.
        InitParamManager.getInstance().init();
        app.run(1000);
        // A five-byte file; after upload the stored object must have the same length.
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{1, 2, 3, 4, 5});
        // the user has allowed the camera and storage the cover asks for
        shadowOf(create.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(create, "rlHeadView");
        tapText(dialog(), "从相册选择");
        // The album request is answered directly through receiveResult, with the file's URI as the
        // picked picture.
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        click(create, "btnSubmit");
        app.run(3000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject made = rowNamed("channels", "手机摄影十课");
        assertEquals(lecturer[1], made.get("liveId").getAsString());
        // absolutely is the charge type for a fixed price; 39.9 is stored as the amount of the
        // single config.
        assertEquals("absolutely", made.get("chargeType").getAsString());
        assertEquals(39.9, made.getAsJsonArray("chargeConfigs").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
        String head = made.get("headImage").getAsString();
        assertTrue(head, head.startsWith(AppHarness.server().baseUrl()));
        // The object key is ql-res/ followed by the part of the cover URL after the base URL, and
        // it must hold the 5 bytes written above.
        assertEquals(5, AppHarness.server().object("ql-res/" + head.substring(AppHarness.server().baseUrl().length())).length);
        // After saving, the app moves on to the new channel's home.
        Activity home = app.follow();
        app.run(1500);
        assertEquals(NewChannelHomeActivity.class, home.getClass());
        assertTrue(seen(home).contains("手机摄影十课"));

        // Launched with the channel's id and no LIVEID, the screen opens in edit mode, titled
        // 编辑系列课信息.
        Activity edit = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.CHANNELID, made.get("id").getAsString()));
        app.run(1000);
        assertEquals("编辑系列课信息", text(edit, "text_title"));
        assertEquals("¥ 39.9", text(edit, "tvFix"));
        click(edit, "btn_delete");
        // The confirm dialog's issue button confirms; the row is then marked status delete rather
        // than removed, since row still finds it.
        ShadowDialog.getLatestDialog().findViewById(id("issue")).performClick();
        app.run(1000);
        assertEquals("删除系列课成功", ShadowToast.getTextOfLatestToast());
        assertEquals("delete", row("channels", made.get("id").getAsString()).get("status").getAsString());
    }

    @Test
    public void lecturerFilesChannelsUnderTags() {
        String[] lecturer = lecturer("ch-tags-lecturer", "音乐课堂");
        // the tags, as the tag page that the picker's 管理 button opens makes them
        String basic = data(AppHarness.server().call("stub/channelTag/save", lecturer[0], obj("liveId", lecturer[1], "name", "入门"))).get("id").getAsString();
        String advanced = data(AppHarness.server().call("stub/channelTag/save", lecturer[0], obj("liveId", lecturer[1], "name", "进阶"))).get("id").getAsString();
        String guitar = channel(lecturer, "吉他弹唱", 1990);
        String piano = channel(lecturer, "钢琴基础", 2990);
        signInWithWeChat(app, "ch-tags-lecturer");

        Activity edit = app.launch(NewChannelActivity.class, new Intent().putExtra(NewChannelActivity.CHANNELID, guitar));
        app.run(1000);
        // A channel with no tag shows 未分类.
        assertEquals("未分类", text(edit, "tvChannelClassify"));
        click(edit, "rlChannelClassify");
        Activity pick = app.follow();
        app.run(1000);
        assertEquals("选择系列课分类", text(pick, "toolbar_title"));
        // AppHarness.tap picks the tag by its shown text; btn_commit then returns to the editing
        // screen.
        AppHarness.tap(pick, "进阶");
        click(pick, "btn_commit");
        assertEquals(edit, app.follow());
        assertEquals("进阶", text(edit, "tvChannelClassify"));
        click(edit, "btnSubmit");
        app.run(1000);
        // The tag is stored only once the channel is saved with btnSubmit.
        assertEquals(advanced, row("channels", guitar).get("tagId").getAsString());

        // the live room's channel list moves a channel to a tag
        Activity list = app.launch(FragmentContainerActivity.class, new Intent().putExtra("live_id", lecturer[1])
                .putExtra("type", FragmentContainerActivity.TYPE_CHANNEL).putExtra("id", lecturer[1])
                .putExtra("name", "音乐课堂").putExtra("live_role", "creater"));
        // In the creater role each row of the channel list shows an operations button.
        app.run(1500);
        View pianoRow = scrollTo(list, "钢琴基础");
        while (!(pianoRow.getParent() instanceof RecyclerView)) {
            pianoRow = (View) pianoRow.getParent();
        }
        // iv_item_control is looked up inside the row, so only the piano channel's button is
        // tapped.
        pianoRow.findViewById(id("iv_item_control")).performClick();
        app.run(300);
        clickIn(dialog(), "btn_classify");
        Activity move = app.follow();
        app.run(1000);
        // After btn_remove the commit is refused with 提交失败; picking 入门 and committing then
        // succeeds.
        click(move, "btn_remove");
        click(move, "btn_commit");
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        AppHarness.tap(move, "入门");
        click(move, "btn_commit");
        app.run(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(basic, row("channels", piano).get("tagId").getAsString());
    }

    @Test
    public void pricingChecksItsAmountsAndOffersGroupAndMonthlyPrices() {
        String[] lecturer = lecturer("ch-pricing-lecturer", "健身课堂");
        signInWithWeChat(app, "ch-pricing-lecturer");
        Activity create = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.LIVEID, lecturer[1]).putExtra(NewChannelActivity.CHANNELID, ""));
        click(create, "rbFix");
        Activity fix = app.follow();
        // An empty amount is refused before any other check.
        click(fix, "btnSubmit");
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        type(fix, "etFixMoney", "60");
        // Turning swSpell on reveals the group-price fields.
        click(fix, "swSpell");
        assertTrue(find(fix, "spell_price_area").isShown());
        type(fix, "ed_spell_number", "3");
        // A group price of 60, equal to the amount of 60, is refused because it must be lower; 45
        // then passes.
        type(fix, "et_spell_price", "60");
        click(fix, "btnSubmit");
        assertEquals("拼课价不能大于等于金额", ShadowToast.getTextOfLatestToast());
        type(fix, "et_spell_price", "45");
        click(fix, "btnSubmit");
        app.follow();
        // The creation screen then shows the group price rather than the amount, printed with one
        // decimal.
        assertEquals("拼课价  ¥ 45.0", text(create, "tvFix"));

        click(create, "rbOnTime");
        Activity monthly = app.follow();
        assertEquals(OnTimeChargeActivity.class, monthly.getClass());
        // The monthly screen starts with two rows; all collects the shown fields in screen order,
        // one per row.
        List<View> months = all(monthly, "etMonthNum");
        List<View> money = all(monthly, "etMoney");
        enter(months.get(0), "1");
        // A row with months but no money is refused, naming the row by its 1-based number.
        click(monthly, "btnSubmit");
        assertEquals("第1条数据的金额不能为0", ShadowToast.getTextOfLatestToast());
        enter(money.get(0), "9.9");
        enter(months.get(1), "12");
        enter(money.get(1), "99");
        click(monthly, "btnSubmit");
        app.follow();
        // Each rule shows as price/months, and 99 is printed as 99.0.
        assertEquals("   ¥ 9.9/1个月   ¥ 99.0/12个月", text(create, "tvOnTime"));

        click(create, "rlChannelName");
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText("二十一天健身");
        tapText(dialog(), "发送");
        click(create, "btnSubmit");
        app.run(1500);
        JsonObject made = rowNamed("channels", "二十一天健身");
        // Saved as flexible, with one config per row; the second carries 12 months and 99.0.
        assertEquals("flexible", made.get("chargeType").getAsString());
        JsonArray configs = made.getAsJsonArray("chargeConfigs");
        assertEquals(2, configs.size());
        assertEquals(12, configs.get(1).getAsJsonObject().get("chargeMonths").getAsInt());
        assertEquals(99.0, configs.get(1).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void lecturerWritesTheChannelIntroAndViewersReadIt() {
        String[] lecturer = lecturer("ch-intro-lecturer", "书法课堂");
        String channel = channel(lecturer, "楷书入门", 990);
        signInWithWeChat(app, "ch-intro-lecturer");
        Activity edit = app.launch(NewChannelActivity.class, new Intent().putExtra(NewChannelActivity.CHANNELID, channel));
        app.run(1000);
        click(edit, "rlChannelIntro");
        Activity sections = app.follow();
        assertEquals(ChannelPresentationActivity.class, sections.getClass());
        // ChannelPresentationActivity lists the intro sections, and each one opens its own editor
        // screen.
        AppHarness.tap(sections, "系列课简介");
        Activity intro = app.follow();
        app.run(1000);
        // Submitting while both fields are empty is refused.
        click(intro, "tvSubmit");
        assertEquals("您尚未填写内容", ShadowToast.getTextOfLatestToast());
        // The two shown etInput fields, in screen order; each becomes one desc entry.
        List<View> fields = all(intro, "etInput");
        enter(fields.get(0), "从握笔开始，三十天写好楷书。");
        enter(fields.get(1), "每节课附字帖。");
        click(intro, "tvSubmit");
        app.run(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // the video section takes only a video site's share code
        AppHarness.tap(sections, "视频简介");
        Activity video = app.follow();
        app.run(1000);
        // A plain video file link is refused; the editor takes only an embed code.
        type(video, "etInput", "https://example.com/kaishu.mp4");
        click(video, "tvSubmit");
        assertEquals("请粘贴视频通用代码链接，支持腾讯视频、优酷视频", ShadowToast.getTextOfLatestToast());
        String code = "<iframe height=498 width=510 src='https://player.youku.com/embed/XkaiShu1' frameborder=0></iframe>";
        type(video, "etInput", code);
        click(video, "tvSubmit");
        app.run(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());

        JsonArray profiles = row("channels", channel).getAsJsonArray("profiles");
        // Three entries: two desc text entries in field order, then one videoDesc entry holding
        // the embed code.
        assertEquals(3, profiles.size());
        assertEquals("desc", profiles.get(0).getAsJsonObject().get("category").getAsString());
        assertEquals("每节课附字帖。", profiles.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("videoDesc", profiles.get(2).getAsJsonObject().get("category").getAsString());
        assertEquals(code, profiles.get(2).getAsJsonObject().get("content").getAsString());

        // A different user, who must see both intro texts on the channel home.
        signInWithWeChat(app, "ch-intro-viewer");
        Set<String> seen = seen(openChannelHome(channel));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("从握笔开始，三十天写好楷书。", "每节课附字帖。")));
    }

    /** The lecturer's channel home, pulled down, shows its intro as changed meanwhile (as many entries). */
    @Test
    public void theLecturersChannelHomePulledDownShowsItsChangedIntro() {
        String[] lecturer = lecturer("ch-intro-changed-lecturer", "篆刻课堂");
        String channel = channel(lecturer, "篆刻入门", 990);
        // intro writes the plain intro through saveProfiles as one text entry; calling it again
        // below replaces the text.
        intro(lecturer, channel, "刻刀的握法。");
        signInWithWeChat(app, "ch-intro-changed-lecturer");
        Activity home = openChannelHome(channel);
        assertTrue(seen(home).contains("刻刀的握法。"));
        intro(lecturer, channel, "印石的挑选。");
        // Calls onRefresh on every NewChannelHomeFragment the activity holds, as a pull-down
        // would, instead of reopening the screen.
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (page instanceof NewChannelHomeFragment) {
                ((NewChannelHomeFragment) page).onRefresh();  // the lecturer pulls the page down
            }
        }
        app.run(1500);
        Set<String> seen = seen(home);
        assertTrue(seen.toString(), seen.contains("印石的挑选。"));
        // The old text must be gone, so the refresh replaces the intro instead of adding to it.
        assertFalse(seen.toString(), seen.contains("刻刀的握法。"));
    }

    @Test
    public void aChannelIntroPictureThatFailsToUploadIsReportedAndFreesTheScreen() throws Exception {
        String[] lecturer = lecturer("ch-intro-picture-lecturer", "剪纸课堂");
        String channel = channel(lecturer, "剪纸入门", 990);
        signInWithWeChat(app, "ch-intro-picture-lecturer");
        Activity intro = app.launch(ChannelAbstractActivity.class, new Intent().putExtra(ChannelAbstractActivity.KEY_CHANNEL_ID, channel));
        app.run(1000);
        shadowOf(intro.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        click(intro, "upload_image");
        tapText(dialog(), "从相册选择");
        // the picked picture is no longer there when it is uploaded
        File gone = File.createTempFile("paper-cut", ".png");
        assertTrue(gone.delete());
        Intent album = shadowOf(intro).getNextStartedActivityForResult().intent;
        shadowOf(intro).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        app.run(1000);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        // Every dialog shown in this test is checked: none may be a ProgressDialog that is still
        // showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void lecturerSortsTheTopicsOfAChannel() {
        String[] lecturer = lecturer("ch-sort-lecturer", "绘画课堂");
        // Free channels, 0 fen, with three topics starting one day apart.
        String channel = channel(lecturer, "水彩十讲", 0);
        String first = topic(lecturer, channel, "水彩一：工具", 1);
        String second = topic(lecturer, channel, "水彩二：调色", 2);
        String third = topic(lecturer, channel, "水彩三：晕染", 3);
        signInWithWeChat(app, "ch-sort-lecturer");
        Activity sort = app.launch(ChannelSortActivity.class, ChannelSortActivity.newIntent(
                RuntimeEnvironment.getApplication(), "topic_sort", channel));
        app.run(1000);
        assertEquals("课程排序", text(sort, "toolbar_title"));
        List<View> weights = all(sort, "edit_weight");
        assertEquals(3, weights.size());
        // Weights 1, 5 and 9 go to the first, second and third rows; the stored topicOrder puts
        // the highest weight first: third, second, first.
        enter(weights.get(0), "1");
        enter(weights.get(1), "5");
        enter(weights.get(2), "9");
        click(sort, "action_submit");
        app.run(1000);

        assertEquals(Arrays.asList(third, second, first), strings(row("channels", channel).getAsJsonArray("topicOrder")));
        assertTrue(sort.isFinishing());

        String other = channel(lecturer, "油画十讲", 0);
        Activity channels = app.launch(ChannelSortActivity.class, ChannelSortActivity.newIntent(
                RuntimeEnvironment.getApplication(), "channel_sort", lecturer[1]));
        app.run(1000);
        // The newer channel 油画十讲 is listed first; setting the second row, 水彩十讲, to 3 stores weight
        // 3 on it and leaves the other at 0.
        assertEquals(Arrays.asList("油画十讲", "水彩十讲"), texts(all(channels, "name")));
        enter(all(channels, "edit_weight").get(1), "3");
        click(channels, "action_submit");
        app.run(1000);
        assertEquals(3, row("channels", channel).get("weight").getAsInt());
        assertEquals(0, row("channels", other).get("weight").getAsInt());
    }

    /** Saving an order whose list failed to load says why and keeps the screen, for topics and channels. */
    @Test
    public void savingAnOrderThatFailedToLoadReportsTheError() {
        String[] lecturer = lecturer("ch-sort-owner", "陶艺课堂");
        String channel = channel(lecturer, "拉坯五讲", 0);
        // Signed in as a user other than the owner, so loading either list fails and the error
        // view shows.
        signInWithWeChat(app, "ch-sort-stranger");
        Activity topics = app.launch(ChannelSortActivity.class, ChannelSortActivity.newIntent(
                RuntimeEnvironment.getApplication(), "topic_sort", channel));
        app.run(1000);
        assertTrue(find(topics, "error_view").isShown());
        click(topics, "action_submit");
        app.run(1000);
        assertEquals("没有管理该系列课的权限", ShadowToast.getTextOfLatestToast());
        assertFalse(topics.isFinishing());

        Activity channels = app.launch(ChannelSortActivity.class, ChannelSortActivity.newIntent(
                RuntimeEnvironment.getApplication(), "channel_sort", lecturer[1]));
        app.run(1000);
        assertTrue(find(channels, "error_view").isShown());
        // Clearing the toasts first makes the not-null check prove that this submit raised a toast
        // of its own.
        ShadowToast.reset();
        click(channels, "action_submit");
        app.run(1000);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(channels.isFinishing());
    }

    @Test
    public void lecturerMovesALooseTopicIntoAChannel() {
        String[] lecturer = lecturer("ch-move-lecturer", "烹饪课堂");
        channel(lecturer, "家常菜", 0);
        String target = channel(lecturer, "烘焙入门", 0);
        // A null channel id leaves channelId out of the request, which makes a topic outside any
        // channel.
        String loose = topic(lecturer, null, "戚风蛋糕", 1);
        signInWithWeChat(app, "ch-move-lecturer");
        Activity move = app.launch(MoveChannelListActivity.class, new Intent()
                .putExtra("topicId", loose).putExtra("liveId", lecturer[1]));
        app.run(1000);
        // Submitting before a channel is picked is refused and the screen stays.
        click(move, "btnSubmit");
        assertEquals("请选择一个系列课", ShadowToast.getTextOfLatestToast());
        AppHarness.tap(move, "烘焙入门");
        click(move, "btnSubmit");
        app.run(1000);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(target, row("topics", loose).get("channelId").getAsString());
        assertTrue(move.isFinishing());
    }

    @Test
    public void lecturerOpensATopicsOperationsInsideTheChannel() {
        String[] lecturer = lecturer("ch-operations-lecturer", "英语课堂");
        String channel = channel(lecturer, "口语三十天", 4900);
        String day1 = topic(lecturer, channel, "口语第一天", 1);
        String day2 = topic(lecturer, channel, "口语第二天", 2);
        signInWithWeChat(app, "ch-operations-lecturer");
        Activity home = openChannelHome(channel);

        operate(home, "口语第一天");
        // Turning free audition on also opens downloads; the download switch then turns downloads
        // off and leaves audition on.
        clickIn(dialog(), "sw_free");
        app.run(800);
        assertEquals("Y", row("topics", day1).get("isAuditionOpen").getAsString());
        assertEquals("Y", row("topics", day1).get("isDownloadOpen").getAsString());
        clickIn(dialog(), "sw_download");
        app.run(800);
        assertEquals("N", row("topics", day1).get("isDownloadOpen").getAsString());
        clickIn(dialog(), "btn_move_out");
        // Once confirmed, moving out empties the topic's channelId and drops its row from the
        // channel home.
        tapText(dialog(), "确定");
        app.run(1500);
        assertEquals("", row("topics", day1).get("channelId").getAsString());
        assertFalse(seen(home).contains("口语第一天"));

        operate(home, "口语第二天");
        clickIn(dialog(), "btn_end");
        tapText(dialog(), "确定");
        app.run(1000);
        // Ending the lesson from the same dialog sets its status to ended.
        assertEquals("结束话题成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ended", row("topics", day2).get("status").getAsString());
    }

    @Test
    public void liveRoomListsItsChannelsAndTheLecturerDeletesOne() {
        String[] lecturer = lecturer("ch-list-lecturer", "语文课堂");
        // One tag, so the list shows a 古诗 tab beside 全部.
        data(AppHarness.server().call("stub/channelTag/save", lecturer[0], obj("liveId", lecturer[1], "name", "古诗")));
        List<String> names = Arrays.asList("唐诗一", "唐诗二", "宋词一", "宋词二", "元曲一", "元曲二");
        List<String> ids = new ArrayList<>();
        for (String name : names) {
            // The ids are kept in name order, so index 5 is 元曲二.
            ids.add(channel(lecturer, name, 0));
        }
        signInWithWeChat(app, "ch-list-lecturer");
        Activity live = app.launch(NewLiveHomeActivity.class, new Intent().putExtra(NewLiveHomeActivity.KEY_LIVE_ID, lecturer[1]));
        app.run(1500);
        scrollTo(live, "系列课");
        click(live, "tv_live_course_more");
        Activity list = app.follow();
        app.run(1500);
        assertEquals(FragmentContainerActivity.class, list.getClass());
        assertEquals("系列课", text(list, "text_title"));
        assertTrue(seen(list).containsAll(names));
        // AppHarness.texts reads the screen without scrolling, so both tab labels must be on
        // screen at once.
        assertTrue(AppHarness.texts(list).containsAll(Arrays.asList("全部", "古诗")));

        View row = scrollTo(list, "元曲二");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(id("iv_item_control")).performClick();
        app.run(300);
        clickIn(dialog(), "btn_delete");
        app.run(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted channel is marked status delete, and the list no longer shows it.
        assertEquals("delete", row("channels", ids.get(5)).get("status").getAsString());
        assertFalse(seen(list).contains("元曲二"));

        View first = scrollTo(list, "唐诗一");
        while (!(first.getParent() instanceof RecyclerView)) {
            first = (View) first.getParent();
        }
        // Tapping the first row of the list opens that channel's home.
        first.performClick();
        Activity home = app.follow();
        app.run(1500);
        assertEquals(NewChannelHomeActivity.class, home.getClass());
        assertTrue(seen(home).contains("唐诗一"));
    }

    @Test
    public void masterClassPickerShowsAChannelsIntroAndLessons() {
        signInWithWeChat(app, "ch-master-class-viewer");
        Activity master = app.launch(MasterClassActivity.class, null);
        app.run(1500);
        // This channel is not made here; it comes from the server's seed.
        View name = scrollTo(master, "时间管理训练营");
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        // ly_main inside the row opens the channel's detail dialog.
        name.findViewById(id("ly_main")).performClick();
        app.run(1500);
        Dialog detail = dialog();
        View shown = detail.getWindow().getDecorView();
        assertNotNull(withText(shown, "课程简介"));
        assertNotNull(withText(shown, "21天养成时间管理习惯。"));
        assertNotNull(withText(shown, "第1天：找到你的时间黑洞"));
        assertNotNull(withText(shown, "第2天：四象限法"));
        clickIn(detail, "iv_close");
        assertFalse(detail.isShowing());
    }

    // ------------------------------------------------------------------ rules the tests rest on

    @Test
    public void pricingScreensRefuseADiscountAboveThePriceATermOverTwoYearsAndAnEleventhRule() {
        signInWithWeChat(app, "ch-rules-lecturer");
        Activity create = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.LIVEID, "").putExtra(NewChannelActivity.CHANNELID, ""));
        click(create, "rbFix");
        Activity fix = app.follow();
        type(fix, "etFixMoney", "30");
        click(fix, "swFavourable");
        // A discount of 30 on a price of 30 is refused because it must be lower.
        type(fix, "etFavourableMoney", "30");
        click(fix, "btnSubmit");
        assertEquals("优惠价不能大于等于金额", ShadowToast.getTextOfLatestToast());
        // 19.999 has three decimals and is refused; at most two are allowed.
        type(fix, "etFavourableMoney", "19.999");
        click(fix, "btnSubmit");
        assertEquals("优惠金额小数点后面不能超过2位", ShadowToast.getTextOfLatestToast());
        type(fix, "etFavourableMoney", "19.9");
        click(fix, "btnSubmit");
        app.follow();
        assertEquals("优惠价  ¥ 19.9", text(create, "tvFix"));

        click(create, "rbOnTime");
        Activity monthly = app.follow();
        // 25 months is over the 24-month limit, so the first row is refused.
        enter(all(monthly, "etMonthNum").get(0), "25");
        enter(all(monthly, "etMoney").get(0), "100");
        click(monthly, "btnSubmit");
        assertEquals("第1条数据的月份不能大于24个月", ShadowToast.getTextOfLatestToast());
        // two rows to begin with, eight more make ten
        for (int added = 0; added < 8; added++) {
            click(monthly, "rlAddCharge");
        }
        // The adapter counts all ten rows, including those scrolled off screen, which a count of
        // shown views would miss.
        assertEquals(10, ((RecyclerView) find(monthly, "recyclerView")).getAdapter().getItemCount());
        // One more add is refused with a toast.
        click(monthly, "rlAddCharge");
        assertEquals("最多只能添加10条收费规则", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMonthlyChannelsBuySheetOffersEachTermAndOrdersThePickedOne() {
        String[] lecturer = lecturer("ch-rules-monthly", "日语课堂");
        JsonObject d = obj("liveId", lecturer[1], "name", "日语按月学", "chargeType", "flexible");
        JsonArray configs = new JsonArray();
        configs.add(obj("amount", "990", "chargeMonths", "1"));
        configs.add(obj("amount", "9900", "chargeMonths", "12"));
        d.add("chargeConfigs", configs);
        // Amounts are in fen: 990 for one month and 9900 for twelve.
        String channel = data(AppHarness.server().call("v1/channel/save", lecturer[0], d)).get("id").getAsString();

        signInWithWeChat(app, "ch-rules-monthly-viewer");
        Activity home = openChannelHome(channel);
        click(home, "layout_topic_buy");
        app.run(500);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sheet starts on the first config, 990 fen, shown as ¥9.90.
        assertEquals("¥9.90", ((TextView) sheet.findViewById(id("tv_real_price"))).getText().toString());
        // Picking the 12-month term by its label switches the price to ¥99.00.
        withText(sheet, "¥99.00/12个月").performClick();
        assertEquals("¥99.00", ((TextView) sheet.findViewById(id("tv_real_price"))).getText().toString());
        sheet.findViewById(id("ll_channel_detail_buy")).performClick();
        app.run(1500);
        JsonObject order = rowWith("orders", "channelId", channel);
        // The order names the picked config by the id the server gave it and costs that config's
        // 9900 fen.
        assertEquals(row("channels", channel).getAsJsonArray("chargeConfigs").get(1).getAsJsonObject().get("id").getAsString(),
                order.get("chargeConfigId").getAsString());
        assertEquals(9900, order.get("totalFee").getAsInt());
    }

    // ------------------------------------------------------------------ helpers

    /** A lecturer (signed in by WeChat code) with a named live room: {session, liveId}. */
    static String[] lecturer(String code, String liveName) {
        // Logs in with the code through the server's API; the returned session then creates the
        // live room and renames it.
        String sid = data(AppHarness.server().call("v1/user/wechat-login", null, obj("code", code))).get("sid").getAsString();
        String liveId = data(AppHarness.server().call("v2/live/add", sid, obj("createDuty", "讲师"))).get("liveId").getAsString();
        data(AppHarness.server().call("v1/live/update", sid, obj("liveId", liveId, "type", "name", "value", liveName)));
        return new String[]{sid, liveId};
    }

    /** A channel at a fixed price in fen (0 is free). */
    static String channel(String[] lecturer, String name, long fen) {
        // A fee of 0 gives a free channel with no configs, and a positive fee gives an absolutely
        // channel with one config of that amount. A negative fee gives absolutely with no config.
        JsonObject d = obj("liveId", lecturer[1], "name", name, "chargeType", fen == 0 ? "free" : "absolutely");
        JsonArray configs = new JsonArray();
        if (fen > 0) {
            JsonObject config = new JsonObject();
            config.addProperty("amount", fen);
            configs.add(config);
        }
        d.add("chargeConfigs", configs);
        return data(AppHarness.server().call("v1/channel/save", lecturer[0], d)).get("id").getAsString();
    }

    /** A channel with one charge config as the pricing screen makes it. */
    static String channel(String[] lecturer, String name, JsonObject config) {
        // The config is sent as given, so group and discount fields reach the server unchanged;
        // the charge type is absolutely whatever the config holds.
        JsonObject d = obj("liveId", lecturer[1], "name", name, "chargeType", "absolutely");
        JsonArray configs = new JsonArray();
        configs.add(config);
        d.add("chargeConfigs", configs);
        return data(AppHarness.server().call("v1/channel/save", lecturer[0], d)).get("id").getAsString();
    }

    /**
     * Makes a topic that starts inDays days from now (negative means in the past) and returns its
     * id. The long literal keeps the product in long: 2 days is 172,800,000 ms, while 25 days as
     * an int would overflow past 2,147,483,647.
     */
    static String topic(String[] lecturer, String channelId, String name, int inDays) {
        JsonObject d = obj("liveId", lecturer[1], "topic", name, "style", "normal", "type", "public",
                "startTime", String.valueOf(System.currentTimeMillis() + inDays * 86_400_000L));
        // With a null channelId no channelId is sent, which leaves the topic outside any channel.
        if (channelId != null) {
            d.addProperty("channelId", channelId);
        }
        return data(AppHarness.server().call("v1/topic/save", lecturer[0], d)).get("id").getAsString();
    }

    /** Writes the channel's plain intro (the 系列课简介 section) as one text entry. */
    static void intro(String[] lecturer, String channelId, String text) {
        // type desc names the plain-intro section, and each profile in the array is one entry.
        JsonObject d = obj("channelId", channelId, "type", "desc");
        JsonArray profiles = new JsonArray();
        profiles.add(obj("type", "text", "content", text));
        d.add("profiles", profiles);
        data(AppHarness.server().call("v2/channel/saveProfiles", lecturer[0], d));
    }

    static JsonObject data(JsonObject reply) {
        // Fails the test unless state.code is 0, using the whole reply as the message.
        assertEquals(reply.toString(), 0, reply.getAsJsonObject("state").get("code").getAsInt());
        // A data value that is not a JSON object yields an empty object.
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
    }

    static JsonObject row(String table, String id) {
        // Looks the row up by its id field.
        return rowWith(table, "id", id);
    }

    static JsonObject rowNamed(String table, String name) {
        // Looks the row up by its name field; with duplicate names the first row in the table
        // wins.
        return rowWith(table, "name", name);
    }

    /**
     * Scans the table in order and returns the first row whose key reads as the value; rows where
     * the key is missing or JSON null are skipped. When nothing matches it throws an
     * AssertionError naming the key, value and table.
     */
    static JsonObject rowWith(String table, String key, String value) {
        for (JsonElement each : AppHarness.server().table(table)) {
            JsonElement v = each.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return each.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + table);
    }

    /**
     * Each view is cast to TextView, so only text views may be passed in; the order of the list is
     * kept.
     */
    static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Reads each element as a string and keeps the array's order, so it can be compared with an
     * expected list.
     */
    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }

    Activity openChannelHome(String channelId) {
        // newIntent builds the launch intent from the channel id; the 1500 ms run gives the home
        // time to load.
        Activity home = app.launch(NewChannelHomeActivity.class,
                NewChannelHomeActivity.newIntent(RuntimeEnvironment.getApplication(), channelId));
        app.run(1500);
        return home;
    }

    /** Every text the screen shows while its lists are scrolled through, outer lists first. */
    Set<String> seen(Activity screen) {
        // LinkedHashSet keeps texts in the order first seen and drops repeats; the loop stops
        // after 40 scrolls of 300 px or once no list can move.
        Set<String> seen = new LinkedHashSet<>(AppHarness.texts(screen));
        for (int step = 0; step < 40 && scrollOn(screen.getWindow().getDecorView()); step++) {
            app.run(100);
            seen.addAll(AppHarness.texts(screen));
        }
        // Lists are returned to the top, so later lookups on the screen start from the first rows.
        scrollBack(screen.getWindow().getDecorView());
        app.run(100);
        return seen;
    }

    /** Scrolls the first list (outermost first) that can still go down; false when none can. */
    static boolean scrollOn(View view) {
        // Only shown lists that can still move down are scrolled; the walk is preorder, so an
        // outer list is tried before the lists inside it.
        if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            ((RecyclerView) view).scrollBy(0, 300);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollOn(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns every RecyclerView under the view to its first item, hidden ones included, and walks
     * into each list's children as well.
     */
    static void scrollBack(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollBack(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the app run until the view is on screen (its data has come). */
    void waitShown(Activity screen, String idName) {
        // At most 30 steps of 100 ms, 3 seconds in all; the assertion after the loop names the id
        // when the view never shows.
        for (int step = 0; step < 30 && !find(screen, idName).isShown(); step++) {
            app.run(100);
        }
        assertTrue(idName, find(screen, idName).isShown());
    }

    /** Scrolls the screen's lists until a view shows the text. */
    View scrollTo(Activity screen, String text) {
        // Looks before scrolling, so text already shown costs no scroll; after 20 tries it throws,
        // naming the text and the screen.
        for (int step = 0; step < 20; step++) {
            View found = withText(screen.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            scrollOn(screen.getWindow().getDecorView());
            app.run(100);
        }
        throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName());
    }

    /** Taps the operations button of the topic row that shows the name. */
    void operate(Activity home, String topicName) {
        // Up to 15 tries, scrolling only while the name has not been found.
        View name = null;
        for (int step = 0; step < 15 && name == null; step++) {
            name = withText(home.getWindow().getDecorView(), topicName);
            if (name == null) {
                scrollOn(home.getWindow().getDecorView());
                app.run(100);
            }
        }
        assertNotNull(topicName, name);
        View row = name;
        // Climbs to the row, the direct child of the RecyclerView, so the button found next
        // belongs to this topic.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(id("iv_item_control")).performClick();
        app.run(300);
    }

    /** The dialog on top (a waiting dialog aside). */
    static Dialog dialog() {
        // Keeps the last showing dialog in the shown order and treats it as topmost;
        // ProgressDialogs are passed over.
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof ProgressDialog)) {
                top = d;
            }
        }
        // When none qualifies, the failure message lists every dialog shown.
        assertNotNull(ShadowDialog.getShownDialogs().toString(), top);
        return top;
    }

    /**
     * Taps a view in the dialog by its id name and lets the app run 300 ms so the tap takes
     * effect.
     */
    void clickIn(Dialog dialog, String idName) {
        dialog.findViewById(id(idName)).performClick();
        app.run(300);
    }

    /** Taps the row that shows the text (the text itself, or the nearest part that takes taps). */
    static void tapText(Dialog dialog, String text) {
        View v = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Stops at the first view with a click listener, or at the root when no parent is a View,
        // and clicks that view even if it has no listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static int id(String name) {
        // Resolves the id name in the app's package; getIdentifier returns 0 when there is no such
        // id.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.zenvalor.live");
    }

    static String text(Activity screen, String idName) {
        // The view is cast to TextView, so the id must name a text view.
        return ((TextView) find(screen, idName)).getText().toString();
    }

    /** Every view with the id, in screen order. */
    static List<View> all(Activity screen, String idName) {
        List<View> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id(idName), out);
        return out;
    }

    static void collect(View view, int id, List<View> out) {
        // A view is added only if it is shown; the preorder walk gives screen order.
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Types into a field as a user does: it takes the focus first. */
    static void enter(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    static View withText(View view, String text) {
        // contentEquals compares characters only, so styled text also matches; the first shown
        // match in preorder is returned, and null when there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    static View first(View view, Class<? extends View> type) {
        // Preorder search for the first view of the type, whether it is shown or not; null when
        // there is none.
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

    @Test
    public void leavingTheMonthlyPickerUnsavedKeepsTheFixedPrice() {
        String[] lecturer = lecturer("ch-keepfix-lecturer", "篆刻课堂");
        signInWithWeChat(app, "ch-keepfix-lecturer");
        Activity create = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.LIVEID, lecturer[1]).putExtra(NewChannelActivity.CHANNELID, ""));
        click(create, "rlChannelName");
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText("篆刻十讲");
        tapText(dialog(), "发送");
        click(create, "rbFix");
        Activity fix = app.follow();
        // 29.9 is the fixed price that must survive the visit to the monthly screen.
        type(fix, "etFixMoney", "29.9");
        click(fix, "btnSubmit");
        assertEquals(create, app.follow());
        assertEquals("¥ 29.9", text(create, "tvFix"));

        click(create, "rbOnTime");
        Activity monthly = app.follow();
        assertEquals(OnTimeChargeActivity.class, monthly.getClass());
        // Leaves the monthly screen by iv_back without submitting; tvFix and the saved charge must
        // stay fixed.
        click(monthly, "iv_back");
        assertEquals(create, app.follow());
        assertEquals("¥ 29.9", text(create, "tvFix"));
        click(create, "btnSubmit");
        app.run(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject made = rowNamed("channels", "篆刻十讲");
        // Saved as absolutely with the 29.9 amount, not as flexible.
        assertEquals("absolutely", made.get("chargeType").getAsString());
        assertEquals(29.9, made.getAsJsonArray("chargeConfigs").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void theMonthlyPickerRefusesOnlyBlankRows() {
        signInWithWeChat(app, "ch-blankrows-lecturer");
        Activity create = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.LIVEID, "").putExtra(NewChannelActivity.CHANNELID, ""));
        click(create, "rbOnTime");
        Activity monthly = app.follow();
        assertEquals(OnTimeChargeActivity.class, monthly.getClass());
        // Submitting the untouched picker, with both rows blank, is refused and the screen stays
        // open.
        click(monthly, "btnSubmit");
        assertEquals("请添加一条收费记录", ShadowToast.getTextOfLatestToast());
        assertFalse(monthly.isFinishing());
    }

    /** A month count already used above is refused in the last monthly row as in the others. */
    @Test
    public void aMonthCountUsedAboveIsRefusedInTheLastMonthlyRow() {
        signInWithWeChat(app, "ch-rules-month-twice");
        Activity create = app.launch(NewChannelActivity.class, new Intent()
                .putExtra(NewChannelActivity.LIVEID, "").putExtra(NewChannelActivity.CHANNELID, ""));
        click(create, "rbOnTime");
        Activity monthly = app.follow();
        // Row 0 gets 3 months and 30; row 1, the last row, then gets 3 months as well.
        enter(all(monthly, "etMonthNum").get(0), "3");
        enter(all(monthly, "etMoney").get(0), "30");
        // The month field of row 1 is touched before its text is set and the money field after it,
        // and only then is the refusal checked; the repeated month must be cleared from the field.
        TopicPlaybackJobsTest.touch(all(monthly, "etMonthNum").get(1));
        ((TextView) all(monthly, "etMonthNum").get(1)).setText("3");
        TopicPlaybackJobsTest.touch(all(monthly, "etMoney").get(1));
        app.run(300);
        assertEquals("已存在同样的月数,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) all(monthly, "etMonthNum").get(1)).getText().toString());
    }

    /** A viewer's course list marks a lesson that has ended with 已结束. */
    @Test
    public void aViewerSeesAnEndedLessonMarkedAsEnded() {
        String[] lecturer = lecturer("ch-ended-lecturer", "历史课堂");
        String channel = channel(lecturer, "宋史五讲", 0);
        // No endTopic call is made; only the start time lies a day in the past.
        topic(lecturer, channel, "宋史一：开国", -1);
        signInWithWeChat(app, "ch-ended-viewer");
        Set<String> seen = seen(openChannelHome(channel));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("宋史一：开国", "已结束")));
    }

    /** A viewer's course list shows the price of a lesson sold singly. */
    @Test
    public void aViewerSeesTheSingleBuyPriceOfALesson() {
        String[] lecturer = lecturer("ch-single-buy-lecturer", "茶艺课堂");
        String channel = channel(lecturer, "茶艺七讲", 4900);
        String lesson = topic(lecturer, channel, "茶艺一：择水", 1);
        // singlebuy with status Y sells this lesson on its own at 1290 fen, shown as ¥12.9.
        data(AppHarness.server().call("v1/channel/singlebuy", lecturer[0], obj("topicId", lesson, "status", "Y", "money", "1290")));
        signInWithWeChat(app, "ch-single-buy-viewer");
        Set<String> seen = seen(openChannelHome(channel));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("茶艺一：择水", "¥12.9")));
    }

    /** A visitor who pays on a monthly channel's buy sheet is sent to log in, as on a fixed-price one; no order is made. */
    @Test
    public void aVisitorPayingForAMonthlyChannelIsSentToLogIn() {
        String[] lecturer = lecturer("ch-visitor-monthly", "围棋课堂");
        // The same two terms as in the signed-in monthly test, 990 and 9900 fen.
        JsonObject d = obj("liveId", lecturer[1], "name", "围棋按月学", "chargeType", "flexible");
        JsonArray configs = new JsonArray();
        configs.add(obj("amount", "990", "chargeMonths", "1"));
        configs.add(obj("amount", "9900", "chargeMonths", "12"));
        d.add("chargeConfigs", configs);
        String channel = data(AppHarness.server().call("v1/channel/save", lecturer[0], d)).get("id").getAsString();

        Activity login = app.launch(com.zenvalor.live.ui.activity.LoginMainActivity.class,
                new Intent().putExtra(com.zenvalor.live.ui.activity.LoginMainActivity.KEY_IS_START_APP, true));
        // Enters as a visitor from the login screen; follow moves past the screen that this opens.
        click(login, "login_for_visitor");
        app.run(2000);
        app.follow();
        // This test uses ChannelHomeActivity and its btn_buy_channel, not NewChannelHomeActivity.
        Activity home = app.launch(com.zenvalor.live.ui.activity.channel.ChannelHomeActivity.class, new Intent()
                .putExtra(com.zenvalor.live.ui.activity.channel.ChannelHomeActivity.KEY_CHANNEL_ID, channel));
        app.run(2000);
        click(home, "btn_buy_channel");
        app.run(500);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(sheet, "¥99.00/12个月").performClick();
        sheet.findViewById(id("ll_channel_detail_buy")).performClick();
        app.run(1500);
        assertEquals(com.zenvalor.live.ui.activity.LoginMainActivity.class, app.follow().getClass());
        // Searches the JSON text of every order for this channel's id under channelId; no order
        // may contain it.
        for (JsonElement order : AppHarness.server().table("orders")) {
            assertFalse(order.toString(), order.toString().contains("\"channelId\":\"" + channel + "\""));
        }
    }
}
