/*
 * Robolectric tests that drive the login screens by clicks and typed text through AppHarness, then
 * check the account held by AccountManager and the users recorded by the server. Each test opens
 * LoginMainActivity through startLogin, which stores the harness in app so the @After hook can
 * close its screens, and each test moves queued work forward with app.run before asserting.
 * Started activities are read from the application shadow's queue by startedScreens, which empties
 * that queue, so every check through started or mainStarted uses up everything recorded until
 * then.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.LoginForPhoneNumberActivity;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.WeiBoBindWXActivity;
import com.zenvalor.live.ui.activity.start.SplashActivity;
import com.zenvalor.live.ui.fragment.login.ValidateCodeLoginFragment;
import com.zenvalor.live.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screens against the stand-in server, driven from LoginMainActivity as a
 * user would. The tests stop where MainActivity is started (its own tests make it run).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Harness of the current test; it stays null until startLogin or a test assigns one, and
     * closeScreens skips closing while it is null.
     */
    private AppHarness app;

    /**
     * Calls AppHarness.server() once before all tests, the same accessor the tests later use for
     * server tables, calls and SMS codes.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @After
    public void closeScreens() {
        // aLoginIsKeptAcrossANewStart calls this itself and then assigns a second harness, so the
        // @After run closes that second one; a test that fails before startLogin leaves app null.
        if (app != null) {
            app.close();
        }
    }

    private Activity startLogin() {
        // A fresh harness for each start; putting it in the field is what lets closeScreens close
        // these screens afterwards.
        app = new AppHarness();
        Intent intent = new Intent();
        // aLostSessionLogsOutAndOpensTheLoginScreen expects the login intent opened on a lost
        // session to carry true under this same key.
        intent.putExtra(LoginMainActivity.KEY_IS_START_APP, true);
        return app.launch(LoginMainActivity.class, intent);
    }

    /** The screens started since the last look (taken off the list the harness follows). */
    private static List<Intent> startedScreens() {
        List<Intent> out = new ArrayList<>();
        Intent next;
        // Pops each recorded intent until getNextStartedActivity returns null, so a second call
        // right after returns an empty list.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.add(next);
        }
        return out;
    }

    /**
     * Returns the first drained intent whose component class name equals the given type's name,
     * skipping intents without a component; the other drained intents are lost, so two lookups in
     * a row for different types would miss the second.
     */
    private static Intent started(Class<? extends Activity> type) {
        for (Intent intent : startedScreens()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static boolean mainStarted() {
        return started(MainActivity.class) != null;
    }

    private JsonObject serverUser(String userId) {
        // Linear search by id string; the AssertionError makes a missing user fail with its id. A
        // null userId throws at equals.
        for (JsonElement u : AppHarness.server().table("users")) {
            if (userId.equals(u.getAsJsonObject().get("id").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userId + " on the server");
    }

    /** A visitor account made on the server, whose mobile and password log in. */
    private static JsonObject visitorAccount() {
        // Posts to the visitor endpoint with no session and an empty body and returns data.user;
        // the tests read its mobile, password and userId.
        return AppHarness.server().call("v1/user/visitor", null, new JsonObject())
                .getAsJsonObject("data").getAsJsonObject("user");
    }

    private static View in(Fragment fragment, String idName) {
        // Looks the id up by name at run time in the activity's package, so the fragment must be
        // attached and its view created.
        int id = fragment.getResources().getIdentifier(idName, "id", fragment.getActivity().getPackageName());
        return fragment.getView().findViewById(id);
    }

    private ValidateCodeLoginFragment openCodeLogin() {
        Activity login = startLogin();
        // The phone-number entry is clicked after btn_spread, in the same order the password tests
        // use.
        AppHarness.click(login, "btn_spread");
        AppHarness.click(login, "login_for_phone_number");
        // follow gives the activity that the click started; the class check makes a wrong screen
        // fail here rather than at a later lookup.
        Activity phone = app.follow();
        assertEquals(LoginForPhoneNumberActivity.class, phone.getClass());
        AppHarness.click(phone, "tab_validate_code_login");
        // Gives the tab switch time to show its page before the fragment list is searched.
        app.run(300);
        for (Fragment f : ((FragmentActivity) phone).getSupportFragmentManager().getFragments()) {
            if (f instanceof ValidateCodeLoginFragment) {
                return (ValidateCodeLoginFragment) f;
            }
        }
        throw new AssertionError("no code login page");
    }

    // ------------------------------------------------------------------ visitor login

    @Test
    public void visitorLoginLogsInAndStartsTheMainScreen() {
        Activity login = startLogin();
        assertTrue(AppHarness.texts(login).contains("游客登录"));
        AppHarness.click(login, "login_for_visitor");
        app.run(2000);

        assertTrue(mainStarted());
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isLogin());
        assertTrue(account.isVisitor());
        // The session id the app keeps maps on the server to the same user id, so the login went
        // through a real server session.
        assertEquals(account.getAccountInfo().getUserId(), AppHarness.server().userIdOf(account.getAccountInfo().getSessionId()));
        assertTrue(serverUser(account.getAccountInfo().getUserId()).get("visitor").getAsBoolean());
    }

    // ------------------------------------------------------------------ WeChat login

    @Test
    public void wechatLoginAsksForWechatThenLogsInWithItsAnswer() {
        Activity login = startLogin();
        AppHarness.click(login, "login_for_weixin");
        app.run(300);
        // Without WeChat installed, the first click only shows this toast; the second click, after
        // installing, sends the sign-in request.
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        AppHarness.installWeChatAndWeibo();
        AppHarness.click(login, "login_for_weixin");
        app.run(300);

        // The WeChat reply reaches the app by launching WXEntryActivity with the answer intent;
        // the entry screen must finish once it has handled it.
        Activity entry = app.launch(WXEntryActivity.class, AppHarness.wechatAuthAnswer("wxcode-wechat-login"));
        app.run(2000);
        assertTrue(entry.isFinishing());

        assertTrue(mainStarted());
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isLogin());
        assertFalse(account.isVisitor());
        assertEquals("wxcode-wechat-login", serverUser(account.getAccountInfo().getUserId()).get("wechatCode").getAsString());
    }

    @Test
    public void wechatAnswerWithAnotherStateSignsNobodyIn() {
        Activity login = startLogin();
        AppHarness.installWeChatAndWeibo();
        AppHarness.click(login, "login_for_weixin");
        app.run(300);
        // Confirms the request was sent before any answer is delivered, since the answer is judged
        // against that request.
        assertTrue(AppHarness.wechatSignInAsked());

        // an answer that carries another state than the screen's request is not taken
        app.launch(WXEntryActivity.class, AppHarness.wechatAuthAnswer("wxcode-other-state", "wx_other"));
        app.run(2000);
        assertFalse(mainStarted());
        // No user record on the server mentions the rejected code anywhere in its JSON text.
        for (JsonElement u : AppHarness.server().table("users")) {
            assertFalse(u.getAsJsonObject().toString().contains("wxcode-other-state"));
        }

        // the answer to the screen's own request signs in
        app.launch(WXEntryActivity.class, AppHarness.wechatAuthAnswer("wxcode-own-state"));
        app.run(2000);
        assertTrue(mainStarted());
        assertEquals("wxcode-own-state", serverUser(AccountManager.getInstance().getAccountInfo().getUserId()).get("wechatCode").getAsString());
    }

    // ------------------------------------------------------------------ Weibo login

    @Test
    public void weiboLoginShowsTheBindScreenAndBindsWechat() {
        Activity login = startLogin();
        AppHarness.installWeChatAndWeibo();
        AppHarness.click(login, "btn_spread");
        AppHarness.click(login, "weibo");
        app.run(2000);

        // The for-result request is kept so the bind screen's result can be handed back to login
        // by hand through receiveResult, matched by this request's intent.
        ShadowActivity.IntentForResult bindRequest = shadowOf(login).peekNextStartedActivityForResult();
        Activity bind = app.follow();
        assertEquals(WeiBoBindWXActivity.class, bind.getClass());
        assertTrue(AppHarness.texts(bind).contains("(未绑定)"));
        AppHarness.click(bind, "bindBtn");
        assertTrue(bind.isFinishing());
        shadowOf(login).receiveResult(bindRequest.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // BIND_NEED is the result that sends login on to the WeChat step, answered below by
        // launching WXEntryActivity.
        assertEquals(WeiBoBindWXActivity.BIND_NEED, shadowOf(bind).getResultCode());

        app.launch(WXEntryActivity.class, AppHarness.wechatAuthAnswer("wxcode-weibo-bind"));
        app.run(2000);

        assertTrue(mainStarted());
        JsonObject user = serverUser(AccountManager.getInstance().getAccountInfo().getUserId());
        assertEquals("wxcode-weibo-bind", user.get("wechatCode").getAsString());
        // A stored weiboUid shows the Weibo identity was kept next to the bound WeChat code.
        assertNotNull(user.get("weiboUid"));
    }

    // ------------------------------------------------------------------ password login

    @Test
    public void passwordLoginLogsInWithMobileAndPassword() {
        // The visitor account supplies a mobile and password the server accepts.
        JsonObject visitor = visitorAccount();
        Activity login = startLogin();
        AppHarness.click(login, "btn_spread");
        AppHarness.click(login, "login_for_phone_number");
        Activity phone = app.follow();
        assertEquals(LoginForPhoneNumberActivity.class, phone.getClass());
        assertTrue(AppHarness.texts(phone).contains("密码登录"));

        AppHarness.type(phone, "et_phone_number", visitor.get("mobile").getAsString());
        AppHarness.type(phone, "et_password", visitor.get("password").getAsString());
        AppHarness.click(phone, "btn_login");
        app.run(2000);

        assertTrue(phone.isFinishing());
        assertTrue(mainStarted());
        assertEquals(visitor.get("userId").getAsString(), AccountManager.getInstance().getAccountInfo().getUserId());
        // After a password login the account is not marked as visitor, even though the server
        // created it as one.
        assertFalse(AccountManager.getInstance().isVisitor());
    }

    @Test
    public void passwordLoginWithAWrongPasswordShowsTheServersMessage() {
        JsonObject visitor = visitorAccount();
        Activity login = startLogin();
        AppHarness.click(login, "btn_spread");
        AppHarness.click(login, "login_for_phone_number");
        Activity phone = app.follow();
        AppHarness.type(phone, "et_phone_number", visitor.get("mobile").getAsString());
        AppHarness.type(phone, "et_password", "wrong-password");
        AppHarness.click(phone, "btn_login");
        app.run(2000);

        // The toast carries the server's message, the phone screen stays open and no login is
        // kept.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    // ------------------------------------------------------------------ SMS code login

    @Test
    public void smsCodeLoginSendsACodeAndLogsInWithIt() {
        ValidateCodeLoginFragment page = openCodeLogin();
        String mobile = "13800001234";
        ((EditText) in(page, "et_phone_number")).setText(mobile);
        in(page, "get_validate_code").performClick();
        app.run(1000);
        // The code the server recorded for this mobile, which the test reads in place of receiving
        // an SMS.
        String code = AppHarness.server().lastSmsCode(mobile);
        assertNotNull(code);
        // After sending, the button's text starts with the resend prefix.
        assertTrue(((TextView) in(page, "get_validate_code")).getText().toString().startsWith("重新发送"));

        ((EditText) in(page, "et_validate_code")).setText(code);
        in(page, "btn_login").performClick();
        app.run(2000);

        assertTrue(page.getActivity().isFinishing());
        assertTrue(mainStarted());
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals(mobile, AccountManager.getInstance().getAccountInfo().getPhoneNumber());
    }

    @Test
    public void smsCodeWithoutAPhoneNumberShowsTheHint() {
        ValidateCodeLoginFragment page = openCodeLogin();
        // With the phone field left empty, asking for a code shows the hint toast.
        in(page, "get_validate_code").performClick();
        app.run(300);

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginWithAWrongCodeShowsTheServersMessage() {
        ValidateCodeLoginFragment page = openCodeLogin();
        String mobile = "13800005678";
        ((EditText) in(page, "et_phone_number")).setText(mobile);
        in(page, "get_validate_code").performClick();
        app.run(1000);
        String code = AppHarness.server().lastSmsCode(mobile);
        ((EditText) in(page, "et_validate_code")).setText("000000".equals(code) ? "111111" : "000000");
        in(page, "btn_login").performClick();
        app.run(2000);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.getActivity().isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    // ------------------------------------------------------------------ a kept login

    @Test
    public void aLoginIsKeptAcrossANewStart() {
        Activity login = startLogin();
        AppHarness.click(login, "login_for_visitor");
        app.run(2000);
        assertTrue(mainStarted());
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // Closes the first harness; app is reassigned below, so the @After hook closes the second.
        closeScreens();

        // A new process start reads the stored account again, then the splash goes to the main screen.
        AccountManager.init(RuntimeEnvironment.getApplication());
        // The stored account alone must still give a logged-in state with the same user id.
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals(userId, AccountManager.getInstance().getAccountInfo().getUserId());
        app = new AppHarness();
        app.launch(SplashActivity.class, null);
        // A longer run so the splash has time to move on to the main screen.
        app.run(3000);
        assertTrue(mainStarted());
    }

    @Test
    public void aLostSessionLogsOutAndOpensTheLoginScreen() {
        Activity login = startLogin();
        AppHarness.click(login, "login_for_visitor");
        app.run(2000);
        assertTrue(mainStarted());
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();
        closeScreens();
        // The server ends the session (as after a login elsewhere); the next call answers 110.
        AppHarness.server().call("v1/user/logout", sid, null);
        // The server no longer maps the old session id to any user.
        assertNull(AppHarness.server().userIdOf(sid));

        app = new AppHarness();
        app.launch(SplashActivity.class, null);
        app.run(3000);

        // The splash start made a call with the dead session, and the account is now logged out.
        assertFalse(AccountManager.getInstance().isLogin());
        // the 110 answer opens the login screen as a new task (the splash, seeing no login any
        // more, may open it too, before or after)
        Intent relogin = null;
        // Keeps the last matching intent that has FLAG_ACTIVITY_CLEAR_TASK set, because the splash
        // may also open the login screen without that flag.
        for (Intent intent : startedScreens()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(LoginMainActivity.class.getName())
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                relogin = intent;
            }
        }
        assertNotNull(relogin);
        // The relogin screen is opened as an app start, with the same extra that startLogin sets.
        assertTrue(relogin.getBooleanExtra(LoginMainActivity.KEY_IS_START_APP, false));
    }
}
