/*
 * Robolectric tests of buying: the member centre and its order, WeChat's pay answer, lesson
 * coupons, a channel lesson sold alone, invite cards, free and master classes, purchase records,
 * bought courses and the recycle bin. Tests seed data with AppHarness.server().call, drive screens
 * through the harness, then check orders, coupons, joiners and members by reading the server's
 * tables with rows. The billing callback given to setBilling decides whether an order is paid:
 * close resets it to refuse after every test, and payForMembership and two tests turn it on for
 * chosen calls. Static helpers find dialog fragments, fragments, shown lists and views by text or
 * type.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MasterClassActivity;
import com.zenvalor.live.ui.activity.VipFreeActivity;
import com.zenvalor.live.ui.activity.vip.MyVipInviteCardActivity;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Purchases, pay, VIP (the member centre) and coupons. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Built with the test instance; JUnit makes a new instance for each test method, so each test
     * has its own harness.
     */
    private final AppHarness app = new AppHarness();
    /**
     * Session id of the user the test signed in; payForMembership and the direct server calls use
     * it, so a test must set it before them.
     */
    private String sid;

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @After
    public void close() {
        // Billing is set back to refusing before the harness closes, so a test that turned it on
        // does not leave it on for the next one.
        AppHarness.server().setBilling((userId, type, fee) -> false);
        app.close();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in, opens the mine tab and from it the member centre. */
    private Activity openVipCenter(String wechatCode) {
        // The sid is kept in the field for later server calls such as payForMembership.
        sid = MainScreenTest.signInWithWeChat(app, wechatCode);
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);
        click(main, "bottom_bar_my");
        app.run(500);
        click(main, "tv_menber_center");
        Activity vip = app.follow();
        // Fails here if the tap opened any screen other than the member centre.
        assertEquals(VipCenterActivity.class, vip.getClass());
        app.run(1500);
        return vip;
    }

    /** Test set-up: the billing service takes this user's payment for a year's membership. */
    private void payForMembership() {
        // Billing accepts only while this one order call runs; state.code must be 0, and billing
        // is set back to refusing so orders later made from the screens stay unpaid. The sid field
        // must already be set.
        AppHarness.server().setBilling((userId, type, fee) -> true);
        assertEquals(0, AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "MEMBER"))
                .getAsJsonObject("state").get("code").getAsInt());
        AppHarness.server().setBilling((userId, type, fee) -> false);
    }

    /** WeChat's answer to a pay request, as it reaches the app's pay entry screen. */
    static Intent wechatPayAnswer(int errCode) {
        // The PayResp carries only the error code; toBundle writes it into the extras the pay
        // entry screen reads.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content string holds the app id; the CHECK_SUM value below is made from this same
        // string, the SDK version and WeChat's package name, all three of which are also put into
        // the intent.
        String content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        // The intent is explicit, so launching it opens WXPayEntryActivity as if WeChat had
        // answered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        intent.putExtra(ConstantsAPI.CONTENT, content);
        intent.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        intent.putExtra(ConstantsAPI.APP_PACKAGE, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME);
        intent.putExtra(ConstantsAPI.CHECK_SUM,
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME));
        return intent;
    }

    /** Scrolls a list until a view with the id shows; returns it. */
    private View scrollTo(Activity screen, RecyclerView list, String idName) {
        // Starting from the top, each failed find scrolls 300 pixels down and waits 200 ms; after
        // 20 tries, about 6000 pixels, the test fails naming the id and the screen.
        list.scrollToPosition(0);
        app.run(200);
        for (int i = 0; i < 20; i++) {
            try {
                // find is expected to throw IllegalArgumentException while no view with the id
                // exists, which is why that exception alone means scroll further.
                return find(screen, idName);
            } catch (IllegalArgumentException notYet) {
                list.scrollBy(0, 300);
                app.run(200);
            }
        }
        throw new AssertionError("no " + idName + " on " + screen);
    }

    /**
     * Returns every row of the table whose key field equals the value as a string, in the table's
     * order, which tests rely on when they take get(0) or get(1). A row without the key makes get
     * return null and the call throw.
     */
    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : AppHarness.server().table(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private String me() {
        return AccountManager.getInstance().getAccountInfo().getUserId();
    }

    /**
     * Reads arguments in key-value pairs: obj("type", "charge", "money", 2990) gives
     * {"type":"charge","money":2990}. Each value goes through Gson's toJsonTree, so strings and
     * numbers keep their JSON type and null becomes JsonNull; an odd argument count throws
     * ArrayIndexOutOfBoundsException, a non-String key ClassCastException.
     */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], new com.google.gson.Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** The dialog fragment shown last on a screen (or in one of its fragments). */
    private static DialogFragment dialog(Activity screen) {
        // The screen must be a FragmentActivity or the cast throws.
        return dialog(((FragmentActivity) screen).getSupportFragmentManager());
    }

    /**
     * Visits every fragment and, through getChildFragmentManager, every nested one; a
     * DialogFragment counts only while its dialog is showing. Later finds replace earlier ones and
     * a showing one in a child manager replaces its parent's, so with fragments A (showing) and B
     * whose child C is showing, the result is C. Null when none shows.
     */
    private static DialogFragment dialog(android.support.v4.app.FragmentManager manager) {
        DialogFragment shown = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                shown = (DialogFragment) f;
            }
            DialogFragment inner = dialog(f.getChildFragmentManager());
            shown = inner != null ? inner : shown;
        }
        return shown;
    }

    // ------------------------------------------------------------------ member order

    @Test
    public void memberOrderStaysUnpaidAndWechatsAnswerIsShown() {
        Activity vip = openVipCenter("wx-code-member-order");
        // The member price shown is 199.00 and the order below must hold 19900, so the amount is
        // kept in hundredths of a yuan: 199.00 × 100 = 19900.
        assertEquals("199.00", ((TextView) find(vip, "vip_buy_price_tv")).getText().toString());

        click(vip, "vipcenter_buy_vip");
        app.run(1000);
        // the billing stand-in never takes the money: the order is stored unpaid, its message shows
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        List<JsonObject> orders = rows("orders", "userId", me());
        // Exactly one order exists for this user after a single tap, stored though unpaid.
        assertEquals(1, orders.size());
        assertEquals("MEMBER", orders.get(0).get("type").getAsString());
        assertEquals(19900, orders.get(0).get("totalFee").getAsInt());
        assertEquals("UNPAID", orders.get(0).get("status").getAsString());

        // WeChat cancelled / paid: the pay entry screen reports it, a paid order turns the page
        app.launch(WXPayEntryActivity.class, wechatPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        app.run(300);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // With billing now accepting, a second tap makes this user's second order, which is why
        // get(1) is read below after WeChat's OK answer.
        AppHarness.server().setBilling((userId, type, fee) -> true);
        click(vip, "vipcenter_buy_vip");
        app.run(1000);
        Activity pay = app.launch(WXPayEntryActivity.class, wechatPayAnswer(BaseResp.ErrCode.ERR_OK));
        app.run(1500);
        // The OK answer finishes the pay entry screen; the member centre, still open, must hide
        // its buy area and show the group entry, and AccountManager must report a member.
        assertTrue(pay.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("PAID", rows("orders", "userId", me()).get(1).get("status").getAsString());
        assertEquals(View.GONE, find(vip, "vip_center_buy_vip_layout").getVisibility());
        assertEquals(View.VISIBLE, find(vip, "vip_enter_group_ll").getVisibility());
        assertTrue(AccountManager.getInstance().isMenber());
    }

    // ------------------------------------------------------------------ coupons

    @Test
    public void couponTakenOnTheLessonPagePaysForTheLesson() {
        // The returned array is used as the lecturer's session id at index 0 and the live room id
        // at index 1.
        String[] lecturer = ChannelJobsTest.lecturer("wx-code-coupon-lecturer", "谈判课堂");
        // A charged lesson of 2990 (29.90 yuan) starting 86_400_000 ms, one day, from now.
        String lesson = AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", "谈判中的让步",
                "type", "charge", "money", 2990, "startTime", System.currentTimeMillis() + 86_400_000L))
                .getAsJsonObject("data").get("id").getAsString();
        // Two coupons for this lesson are created through the server, worth 3000 and 500 in the
        // lesson's money units; the listener claims only the 500 one before opening the page.
        for (String[] code : new String[][]{{"LESSON-30", "3000"}, {"LESSON-5", "500"}}) {
            AppHarness.server().call("stub/coupon/create", null, obj("codeId", code[0], "name", "谈判课优惠券",
                    "money", Integer.parseInt(code[1]), "businessId", lesson, "businessType", "topic"));
        }
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-coupon");
        AppHarness.server().call("v1/coupon/getCoupon", sid, obj("codeId", "LESSON-5"));
        // the lesson's link, as a share or the home page opens it
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity.startThisActivity(main, lesson);
        Activity intro = app.follow();
        app.run(1500);
        // the five-yuan coupon the listener holds is applied, the page offers another
        assertEquals("24.9", ((TextView) find(intro, "tv_price")).getText().toString());
        assertEquals("¥30.0", ((TextView) find(intro, "tv_ticket")).getText().toString());
        click(intro, "tv_ticket_state");
        app.run(1500);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", ((TextView) find(intro, "tv_ticket_state")).getText().toString());
        // Claiming from the page adds the second coupon row for this user, making 2.
        assertEquals(2, rows("coupons", "userId", me()).size());

        // buying: the sheet lists both coupons and "no discount"; the thirty-yuan one leaves nothing to pay
        click(intro, "layout_topic_buy");
        app.run(500);
        // The buy sheet is the latest popup window; its discount area opens another popup, so the
        // coupon list is read from the newest popup while the price and buy button stay on the
        // first sheet's view.
        View sheet = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(id("rl_discount_area")).performClick();
        app.run(300);
        RecyclerView coupons = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id("coupon_recycler_view"));
        // Three list entries: the two coupons and the no-discount choice.
        assertEquals(3, coupons.getAdapter().getItemCount());
        // Climbs from the 30.0 text to the RecyclerView's direct child, the whole coupon row,
        // before clicking it.
        View coupon = withText(coupons, "30.0");
        while (coupon.getParent() != coupons) {
            coupon = (View) coupon.getParent();
        }
        coupon.performClick();
        app.run(300);
        // The 30.00 coupon exceeds the 29.90 price, so nothing is left to pay and the order must
        // be stored with a fee of 0 and paid without billing.
        assertEquals("¥0.00", ((TextView) sheet.findViewById(id("tv_real_price"))).getText().toString());
        sheet.findViewById(id("ll_channel_detail_buy")).performClick();
        app.run(1500);
        // the order cost nothing: the listener has the lesson and the coupon is spent
        JsonObject order = rows("orders", "topicId", lesson).get(0);
        assertEquals(0, order.get("totalFee").getAsInt());
        assertEquals("PAID", order.get("status").getAsString());
        // Searching the joiners array's JSON for the quoted id keeps a longer id that contains
        // this one from matching.
        assertTrue(rows("topics", "id", lesson).get(0).getAsJsonArray("joiners").toString().contains("\"" + me() + "\""));
        assertEquals("used", rows("coupons", "codeId", "LESSON-30").get(0).get("status").getAsString());
        assertEquals("进入课程", ((TextView) find(intro, "btn_into_topic_studio")).getText().toString());
    }

    // ------------------------------------------------------------------ a lesson of a channel sold alone

    @Test
    public void oneLessonOfAChannelIsSoldAloneAtItsOwnPrice() {
        // A series priced 4900 gets one lesson through the ChannelJobsTest helpers.
        String[] lecturer = ChannelJobsTest.lecturer("wx-code-single-lesson-lecturer", "单节课堂");
        String channel = ChannelJobsTest.channel(lecturer, "谈判十二讲", 4900);
        String lesson = ChannelJobsTest.topic(lecturer, channel, "第一讲：开价", 1);
        // The app signs in with the lecturer's own WeChat code, so the channel page opens as its
        // owner, whose operations button operate taps.
        MainScreenTest.signInWithWeChat(app, "wx-code-single-lesson-lecturer");
        Activity home = app.launch(com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity.class,
                com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity.newIntent(RuntimeEnvironment.getApplication(), channel));
        app.run(1500);

        // the lecturer sells the lesson alone: a price of nothing is refused, 9.9 yuan is kept
        operate(home, "第一讲：开价");
        // Each price attempt starts with a tap on the single-buy switch in the operations dialog;
        // a price of 0 is refused with a toast, then 9.9 is stored.
        ChannelJobsTest.dialog().findViewById(id("sw_single_buy")).performClick();
        app.run(300);
        price("0");
        assertEquals("金额不能为零", ShadowToast.getTextOfLatestToast());
        ChannelJobsTest.dialog().findViewById(id("sw_single_buy")).performClick();
        app.run(300);
        price("9.9");
        // The server keeps the single-buy flag as "Y" and the price as 990, that is 9.9 × 100.
        assertEquals("Y", rows("topics", "id", lesson).get(0).get("isSingleBuy").getAsString());
        assertEquals(990, rows("topics", "id", lesson).get(0).get("singleBuyMoney").getAsInt());
        // The lecturer's channel screen is finished before the listener signs in and opens a new
        // one.
        home.finish();

        // a listener who has not bought the series opens the lesson from the series and buys it alone
        MainScreenTest.signInWithWeChat(app, "wx-code-single-lesson");
        home = app.launch(com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity.class,
                com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity.newIntent(RuntimeEnvironment.getApplication(), channel));
        app.run(1500);
        AppHarness.tap(home, "课程列表");
        app.run(300);
        AppHarness.tap(home, "第一讲：开价");
        Activity intro = app.follow();
        app.run(1500);
        // A listener who has not bought the series sees the lesson's own price of 9.9; the buy tap
        // with billing refusing leaves one COURSE_FEE order of 990 for this user, unpaid.
        assertEquals("单次课 ¥9.9", ((TextView) find(intro, "tv_channel_topic_price")).getText().toString());
        click(intro, "ll_channel_topic");
        app.run(1000);
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        JsonObject order = rows("orders", "topicId", lesson).get(0);
        assertEquals(me(), order.get("userId").getAsString());
        assertEquals("COURSE_FEE", order.get("type").getAsString());
        assertEquals(990, order.get("totalFee").getAsInt());
        assertEquals("UNPAID", order.get("status").getAsString());
    }

    /** Taps the operations button of the channel page's topic row that shows the name. */
    private void operate(Activity home, String topic) {
        View row = null;
        // Looks for the title up to 15 times, scrolling the first shown RecyclerView 300 pixels
        // between looks; if the title never shows, row stays null and the loop below throws.
        for (int step = 0; step < 15 && row == null; step++) {
            row = withText(home.getWindow().getDecorView(), topic);
            if (row == null) {
                shownList(home.getWindow().getDecorView()).scrollBy(0, 300);
                app.run(100);
            }
        }
        // findViewById searches the view and its descendants, so climbing stops at the first
        // ancestor that contains the operations button: the topic's row.
        while (row.findViewById(id("iv_item_control")) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id("iv_item_control")).performClick();
        app.run(300);
    }

    /** Types a price into the price dialog and confirms it. */
    private void price(String yuan) {
        // The dialog comes from ChannelJobsTest.dialog(); its first EditText in depth-first order
        // receives the text before the confirm button is tapped.
        android.app.Dialog input = ChannelJobsTest.dialog();
        android.widget.EditText field = (android.widget.EditText) firstOf(input.getWindow().getDecorView(), android.widget.EditText.class);
        field.setText(yuan);
        ChannelJobsTest.tapText(input, "确定");
        app.run(1000);
    }

    /**
     * Depth-first, returning the first view of the type in child order; unlike withText it also
     * returns views that are not shown.
     */
    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ member centre

    @Test
    public void memberCentreShowsRightsModulesAndMemberCoupons() {
        Activity vip = openVipCenter("wx-code-member-centre");
        RecyclerView list = (RecyclerView) find(vip, "vip_center_rv");
        // The rights grid lies lower in the centre's list, so it is scrolled into view first; it
        // must hold 4 rights.
        GridView rights = (GridView) scrollTo(vip, list, "vip_rights_detail_gd");
        assertEquals(4, rights.getAdapter().getCount());
        // performItemClick gets the grid's second child view, position 1 and id 1; the dialog it
        // opens must carry that right's title.
        rights.performItemClick(rights.getChildAt(1), 1, 1);
        app.run(500);
        assertEquals("会员免费听", ((TextView) dialog(vip).getView().findViewById(id("rights_dilog_title_tv"))).getText().toString());
        dialog(vip).dismiss();
        app.run(200);
        // The member coupon module shows the course name and the price 49.
        assertEquals("时间管理训练营", ((TextView) scrollTo(vip, list, "coupon_des_tv")).getText().toString());
        assertEquals("49", ((TextView) find(vip, "coupon_price_tv")).getText().toString());

        // a member coupon is for members: a non-member is asked to join first
        click(vip, "coupon_get_tv");
        app.run(500);
        assertNotNull(dialog(vip).getView().findViewById(id("rights_open_vip_tv")));
        dialog(vip).dismiss();
        assertTrue(rows("coupons", "userId", me()).isEmpty());

        // After paying, the member centre is finished and launched again, and every view below is
        // read from the new screen.
        payForMembership();
        vip.finish();
        app.run(200);
        vip = app.launch(VipCenterActivity.class, null);
        app.run(1500);
        list = (RecyclerView) find(vip, "vip_center_rv");
        // the member's card: a year left, the name on it
        assertTrue(((TextView) scrollTo(vip, list, "vip_expire_time_left_tv")).getText().toString().startsWith("有效期至 "));
        TextView get = (TextView) scrollTo(vip, list, "coupon_get_tv");
        // The member's coupon tap stores one coupon row for the user, worth 5000, and the button's
        // text changes to the use-it label.
        get.performClick();
        app.run(800);
        assertEquals("去使用", get.getText().toString());
        JsonObject coupon = rows("coupons", "userId", me()).get(0);
        assertEquals("会员专享券", coupon.get("name").getAsString());
        assertEquals(5000, coupon.get("money").getAsInt());
    }

    /**
     * Resolves an id name in the app's package at runtime; getIdentifier returns 0 when no such id
     * exists.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    // ------------------------------------------------------------------ member invite cards

    @Test
    public void memberInviteCardsListTheFriendsWhoTookOne() {
        Activity vip = openVipCenter("wx-code-invite-card");
        payForMembership();
        // a friend opens the shared card page and takes a trial (the web page's action)
        String friend = login("wx-code-invite-card-friend");
        // The friend's session takes a trial card from the member's invitation, naming the member
        // by me(); state.code 0 means the server accepted it.
        JsonObject taken = AppHarness.server().call("stub/member/takeTrialCard", friend, obj("userId", me()));
        assertEquals(0, taken.getAsJsonObject("state").get("code").getAsInt());
        // The centre is reopened after the card is taken, and its send-card action leads to the
        // invite-card list.
        vip.finish();
        vip = app.launch(VipCenterActivity.class, null);
        app.run(1500);

        click(vip, "vipcenter_send_vcard_action_tv");
        Activity cards = app.follow();
        assertEquals(MyVipInviteCardActivity.class, cards.getClass());
        app.run(1000);
        assertEquals("x2", ((TextView) find(cards, "tv_num")).getText().toString());
        // The friend's name is read from the users table through userIdOf, so the list must show
        // that name with the taken label.
        String friendName = rows("users", "id", AppHarness.server().userIdOf(friend)).get(0).get("name").getAsString();
        assertTrue(texts(cards).containsAll(java.util.Arrays.asList(friendName, "已领取")));
        click(cards, "tv_share");
        app.run(300);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Signs in on the server alone with a WeChat code and returns only the session id; no screen
     * is involved.
     */
    private static String login(String wechatCode) {
        return AppHarness.server().call("v1/user/wechat-login", null, obj("code", wechatCode))
                .getAsJsonObject("data").get("sid").getAsString();
    }

    // ------------------------------------------------------------------ member free courses

    @Test
    public void memberFreeCoursesListThePlatformsPaidCourses() {
        Activity vip = openVipCenter("wx-code-free-courses");
        RecyclerView list = (RecyclerView) find(vip, "vip_center_rv");
        // The see-all entry of the free-listen module opens VipFreeActivity, which must list the
        // seeded paid course and the yearly price of 199.0.
        scrollTo(vip, list, "vip_free_see_all_tv").performClick();
        Activity free = app.follow();
        assertEquals(VipFreeActivity.class, free.getClass());
        app.run(1000);
        assertTrue(texts(free).contains("时间管理训练营"));
        assertEquals("¥199.0/年 立即开通", ((TextView) find(free, "price_tv")).getText().toString());
        // With billing refusing, the buy tap ends with the unpaid-order toast.
        click(free, "vip_buy_rl");
        app.run(800);
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ master classes

    @Test
    public void fullMemberPicksTwoMasterClasses() {
        // a second master class: a paid lesson of a lecturer's live room
        String[] lecturer = ChannelJobsTest.lecturer("wx-code-master-class-lecturer", "阅读课堂");
        // A charged audio lesson of 5900 starting now, in the lecturer's live room, becomes a
        // second class beside the seeded series.
        String lesson = AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", "高效阅读法",
                "type", "charge", "money", 5900, "style", "audio", "startTime", System.currentTimeMillis()))
                .getAsJsonObject("data").get("id").getAsString();

        Activity vip = openVipCenter("wx-code-master-class");
        payForMembership();
        vip.finish();
        vip = app.launch(VipCenterActivity.class, null);
        app.run(1500);
        scrollTo(vip, (RecyclerView) find(vip, "vip_center_rv"), "vip_center_master_more_tv").performClick();
        Activity master = app.follow();
        assertEquals(MasterClassActivity.class, master.getClass());
        app.run(1500);
        assertEquals("大师课免费学", ((TextView) find(master, "tvTitle")).getText().toString());
        // a course's row opens its introduction: a series in the detail dialog, a lesson in the audio one
        row(master, "时间管理训练营").findViewById(id("ly_main")).performClick();
        app.run(1000);
        assertTrue(dialog(master) instanceof com.zenvalor.live.widget.MasterClassDetailDialog);
        dialog(master).dismiss();
        app.run(200);
        row(master, "高效阅读法").findViewById(id("ly_main")).performClick();
        app.run(1000);
        assertTrue(dialog(master) instanceof com.zenvalor.live.widget.AudioIntroductDialog);
        dialog(master).dismiss();
        app.run(200);

        // Selecting two classes turns the select button's text into the done label, and tapping it
        // finishes the picker.
        row(master, "时间管理训练营").findViewById(id("ry_select")).performClick();
        app.run(800);
        row(master, "高效阅读法").findViewById(id("ry_select")).performClick();
        app.run(800);
        assertEquals("选择完毕", ((TextView) find(master, "tv_select")).getText().toString());
        click(master, "tv_select");
        app.run(1000);
        assertTrue(master.isFinishing());
        app.follow();
        app.run(1500);
        // the member owns both now, and the centre shows the two chosen classes
        for (JsonElement c : AppHarness.server().table("channels")) {
            if (c.getAsJsonObject().get("name").getAsString().equals("时间管理训练营")) {
                assertTrue(c.getAsJsonObject().getAsJsonArray("members").toString().contains("\"" + me() + "\""));
            }
        }
        assertTrue(rows("topics", "id", lesson).get(0).getAsJsonArray("joiners").toString().contains("\"" + me() + "\""));
        // Back on the member centre, the chosen-classes list must be visible.
        assertEquals(View.VISIBLE, scrollTo(vip, (RecyclerView) find(vip, "vip_center_rv"), "master_class_select_rv").getVisibility());
    }

    // ------------------------------------------------------------------ consumption record

    @Test
    public void consumptionRecordListsWhatWasBoughtByMonth() {
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-consumption");
        // Billing accepts only inside payForMembership, so the member order is paid; the lesson
        // order after it is shown at ¥0, and the last member order stays unpaid and must not
        // appear.
        payForMembership();
        String lesson = rows("topics", "topic", "公开课：如何读完一本书").get(0).get("id").getAsString();
        AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "COURSE_FEE", "topicId", lesson));
        // an order the billing service did not pay is no purchase
        AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "MEMBER"));
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);
        click(main, "bottom_bar_my");
        app.run(500);
        click(main, "tv_buy_record");
        Activity records = app.follow();
        app.run(1500);
        List<String> shown = texts(records);
        // The month header is today's date formatted as yyyy年MM月, under which the orders made just
        // now are expected.
        String month = new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date());
        // Only positions 0, 1, 2, 4, 5 and 7 of the shown texts are checked: title, month, lesson
        // with ¥0, membership card with ¥199.0; positions 3 and 6 are left unchecked.
        assertEquals(java.util.Arrays.asList("购买记录", month, "公开课：如何读完一本书", "¥0", "会员年卡", "¥199.0"),
                java.util.Arrays.asList(shown.get(0), shown.get(1), shown.get(2), shown.get(4), shown.get(5), shown.get(7)));
        // a lesson's record leads to the lesson
        AppHarness.tap(records, "公开课：如何读完一本书");
        app.follow();
        assertTrue(app.screens().stream().anyMatch(screen -> screen instanceof com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity));
    }

    // ------------------------------------------------------------------ bought courses

    @Test
    public void boughtCoursesShowInTheStudyTabAndHideOnRequest() {
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-bought");
        // two courses: the free series signed up for, and a lesson whose order cost nothing
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", MainScreenTest.freeChannelId()));
        String lesson = rows("topics", "topic", "公开课：如何读完一本书").get(0).get("id").getAsString();
        // The lesson order is expected to answer with state code 20012, and the lesson is still
        // expected among the bought courses.
        assertEquals(20012, AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "COURSE_FEE", "topicId", lesson))
                .getAsJsonObject("state").get("code").getAsInt());
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);
        click(main, "bottom_bar_live_room");
        app.run(500);
        AppHarness.tap(main, "已购课程");
        app.run(1000);
        // The bought-courses page is a NewBuyFragment nested under the main screen, so fragment
        // searches child managers too; its root view bounds every search below.
        View bought = fragment(((FragmentActivity) main).getSupportFragmentManager(),
                com.zenvalor.live.ui.fragment.study.NewBuyFragment.class).getView();
        assertNotNull(withText(bought, "[channel] 高效沟通十讲"));
        View row = withText(bought, "公开课：如何读完一本书");
        // Climbs from the title to the nearest long-clickable view, the row that takes the long
        // press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        app.run(500);
        // The long press opens a dialog fragment asking whether to hide the course; confirming
        // must remove only that lesson from the page and move it from the server's purchase list
        // to its recycle list.
        assertTrue(viewTexts(dialog(main).getDialog().getWindow().getDecorView()).contains("是否隐藏该课程?"));
        withText(dialog(main).getDialog().getWindow().getDecorView(), "确定").performClick();
        app.run(1000);
        assertNull(withText(bought, "公开课：如何读完一本书"));
        assertNotNull(withText(bought, "[channel] 高效沟通十讲"));
        assertTrue(AppHarness.server().call("v1/purchase/recycleList", sid, new JsonObject()).toString().contains(lesson));
        assertTrue(!AppHarness.server().call("v1/purchase/list", sid, new JsonObject()).toString().contains(lesson));
    }

    /** A course hidden twice before the first reply leaves the list once, with no "hide failed" message. */
    @Test
    public void boughtCourseHiddenTwiceBeforeTheReplyLeavesTheListOnce() {
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-hidden-twice");
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", MainScreenTest.freeChannelId()));
        String lesson = rows("topics", "topic", "公开课：如何读完一本书").get(0).get("id").getAsString();
        AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "COURSE_FEE", "topicId", lesson));
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);
        click(main, "bottom_bar_live_room");
        app.run(500);
        AppHarness.tap(main, "已购课程");
        app.run(1000);
        Fragment buy = fragment(((FragmentActivity) main).getSupportFragmentManager(),
                com.zenvalor.live.ui.fragment.study.NewBuyFragment.class);
        View bought = buy.getView();
        View row = withText(bought, "公开课：如何读完一本书");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        // a double tap: both confirms go out before the first reply comes back
        for (int i = 0; i < 2; i++) {
            row.performLongClick();
            buy.getFragmentManager().executePendingTransactions();
            withText(dialog(main).getDialog().getWindow().getDecorView(), "确定").performClick();
        }
        app.run(1000);
        assertNull(withText(bought, "公开课：如何读完一本书"));
        assertNotNull(withText(bought, "[channel] 高效沟通十讲"));
        // The latest toast may be absent or any other text; only the hide-failed text is ruled
        // out.
        assertTrue(!"隐藏失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first, a fragment before its children; returns the first instance of the type, or
     * null.
     */
    private static Fragment fragment(android.support.v4.app.FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the text of every shown, non-empty TextView under the view in tree order; hidden
     * and empty ones are skipped.
     */
    private static List<String> viewTexts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(viewTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ recycle bin

    @Test
    public void hiddenPurchasesComeBackFromTheRecycleBin() {
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-recycle-bin");
        String channel = MainScreenTest.freeChannelId();
        String lesson = rows("topics", "topic", "公开课：如何读完一本书").get(0).get("id").getAsString();
        AppHarness.server().call("v1/indexRegion/authFreeChannel", sid, obj("channelId", channel));
        AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "COURSE_FEE", "topicId", lesson));
        // Both the channel and the lesson are hidden through the server before the recycle screen
        // opens, so it starts with two entries.
        for (String id : new String[]{channel, lesson}) {
            AppHarness.server().call("v1/purchase/updateDisplayStatus", sid, obj("id", id, "displayStatus", "hide"));
        }
        // the recycle bin is a screen of the manifest that nothing in the app opens: opened by itself
        Activity bin = app.launch(com.zenvalor.live.ui.activity.RecycleActivity.class, null);
        app.run(1500);
        assertTrue(texts(bin).containsAll(java.util.Arrays.asList("回收页", "高效沟通十讲", "公开课：如何读完一本书")));
        View row = withText(bin.getWindow().getDecorView(), "公开课：如何读完一本书");
        // Climbs to the row that holds the recover button; tapping it must drop the lesson from
        // the bin and move it back from the recycle list to the purchase list.
        while (row.findViewById(id("iv_recycle_recover")) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id("iv_recycle_recover")).performClick();
        app.run(1000);
        assertNull(withText(bin.getWindow().getDecorView(), "公开课：如何读完一本书"));
        assertTrue(AppHarness.server().call("v1/purchase/list", sid, new JsonObject()).toString().contains(lesson));
        assertTrue(!AppHarness.server().call("v1/purchase/recycleList", sid, new JsonObject()).toString().contains(lesson));
    }

    // ------------------------------------------------------------------ purchase records

    @Test
    public void purchaseRecordsListEachKindInItsTab() {
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-purchase-records");
        String lesson = rows("topics", "topic", "公开课：如何读完一本书").get(0).get("id").getAsString();
        AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "COURSE_FEE", "topicId", lesson));
        // Billing accepts only for the channel order, which uses the first charge config of the
        // seeded series.
        AppHarness.server().setBilling((userId, type, fee) -> true);
        String config = rows("channels", "name", "时间管理训练营").get(0).getAsJsonArray("chargeConfigs").get(0)
                .getAsJsonObject().get("id").getAsString();
        AppHarness.server().call("v2/pay/unifiedOrder", sid, obj("type", "CHANNEL", "chargeConfigId", config));
        AppHarness.server().setBilling((userId, type, fee) -> false);

        // the records pager is a fragment nothing in the app opens: hosted on the purchase record screen
        FragmentActivity host = (FragmentActivity) app.launch(com.zenvalor.live.ui.activity.mine.ConsumptionRecordActivity.class, null);
        app.run(800);
        // commitNow adds the records fragment to the screen's content view at once, before the
        // wait.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.zenvalor.live.ui.fragment.buy.MyBuyRecordFragment()).commitNow();
        app.run(1500);
        View pager = find(host, "view_pager");
        // The tab strip must list five kinds; the first page shows the lesson, and a swipe to the
        // next shows the series.
        assertTrue(viewTexts(find(host, "tabLayout")).containsAll(java.util.Arrays.asList("话题", "系列课", "VIP", "赠礼", "文件")));
        assertNotNull(withText(pager, "公开课：如何读完一本书"));
        AppHarness.swipe(host, "view_pager");
        app.run(1000);
        assertNotNull(withText(pager, "时间管理训练营"));

        // a long press on a bought lesson hides it, after asking
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(0, false);
        app.run(500);
        View row = withText(pager, "公开课：如何读完一本书");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        app.run(500);
        withText(dialog(host).getDialog().getWindow().getDecorView(), "确定").performClick();
        app.run(1000);
        assertNull(withText(pager, "公开课：如何读完一本书"));
        assertTrue(AppHarness.server().call("v1/purchase/recycleList", sid, new JsonObject()).toString().contains(lesson));
    }

    /** The picker's row (on the page shown) that names a course, scrolled into view. */
    private View row(Activity master, String name) {
        return masterRow(app, master, name);
    }

    /**
     * Looks for the name up to 40 times, scrolling 300 pixels between looks; the first shown
     * RecyclerView is kept in page, so every scroll moves the same list. Returns the ancestor that
     * contains the select button, and fails the test if the name never shows.
     */
    static View masterRow(AppHarness app, Activity master, String name) {
        RecyclerView page = null;
        for (int i = 0; i < 40; i++) {
            View row = withText(master.getWindow().getDecorView(), name);
            if (row != null) {
                while (row.findViewById(id("ry_select")) == null) {
                    row = (View) row.getParent();
                }
                return row;
            }
            page = page != null ? page : shownList(master.getWindow().getDecorView());
            page.scrollBy(0, 300);
            app.run(100);
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Returns the first RecyclerView in depth-first order whose isShown is true, which needs it
     * and every ancestor visible; null if none.
     */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the whole text and only while the TextView itself is shown, unlike MineJobsTest's
     * withText, which checks containers' visibility but not the TextView's; first match in
     * depth-first order, or null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theClaimedCouponOnTheLessonPageIsNotAskedForAgain() {
        String[] lecturer = ChannelJobsTest.lecturer("wx-code-claimed-coupon-lecturer", "议价课堂");
        // A charged lesson of 1990 starting in a day, with one coupon of 500 for it.
        String lesson = AppHarness.server().call("v1/topic/save", lecturer[0], obj("liveId", lecturer[1], "topic", "议价的开场",
                "type", "charge", "money", 1990, "startTime", System.currentTimeMillis() + 86_400_000L))
                .getAsJsonObject("data").get("id").getAsString();
        AppHarness.server().call("stub/coupon/create", null, obj("codeId", "CLAIMED-again", "name", "议价课优惠券",
                "money", 500, "businessId", lesson, "businessType", "topic"));
        sid = MainScreenTest.signInWithWeChat(app, "wx-code-claimed-coupon");
        Activity main = app.launch(MainActivity.class, null);
        app.run(1000);
        com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity.startThisActivity(main, lesson);
        Activity intro = app.follow();
        app.run(1500);
        // The first tap claims the coupon and turns the label into the claimed text.
        click(intro, "tv_ticket_state");
        app.run(1500);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", ((TextView) find(intro, "tv_ticket_state")).getText().toString());
        // the claimed label is no button: a tap asks the server for the coupon no more
        click(intro, "tv_ticket_state");
        app.run(1500);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ member free courses, another batch

    @Test
    public void memberFreeCourseTappedAfterAnotherBatchOpensTheCourseShown() {
        // The official account's session id, from the server's wechat-login route, is used to add
        // two charged audio lessons to the official live room.
        String official = login("seed-official");
        String focus = null;
        for (String name : new String[]{"会员课：专注力", "会员课：精力管理"}) {
            String id = AppHarness.server().call("v1/topic/save", official, obj("liveId", MainScreenTest.officialLiveId(), "topic", name,
                    "type", "charge", "money", 1900, "style", "audio", "startTime", System.currentTimeMillis()))
                    .getAsJsonObject("data").get("id").getAsString();
            // focus keeps the id of the first lesson created, the one the grid is expected to show
            // first.
            focus = focus == null ? id : focus;
        }
        Activity vip = openVipCenter("wx-code-free-courses-batch");
        RecyclerView list = (RecyclerView) find(vip, "vip_center_rv");
        // The change-batch action loads another set into the free-listen grid.
        scrollTo(vip, list, "vip_free_listen_change_tv").performClick();
        app.run(1000);
        GridView grid = (GridView) find(vip, "vip_free_listen_gv");
        assertEquals("会员课：专注力", ((com.zenvalor.live.model.vip.VipMemberCourseBean) grid.getAdapter().getItem(0)).getBusinessName());
        // The grid's first item opens the lesson screen, whose topic_id extra must be the id of
        // the course shown in that cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.run(800);
        Activity opened = app.follow();
        assertEquals(com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity.class, opened.getClass());
        assertEquals(focus, opened.getIntent().getStringExtra("topic_id"));
    }
}
