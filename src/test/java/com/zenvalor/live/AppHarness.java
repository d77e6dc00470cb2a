package com.zenvalor.live;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.service.MessageService;
import com.zenvalor.live.service.NewAudioService;
import com.zenvalor.live.service.WebViewMessengerService;
import com.zenvalor.live.wxapi.WXEntryActivity;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, inside Robolectric: launches activities, lets the main looper and
 * the network threads run, follows the activities each screen starts, and reads what a screen
 * shows. Used by the start command (StartApp) and by the tests.
 */
public class AppHarness {
    /** The system property that points the app's base URL at a server (read by app.Constants). */
    public static final String BASE_URL_PROPERTY = "zenvalor.baseUrl";

    private static StandInServer server;

    /**
     * Readies the host before the app boots (call it from @BeforeClass): starts the stand-in server
     * once per JVM and points the app at it, unless -Dzenvalor.baseUrl already points the app at a
     * server (the start command's, run alone; then it returns null). Robolectric gives the app no native library folder,
     * so Fresco's SoLoader is put in its test mode, where it loads no native code.
     */
    public static synchronized StandInServer server() {
        com.facebook.soloader.SoLoader.setInTestMode();
        // Android's runtime always has a default handler, which reports a crash and ends the
        // process; the app's own handler (Tinker's) hands the crash on to it. A crash of the main
        // thread ends the run (or the test) here.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("FATAL EXCEPTION: " + thread.getName());
                e.printStackTrace();
                if (thread == android.os.Looper.getMainLooper().getThread()) {
                    throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
                }
            });
        }
        if (server == null && System.getProperty(BASE_URL_PROPERTY) == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    private final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** For a screen opened with startActivityForResult: the request, and the screen that made it. */
    private final Map<Activity, ShadowActivity.IntentForResult> openedForResult = new HashMap<>();
    private final Map<Activity, Activity> openers = new HashMap<>();
    private final Map<Class<?>, Service> services = new HashMap<>();
    /** The last screen outside the app (system picker, camera) a screen started for a result, and that screen. */
    private Intent outside;
    private Activity outsideFrom;

    /**
     * Robolectric runs no service by itself: like the platform, the harness creates the app's
     * bound services and hands their binders to bindService.
     */
    public AppHarness() {
        // Statics outlive a Robolectric test, where a new process would start empty: screens that
        // an earlier test left on AppManager's stack are ended first.
        Activity stale;
        while ((stale = AppManager.getInstance().currentActivity()) != null) {
            stale.finish();
            AppManager.getInstance().removeActivity(stale);
        }
        // A user taps the screen, so the window is in touch mode (else a list marks its first row
        // selected).
        new Instrumentation().setInTouchMode(true);
        // the device's storage has room (1 GB free), as downloads check before they start
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        Application app = RuntimeEnvironment.getApplication();
        bindable(MessageService.getConnectIntent(app));
        // the oldest version's chat screens bind the service by its class alone
        bindable(new Intent(app, MessageService.class));
        bindable(new Intent(app, NewAudioService.class));
        bindable(new Intent(app, WebViewMessengerService.class));
    }

    private void bindable(Intent intent) {
        Service service = service(intent.getComponent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
    }

    @SuppressWarnings("unchecked")
    private Service service(ComponentName component) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            Service service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type).create().get();
                services.put(type, service);
            }
            return service;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity launch(Class<? extends Activity> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        } else {
            intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        }
        // singleTask / singleTop: a running instance gets the intent instead of a new screen
        Activity running = running(type);
        if (running != null && launchMode(type) != ActivityInfo.LAUNCH_MULTIPLE) {
            controllers.get(running).newIntent(intent);
            return running;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller.get());
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private Activity running(Class<? extends Activity> type) {
        for (Activity screen : screens) {
            if (screen.getClass() == type && !screen.isFinishing()) {
                return screen;
            }
        }
        return null;
    }

    private static int launchMode(Class<? extends Activity> type) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** Ends every screen this harness opened, newest first, as leaving the app would. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            if (!screen.isDestroyed()) {
                ActivityController<? extends Activity> controller = controllers.get(screen);
                if (!screen.isFinishing()) {
                    screen.finish();
                }
                controller.pause().stop().destroy();
            }
        }
        screens.clear();
        controllers.clear();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time in small steps, giving background threads time too. */
    public void run(long millis) {
        for (long done = 0; done < millis; done += 100) {
            pause(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // On a loaded machine a request may still be on its way: wait (in real time, the looper's
        // clock stands) until no Rx worker thread is running, handing what they post to the screen.
        for (long waited = 0; waited < 15000 && backgroundBusy(); waited += 50) {
            pause(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether one of RxJava's worker threads (requests run on Schedulers.io()) is at work. */
    private static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> each : Thread.getAllStackTraces().entrySet()) {
            Thread thread = each.getKey();
            if (thread.getName().startsWith("Rx") && !thread.getName().contains("Evictor")
                    && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the activities that were started since the last call; returns the newest one, or
     * the current screen if nothing was started.
     */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        for (Map.Entry<Activity, ShadowActivity.IntentForResult> opened : new ArrayList<>(openedForResult.entrySet())) {
            Activity screen = opened.getKey();
            if (screen.isFinishing()) {
                openedForResult.remove(screen);
                Activity parent = openers.remove(screen);
                if (parent != null && !parent.isFinishing()) {
                    shadowOf(parent).receiveResult(opened.getValue().intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                }
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() != null) {
                service(next.getComponent()).onStartCommand(next, 0, 1);
            }
        }
        List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
        Activity opener = current();
        if (opener != null) {
            ShadowActivity.IntentForResult request;
            while ((request = shadowOf(opener).getNextStartedActivityForResult()) != null) {
                forResult.add(request);
            }
        }
        // Robolectric hands back the newest started screen first; a screen that starts two opens
        // them in the order it started them, so the last one ends on top.
        List<Intent> started = new ArrayList<>();
        do {
        started.clear();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent each : started) {
            next = each;
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                String sent = sentToWeChatOrWeibo(next);
                System.out.println(sent != null ? sent : "(started outside the app: " + next + ")");
                if (sent == null) {
                    outside = next;
                    outsideFrom = current();
                }
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity opened = launch(type, next);
                for (ShadowActivity.IntentForResult request : forResult) {
                    if (request.intent.filterEquals(next)) {
                        openedForResult.put(opened, request);
                        openers.put(opened, opener);
                        forResult.remove(request);
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        } while (!started.isEmpty());
        return current();
    }

    /** Answers the last request to the system picker or camera with that picture, as the system would. */
    public void answerOutside(File picture) throws java.io.IOException {
        if (outside == null) {
            throw new IllegalStateException("no picker or camera was started");
        }
        Intent result = new Intent();
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.getAction())) {
            try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(
                    (android.net.Uri) outside.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                java.nio.file.Files.copy(picture.toPath(), out);
            }
        } else {
            result.setData(android.net.Uri.fromFile(picture));
        }
        shadowOf(outsideFrom).receiveResult(outside, Activity.RESULT_OK, result);
        outside = null;
    }

    /** Sends the broadcast to the receivers the app's manifest declares for its action, as the system does. */
    public void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        run(1000);
    }

    /** The user taps a push notification (the XG stand-in's click) that links to the address. */
    public void tapPush(String redirect) {
        broadcast(new Intent(com.tencent.android.tpush.XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(com.tencent.android.tpush.XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, com.tencent.android.tpush.XGPushBaseReceiver.FEEDBACK_CLICKED)
                .putExtra(com.tencent.android.tpush.XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"redirect\":\"" + redirect + "\"}"));
    }

    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    public List<Activity> screens() {
        return screens;
    }

    /** The view with that id that the user sees (a pager keeps its other pages' views too). */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) {
            withId(activity.getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view @id/" + idName + " on " + activity.getClass().getSimpleName());
        }
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return view;
            }
        }
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return found.get(0);
    }

    private static void withId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    public static void click(Activity activity, String idName) {
        find(activity, idName).performClick();
    }

    /** Swipes to the next page of the pager that is (or is inside) the view with that id. */
    public static void swipe(Activity activity, String idName) {
        ViewPager pager = pager(find(activity, idName));
        if (pager == null) {
            throw new IllegalArgumentException("no pager in @id/" + idName);
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the text (a list row, a grid cell, a button without an id). */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalArgumentException("no view shows \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, String idName, String text) {
        // typing into a field focuses it (Robolectric's getCurrentFocus reports only what is set)
        find(activity, idName).requestFocus();
        shadowOf(activity).setCurrentFocus(find(activity, idName));
        ((EditText) find(activity, idName)).setText(text);
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, null, 0);
        return out;
    }

    /** Prints a screen: its class, then each visible view with an id or a text. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== screen " + activity.getClass().getName() + "\n");
        collect(activity.getWindow().getDecorView(), new ArrayList<String>(), sb, 0);
        return sb.toString();
    }

    private static void collect(View view, List<String> texts, StringBuilder sb, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        if (text != null && !text.isEmpty()) {
            texts.add(text);
        }
        String id = null;
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id that was made in code
            }
        }
        if (sb != null && (id != null || (text != null && !text.isEmpty()))) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(view.getClass().getSimpleName());
            if (id != null) {
                sb.append(" @id/").append(id);
            }
            if (text != null && !text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, sb, depth + 1);
            }
        }
    }

    /** Draws a screen into a PNG file; returns false where the graphics mode gives no pixels. */
    public static boolean screenshot(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            int w = Math.max(root.getWidth(), 1);
            int h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            System.out.println("(no screenshot: " + e + ")");
            return false;
        }
    }

    /** Ends the screens that have finished, as the system does soon after finish(). */
    public void destroyFinished() {
        for (Activity screen : new ArrayList<>(screens)) {
            if (screen.isFinishing() && !screen.isDestroyed()) {
                controllers.get(screen).pause().stop().destroy();
            }
        }
    }

    /**
     * Back on a screen after the screens above it ended: the platform stopped it while it was
     * covered, and now restarts and resumes it (screens reload there).
     */
    public Activity returnTo(Activity screen) {
        follow();
        controllers.get(screen).pause().stop().restart().resume();
        return screen;
    }

    /** The state of the last sign-in request the app sent to WeChat and WeChat has not answered yet; null if none. */
    private static String signInState;

    /** Whether the app sent WeChat a sign-in request that it has not answered yet. */
    public static boolean wechatSignInAsked() {
        Intent newest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (newest != null) {
            sentToWeChatOrWeibo(newest);
        }
        return signInState != null;
    }

    /**
     * The intent WeChat sends back to WXEntryActivity after the user allowed the sign-in: the
     * answer to the last sign-in request the app sent, with that request's state.
     */
    public static Intent wechatAuthAnswer(String code) {
        wechatSignInAsked();
        Intent answer = wechatAuthAnswer(code, signInState);
        signInState = null;
        return answer;
    }

    /** The intent WeChat sends back to WXEntryActivity after the user allowed a sign-in request with that state. */
    public static Intent wechatAuthAnswer(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        intent.putExtra(ConstantsAPI.CONTENT, content);
        intent.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        intent.putExtra(ConstantsAPI.APP_PACKAGE, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME);
        intent.putExtra(ConstantsAPI.CHECK_SUM,
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME));
        return intent;
    }

    /**
     * Makes WeChat (its package, with the signing certificate the WeChat SDK checks) and Weibo look
     * installed, as on a phone that has them: the app's sign-in and share requests then go out to them.
     */
    public static void installWeChatAndWeibo() {
        try {
            java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            install(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, (String) cert.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        install("com.sina.weibo", null);
    }

    private static void install(String packageName, String certificate) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        if (certificate != null) {
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(certificate)};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The request the app started WeChat or Weibo with, in a line: its kind, title and link; null for another app. */
    private static String sentToWeChatOrWeibo(Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if ("com.sina.weibo".equals(target)) {
            return "== sent to Weibo: share \"" + extras.getString(Intent.EXTRA_TEXT) + "\"";
        } else if (!ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(target)) {
            return null;
        } else if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req();
            auth.fromBundle(extras);
            signInState = auth.state;
            return "== sent to WeChat: sign-in request (scope " + auth.scope + ", state " + auth.state + ")";
        } else if (extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return "== sent to WeChat: request of type " + extras.getInt("_wxapi_command_type");
        }
        SendMessageToWX.Req share = new SendMessageToWX.Req();
        share.fromBundle(extras);
        Object media = share.message.mediaObject;
        return "== sent to WeChat: share to " + (share.scene == SendMessageToWX.Req.WXSceneTimeline ? "the timeline" : "a chat")
                + " \"" + share.message.title + "\" " + (media instanceof WXWebpageObject ? ((WXWebpageObject) media).webpageUrl : media.getClass().getSimpleName());
    }

    /** The running service of that type (bound or started through this harness), or null. */
    public Service service(Class<? extends Service> type) {
        return services.get(type);
    }

    /**
     * Shows a fragment in an otherwise empty activity, with the given arguments: the start
     * command's shortcut to a page that the app hosts in one of its own screens.
     */
    public Activity host(android.support.v4.app.Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        Activity host = launch(FragmentHost.class, null);
        ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The empty screen host() shows a fragment in (the app's fragments expect a QLActivity). */
    public static class FragmentHost extends com.zenvalor.live.base.QLActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.zenvalor.live.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }
    }

    /**
     * Every text the screen shows while its lists are scrolled down to their ends, in the order
     * seen; the lists are scrolled back to the top afterwards.
     */
    public List<String> allTexts(Activity screen) {
        List<String> seen = new ArrayList<>(texts(screen));
        View root = screen.getWindow().getDecorView();
        for (int step = 0; step < 40 && scrollDown(root); step++) {
            run(100);
            for (String text : texts(screen)) {
                if (!seen.contains(text)) {
                    seen.add(text);
                }
            }
        }
        scrollToTop(root);
        run(100);
        return seen;
    }

    private static boolean scrollDown(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            ((android.support.v7.widget.RecyclerView) view).scrollBy(0, 300);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollDown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void scrollToTop(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToTop(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
