/*
 * Exercises the purchase rules through the app's own OrderManager, coupon API and screens, then
 * checks toasts, strings posted on EventBus and the server's tables. Each test signs in with
 * WeChat and creates paid lessons under one lecturer through the server's topic-save call. It
 * gives the user coupons with a stub call followed by the app's own receive call, then reads back
 * the coupon list that the order flow offers. The server is static and shared by all tests, so
 * billing is set inside a test and put back in the teardown, where the EventBus subscription is
 * also dropped.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the purchases rest on: coupon choice and price, the order's outcomes, WeChat's pay answers. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    /**
     * A new harness for each test instance, closed again in the teardown.
     */
    private final AppHarness app = new AppHarness();
    /**
     * Strings posted on the default bus while this instance is registered, collected by onEvent;
     * only the order test registers, so only it fills this list.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        // Called before any test so the static server is obtained once for the class, before the
        // per-test harnesses are made.
        AppHarness.server();
    }

    @After
    public void close() {
        // The billing stub is shared by every test, so it goes back to refusing every order;
        // otherwise the fee == 2990 rule from the order test would still send later tests' orders
        // to WeChat.
        AppHarness.server().setBilling((userId, type, fee) -> false);
        // The default bus is process-wide, so an instance left on it would keep receiving events
        // after its test; the check skips the two tests that never register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        app.close();
    }

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * Cached for the class, so one lecturer owns every paid lesson; index 0 is passed where the
     * server's call takes the caller's session, and index 1 as the live room id.
     */
    private static String[] lecturer;

    /** A paid lesson of a lecturer's live room, priced in cents. */
    private static String paidLesson(String name, long money) {
        if (lecturer == null) {
            lecturer = ChannelJobsTest.lecturer("wx-rule-lecturer", "规则课堂");
        }
        // The money is in cents, so 1990 prices a lesson at ¥19.90; the new lesson's id is read
        // from data.id in the reply.
        return AppHarness.server().call("v1/topic/save", lecturer[0], PayJobsTest.obj("liveId", lecturer[1],
                "topic", name, "type", "charge", "money", money, "startTime", System.currentTimeMillis()))
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** A coupon code for a lesson; the user takes it as the app does. */
    private void receiveCoupon(String code, long money, String lesson) {
        // The name uses long division, so 500 gives 5, 3000 gives 30 and 3990 gives 39.
        AppHarness.server().call("stub/coupon/create", null, PayJobsTest.obj("codeId", code, "name", "减" + money / 100 + "元",
                "money", money, "businessId", lesson, "businessType", "topic"));
        // Errors are swallowed here; the refused second receive is checked on its own in the
        // coupon test.
        new NewTopicIntroduceApisImpl().getCoupon(code, "coupon_center_c").subscribe(o -> { }, e -> { });
        app.run(300);
    }

    private List<CouponsModel> coupons(String lesson) {
        List<CouponsModel> out = new ArrayList<>();
        // The subscriber fills out only while the harness runs, so the list is returned after
        // app.run and not straight after subscribe.
        new OrderManager().getCouponList(lesson, "topic").subscribe(list -> out.addAll(list.getCouponList()), e -> { });
        app.run(300);
        return out;
    }

    private static JsonObject row(String table, String id) {
        // A linear scan by id; a missing row fails with the table and id in the message instead of
        // a null pointer later on.
        for (JsonElement o : AppHarness.server().table(table)) {
            if (id.equals(o.getAsJsonObject().get("id").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + id + " in " + table);
    }

    @Test
    public void orderIsFreeRefusedOrHandedToWechatAndWechatsAnswerIsReported() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-rule-order");
        String me = AppHarness.server().userIdOf(sid);
        EventBus.getDefault().register(this);
        List<String> outcomes = new ArrayList<>();
        OrderManager orders = new OrderManager();
        // Outcomes are recorded in call order, so the list's string gives the whole history of
        // this test's orders.
        orders.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {
                outcomes.add("success");
            }

            @Override
            public void getOrderFail() {
                outcomes.add("fail");
            }
        });
        String covered = paidLesson("定价课：会议的开法", 1990);
        // A 3000 coupon on a 1990 lesson covers the whole price.
        receiveCoupon("RULE-ALL", 3000, covered);
        CouponsModel coupon = coupons(covered).get(0);

        // a coupon that covers the price makes the order free: bought without WeChat
        orders.courseFeeOrder(covered, 0, "", coupon.getId(), coupon.getType(), "", "", "");
        app.run(500);
        assertEquals("[success]", outcomes.toString());
        assertTrue(events.contains("pay_free_success"));
        assertTrue(row("topics", covered).getAsJsonArray("joiners").toString().contains("\"" + me + "\""));
        assertEquals("used", row("coupons", coupon.getId()).get("status").getAsString());

        // the same coupon a second time, and a lesson the billing service does not pay for
        String paid = paidLesson("定价课：汇报的结构", 2990);
        // The coupon is now used, so this order is refused with the coupon toast and the second
        // fail.
        orders.courseFeeOrder(paid, 0, "", coupon.getId(), coupon.getType(), "", "", "");
        app.run(500);
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast());
        // With no coupon, the billing stub still refuses at this point, giving the third fail and
        // the pay-service toast.
        orders.courseFeeOrder(paid, 0, "", "", "", "", "", "");
        app.run(500);
        assertEquals("[success, fail, fail]", outcomes.toString());
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());

        // paid: the order goes to WeChat; WeChat's failure answer is reported as such
        AppHarness.server().setBilling((userId, type, fee) -> fee == 2990);
        orders.courseFeeOrder(paid, 0, "", "", "", "", "", "");
        app.run(500);
        assertEquals("[success, fail, fail, success]", outcomes.toString());
        // Still a single pay_free_success: this order went to WeChat and not down the free path.
        assertEquals(1, events.stream().filter("pay_free_success"::equals).count());
        // Opens the pay result screen with an ERR_COMM answer built as WeChat would deliver it.
        app.launch(WXPayEntryActivity.class, PayJobsTest.wechatPayAnswer(BaseResp.ErrCode.ERR_COMM));
        app.run(300);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("pay_fail"));
    }

    @Test
    public void pickedCouponRepricesTheBuySheetAndNoDiscountComesLast() {
        MainScreenTest.signInWithWeChat(app, "wx-rule-coupon");
        String[] reader = ChannelJobsTest.lecturer("wx-rule-book", "听书课堂");
        String lesson = DownloadJobsTest.book(reader, ChannelJobsTest.channel(reader, "听书：沟通", 0), "《沟通的底层逻辑》", 1990);
        // A 500 and a 3000 coupon on a 1990 book; holding two of them makes buying open the picker
        // sheet.
        receiveCoupon("RULE-5", 500, lesson);
        receiveCoupon("RULE-30", 3000, lesson);
        // a coupon already taken is refused a second time
        List<String> refused = new ArrayList<>();
        // The second receive of the same code fails, and the error's message is the server's
        // refusal text.
        new NewTopicIntroduceApisImpl().getCoupon("RULE-5", "coupon_center_c").subscribe(o -> { }, e -> refused.add(e.getMessage()));
        app.run(300);
        assertEquals("[你已经领取过该优惠券]", refused.toString());

        List<CouponsModel> coupons = coupons(lesson);
        // The two coupons received plus the no-discount entry, which comes last with an empty id.
        assertEquals(3, coupons.size());
        assertEquals("不使用优惠", coupons.get(2).getName());
        assertEquals("", coupons.get(2).getId());

        // the book's page: with more than one coupon held, buying shows the sheet to pick one
        Activity main = app.launch(MainActivity.class, null);
        app.run(800);
        NewTopicDetailActivity.startThisActivity(main, lesson);
        // follow takes up the detail activity that startThisActivity launched from the main
        // screen.
        Activity host = app.follow();
        app.run(2000);
        AppHarness.click(host, "ll_btn");
        app.run(500);
        // The buy sheet is a popup window, taken as the latest one the application's shadow
        // recorded.
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView real = popup.findViewById(id(host, "tv_real_price"));

        // Rows are found by money because the order of the two coupons is not asserted; 1990 - 500
        // = 1490 cents, shown as ¥14.90.
        pick(popup, host, coupons.indexOf(byMoney(coupons, 500)));
        assertEquals("¥14.90", real.getText().toString());
        // a coupon worth more than the price leaves nothing to pay
        pick(popup, host, coupons.indexOf(byMoney(coupons, 3000)));
        assertEquals("¥0.00", real.getText().toString());
        // Row 2, the no-discount entry, brings back the full 1990 and the discount line's
        // no-coupon text.
        pick(popup, host, 2);
        assertEquals("¥19.90", real.getText().toString());
        assertEquals("不使用优惠券", ((TextView) popup.findViewById(id(host, "tv_discount"))).getText().toString());
    }

    @Test
    public void masterPickerTakesTwoCoursesNotYetOwned() {
        String sid = MainScreenTest.signInWithWeChat(app, "wx-rule-master");
        String owned = paidLesson("大师课：演讲的开场", 3990);
        paidLesson("大师课：时间的复利", 3990);
        paidLesson("大师课：写作的框架", 3990);
        receiveCoupon("RULE-OWN", 3990, owned);
        // A coupon equal to the 3990 price makes this a free order, so the user owns the lesson
        // before the picker opens; the coupon type is passed empty here.
        new OrderManager().courseFeeOrder(owned, 0, "", coupons(owned).get(0).getId(), "", "", "", "");
        app.run(500);

        Activity master = app.launch(com.zenvalor.live.ui.activity.MasterClassActivity.class, null);
        app.run(1500);
        // a course already owned shows as bought and cannot be chosen
        tick(master, "大师课：演讲的开场");
        assertEquals("还差两门", ((TextView) AppHarness.find(master, "tv_select")).getText().toString());
        // A course from the server's own data, not created in this test.
        tick(master, "时间管理训练营");
        assertEquals("还差一门", ((TextView) AppHarness.find(master, "tv_select")).getText().toString());
        tick(master, "大师课：时间的复利");
        assertEquals("开通会员", ((TextView) AppHarness.find(master, "tv_select")).getText().toString());
        // A third pick past the limit of two is refused with a toast.
        tick(master, "大师课：写作的框架");
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        // two chosen by a non-member: the choice leads to the membership order, which stays unpaid
        AppHarness.click(master, "tv_select");
        app.run(800);
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        // The membership order is found by its MEMBER text anywhere in the orders table.
        assertTrue(AppHarness.server().table("orders").toString().contains("\"MEMBER\""));
    }

    /** Ticks the picker row that names a course, scrolling the page to it first. */
    private void tick(Activity master, String name) {
        // masterRow brings the row into view; the run afterwards gives the picker's label time to
        // change before it is asserted.
        PayJobsTest.masterRow(app, master, name).findViewById(id(master, "ry_select")).performClick();
        app.run(600);
    }

    private static CouponsModel byMoney(List<CouponsModel> coupons, double money) {
        for (CouponsModel c : coupons) {
            // An exact comparison of getMoney() with the amount asked for; no match fails with
            // that amount in the message.
            if (c.getMoney() == money) {
                return c;
            }
        }
        throw new AssertionError("no coupon of " + money);
    }

    /** Opens the sheet's coupon list and taps a row, as the user does. */
    private void pick(View sheet, Activity host, int row) {
        // Tapping the discount area opens a second popup with the coupon list, so the latest popup
        // is looked up again after it.
        sheet.findViewById(id(host, "rl_discount_area")).performClick();
        app.run(200);
        RecyclerView list = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(id(host, "coupon_recycler_view"));
        // Scrolling first gives the row a view holder; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        list.scrollToPosition(row);
        app.run(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        app.run(200);
    }

    private static int id(Activity host, String name) {
        // getIdentifier returns 0 for an unknown name, so the findViewById calls that use it then
        // find nothing.
        return host.getResources().getIdentifier(name, "id", host.getPackageName());
    }
}
