/*
 * Checks that a home column page opened with a second-level column shows the server's third-level
 * columns as tabs, each backed by the expected fragment, and that the free-course and teacher tabs
 * load pages the stub server serves. openChuji starts the server, builds HomeMainActivity with a
 * HomeColumn extra and polls until the last tab, 论坛, appears. shownPage picks the selected tab's
 * fragment, and settle lets both real threads and the main looper move forward. ForumActivityTest
 * reuses openChuji and shownPage for its forum tab.
 */
package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.course.ui.courseweb.AllCourseFragment;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.fragment.FamousTeacherFragment;
import com.obdera.accmobile.home.fragment.ForumFragment;
import com.obdera.accmobile.home.fragment.HomeExamListFragment;
import com.obdera.accmobile.home.fragment.HomeNewsFragment;
import com.obdera.stubserver.StubServer;
import com.obdera.web.widget.X5ProgressWebView;
import com.obdera.web.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Job 16, a home column page: the function row's "column-english" item opens the column with its
 * default second-level column ("name;englishName"); the server's third-level columns become the
 * tabs, each with the page its column type and source ask for (the teachers, the free courses and the forum are web pages).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    @Test
    public void theColumnsOfTheSecondLevelColumnBecomeTabs() throws Exception {
        // openChuji has already waited for the 论坛 tab, so the 名师 tab should be there without
        // further polling.
        HomeMainActivity<?> activity = openChuji();
        ViewGroup tabs = activity.findViewById(R.id.home_main_indicator);
        assertNotNull("the column's tabs are not shown", ScreenTestSupport.findText(tabs, "名师"));
        // Gives pending main-looper work another 300 ms before the fragments are listed, so the
        // list reflects the built pages.
        settle(300);

        List<String> pages = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass().getSimpleName());
        }
        // Comparing the joined names checks both the count and the order: a sixth page or two
        // swapped pages fails the assertion.
        assertEquals(HomeNewsFragment.class.getSimpleName() + "," + FamousTeacherFragment.class.getSimpleName()
                + "," + HomeExamListFragment.class.getSimpleName() + "," + AllCourseFragment.class.getSimpleName()
                + "," + ForumFragment.class.getSimpleName(), String.join(",", pages));
        // The title is searched for in the whole layout, not only the tab strip, and must match
        // the HomeColumn's title set in openChuji.
        assertNotNull("the title is not the column's name", ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "初级职称"));
    }

    @Test
    public void theFreeCourseTabShowsTheFreeCoursesPage() throws Exception {
        HomeMainActivity<?> activity = openChuji();
        ScreenTestSupport.findText(activity.findViewById(R.id.home_main_indicator), "免费课程").performClick();
        Fragment shown = shownPage(activity);
        assertTrue("the free courses page is not shown", shown instanceof AllCourseFragment);
        // The tab's URL is fetched over HTTP and read whole, because the "\\A" delimiter makes
        // next() return the entire stream.
        String url = shadowOf(ScreenTestSupport.webView(shown.getView())).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(url, page.next().contains(">经济法基础</p>"));
        }
    }

    @Test
    public void theTeacherTabListsTheMajorsTeachersEachOpeningItsPage() throws Exception {
        HomeMainActivity<?> activity = openChuji();
        ScreenTestSupport.findText(activity.findViewById(R.id.home_main_indicator), "名师").performClick();
        Fragment shown = shownPage(activity);
        assertTrue("the teachers page is not shown", shown instanceof FamousTeacherFragment);
        // The teachers page sits inside X5ProgressWebView, so the inner web view is read through
        // its x5WebView field.
        X5WebView teachers = ((X5ProgressWebView) shown.getView().findViewById(R.id.wv_teacher_all)).x5WebView;
        String link;
        try (Scanner page = new Scanner(new URL(teachers.getUrl()).openStream(), "UTF-8").useDelimiter("\\A")) {
            // Captures the href of the anchor whose text is exactly 张老师.
            java.util.regex.Matcher a = java.util.regex.Pattern.compile("<a href=\"([^\"]+)\">张老师</a>").matcher(page.next());
            assertTrue(teachers.getUrl(), a.find());
            link = a.group(1);
        }
        // Calling the client's override directly stands for a tap on that link; the activity is
        // then expected to start the detail screen.
        teachers.getWebViewClient().shouldOverrideUrlLoading(teachers, link);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamousTeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent's url extra is fetched to prove it points at that teacher's page.
        try (Scanner page = new Scanner(new URL(detail.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("<h3>张老师</h3>"));
        }
    }

    /** The column page as the home function "初级职称;chuji" opens it (HomeFirstFragment.handleFunctionClick), its tabs shown. */
    static HomeMainActivity<?> openChuji() throws Exception {
        StubServer.start();
        HomeColumn column = new HomeColumn();
        column.setColumnName("初级职称");
        column.setEnglishName("chuji");
        column.setTitle("初级职称");
        HomeMainActivity<?> activity = Robolectric.buildActivity(HomeMainActivity.class,
                new Intent().putExtra("secondLevelBean", column)).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.home_main_indicator);
        // Polls at most 100 times at 100 ms, about ten seconds, and returns even if the tab never
        // shows, leaving the caller's assertions to fail.
        for (int i = 0; i < 100 && ScreenTestSupport.findText(tabs, "论坛") == null; i++) {
            settle(100);
        }
        return activity;
    }

    /** The page of the selected tab. */
    static Fragment shownPage(HomeMainActivity<?> activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Relies on only the selected page carrying a true user-visible hint; the first such
            // page wins, and null comes back when none has it.
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        // The real sleep lets server and network threads answer; idleFor then runs main-looper
        // tasks due within the same span.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
