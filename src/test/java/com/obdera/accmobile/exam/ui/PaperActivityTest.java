package com.obdera.accmobile.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.picture;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.stubserver.ExamRoutes;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The papers of an exam centre (job 53), opened as the centre list opens it (centre, subject):
 * they come from the server into the list, and a tap on a paper opens the question screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperActivityTest {

    @Test
    public void aCentresPapersAreListedAndOneOpensInTheQuestionScreen() throws Exception {
        final PaperActivity activity = centresPapers();
        activity.findViewById(R.id.title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent[] next = new Intent[1];
        TestLooper.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DoQuestionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("4021", ((ExamPaper) next[0].getSerializableExtra("paper")).getPaperViewId());
    }

    /**
     * A finger that lands on a paper's row and pulls 600 px down asks the papers once more and the
     * refreshing header ends when they come; a tap on that row still opens the paper.
     */
    @Test
    public void aPullStartedOnAPapersRowAsksThePapersAgain() throws Exception {
        final PaperActivity activity = centresPapers();
        View window = ScreenTestSupport.layout(activity);
        final TextView header = findText(window, "正在刷新…");
        int[] at = new int[2];
        findText(window, "模拟试题（一）").getLocationInWindow(at);
        int asked = papersAsked();
        finger(window, at[0] + 5, at[1] + 5, 600);
        assertEquals("papers asked for", 1, papersAsked() - asked);
        assertEquals(View.VISIBLE, header.getVisibility());
        TestLooper.waitFor(() -> header.getVisibility() == View.GONE);
        finger(ScreenTestSupport.layout(activity), at[0] + 5, at[1] + 5, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoQuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A pull while the papers' route fails (the stand-in answers 404) leaves the list and the app
     * running; with the route back, the next pull from a row asks the papers once and its header ends.
     */
    @Test
    public void aPullAfterAFailedPullAsksThePapersAgain() throws Exception {
        final PaperActivity activity = centresPapers();
        View window = ScreenTestSupport.layout(activity);
        final TextView header = findText(window, "正在刷新…");
        int[] at = new int[2];
        findText(window, "模拟试题（一）").getLocationInWindow(at);
        final int asked = papersAsked();
        StubServer server = StubServer.start();
        server.on("/EXAM_QZ_PAPER_INTERFACE", r -> null); // no answer: the stand-in sends 404
        try {
            finger(window, at[0] + 5, at[1] + 5, 600);
            TestLooper.waitFor(() -> papersAsked() == asked);
        } finally {
            new ExamRoutes().register(server); // the route back (the exam paths again, on the same seed)
        }
        assertNotNull(findText(window, "模拟试题（一）"));
        assertFalse(activity.isFinishing());
        finger(ScreenTestSupport.layout(activity), at[0] + 5, at[1] + 5, 600);
        assertEquals("papers asked for", 1, papersAsked() - asked);
        TestLooper.waitFor(() -> header.getVisibility() == View.GONE && papersAsked() == asked);
    }

    /** A finger put down at (x, y), moved {@code down} px down in ten steps, and lifted. */
    static void finger(View window, float x, float y, int down) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; down > 0 && i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y + down * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 176, MotionEvent.ACTION_UP, x, y + down, 0));
    }

    /** The papers' requests in the app's queue (one leaves it once its answer is handled). */
    private static int papersAsked() {
        int[] asked = {0};
        BaseApplication.getRequestQueue().cancelAll(r -> {
            asked[0] += r.getUrl().contains("/EXAM_QZ_PAPER_INTERFACE") ? 1 : 0;
            return false;
        });
        return asked[0];
    }

    /** 模拟试题（一）, two questions of 2 points, handed in with one answered right: scored out of its 4 points. */
    @Test
    public void aHandedInPaperIsScoredOutOfItsOwnPoints() throws Exception {
        final PaperActivity activity = centresPapers();
        activity.findViewById(R.id.title_layout).performClick();
        final View page = ExamRecordActivityTest.answerBAndHandIn(activity);
        TestLooper.waitFor(() -> findText(page, "得分 2 / 4") != null);
    }

    /** Centre 302 (模拟试题) of subject 1001 opened as the centre list opens it, its papers listed and both its asks answered. */
    private static PaperActivity centresPapers() throws Exception {
        StubServer.start();
        AppPreferences.setUid("100001");
        ExamCenter center = new ExamCenter();
        center.setCenterId("302");
        center.setCenterName("模拟试题");
        center.setSiteCourseId("501");
        SubjectInfo2 subject = new SubjectInfo2();
        subject.setEduSubjectId("1001");
        final PaperActivity activity = Robolectric.buildActivity(PaperActivity.class,
                new Intent().putExtra("center", center).putExtra("subject", subject)).setup().get();
        final View root = activity.getWindow().getDecorView();
        TestLooper.waitFor(() -> findText(root, "模拟试题（一）") != null);
        TestLooper.waitForAnswers(); // the papers are asked twice (the list and its sync); the first answer shows them
        return activity;
    }

    /**
     * The title's right button that opens the 下载全部习题 / 删除已下载 menu (the debug build's; FullExamPaperActivity's
     * shows the same picture), once a plain brown square, is an arrow into a tray.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePapersDownloadButtonIsAnArrowIntoATray() throws Exception {
        AppPreferences.setDebugMode(true);
        PaperActivity activity = centresPapers();
        ImageView download = activity.findViewById(R.id.bar_right_btn);
        Bitmap sign = picture(download.getDrawable());
        int w = sign.getWidth(), h = sign.getHeight();
        assertEquals("a filled block", 0, Color.alpha(sign.getPixel(w / 12, h / 12)));
        assertTrue("no arrow", Color.alpha(sign.getPixel(w / 2, h / 4)) > 0);
        assertTrue("no tray", Color.alpha(sign.getPixel(w / 2, h * 6 / 7)) > 0);
        download.performClick();
        assertNotNull(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "下载全部习题"));
    }
}
