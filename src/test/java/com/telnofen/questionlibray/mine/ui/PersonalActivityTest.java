package com.telnofen.questionlibray.mine.ui;

import com.telnofen.questionlibray.QuestionsTestApplication;
import android.app.Activity;
import android.content.Intent;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.telnofen.questionlibray.QuestionsTestSupport.USER;
import static com.telnofen.questionlibray.QuestionsTestSupport.caller;
import static com.telnofen.questionlibray.QuestionsTestSupport.hasText;
import static com.telnofen.questionlibray.QuestionsTestSupport.layout;
import static com.telnofen.questionlibray.QuestionsTestSupport.server;
import static com.telnofen.questionlibray.QuestionsTestSupport.signIn;
import static com.telnofen.questionlibray.QuestionsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 70: the user's Q&A page and the list of the questions they asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuestionsTestApplication.class)
public class PersonalActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void myPageShowsMyProfileAndOpensMyQuestions() throws Exception {
        signIn();
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, USER);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), started.getComponent().getClassName());
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, started).setup().get();
        waitUntil(() -> hasText(page, "小会计"));

        layout(page).findViewById(R.id.rl_asked).performClick();
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertEquals(MyAskedListActivity.class.getName(), asked.getComponent().getClassName());
        final MyAskedListActivity list = Robolectric.buildActivity(MyAskedListActivity.class, asked).setup().get();
        waitUntil(() -> hasText(list, "年终奖单独计税还能用到什么时候"));
    }
}
