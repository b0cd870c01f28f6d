package com.obdera.accmobile.newexam.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.framework.net.callback.DataResult;
import com.google.gson.JsonArray;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.doquestion.NewExamDoQuestionActivity;
import com.obdera.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily pushed question (job 60): the study tab shows the recommendation of a push it has not
 * shown before; "做题" opens the pushed questions, and the push is then recorded, so it is not
 * offered again; a pushed question's rating icon opens its rating popup, and a rating sent is
 * answered 评价成功.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDialogTest {

    @Rule
    public SeedRestore seed = new SeedRestore("exam", "personal");

    @Test
    public void thePushedQuestionsOpenAndThePushIsNotOfferedAgain() throws Exception {
        StubServer.start();
        AppPreferences.setUid("u60");
        assertFalse(PjRecordUtil.hasRecord("u60", "p60"));
        RecommendDialog.start(RuntimeEnvironment.getApplication(), "p60");
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendDialog.class.getName(), shown.getComponent().getClassName());

        RecommendDialog dialog = Robolectric.buildActivity(RecommendDialog.class, shown).setup().get();
        dialog.findViewById(R.id.iv_show_doques).performClick();

        Intent practice = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(NewExamDoQuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("p60", practice.getStringExtra("pushID"));
        assertEquals(23, practice.getIntExtra("cmd", 0));
        assertTrue(PjRecordUtil.hasRecord("u60", "p60"));

        // The rating icon of a pushed question opens the "感兴趣 / 不感兴趣" popup.
        final NewExamDoQuestionActivity<?> questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class, practice)
                .setup().get();
        final ViewPager pages = (ViewPager) questions.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        questions.findViewById(R.id.iv_pj).performClick();
        PopupWindow rating = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rating.isShowing());
        assertEquals("感兴趣", ((TextView) rating.getContentView().findViewById(R.id.tv_interest)).getText().toString());
        // The rating goes to the server, which keeps it and answers 评价成功.
        rating.getContentView().findViewById(R.id.rl_interest).performClick();
        TestLooper.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A pushed question's rating icon, which has no word, is an outline star until rated and a filled one once rated. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theRatingIconIsAnOutlineStarUntilRatedAndAFilledStarOnceRated() throws Exception {
        NewExamDoQuestionActivity<?> questions = openPushedQuestions();
        ImageView rate = (ImageView) questions.findViewById(R.id.iv_pj);
        Bitmap outline = ScreenTestSupport.picture(rate.getDrawable());
        int size = outline.getWidth();
        assertTrue("no star's top point", Color.alpha(outline.getPixel(size / 2, size / 8)) > 0);
        assertEquals("a filled block", 0, Color.alpha(outline.getPixel(size / 2, size / 2)));

        rate.performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_interest).performClick();
        TestLooper.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap filled = ScreenTestSupport.picture(rate.getDrawable());
        assertTrue("not filled once rated", Color.alpha(filled.getPixel(size / 2, size / 2)) > 0);
        assertEquals("a filled block", 0, Color.alpha(filled.getPixel(size / 16, size / 16)));
    }

    /** The rating popup's 感兴趣 and 不感兴趣 show a tick and a cross beside their words, not two flat blocks. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theRatingPopupShowsATickForInterestingAndACrossForNot() throws Exception {
        NewExamDoQuestionActivity<?> questions = openPushedQuestions();
        questions.findViewById(R.id.iv_pj).performClick();
        android.view.View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Bitmap tick = ScreenTestSupport.picture(((ImageView) popup.findViewById(R.id.iv_interest)).getDrawable());
        Bitmap cross = ScreenTestSupport.picture(((ImageView) popup.findViewById(R.id.iv_no_interest)).getDrawable());
        int size = tick.getWidth();
        // ✓: clear at the top left, drawn at its low point; ✕: drawn on the diagonal, clear at the top middle
        assertEquals("a filled block", 0, Color.alpha(tick.getPixel(size / 4, size / 4)));
        assertTrue("no tick", Color.alpha(tick.getPixel(size * 10 / 24, size * 17 / 24)) > 0);
        assertTrue("no cross", Color.alpha(cross.getPixel(size / 4, size / 4)) > 0);
        assertEquals("a filled block", 0, Color.alpha(cross.getPixel(size / 2, size / 8)));
    }

    /** A member who turned the daily push off in the settings (ADD_BLACK_LIST) is pushed nothing, as the Study tab asks. */
    @Test
    public void aMemberWhoTurnedThePushOffIsPushedNothing() throws Exception {
        JsonArray off = new JsonArray();
        off.add("u60c");
        StubServer.start().seed("personal").getAsJsonObject().add("pushBlackList", off);
        AppPreferences.setUid("u60c");
        final DataResult<?>[] got = {null};
        ApiRequestBuilder<Object> push = new ApiRequestBuilder<>(ExamRequestType.GET_INTELLIGENT_PUSH, r -> got[0] = r);
        push.getParams().addParam("eduSubjectID", "");
        push.getParams().addParam("bizCode", "I10001");
        push.execute();
        TestLooper.waitFor(() -> got[0] != null);
        assertTrue("pushed " + got[0].getData(), got[0].getData() == null || got[0].getData().isEmpty());
    }

    /** u60p opens push p60's questions, as the pushed dialog's 做题 does, and waits for its first question. */
    private static NewExamDoQuestionActivity<?> openPushedQuestions() throws Exception {
        StubServer.start();
        AppPreferences.setUid("u60p");
        final NewExamDoQuestionActivity<?> questions = Robolectric.buildActivity(NewExamDoQuestionActivity.class,
                new Intent().putExtra("cmd", 23).putExtra("courseID", "").putExtra("pushID", "p60")).setup().get();
        final ViewPager pages = (ViewPager) questions.findViewById(R.id.question_viewpager);
        TestLooper.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        return questions;
    }
}
