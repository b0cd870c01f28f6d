package com.obdera.accmobile.coursefree.activity;

import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.obdera.accmobile.ScreenTestSupport.strokesAcross;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: the course selection centre lists a category's majors; a subject opens its classes page, which lists the subject's classes. */
@RunWith(RobolectricTestRunner.class)
public class CourseFreeMainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void aMajorsSubjectOpensItsClassesPage() throws Exception {
        // As the main screen opens it for target 5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeMainActivity.class);
        intent.putExtra("title", "选课中心");
        CourseFreeMainActivity centre = Robolectric.buildActivity(CourseFreeMainActivity.class, intent).setup().get();

        TestLooper.waitFor(() -> findText(layout(centre), "初级会计职称") != null);
        View major = (View) findText(layout(centre), "初级会计职称").getParent();
        ViewGroup subjects = (ViewGroup) major.findViewById(R.id.ll_item_container);
        assertEquals(2, subjects.getChildCount());
        // each subject's row, its picture a placeholder, reads its subject's name
        assertTrue("a row with no word", findText(subjects.getChildAt(1), "经济法基础") != null);

        subjects.getChildAt(1).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(CourseFreeSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("subjectID"));
        assertEquals("经济法基础", next.getStringExtra("subjectName"));

        CourseFreeSubjectActivity classes = Robolectric.buildActivity(CourseFreeSubjectActivity.class, next).setup().get();
        TestLooper.waitFor(() -> findText(layout(classes), "经济法基础 精品班") != null);
        // the description's answer adds no second copy of the classes (a header and the one class)
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ((android.support.v7.widget.RecyclerView) classes.findViewById(R.id.frc_subject_recylerview)).getAdapter().getItemCount());
    }

    @Test
    public void theFreeCourseLayoutsSelectButtonOpensTheCentre() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.obdera.accmobile.course.widget.FreeCourseLayout free = new com.obdera.accmobile.course.widget.FreeCourseLayout(host);
        free.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseFreeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("选课中心", next.getStringExtra("title"));
    }

    /** The centre's 注册会计师 subject 会计, as its row opens its classes page, has a class to buy as the 会计职称 ones do. */
    @Test
    public void theCpaSubjectsClassesPageListsItsClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeSubjectActivity.class);
        intent.putExtra("subjectID", "201").putExtra("subjectName", "会计").putExtra("majorID", "21").putExtra("image", "");
        CourseFreeSubjectActivity classes = Robolectric.buildActivity(CourseFreeSubjectActivity.class, intent).setup().get();
        TestLooper.waitFor(() -> findText(layout(classes), "会计 精品班") != null);
    }

    @Test
    public void aSubjectsBookOpensItsDetails() throws Exception {
        // Job 62 from the classes page: the subject's book card opens the e-book shop's book.
        CourseFreeSubjectActivity classes = classesPage();
        TestLooper.waitFor(() -> layout(classes).findViewById(R.id.iv_fmx_book) != null);
        classes.findViewById(R.id.iv_fmx_book).performClick();
        Intent details = shadowOf(classes).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra("productID", 0));
    }

    @Test
    public void aWebSubjectOpensItsPageWithTheConsultButton() {
        // A subject whose display is 2 opens its web page, with the consult button over the page.
        CoureFreeWebActivity page = webPage();
        assertEquals("http://127.0.0.1:18787/subject/101.html",
                shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** The consult button at the foot of the classes page, once a plain cyan square, reads 咨询 and opens the consult chat. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theClassesPagesConsultButtonReadsConsult() {
        CourseFreeSubjectActivity classes = classesPage();
        opensTheChatWithItsWord(classes, (ImageView) classes.findViewById(R.id.iv_zixun));
    }

    /** The consult button over a subject's web page, once a plain blue-green square, reads 咨询 and opens the consult chat. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theWebPagesConsultButtonReadsConsult() {
        CoureFreeWebActivity page = webPage();
        // the page's web view (the X5 one round the drawn one) and, added after it, the button
        ViewGroup over = (ViewGroup) com.obdera.accmobile.ScreenTestSupport.webView(page.getWindow().getDecorView()).getParent().getParent();
        opensTheChatWithItsWord(page, (ImageView) over.getChildAt(over.getChildCount() - 1));
    }

    /** 初级会计实务's classes page, as the centre's subject opens it. */
    private static CourseFreeSubjectActivity classesPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFreeSubjectActivity.class);
        intent.putExtra("subjectID", "101").putExtra("subjectName", "初级会计实务");
        return Robolectric.buildActivity(CourseFreeSubjectActivity.class, intent).setup().get();
    }

    /** Subject 101's web page, as a subject whose display is 2 opens it. */
    private static CoureFreeWebActivity webPage() {
        android.app.Activity centre = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CoureFreeWebActivity.startWebPage(centre, "http://127.0.0.1:18787/subject/101.html");
        return Robolectric.buildActivity(CoureFreeWebActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    /** The consult button's picture has the word's strokes across the bubble, and its tap opens the consult chat. */
    private static void opensTheChatWithItsWord(android.app.Activity page, ImageView consult) {
        assertTrue("no word on the consult button", strokesAcross(consult.getDrawable(), 0.43f) > 0);
        consult.performClick();
        assertEquals(ChatWebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
