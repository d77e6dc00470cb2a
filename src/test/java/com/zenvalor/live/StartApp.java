package com.zenvalor.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: runs the app in its host, Robolectric, against the stand-in server.
 * Boots the Application from the manifest, launches the launcher activity (or -Dstart.activity
 * with -Dstart.extras=key=value,key=int:5,key=true; a fragment class is shown in an empty screen
 * with the extras as arguments), runs the main looper, follows the activities it starts, carries
 * out -Dstart.actions (click:ID;tap:TEXT;swipe:ID;type:ID=TEXT, type:ID#N=TEXT the Nth field with that id,
 * type:=TEXT the field of the dialog on top;scroll:ID;open:CLASS?EXTRAS;wait:MS;back;
 * wechat:CODE, the answer WeChat gives after the user allowed the sign-in (where the screen asked for none, the
 * user taps its WeChat button first); sms:ID=MOBILE;
 * pick:PATH; allow; post:PATH?VALUES; push:URL; click, tap and type act in a dialog or popup window shown
 * on top first; tap scrolls the list holding a row below the screen), and prints each screen's visible texts and view ids, with a PNG of it in
 * target/screens, and the toasts shown.
 * Not part of the test run (pom excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final String LAUNCHER = "com.zenvalor.live.ui.activity.start.InitActivity";

    @BeforeClass
    public static void startServer() {
        AppHarness.server();
        System.out.println("stand-in server: " + System.getProperty(AppHarness.BASE_URL_PROPERTY));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        AppHarness.installWeChatAndWeibo();
        open(app, System.getProperty("start.activity", LAUNCHER), System.getProperty("start.extras", ""));
        long settle = Long.parseLong(System.getProperty("start.wait", "5000"));
        Activity shown = show(app, null, settle);
        String lastId = "";
        for (String action : System.getProperty("start.actions", "").split(";")) {
            if (action.isEmpty()) {
                continue;
            }
            action = action.replace("{id}", lastId);
            System.out.println(">> " + action);
            String arg = action.substring(action.indexOf(':') + 1);
            boolean typing = action.startsWith("type:") || action.startsWith("sms:");
            String field = typing ? arg.substring(0, arg.indexOf('=')) : arg;
            // type:ID#N=TEXT types into the Nth field with that id; type:=TEXT (or #N) into the (Nth) field of the dialog on top
            int nth = typing && field.contains("#") ? Integer.parseInt(field.substring(field.indexOf('#') + 1)) : 1;
            String name = typing ? field.replaceFirst("#.*", "") : field;
            int id = shown.getResources().getIdentifier(name, "id", shown.getPackageName());
            View hit = null;
            for (View top : onTop(shown)) {
                hit = hit != null ? hit : action.startsWith("tap:") ? withText(top, arg) : typing && (id != 0 || name.isEmpty()) ? field(top, id, nth) : id != 0 && action.startsWith("click:") ? top.findViewById(id) : null;
            }
            if (hit == null && typing && id != 0 && nth > 1) {
                hit = field(shown.getWindow().getDecorView(), id, nth);
            }
            for (int i = 0; i < 50 && hit == null && action.startsWith("tap:") && withText(shown.getWindow().getDecorView(), arg) == null && scrollDown(shown.getWindow().getDecorView()); i++) {
                // a row below the screen: the list that holds it is scrolled until it shows
                app.run(100);
            }
            if (hit == null && action.startsWith("tap:")) {
                // a list cell that handles its own taps gets the tap, not its list
                hit = withListener(withText(shown.getWindow().getDecorView(), arg));
            }
            if (typing) {
                // sms:ID=MOBILE types the last code the stand-in sent to that number, as read off the phone
                String text = action.startsWith("sms:") ? call("stub/sms?mobile=" + arg.substring(field.length() + 1), null, null).get("code").getAsString() : arg.substring(field.length() + 1);
                if (hit != null) {
                    hit.requestFocus();
                    ((TextView) hit).setText(text);
                } else {
                    AppHarness.type(shown, name, text);
                }
            } else if (hit != null) {
                // a view that is itself clickable (a check box, a switch) takes the click itself
                while (!hit.hasOnClickListeners() && !hit.isClickable() && hit.getParent() instanceof View) {
                    hit = (View) hit.getParent();
                }
                hit.performClick();
            } else if (action.startsWith("click:")) {
                AppHarness.click(shown, arg);
            } else if (action.startsWith("swipe:")) {
                AppHarness.swipe(shown, arg);
            } else if (action.startsWith("tap:")) {
                AppHarness.tap(shown, arg);
            } else if (action.startsWith("wechat:")) {
                // WeChat answers the sign-in request the screen sent; where it sent none, the user taps its WeChat button first
                if (!AppHarness.wechatSignInAsked()) {
                    AppHarness.click(shown, "login_for_weixin");
                    app.follow();
                }
                app.launch(com.zenvalor.live.wxapi.WXEntryActivity.class, AppHarness.wechatAuthAnswer(arg));
            } else if (action.startsWith("open:")) {
                String screen = arg.contains("?") ? arg.substring(0, arg.indexOf('?')) : arg;
                open(app, screen, arg.substring(screen.length()).replaceFirst("^\\?", ""));
            } else if (action.startsWith("scroll:")) {
                scroll(AppHarness.find(shown, arg));
            } else if (action.equals("allow")) {
                // the user allows what the system's permission screen asks for
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(shown).getLastRequestedPermission();
                org.robolectric.Shadows.shadowOf(shown.getApplication()).grantPermissions(asked.requestedPermissions);
                shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            } else if (action.startsWith("pick:")) {
                app.answerOutside(new File(arg));
            } else if (action.startsWith("post:")) {
                // an editor's call to the stand-in, as the user of the WeChat code as=CODE, else as the
                // signed-in user; {id} then stands for the id it answers
                String path = arg.contains("?") ? arg.substring(0, arg.indexOf('?')) : arg;
                com.google.gson.JsonObject data = new com.google.gson.JsonObject();
                android.os.Bundle values = extras(arg.substring(path.length()).replaceFirst("^\\?", "")).getExtras();
                for (String key : values == null ? java.util.Collections.<String>emptySet() : values.keySet()) {
                    data.addProperty(key, String.valueOf(values.get(key)));
                }
                String sid = com.zenvalor.live.manager.account.AccountManager.getInstance().getAccountInfo().getSessionId();
                if (data.has("as")) {
                    com.google.gson.JsonObject code = new com.google.gson.JsonObject();
                    code.add("code", data.remove("as"));
                    sid = call("v1/user/wechat-login", null, code).getAsJsonObject("data").get("sid").getAsString();
                }
                com.google.gson.JsonObject reply = call(path, sid, data);
                System.out.println("== reply: " + reply);
                lastId = reply.get("data").isJsonObject() && reply.getAsJsonObject("data").has("id") ? reply.getAsJsonObject("data").get("id").getAsString() : lastId;
            } else if (action.startsWith("push:")) {
                // a push notification (XG stand-in) the user taps; arg is its redirect
                app.tapPush(arg);
            } else if (action.startsWith("wait:")) {
                app.run(Long.parseLong(arg));
            } else if (action.equals("back")) {
                shown.onBackPressed();
            }
            shown = show(app, shown, settle);
        }
    }

    /** The stand-in's reply to a POST of {user:{sid}, data} to its path (with no data, a GET), over HTTP. */
    private static com.google.gson.JsonObject call(String path, String sid, com.google.gson.JsonObject data) throws java.io.IOException {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.add("user", new com.google.gson.JsonObject());
        body.getAsJsonObject("user").addProperty("sid", sid);
        body.add("data", data);
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(okhttp3.HttpUrl.get(System.getProperty(AppHarness.BASE_URL_PROPERTY)).resolve(path));
        if (data != null) {
            request.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), body.toString()));
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The content of the dialogs, then of the popup window, that the screen shows on top of itself. */
    private static java.util.List<View> onTop(Activity screen) {
        java.util.List<View> tops = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == screen) {
                tops.add(0, dialog.getWindow().getDecorView());
            }
        }
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == screen) {
            tops.add(popup.getContentView());
        }
        return tops;
    }

    private static android.content.Context owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The nth shown field (from 1) with that id, or text field if the id is 0, in the view; or null. */
    private static View field(View view, int id, int nth) {
        java.util.List<View> found = new java.util.ArrayList<>();
        fields(view, id, found);
        return found.size() < nth ? null : found.get(nth - 1);
    }

    private static void fields(View view, int id, java.util.List<View> found) {
        if (view.isShown() && (id != 0 ? view.getId() == id : view instanceof android.widget.EditText)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Scrolls the first shown list that can go further down by a step, as a user's swipe would; false if none can. */
    private static boolean scrollDown(View view) {
        if (view.isShown() && view.canScrollVertically(1) && (view instanceof android.support.v7.widget.RecyclerView || view instanceof android.widget.AbsListView)) {
            if (view instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) view).scrollListBy(view.getHeight() / 2);
            } else {
                view.scrollBy(0, view.getHeight() / 2);
            }
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scrollDown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The view itself or its nearest parent with a click listener, up to a list's row; or null. */
    private static View withListener(View view) {
        for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                return v;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                return null;
            }
        }
        return null;
    }

    private static void texts(View view, java.util.List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Opens the activity, or shows the fragment (a page only a tab or pager shows) in an empty screen. */
    @SuppressWarnings("unchecked")
    private static void open(AppHarness app, String name, String extras) throws Exception {
        Class<?> type = Class.forName(name);
        Intent intent = extras(extras);
        if (android.support.v4.app.Fragment.class.isAssignableFrom(type)) {
            app.host((android.support.v4.app.Fragment) type.newInstance(), intent.getExtras() == null ? new android.os.Bundle() : intent.getExtras());
        } else {
            app.launch((Class<? extends Activity>) type, intent);
        }
    }

    /** The intent with the extras key=value,key=int:5,key=true. */
    private static Intent extras(String extras) {
        Intent intent = new Intent();
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /** Lets the app run, follows new screens, prints each one that appears (and the last one). */
    private Activity show(AppHarness app, Activity before, long settle) {
        int known = app.screens().size();
        java.util.List<Activity> gone = new java.util.ArrayList<>();
        for (Activity screen : app.screens()) {
            if (screen.isDestroyed()) {
                gone.add(screen);
            }
        }
        app.run(settle);
        // finished screens end, as the system ends them (their onDestroy may open the next one)
        app.destroyFinished();
        Activity now = app.follow();
        for (int i = 0; i < 5 && app.screens().size() > known && now == app.current(); i++) {
            app.run(settle);
            Activity next = app.follow();
            if (next == now) {
                break;
            }
            now = next;
        }
        if (app.screens().indexOf(now) < app.screens().indexOf(before)) {
            // back on a screen below: the system restarts and resumes it
            app.returnTo(now);
            app.run(settle);
        }
        // the screens that appeared, then the one in front
        for (int i = 0; i <= app.screens().size(); i++) {
            Activity screen = i < app.screens().size() ? app.screens().get(i) : now;
            if (screen == now ? i < app.screens().size() : screen == before || i < known - 1 || gone.contains(screen)) {
                continue;
            }
            System.out.println(AppHarness.describe(screen) + (screen.isFinishing() ? "   (finished)\n" : ""));
            File png = new File(System.getProperty("build.dir", "target") + "/screens/" + String.format("%02d", app.screens().indexOf(screen)) + "-" + screen.getClass().getSimpleName() + ".png");
            if (AppHarness.screenshot(screen, png)) {
                System.out.println("   screenshot: " + png.getPath());
            }
        }
        for (View top : onTop(now)) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            texts(top, texts);
            System.out.println("== on top (dialog or popup window): " + texts + "\n");
        }
        java.util.List<android.widget.Toast> toasts = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("== toast: " + org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        return now;
    }

    private int toastsSeen;

    /** Scrolls the list or scroll view that is (or is inside) the view to its end, as a user's swipes would. */
    private static boolean scroll(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            for (int i = 0; i < 100 && view.canScrollVertically(1); i++) {
                view.scrollBy(0, view.getHeight());
            }
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).setSelection(((android.widget.AbsListView) view).getCount() - 1);
        } else if (view instanceof android.widget.ScrollView || view instanceof android.support.v4.widget.NestedScrollView) {
            view.scrollTo(0, ((ViewGroup) view).getChildAt(0).getHeight());
        } else {
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                if (scroll(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
