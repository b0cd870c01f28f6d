package com.obdera.accmobile.home.activities.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.api.CourseApi;
import com.obdera.accmobile.coursenew.request.CourseRequest;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.home.entity.ShakeResult;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.home.widget.ShakeResultDialog;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.startup.prefs.SharedPrefsUtil;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Job 24, shake for a question: the home menu card's "shake" opens the page for a member; a shake
 * draws a random question, the result dialog opens it, and the member's answer is kept by the
 * server; the subjects ticked in the subject picker are kept for the next shake.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @After
    public void takeOutTheAnswers() throws Exception {
        StubServer.start().seed("home").getAsJsonObject().add("answers", new JsonArray());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aShakeDrawsAQuestionWhoseAnswerIsKept() throws Exception {
        ShakeActivity shake = shakePage();
        shake.findViewById(R.id.iv_hand_shake).performClick();
        Dialog result = null;
        for (int i = 0; i < 100 && !(result instanceof ShakeResultDialog); i++) {
            settle(100);
            result = ShadowDialog.getLatestDialog();
        }
        assertTrue("the shake showed no result", result instanceof ShakeResultDialog);
        result.findViewById(R.id.btn_shake_result_open).performClick();
        Intent next = shadowOf(shake).getNextStartedActivity();
        assertNotNull("the result opened nothing", next);
        assertEquals(ShakeQuestionActivity.class.getName(), next.getComponent().getClassName());

        ShakeQuestionActivity question = Robolectric.buildActivity(ShakeQuestionActivity.class, next).setup().get();
        ListView options = question.findViewById(R.id.lvOptions);
        settle(100);
        // The question's options have room on the screen: the coin picture, empty until a reward, takes none.
        ScreenTestSupport.layout(question);
        assertTrue("the options are not shown", options.getHeight() > 0 && options.getChildCount() >= 2);
        options.performItemClick(options.getChildAt(0), 0, 0);
        ScreenTestSupport.layout(question);
        // each option's mark, chosen or not, is a ring, not a plain block
        for (int i = 0; i < 2; i++) {
            android.widget.ImageView mark = options.getChildAt(i).findViewById(R.id.iconImageview);
            assertTrue("a plain block", ScreenTestSupport.strokesAcross(mark.getDrawable(), 0.5f) > 0);
        }
        question.findViewById(R.id.submit).performClick();
        JsonArray kept = StubServer.start().seed("home").getAsJsonObject().getAsJsonArray("answers");
        for (int i = 0; i < 100 && kept.size() == 0; i++) {
            settle(100);
        }
        assertEquals(1, kept.size());
        JsonObject answer = kept.get(0).getAsJsonObject();
        // the question shown, drawn from any subject's as the member has neither a course nor a picked subject
        assertEquals(((ExamQuestion) next.getSerializableExtra("Question")).getQuestionId(), answer.get("questionID").getAsString());
        assertEquals("A", answer.get("answer").getAsString());
        // the server keeps the answer before it answers; the screen hides its bar once the answer is back
        for (int i = 0; i < 100 && question.findViewById(R.id.bottom).getVisibility() != View.GONE; i++) {
            settle(100);
        }
        assertEquals(View.GONE, question.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void backFromTheQuestionAShakeGivesANewResult() throws Exception {
        AccountTestSupport.logIn();
        ActivityController<ShakeActivity> page = Robolectric.buildActivity(ShakeActivity.class, new Intent()).setup();
        page.get().findViewById(R.id.iv_hand_shake).performClick();
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeResultDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_shake_result_open).performClick();
        // the question opens over the page, and the member comes back from it
        page.pause().stop().restart().start().resume();
        page.get().findViewById(R.id.iv_hand_shake).performClick();
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeResultDialog && ShadowDialog.getLatestDialog() != first);
    }

    @Test
    public void aShakeDrawsAQuestionOfTheSubjectsAskedFor() throws Exception {
        StubServer.start();
        ScreenTestSupport.signIn("10002");
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, new Intent()).setup().get();
        ShakeResult drawn = new ShakeResult();
        drawn.type = 1;
        ReflectionHelpers.setField(shake, "shakeResult", drawn);
        // as a shake asks with the member's subjects: 经济法基础
        ReflectionHelpers.callInstanceMethod(shake, "requestQuestionList", ReflectionHelpers.ClassParameter.from(String.class, "102"));
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeResultDialog);
        assertEquals("502", ((ExamQuestion) ReflectionHelpers.getField(shake, "question")).getQuestionId());
    }

    @Test
    public void aSubjectTickedInThePickerIsKeptForTheShake() throws Exception {
        StubServer.start();
        // A member who bought 中级会计实务: the picker ticks it already.
        ScreenTestSupport.signIn("10001");
        SubjectInfo2 bought = new SubjectInfo2();
        bought.setEduSubjectId("1001");
        CourseDao.saveBuy("10001", bought);
        pickInThePicker("初级会计实务");
        assertEquals("[101, 1001]", ShakeSubjectRecordDao.loadSelectedSubjects("10001").toString());
    }

    @Test
    public void aMemberWithNoCoursePicksTheSubjectsToShakeFrom() throws Exception {
        AccountTestSupport.logIn("lisi");
        // His bought courses (none) are loaded as the Study tab's course list loads them.
        boolean[] loaded = {false};
        new CourseRequest(CourseApi.MYSUBJECT_LIST, result -> loaded[0] = true).execute();
        TestLooper.waitFor(() -> loaded[0]);
        pickInThePicker("初级会计实务");
        // the shake asks for a question of the picked subject alone
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, new Intent()).setup().get();
        assertEquals("101", ReflectionHelpers.callInstanceMethod(shake, "getChoiceSubjectIds"));
    }

    @Test
    public void clearingThePickerUnticksItsSubjects() throws Exception {
        StubServer.start();
        ScreenTestSupport.signIn("10001");
        ShakeSubjectSelectActivity picker = Robolectric.buildActivity(ShakeSubjectSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeSubjectSelectActivity.class)).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(picker, "初级会计实务"));
        ScreenTestSupport.findText(ScreenTestSupport.layout(picker), "初级会计实务").performClick();
        // 清除 builds the subject pages again, their ticks gone; 完成 keeps no subject.
        picker.findViewById(R.id.tv_clear).performClick();
        assertTrue(ScreenTestSupport.shows(picker, "初级会计实务"));
        picker.findViewById(R.id.tv_finish).performClick();
        TestLooper.waitFor(picker::isFinishing);
        assertEquals("[]", ShakeSubjectRecordDao.loadSelectedSubjects("10001").toString());
    }

    /** The two pictures a tap shakes with, once plain orange and brown blocks: the square reads 摇一摇 and the other is a phone. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theShakePicturesReadShakeAndShowAPhone() throws Exception {
        ShakeActivity shake = shakePage();
        android.widget.ImageView square = shake.findViewById(R.id.ivShake);
        assertTrue("no word on the square", ScreenTestSupport.strokesAcross(square.getDrawable(), 0.5f) > 0);
        android.graphics.Bitmap phone = ScreenTestSupport.picture(((android.widget.ImageView) shake.findViewById(R.id.iv_hand_shake)).getDrawable());
        // a light screen inside the phone's body
        assertTrue("no screen", android.graphics.Color.red(phone.getPixel(phone.getWidth() / 2, phone.getHeight() / 2)) > 0xE0);
        assertTrue("no body", android.graphics.Color.red(phone.getPixel(phone.getWidth() / 2, phone.getHeight() / 8)) < 0xA0);
        // the square's tap shakes as the phone's does
        square.performClick();
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeResultDialog);
    }

    /** The answer is signed as the question page signs it: with the sign key, not the long-time key; so is a shake's draw. */
    @Test
    public void theAnswerIsSignedWithTheSignKey() {
        SharedPrefsUtil.getInstance().putString(SharedPrefsUtil.KEY_LTIME, "lt1");
        SharedPrefsUtil.getInstance().putString(SharedPrefsUtil.KEY_SIGN_KEY, "sk1");
        java.util.Map<String, String> answer = ApiRequestBuilder.buildAnswerParams("10001", "zhangsan", "502", "A", "1.0");
        // and so is the shake's request for a question
        android.net.Uri draw = android.net.Uri.parse(ApiRequestBuilder.buildRandomQuestionUrl("102", "1.0"));
        // read back after: an earlier test's start-up request may still store the server's keys meanwhile
        String signKey = SharedPrefsUtil.getInstance().getSignKey();
        org.junit.Assert.assertNotEquals(SharedPrefsUtil.getInstance().getLtime(), signKey);
        assertEquals(DigestUtil.digest("zhangsan502A11.0" + answer.get("time") + "personal_key3-salt" + signKey), answer.get("pkey"));
        assertEquals(DigestUtil.digest("10211.0" + draw.getQueryParameter("time") + "personal_key3-salt" + signKey), draw.getQueryParameter("pkey"));
    }

    /** The shake page of the signed-in member, as the home menu card opens it. */
    private static ShakeActivity shakePage() throws Exception {
        AccountTestSupport.logIn();
        return Robolectric.buildActivity(ShakeActivity.class, new Intent()).setup().get();
    }

    /** Ticks a subject in the picker, started as the shake page's subject button starts it, and finishes. */
    private static void pickInThePicker(String subject) throws Exception {
        ShakeSubjectSelectActivity picker = Robolectric.buildActivity(ShakeSubjectSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeSubjectSelectActivity.class)).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(picker, "初级会计实务"));
        ScreenTestSupport.findText(ScreenTestSupport.layout(picker), "初级会计实务").performClick();
        picker.findViewById(R.id.tv_finish).performClick();
        TestLooper.waitFor(picker::isFinishing);
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
