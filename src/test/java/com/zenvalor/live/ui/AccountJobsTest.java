/*
 * Drives the account screens (binding, settings, profile editing and the about page) inside
 * Robolectric against the harness's server, checking toasts, finished screens, the saved account
 * and the server's users table. Each test gets a fresh AppHarness, which is closed afterwards,
 * while the server comes from the static AppHarness.server() shared by all tests. Tests sign in
 * either through the login screen or directly through ILoginApis, as signIn and signInWithWeChat
 * do. Release tests publish a release on the server and clear it in a finally block, so later
 * tests such as the up-to-date check find no release. Dialog helpers search a dialog's visible
 * view tree by exact text and click the nearest clickable ancestor.
 */
package com.zenvalor.live.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.AuthCodeParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CodeLoginParams;
import com.zenvalor.live.net.params.WeixinLoginParams;
import com.zenvalor.live.ui.activity.AboutActivity;
import com.zenvalor.live.ui.activity.BinderMobileActivity;
import com.zenvalor.live.ui.activity.EditAccountInfoActivity;
import com.zenvalor.live.ui.activity.EditUserNameActivity;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.SettingActivity;
import com.zenvalor.live.util.RxUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.zenvalor.live.AppHarness.click;
import static com.zenvalor.live.AppHarness.find;
import static com.zenvalor.live.AppHarness.texts;
import static com.zenvalor.live.AppHarness.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind phone, unbind phone / logout, edit profile, version check + update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Harness for the current test, built in start and closed in closeScreens.
     */
    private AppHarness app;

    @BeforeClass
    public static void server() {
        // Obtains the harness server once for the class, before any per-test harness exists.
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
    public void visitorBindsAPhoneFromSettingsWithAnSmsCode() {
        Activity login = app.launch(LoginMainActivity.class, null);
        click(login, "login_for_visitor");
        // Gives the visitor login time to finish before the visitor flag is read.
        app.run(2000);
        assertTrue(AccountManager.getInstance().isVisitor());
        Activity setting = app.launch(SettingActivity.class, null);
        click(setting, "rl_binder_mobile");
        Activity bind = app.follow();
        assertEquals(BinderMobileActivity.class, bind.getClass());

        click(bind, "btn_get_code");
        // Tapping for a code with an empty mobile field only shows a prompt toast.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String mobile = "13800000010";
        type(bind, "etMobile", mobile);
        click(bind, "btn_get_code");
        app.run(1000);
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        // The code the server sent to this mobile, read back so the test can type the right and
        // the wrong one.
        String code = AppHarness.server().lastSmsCode(mobile);

        // Picks a code that surely differs from the real one: if the sent code is "000000" the
        // test types "111111", otherwise "000000".
        type(bind, "etAuthCode", code.equals("000000") ? "111111" : "000000");
        type(bind, "etPwd", "secret-bind");
        click(bind, "btn_submit");
        app.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the bind screen open so the user can retry.
        assertFalse(bind.isFinishing());

        type(bind, "etAuthCode", code);
        click(bind, "btn_submit");
        app.run(1000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals(mobile, AccountManager.getInstance().getAccountInfo().getPhoneNumber());
        // Checks both the local account and the server's users row, so a bind that updates only
        // one side fails.
        assertEquals(mobile, user(AccountManager.getInstance().getAccountInfo().getUserId()).get("mobile").getAsString());
    }

    @Test
    public void unbindPhoneThenLogoutOpensLogin() {
        String mobile = "13800000011";
        // Signs in by SMS so the account starts with this mobile bound.
        signIn(mobile);
        // Kept to check after logout that the server no longer maps this session to a user.
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();

        Activity setting = app.launch(SettingActivity.class, null);
        // Lets the settings screen load the account before its texts are searched for the mobile.
        app.run(500);
        assertTrue(texts(setting).contains(mobile));
        click(setting, "rl_binder_mobile");
        // For a bound account, the same row opens a confirm dialog that unbinds instead of opening
        // the bind screen.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        app.run(1000);
        assertFalse(texts(setting).contains(mobile));
        assertEquals("", user(AccountManager.getInstance().getAccountInfo().getUserId()).get("mobile").getAsString());

        click(setting, "rl_exit");
        clickText(ShadowDialog.getLatestDialog(), "确定");
        app.run(1000);
        assertEquals(LoginMainActivity.class, app.follow().getClass());
        assertTrue(setting.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
        // A null user id means the server has ended the session taken before logout.
        assertEquals(null, AppHarness.server().userIdOf(sid));
    }

    @Test
    public void editTitleNameAndAvatar() throws Exception {
        InitParamManager.getInstance().init();
        signInWithWeChat("wx-code-edit-profile");
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // A live and then a topic are created so the profile editor has a real topic id for the
        // title change.
        String liveId = AppHarness.server().call("v2/live/add", sid, new JsonObject())
                .getAsJsonObject("data").get("liveId").getAsString();
        JsonObject topic = new JsonObject();
        topic.addProperty("liveId", liveId);
        topic.addProperty("topic", "edit-profile topic");
        String topicId = AppHarness.server().call("v1/topic/save", sid, topic)
                .getAsJsonObject("data").get("id").getAsString();

        // as the user-info card of a topic room opens it (widget.UserInfoDialog)
        Activity room = app.launch(Activity.class, null);
        // Starts the editor from a plain activity with the old name and the topic id.
        EditAccountInfoActivity.startThisActivity(room, "", "旧名字", "", topicId, true);
        Activity edit = app.follow();
        app.run(1000);
        String title = AppHarness.server().call("v1/topic/title-list", sid, null)
                .getAsJsonObject("data").getAsJsonArray("titles").get(1).getAsString();
        click(edit, "rlRole");
        app.run(300);
        // Picks that title from the role dialog; the toast, the row text and the server row must
        // all show it.
        clickText(ShadowDialog.getLatestDialog(), title);
        app.run(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(title, ((TextView) find(edit, "tvRole")).getText().toString());
        assertEquals(title, user(userId).get("title").getAsString());

        click(edit, "rlName");
        Activity name = app.follow();
        assertEquals(EditUserNameActivity.class, name.getClass());
        type(name, "etUserName", "新名字");
        click(name, "btn_issue");
        app.run(1000);
        assertTrue(name.isFinishing());
        // After the name screen finishes, the editor is the next screen again and must show the
        // new name.
        assertEquals(edit, app.follow());
        assertEquals("新名字", ((TextView) find(edit, "tvName")).getText().toString());
        assertEquals("新名字", user(userId).get("name").getAsString());

        File picture = File.createTempFile("avatar", ".jpg");
        // A four-byte file, so the stored object's length can be matched below.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // the user has allowed the camera and storage the avatar row asks for
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit, "rlHeader");
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Answers the album request as if the user had picked the temp file.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Allows time for the upload and the profile save that follows it.
        app.run(3000);
        String head = user(userId).get("headImgUrl").getAsString();
        // The message names the actual URL when the prefix check fails.
        assertTrue(head, head.startsWith(AppHarness.server().baseUrl() + "qlLive/liveComment/"));
        assertEquals(head, AccountManager.getInstance().getAccountInfo().getUserHead());
        // Saving the avatar must not undo the name changed earlier.
        assertEquals("新名字", user(userId).get("name").getAsString());
        // The object key is the head URL with the base URL removed and prefixed by "ql-res/", and
        // its 4 bytes match the file written above.
        assertEquals(4, AppHarness.server().object("ql-res/" + head.substring(AppHarness.server().baseUrl().length())).length);
    }

    /** The avatar row asks for the camera and storage; its photo dialog shows only once they are allowed. */
    @Test
    public void theAvatarRowShowsThePhotoDialogOnlyOnceCameraAndStorageAreAllowed() {
        signInWithWeChat("wx-code-avatar-permissions");
        Activity edit = app.launch(EditAccountInfoActivity.class, null);
        click(edit, "rlHeader");
        // The tap asks for both permissions before any dialog appears.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // denied, no dialog
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // allowed, the next tap shows it
        shadowOf(edit.getApplication()).grantPermissions(asked.requestedPermissions);
        click(edit, "rlHeader");
        // dialogWith finds the photo dialog among any shown dialogs and the test checks it is
        // showing.
        assertTrue(dialogWith("从相册选择").isShowing());
    }

    @Test
    public void editNameRefusesAnEmptyOrTooLongName() {
        signInWithWeChat("wx-code-edit-name");
        Activity edit = app.launch(EditAccountInfoActivity.class, null);
        click(edit, "rlName");
        Activity name = app.follow();
        // The delete icon clears the field, so the submit below sends an empty name.
        click(name, "ivDelete");
        click(name, "btn_issue");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        // Fifteen characters, one over the limit of 14 that the toast states.
        type(name, "etUserName", "一二三四五六七八九十一二三四五");
        click(name, "btn_issue");
        assertEquals("名称长度不能大于14", ShadowToast.getTextOfLatestToast());
        // Neither refusal may close the name screen.
        assertFalse(name.isFinishing());
    }

    @Test
    public void aboutSaysUpToDateWithoutANewRelease() {
        Activity about = app.launch(AboutActivity.class, null);
        app.run(1000);
        // No release is published here, so the page reports the installed version as current.
        assertEquals("当前版本：1.0", ((TextView) find(about, "name")).getText().toString());
        assertEquals("已是最新版本", ((TextView) find(about, "update_status")).getText().toString());
        click(about, "check_update_layout");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOffersTheNewReleaseAndOpensTheInstaller() throws Exception {
        signInWithWeChat("wx-code-new-release");
        // The exact bytes served as the release, compared later with the downloaded file.
        byte[] apk = "stand-in release 2".getBytes("UTF-8");
        AppHarness.server().publishRelease(2, "2.0", "修复了一些问题", false, apk);
        try {
            Activity setting = app.launch(SettingActivity.class, null);
            click(setting, "rl_about");
            Activity about = app.follow();
            assertEquals(AboutActivity.class, about.getClass());
            app.run(1000);
            // The about page reports the new release on opening, before any tap.
            assertEquals("发现新版本", ((TextView) find(about, "update_status")).getText().toString());

            click(about, "check_update_layout");
            Dialog update = ShadowDialog.getLatestDialog();
            // The update dialog shows the release notes passed to publishRelease.
            assertTrue(findText(update.getWindow().getDecorView(), "修复了一些问题") != null);
            clickText(update, "立即更新");
            app.run(2000);

            // the download stays in the app's own cache folder, not in the shared storage other apps write
            assertFalse(new File(Environment.getExternalStorageDirectory(), "new_version.apk").exists());
            File file = new File(about.getCacheDir(), "new_version.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Intent install = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer receives a content URI for the cached file, with read permission
            // granted by the flag checked next.
            assertEquals("content://com.zenvalor.live.fileprovider/cache/new_version.apk", install.getData().toString());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // Clears the release even after a failed assertion so other tests see no release.
            AppHarness.server().call("stub/release/clear", null, null);
        }
    }

    @Test
    public void mainScreenRefusesADownloadWhoseSignatureDiffers() throws Exception {
        signInWithWeChat("wx-code-new-release-main");
        // Bytes not signed like the app, so the check after download must reject them.
        AppHarness.server().publishRelease(3, "3.0", "新版本", false, "not signed like the app".getBytes("UTF-8"));
        try {
            Activity main = app.launch(MainActivity.class, null);
            app.run(1000);
            // The main screen offers the update itself; dialogWith picks the dialog holding the
            // button among any others.
            clickText(dialogWith("立即更新"), "立即更新");
            app.run(2000);
            assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
            // A rejected download must not remain in the cache.
            assertFalse(new File(main.getCacheDir(), "new_version.apk").exists());
            Intent started;
            // Drains every started activity; none may be an install view.
            while ((started = shadowOf(main).getNextStartedActivity()) != null) {
                assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
            }
        } finally {
            AppHarness.server().call("stub/release/clear", null, null);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in by SMS code as ValidateCodeLoginPresenter does (sms-send, sms-login, save account). */
    private void signIn(String mobile) {
        // Calls the login API directly instead of driving the login screen.
        ILoginApis api = BaseRetrofitClient.getInstance().create(ILoginApis.class);
        // Single-slot array so the lambda can store the message id the sms-login call needs.
        final String[] messageId = new String[1];
        api.getCode(new BaseParams<>(new AuthCodeParams(AuthCodeParams.GET_AUTH_CODE_FOR_LOGIN, mobile)))
                .compose(RxUtil.<AuthCodeBean>handleResult())
                .subscribe(bean -> messageId[0] = bean.getMessageId());
        // The code request must finish before the server's last code and the message id are read.
        app.run(500);
        String code = AppHarness.server().lastSmsCode(mobile);
        api.loginForCode(new BaseParams<>(new CodeLoginParams(mobile, code, messageId[0])))
                .compose(RxUtil.<LoginBean>handleResult())
                .subscribe(bean -> {
                    AccountManager.getInstance().setVisitor(false);
                    // Marks the account as non-visitor and saves the login result, the state the
                    // settings screens read.
                    AccountManager.getInstance().saveAccountInfoFormLocate(bean);
                });
        app.run(500);
        // Fails here when either call errored, since the subscriptions have no error handler.
        assertTrue(AccountManager.getInstance().isLogin());
    }

    /** Signs in as LoginMainPresenter does after WeChat answered with an auth code. */
    private void signInWithWeChat(String code) {
        BaseRetrofitClient.getInstance().create(ILoginApis.class)
                .loginForWenXin(new BaseParams<>(new WeixinLoginParams(code)))
                .compose(RxUtil.<LoginBean>handleResult())
                .subscribe(bean -> {
                    AccountManager.getInstance().setVisitor(false);
                    AccountManager.getInstance().saveAccountInfoFormLocate(bean);
                });
        app.run(500);
        // Fails if the WeChat login returned no usable account within the time allowed.
        assertTrue(AccountManager.getInstance().isLogin());
    }

    /**
     * Scans the server's users table linearly by id and throws an AssertionError when no row
     * matches.
     */
    private static JsonObject user(String id) {
        for (JsonElement u : AppHarness.server().table("users")) {
            if (id.equals(u.getAsJsonObject().get("id").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** Clicks the visible view of a dialog that shows the text (or its clickable row). */
    private static void clickText(Dialog dialog, String text) {
        // Only visible views with exactly this text count.
        View view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        // Climbs from the text to the first ancestor with a click listener, so text inside a
        // clickable row clicks the row; if none has one, the top view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The showing dialog that has the text (a screen may show more than one). */
    private static Dialog dialogWith(String text) {
        // Shown dialogs may include dismissed ones, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        // Fails the test instead of returning null when no showing dialog has the text.
        throw new AssertionError("no dialog shows \"" + text + "\"");
    }

    /**
     * Depth-first search returning the first match in child order, or null.
     */
    private static View findText(View view, String text) {
        // A non-visible view hides its whole subtree, so gone or invisible text is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the full text, so a view whose text only contains the string does
        // not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
