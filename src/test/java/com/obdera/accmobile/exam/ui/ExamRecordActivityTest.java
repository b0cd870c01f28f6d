package com.obdera.accmobile.exam.ui;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.util.ExamUtils;
import com.obdera.accmobile.exam.newexam.widget.FilterableViewPager;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.stubserver.ExamRoutes;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.find;

/**
 * Question records (job 57): the records screen opened from the course's study tools with the
 * subject; the papers the user handed in come from the server into the list, each once, and a paper left
 * half done shows under "未完成" with the progress the question screen kept (which the paper list's
 * prompt to continue counts too).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRecordActivityTest {

    @org.junit.Rule
    public final com.obdera.accmobile.SeedRestore seed = new com.obdera.accmobile.SeedRestore("exam");

    @Test
    public void thePapersHandedInAreListed() throws Exception {
        final View root = openRecords();
        TestLooper.waitFor(() -> findText(root, "第一章 会计概述") != null && !pending("EXAM_GET_USER_PAPER_SCORE"));
        // Its first load and the refresh the undone tab asks for on resume are both answered: listed once.
        XListView done = find(root, XListView.class, null);
        assertEquals(1, done.getCount() - done.getHeaderViewsCount() - done.getFooterViewsCount());
    }

    @Test
    public void aHandedInPaperOpensToItsScore() throws Exception {
        final View root = openRecords();
        TestLooper.waitFor(() -> findText(root, "第一章 会计概述") != null);
        // The row opens on the record's numbers, kept on the phone once the server has given them.
        root.findViewById(R.id.rl_click_area).performClick();
        TestLooper.waitFor(() -> findText(root, "做题得分") != null);
        // 查看详情 opens the paper on the answers the server kept for the record (no endless loading).
        View detail = findText(root, "查看详情");
        while (!detail.hasOnClickListeners()) {
            detail = (View) detail.getParent();
        }
        detail.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("cmd", -1));
        final View paper = Robolectric.buildActivity(DoQuestionActivity.class, open).setup().get().getWindow().getDecorView();
        TestLooper.waitFor(() -> findText(paper, "反映财务状况") != null);
        // Each question shows the answer the user gave in that record (seed: 7001 answered B).
        TestLooper.waitFor(() -> findText(paper, "你的答案：B") != null);
    }

    /** A paper row's open sign, a purple block before, is a ⌄ while the row is folded; opened, the row shows the ✕ that folds it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aFoldedRowsSignIsADownArrowAndAnOpenRowsACross() throws Exception {
        final View root = openRecords();
        TestLooper.waitFor(() -> findText(root, "第一章 会计概述") != null);
        android.graphics.Bitmap folded = com.obdera.accmobile.ScreenTestSupport.picture(
                ((android.widget.ImageView) root.findViewById(R.id.iv_plus_or_del)).getDrawable());
        root.findViewById(R.id.rl_click_area).performClick();
        TestLooper.waitFor(() -> findText(root, "做题得分") != null);
        android.graphics.Bitmap open = com.obdera.accmobile.ScreenTestSupport.picture(
                ((android.widget.ImageView) root.findViewById(R.id.iv_plus_or_del)).getDrawable());
        int middle = folded.getWidth() / 2, high = folded.getHeight() / 3, low = folded.getHeight() * 2 / 3;
        // ⌄: its point low in the middle, clear above it; ✕: crossed in the middle, clear below it.
        assertEquals("a filled block", 0, android.graphics.Color.alpha(folded.getPixel(middle, high)));
        org.junit.Assert.assertTrue("no arrow", android.graphics.Color.alpha(folded.getPixel(middle, low)) > 0);
        org.junit.Assert.assertTrue("no cross", android.graphics.Color.alpha(open.getPixel(middle, middle)) > 0
                && android.graphics.Color.alpha(open.getPixel(middle, low)) == 0);
    }

    /** Whether a request of the path is still on its way (the filter only looks; it cancels none). */
    private static boolean pending(String path) {
        final boolean[] found = {false};
        BaseVolleyApplication.requestQueue(RuntimeEnvironment.getApplication()).cancelAll(r -> {
            found[0] |= r.getUrl().contains(path);
            return false;
        });
        return found[0];
    }

    @Test
    public void aPaperLeftHalfDoneShowsItsProgressUnderUnfinished() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PaperActivity papers = tapTheMockPaper("100002");
        final Intent[] open = new Intent[1];
        TestLooper.waitFor(() -> (open[0] = shadowOf(papers).getNextStartedActivity()) != null);

        ActivityController<DoQuestionActivity> paper = Robolectric.buildActivity(DoQuestionActivity.class, open[0]).setup();
        final FilterableViewPager pager = (FilterableViewPager) paper.get().findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        final View page = paper.get().getWindow().getDecorView();
        TestLooper.waitFor(() -> find(page, TextView.class, "B") != null);
        ((View) find(page, TextView.class, "B").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        paper.pause().stop().destroy();
        papers.findViewById(R.id.title_layout).performClick();
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ((ConfirmDialog) ShadowDialog
                .getLatestDialog()).getViews().message.getText().toString().contains("有1道尚未完成"));

        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class,
                new Intent().putExtra("subject", papers.getIntent().getSerializableExtra("subject"))).setup().get();
        final View root = records.getWindow().getDecorView();
        TestLooper.waitFor(() -> unfinishedRow(root, "模拟试题（一）") != null);
        unfinishedRow(root, "模拟试题（一）").findViewById(R.id.rl_click_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestLooper.waitFor(() -> findText(root, "共2题,已做1道,未做1道") != null);
    }

    /** Of a paper left half done, only the app's own copy is read: not the one in the shared download folder (exam_temp), another app's to write. */
    @Test
    public void aPaperLeftHalfDoneIsReadFromTheAppsOwnCopyOnly() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.obdera.accmobile.exam.entity.ExamPaper paper = new com.obdera.accmobile.exam.entity.ExamPaper();
        paper.setPaperName("模拟试题（一）");
        paper.setPaperId(401);
        paper.setPaperViewId("4011");
        ExamCenter center = new ExamCenter();
        center.setCenterName("模拟试题");
        center.setCenterId("302");
        center.setCourseId("10");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        ExamUtils.saveCache(RuntimeEnvironment.getApplication(), center, paper, kept(1), subject);
        try (java.io.ObjectOutputStream shared = new java.io.ObjectOutputStream(
                new java.io.FileOutputStream(ExamUtils.getTempPath(paper, center, subject)))) {
            shared.writeObject(kept(2));
        }
        com.obdera.accmobile.exam.entity.ExamPaper2 row = new com.obdera.accmobile.exam.entity.ExamPaper2();
        row.setPaperName("模拟试题（一）");
        row.setPaperId("401");
        row.setPaperViewId("4011");
        row.setCenterName("模拟试题");
        row.setCenterId("302");
        row.setCourseId("10");
        assertEquals(1, new com.obdera.accmobile.exam.adapter.ExamRecordAdapter(new java.util.ArrayList<>(),
                RuntimeEnvironment.getApplication(), false, "1001").loadRecordFromFile(row).getQuesAnswerNum());
        new java.io.File(ExamUtils.getCachePath(RuntimeEnvironment.getApplication(), paper, center, subject)).delete();
        org.junit.Assert.assertNull(ExamUtils.loadCache(RuntimeEnvironment.getApplication(), paper, center, subject));
    }

    /** Two papers of a subject left half done: keeping the second's progress, or handing the second in, keeps the first's. */
    @Test
    public void keepingOrClearingOnePapersProgressKeepsAnotherPapersOfTheSubject() throws Exception {
        ExamCenter center = new ExamCenter();
        center.setCenterId("302");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        com.obdera.accmobile.exam.entity.ExamPaper first = new com.obdera.accmobile.exam.entity.ExamPaper(), second = new com.obdera.accmobile.exam.entity.ExamPaper();
        first.setPaperName("模拟试题（一）");
        first.setPaperId(401);
        second.setPaperName("模拟试题（二）");
        second.setPaperId(402);
        ExamUtils.saveCache(RuntimeEnvironment.getApplication(), center, first, kept(1), subject);
        ExamUtils.saveCache(RuntimeEnvironment.getApplication(), center, second, kept(1), subject);
        org.junit.Assert.assertNotNull(ExamUtils.loadCache(RuntimeEnvironment.getApplication(), first, center, subject));
        ExamUtils.clearCache(RuntimeEnvironment.getApplication(), second, center, subject);
        org.junit.Assert.assertNotNull(ExamUtils.loadCache(RuntimeEnvironment.getApplication(), first, center, subject));
    }

    private static com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper kept(int done) {
        com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper kept = new com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper();
        kept.setSaveTime(new java.util.Date());
        kept.setTotalCount(2);
        kept.setDoneCount(done);
        return kept;
    }

    @Test
    public void aPaperHandedInIsListedWithItsOwnScore() throws Exception {
        handInB(tapTheMockPaper("100001"));

        final View root = openRecords();
        TestLooper.waitFor(() -> findText(root, "模拟试题（一）") != null);
        ((View) findText(root, "模拟试题（一）").getParent()).findViewById(R.id.rl_click_area).performClick();
        TestLooper.waitFor(() -> findText(root, "做题得分：2.0分") != null);
    }

    /**
     * The records route failing (404, as a broken connection): the screen opens on its placeholder, and with a
     * paper kept on the phone on that record; a pull on it ends its header; with the route back a pull lists the
     * server's records again.
     */
    @Test
    public void withTheRecordsRouteFailingTheKeptRecordsShowAndWithItBackAPullListsTheServers() throws Exception {
        StubServer server = StubServer.start();
        server.on("/EXAM_GET_USER_PAPER_SCORE", r -> null);
        try {
            final View none = openRecords();
            TestLooper.waitFor(() -> none.findViewById(R.id.xlv_lists).getVisibility() == View.GONE
                    && !pending("EXAM_GET_USER_PAPER_SCORE"));
            assertEquals(View.VISIBLE, none.findViewById(R.id.ll_static).getVisibility());
            PaperActivity papers = tapTheMockPaper("100001");
            handInB(papers);
            ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class,
                    new Intent().putExtra("subject", papers.getIntent().getSerializableExtra("subject"))).setup().get();
            final XListView done = find(records.getWindow().getDecorView(), XListView.class, null);
            TestLooper.waitFor(() -> findText(done, "模拟试题（一）") != null && !pending("EXAM_GET_USER_PAPER_SCORE"));
            final TextView header = findText(done, "正在刷新…");
            int[] at = new int[2];
            findText(com.obdera.accmobile.ScreenTestSupport.layout(records), "模拟试题（一）").getLocationInWindow(at);
            PaperActivityTest.finger(records.getWindow().getDecorView(), at[0] + 5, at[1] + 5, 600);
            TestLooper.waitFor(() -> header.getVisibility() == View.GONE && !pending("EXAM_GET_USER_PAPER_SCORE"));
            new ExamRoutes().register(server); // the route back (the exam paths again, on the same seed)
            PaperActivityTest.finger(com.obdera.accmobile.ScreenTestSupport.layout(records), at[0] + 5, at[1] + 5, 600);
            TestLooper.waitFor(() -> findText(done, "第一章 会计概述") != null && header.getVisibility() == View.GONE
                    && !pending("EXAM_GET_USER_PAPER_SCORE"));
        } finally {
            new ExamRoutes().register(server);
        }
    }

    /**
     * The records route failing, two papers handed in on the phone: the screen lists the kept records, each row
     * with its date heading the time it was handed in, as a server record's row shows its createTime; each row's tap
     * opens its score as a server record's does, with no network too.
     */
    @Test
    public void withTheRecordsRouteFailingTwoKeptRecordsShowUnderTheirDatesAndOpenToTheirScores() throws Exception {
        StubServer server = StubServer.start();
        server.on("/EXAM_GET_USER_PAPER_SCORE", r -> null);
        try {
            handInB(tapTheMockPaper("100001"));
            // the second hand-in a second later (the list shows a paper's records of one second once)
            final String first = kept("1 order by createTime desc").get(0);
            TestLooper.waitFor(() -> !com.obdera.framework.util.DateUtil.currentTimeString().equals(first));
            PaperActivity papers = tapTheMockPaper("100001");
            handInB(papers);
            ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class,
                    new Intent().putExtra("subject", papers.getIntent().getSerializableExtra("subject"))).setup().get();
            final XListView done = find(records.getWindow().getDecorView(), XListView.class, null);
            final java.util.List<String> times = kept("1 group by paperViewID, createTime order by createTime");
            TestLooper.waitFor(() -> done.getCount() - done.getHeaderViewsCount() - done.getFooterViewsCount() == times.size()
                    && !pending("EXAM_GET_USER_PAPER_SCORE"));
            com.obdera.accmobile.ScreenTestSupport.layout(records);
            java.util.List<String> shown = new java.util.ArrayList<>();
            for (int i = 0; i < times.size(); i++) {
                shown.add(((TextView) done.getChildAt(done.getHeaderViewsCount() + i).findViewById(R.id.tv_date)).getText().toString());
            }
            java.util.Collections.sort(shown);
            assertEquals(times, shown);
            assertEquals(View.VISIBLE, done.getChildAt(done.getHeaderViewsCount()).findViewById(R.id.ll_date).getVisibility());
            // Each of the two rows tapped opens on its score (the server's summary of the record sent), and with no
            // network on the phone's copy of it.
            String[] mine = {first, times.get(times.size() - 1)};
            for (String time : mine) {
                opensItsScore(records, time);
            }
            shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ExamRecordActivity offline = Robolectric.buildActivity(ExamRecordActivity.class, records.getIntent()).setup().get();
            final XListView kept = find(offline.getWindow().getDecorView(), XListView.class, null);
            TestLooper.waitFor(() -> kept.getCount() - kept.getHeaderViewsCount() - kept.getFooterViewsCount() == times.size());
            for (String time : mine) {
                opensItsScore(offline, time);
            }
        } finally {
            new ExamRoutes().register(server);
        }
    }

    /** Taps the row of the record handed in at the time: it opens on its lines (questions, accuracy, time, score) and 查看详情. */
    private static void opensItsScore(ExamRecordActivity records, String time) throws Exception {
        XListView done = find(com.obdera.accmobile.ScreenTestSupport.layout(records), XListView.class, null);
        View row = null;
        for (int i = 0; row == null && i < done.getChildCount(); i++) {
            TextView date = done.getChildAt(i).findViewById(R.id.tv_date);
            row = date != null && time.equals(date.getText().toString()) ? done.getChildAt(i) : null;
        }
        row.findViewById(R.id.rl_click_area).performClick();
        final ViewGroup lines = row.findViewById(R.id.ll_content_root);
        TestLooper.waitFor(() -> lines.getVisibility() == View.VISIBLE);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.append(((TextView) lines.getChildAt(i).findViewById(R.id.tv_content)).getText()).append('\n');
        }
        // seed paper 4021: two questions, B right for 2 points; the time is the seconds the hand-in took
        assertEquals("共2题,已做1道,未做1道\n客观题答对1题,正确率50.0%\n做题时长：00:00:0x\n做题得分：2.0分\n",
                shown.toString().replaceFirst("(做题时长：00:00:0)\\d", "$1x"));
        assertEquals(View.VISIBLE, ((View) findText(row, "查看详情").getParent()).getVisibility());
    }

    /** With no network, a paper handed in on the phone: the screen opens on the kept record (the phone's copy read for the subject). */
    @Test
    public void withNoNetworkTheKeptRecordShows() throws Exception {
        PaperActivity papers = tapTheMockPaper("100001");
        handInB(papers);
        recordsWithNoNetwork(papers);
    }

    /** The network goes and the records screen of the papers' subject opens: it lists the kept 模拟试题（一）. */
    private static ExamRecordActivity recordsWithNoNetwork(PaperActivity papers) throws Exception {
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class,
                new Intent().putExtra("subject", papers.getIntent().getSerializableExtra("subject"))).setup().get();
        final XListView done = find(records.getWindow().getDecorView(), XListView.class, null);
        TestLooper.waitFor(() -> findText(done, "模拟试题（一）") != null);
        return records;
    }

    /**
     * A paper handed in as the network goes (its send fails: the record stays unsent, with no server id of it), then
     * with no network its row tapped asks for the network, as a row whose score lines the phone does not hold, and
     * stays closed.
     */
    @Test
    public void withNoNetworkARecordWhoseSendFailedAsksForTheNetworkWhenTapped() throws Exception {
        StubServer server = StubServer.start();
        server.on("/EXAM_QZ_SYNPAPERSCOREBATCH_INTERFACE", r -> null);
        try {
            PaperActivity papers = tapTheMockPaper("100002");
            final int before = kept("synstatus is null").size();
            answerBAndHandIn(papers);
            TestLooper.waitFor(() -> kept("synstatus is null").size() == before + 1
                    && !pending("EXAM_QZ_SYNPAPERSCOREBATCH_INTERFACE"));
            ExamRecordActivity records = recordsWithNoNetwork(papers);
            XListView done = find(com.obdera.accmobile.ScreenTestSupport.layout(records), XListView.class, null);
            View row = done.getChildAt(done.getHeaderViewsCount());
            row.findViewById(R.id.rl_click_area).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请连接网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, row.findViewById(R.id.ll_content_root).getVisibility());
        } finally {
            new ExamRoutes().register(server);
        }
    }

    /** The createTimes of the member's records of subject 1001 kept on the phone that meet the condition. */
    private static java.util.List<String> kept(String condition) {
        java.util.List<String> times = new java.util.ArrayList<>();
        android.database.Cursor c = com.obdera.accmobile.exam.database.ExamDatabaseManager.getInstance().rawQuery(
                "select createTime from QZ_MEMBER_PAPER_SCORE where userID = ? and subjectId = ? and " + condition,
                new String[]{AppPreferences.getUid(), "1001"});
        try {
            while (c.moveToNext()) {
                times.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return times;
    }

    /** Job 53 from the course's 练习 tab: its centre list (subject 1001) opens 模拟试题, and a paper handed in there is sent. */
    @Test
    public void aPaperOfTheCentreListReachesTheServer() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                com.obdera.accmobile.exam.ui.fragment.ExamCenterFragment.newInstance(false, subject, true)).commitNow();
        TestLooper.waitFor(() -> findText(host.getWindow().getDecorView(), "模拟试题") != null);
        ((View) findText(host.getWindow().getDecorView(), "模拟试题").getParent()).performClick();
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> findText(papers.getWindow().getDecorView(), "模拟试题（一）") != null);
        papers.findViewById(R.id.title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        handInB(papers);
    }

    /** Job 53: a bought course's centre list, opened after another course's list outside it sent that course's id, sends none. */
    @Test
    public void aBoughtCoursesCentresAreAskedWithoutTheCourseIdOfAnEarlierList() throws Exception {
        StubServer server = StubServer.start();
        AppPreferences.setUid("100001");
        final java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.on("/EXAM_QZ_CENTER_INTERFACE", r -> {
            asked.add(r.param("eduSubjectID") + ":" + r.param("courseID"));
            return null;
        });
        try {
            android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            for (String course : new String[]{"501", "601"}) {
                AppPreferences.setDebugMode("601".equals(course)); // as the course page sets it: 601 bought
                SubjectInfo2 subject = new SubjectInfo2();
                subject.setEduSubjectId(course.equals("501") ? "101" : "1001");
                subject.setCourseId(course);
                host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                        com.obdera.accmobile.exam.ui.fragment.ExamCenterFragment.newInstance(false, subject, true)).commitNow();
            }
            TestLooper.waitFor(() -> asked.size() == 2);
            assertEquals("[101:501, 1001:null]", asked.toString());
        } finally {
            new ExamRoutes().register(server);
        }
    }

    /** Job 54: the machine exam page of subject 1001 (as ExamJikaoFragment opens it) opens a paper; handed in, it is sent. */
    @Test
    public void aPaperOfTheMachineExamPageReachesTheServer() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        com.obdera.accmobile.home.activities.HomeExamWebActivity exam = Robolectric.buildActivity(com.obdera.accmobile.home.activities.HomeExamWebActivity.class,
                new Intent().putExtra("from", "jikao").putExtra("subject", subject)).setup().get();
        Object bridge = org.robolectric.util.ReflectionHelpers.getField(exam, "jsBridge");
        // The paper as the page hands it (its data-paper).
        java.lang.reflect.Method open = bridge.getClass().getMethod("gotoQzmnDetail", String.class);
        open.setAccessible(true);
        open.invoke(bridge,
                "{\"paperID\":402,\"paperName\":\"模拟试题（一）\",\"paperViewID\":\"4021\",\"paperViewName\":\"模拟试题（一）\",\"centerID\":\"302\",\"siteCourseID\":\"501\"}");
        handInB(exam);
        // 已完成 lists it by the paper's name, as a course paper's row.
        final View root = openRecords();
        TestLooper.waitFor(() -> findText(root, "模拟试题（一）") != null);
    }

    /** Opens the paper the screen started, answers B and hands it in: the server took the record (one more of the phone's is marked sent). */
    private static void handInB(android.app.Activity papers) throws Exception {
        final int before = sent("4021"); // the phone's records outlive a case
        answerBAndHandIn(papers);
        TestLooper.waitFor(() -> sent("4021") == before + 1);
    }

    /** Opens the paper the screen started, answers B and hands it in; its page. */
    static View answerBAndHandIn(android.app.Activity papers) throws Exception {
        final Intent[] open = new Intent[1];
        TestLooper.waitFor(() -> (open[0] = shadowOf(papers).getNextStartedActivity()) != null);
        final DoQuestionActivity paper = Robolectric.buildActivity(DoQuestionActivity.class, open[0]).setup().get();
        final View page = paper.getWindow().getDecorView();
        TestLooper.waitFor(() -> find(page, TextView.class, "B") != null);
        ((View) find(page, TextView.class, "B").getParent()).performClick();
        find(paper.findViewById(R.id.do_question_bar), TextView.class, "交卷").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();
        return page;
    }

    /** The member's list of the course's 模拟试题 centre (subject 1001), its first paper tapped. */
    private static PaperActivity tapTheMockPaper(String member) throws Exception {
        StubServer.start();
        AppPreferences.setUid(member);
        ExamCenter center = new ExamCenter();
        center.setCenterId("302");
        center.setCenterName("模拟试题");
        center.setSiteCourseId("501");
        center.setCourseId("1001");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class,
                new Intent().putExtra("center", center).putExtra("subject", subject)).setup().get();
        TestLooper.waitFor(() -> findText(papers.getWindow().getDecorView(), "模拟试题（一）") != null);
        papers.findViewById(R.id.title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return papers;
    }

    private static int sent(String paperViewId) {
        android.database.Cursor c = com.obdera.accmobile.exam.database.ExamDatabaseManager.getInstance().rawQuery(
                "select count(*) from QZ_MEMBER_PAPER_SCORE where paperViewID = ? and synstatus is not null", new String[]{paperViewId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The row of the "未完成" list (its mark shown) that names the paper. */
    private static View unfinishedRow(View root, String paper) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        View name = root.findViewById(R.id.tv_paper_name);
        if (name != null && name.getParent() == root && paper.equals(((TextView) name).getText().toString())
                && root.findViewById(R.id.tv_un_complete).getVisibility() == View.VISIBLE) {
            return root;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = unfinishedRow(((ViewGroup) root).getChildAt(i), paper);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The records screen as the study tools open it, with the subject. */
    private static View openRecords() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        return Robolectric.buildActivity(ExamRecordActivity.class,
                new Intent().putExtra("subject", subject)).setup().get().getWindow().getDecorView();
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
