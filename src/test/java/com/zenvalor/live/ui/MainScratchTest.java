package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;

import com.zenvalor.live.AppHarness;
import com.zenvalor.live.ui.activity.LoginMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scratch exploration of the main screen (rt-main helper; to be deleted). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScratchTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    static android.support.v7.widget.RecyclerView home(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() instanceof com.zenvalor.live.ui.adapter.NewHomePageAdapter) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = home(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static void geo(android.view.View v, int d) {
        if (v.getVisibility() != android.view.View.VISIBLE || d > 9) return;
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        String id = "";
        try { id = v.getId() == -1 ? "" : v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        StringBuilder sb = new StringBuilder("GEO ");
        for (int i = 0; i < d; i++) sb.append("  ");
        System.out.println(sb + v.getClass().getSimpleName() + " " + id + " " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + " bg=" + v.getBackground());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) geo(g.getChildAt(i), d + 1);
        }
    }

    static void rv(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) v;
            System.out.println("RV items=" + (r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()) + " children=" + r.getChildCount()
                + " size=" + r.getWidth() + "x" + r.getHeight() + " shown=" + r.isShown() + " adapter=" + r.getAdapter());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) rv(g.getChildAt(i));
        }
    }

    @Test
    public void explore() throws Exception {
        AppHarness app = new AppHarness();
        com.zenvalor.live.net.BaseRetrofitClient.getInstance().create(com.zenvalor.live.net.apiservice.ILoginApis.class)
                .loginForWenXin(new com.zenvalor.live.net.params.BaseParams<>(new com.zenvalor.live.net.params.WeixinLoginParams("wx-scratch")))
                .compose(com.zenvalor.live.util.RxUtil.<com.zenvalor.live.model.login.LoginBean>handleResult())
                .subscribe(bean -> {
                    com.zenvalor.live.manager.account.AccountManager.getInstance().setVisitor(false);
                    com.zenvalor.live.manager.account.AccountManager.getInstance().saveAccountInfoFormLocate(bean);
                });
        app.run(500);
        app.launch(com.zenvalor.live.ui.activity.MainActivity.class, null);
        app.run(3000);
        app.follow();
        for (String action : System.getProperty("scratch.actions", "").split(";")) {
            if (action.isEmpty()) continue;
            Activity cur = app.follow();
            String arg = action.substring(action.indexOf(':') + 1);
            System.out.println(">> " + action);
            if (action.startsWith("click:")) AppHarness.click(cur, arg);
            else if (action.startsWith("wait:")) app.run(Long.parseLong(arg));
            else if (action.startsWith("scroll:")) {
                android.support.v7.widget.RecyclerView r = home(cur.getWindow().getDecorView());
                for (int k = 0; k < Integer.parseInt(arg); k++) {
                    r.scrollBy(0, 300);
                    app.run(200);
                    System.out.println(AppHarness.texts(cur));
                }
            }
            app.run(1500);
            app.follow();
            android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) app.current().findViewById(com.zenvalor.live.R.id.viewpager);
            if (vp != null) System.out.println("PAGE " + vp.getCurrentItem());
            System.out.println(AppHarness.describe(app.current()));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            geo(app.current().getWindow().getDecorView(), 0);
            AppHarness.screenshot(app.current(), new java.io.File("/tmp/rt-main/target/screens/scratch-x.png"));
            app.run(300);
            AppHarness.screenshot(app.current(), new java.io.File("/tmp/rt-main/target/screens/scratch-" + action.replace(':', '_') + ".png"));
        }
        Activity cur = app.current();
        System.out.println(AppHarness.describe(cur));
        AppHarness.screenshot(cur, new java.io.File("/tmp/rt-main/target/screens/scratch.png"));
        java.util.List<String> log = AppHarness.server().requestLog();
        for (String l : log) System.out.println("REQ " + (l.length() > 600 ? l.substring(0, 600) : l));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        rv(cur.getWindow().getDecorView());
        for (Activity s : app.screens()) System.out.println("SCREEN " + s.getIntent() + " " + s.getIntent().getExtras() + (s.isFinishing() ? " (finished)" : ""));
    }
}
