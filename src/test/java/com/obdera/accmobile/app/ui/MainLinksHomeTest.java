package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.dao.SubjectUserDao;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.home.activities.CareSubjectExpandActivity;
import com.obdera.accmobile.home.activities.FamousTeacherDetailActivity;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.home.activities.HomeExamWebActivity;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.HotVideoActivity;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.activities.InforProtogenesisActivity;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.SelectCityActivity;
import com.obdera.accmobile.home.activities.StarTeacherActivity;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.holder.HotVideoHolder;
import com.obdera.accmobile.home.holder.StarTeacherHolder;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.jijiao.ui.RegionActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.app.ui.widget.ShareView;
import com.obdera.accmobile.shopping.view.ImageChooseDialog;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.ui.QBankSelectTutorshipActivity;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.search.activitys.SearchDetailsActivity;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.stubserver.StubServer;
import com.obdera.web.widget.X5ProgressWebView;
import com.obdera.web.widget.X5WebView;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Jobs 8, 15-20, 22, 23, 27, 53-55, 61, 67, 75: the Home tab's header buttons, its server-given function row and feed cards. */
@RunWith(RobolectricTestRunner.class)
public class MainLinksHomeTest {

    @Test
    public void homeHeaderAndFunctionsOpenTheirScreens() throws Exception {
        StubServer.start();
        // Messages open for a member only (a guest goes to login, as MainLinksMeTest checks).
        AccountTestSupport.logIn();
        MainActivity main = MainScreen.open();
        // Home is the page the main screen opens on (a tap on it would only refresh it).
        View home = main.findViewById(R.id.tabmain_viewPager);
        MainScreen.opens(main, home.findViewById(R.id.et_search_input), SearchWordsActivity.class);
        MainScreen.opens(main, home.findViewById(R.id.iv_comment), NewMessageActivity.class);
        MainScreen.opens(main, home.findViewById(R.id.iv_scan), ScanMainActivity.class);
        MainScreen.opens(main, home.findViewById(R.id.tv_location), SelectCityActivity.class);

        Map<String, Class<?>> functions = new HashMap<>();
        functions.put("题库", QBankSelectTutorshipActivity.class);
        functions.put("书城", BookCityActivity.class);
        functions.put("初级职称", HomeMainActivity.class);
        functions.put("继续教育", ContinueEduHomeActivity.class);
        functions.put("问答", QuestionMainActivity.class);
        RecyclerView row = home.findViewById(R.id.rl_head_function);
        // The row gets its adapter with the server's functions.
        TestLooper.waitFor(() -> row.getAdapter() != null);
        assertEquals(functions.size(), row.getAdapter().getItemCount());
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            row.scrollToPosition(i);
            AppStartTest.settle(50);
            View item = row.getLayoutManager().findViewByPosition(i);
            String name = AppStartTest.find(item, TextView.class).getText().toString();
            MainScreen.opens(main, item, functions.get(name));
        }

