/*
 * Robolectric tests that open the home sub-screens and compare what each one shows with the data
 * the test server returns for the same endpoint. Each test first sets the app field to a fresh
 * AppHarness through started(), visitor() or a direct launch. It then opens the target screen with
 * that screen's own static start method, and open() follows the started intent and waits. The
 * assertions read view texts, toasts, the Realm cache, web view addresses or server replies
 * fetched with data(). closeScreens() then destroys every screen the harness recorded, so it
 * relies on the app field set by the test.
 */
package com.zenvalor.live.ui;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.HomeSortModel_db;
import com.zenvalor.live.model.homepage.HomepageSortModel;
import com.zenvalor.live.ui.activity.GussLoveActivity;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.ManageLabelActivity;
import com.zenvalor.live.ui.activity.NewHomePageMoreClickJumpActivity;
import com.zenvalor.live.ui.activity.PublicClassActivity;
import com.zenvalor.live.ui.activity.SearchActivity;
import com.zenvalor.live.ui.activity.SelectLabelActivity;
import com.zenvalor.live.ui.activity.home.HomeCategoryActivity;
import com.zenvalor.live.ui.activity.home.HotPlayActivity;
import com.zenvalor.live.ui.activity.start.InitActivity;
import com.zenvalor.live.ui.fragment.homepage.SelectLabel1Fragment;
import com.zenvalor.live.ui.fragment.homepage.SelectLabel2Fragment;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home sub-screens against the stand-in server. Each screen is opened with its static start
 * method and the extras its callers pass (ui/holder/home/* for the region, category and free-course
 * lists), after a visitor login where the screen needs a user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreensTest {
    /**
     * Harness of the running test; set by started(), visitor() or the hot-courses test, and read
     * by closeScreens() after the test.
     */
    private AppHarness app;

    @BeforeClass
    public static void server() {
        // Runs once before the class's tests; only the call matters, its return value is dropped.
        AppHarness.server();
    }

    /** Closes the screens of a test, so their views leave EventBus as a new process would have. */
    @After
    public void closeScreens() {
        // Stays null when a test fails before it builds a harness, and then there is nothing to
        // close.
        if (app == null) {
            return;
        }
        for (Activity screen : app.screens()) {
            // Screens already destroyed are skipped, so no screen gets a second onDestroy.
            if (!screen.isDestroyed()) {
                try {
                    // callActivityOnDestroy drives the activity's onDestroy directly, without the
                    // rest of a finish.
                    new Instrumentation().callActivityOnDestroy(screen);
                } catch (RuntimeException e) {
                    // A failing onDestroy is printed rather than thrown, so the remaining screens
                    // still close and a teardown error does not replace the test's own result.
                    System.out.println("(could not close " + screen + ": " + e + ")");
                }
            }
        }
    }

    // ------------------------------------------------------------------ region list

    @Test
    public void regionMoreListShowsTheCoursesOfTheRegion() {
        // The first region whose code starts with "tag-" is used; regions with other codes are
        // passed over, and the loop stops at the first match.
        JsonObject region = null;
        for (JsonElement e : data("v1/indexRegion/init", null, new JsonObject()).getAsJsonArray("regions")) {
            if (e.getAsJsonObject().get("code").getAsString().startsWith("tag-")) {
                region = e.getAsJsonObject();
                break;
            }
        }
        // Fails here when the server's regions hold no "tag-" code.
        assertNotNull(region);
        String code = region.get("code").getAsString();
        String name = region.get("name").getAsString();
        Activity home = started();

        // Same arguments the region holder passes: the region code, the calling screen, its
        // display name and 0.
        NewHomePageMoreClickJumpActivity.startThis(code, home, name, 0);
        Activity more = open();

        assertEquals(NewHomePageMoreClickJumpActivity.class, more.getClass());
        List<String> texts = AppHarness.texts(more);
        assertTrue(texts.contains(name));
        // Course names come from the region's course list under "businessName", fetched with the
        // same region code the screen was given.
        List<String> courses = names(data("v1/indexRegion/courses", null, obj("regionCode", code)).getAsJsonArray("dataList"), "businessName");
        // At least two courses, so the containsAll check below cannot pass on an empty or one-item
        // list.
        assertTrue(courses.size() > 1);
        // The message prints both lists, so a failure shows which course names are absent.
        assertTrue(texts + " lacks " + courses, texts.containsAll(courses));
    }

    // ------------------------------------------------------------------ category page

    @Test
    public void categoryPageShowsTheCategoryCoursesAndCachesThem() {
        // The first home tag is turned into a HomepageSortModel with Gson, the same type the
        // category page takes as its argument.
        JsonObject tag = data("v2/live/center/home-tag", null, new JsonObject()).getAsJsonArray("dataList").get(0).getAsJsonObject();
        HomepageSortModel category = new Gson().fromJson(tag, HomepageSortModel.class);
        Activity home = started();

        HomeCategoryActivity.startThisActivity(home, category);
        Activity page = open();

        List<String> texts = AppHarness.texts(page);
        assertTrue(texts.contains(category.getName()));
        // Besides the category name, the page must show the "精选" tab and the name of the second
        // child; get(1) needs the tag to have at least two children.
        assertTrue(texts.contains("精选"));
        assertTrue(texts.contains(category.getChildren().get(1).getName()));
        // Courses the server recommends for the category's id, read as "businessName".
        List<String> courses = names(data("v1/live/center/index-recommend", null, obj("tagId", category.getId()))
                .getAsJsonArray("dataList"), "businessName");
        assertTrue(courses.size() > 1);
        assertTrue(texts + " lacks " + courses, texts.containsAll(courses));
        // The page must have cached its course list in Realm under the category's tagId; the check
        // only needs the first course name somewhere in the stored JSON string.
        HomeSortModel_db cached = MyApplication.getRealm().where(HomeSortModel_db.class).equalTo("tagId", category.getId()).findFirst();
        assertNotNull(cached);
        assertTrue(cached.getJson().contains(courses.get(0)));
    }

    // ------------------------------------------------------------------ free public courses

    @Test
    public void freePublicCoursesListTheFreeCourses() {
        Activity home = started();

        // FreeClassViewHolder passes the region's name and second name
        PublicClassActivity.startThisActivity(home, "免费听", "每日一课");
        Activity list = open();

        // Texts come from app.allTexts here, not the static AppHarness.texts used by the tests
        // above.
        List<String> texts = app.allTexts(list);
        assertTrue(texts.contains("免费听"));
        assertTrue(texts.contains("每日一课"));
        // Free courses are named by "topicName", unlike the "businessName" of the other course
        // lists.
        List<String> courses = names(data("v1/live/center/freePublicCourses", null, new JsonObject())
                .getAsJsonArray("freePublicCourses"), "topicName");
        assertTrue(courses.size() > 1);
        for (String course : courses) {
            // Each name is searched inside the joined texts, so a course name that sits inside a
            // longer text view still counts, where containsAll would need an exact match.
            assertTrue(texts + " lacks " + course, join(texts).contains(course));
        }
    }

    // ------------------------------------------------------------------ guess you like

    @Test
    public void guessYouLikeLeadsToLabelsAndSavedLabelsComeBack() {
        // A visitor login first; the guess screen is started from the login screen that visitor()
        // returns.
        Activity from = visitor();
        GussLoveActivity.startThis(from);
        Activity guess = open();

        List<String> texts = app.allTexts(guess);
        assertTrue(texts.contains("猜你喜欢"));
        // Courses about to start, named by their "topic" field.
        List<String> playing = names(data("v1/live/center/beginnings", null, new JsonObject()).getAsJsonArray("dataList"), "topic");
        assertTrue(playing.size() > 1);
        assertTrue(texts + " lacks " + playing, texts.containsAll(playing));
        assertTrue(texts.contains("即将开播"));

        // Tapping iv_image must open ManageLabelActivity, checked on the next line.
        AppHarness.click(guess, "iv_image");
        Activity labels = open();
        assertEquals(ManageLabelActivity.class, labels.getClass());
        assertTrue(AppHarness.texts(labels).containsAll(java.util.Arrays.asList("职场", "生活", "沟通表达", "历史")));
        // Two labels are tapped, which is the smallest choice the save accepts (see
        // savingOneInterestLabelAsksForTwo).
        withText(labels, "沟通表达").performClick();
        withText(labels, "历史").performClick();
        AppHarness.click(labels, "action_submit");
        // The wait lets the save reply arrive before the toast and finishing state are read.
        app.run(1500);

        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        assertTrue(labels.isFinishing());
        // The visitor's session id, so the label list below is read for this account.
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();
        List<String> picked = new ArrayList<>();
        // Names whose isSelect is "Y" are collected in the server's group and child order, so the
        // list compared below also checks that 沟通表达 comes before 历史.
        for (JsonElement group : data("v1/tag/hobbys", sid, new JsonObject()).getAsJsonArray("dataList")) {
            for (JsonElement label : group.getAsJsonObject().getAsJsonArray("childrens")) {
                if ("Y".equals(label.getAsJsonObject().get("isSelect").getAsString())) {
                    picked.add(label.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        assertEquals(java.util.Arrays.asList("沟通表达", "历史"), picked);

        // Reopened from the guess screen, the label screen must mark the saved label as selected
        // and leave an unpicked one such as 时间管理 unselected.
        ManageLabelActivity.startThisActivity(guess);
        Activity again = open();
        assertTrue(withText(again, "沟通表达").isSelected());
        assertFalse(withText(again, "时间管理").isSelected());
    }

    @Test
    public void savingOneInterestLabelAsksForTwo() {
        Activity from = visitor();
        ManageLabelActivity.startThisActivity(from);
        Activity labels = open();
        withText(labels, "读书").performClick();
        // Requests logged before the submit are counted, so the check below looks only at requests
        // the submit itself made.
        int requests = AppHarness.server().requestLog().size();

        AppHarness.click(labels, "action_submit");
        app.run(500);

        assertEquals("请选择至少两个", ShadowToast.getTextOfLatestToast());
        assertFalse(labels.isFinishing());
        // The new part of the log is joined into one string and must not mention "tag/save"; a
        // single label may not reach the server at all.
        assertFalse(join(AppHarness.server().requestLog().subList(requests, AppHarness.server().requestLog().size())).contains("tag/save"));
    }

    // ------------------------------------------------------------------ label picker

    @Test
    public void labelPickerSavesTheSubLabelsOfTheChosenFields() {
        Activity from = visitor();
        SelectLabelActivity.startThis(from);
        Activity picker = open();
        // The first page lists the top-level fields.
        assertTrue(AppHarness.texts(picker).containsAll(java.util.Arrays.asList("职场", "生活", "人文")));

        // Picking the field 生活 and tapping the first fragment's "tip" leads to the second fragment
        // with that field's sub-labels.
        pick(grid(picker, SelectLabel1Fragment.class), "生活");
        in(picker, SelectLabel1Fragment.class, "tip").performClick();
        app.run(1500);
        GridView subLabels = grid(picker, SelectLabel2Fragment.class);
        pick(subLabels, "健康养生");
        pick(subLabels, "亲子教育");
        // The second fragment's "tip" saves the two picked sub-labels and must finish the picker.
        in(picker, SelectLabel2Fragment.class, "tip").performClick();
        app.run(1500);

        assertTrue(picker.isFinishing());
        // The saved tags are read back from the server for the visitor, in the order it returns
        // them.
        assertEquals(java.util.Arrays.asList("健康养生", "亲子教育"), myTagNames());
    }

    @Test
    public void labelPickerWithOneSubLabelAsksForTwo() {
        Activity from = visitor();
        SelectLabelActivity.startThis(from);
        Activity picker = open();
        pick(grid(picker, SelectLabel1Fragment.class), "职场");
        in(picker, SelectLabel1Fragment.class, "tip").performClick();
        app.run(1500);
        pick(grid(picker, SelectLabel2Fragment.class), "时间管理");

        in(picker, SelectLabel2Fragment.class, "tip").performClick();
        // A shorter wait than after a save, since a single sub-label is refused with a toast
        // before any save.
        app.run(500);

        assertEquals("请选择至少两个", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Nothing may have been saved for the visitor.
        assertTrue(myTagNames().isEmpty());
    }

    // ------------------------------------------------------------------ hot courses

    @Test
    public void hotCoursesListTheTopicsMostJoined() {
        // No login and no launcher: the hot list is launched straight, with a null intent.
        app = new AppHarness();
        Activity hot = app.launch(HotPlayActivity.class, null);
        app.run(2000);

        List<String> texts = AppHarness.texts(hot);
        assertTrue(texts.contains("正在热播"));
        // Hot topics are listed under "list" and named by "title".
        List<String> titles = names(data("v1/live/center/hotTopic", null, new JsonObject()).getAsJsonArray("list"), "title");
        assertTrue(titles.size() > 1);
        // Only the first three titles must be among the shown texts, while the adapter count below
        // is compared with the whole server list.
        assertTrue(texts + " lacks " + titles, texts.containsAll(titles.subList(0, 3)));
        assertEquals(titles.size(), list(hot).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchShowsTheResultPageOfTheKeyword() throws Exception {
        Activity from = started();
        // The second start argument is null.
        SearchActivity.startThisActivity(from, null);
        Activity search = open();

        // The keyword is typed into etInput and the search is started with tvSearch.
        AppHarness.type(search, "etInput", "沟通");
        AppHarness.click(search, "tvSearch");
        app.run(500);

        // The web view's last loaded address must start with the result page path and the keyword
        // URL-encoded as UTF-8.
        String url = shadowOf((WebView) AppHarness.find(search, "web_view")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHarness.server().baseUrl() + "app/page/search/result?keyword="
                + java.net.URLEncoder.encode("沟通", "UTF-8")));
        // The page at that address is fetched from the server and must list a course matching the
        // keyword.
        String page = get(url);
        assertTrue(page, page.contains("高效沟通十讲"));
        // After the search, the server's search-word list must contain the keyword.
        assertTrue(names(data("v1/search/searchWord", null, new JsonObject()).getAsJsonArray("dataList"), "keyword").contains("沟通"));
    }

    @Test
    public void searchWithAnEmptyKeywordLoadsNothing() {
        Activity from = started();
        SearchActivity.startThisActivity(from, null);
        Activity search = open();

        AppHarness.type(search, "etInput", "");
        AppHarness.click(search, "tvSearch");
        app.run(500);

        // the code checks the keyword and, when it is empty, keeps the page as it is (no message)
        assertNull(shadowOf((WebView) AppHarness.find(search, "web_view")).getLastLoadedUrl());
        // The search screen also stays open.
        assertFalse(search.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The app started from its launcher, which loads the init parameters from the server. */
    private Activity started() {
        // A new harness launches InitActivity; follow() then returns the screen the launcher
        // started once its init load has had time to run.
        app = new AppHarness();
        app.launch(InitActivity.class, null);
        app.run(1500);
        return app.follow();
    }

    /** A visitor login on the login screen; returns that screen (its start of the main screen is dropped). */
    private Activity visitor() {
        app = new AppHarness();
        Intent intent = new Intent();
        // KEY_IS_START_APP marks the login as part of app start.
        intent.putExtra(LoginMainActivity.KEY_IS_START_APP, true);
        Activity login = app.launch(LoginMainActivity.class, intent);
        AppHarness.click(login, "login_for_visitor");
        app.run(2000);
        // The visitor button must leave the account manager logged in before the test goes on.
        assertTrue(AccountManager.getInstance().isLogin());
        // Every intent already queued on the application shadow is taken off, so later checks of
        // started screens see only those the test itself causes.
        while (shadowOf(MyApplication.getInstance().getApplication()).getNextStartedActivity() != null) {
            // the main screen is not what these tests look at
        }
        return login;
    }

    /** Launches the screen just started and lets it load. */
    private Activity open() {
        // follow() gives the screen the last start produced, and the wait lets its first loads
        // finish before it is returned.
        Activity screen = app.follow();
        app.run(2500);
        return screen;
    }

    /**
     * Calls the server endpoint directly and fails on any state code other than 0, printing the
     * whole reply; only the "data" object is returned.
     */
    private static JsonObject data(String path, String sid, JsonObject params) {
        JsonObject reply = AppHarness.server().call(path, sid, params);
        assertEquals(reply.toString(), 0, reply.getAsJsonObject("state").get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /**
     * A one-field parameter object, such as {"regionCode": code}.
     */
    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /**
     * Collects one string field from each row in row order; a row without the field fails with a
     * NullPointerException from getAsString.
     */
    private static List<String> names(JsonArray rows, String field) {
        List<String> out = new ArrayList<>();
        for (JsonElement row : rows) {
            out.add(row.getAsJsonObject().get(field).getAsString());
        }
        return out;
    }

    /**
     * Joins with newlines, so a name can match inside one text but not across two neighbouring
     * texts.
     */
    private static String join(List<String> texts) {
        return String.join("\n", texts);
    }

    /**
     * Tags the current account has saved, read through the visitor's session id.
     */
    private List<String> myTagNames() {
        String sid = AccountManager.getInstance().getAccountInfo().getSessionId();
        return names(data("v2/tag/mySelect", sid, new JsonObject()).getAsJsonArray("tags"), "name");
    }

    /**
     * Searches the window's whole view tree and throws with the screen's simple name when no
     * visible view shows the text.
     */
    private static View withText(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalArgumentException("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * Depth-first search that returns the first match in child order; a view that is not VISIBLE
     * is skipped with its whole subtree, and the text must match exactly, compared as a plain
     * string.
     */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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
     * Finds the first attached support fragment of the given type and resolves the id name at run
     * time with getIdentifier; it throws when no such fragment is attached.
     */
    private static View in(Activity activity, Class<? extends Fragment> type, String idName) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
            }
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " on " + activity.getClass().getSimpleName());
    }

    /** The list of a screen (its SuperRecyclerView's inner list). */
    private static RecyclerView list(Activity activity) {
        // The screen's "recyclerView" must be a SuperRecyclerView, whose inner RecyclerView is
        // returned.
        return ((SuperRecyclerView) AppHarness.find(activity, "recyclerView")).getRecyclerView();
    }

    private static GridView grid(Activity activity, Class<? extends Fragment> type) {
        // Both label fragments hold their grid under the id name "gridview".
        return (GridView) in(activity, type, "gridview");
    }

    /** Taps the cell of a label grid that shows the text. */
    private static void pick(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (withText(grid.getChildAt(i), text) != null) {
                // Child index i is offset by the first visible position; with position 4 first on
                // screen and the label in child 2, the click goes to position 6.
                int position = grid.getFirstVisiblePosition() + i;
                // performItemClick passes the adapter's item id, as a real tap on that cell would.
                grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
                return;
            }
        }
        // No laid-out cell shows the text.
        throw new IllegalArgumentException("no \"" + text + "\" in the grid");
    }

    /** What the web view would load from the address. */
    private static String get(String address) throws Exception {
        // An unencoded keyword in the address is encoded first, since the URL must be ASCII; an
        // address that already holds the encoded form has nothing to replace and is used as it is.
        HttpURLConnection connection = (HttpURLConnection) new URL(address.replace("keyword=沟通",
                "keyword=" + java.net.URLEncoder.encode("沟通", "UTF-8"))).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // readAllBytes reads the whole body, which is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sub-labels picked under a field that is then swapped for another are not saved. */
    @Test
    public void labelPickerSavesOnlyTheSubLabelsOfTheFieldPickedLast() {
        Activity from = visitor();
        // no choice confirmed before on this phone, so nothing starts picked
        com.zenvalor.live.util.SharedPreferenceUtil.getInstance(from).setString("SelectLabel_Label1", null);
        // Both saved picker choices are cleared before the picker opens.
        com.zenvalor.live.util.SharedPreferenceUtil.getInstance(from).setString("SelectLabel_Label2", null);
        SelectLabelActivity.startThis(from);
        Activity picker = open();
        pick(grid(picker, SelectLabel1Fragment.class), "生活");
        in(picker, SelectLabel1Fragment.class, "tip").performClick();
        app.run(1500);
        // Sub-labels of 生活 are picked but not confirmed.
        pick(grid(picker, SelectLabel2Fragment.class), "健康养生");
        pick(grid(picker, SelectLabel2Fragment.class), "亲子教育");
        // back to the fields: 职场 instead of 生活
        picker.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        app.run(500);
        // A second tap on 生活 before picking 职场 leaves 职场 as the chosen field.
        pick(grid(picker, SelectLabel1Fragment.class), "生活");
        pick(grid(picker, SelectLabel1Fragment.class), "职场");
        in(picker, SelectLabel1Fragment.class, "tip").performClick();
        app.run(1500);
        // The second page now offers 职场's sub-labels; two of them are picked and confirmed.
        pick(grid(picker, SelectLabel2Fragment.class), "沟通表达");
        pick(grid(picker, SelectLabel2Fragment.class), "时间管理");
        in(picker, SelectLabel2Fragment.class, "tip").performClick();
        app.run(1500);

        assertTrue(picker.isFinishing());
        // Only the two last picks are saved, none of the earlier 生活 sub-labels.
        assertEquals(java.util.Arrays.asList("沟通表达", "时间管理"), myTagNames());
    }
}
