package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Mock exams (job 54): the full-mock page calls gotoQzmnDetail with a paper of an exam centre;
 * the centre's parts are fetched and the question screen opens on that paper (cmd 0).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExamWebActivityTest {

    @Test
    public void aMockPaperChosenOnThePageOpensTheQuestionScreen() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        final HomeExamWebActivity activity = Robolectric.buildActivity(HomeExamWebActivity.class,
                new Intent().putExtra("from", "quanzhen")).setup().get();
        Object bridge = null;
        for (Class<?> c = activity.getClass(); bridge == null && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals("jsBridge")) {
                    f.setAccessible(true);
                    bridge = f.get(activity);
                }
            }
        }
        bridge.getClass().getMethod("gotoQzmnDetail", String.class).invoke(bridge,
                "{\"centerID\":\"301\",\"siteCourseID\":\"501\",\"paperViewName\":\"第一章 会计概述\",\"paperViewID\":\"4011\",\"paperID\":401}");

        final Intent[] next = new Intent[1];
        TestLooper.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DoQuestionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra("cmd", -1));
        assertEquals("301", ((ExamCenter) next[0].getSerializableExtra("center")).getCenterId());
        assertEquals("4011", ((ExamPaper) next[0].getSerializableExtra("paper")).getPaperViewId());
    }

    @Test
    public void theMachineExamTabShowsItsIntroductionAboveItsButton() throws Exception {
        follow("1001", "中级会计实务");
        // As the exams column's 机考模拟 row opens it (type 1).
        HomeExamActivity exams = Robolectric.buildActivity(HomeExamActivity.class, new Intent().putExtra("type", 1)).setup().get();
        TestLooper.waitFor(() -> com.obdera.accmobile.ScreenTestSupport.webView(exams.getWindow().getDecorView()) != null);
        String url = shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(exams.getWindow().getDecorView())).getLastLoadedUrl();
        String shown = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        org.junit.Assert.assertTrue(shown, shown.contains("进入本科目的机考模拟"));
        // The button opens the subject's machine exam: its mock papers, each opening the question screen.
        exams.findViewById(com.obdera.accmobile.R.id.tv_exam_jikao).performClick();
        TestLooper.waitFor(() -> shadowOf(exams).peekNextStartedActivity() != null);
        HomeExamWebActivity exam = Robolectric.buildActivity(HomeExamWebActivity.class, shadowOf(exams).getNextStartedActivity()).setup().get();
        shown = new String(new java.net.URL(shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(exam.getWindow().getDecorView()))
                .getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        org.junit.Assert.assertTrue(shown, shown.contains("中级会计实务 模拟试题（一）"));
    }

    /** The machine exam's button tapped, then the screen left before the server answers: the answer opens nothing and stops nothing. */
    @Test
    public void theMachineExamScreenLeftBeforeItsAnswerOpensNothing() throws Exception {
        follow("1001", "中级会计实务");
        org.robolectric.android.controller.ActivityController<HomeExamActivity> screen =
                Robolectric.buildActivity(HomeExamActivity.class, new Intent().putExtra("type", 1)).setup();
        TestLooper.waitFor(() -> screen.get().findViewById(com.obdera.accmobile.R.id.tv_exam_jikao) != null);
        screen.get().findViewById(com.obdera.accmobile.R.id.tv_exam_jikao).performClick();
        screen.pause().stop().destroy();
        TestLooper.waitForAnswers();
        org.junit.Assert.assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** lisi's 初级会计实务 (101, major 11): its machine exam page lists the subject's mock paper. */
    @Test
    public void theMachineExamOfAJuniorSubjectListsItsMockPaper() throws Exception {
        StubServer.start();
        AppPreferences.setUid("u101");
        com.obdera.accmobile.coursenew.entity.SubjectInfo2 subject = new com.obdera.accmobile.coursenew.entity.SubjectInfo2();
        subject.setEduSubjectId("101");
        HomeExamWebActivity exam = Robolectric.buildActivity(HomeExamWebActivity.class,
                new Intent().putExtra("from", "jikao").putExtra("subject", subject)).setup().get();
        String shown = new String(new java.net.URL(shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(exam.getWindow().getDecorView()))
                .getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        org.junit.Assert.assertTrue(shown, shown.contains("初级会计实务 模拟试题（一）"));
    }

    /** Job 53: the exam centre (试题中心, type 0) of a member who follows 经济法 lists its 模拟试题, which opens its paper. */
    @Test
    public void theExamCentreOfAFollowedLawSubjectListsItsMockPapers() throws Exception {
        follow("1002", "经济法");
        HomeExamActivity exams = Robolectric.buildActivity(HomeExamActivity.class, new Intent().putExtra("type", 0)).setup().get();
        // the 经济法 tab, tapped (a subject an earlier case followed may have a tab too), and its page
        final View[] law = new View[1];
        TestLooper.waitFor(() -> com.obdera.accmobile.ScreenTestSupport.shows(exams, "经济法"));
        com.obdera.accmobile.ScreenTestSupport.findText(exams.getWindow().getDecorView(), "经济法").performClick();
        TestLooper.waitFor(() -> {
            for (android.support.v4.app.Fragment tab : exams.getSupportFragmentManager().getFragments()) {
                Object subject = tab.getArguments() == null ? null : tab.getArguments().getSerializable("subject");
                if (subject != null && "1002".equals(((com.obdera.accmobile.coursenew.entity.SubjectInfo2) subject).getEduSubjectId())) {
                    law[0] = tab.getView();
                }
            }
            return law[0] != null && com.obdera.accmobile.ScreenTestSupport.findText(law[0], "模拟试题") != null;
        });
        ((View) com.obdera.accmobile.ScreenTestSupport.findText(law[0], "模拟试题").getParent()).performClick();
        com.obdera.accmobile.exam.ui.PaperActivity papers = Robolectric.buildActivity(com.obdera.accmobile.exam.ui.PaperActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> com.obdera.accmobile.ScreenTestSupport.shows(papers, "模拟试题（一）"));
    }

    /** Homework (type 3, as the class's 作业 opens it) for a member whose session is gone: the subjects fail and the error view shows. */
    @Test
    public void homeworkWhoseSubjectsFailShowsTheErrorView() throws Exception {
        StubServer.start();
        AppPreferences.setLoginSid("");
        HomeExamActivity homework = Robolectric.buildActivity(HomeExamActivity.class, new Intent().putExtra("type", 3)).setup().get();
        TestLooper.waitFor(() -> homework.findViewById(com.obdera.accmobile.R.id.phone_error_textview).isShown());
    }

    /** A followed exam (a subject of major 10), saved as the follow screen saves it; HomeLastMajorId as in MainLinksHomeTest. */
    private static void follow(String subjectId, String name) throws Exception {
        com.obdera.accmobile.login.AccountTestSupport.logIn();
        AppPreferences.setUid("100001");
        com.obdera.accmobile.course.entity.CourseExercise followed = new com.obdera.accmobile.course.entity.CourseExercise();
        followed.setSubjectId(subjectId);
        followed.setSubjectName(name);
        followed.setMajorId(10);
        com.obdera.accmobile.course.dao.SubjectUserDao.saveSubjectUser(followed, "1");
        org.robolectric.util.ReflectionHelpers.<android.content.SharedPreferences>getField(com.obdera.accmobile.app.session.AppPreferences2.getInstance(),
                "preferences").edit().putString("HomeLastMajorId", "10").commit();
    }
}