        // The feed's cards: the notice ticker, a news card's item and its "more".
        MainScreen.opens(main, MainScreen.labelled(home, "2027年初级会计职称考试报名时间公布"), PubH5DetailAcitivty.class);
        RecyclerView news = home.findViewById(R.id.news_recycler_view);
        // The news card asks for its column's news itself.
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return news.getChildCount() > 0;
        });
        NewsItem article = (NewsItem) MainScreen.opens(main, news.getChildAt(0), InfoH5DetailNewAcitivty.class)
                .getSerializableExtra("inforBean");
        assertEquals("网校冬季课程上线", article.getTitle());
        assertTrue(article.getUrl(), article.getUrl().endsWith("/news/1101.html"));
        MainScreen.opens(main, ((View) news.getParent()).findViewById(R.id.tv_more), InforProtogenesisActivity.class);
        // Further down the daily recommendations: the star teachers card's "more".
        View teachers = card(home, StarTeacherHolder.class);
        MainScreen.opens(main, teachers.findViewById(R.id.tv_more), StarTeacherActivity.class);
        // The school page's hot-video card (style 1, job 20): its "more" opens the column's videos.
        Intent videos = MainScreen.opens(main, card(home, HotVideoHolder.class).findViewById(R.id.tv_more), HotVideoActivity.class);
        assertEquals("home_hotvideo", ((HomeItem) videos.getSerializableExtra("columnBean")).getDisId());
        assertFalse(videos.getBooleanExtra("isFree", true));
    }

    /** Job 15: the notice ticker's page offers its share by a word in the title bar, and answers its script's calls. */
    @Test
    public void theNoticesPageNamesItsShareButton() throws Exception {
        StubServer.start();
        MainActivity main = MainScreen.open();
        PubH5DetailAcitivty page = MainScreen.start(PubH5DetailAcitivty.class, MainScreen.opens(main,
                MainScreen.labelled(main.findViewById(R.id.tabmain_viewPager), "2027年初级会计职称考试报名时间公布"),
                PubH5DetailAcitivty.class));
        TextView share = page.findViewById(R.id.bar_right_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享", share.getText().toString());
        // On the web view's bridge thread the page answers 分享 with its description, asks for a picture, copies a
        // WeChat id and starts a WeChat payment.
        Object bridge = shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            ReflectionHelpers.callInstanceMethod(bridge, "getContent", ReflectionHelpers.ClassParameter.from(String.class, "报名时间"));
            ReflectionHelpers.callInstanceMethod(bridge, "callAppNativeImagePicker");
            ReflectionHelpers.callInstanceMethod(bridge, "pasteWechatNumber", ReflectionHelpers.ClassParameter.from(String.class, "kjls01"));
            ReflectionHelpers.callInstanceMethod(bridge, "startWXPay", ReflectionHelpers.ClassParameter.from(String.class, "{\"bankId\":\"1\",\"totalFee\":\"1\"}"));
        }).get();
        AppStartTest.settle(100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof ShareView);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ImageChooseDialog && d.isShowing()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConfirmDialog && d.isShowing()));
    }

    @Test
    public void theColumnPageAndTheContinuingEducationHomeOpenTheirScreens() throws Exception {
        StubServer.start();
        MainActivity main = MainScreen.open();
        View home = main.findViewById(R.id.tabmain_viewPager);
        HomeMainActivity column = MainScreen.start(HomeMainActivity.class,
                MainScreen.opens(main, function(home, "初级职称"), HomeMainActivity.class));
        // The user turns to the column's third tab, 考试.
        ViewPager tabs = column.findViewById(R.id.home_main_viewPager);
        tabs.setCurrentItem(2);
        for (int i = 0; i < 20; i++) {
            AppStartTest.settle(100);
        }
        ListView exams = column.findViewById(R.id.lv_home_exam);
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return exams.getChildCount() > 0;
        });
        assertNotNull(ScreenTestSupport.findText(exams.getChildAt(0), "试题中心"));
        Intent examCentre = MainScreen.opens(column, exams.getChildAt(0), HomeExamActivity.class);
        assertEquals(0, examCentre.getIntExtra("type", -1));
        // Job 17: with no exam followed, the "update" event (posted as EntryScoreActivity posts it) shows the tab's
        // subscribe prompt, whose button opens the exam pick.
        EventBus.getDefault().post(new Bundle(), "update");
        AppStartTest.settle(200);
        MainScreen.opens(column, MainScreen.labelled(tabs, "+订阅考试"), CareSubjectExpandActivity.class);
        // Job 53: with an exam followed (subject 1001 of major 10, saved as the follow screen saves it), the exam centre
        // lists the subject's centres and a centre opens its papers. The centre reads the followed major under
        // "HomeLastMajorId", which no first-commit line writes (README, known limits): the test sets it.
        CourseExercise followed = new CourseExercise();
        followed.setSubjectId("1001");
        followed.setSubjectName("中级会计实务");
        followed.setMajorId(10);
        SubjectUserDao.saveSubjectUser(followed, "1");
        ReflectionHelpers.<SharedPreferences>getField(AppPreferences2.getInstance(), "preferences").edit()
                .putString("HomeLastMajorId", "10").commit();
        HomeExamActivity centres = MainScreen.start(HomeExamActivity.class, examCentre);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(centres, "模拟试题"));
        MainScreen.opens(centres, MainScreen.labelled(centres.getWindow().getDecorView(), "模拟试题"), PaperActivity.class);
        // Job 54: the tab's next rows, each opening the screen it names: 全真模拟, the daily practice and 机考模拟.
        assertNotNull(ScreenTestSupport.findText(exams.getChildAt(1), "全真模拟"));
        assertEquals("quanzhen", MainScreen.opens(column, exams.getChildAt(1), HomeExamWebActivity.class)
                .getStringExtra("from"));
        MainScreen.opens(column, exams.getChildAt(2), DayTestMainActivity.class);
        assertNotNull(ScreenTestSupport.findText(exams.getChildAt(3), "机考模拟"));
        assertEquals(1, MainScreen.opens(column, exams.getChildAt(3), HomeExamActivity.class).getIntExtra("type", -1));
        // Job 19: the 名师 tab loads the column's teacher page; a teacher the page links to opens the teacher's page.
        X5WebView teachers = ((X5ProgressWebView) column.findViewById(R.id.wv_teacher_all)).x5WebView;
        assertTrue(teachers.getUrl(), teachers.getUrl().contains("/courseapi/STAR_TEACHER?"));
        String teacher = "http://127.0.0.1:" + StubServer.PORT + "/courseapi/teacher/7.html";
        teachers.getWebViewClient().shouldOverrideUrlLoading(teachers, teacher);
        Intent detail = shadowOf(column).getNextStartedActivity();
        assertEquals(FamousTeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(teacher, detail.getStringExtra("url"));

        // Job 22: a word typed in the search screen the header opens, sent with the keyboard's enter.
        SearchWordsActivity search = MainScreen.start(SearchWordsActivity.class,
                MainScreen.opens(main, home.findViewById(R.id.et_search_input), SearchWordsActivity.class));
        EditText words = search.findViewById(R.id.et_search_words);
        words.setText("会计");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("会计", results.getStringExtra("keyWord"));

        // Job 75a: the continuing-education home's "add account" leads to the area pick.
        ContinueEduHomeActivity<?> education = MainScreen.start(ContinueEduHomeActivity.class,
                MainScreen.opens(main, function(home, "继续教育"), ContinueEduHomeActivity.class));
        MainScreen.opens(education, education.findViewById(R.id.continue_tv_addAccount), RegionActivity.class);
    }

    /** The item of the home function row that shows this name, scrolled into view. */
    private static View function(View home, String name) throws Exception {
        RecyclerView row = home.findViewById(R.id.rl_head_function);
        TestLooper.waitFor(() -> row.getAdapter() != null);
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            row.scrollToPosition(i);
            AppStartTest.settle(50);
            View item = row.getLayoutManager().findViewByPosition(i);
            if (name.equals(AppStartTest.find(item, TextView.class).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no function " + name);
    }

    /** The card of this holder type in one of the feed pages, scrolled into view. */
    private static View card(View home, Class<?> holder) throws Exception {
        ViewPager pages = home.findViewById(R.id.view_pager);
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView list = pages.getChildAt(p).findViewById(R.id.lrlv_recomment_list);
            for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
                // Put the card at the top: a plain scroll to a card below the view can lay it out below the view's end.
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                AppStartTest.settle(50);
                View item = list.getLayoutManager().findViewByPosition(i);
                if (item != null && holder.isInstance(list.getChildViewHolder(item))) {
                    return item;
                }
            }
        }
        throw new AssertionError("no " + holder.getSimpleName() + " in the feed");
    }
}
