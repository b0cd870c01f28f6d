/*
 * Robolectric tests for the question screens. signIn calls db() and sets the user and login flag
 * in static PageExtra. Each test starts a screen from an intent, acts on it, and then reads the
 * "questions" array of the db() object to see what was sent. ask() opens the portrait ask screen
 * for a question on chapter ch1, askFromLesson() opens the landscape one with a board id, and
 * questionWith() finds a sent question by its content. find() walks the view tree for the first
 * EditText, because the portrait screen's input is reached without an id.
 */
package com.obdera.zikao.phone.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdera.accmobile.SeedRestore;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.data.Topic;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.faq.entity.Category;
import com.obdera.zikao.phone.faq.entity.Chapter;
import com.obdera.zikao.phone.faq.entity.Question;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obdera.zikao.phone.ZikaoTestSupport.db;
import static com.obdera.zikao.phone.ZikaoTestSupport.hasText;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy question screens: a topic's categories, asking a question about a chapter or from a lesson. */
@RunWith(RobolectricTestRunner.class)
public class FaqScreensTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("zikao");

    /**
     * Every test starts signed in as u100, which the sent question's userID is later checked
     * against.
     */
    @Before
    public void signIn() throws Exception {
        db();
        PageExtra.setUserId("u100");
        PageExtra.setLogin(true);
    }

    @Test
    public void categoriesOfTheTopicAreShownAndOpenTheirChapters() throws Exception {
        // The "from" and "topic" extras select the category list for topic 35 and its name. The
        // test waits for a chapter title, then checks that the topic name shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqCategoryActivity.class);
        intent.putExtra("from", "FaqMajorActivity");
        intent.putExtra("topic", new Topic("35", "初级会计实务"));
        final FaqCategoryActivity screen = Robolectric.buildActivity(FaqCategoryActivity.class, intent).setup().get();

        waitFor(() -> hasText(screen, "第二章 会计要素"));
        assertTrue(hasText(screen, "初级会计实务"));
        ListView list = screen.findViewById(R.id.faq_course_grid);
        // The first data row sits after any header views, so its position equals the header count.
        // With one header, row 0 of the data is position 1.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, first);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectChapterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", ((Category) next.getSerializableExtra("category")).getId());
    }

    /**
     * Builds a question on board b35 and category c1, and passes chapter ch1 and a title. The
     * chapter test later expects boardID b35 and chapterID ch1 on the sent question, and a title
     * built from faqTitle.
     */
    private static FaqAskPortraitActivity ask(String questionId) {
        Question question = new Question();
        question.setQuestionId(questionId);
        question.setBoardId("b35");
        question.setCategoryId("c1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqAskPortraitActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("question", question);
        intent.putExtra("chapterInput", new Chapter("ch1", "会计的概念"));
        intent.putExtra("faqTitle", "初级会计实务 会计的概念");
        return Robolectric.buildActivity(FaqAskPortraitActivity.class, intent).setup().get();
    }

    /**
     * Matches the "content" field exactly against the text. It returns null when nothing matches,
     * which emptyQuestionIsNotSent uses to show that no empty question was stored.
     */
    private static JsonObject questionWith(String content) throws Exception {
        for (JsonElement e : db().getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void questionOnAChapterIsSentWithItsAnswersShown() throws Exception {
        final FaqAskPortraitActivity screen = ask("q1");
        waitFor(() -> hasText(screen, "以货币为主要计量单位"));

        // findInput takes the first EditText found in the window's view tree, so the typed text
        // goes to whichever input comes first in child order.
        findInput(screen).setText("会计主体和法律主体有什么区别？");
        screen.findViewById(R.id.rightButton).performClick();

        // Sending is complete when the screen finishes, and only then is the question looked up. A
        // lookup before that could return null and fail on sent.get.
        waitFor(screen::isFinishing);
        JsonObject sent = questionWith("会计主体和法律主体有什么区别？");
        assertEquals("u100", sent.get("userID").getAsString());
        assertEquals("b35", sent.get("boardID").getAsString());
        assertEquals("ch1", sent.get("chapterID").getAsString());
        // The sent title is a fixed prefix, a space, and then the faqTitle extra given in ask().
        assertEquals("会计网校 初级会计实务 会计的概念", sent.get("title").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The toast is compared with the "auditWarning" value read from db, so the test follows
        // whatever text the seed holds.
        assertEquals(db().get("auditWarning").getAsString(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyQuestionIsNotSent() throws Exception {
        // The count is taken before the screen opens, so the equality check after the click shows
        // that nothing was added.
        int before = db().getAsJsonArray("questions").size();
        FaqAskPortraitActivity screen = ask("q0");
        screen.findViewById(R.id.rightButton).performClick();

        // An empty input is stopped on the screen: a prompt toast appears, the screen does not
        // finish, and the number of questions stays the same.
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, db().getAsJsonArray("questions").size());
        assertNull(questionWith(""));
    }

    /**
     * siteCourseID carries the board id; passing null gives the case with no board. cName becomes
     * part of the sent title, and QNo and from mark the question as asked from a lesson.
     */
    private static FaqAskLandscapeActivity askFromLesson(String board) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqAskLandscapeActivity.class);
        intent.putExtra("siteCourseID", board);
        intent.putExtra("cName", "初级会计实务");
        intent.putExtra("QNo", "12");
        intent.putExtra("from", "listen");
        return Robolectric.buildActivity(FaqAskLandscapeActivity.class, intent).setup().get();
    }

    @Test
    public void questionFromALessonGoesToTheLessonsBoard() throws Exception {
        final FaqAskLandscapeActivity screen = askFromLesson("b35");
        ((EditText) screen.findViewById(R.id.faq_from_content)).setText("讲义第12页的分录看不懂");
        screen.findViewById(R.id.rightButton).performClick();

        waitFor(screen::isFinishing);
        JsonObject sent = questionWith("讲义第12页的分录看不懂");
        assertEquals("b35", sent.get("boardID").getAsString());
        // A lesson question is sent with category 16 and a title made of the prefix and cName
        // only, with no chapter name after it, unlike the chapter case.
        assertEquals("16", sent.get("categoryID").getAsString());
        assertEquals("会计网校 初级会计实务", sent.get("title").getAsString());
    }

    @Test
    public void questionFromALessonWithoutABoardIsNotSent() throws Exception {
        FaqAskLandscapeActivity screen = askFromLesson(null);
        ((EditText) screen.findViewById(R.id.faq_from_content)).setText("没有答疑板的课程");
        screen.findViewById(R.id.rightButton).performClick();
        // There is no wait here: the main looper is idled once, so any work the click posted runs
        // before the toast and the stored questions are checked.
        shadowOf(screen.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.faq_ask_fault_boardid_error), ShadowToast.getTextOfLatestToast());
        assertNull(questionWith("没有答疑板的课程"));
    }

    /**
     * Starts from the decor view, so inputs anywhere in the window are found.
     */
    private static EditText findInput(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    /**
     * Searches depth first in child order. It returns the view itself if it is an EditText,
     * otherwise the first EditText among its descendants, or null when there is none.
     */
    private static EditText find(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
