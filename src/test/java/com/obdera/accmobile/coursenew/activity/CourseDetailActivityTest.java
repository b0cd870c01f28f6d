package com.obdera.accmobile.coursenew.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.musicplayer.activity.MusicPlayerActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 39: a bought subject's course page lists the subject's course wares from the server, and
 * "continue" opens the player on the video watched last (on the 听课 tab, the audio player); its 练习 tab opens an exam centre's papers and its 做题 tab
 * shows the subject's question bank (job 53).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /** Puts the stand-in's study seed back after each test (the tests of this JVM share it). */
    @org.junit.Rule
    public final com.obdera.accmobile.SeedRestore seed = new com.obdera.accmobile.SeedRestore("study");

    @Test
    public void theBoughtSubjectListsItsCourseWaresAndResumesTheLastVideo() throws Exception {
        StubServer.start();
        signIn("u39");
        // The member watched a video of the exercise class on this phone last.
        HistoryEntry last = new HistoryEntry();
        last.setEduSubjectId("1001");
        last.setCwareid("5002");
        last.setCwId("cw1002");
        last.setVideoid("v500203");
        last.setVideoName("第三讲");
        last.setUpdateTime("2026-12-15 09:00:00");
        LastPositionDao.saveRecord(last);
        // As the Study tab's course row (SubjectListAdapter) opens a bought subject.
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(study, "1001", "中级会计实务", "201", "", "10", "1", true, "");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();

        TestLooper.waitFor(() -> shows(detail, "中级会计实务习题强化班"));
        assertTrue(shows(detail, "中级会计实务基础精讲班"));
        // The basic class's row fills its bar to the server's 35 percent.
        assertEquals(35, ((ProgressBar) ((View) findText(layout(detail), "中级会计实务基础精讲班").getParent()).findViewById(R.id.progressBar)).getProgress());
        // A row with no progress to show hides its bar (no spinner left under the title).
        assertFalse(((View) findText(layout(detail), "中级会计实务习题强化班").getParent()).findViewById(R.id.progressBar).isShown());
        // The study tools' Q&A board shows a "new" dot only while an answer to the member is unread (the server's
        // isRead 0); this member has read the subject's answers.
        TestLooper.waitFor(() -> findText(layout(detail), "答疑板") != null && !(Boolean) ReflectionHelpers.getField(
                ((View) findText(layout(detail), "答疑板").getParent()).findViewById(R.id.iv_study_tools_item_icon), "hasNew"));

        View resume = layout(detail).findViewById(R.id.tv_mycourse_continue);
        assertEquals(View.VISIBLE, resume.getVisibility());
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the first-visit guide
        }
        resume.performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertNotNull("continue opened nothing", player);
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("5002", ((CourseWare) player.getSerializableExtra("cware")).getCwareId());
        assertEquals("v500203", player.getStringExtra("videoID"));
        // Job 42: on the 听课 tab the same button reads 继续听课 and opens the audio player on that lesson.
        ((ViewPager) layout(detail).findViewById(R.id.cware_pager)).setCurrentItem(1);
        assertEquals("继续听课", ((android.widget.TextView) resume).getText().toString());
        resume.performClick();
        Intent audio = shadowOf(detail).getNextStartedActivity();
        assertNotNull("继续听课 opened nothing", audio);
        assertEquals(MusicPlayerActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("5002 v500203", ((CourseWare) audio.getSerializableExtra("cware")).getCwareId() + " " + audio.getStringExtra("videoID"));

        // Job 53: the bought course's 练习 tab lists the subject's exam centres; a centre opens its papers.
        ((ViewPager) layout(detail).findViewById(R.id.cware_pager)).setCurrentItem(3);
        TestLooper.waitFor(() -> shows(detail, "模拟试题"));
        ((View) findText(layout(detail), "模拟试题").getParent()).performClick();
        Intent papers = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals("302", ((ExamCenter) papers.getSerializableExtra("center")).getCenterId());

        // Job 53: the page's 做题 tab is the subject's question-bank home, with the bank's practice functions.
        ((ViewPager) layout(detail).findViewById(R.id.course_detail_pager)).setCurrentItem(1);
        TestLooper.waitFor(() -> shows(detail, "章节练习"));
    }

    /** Back from the first lesson of a subject (the player posts updata_his as it stops), the page offers 继续看课 on it. */
    @Test
    public void afterTheFirstLessonTheCoursePageOffersToContinueIt() throws Exception {
        StubServer.start();
        signIn("u39");
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(study, "1002", "经济法", "202", "", "10", "1", true, "");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        View resume = layout(detail).findViewById(R.id.tv_mycourse_continue);
        assertEquals(View.GONE, resume.getVisibility());
        HistoryEntry heard = new HistoryEntry();
        heard.setEduSubjectId("1002");
        heard.setCwareid("6001");
        heard.setVideoid("v600101");
        heard.setUpdateTime("2026-12-15 09:00:00");
        LastPositionDao.saveRecord(heard);
        org.simple.eventbus.EventBus.getDefault().post(true, "updata_his");
        assertEquals(View.VISIBLE, resume.getVisibility());
        assertEquals("继续看课", ((android.widget.TextView) resume).getText().toString());
    }

    @Test
    public void theToolsQandABoardListsTheMembersQuestionsEachOpeningItsPageAndRelatedOnes() throws Exception {
        StubServer.start();
        signIn("u39");
        com.google.gson.JsonObject asked = new com.google.gson.JsonObject();
        asked.addProperty("userID", "u39");
        asked.addProperty("boardID", "201");
        asked.addProperty("title", "长期股权投资的成本法");
        asked.addProperty("faqID", "9101");
        asked.addProperty("questionID", "q1");
        StubServer.start().seed("study").getAsJsonObject().getAsJsonArray("faqQuestions").add(asked);
        Activity study = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startCourseDetail(study, "1001", "中级会计实务", "201", "", "10", "1", true, "");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> findText(layout(detail), "答疑板") != null);
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the first-visit guide
        }
        View tool = findText(layout(detail), "答疑板");
        while (!tool.hasOnClickListeners()) {
            tool = (View) tool.getParent();
        }
        tool.performClick();
        com.obdera.accmobile.faq.activities.FaqMainWebActivity board = Robolectric.buildActivity(
                com.obdera.accmobile.faq.activities.FaqMainWebActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = com.obdera.accmobile.ScreenTestSupport.webView(board.getWindow().getDecorView());
        String shown = new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(shown, shown.contains("长期股权投资的成本法") && shown.contains("我要提问"));
        Object bridge = shadowOf(web).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method open = bridge.getClass().getMethod("jumpDYCourseDetailClass", String.class);
        open.setAccessible(true);
        open.invoke(bridge, shown.substring(shown.indexOf("data-q='") + 8, shown.indexOf("' onclick=\"JavaScriptInterface.jumpDY")));
        Intent question = shadowOf(board).getNextStartedActivity();
        assertEquals("9101", question.getStringExtra("faqID"));
        Activity info = Robolectric.buildActivity(com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity.class, question).setup().get();
        // The question's page shows it; its 相关问题 lists the questions of its thread.
        String opened = new String(new java.net.URL(shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(info.getWindow().getDecorView()))
                .getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(opened, opened.contains("长期股权投资的成本法") && opened.contains("等待老师解答"));
        info.findViewById(R.id.btn_faq_details_about).performClick();
        Activity related = Robolectric.buildActivity(com.obdera.accmobile.faq.activities.FaqQuestionAboutActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        String thread = new String(new java.net.URL(shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(related.getWindow().getDecorView()))
                .getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(thread, thread.contains("长期股权投资的成本法"));
    }
}
