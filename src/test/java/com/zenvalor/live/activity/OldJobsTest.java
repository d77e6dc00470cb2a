/*
 * Robolectric tests that drive the app's older screens through the intents they are normally
 * started with, against an in-process server taken from AppHarness.server(). Each test first
 * builds its data by calling server endpoints directly, through signIn, liveOf, topicOf and
 * channelOf. It then launches a screen or follows the one a click started, acts on views found by
 * their id names, and checks toasts, shown texts or the server's table rows through row and
 * serverUser. The app always acts as whichever user signIn stored last, so tests that need an
 * owner and a viewer sign the viewer in second. setUp and tearDown reset the process-wide click
 * clock and chat socket so that no test inherits another's state.
 */
package com.zenvalor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.activity.login.LoginActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.socket.WebSocketManager;
import com.zenvalor.live.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The oldest version's screens, each started from its intent as the old screens start it, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldJobsTest {
    /**
     * A new harness is made in setUp for each test and closed in tearDown, so launched screens do
     * not outlive their test.
     */
    private AppHarness app;
    /**
     * Taken again from AppHarness.server() before each test; every endpoint call, table read and
     * stored object below goes through it.
     */
    private StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Called once before any test of the class, for its side effect only; the returned server
        // is dropped here and fetched again in setUp.
        AppHarness.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        app = new AppHarness();
        // the clock starts again with each test, the old screens' double-tap guard would not
        java.lang.reflect.Field last = com.zenvalor.live.util.FastClickUtils.class.getDeclaredField("sLastClickTime");
        // The field is read by name through reflection, so setAccessible is needed before it can
        // be written from outside its class.
        last.setAccessible(true);
        // The null target works only because the field is static; 0 stands for no earlier click,
        // so the first click of every test is not swallowed as a double tap.
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are closed before the socket is dropped, so none of them is still using it while
        // it disconnects.
        app.close();
        // the old shell connects the process-wide chat socket with this test's session: drop it
        WebSocketManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        // After disconnecting, the static mSingleton field is set to null, so the next test's
        // getInstance does not get back this disconnected instance bound to an old session.
        java.lang.reflect.Field single = WebSocketManager.class.getDeclaredField("mSingleton");
        single.setAccessible(true);
        single.set(null, null);
    }

    /** Signs a new user in (as the phone login does) and returns the session. */
    private String signIn() {
        // A new visitor is created with no session and an empty body; its user object from
        // data.user is the body of the mobile login that follows, so each call to signIn yields a
        // brand-new user.
        JsonObject user = server.call("v1/user/visitor", null, new JsonObject()).getAsJsonObject("data").getAsJsonObject("user");
        JsonObject login = server.call("v1/user/mobile-login", null, user).getAsJsonObject("data");
        // Storing the login in AccountManager makes this user the one every screen launched
        // afterwards acts as, until the next signIn replaces it.
        AccountManager.getInstance().saveAccountInfoFormLocate(new Gson().fromJson(login, LoginBean.class));
        // The token returned here is the session string that the direct server calls in the tests
        // take as their second argument.
        return AccountManager.getInstance().getAccountInfo().getToken();
    }

    /**
     * Creates a room owned by the session's user and returns its liveId from data.liveId.
     */
    private String liveOf(String sid, String name) {
        JsonObject live = new JsonObject();
        live.addProperty("name", name);
        return server.call("v2/live/add", sid, live).getAsJsonObject("data").get("liveId").getAsString();
    }

    /**
     * Creates a topic in the given room and returns its id from data.id; with no password or type
     * it is a plain topic.
     */
    private String topicOf(String sid, String liveId, String title) {
        JsonObject topic = new JsonObject();
        topic.addProperty("liveId", liveId);
        topic.addProperty("topic", title);
        return server.call("v1/topic/save", sid, topic).getAsJsonObject("data").get("id").getAsString();
    }

    /** The old login screen signs in with WeChat's answer and opens the old shell. */
    @Test
    public void wechatLoginOpensTheOldShell() {
        // The account is cleared first, so the login screen starts signed out and isLogin
        // afterwards can only be true because of the WeChat answer.
        AccountManager.getInstance().logout();
        Activity login = app.launch(LoginActivity.class, null);
        // The apps are installed after the login screen is up, before its WeChat button is
        // clicked, so the button finds them.
        AppHarness.installWeChatAndWeibo();
        AppHarness.click(login, "login_for_weixin");
        app.run(500);
        // The WeChat answer is delivered by launching the entry screen with an intent carrying the
        // code, as the WeChat app would; the server then stores that code on the user it signs in.
        app.launch(WXEntryActivity.class, AppHarness.wechatAuthAnswer("wxcode-old-login"));
        app.run(3000);
        assertTrue(AccountManager.getInstance().isLogin());
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // The server user matched by the signed-in id must carry the exact code from the answer,
        // which shows that the code travelled from the entry screen to the login call.
        assertEquals("wxcode-old-login", serverUser(userId).get("wechatCode").getAsString());
        // follow returns the screen the last action started, here the old shell opened after
        // login.
        assertTrue(app.follow() instanceof MainActivity);
    }

    /** The old shell's topic tab lists the topics the user takes part in that are on now, its live tab the user's room with its logo, its room tab's grid the room page. */
    @Test
    public void shellListsTheTopicsOnNow() {
        String sid = signIn();
        String liveId = liveOf(sid, "shell room");
        // The room's logo is set through the update endpoint with type logo, using a URL on the
        // test server so the image can be loaded.
        JsonObject logo = obj("liveId", liveId);
        logo.addProperty("type", "logo");
        logo.addProperty("value", server.baseUrl() + "shell/logo.png");
        server.call("v1/live/update", sid, logo);
        String topicId = topicOf(sid, liveId, "shell topic on now");
        // The topic is begun through topic/manage with type begin, so it counts as on now for the
        // shell's topic tab.
        JsonObject begin = obj("topicId", topicId);
        begin.addProperty("type", "begin");
        server.call("v1/topic/manage", sid, begin);
        // The signed-in owner fetches the topic once before the shell opens; the shell's tab lists
        // only topics the user takes part in.
        server.call("v1/topic/get", sid, obj("topicId", topicId));
        Activity shell = app.launch(MainActivity.class, null);
        app.run(3000);
        // The topic tab shows the title behind a fixed prefix, so the whole prefixed string is
        // matched and not just the title.
        assertTrue(AppHarness.texts(shell).toString(), AppHarness.texts(shell).contains("【本期话题】shell topic on now"));
        AppHarness.click(shell, "old_main_tab_live");
        app.run(2000);
        // The expected room name is read back from the server's lives row instead of reusing the
        // name passed to liveOf.
        String room = row("lives", "id", liveId).get("name").getAsString();
        assertTrue(AppHarness.texts(shell).toString(), AppHarness.texts(shell).contains(room));
        AppHarness.click(shell, "old_main_tab_room");
        app.run(2000);
        // the grid is below the room's row on the small test screen: scrolled to, as a user does
        AppHarness.find(shell, "rv_live_room").scrollBy(0, 300);
        // AppHarness.tap picks the view by the text it shows, since the grid cell is found by its
        // label and not by an id.
        AppHarness.tap(shell, "直播间主页");
        Activity page = app.follow();
        assertEquals(com.zenvalor.live.activity.live.livedetail.LiveDetailActivity.class, page.getClass());
        // The room page must be opened for this room: the liveId extra it was started with is
        // compared with the created room.
        assertEquals(liveId, page.getIntent().getStringExtra("liveId"));
    }

    /** The old live tab's own-room row, updated with an introduction that has commas, keeps the whole introduction. */
    @Test
    @SuppressWarnings("unchecked")
    public void liveTabKeepsTheCommasOfAnUpdatedIntroduction() throws Exception {
        // The tab is hosted alone, with no arguments and no signed-in room, so its list holds only
        // what the posted event puts there.
        com.zenvalor.live.fragment.LiveFragment tab = new com.zenvalor.live.fragment.LiveFragment();
        app.host(tab, null);
        // The event is one comma-joined string tagged update_my_live: background URL, name, then
        // the introduction, which holds commas of its own; from "bg.png,my room,先听,再说,最后问" the
        // name must be "my room" and the introduction everything after it, "先听,再说,最后问".
        org.simple.eventbus.EventBus.getDefault().post(server.baseUrl() + "bg.png,my room,先听,再说,最后问", "update_my_live");
        app.run(300);
        // The tab's rows are read from its private list field by reflection, and element 0 is the
        // own-room row built from the event.
        java.lang.reflect.Field rows = com.zenvalor.live.fragment.LiveFragment.class.getDeclaredField("list");
        rows.setAccessible(true);
        com.zenvalor.live.model.live.LiveModel row = ((List<com.zenvalor.live.model.live.LiveModel>) rows.get(tab)).get(0);
        assertEquals("my room", row.getName());
        assertEquals("先听,再说,最后问", row.getIntroduce());
    }

    /** The live room form creates the user's room with the phone it was given; a bad phone is refused. */
    @Test
    public void createsTheLiveRoomWithItsContact() {
        String sid = signIn();
        Intent intent = new Intent();
        // Index 1 is the value this form is started with when it creates the user's own room.
        intent.putExtra("index", 1);
        Activity form = app.launch(LiveYanZhengAct.class, intent);
        // Seven digits is too short for a phone number, so the first submit must be refused with a
        // toast and send nothing.
        AppHarness.type(form, "edit_phone", "1380000");
        AppHarness.click(form, "text_post");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An eleven-digit number passes, and together with the WeChat contact it is sent when the
        // form is submitted again.
        AppHarness.type(form, "edit_phone", "13800000005");
        AppHarness.type(form, "edit_wx", "wx-contact");
        AppHarness.click(form, "text_post");
        app.run(1500);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // The room is found by its owner's id, since the form returns no liveId; both contact
        // fields must be stored as typed.
        JsonObject live = row("lives", "ownerId", server.userIdOf(sid));
        assertEquals("13800000005", live.get("phoneNum").getAsString());
        assertEquals("wx-contact", live.get("wechatAccount").getAsString());
    }

    /** The QR code screen reads the public account of an article link and stores it on the room. */
    @Test
    public void storesThePublicAccountOfAnArticle() {
        String sid = signIn();
        String liveId = liveOf(sid, "article room");
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        Activity code = app.launch(com.zenvalor.live.activity.code.CodeActivity.class, intent);
        // Loading with the link field still empty must be refused with a toast before any request.
        AppHarness.click(code, "text_load");
        assertEquals("请粘贴文章链接！", ShadowToast.getTextOfLatestToast());
        // The link carries its account key in the __biz query parameter; the screen shows that key
        // behind a fixed prefix in text_name.
        AppHarness.type(code, "edit", "https://mp.weixin.qq.com/s?__biz=MzArticle&mid=1");
        AppHarness.click(code, "text_load");
        app.run(1500);
        assertEquals("公众号MzArticle", ((TextView) AppHarness.find(code, "text_name")).getText().toString());
        AppHarness.click(code, "text_save");
        app.run(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving stores exactly the shown text as the room's subscriptionName.
        assertEquals("公众号MzArticle", row("lives", "id", liveId).get("subscriptionName").getAsString());
    }

    /** The room tab's new-topic button opens the two topic forms for an empty room; they create a public topic of the room, which then opens in the old studio; a listener enters a password topic with its password, not with another, and reads its messages. */
    @Test
    public void createsATopicAndOpensItsStudio() {
        String sid = signIn();
        String liveId = liveOf(sid, "studio room");
        Activity shell = app.launch(MainActivity.class, null);
        // The room tab of the shell is opened first, because its new-topic area exists only there.
        AppHarness.click(shell, "old_main_tab_room");
        app.run(2000);
        AppHarness.click(shell, "tv_new_live_room_area");
        Activity first = app.follow();
        assertEquals(com.zenvalor.live.activity.make.MakeTopicActivity.class, first.getClass());
        // The first form checks the title first: with nothing typed, the next step is refused with
        // a toast.
        AppHarness.click(first, "text_next");
        assertEquals("请输入本期直播话题", ShadowToast.getTextOfLatestToast());
        AppHarness.type(first, "etName", "studio 新话题");
        AppHarness.click(first, "text_next");
        // With a title but no format picked the next step is still refused, so both checks run in
        // that order.
        assertEquals("请选择直播形式", ShadowToast.getTextOfLatestToast());
        // The discussion format is picked, after which the next step opens the second form.
        AppHarness.click(first, "rbDiscussion");
        AppHarness.click(first, "text_next");
        Activity next = app.follow();
        assertEquals(com.zenvalor.live.activity.make.MakeTopicNextAct.class, next.getClass());
        // Finishing the second form saves the topic and opens it in the studio.
        AppHarness.click(next, "btn_finish");
        app.run(2000);
        // The saved topic is found by its title and must belong to the room created above, the
        // user's only room.
        JsonObject topic = row("topics", "topic", "studio 新话题");
        assertEquals(liveId, topic.get("liveId").getAsString());
        assertEquals(com.zenvalor.live.activity.studio.StudioDetailActivity.class, app.follow().getClass());
        // a listener enters the room's password topic with its password only
        JsonObject encrypt = obj("liveId", liveId);
        encrypt.addProperty("topic", "studio 加密话题");
        // A topic saved with a password is a password topic: listeners must type that password in
        // its intro before entering.
        encrypt.addProperty("password", "read2026");
        String topicId = server.call("v1/topic/save", sid, encrypt).getAsJsonObject("data").get("id").getAsString();
        JsonObject speak = obj("topicId", topicId);
        speak.addProperty("type", "text");
        speak.addProperty("content", "欢迎来到读书会");
        // The owner posts one text speak, which the listener must later see in the studio.
        server.call("v1/speak/add", sid, speak);
        // A new user signs in and the app now acts as them; their session is not needed, only the
        // switch of account.
        signIn();
        Intent intent = new Intent();
        intent.putExtra("topic_id", topicId);
        // The intro screen takes the topic under the key topic_id, unlike the studio, which takes
        // topicId.
        Activity intro = app.launch(com.zenvalor.live.activity.topic.TopicIntroducePagerActivity.class, intent);
        app.run(1500);
        // A password one digit off must be refused with a toast and leave the listener on the
        // intro.
        AppHarness.type(intro, "ed_into_password", "read2025");
        AppHarness.click(intro, "btn_password_issue");
        app.run(1000);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        AppHarness.type(intro, "ed_into_password", "read2026");
        AppHarness.click(intro, "btn_password_issue");
        app.run(1000);
        // With the right password the intro opens the studio for the same topic, whose id is
        // passed on as topicId.
        Activity studio = app.follow();
        assertEquals(com.zenvalor.live.activity.studio.StudioDetailActivity.class, studio.getClass());
        assertEquals(topicId, studio.getIntent().getStringExtra("topicId"));
        app.run(2500);
        assertTrue(AppHarness.texts(studio).toString(), AppHarness.texts(studio).contains("欢迎来到读书会"));
    }

    /** The intro hands the password a listener types to the server, which then lets the listener into the topic's messages. */
    @Test
    public void theServerChecksThePasswordTheListenerTypes() {
        String owner = signIn();
        String liveId = liveOf(owner, "verify room");
        JsonObject encrypt = obj("liveId", liveId);
        encrypt.addProperty("topic", "verify 加密话题");
        encrypt.addProperty("password", "open2026");
        String topicId = server.call("v1/topic/save", owner, encrypt).getAsJsonObject("data").get("id").getAsString();
        // The listener signs in second, so the intro below acts as the listener, and their session
        // is kept for the direct check.
        String listener = signIn();
        Intent intent = new Intent();
        intent.putExtra("topic_id", topicId);
        Activity intro = app.launch(com.zenvalor.live.activity.topic.TopicIntroducePagerActivity.class, intent);
        app.run(1500);
        AppHarness.type(intro, "ed_into_password", "open2026");
        AppHarness.click(intro, "btn_password_issue");
        app.run(1000);
        // The right password takes the listener on to the studio.
        assertEquals(com.zenvalor.live.activity.studio.StudioDetailActivity.class, app.follow().getClass());
        // The listener's own session asks the server for the topic's speaks; state code 0 shows
        // the server now admits them, so the password was checked and recorded on the server and
        // not only on the screen.
        JsonObject speaks = server.call("v1/speak/list", listener, obj("topicId", topicId));
        assertEquals(speaks.toString(), 0, speaks.getAsJsonObject("state").get("code").getAsInt());
    }

    /** The comment screen lists a topic's comments and sends a new one. */
    @Test
    public void listsAndSendsComments() {
        String owner = signIn();
        String liveId = liveOf(owner, "comments room");
        String topicId = topicOf(owner, liveId, "comments topic");
        JsonObject comment = obj("topicId", topicId);
        comment.addProperty("content", "第一条评论");
        // The owner adds the first comment directly, so the screen has a row to list before
        // anything is sent through it.
        server.call("v1/comment/add", owner, comment);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("liveId", liveId);
        // Role and liveRole are both set to creator, the values the old screens pass when the
        // room's creator opens its comments.
        intent.putExtra("role", "creator");
        intent.putExtra("liveRole", "creator");
        Activity comments = app.launch(com.zenvalor.live.activity.comment.CommentActivity.class, intent);
        app.run(1500);
        assertTrue(AppHarness.texts(comments).toString(), AppHarness.texts(comments).contains("第一条评论"));
        // Each comment shows its time as a full date and time of the form yyyy-MM-dd HH:mm:ss,
        // checked by pattern since the exact time varies.
        assertTrue(AppHarness.texts(comments).toString(), AppHarness.texts(comments).stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
        // Clicking the comment field opens a dialog, and the new text is typed into the dialog's
        // own field and not the screen's.
        AppHarness.click(comments, "edit_comment");
        app.run(600);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.zenvalor.live.R.id.edit_comment)).setText("第二条评论");
        // text_finish sends the comment; the server row found by its content must belong to this
        // topic.
        dialog.findViewById(com.zenvalor.live.R.id.text_finish).performClick();
        app.run(1500);
        assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(topicId, row("comments", "content", "第二条评论").get("topicId").getAsString());
    }

    /** The old live room page shows the room and its topics with their start times, and opens the topic form. */
    @Test
    public void liveRoomPageShowsTheRoomAndItsTopics() {
        String sid = signIn();
        String liveId = liveOf(sid, "page room");
        topicOf(sid, liveId, "page 第一课");
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        Activity page = app.launch(com.zenvalor.live.activity.live.livedetail.LiveDetailActivity.class, intent);
        app.run(2000);
        List<String> shown = AppHarness.texts(page);
        assertTrue(shown.toString(), shown.contains("page 第一课"));
        // Topic rows show their start time behind a fixed prefix, matched by pattern since the
        // exact time varies.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("开始时间 \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
        // The page's new-topic area must open the first topic form.
        AppHarness.click(page, "tv_new_live_topic_area");
        assertEquals(com.zenvalor.live.activity.make.MakeTopicActivity.class, app.follow().getClass());
    }

    /** The old room settings show the room and rename it (blanks dropped); an empty name is refused. */
    @Test
    public void roomSettingsRenameTheRoom() {
        String sid = signIn();
        String liveId = liveOf(sid, "settings room");
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        Activity settings = app.launch(com.zenvalor.live.activity.manager.ManagerActivity.class, intent);
        app.run(1500);
        String name = row("lives", "id", liveId).get("name").getAsString();
        // The settings screen must show the name the server holds for the room.
        assertEquals(name, ((TextView) AppHarness.find(settings, "tv_name")).getText().toString());
        AppHarness.click(settings, "rl_name");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.zenvalor.live.R.id.live_topic)).setText("");
        // The rename dialog's live_topic field was emptied, so confirming must be refused with a
        // toast and no request.
        dialog.findViewById(com.zenvalor.live.R.id.issue).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(com.zenvalor.live.R.id.live_topic)).setText("settings 新 名称");
        // The new name "settings 新 名称" is sent, and every blank is dropped, not only the outer
        // ones: the server stores "settings新名称".
        dialog.findViewById(com.zenvalor.live.R.id.issue).performClick();
        app.run(1500);
        assertEquals("settings新名称", row("lives", "id", liveId).get("name").getAsString());
    }

    /** The share settings list the shares the server offers and store the one picked. */
    @Test
    public void storesThePickedShare() {
        String sid = signIn();
        String liveId = liveOf(sid, "share room");
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        // An empty businessOpProfit means no share is set yet; rewardEnable Y is the value the old
        // screens pass.
        intent.putExtra("businessOpProfit", "");
        intent.putExtra("rewardEnable", "Y");
        Activity share = app.launch(com.zenvalor.live.activity.live.FenChengAct.class, intent);
        app.run(1500);
        android.widget.ListView list = (android.widget.ListView) AppHarness.find(share, "list_data");
        // The list is filled from the shares the server offers; the item at index 3 must be the
        // 30% option.
        assertEquals("30%", list.getAdapter().getItem(3));
        // The click is sent through the list itself with a view built by its adapter, so the
        // screen's item listener picks position 3.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        AppHarness.click(share, "text_issue");
        app.run(1500);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The picked 30% is stored as the fraction 0.3, compared within 1e-9 since it is a double.
        assertEquals(0.3, row("lives", "id", liveId).get("businessOpProfit").getAsDouble(), 1e-9);
    }

    /** The old account tab's phone row opens phone binding (the main version's screen) when no phone is kept. */
    @Test
    public void accountTabOpensPhoneBinding() {
        signIn();
        // The kept phone number is emptied after signing in, so the phone row leads to binding a
        // number.
        AccountManager.getInstance().savePhoneNumber("");
        Activity shell = app.launch(MainActivity.class, null);
        AppHarness.click(shell, "old_main_tab_mine");
        app.run(1000);
        AppHarness.click(shell, "rl_binder_mobile");
        // Only the class of the started screen is checked: binding is a screen of the newer part
        // of the app.
        assertEquals(com.zenvalor.live.ui.activity.BinderMobileActivity.class, app.follow().getClass());
    }

    /** The old account tab's about row opens the about screen (the main version's) with the version. */
    @Test
    public void accountTabOpensAbout() {
        signIn();
        Activity shell = app.launch(MainActivity.class, null);
        AppHarness.click(shell, "old_main_tab_mine");
        app.run(1000);
        AppHarness.click(shell, "rl_about");
        Activity about = app.follow();
        assertEquals(com.zenvalor.live.ui.activity.AboutActivity.class, about.getClass());
    }

    /** The old room tab's switch button opens the room switcher (the main version's). */
    @Test
    public void roomTabOpensTheRoomSwitcher() {
        String sid = signIn();
        // A room is created so the room tab has one to show and to switch from.
        liveOf(sid, "switcher room");
        Activity shell = app.launch(MainActivity.class, null);
        AppHarness.click(shell, "old_main_tab_room");
        app.run(2000);
        AppHarness.click(shell, "tv_change_live_room");
        assertEquals(com.zenvalor.live.ui.activity.live.SwitchoverLiveActivity.class, app.follow().getClass());
    }

    /** The old topic intro shows another room's topic to a viewer, takes them into its studio and makes their invite card. */
    @Test
    public void topicIntroTakesAViewerIntoTheStudio() {
        String owner = signIn();
        // The owner creates a room and a public topic in it; the viewer then signs in, so the
        // intro acts as someone outside the room.
        String topicId = topicOf(owner, liveOf(owner, "intro room"), "intro 公开课");
        String viewer = signIn();
        Intent intent = new Intent();
        intent.putExtra("topic_id", topicId);
        Activity intro = app.launch(com.zenvalor.live.activity.topic.TopicIntroducePagerActivity.class, intent);
        app.run(2000);
        assertTrue(AppHarness.texts(intro).toString(), AppHarness.texts(intro).contains("intro 公开课"));
        // The share button opens a dialog whose create_invitation_card item starts the invite
        // card.
        AppHarness.click(intro, "btn_share_topic");
        app.run(1000);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenvalor.live.R.id.create_invitation_card).performClick();
        app.run(1500);
        Activity card = app.follow();
        assertEquals(com.zenvalor.live.activity.topic.InviteCardActivity.class, card.getClass());
        String url = card.getIntent().getStringExtra("invite_card_url");
        // The card's URL must hold the topic id, and the server must hold a non-empty object at
        // the URL's path after the base URL, so the card image was really made and stored.
        assertTrue(url, url.contains(topicId) && server.object(url.substring(server.baseUrl().length())).length > 0);
        // Signing up for the public topic takes the viewer straight into the studio.
        AppHarness.click(intro, "btn_public_sign_up");
        assertEquals(com.zenvalor.live.activity.studio.StudioDetailActivity.class, app.follow().getClass());
        app.run(1500);
        JsonObject seen = null;
        // The participations table is searched for a row with both this topic and the viewer's
        // user id; the last match found is kept.
        for (JsonElement e : server.table("participations")) {
            JsonObject p = e.getAsJsonObject();
            if (topicId.equals(p.get("topicId").getAsString()) && server.userIdOf(viewer).equals(p.get("userId").getAsString())) {
                seen = p;
            }
        }
        assertTrue(seen != null);
    }

    /** The old studio shows the topic's speaks, the newest last, and sends what its creator writes. */
    @Test
    public void studioSendsAWrittenSpeak() {
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "speak room"), "speak 课堂");
        JsonObject speak = obj("topicId", topicId);
        speak.addProperty("type", "text");
        speak.addProperty("content", "开场白");
        server.call("v1/speak/add", sid, speak);
        // The same body is reused with only its content changed, so the second call adds a second
        // speak to the same topic.
        speak.addProperty("content", "请看第二页");
        server.call("v1/speak/add", sid, speak);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        // the studio opens scrolled to its last row, which is the newest speak
        assertTrue(AppHarness.texts(studio).toString(), AppHarness.texts(studio).contains("请看第二页"));
        // rl_chat opens the text input; sending with nothing typed must be refused with a toast.
        AppHarness.click(studio, "rl_chat");
        AppHarness.click(studio, "btn_chat_send");
        assertEquals("请输入消息!", ShadowToast.getTextOfLatestToast());
        AppHarness.type(studio, "edit_user_comment", "大家好，这是第一课");
        AppHarness.click(studio, "btn_chat_send");
        app.run(2000);
        // The speak typed in the studio must be stored on the server under this topic.
        assertEquals(topicId, row("speaks", "content", "大家好，这是第一课").get("topicId").getAsString());
    }

    /** an end pushed for another topic leaves the open studio's input area; its own end hides it. */
    @Test
    public void studioStaysOpenWhenAnotherTopicEnds() {
        String sid = signIn();
        String liveId = liveOf(sid, "end room");
        String topicId = topicOf(sid, liveId, "end 课堂");
        // A second topic of the same room supplies an id that is not the open studio's.
        String other = topicOf(sid, liveId, "end 另一课");
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        // The live_end event carries a topic id; an end for the other topic is posted and the
        // bottom input area must stay visible.
        org.simple.eventbus.EventBus.getDefault().post(other, "live_end");
        // The visibility is checked right after posting, with no run in between.
        assertEquals(android.view.View.VISIBLE, AppHarness.find(studio, "studio_detail_bottom").getVisibility());
        // The same event with the studio's own topic id must hide the input area.
        org.simple.eventbus.EventBus.getDefault().post(topicId, "live_end");
        assertEquals(android.view.View.GONE, AppHarness.find(studio, "studio_detail_bottom").getVisibility());
    }

    /** a slide pushed for another topic is not added to the open studio's slides. */
    @Test
    public void studioTakesOnlyItsOwnTopicsPushedSlides() {
        String sid = signIn();
        String liveId = liveOf(sid, "slide room");
        String topicId = topicOf(sid, liveId, "slide 课堂");
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        // The slide body mirrors a pushed courseware item: topic, file id, slide id, status, type,
        // image URL and sort number.
        JsonObject slide = obj("topicId", topicId);
        slide.addProperty("fileId", "file-1");
        slide.addProperty("id", "ppt-1");
        slide.addProperty("status", "Y");
        slide.addProperty("type", "image");
        slide.addProperty("url", server.baseUrl() + "courseware/one.png");
        slide.addProperty("sortNum", 1);
        // The studio's own slide is posted first, and the pager's count after it is the baseline.
        org.simple.eventbus.EventBus.getDefault().post(slide.toString(), "change_ppt_file");
        android.support.v4.view.ViewPager slides = (android.support.v4.view.ViewPager) AppHarness.find(studio, "ppt_view_pager");
        int count = slides.getAdapter().getCount();
        // Only the topic, file id and slide id change, so the second push differs from the first
        // mainly in naming another topic.
        slide.addProperty("topicId", topicOf(sid, liveId, "slide 另一课"));
        slide.addProperty("fileId", "file-2");
        slide.addProperty("id", "ppt-2");
        org.simple.eventbus.EventBus.getDefault().post(slide.toString(), "change_ppt_file");
        // The pager must keep the same count: a slide for another topic is not added.
        assertEquals(count, slides.getAdapter().getCount());
    }

    /** a guest taken off the topic keeps the input area hidden when another user, or they in another topic, is made a guest. */
    @Test
    public void studioShowsTheInputAreaOnlyToTheUserMadeASpeaker() {
        // This user signs in first and is never invited; they are used only as the other user in
        // the last event.
        String other = signIn();
        // The owner signs in second and creates the room, both topics and the invite.
        String owner = signIn();
        String liveId = liveOf(owner, "role room");
        String topicId = topicOf(owner, liveId, "role 课堂");
        String otherTopicId = topicOf(owner, liveId, "role 另一课");
        String inviteId = server.call("v1/topic/invite-add", owner, obj("topicId", topicId)).getAsJsonObject("data").get("inviteId").getAsString();
        // The guest signs in last, so the studio below is opened as the guest.
        String guest = signIn();
        // The guest accepts the invite through a stub endpoint, making them a guest of the first
        // topic only.
        server.call("stub/live/invite-accept", guest, obj("inviteId", inviteId));
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        JsonObject role = obj("topicId", topicId);
        role.addProperty("role", "guest");
        role.addProperty("status", "delete");
        role.addProperty("userId", server.userIdOf(guest));
        // An update_role event removing the guest from this topic must leave the bottom input area
        // hidden.
        org.simple.eventbus.EventBus.getDefault().post(role.toString(), "update_role");
        assertEquals(android.view.View.GONE, AppHarness.find(studio, "studio_detail_bottom").getVisibility());
        role.addProperty("status", "publish");
        role.addProperty("topicId", otherTopicId);
        // A publish for the same guest but in the other topic must not bring the input area back.
        org.simple.eventbus.EventBus.getDefault().post(role.toString(), "update_role");
        assertEquals(android.view.View.GONE, AppHarness.find(studio, "studio_detail_bottom").getVisibility());
        role.addProperty("topicId", topicId);
        role.addProperty("userId", server.userIdOf(other));
        // A publish in this topic but for the other user must not bring it back either, because
        // the event is not about the user who is signed in.
        org.simple.eventbus.EventBus.getDefault().post(role.toString(), "update_role");
        assertEquals(android.view.View.GONE, AppHarness.find(studio, "studio_detail_bottom").getVisibility());
    }

    /** A picture sent from the old studio while the object store cannot be reached shows as not sent, with its resend button; the next picked picture is then sent alone, not the failed one again. */
    @Test
    public void studioMarksAPictureNotSentWhenItsUploadFails() throws Exception {
        // The app's init parameters are loaded first, as the studio's upload reads them.
        com.zenvalor.live.manager.InitParamManager.getInstance().init();
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "upload room"), "upload 课堂");
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        java.io.File picture = java.io.File.createTempFile("speak", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // An 8 by 8 PNG is written to a temporary file; it is the picture sent twice below.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // the network drops under the object store's SDK (its requests run on its own threads); the app's server still answers
        final java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                // Each proxy lookup walks the current stack; if any frame belongs to the object
                // store SDK's package, the request is routed to port 1 on localhost, where the
                // connection fails.
                for (StackTraceElement caller : Thread.currentThread().getStackTrace()) {
                    if (caller.getClassName().startsWith("com.alibaba.sdk.android.oss.")) {
                        return java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 1)));
                    }
                }
                // Every request not made by the SDK keeps its usual route, so calls to the app's
                // server go on working.
                return direct.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
        // The bundle is made outside the try block so the same chosen photo can be returned again
        // after the network is back.
        android.os.Bundle chosen = new android.os.Bundle();
        try {
            AppHarness.click(studio, "rl_image");
            // Clicking the picture button starts the photo picker for a result, and its intent is
            // captured to answer it.
            Intent selector = org.robolectric.Shadows.shadowOf(studio).getNextStartedActivityForResult().intent;
            // The picker's answer is a photos list holding one PhotoModel with the temporary
            // file's path.
            chosen.putSerializable("photos", new java.util.ArrayList<>(java.util.Collections.singletonList(new com.photoselector.model.PhotoModel(picture.getAbsolutePath()))));
            org.robolectric.Shadows.shadowOf(studio).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtras(chosen));
            app.run(4000);
        } finally {
            // The default selector is put back in finally, so a failure here cannot leave later
            // tests without a network.
            java.net.ProxySelector.setDefault(direct);
        }
        android.view.View resend = AppHarness.find(studio, "iv_fail_resend");
        // The failed picture's row must show its resend button.
        assertEquals(android.view.View.VISIBLE, resend.getVisibility());
        AppHarness.click(studio, "rl_image");
        // A second pick of the same picture is answered with the network working again.
        org.robolectric.Shadows.shadowOf(studio).receiveResult(org.robolectric.Shadows.shadowOf(studio).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtras(chosen));
        app.run(4000);
        // Image speaks of this topic are counted on the server; exactly one means the new pick was
        // sent alone, without the failed one being sent again.
        int images = 0;
        for (JsonElement e : server.table("speaks")) {
            images += topicId.equals(e.getAsJsonObject().get("topicId").getAsString()) && "image".equals(e.getAsJsonObject().get("type").getAsString()) ? 1 : 0;
        }
        assertEquals(1, images);
    }

    /** with continuous play off, a tapped voice message plays alone; the next one does not follow it. */
    @Test
    public void studioPlaysOnlyTheTappedVoiceWithContinuousPlayOff() {
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "voice room"), "voice 课堂");
        for (int i = 1; i <= 2; i++) {
            JsonObject speak = obj("topicId", topicId);
            speak.addProperty("type", "audio");
            // the studio downloads the content URL with ".amr" appended
            speak.addProperty("content", server.putObject("media/studio/voice-" + topicId + "-" + i + ".amr", new byte[2048], "audio/amr").replace(".amr", ""));
            // Each clip is given a length of 3 seconds.
            speak.addProperty("second", 3);
            server.call("v1/speak/add", sid, speak);
        }
        // the settings switch stores 2 for off
        com.zenvalor.live.util.SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setInt("voice_continue", 2);
        // Every media source gets a default MediaInfo, so the shadow players can prepare any clip
        // URL.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // Each MediaPlayer the app creates is collected, so the number of clips played can be
        // counted.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        // the room opens at its newest row: go up to the first voice message
        ((android.support.v7.widget.RecyclerView) AppHarness.find(studio, "studio_detail_rv")).scrollToPosition(0);
        app.run(100);
        // The first row's voice area is tapped, starting its clip.
        AppHarness.click(studio, "layout_voice_area");
        // the first clip downloads, plays for a second and ends; a second player would mean the next clip followed
        app.run(4000);
        // Exactly one player must have been created within the wait: with continuous play off, the
        // second clip never starts.
        assertEquals(1, players.size());
    }

    /** The old room icon screen uploads the picked picture to the object store and keeps it as the room's logo. */
    @Test
    public void roomIconUploadsThePickedPicture() throws Exception {
        String sid = signIn();
        String liveId = liveOf(sid, "icon room");
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        // An empty headUrl means the room has no icon yet.
        intent.putExtra("headUrl", "");
        Activity icon = app.launch(com.zenvalor.live.activity.human.LiveHeadActivity.class, intent);
        app.run(1500);
        AppHarness.click(icon, "head");
        // The picture dialog's openPhones item must open the album with ACTION_GET_CONTENT.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenvalor.live.R.id.openPhones).performClick();
        Intent album = org.robolectric.Shadows.shadowOf(icon).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        java.io.File picture = java.io.File.createTempFile("icon", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album answers with a file URI of an 8 by 8 PNG.
        org.robolectric.Shadows.shadowOf(icon).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // top_bar_right saves, uploading the picture and storing its URL as the logo.
        AppHarness.click(icon, "top_bar_right");
        app.run(3000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String logo = row("lives", "id", liveId).get("logo").getAsString();
        // The logo URL minus its fixed prefix is the object key under ql-res/, and that object's
        // size must equal the picture's, so the very file picked was uploaded.
        assertEquals(picture.length(), server.object("ql-res/" + logo.substring("http://img.example/".length())).length);
    }

    /** The old channel list shows the room's channels, opens one with its topics' start times, and deletes one once confirmed. */
    @Test
    public void channelListOpensAndDeletesChannels() {
        String sid = signIn();
        String liveId = liveOf(sid, "channels room");
        // The first channel stays empty and is the one deleted at the end.
        String first = channelOf(sid, liveId, "channels 系列一");
        // The second channel gets a topic put into it, so its page has a topic row with a start
        // time.
        JsonObject in = obj("channelId", channelOf(sid, liveId, "channels 系列二"));
        in.addProperty("topicId", topicOf(sid, liveId, "channels 第一课"));
        server.call("v1/channel/topic-in", sid, in);
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        // The role value is spelled creater, as the list is given it; the delete buttons depend on
        // it.
        intent.putExtra("role", "creater");
        Activity list = app.launch(com.zenvalor.live.activity.channel.ChannelListActivity.class, intent);
        app.run(2000);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).contains("channels 系列一"));
        // Tapping the second channel's title opens its page.
        AppHarness.tap(list, "channels 系列二");
        Activity detail = app.follow();
        assertEquals(com.zenvalor.live.activity.channel.ChannelDetailActivity.class, detail.getClass());
        app.run(2000);
        assertTrue(AppHarness.texts(detail).toString(), AppHarness.texts(detail).contains("channels 系列二"));
        android.support.v7.widget.RecyclerView topics = (android.support.v7.widget.RecyclerView) AppHarness.find(detail, "rv_channel_detail");
        // The topic rows may be below the page's header, so the list is scrolled to its last item
        // before texts are read.
        topics.scrollToPosition(topics.getAdapter().getItemCount() - 1);
        app.run(500);
        assertTrue(AppHarness.texts(detail).toString(), AppHarness.texts(detail).stream().anyMatch(t -> t.matches("开始时间 \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
        // The list screen is still alive under the channel page, so its rows can be searched for
        // the first channel and its delete button clicked.
        android.view.ViewGroup rows = (android.view.ViewGroup) AppHarness.find(list, "rv_channel_list");
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(com.zenvalor.live.R.id.tv_title);
            if (title != null && "channels 系列一".contentEquals(title.getText())) {
                rows.getChildAt(i).findViewById(com.zenvalor.live.R.id.iv_delete).performClick();
            }
        }
        // The confirm dialog is answered by clicking the view showing the confirm text.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        app.run(2000);
        // Deleting keeps the row on the server and sets its status to delete.
        assertEquals("delete", row("channels", "id", first).get("status").getAsString());
    }

    /** The old channel page shows the app's topic placeholder for a topic that has no background picture. */
    @Test
    public void channelPageShowsThePlaceholderOfATopicWithoutBackground() {
        String sid = signIn();
        String liveId = liveOf(sid, "placeholder room");
        String channelId = channelOf(sid, liveId, "placeholder 系列");
        JsonObject in = obj("channelId", channelId);
        in.addProperty("topicId", topicOf(sid, liveId, "placeholder 第一课"));
        // The channel gets a topic with no background picture.
        server.call("v1/channel/topic-in", sid, in);
        Intent intent = new Intent();
        intent.putExtra("channelId", channelId);
        intent.putExtra("liveId", liveId);
        Activity detail = app.launch(com.zenvalor.live.activity.channel.ChannelDetailActivity.class, intent);
        app.run(2000);
        android.support.v7.widget.RecyclerView topics = (android.support.v7.widget.RecyclerView) AppHarness.find(detail, "rv_channel_detail");
        topics.scrollToPosition(topics.getAdapter().getItemCount() - 1);
        app.run(500);
        String shown = String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) AppHarness.find(detail, "sv_topic_bg")).getController());
        java.util.regex.Matcher resource = java.util.regex.Pattern.compile("res:///(\\d+)").matcher(shown);
        assertTrue(shown, resource.find());
        // The id taken from that URI must name the topic_list_default_icon resource.
        assertEquals("topic_list_default_icon", detail.getResources().getResourceEntryName(Integer.parseInt(resource.group(1))));
    }

    /** The room's creator opens the old participant list from the studio's menu; it shows a topic's guests, makes one the compere, then removes them. */
    @Test
    public void participantsAreMadeCompereAndRemoved() {
        // The guest signs in first and the owner second, so the studio and member list below act
        // as the owner.
        String guest = signIn();
        String owner = signIn();
        String liveId = liveOf(owner, "compere room");
        String topicId = topicOf(owner, liveId, "compere topic");
        String inviteId = server.call("v1/topic/invite-add", owner, obj("topicId", topicId)).getAsJsonObject("data").get("inviteId").getAsString();
        // The guest accepts the invite through a stub endpoint; their server name is then what the
        // list must show.
        server.call("stub/live/invite-accept", guest, obj("inviteId", inviteId));
        String name = serverUser(server.userIdOf(guest)).get("name").getAsString();
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2000);
        // btn_right opens the studio's menu as a popup, and its rl_yq item opens the participant
        // list.
        AppHarness.click(studio, "btn_right");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.zenvalor.live.R.id.rl_yq).performClick();
        Activity members = app.follow();
        assertEquals(com.zenvalor.live.activity.human.PersonCyActivity.class, members.getClass());
        app.run(2000);
        assertTrue(AppHarness.texts(members).toString(), AppHarness.texts(members).contains(name));
        // text_set opens the guest's action dialog; setting compere stores role compere on the
        // invite.
        AppHarness.click(members, "text_set");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenvalor.live.R.id.ll_set_compere).performClick();
        app.run(1500);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("compere", row("invites", "id", inviteId).get("role").getAsString());
        AppHarness.click(members, "text_set");
        // Deleting the guest keeps the invite row and sets its status to N.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenvalor.live.R.id.ll_delete).performClick();
        app.run(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("N", row("invites", "id", inviteId).get("status").getAsString());
    }

    /** The old studio's PPT tab opens the topic's courseware library (the main version's screen) with its files. */
    @Test
    public void studioOpensTheTopicsCourseware() {
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "courseware room"), "courseware 课堂");
        JsonObject ppt = obj("topicId", topicId);
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(obj("url", server.baseUrl() + "courseware/one.png"));
        files.add(obj("url", server.baseUrl() + "courseware/two.png"));
        ppt.add("files", files);
        // Two courseware files are saved on the topic directly on the server.
        server.call("v1/topic/ppt-save", sid, ppt);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        Activity studio = app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2500);
        AppHarness.click(studio, "rl_ppt");
        Activity courseware = app.follow();
        assertEquals(com.zenvalor.live.ui.activity.topic.courseware.CourseWareActivity.class, courseware.getClass());
        app.run(2000);
        assertEquals(topicId, courseware.getIntent().getStringExtra("topicId"));
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) AppHarness.find(courseware, "recyclerView");
        // The library must list the two files saved above, no more and no fewer.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** The old chat room joins the topic over the shell's socket, shows its speaks and sends what is written. */
    @Test
    public void chatRoomShowsTheTopicsSpeaks() {
        String sid = signIn();
        String liveId = liveOf(sid, "chat room");
        String topicId = topicOf(sid, liveId, "chat 课堂");
        JsonObject speak = obj("topicId", topicId);
        speak.addProperty("type", "text");
        speak.addProperty("content", "chat 第一句");
        server.call("v1/speak/add", sid, speak);
        // The shell is opened first, because the chat room joins the topic over the chat socket
        // the shell connects.
        app.launch(MainActivity.class, null);
        app.run(2000);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", "chat 课堂");
        intent.putExtra("liveName", "chat room");
        intent.putExtra("liveId", liveId);
        // The beginning status makes the room live, so messages can be sent from it.
        intent.putExtra("status", "beginning");
        intent.putStringArrayListExtra("heads", new java.util.ArrayList<String>());
        Activity room = app.launch(com.zenvalor.live.activity.human.PersonDetailActivity.class, intent);
        // the room shows the speaks once the socket's INIT is answered (it has joined): wait for it, as a
        // loaded machine may join after a fixed wait, and the send below goes over that socket
        for (long deadline = System.currentTimeMillis() + 30000; !app.allTexts(room).contains("chat 第一句"); app.run(200)) {
            assertTrue("the old chat room never joined the topic over the socket: " + app.allTexts(room), System.currentTimeMillis() < deadline);
        }
        AppHarness.type(room, "edit_user_comment", "chat 第二句");
        // The send goes over the socket that has now joined; the server must store the speak under
        // this topic.
        AppHarness.click(room, "btn_chat_send");
        app.run(3000);
        assertEquals(topicId, row("speaks", "content", "chat 第二句").get("topicId").getAsString());
    }

    /** Playing a voice message of the old chat room animates its icon and leaves its length as it was. */
    @Test
    public void voiceMessageKeepsItsLengthWhilePlaying() throws Exception {
        signIn();
        // The voice file is an empty temporary .amr; the player is a shadow, so its content is
        // never read.
        java.io.File voice = java.io.File.createTempFile("voice", ".amr");
        // The message is built around the voice file's path and the signed-in user's id, the other
        // arguments as the old chat room passes them.
        com.zenvalor.live.db.BmobMsg msg = new com.zenvalor.live.db.BmobMsg("", "", voice.getPath(), "", AccountManager.getInstance().getAccountInfo().getUserId(),
                "", "", "", "1", 4, 1, 1);
        android.widget.ImageView icon = new android.widget.ImageView(RuntimeEnvironment.getApplication());
        TextView length = new TextView(RuntimeEnvironment.getApplication());
        length.setText("12''");
        // The shadow players get media info for any source and their shadow is kept, so
        // preparation can be triggered by hand.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        org.robolectric.shadows.ShadowMediaPlayer[] player = new org.robolectric.shadows.ShadowMediaPlayer[1];
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // The click listener is given the message, its icon, the message list, no progress wheels
        // and the length text, then clicked on the icon.
        new com.zenvalor.live.record.NewRecordPlayClickListener(RuntimeEnvironment.getApplication(), msg,
                new java.util.ArrayList<>(java.util.Arrays.asList(icon)), new java.util.ArrayList<>(java.util.Arrays.asList(msg)),
                new java.util.ArrayList<com.zenvalor.live.widget.ProgressWheel>(), new java.util.ArrayList<>(java.util.Arrays.asList(length)), false).onClick(icon);
        // Calling the prepared listener starts playback as a ready player would.
        player[0].invokePreparedListener();
        assertTrue(icon.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
        // The icon must now animate, while the length text keeps its 12'' value and is not
        // replaced by a count.
        assertEquals("12''", length.getText().toString());
    }

    /** Opens the old chat room's history of a topic with the given number of text speaks ("history 1", ...). */
    private Activity historyOf(int speaks) {
        // The helper adds the given number of text speaks, numbered from 1, to a new topic, then
        // opens its history; with 3 the speaks are "history 1" to "history 3".
        String sid = signIn();
        String liveId = liveOf(sid, "history room");
        String topicId = topicOf(sid, liveId, "history 课堂");
        for (int i = 1; i <= speaks; i++) {
            JsonObject speak = obj("topicId", topicId);
            speak.addProperty("type", "text");
            speak.addProperty("content", "history " + i);
            server.call("v1/speak/add", sid, speak);
        }
        // The shell is opened first, as the old chat screens need its socket.
        app.launch(MainActivity.class, null);
        app.run(2000);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", "history 课堂");
        intent.putExtra("liveId", liveId);
        // The ended status opens the room as history of a finished topic.
        intent.putExtra("status", "ended");
        intent.putStringArrayListExtra("heads", new java.util.ArrayList<String>());
        Activity history = app.launch(com.zenvalor.live.activity.human.PersonDetailHistoryAct.class, intent);
        app.run(2000);
        return history;
    }

    private static java.util.Set<String> historyRows(Activity history) {
        // The rows are read from the history list's adapter; a null adapter gives an empty set.
        android.widget.ListAdapter rows = ((android.widget.ListView) AppHarness.find(history, "mListView")).getAdapter();
        java.util.Set<String> texts = new java.util.TreeSet<>();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Only chat message items count; header and footer entries are skipped.
            if (rows.getItem(i) instanceof com.zenvalor.live.db.BmobMsg) {
                // A TreeSet's add returns false for a content already present, so a speak listed
                // twice fails here with its text.
                assertTrue("shown twice: " + ((com.zenvalor.live.db.BmobMsg) rows.getItem(i)).getContent(),
                        texts.add(((com.zenvalor.live.db.BmobMsg) rows.getItem(i)).getContent()));
            }
        }
        // The set is sorted by text, so it shows what is listed but not in which order.
        return texts;
    }

    /** The old chat room's history lists the topic's speaks. */
    @Test
    public void historyShowsTheTopicsSpeaks() {
        Activity history = historyOf(3);
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("history 1", "history 2", "history 3")), historyRows(history));
    }

    /** Pulling the old chat room's history up loads the next speaks, each once, and lists them all in the order they were made. */
    @Test
    public void historyLoadsTheNextSpeaksOnPullUp() {
        Activity history = historyOf(10);
        // The first page of the 10 speaks shows 8 of them.
        assertEquals(8, historyRows(history).size());
        com.zenvalor.live.widget.xlist.XListView list = (com.zenvalor.live.widget.xlist.XListView) AppHarness.find(history, "mListView");
        // The last row is selected, then an idle scroll state is reported, the way the list
        // detects a pull up at its end.
        list.setSelection(list.getCount() - 1);
        app.run(500);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.run(2500);
        // After loading, all 10 speaks are listed, each once, as historyRows checks.
        assertEquals(10, historyRows(history).size());
        // The adapter order is read again into a list, because historyRows' sorted set would hide
        // the order.
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.zenvalor.live.db.BmobMsg) {
                texts.add(((com.zenvalor.live.db.BmobMsg) list.getAdapter().getItem(i)).getContent());
            }
        }
        // The expected order runs from history 1 to history 10, the order in which they were made.
        assertEquals(java.util.Arrays.asList("history 1", "history 2", "history 3", "history 4", "history 5",
                "history 6", "history 7", "history 8", "history 9", "history 10"), texts);
    }

    /** The test screen binds the message service and lets it go when the screen is closed. */
    @Test
    public void testScreenReleasesTheMessageServiceWhenClosed() {
        // The bound connections are counted before the screen opens, so connections bound by
        // earlier screens do not count.
        java.util.List<android.content.ServiceConnection> bound = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        int before = bound.size();
        Activity screen = app.launch(com.zenvalor.live.TestActivity.class, null);
        app.run(500);
        // Opening the screen must bind exactly one more service connection.
        assertEquals(before + 1, bound.size());
        screen.finish();
        // The finished screen is destroyed, which must unbind that connection and bring the count
        // back.
        app.destroyFinished();
        assertEquals(before, bound.size());
    }

    /** The old profile editor (opened from the studio) uploads a new head picture and picks the user's title in the topic. */
    @Test
    public void profileEditorChangesHeadAndTitle() throws Exception {
        // The app's init parameters are loaded first, as the head upload reads them.
        com.zenvalor.live.manager.InitParamManager.getInstance().init();
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "profile room"), "profile topic");
        String userId = server.userIdOf(sid);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        // The studio is opened first, since the editor is normally started from it.
        app.launch(com.zenvalor.live.activity.studio.StudioDetailActivity.class, intent);
        app.run(2000);
        intent = new Intent();
        // The editor is started with no head URL and no role, the user's name from the server,
        // this topic, and the title option shown.
        intent.putExtra("url", "");
        intent.putExtra("name", serverUser(userId).get("name").getAsString());
        intent.putExtra("role", "");
        intent.putExtra("topicId", topicId);
        intent.putExtra("isShowTitle", true);
        Activity edit = app.launch(com.zenvalor.live.activity.studio.EditInfoActivity.class, intent);
        app.run(1500);
        AppHarness.click(edit, "rlHeader");
        // The header dialog's album option is found by its text, then the album intent is answered
        // with a PNG file.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent album = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        java.io.File picture = java.io.File.createTempFile("head", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        app.run(3000);
        String head = serverUser(userId).get("headImgUrl").getAsString();
        // The new head URL must reach both the server user and the account kept in AccountManager.
        assertEquals(head, AccountManager.getInstance().getAccountInfo().getUserHead());
        // The URL minus the base URL is the object key under ql-res/, and its size must match the
        // picked file's.
        assertEquals(picture.length(), server.object("ql-res/" + head.substring(server.baseUrl().length())).length);
        // The server's title list is fetched and its second entry, index 1, is the one picked.
        String title = server.call("v1/topic/title-list", sid, new JsonObject()).getAsJsonObject("data").getAsJsonArray("titles").get(1).getAsString();
        AppHarness.click(edit, "rlRole");
        app.run(500);
        // The title dialog's entry is clicked by its text, and the server must then store it as
        // the user's title.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        app.run(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(title, serverUser(userId).get("title").getAsString());
    }

    /** The old topic intro's edit button opens the old topic editor, which renames the topic (a blank title is refused). */
    @Test
    public void topicEditorRenamesTheTopic() {
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "title edit room"), "title 旧标题");
        Intent intent = new Intent();
        intent.putExtra("topic_id", topicId);
        Activity intro = app.launch(com.zenvalor.live.activity.topic.TopicIntroducePagerActivity.class, intent);
        app.run(2000);
        // The intro's edit button must open the old topic editor, which shows the current title.
        AppHarness.click(intro, "edit_introduce_pager");
        Activity edit = app.follow();
        assertEquals(com.zenvalor.live.activity.topic.EditTopicIntroduceActivity.class, edit.getClass());
        assertEquals("title 旧标题", ((TextView) AppHarness.find(edit, "tv_topic_name")).getText().toString());
        AppHarness.click(edit, "ll_topic_name");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.zenvalor.live.R.id.edit)).setText(" ");
        // The name dialog's field holds only a space, so confirming must be refused with a toast:
        // blanks alone count as empty.
        dialog.findViewById(com.zenvalor.live.R.id.btn_issue).performClick();
        assertEquals("标题不能设置为空", ShadowToast.getTextOfLatestToast());
        AppHarness.click(edit, "ll_topic_name");
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.zenvalor.live.R.id.edit)).setText("title 新标题");
        // The new title is set in a fresh dialog; it is sent only when update_setting is clicked.
        dialog.findViewById(com.zenvalor.live.R.id.btn_issue).performClick();
        app.run(1000);
        AppHarness.click(edit, "update_setting");
        app.run(2000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server stores "title新标题": the blank inside the typed title is dropped.
        assertEquals("title新标题", row("topics", "id", topicId).get("topic").getAsString());
    }

    /** The old topic editor saves a paid topic whose price has cents, the price left as it was: the stored price keeps its cents. */
    @Test
    public void topicEditorKeepsTheCentsOfAnUneditedPrice() {
        String sid = signIn();
        JsonObject topic = obj("liveId", liveOf(sid, "price room"));
        topic.addProperty("topic", "price 课堂");
        // The topic is a paid one; money is in cents, so 1205 is a price of 12.05.
        topic.addProperty("type", "charge");
        topic.addProperty("money", 1205);
        String topicId = server.call("v1/topic/save", sid, topic).getAsJsonObject("data").get("id").getAsString();
        Intent intent = new Intent();
        intent.putExtra("topic_id", topicId);
        Activity intro = app.launch(com.zenvalor.live.activity.topic.TopicIntroducePagerActivity.class, intent);
        app.run(2000);
        AppHarness.click(intro, "edit_introduce_pager");
        Activity edit = app.follow();
        // The editor must show the price as 1205 divided by 100 with two decimals, "12.05".
        assertEquals("12.05", ((TextView) AppHarness.find(edit, "tv_set_charge")).getText().toString());
        app.run(1000);
        // Saving without touching the price must send it back unchanged.
        AppHarness.click(edit, "update_setting");
        app.run(2000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The stored price is still 1205 cents, not a rounded amount.
        assertEquals(1205, row("topics", "id", topicId).get("money").getAsInt());
    }

    /** The old topic editor's camera option hands the camera its file through the app's provider; the photo taken becomes the topic's picture. */
    @Test
    public void topicEditorTakesThePictureWithTheCamera() throws Exception {
        String sid = signIn();
        String topicId = topicOf(sid, liveOf(sid, "camera room"), "camera 拍照课");
        Intent intent = new Intent();
        intent.putExtra("topic_id", topicId);
        Activity intro = app.launch(com.zenvalor.live.activity.topic.TopicIntroducePagerActivity.class, intent);
        app.run(2000);
        AppHarness.click(intro, "edit_introduce_pager");
        Activity edit = app.follow();
        // a phone with its shared storage mounted, where the camera's file goes
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppHarness.click(edit, "ll_set_image");
        // The picture dialog's openCamera item starts the camera with an output URI for its photo.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.zenvalor.live.R.id.openCamera).performClick();
        Intent camera = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output must be the app's file provider content URI for live/live.jpeg on external
        // storage, not a plain file path.
        assertEquals("content://com.zenvalor.live.fileprovider/external/live/live.jpeg", output.toString());
        java.io.File picture = java.io.File.createTempFile("camera", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG is written through the content resolver to that URI, standing in for what the
        // camera would save there.
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            java.nio.file.Files.copy(picture.toPath(), out);
        }
        // The camera answers OK with an empty intent, as cameras do when writing to EXTRA_OUTPUT.
        org.robolectric.Shadows.shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        app.run(1000);
        AppHarness.click(edit, "update_setting");
        app.run(3000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        String background = row("topics", "id", topicId).get("backgroundUrl").getAsString();
        // The background URL minus its fixed prefix is the object key under ql-res/, and its size
        // must match the photo's.
        assertEquals(picture.length(), server.object("ql-res/" + background.substring("http://img.cdn.example/".length())).length);
    }

    /**
     * Returns the first row of the server table whose key, read as a string, equals value; rows
     * without the key are skipped, and no match fails the test with the table, key and value.
     */
    private JsonObject row(String table, String key, String value) {
        for (JsonElement e : server.table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }

    /**
     * Returns the server's user row with the given id, failing the test if none has it.
     */
    private JsonObject serverUser(String userId) {
        for (JsonElement u : server.table("users")) {
            if (userId.equals(u.getAsJsonObject().get("id").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userId);
    }

    /**
     * Creates a channel in the room with the given name and returns its id from data.id.
     */
    private String channelOf(String sid, String liveId, String name) {
        JsonObject channel = obj("liveId", liveId);
        channel.addProperty("name", name);
        return server.call("v1/channel/save", sid, channel).getAsJsonObject("data").get("id").getAsString();
    }

    /** Clicks the view showing the text, or the nearest clickable view holding it. */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            android.view.View v = view;
            while (!v.isClickable() && v.getParent() instanceof android.view.View) {
                v = (android.view.View) v.getParent();
            }
            return (v.isClickable() ? v : view).performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                // The search stops at the first child branch whose click reports true.
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a one-property JSON body, the form most endpoint calls above start from.
     */
    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** Issue 46: in the old channel list, deleting the room's only channel takes its row away. */
    @Test
    public void oldChannelListDropsTheRoomsLastChannelOnceDeleted() {
        String sid = signIn();
        String liveId = liveOf(sid, "channel last room");
        String only = channelOf(sid, liveId, "channel 唯一系列");
        Intent intent = new Intent();
        intent.putExtra("liveId", liveId);
        intent.putExtra("role", "creater");
        Activity list = app.launch(com.zenvalor.live.activity.channel.ChannelListActivity.class, intent);
        app.run(2000);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).contains("channel 唯一系列"));
        // The room has one channel, so the first delete button found is that channel's.
        AppHarness.find(list, "iv_delete").performClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        app.run(2000);
        assertEquals("delete", row("channels", "id", only).get("status").getAsString());
        // After deleting, the list must no longer show the channel, even though it was the last
        // row left.
        org.junit.Assert.assertFalse(AppHarness.texts(list).toString(), AppHarness.texts(list).contains("channel 唯一系列"));
    }

    /** The old channel list, pulled down by a drag that starts on a (clickable) channel row, reloads. */
    @Test
    public void oldChannelListReloadsWhenPulledDownFromARow() {
        String sid = signIn();
        String liveId = liveOf(sid, "channel pull room");
        channelOf(sid, liveId, "channel 第一系列");
        Activity list = app.launch(com.zenvalor.live.activity.channel.ChannelListActivity.class,
                new Intent().putExtra("liveId", liveId).putExtra("role", "creater"));
        app.run(2000);
        // The second channel is created after the list has loaded, so it can appear only if the
        // list reloads.
        channelOf(sid, liveId, "channel 第二系列");
        android.view.ViewGroup rows = (android.view.ViewGroup) AppHarness.find(list, "rv_channel_list");
        float x = rows.getWidth() / 2f;
        // The drag starts at the middle of the first row, which is clickable, so the row could
        // take the touch first.
        float y = rows.getChildAt(0).getTop() + rows.getChildAt(0).getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down, two moves of 40 and 200 pixels down, then up, spread over 150 ms, make a pull
        // down.
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + 40, 0));
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + 200, 0));
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y + 200, 0));
        app.run(2000);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).contains("channel 第二系列"));
    }

    /** Issue 46: the old member list keeps the first page of members when the next page loads. */
    @Test
    public void oldChannelMemberListKeepsEarlierPagesOnLoadMore() {
        String sid = signIn();
        String channelId = channelOf(sid, liveOf(sid, "channel members room"), "channel 免费系列");
        // Twelve new users sign in, each joining the free channel; the last of them is the user
        // the screen acts as.
        for (int i = 0; i < 12; i++) {
            server.call("v1/indexRegion/authFreeChannel", signIn(), obj("channelId", channelId));
        }
        Activity members = app.launch(com.zenvalor.live.activity.channel.ChannelMemberListActivity.class,
                new Intent().putExtra("channelId", channelId));
        app.run(2000);
        // The header counts all 12 members, while the list shows the first page.
        assertTrue(AppHarness.texts(members).toString(), AppHarness.texts(members).contains("成员共12人"));
        com.zenvalor.live.xrecyclerview.XRecyclerView rows =
                (com.zenvalor.live.xrecyclerview.XRecyclerView) AppHarness.find(members, "recyclerView");
        // The first page holds 10 members; scrolling to the last and reporting an idle scroll
        // loads the next page.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollToPosition(9);
        app.run(300);
        rows.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        app.run(2000);
        // All 12 must be listed, so the second page was added to the first and did not replace it.
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    /** The old account tab clears the cache of a user without a user id (nobody signed in). */
    @Test
    public void accountTabClearsTheCacheWithoutAUserId() {
        // The account is cleared, so no user id is kept when the cache row is used.
        AccountManager.getInstance().logout();
        Activity shell = app.launch(MainActivity.class, null);
        AppHarness.click(shell, "old_main_tab_mine");
        app.run(1000);
        AppHarness.click(shell, "rl_remove_cache");
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirm dialog's button is found by its text; clickText must report a click.
        assertTrue(clickText(confirm.getWindow().getDecorView(), "确定"));
        app.run(300);
        // The dialog must have closed after the clear.
        assertTrue(!confirm.isShowing());
    }

    /** The old profile editor opened in title mode for a message that names no topic closes its loading dialog once a title is picked. */
    @Test
    public void profileEditorWithoutATopicClosesItsLoadingAfterATitleIsPicked() {
        String sid = signIn();
        String userId = server.userIdOf(sid);
        // The editor is started without a topicId, as for a message that names no topic.
        Intent intent = new Intent();
        intent.putExtra("url", "");
        intent.putExtra("name", serverUser(userId).get("name").getAsString());
        intent.putExtra("role", "");
        intent.putExtra("isShowTitle", true);
        Activity edit = app.launch(com.zenvalor.live.activity.studio.EditInfoActivity.class, intent);
        app.run(1500);
        String title = server.call("v1/topic/title-list", sid, new JsonObject()).getAsJsonObject("data").getAsJsonArray("titles").get(1).getAsString();
        AppHarness.click(edit, "rlRole");
        app.run(500);
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        app.run(1500);
        // The dialog field of BasicActivity is the loading dialog, and it must be closed after the
        // title is picked.
        assertTrue("the loading dialog stays on the screen", !((com.zenvalor.live.activity.BasicActivity) edit).dialog.isShowing());
    }

    /** A viewer without a role in an encrypted topic taps its chat room's set-password item and is refused; the room stays open. */
    @Test
    public void viewerIsRefusedTheRoomsPasswordItem() {
        String owner = signIn();
        String liveId = liveOf(owner, "password room");
        JsonObject topic = obj("liveId", liveId);
        topic.addProperty("topic", "password 课堂");
        // The topic is saved with a password, which makes it encrypted.
        topic.addProperty("password", "1234");
        String topicId = server.call("v1/topic/save", owner, topic).getAsJsonObject("data").get("id").getAsString();
        // A new user signs in, so the room is opened by a viewer with no role in the topic.
        signIn();
        app.launch(MainActivity.class, null);
        app.run(2000);
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", "password 课堂");
        intent.putExtra("liveName", "password room");
        intent.putExtra("liveId", liveId);
        intent.putExtra("status", "beginning");
        intent.putStringArrayListExtra("heads", new java.util.ArrayList<String>());
        Activity room = app.launch(com.zenvalor.live.activity.human.PersonDetailActivity.class, intent);
        app.run(3000);
        // top_bar_right opens the room's menu as a popup, and its set-password item is visible to
        // this viewer as well.
        AppHarness.click(room, "top_bar_right");
        android.view.View item = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.zenvalor.live.R.id.rl_set_pwd);
        assertEquals(android.view.View.VISIBLE, item.getVisibility());
        item.performClick();
        app.run(500);
        // Tapping the item must be refused with a toast.
        assertEquals("无权限操作", ShadowToast.getTextOfLatestToast());
        // The room must not be finishing after the refusal.
        assertTrue(!room.isFinishing());
    }

    /** The old participant list, pulled down after the topic's last guest was removed, shows no guest any more. */
    @Test
    public void participantListEmptiesWhenTheLastGuestIsGone() {
        // The guest signs in first and the owner second, so the list is opened by the owner.
        String guest = signIn();
        String owner = signIn();
        String liveId = liveOf(owner, "guests room");
        String topicId = topicOf(owner, liveId, "guests topic");
        String inviteId = server.call("v1/topic/invite-add", owner, obj("topicId", topicId)).getAsJsonObject("data").get("inviteId").getAsString();
        server.call("stub/live/invite-accept", guest, obj("inviteId", inviteId));
        String name = serverUser(server.userIdOf(guest)).get("name").getAsString();
        Intent intent = new Intent();
        intent.putExtra("topicId", topicId);
        intent.putExtra("liveId", liveId);
        Activity members = app.launch(com.zenvalor.live.activity.human.PersonCyActivity.class, intent);
        app.run(2000);
        assertTrue(AppHarness.texts(members).toString(), AppHarness.texts(members).contains(name));
        JsonObject remove = obj("topicId", topicId);
        remove.addProperty("userId", server.userIdOf(guest));
        // The guest is removed directly on the server while the list still shows them.
        server.call("v1/topic/invite-delete", owner, remove);
        ((com.zenvalor.live.xrecyclerview.XRecyclerView) AppHarness.find(members, "xRecyclerView")).setRefreshing(true);
        // The refresh was started on the list view itself, the same as a pull down.
        app.run(2000);
        // The guest's name must be gone, so an empty answer clears the old rows.
        assertTrue(AppHarness.texts(members).toString(), !AppHarness.texts(members).contains(name));
    }

    /** The old live room page of a room the server cannot give closes its loading dialog and leaves the page usable. */
    @Test
    public void liveRoomPageOfAnUnknownRoomClosesItsLoadingDialog() {
        signIn();
        Intent intent = new Intent();
        // No room has this id, so the server gives no room for the page.
        intent.putExtra("liveId", "no-such-room");
        app.launch(com.zenvalor.live.activity.live.livedetail.LiveDetailActivity.class, intent);
        app.run(2000);
        // The latest dialog must be the page's loading dialog, and it must be closed.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof com.zenvalor.live.widget.LoadingDialog);
        assertTrue(!loading.isShowing());
    }
}
