/*
 * Robolectric tests for the ask screen. open() starts the screen with an AskInfo giving the ask
 * type, topic t1 from topic(), and an optional ExpertInfo. type() fills the title and content
 * fields before the ask button is clicked. Results are checked in three ways: by reading the
 * question back by title through questionTitled, through the latest toast or dialog, and through
 * the activity the screen starts next.
 */
package com.telnofen.questionlibray.ask.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obdera.accmobile.SeedRestore;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telnofen.questionlibray.QuestionsTestSupport.USER;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.telnofen.questionlibray.QuestionsTestSupport.questionTitled;
import static com.telnofen.questionlibray.QuestionsTestSupport.server;
import static com.telnofen.questionlibray.QuestionsTestSupport.signIn;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 68: ask a question, free or to an expert for a price. */
@RunWith(RobolectricTestRunner.class)
public class AskMainActicityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("questions");

    /**
     * server() starts the server once for the class; every test then reads the same server's data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /**
     * Topic t1 is what the free question's first topic and the topic picker's preselected entry
     * are checked against.
     */
    private static TopicLibBean topic() {
        TopicLibBean topic = new TopicLibBean();
        topic.setTopicID("t1");
        topic.setTopicName("个人所得税");
        return topic;
    }

    /**
     * The teacher extra is only added when one is given, so a free question carries no teacher
     * extra at all.
     */
    private static AskMainActicity open(AskInfo kind, ExpertInfo teacher) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskMainActicity.class);
        intent.putExtra("AskContent", kind);
        intent.putExtra("TopicLibBean", topic());
        if (teacher != null) {
            intent.putExtra("teacher", teacher);
        }
        return Robolectric.buildActivity(AskMainActicity.class, intent).setup().get();
    }

    private static void type(AskMainActicity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.et_ask_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_ask_content)).setText(content);
    }

    @Test
    public void freeQuestionIsAskedUnderItsTopic() throws Exception {
        // signIn sets the session user to USER before the screen opens, so the question is stored
        // with askUserID u100.
        signIn();
        AskInfo kind = new AskInfo();
        kind.setAskType("ask_free");
        final AskMainActicity screen = open(kind, null);
        final String title = "专项附加扣除里的继续教育怎么填写";
        type(screen, title, "去年考了初级会计证书");
        screen.findViewById(R.id.tv_ask).performClick();

        // The wait holds until the question is stored under its title and the screen has finished.
        // questionTitled returns null until then.
        waitFor(() -> questionTitled(title) != null && screen.isFinishing());
        JsonObject asked = questionTitled(title);
        assertEquals(USER, asked.get("askUserID").getAsString());
        // The page's topic becomes the first entry of the question's topics array.
        assertEquals("t1", asked.getAsJsonArray("topics").get(0).getAsString());
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionToAnExpertWaitsForItsPayment() throws Exception {
        signIn();
        AskInfo kind = new AskInfo();
        kind.setAskType("ask_teacher");
        ExpertInfo teacher = new ExpertInfo();
        teacher.setUserId("u200");
        teacher.setNickName("王老师");
        teacher.setPayMoney("9.9");
        AskMainActicity screen = open(kind, teacher);
        final String title = "劳务报酬预扣率是多少";
        type(screen, title, "单位支付给个人的讲课费");
        screen.findViewById(R.id.tv_ask).performClick();

        // An expert question ends on a payment dialog instead of finishing the screen. The wait
        // holds until the latest dialog has a view found for the pay text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付") != null);
        JsonObject asked = questionTitled(title);
        // The question is stored before payment: it is addressed to u200 with payFlag "0", which
        // the assertion message calls unpaid.
        assertEquals("u200", asked.get("askedUserID").getAsString());
        assertEquals("unpaid", "0", asked.get("payFlag").getAsString());
    }

    @Test
    public void aTitleIsRequired() throws Exception {
        signIn();
        AskInfo kind = new AskInfo();
        kind.setAskType("ask_free");
        AskMainActicity screen = open(kind, null);
        type(screen, "", "没有标题的问题");
        screen.findViewById(R.id.tv_ask).performClick();

        // An empty title is caught before any request: a prompt toast appears, the screen does not
        // finish, and no progress dialog is showing (there is none, or it is hidden).
        assertEquals("请输入提问标题", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress == null || !progress.isShowing());
    }

    @Test
    public void theTopicPickerStartsWithThePagesTopic() throws Exception {
        AskInfo kind = new AskInfo();
        kind.setAskType("ask_free");
        AskMainActicity screen = open(kind, null);
        // No signIn is needed here. Clicking the topic row starts the picker with a "topiclib"
        // list that holds only the page's topic.
        screen.findViewById(R.id.rl_ask_huati).performClick();

        Intent picker = Shadows.shadowOf(screen).getNextStartedActivity();
        ArrayList<?> preselected = (ArrayList<?>) picker.getSerializableExtra("topiclib");
        assertEquals(1, preselected.size());
        assertEquals("个人所得税", ((TopicLibBean) preselected.get(0)).getTopicName());
    }
}
