package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;

import com.zenvalor.live.AppHarness;
import com.zenvalor.live.ui.activity.LoginMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Scratch exploration (to be deleted). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScratchTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Test
    public void explore() throws Exception {
        AppHarness app = new AppHarness();
        if (Boolean.getBoolean("scratch.login")) {
            Intent li = new Intent();
            li.putExtra("is_start_app", true);
            app.launch(LoginMainActivity.class, li);
            app.run(1000);
            AppHarness.click(app.current(), "login_for_visitor");
            app.run(2000);
            app.follow();
            app.run(1000);
        }
        int before = AppHarness.server().requestLog().size();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(System.getProperty("scratch.activity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String extras = System.getProperty("scratch.extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                String k = pair.substring(0, pair.indexOf('='));
                String v = pair.substring(pair.indexOf('=') + 1);
                if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
                else intent.putExtra(k, v);
            }
        }
        if (Boolean.getBoolean("scratch.sort")) {
            com.google.gson.JsonObject tag = AppHarness.server().call("v2/live/center/home-tag", null, new com.google.gson.JsonObject())
                    .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject();
            intent.putExtra("HomeCategoryActivity", (android.os.Parcelable) new com.google.gson.Gson().fromJson(tag, com.zenvalor.live.model.homepage.HomepageSortModel.class));
        }
        Activity a = app.launch(type, intent);
        app.run(3000);
        for (String action : System.getProperty("scratch.actions", "").split(";")) {
            if (action.isEmpty()) continue;
            Activity cur = app.follow();
            String arg = action.substring(action.indexOf(':') + 1);
            if (action.startsWith("click:")) AppHarness.click(cur, arg);
            else if (action.startsWith("type:")) AppHarness.type(cur, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (action.startsWith("wait:")) app.run(Long.parseLong(arg));
            app.run(1500);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        app.follow();
        for (Activity s : app.screens()) System.out.println(AppHarness.describe(s) + (s.isFinishing() ? " (finished)" : ""));
        java.util.List<String> log = AppHarness.server().requestLog();
        for (String l : log.subList(before, log.size())) System.out.println("REQ " + l);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (Activity s : app.screens()) rv(s.getWindow().getDecorView());
        int n = 0;
        for (Activity s : app.screens()) AppHarness.screenshot(s, new java.io.File("/tmp/rt-home/shots/" + (n++) + "-" + s.getClass().getSimpleName() + ".png"));
        String call = System.getProperty("scratch.call", "");
        if (!call.isEmpty()) System.out.println("CALL " + AppHarness.server().call(call, null, new com.google.gson.JsonObject()));
    }

    static void rv(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) v;
            System.out.println("RV " + v.getResources().getResourceEntryName(((android.view.View) v.getParent()).getId() == -1 ? android.R.id.content : ((android.view.View) v.getParent()).getId())
                + " items=" + (r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()) + " children=" + r.getChildCount()
                + " size=" + r.getWidth() + "x" + r.getHeight() + " vis=" + r.isShown() + " lm=" + r.getLayoutManager());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) rv(g.getChildAt(i));
        }
    }
}
