/*
 * Robolectric tests of the main screen's home tab. Each test signs in through
 * MainScreenTest.signInWithWeChat with a code of its own, launches MainActivity and checks the
 * home list, the older zone row, the night-chat row and the banner. The expected values come from
 * the server's tables or endpoints. A click is checked through the next intent that the
 * application shadow recorded as started. The helpers walk the view tree to find the home list or
 * a text, scroll until a text is shown, and look up rows in the server's tables. scrollTo is
 * package-visible so other tests can reuse it.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.ZoneModel;
import com.zenvalor.live.ui.adapter.HomePageAdapter;
import com.zenvalor.live.ui.adapter.NewHomePageAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.zenvalor.live.AppHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab content, night-chat free-channel sign-up, home banners. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Runs once before the class's tests; only the call matters, its return value is dropped.
     */
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Test
    public void homeTabListsTheServersContent() {
        AppHarness app = new AppHarness();
        // Each test signs in with its own code.
        MainScreenTest.signInWithWeChat(app, "wx-code-home-tab");
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);

        // The home list is the first RecyclerView in the window whose adapter is a
        // NewHomePageAdapter.
        RecyclerView home = homeList(main.getWindow().getDecorView());
        assertTrue(home.getAdapter().getItemCount() > 1);
        Set<String> seen = new LinkedHashSet<>();
        // Twenty steps of 300 px go up to 6000 px down; texts are taken before each scroll, and
        // the LinkedHashSet drops repeats while keeping the order of first sight.
        for (int step = 0; step < 20; step++) {
            seen.addAll(AppHarness.texts(main));
            home.scrollBy(0, 300);
            app.run(100);
        }
        // zones, the free lesson, the night chat, a category region and the daily picks, all from
        // the stand-in server's seed data
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("职场", "生活", "免费听", "每日一课",
                "第二讲：结构化表达", "公开课：如何读完一本书", "时间管理训练营", "每日精选", "高效沟通十讲",
                "春季养生小常识")));
    }

    @Test
    public void olderHomeListShowsTheZonesInItsTabRowAndOpensOne() {
        AppHarness app = new AppHarness();
        // The session id is kept to ask the server for the zones directly.
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-older-home-tabs");
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);
        // The zone list is turned into ZoneModel objects with a TypeToken, so the titles and urls
        // compare with what the adapter is given.
        List<ZoneModel> zones = new Gson().fromJson(AppHarness.server().call("v1/live/center/specialZone", sid, null)
                .getAsJsonObject("data").get("zoneList"), new TypeToken<List<ZoneModel>>() { }.getType());

        // the older home list with its zone row on top
        HomePageAdapter adapter = new HomePageAdapter(new ArrayList<HomePageItemModel>(), main,
                new ArrayList<>(Arrays.asList(HomePageAdapter.TYPE_TAB)), null, null);
        adapter.setZoneList(zones);
        // The holder is created with a bare FrameLayout as parent and bound at position 0, the tab
        // row, without a RecyclerView around it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), HomePageAdapter.TYPE_TAB);
        adapter.onBindViewHolder(row, 0);
        // The first zone's title must appear in the row and be visible.
        View zone = withText(row.itemView, zones.get(0).getTitle());
        assertNotNull(zone);
        assertEquals(View.VISIBLE, zone.getVisibility());
        zone.performClick();

        // The zone click must start WebViewBrowser with the zone's url as the "url" extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewBrowser.class.getName(), next.getComponent().getClassName());
        assertEquals(zones.get(0).getUrl(), next.getStringExtra("url"));
    }

    @Test
    public void nightChatItemSignsUpToTheFreeChannel() {
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, "wx-code-night-chat");
        // The user id is read right after sign-in, for the channel membership check below.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);

        // The lesson title is on the home list only after some scrolling, so scrollTo moves down
        // until it shows.
        View title = scrollTo(app, main, "第二讲：结构化表达");
        // the row names the channel the lesson belongs to
        assertTrue(((TextView) ((View) title.getParent()).findViewById(main.getResources().getIdentifier(
                "content", "id", main.getPackageName()))).getText().toString().startsWith("高效沟通十讲 | "));
        // Climbs from the title to the first ancestor with a click listener, the view a user's tap
        // on the row would reach.
        View row = title;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        app.run(1000);

        // The channel of the lesson must now list the user among its members; the id is quoted in
        // the search so it cannot match inside a longer id.
        JsonObject channel = row("channels", "name", "高效沟通十讲");
        assertTrue(channel.getAsJsonArray("members").toString().contains("\"" + userId + "\""));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The topic screen gets the server's id for the lesson as the "topic_id" extra.
        assertEquals(row("topics", "topic", "第二讲：结构化表达").get("id").getAsString(), next.getStringExtra("topic_id"));
    }

    @Test
    public void bannerShowsAndItsClickOpensTheLinkedPage() {
        AppHarness app = new AppHarness();
        MainScreenTest.signInWithWeChat(app, "wx-code-banner");
        Activity main = app.launch(MainActivity.class, null);
        app.run(1500);

        // The banner view's first child is the ViewPager.
        ViewPager pages = (ViewPager) ((ViewGroup) find(main, "banner")).getChildAt(0);
        // two banners, shown as [last, first, second, first] so the carousel can go round
        assertEquals(4, pages.getAdapter().getCount());
        // The page being shown is the child whose left edge equals the pager's scroll offset; when
        // several match, the last one is kept.
        View shown = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                shown = pages.getChildAt(i);
            }
        }
        assertNotNull(shown);
        shown.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewBrowser.class.getName(), next.getComponent().getClassName());
        List<String> bannerUrls = new ArrayList<>();
        for (JsonElement banner : AppHarness.server().table("banners")) {
            bannerUrls.add(banner.getAsJsonObject().get("url").getAsString());
        }
        // The click must open a url that belongs to one of the server's banners.
        assertTrue(bannerUrls.contains(next.getStringExtra("url")));
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is a NewHomePageAdapter; null
     * when there is none.
     */
    private static RecyclerView homeList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewHomePageAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = homeList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the home list down until a view shows the text. */
    static View scrollTo(AppHarness app, Activity main, String text) {
        RecyclerView home = homeList(main.getWindow().getDecorView());
        for (int step = 0; step < 20; step++) {
            View found = withText(home, text);
            if (found != null) {
                return found;
            }
            home.scrollBy(0, 300);
            app.run(100);
        }
        throw new AssertionError("no \"" + text + "\" on the home tab");
    }

    /**
     * Unlike the visibility-aware search in HomeScreensTest, hidden views are searched too;
     * contentEquals compares the CharSequence without turning it into a String.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /**
     * Returns the first row whose field, read as a string, equals the value, and throws when none
     * does.
     */
    private static JsonObject row(String table, String key, String value) {
        for (JsonElement row : AppHarness.server().table(table)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }
}
