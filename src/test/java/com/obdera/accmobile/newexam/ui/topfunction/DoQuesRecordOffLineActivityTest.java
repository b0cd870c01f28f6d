/*
 * Exercises the offline answer records and the question record screens against a stub server that
 * is started once for the class. Offline papers are written straight into OfflineRecordStore and
 * then reached in one of two ways: through the prompt dialog, or by opening
 * DoQuesRecordOffLineActivity directly. That screen's right-hand bar button uploads the stored
 * papers, or shows the no-network toast when no network is active. Other cases hand in a paper
 * through NewExamDoQuestionActivity, or cache a half-done paper for OldQuesRecordActivity, then
 * tap the paper's row and read the details it shows. Each case sets the member uid before saving
 * or opening anything, because the store is saved and queried per uid.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.ui.DoQuesRecordOffLineDialog;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Question records and offline answer upload (job 57): a paper submitted without network waits on
 * the phone; the prompt opens the list of such papers, and "提交" uploads them, after which they
 * are gone from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DoQuesRecordOffLineActivityTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("exam");

    @BeforeClass
    public static void startServer() throws Exception {
        // All cases and every screen they open send their requests to this one server, so it must
        // be running before any activity is built.
        StubServer.start();
    }

    /**
     * Builds a submitted-paper result for whichever uid is current when it is called, so callers
     * set the uid first. Only the title varies, and the title is what the record screens are later
     * searched by. The counts agree: 18 done plus 2 not done makes the total of 20.
     */
    private static NewExamResultBean result(String title) {
        NewExamResultBean r = new NewExamResultBean();
        r.setTitle(title);
        r.setUserID(AppPreferences.getUid());
        r.setSubtitle("全真模考");
        r.setEduSubjectID("101");
        r.setPaperViewID("9001");
        r.setBizID("7001");
        r.setBizCode("A10006");
        r.setCmd("5");
        r.setTotalNum("20");
        r.setToDoNum("18");
        r.setNotToDoNum("2");
        r.setSpendTime(600);
        r.setTime("2024-05-02");
        r.setTotalScore("100");
        return r;
    }

    @Test
    public void aPaperDoneOfflineIsListedAndUploaded() throws Exception {
        AppPreferences.setUid("u57");
        // Saves the paper under u57 and subject 101, the same subject the result carries, as a
        // hand-in without network would leave it.
        OfflineRecordStore.save("u57", result("2024年模拟试卷（二）"), "{}", "2024-05-02");

        // The count of 1 matches the single paper saved above. Subject 101 is passed on so the
        // list screen shows that subject's records.
        Intent prompt = new Intent().putExtra("offLineRecordNum", 1).putExtra("eduSubjectID", "101");
        DoQuesRecordOffLineDialog dialog = Robolectric.buildActivity(DoQuesRecordOffLineDialog.class, prompt).setup().get();
        dialog.findViewById(R.id.btn_detail).performClick();
        // The dialog's detail button starts the list screen. Its captured intent is reused to
        // build that screen, so the list receives the dialog's extras.
        Intent started = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(DoQuesRecordOffLineActivity.class.getName(), started.getComponent().getClassName());

        DoQuesRecordOffLineActivity records = Robolectric.buildActivity(DoQuesRecordOffLineActivity.class, started)
                .setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.lrecyclerView);
        // The wrapped adapter is read so that only paper rows are counted, not the wrapper's own
        // header and footer items.
        assertEquals(1, ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter())
                .getInnerAdapter().getItemCount());

        records.findViewById(R.id.bar_right_btn).performClick();
        // String.valueOf turns a null toast text into "null", so the poll just keeps waiting until
        // the success toast appears.
        TestLooper.waitFor(() -> "离线做题记录同步成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After a successful upload the store holds none of u57's papers for subject 101.
        assertTrue(OfflineRecordStore.queryRecords("u57", "101").isEmpty());
        // The uploaded paper heads his finished records (已完成), and no other member's.
        assertEquals("2024年模拟试卷（二） 没有记录,快去做题吧", finished("u57") + " " + finished("u57x"));
    }

    /** The first of the member's finished records of subject 101 once loaded, or what the page says instead. */
    private static String finished(String member) throws Exception {
        // Changes the current uid for whoever runs after this call. A member with no records, such
        // as u57x, yields the empty-page text instead of a title.
        AppPreferences.setUid(member);
        DoQuestionRecordActivity records = Robolectric.buildActivity(DoQuestionRecordActivity.class,
                new Intent().putExtra("eduSubjectID", "101")).setup().get();
        // A one-element array lets the polling lambda hand the found view back out.
        TextView[] shown = new TextView[1];
        TestLooper.waitFor(() -> {
            // The first fragment and its view are looked up on every poll, because neither may
            // exist until the screen has finished loading.
            android.view.View page = records.getSupportFragmentManager().getFragments().get(0).getView();
            ScreenTestSupport.layout(records);
            shown[0] = ScreenTestSupport.findText(page, "模拟试卷");
            // A paper title is preferred, and the empty-page text is the fallback. The wait ends
            // as soon as either is found.
            shown[0] = shown[0] != null ? shown[0] : ScreenTestSupport.findText(page, "没有记录");
            return shown[0] != null;
        });
        return shown[0].getText().toString();
    }

    /** A paper handed in with both its questions right: its record, opened in 做题记录, reads them right at 100%. */
    @Test
    public void aRecordReadsTheShareOfItsAnswersRight() throws Exception {
        AppPreferences.setUid("u57c");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoQuestionLauncher.launchWithBizId(host, null, "101", "3001", "501", "9301", 7, false);
        // The question screen is built from the intent the launcher fired on the host, so it gets
        // whatever extras the launcher chose.
        NewExamDoQuestionActivity<?> paper = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) paper.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // Both answers are stored through the screen's callback instead of by tapping options. The
        // record later reads 2 right at 100.0%, that is 2 of 2, so both must be graded right.
        paper.questionFragmentCallback.saveAnswer(new UserAnswer("7001", "A", "A", false), false);
        paper.questionFragmentCallback.saveAnswer(new UserAnswer("7002", "AB", "AB", false), false);
        paper.findViewById(R.id.wrapper_submit).performClick();
        // Seeing the result page's 知识点变化情况 shows the hand-in's answer has arrived, so the record
        // exists before the record screen asks for it.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(paper), "知识点变化情况") != null);

        DoQuestionRecordActivity records = Robolectric.buildActivity(DoQuestionRecordActivity.class,
                new Intent().putExtra("eduSubjectID", "101")).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(records), "2026年初级会计实务模拟试卷（一）") != null);
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(records), "2026年初级会计实务模拟试卷（一）");
        // The tap is handled by a clickable row above the title text. The loop climbs parents
        // until it finds one with a listener, and it would fail past the top of the tree if none
        // has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // Tapping the row reveals its details. The rate line must then be actually visible, not
        // just present in the layout.
        row.performClick();
        TextView rate = ScreenTestSupport.findText(ScreenTestSupport.layout(records), "正确率");
        assertTrue(rate.isShown());
        assertEquals("客观题答对2题,正确率100.0%", rate.getText().toString());
    }

    /** A finished record (the seed's, handed in with 100 points) opened in 做题记录 reads its score. */
    @Test
    public void aFinishedRecordReadsItsScore() throws Exception {
        AppPreferences.setUid("100001");
        DoQuestionRecordActivity records = Robolectric.buildActivity(DoQuestionRecordActivity.class,
                new Intent().putExtra("eduSubjectID", "101")).setup().get();
        // User 100001's finished record comes from the seeded data, not from anything this case
        // submits.
        TestLooper.waitFor(() -> ScreenTestSupport.findText(ScreenTestSupport.layout(records), "2024年模拟试卷（一）") != null);
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(records), "2024年模拟试卷（一）");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The score text is read right after the tap, with no wait, so the details must already be
        // in the row's layout.
        assertEquals("做题得分：100.0分", ScreenTestSupport.findText(ScreenTestSupport.layout(records), "做题得分").getText().toString());
    }

    /** A paper of 1001 left half done (3 of 5 answered in 100 s) in the old question screen, under 历史未交卷记录, tapped open. */
    private static View historyRecordOpened() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppPreferences.setUid("u57d");
        com.obdera.accmobile.exam.entity.ExamPaper paper = new com.obdera.accmobile.exam.entity.ExamPaper();
        paper.setPaperName("模拟试题（一）");
        paper.setPaperId(401);
        paper.setPaperViewId("4011");
        com.obdera.accmobile.exam.entity.ExamCenter center = new com.obdera.accmobile.exam.entity.ExamCenter();
        center.setCenterName("模拟试题");
        center.setCenterId("302");
        center.setCourseId("10");
        com.obdera.accmobile.coursenew.entity.SubjectInfo2 subject = new com.obdera.accmobile.coursenew.entity.SubjectInfo2();
        subject.setEduSubjectId("1001");
        com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper kept = new com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper();
        // Five questions with three done gives the text 共5题,已做3道,未做2道, since 5 − 3 = 2 are not
        // done.
        kept.setTotalCount(5);
        kept.setDoneCount(3);
        // 100 seconds is 1 minute 40 seconds, which the history shows as 00:01:40.
        kept.setSpendTime(100);
        com.obdera.accmobile.exam.newexam.util.ExamUtils.saveCache(RuntimeEnvironment.getApplication(), center, paper, kept, subject);
        com.obdera.accmobile.newexam.ui.olddatadeal.OldQuesRecordActivity history = Robolectric.buildActivity(
                com.obdera.accmobile.newexam.ui.olddatadeal.OldQuesRecordActivity.class, new Intent().putExtra("eduSubjectID", "1001")).setup().get();
        // Runs the main-looper tasks due within the next 500 ms. This gives the history screen's
        // load time to post its rows before the title is searched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(history), "模拟试题（一）");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Returns the laid-out history screen after the tap, so callers can look for the opened
        // row's details.
        return ScreenTestSupport.layout(history);
    }

    @Test
    public void aPaperLeftHalfDoneOpensUnderTheHistoryToBeContinued() throws Exception {
        assertTrue(ScreenTestSupport.findText(historyRecordOpened(), "继续做题").isShown());
    }

    @Test
    public void aPaperLeftHalfDoneReadsItsAnsweredCountAndTimeUnderTheHistory() throws Exception {
        // Both texts are read from a single opened row. The counts and time they show come from
        // the cached paper saved in the helper.
        View opened = historyRecordOpened();
        assertEquals("共5题,已做3道,未做2道", ScreenTestSupport.findText(opened, "共5题").getText().toString());
        assertEquals("做题时长：00:01:40", ScreenTestSupport.findText(opened, "做题时长").getText().toString());
    }

    @Test
    public void withoutNetworkThePapersStayOnThePhone() {
        AppPreferences.setUid("u57b");
        OfflineRecordStore.save("u57b", result("2024年模拟试卷（三）"), "{}", "2024-05-03");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device looks offline to any code that asks
        // ConnectivityManager.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        DoQuesRecordOffLineActivity records = Robolectric.buildActivity(DoQuesRecordOffLineActivity.class,
                new Intent().putExtra("eduSubjectID", "101")).setup().get();
        records.findViewById(R.id.bar_right_btn).performClick();

        // The no-network check runs on the tap itself, so the toast is read right away without
        // waiting for any answer.
        assertEquals(records.getString(R.string.no_net), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // No upload happened, so the store still holds u57b's one paper for subject 101.
        assertEquals(1, OfflineRecordStore.queryRecords("u57b", "101").size());
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
