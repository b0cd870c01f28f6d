/*
 * Drives the teacher's paper list, the score entry and the published-scores screen under
 * Robolectric, answered by a local stub server, and one student's score page reached from the
 * class home. Each step clicks a control, takes the Intent the current activity recorded as
 * started, checks its target and extras, and builds the next activity from that Intent. Publishing
 * is confirmed by reading the server's "school" seed back through school() and paper(). The
 * SeedRestore rule puts that seed back after each test, so a published paper or a typed score from
 * one test is not seen by the next.
 */
package com.obdera.accmobile.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A teacher's scores (job 74): the test papers listed newest first; a published one opens its
 * scores (each student's shown), one not yet published opens the score entry with the class's students, where a score typed in
 * is saved and the paper published.
 */
@RunWith(RobolectricTestRunner.class)
public class RankManageActivityTest {

    /**
     * Runs once for the class, before any test builds a screen that loads its lists, pages or seed
     * from the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theTeachersPapersAreListedNewestFirstAndOpenByTheirState() throws Exception {
        // The seed's teacher logs in.
        AccountTestSupport.logIn("t100");
        // The Intent is addressed from the application context, as an external caller would launch
        // the screen.
        Intent start = new Intent(BaseApplication.getInstance(), RankManageActivity.class);
        RankManageActivity activity = Robolectric.buildActivity(RankManageActivity.class, start).setup().get();
        final ListView list = activity.findViewById(R.id.lv_teacher_paper);
        // The adapter is set only when the paper list has loaded; waiting for exactly 2 rows makes
        // sure both of t100's papers are in before rows are clicked by position.
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 0 is the newest paper, p2, which has no scores yet, so it must open the score entry
        // with isJump true and its paperID rather than the scores screen.
        list.performItemClick(null, 0, 0);
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntryScoreActivity.class.getName(), entry.getComponent().getClassName());
        assertTrue(entry.getBooleanExtra("isJump", false));
        assertEquals("p2", entry.getStringExtra("paperID"));
        // Robolectric only records started activities, so the entry screen is built here from the
        // captured Intent.
        EntryScoreActivity scoring = Robolectric.buildActivity(EntryScoreActivity.class, entry).setup().get();
        // lisi's row appearing shows that the class's students have been fetched and listed.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(scoring, "lisi"));
        // the paper, with no scores yet, comes with its subject and name, locked
        EditText subject = scoring.findViewById(R.id.et_entry_subject_name);
        // The subject is filled from the paper only once it has loaded; being disabled, it can't
        // be edited for an existing paper.
        TestLooper.waitFor(() -> "初级会计实务".equals(subject.getText().toString()));
        assertFalse(subject.isEnabled());
        // The score field is reached through the parent of lisi's name, so the score goes into his
        // row and not merely into the first field on screen.
        View row = (View) ScreenTestSupport.findText(ScreenTestSupport.layout(scoring), "lisi").getParent();
        ((EditText) row.findViewById(R.id.et_user_score)).setText("92");
        // Publishing asks for confirmation first; the save request is only sent once the dialog's
        // confirm button is pressed on the next line.
        ScreenTestSupport.find(ScreenTestSupport.layout(scoring), TextView.class, "发布").performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViewHolder().confirmButton.performClick();
        // The entry screen finishes only after the save has been answered, so the seed is read
        // after this wait, not before.
        TestLooper.waitFor(scoring::isFinishing);
        // Publishing sets p2's isRelease to "1" and stores exactly one score, written in the order
        // userName then userScore.
        assertEquals("1", paper("p2").get("isRelease").getAsString());
        assertEquals("[{\"userName\":\"lisi\",\"userScore\":\"92\"}]",
                school().getAsJsonObject("paperScores").getAsJsonObject("p2").get("scores").toString());

        // Row 1, the older paper, is already published, so it opens PaperInfoActivity and carries
        // no isJump extra.
        list.performItemClick(null, 1, 1);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaperInfoActivity.class.getName(), info.getComponent().getClassName());
        assertFalse(info.hasExtra("isJump"));
        PaperInfoActivity scores = Robolectric.buildActivity(PaperInfoActivity.class, info).setup().get();
        final ListView rows = scores.findViewById(R.id.lv_paper_infor);
        // Two scored students are expected, with zhangsan and his 88 in the first row.
        TestLooper.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("zhangsan", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("88", ((TextView) first.findViewById(R.id.tv_user_score)).getText().toString());
    }

    /** student1, a teacher of class c10, adds a paper (+): the score entry lists his student lisi (it read 暂无学生列表). */
    @Test
    public void aNewPaperListsTheTeachersStudents() throws Exception {
        // student1 is taken here as a teacher of c10, so the entry for a new paper must list that
        // class's student lisi.
        AccountTestSupport.logIn("student1");
        RankManageActivity activity = Robolectric.buildActivity(RankManageActivity.class,
                new Intent(BaseApplication.getInstance(), RankManageActivity.class)).setup().get();
        activity.findViewById(R.id.iv_add_paper).performClick();
        EntryScoreActivity scoring = Robolectric.buildActivity(EntryScoreActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(scoring, "lisi"));
    }

    /** lisi, a student of class c10, opens 我的成绩 on the class home: his score in the published paper. */
    @Test
    public void aStudentSeesHisScoresFromTheClassHome() throws Exception {
        AccountTestSupport.logIn("lisi");
        // Built without an Intent; the home screen loads its grid from the server after setup.
        SchoolActivity home = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        // 课程表 appearing means the grid's cells have been filled, so 我的成绩 can be looked up.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(home, "课程表"));
        View cell = ScreenTestSupport.findText(ScreenTestSupport.layout(home), "我的成绩");
        // Walks up from the label to the grid's direct child, since the clickable item is that
        // cell and not the text inside it.
        while (cell.getParent() != home.findViewById(R.id.gv_school_main)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        PubH5DetailAcitivty page = Robolectric.buildActivity(PubH5DetailAcitivty.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The URL the web view last loaded is fetched directly, and its body must name the paper
        // with lisi's score.
        String url = shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("第一次月考 76分"));
        }
    }

    /** Puts the stand-in's seed back after each test (the paper published, its scores). */
    @Rule
    public final SeedRestore seed = new SeedRestore("school");

    /**
     * Reads the school seed as the server holds it at this moment, which is what lets the
     * assertions see what publishing wrote.
     */
    private static JsonObject school() throws Exception {
        return StubServer.start().seed("school").getAsJsonObject();
    }

    /**
     * Looks for the paper with this paperID in t100's paper array; returns null when none matches,
     * so a caller's get() then throws.
     */
    private static JsonObject paper(String id) throws Exception {
        for (JsonElement p : school().getAsJsonObject("papers").getAsJsonArray("t100")) {
            if (id.equals(p.getAsJsonObject().get("paperID").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }
}
