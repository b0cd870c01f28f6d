package com.telnofen.questionlibray.faqcontent.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.baseui.activity.view.TitleBar;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.widget.QuestionTitleBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.telnofen.questionlibray.QuestionsTestSupport.USER;
import static com.telnofen.questionlibray.QuestionsTestSupport.caller;
import static com.telnofen.questionlibray.QuestionsTestSupport.array;
import static com.telnofen.questionlibray.QuestionsTestSupport.field;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.telnofen.questionlibray.QuestionsTestSupport.question;
import static com.telnofen.questionlibray.QuestionsTestSupport.server;
import static com.telnofen.questionlibray.QuestionsTestSupport.signIn;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 69: read a question, answer it, like an answer, accept one (the asker), pay to read an answer, report an answer. */
@RunWith(RobolectricTestRunner.class)
public class FaqDetailActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("questions");

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static FaqDetailActivity open(String questionId) {
        android.app.Activity caller = caller();
        FaqDetailActivity.launch(caller, questionId);
        Intent started = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FaqDetailActivity.class, started).setup().get();
    }

    @Test
    public void aWaitingQuestionIsReadAndAnswered() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1002");
        waitFor(() -> shows(page, "小规模纳税人季度销售额没超过30万要申报吗"));
        waitFor(() -> layout(page).findViewById(R.id.et_answer) != null);

        ((EditText) page.getWindow().getDecorView().findViewById(R.id.et_answer)).setText("季度30万以下免征增值税，但仍需按期申报。");
        QuestionTitleBar titleBar = field(page, "titleBar17");
        String sent = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        titleBar.getSubmitButton().performClick();
        waitFor(() -> question("1002").getAsJsonArray("answers").size() == 1);
        // the page takes the answer (its submit dialog closes) before the next case posts the same event
        waitFor(() -> field(page, "progressDialog") == null);
        JsonObject answer = question("1002").getAsJsonArray("answers").get(0).getAsJsonObject();
        assertEquals(USER, answer.get("userID").getAsString());
        // the answer carries the time it was given
        assertTrue(answer.get("createTime").getAsString().compareTo(sent) >= 0);
        // reopened, he adds to his answer by its picture, and his addition shows with it
        final FaqDetailActivity again = open("1002");
        waitFor(() -> layout(again).findViewById(R.id.iv_add_answer) != null);
        android.widget.ImageView add = (android.widget.ImageView) again.findViewById(R.id.iv_add_answer);
        assertTrue("no picture to add to the answer", add.isShown() && add.getDrawable() != null);
        add.performClick();
        android.view.ViewGroup input = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((EditText) input.getChildAt(0)).setText("季度申报表填零即可");
        input.getChildAt(1).performClick();
        waitFor(() -> {
            View added = layout(again).findViewById(R.id.tv_answer_buchong);
            return added != null && "补充:季度申报表填零即可".equals(((android.widget.TextView) added).getText().toString());
        });
    }

    /** Submit tapped before the answer form is drawn: its waiting dialog closes, the page is not held under it. */
    @Test
    public void submitBeforeTheAnswerFormIsDrawnLeavesNoWaitingDialog() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1002");
        final QuestionTitleBar titleBar = field(page, "titleBar17");
        waitFor(() -> titleBar.getSubmitButton().getVisibility() == View.VISIBLE);
        org.junit.Assert.assertNull(((com.telnofen.questionlibray.faqcontent.holder.factory.HolderFactory) field(page, "answerModel")).getVoiceHolder());
        titleBar.getSubmitButton().performClick();
        Object dialog = field(page, "progressDialog");
        org.junit.Assert.assertNull("the waiting dialog stays over the page", dialog);
    }

    /** A member's first look at a question counts among its readers (1002 read by 3), once. */
    @Test
    public void aFirstLookCountsOnceAmongTheReaders() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1002");
        waitFor(() -> shows(page, "4人看过"));
        final FaqDetailActivity again = open("1002");
        waitFor(() -> shows(again, "小规模纳税人季度销售额没超过30万要申报吗"));
        assertTrue(shows(again, "4人看过"));
    }

    @Test
    public void holdingTheVoiceButtonBeforeTheBoxIsTouchedRecords() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1002");
        waitFor(() -> layout(page).findViewById(R.id.rl_faq_askvoice) != null);
        layout(page).findViewById(R.id.rl_faq_askvoice).performLongClick(); // no view has the focus yet
        assertEquals(View.VISIBLE, layout(page).findViewById(R.id.rlRecord).getVisibility());
        // the hold asks for the permissions not yet given, each by its name
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, org.robolectric.Shadows.shadowOf(page)
                .getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theAskerSeesTheAnswerAndLikesIt() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1001");
        waitFor(() -> shows(page, "按现行政策可以选择单独计税"));
        // 追答 shows only when the answers panel offers it (show_reanswer), not to the asker.
        assertFalse(page.findViewById(R.id.tv_reanswer).isShown());
        final android.widget.TextView like = (android.widget.TextView) layout(page).findViewById(R.id.tv_zan);
        // The answer's like button shows whole in the answers' list, not cut off below it.
        View answers = page.getWindow().getDecorView().findViewById(R.id.rlc_answerView);
        int[] list = new int[2];
        int[] button = new int[2];
        answers.getLocationInWindow(list);
        like.getLocationInWindow(button);
        assertTrue(button[1] + like.getHeight() <= list[1] + answers.getHeight());
        like.performClick();
        waitFor(() -> "4".equals(like.getText().toString()));
        assertEquals(4, question("1001").getAsJsonArray("answers").get(0).getAsJsonObject().get("upCount").getAsInt());
        // reopened, the answer shows the like given (its buttons locked, not to like it again)
        final FaqDetailActivity again = open("1001");
        waitFor(() -> layout(again).findViewById(R.id.tv_zan) != null && R.drawable.btn_normal_fabulous == org.robolectric.Shadows
                .shadowOf(((android.widget.TextView) layout(again).findViewById(R.id.tv_zan)).getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** A liked answer keeps its count and stays locked when the answers' list is drawn again (as after a further page). */
    @Test
    public void aLikeStaysWhenTheAnswersAreDrawnAgain() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1001");
        waitFor(() -> shows(page, "按现行政策可以选择单独计税"));
        final android.widget.TextView like = (android.widget.TextView) layout(page).findViewById(R.id.tv_zan);
        like.performClick();
        waitFor(() -> "4".equals(like.getText().toString()));
        ((android.support.v7.widget.RecyclerView) layout(page).findViewById(R.id.rlc_answerView)).getAdapter().notifyDataSetChanged();
        android.widget.TextView again = (android.widget.TextView) layout(page).findViewById(R.id.tv_zan);
        assertEquals("4", again.getText().toString());
        assertEquals(R.drawable.btn_normal_fabulous, org.robolectric.Shadows.shadowOf(again.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** An answer's 赞 and 踩, which show only a count, are drawn as ▲ and ▼, dark while they can be tapped, grey once locked. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anAnswersLikeAndDislikeAreDrawnAsUpAndDown() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1001");
        waitFor(() -> shows(page, "按现行政策可以选择单独计税"));
        android.graphics.Bitmap up = com.obdera.accmobile.ScreenTestSupport.picture(
                ((android.widget.TextView) layout(page).findViewById(R.id.tv_zan)).getCompoundDrawables()[0]);
        android.graphics.Bitmap down = com.obdera.accmobile.ScreenTestSupport.picture(
                ((android.widget.TextView) page.findViewById(R.id.tv_bishi)).getCompoundDrawables()[0]);
        int x = up.getWidth() / 4, high = up.getHeight() * 7 / 24, low = up.getHeight() * 17 / 24;
        // ▲ is narrow at the top and wide below; ▼ the other way round
        assertEquals("a filled block", 0, android.graphics.Color.alpha(up.getPixel(x, high)) + android.graphics.Color.alpha(down.getPixel(x, low)));
        assertTrue("no ▲ or ▼", android.graphics.Color.alpha(up.getPixel(x, low)) > 0 && android.graphics.Color.alpha(down.getPixel(x, high)) > 0);
        // locked (after a vote) the same shapes turn grey, told apart from the dark ones that can be tapped
        android.graphics.Bitmap locked = com.obdera.accmobile.ScreenTestSupport.picture(page.getDrawable(R.drawable.btn_normal_fabulous));
        assertTrue("the locked 赞 looks as the open one", android.graphics.Color.red(locked.getPixel(x, low))
                - android.graphics.Color.red(up.getPixel(x, low)) > 64);
    }

    /** The answer form's add-a-picture button, which has no word, is a framed +, as the ask screen's add slot is; not a block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAnswerFormsAddPictureButtonIsAFramedPlus() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1002");
        waitFor(() -> layout(page).findViewById(R.id.rl_faq_askimageadd) != null);
        for (android.graphics.Bitmap add : new android.graphics.Bitmap[] {
                com.obdera.accmobile.ScreenTestSupport.picture(page.getWindow().getDecorView().findViewById(R.id.rl_faq_askimageadd).getBackground()),
                com.obdera.accmobile.ScreenTestSupport.picture(page.getDrawable(R.drawable.tw_btn_tjzp_n))}) {
            int w = add.getWidth(), h = add.getHeight();
            assertTrue("no + or frame", android.graphics.Color.alpha(add.getPixel(w / 2, h / 2)) > 0
                    && android.graphics.Color.alpha(add.getPixel(w / 24, h / 4)) > 0);
            assertEquals("a filled block", 0, android.graphics.Color.alpha(add.getPixel(w / 4, h / 4)));
        }
    }

    /** 1002 (asked by u400) answered awaits its asker (待采纳): he is offered 采纳, and taking it makes it 已采纳 (3). */
    @Test
    public void theAskerOfANewlyAnsweredQuestionAcceptsIt() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1002");
        waitFor(() -> layout(page).findViewById(R.id.et_answer) != null);
        ((EditText) page.getWindow().getDecorView().findViewById(R.id.et_answer)).setText("仍需按期申报。");
        ((QuestionTitleBar) field(page, "titleBar17")).getSubmitButton().performClick();
        waitFor(() -> question("1002").getAsJsonArray("answers").size() == 1);
        com.telnofen.questionlibray.common.session.UserSession.userId = "u400";
        final FaqDetailActivity asked = open("1002");
        waitFor(() -> layout(asked).findViewById(R.id.tv_set_good) != null && asked.findViewById(R.id.tv_set_good).isShown());
        assertEquals("采纳", ((android.widget.TextView) asked.findViewById(R.id.tv_set_good)).getText().toString());
        asked.findViewById(R.id.tv_set_good).performClick();
        waitFor(() -> "3".equals(question("1002").get("ansAcceptFlag").getAsString()));
        waitFor(() -> layout(asked).findViewById(R.id.tv_good) != null && findText(layout(asked), "已采纳").isShown());
        assertEquals(android.view.View.GONE, asked.findViewById(R.id.tv_set_good).getVisibility());
    }

    /** 1003, asked by u400 with a reward of 5, is open to every member: its asker reads it being answered, not waiting on an expert. */
    @Test
    public void aRewardQuestionWaitsForAnyMembersAnswer() throws Exception {
        com.telnofen.questionlibray.common.session.UserSession.userId = "u400";
        final FaqDetailActivity page = open("1003");
        waitFor(() -> shows(page, "问题正在回答中") || shows(page, "本题已指定认证专家来回答"));
        assertTrue("no 问题正在回答中...", shows(page, "问题正在回答中..."));
    }

    /** 1003 waits for answers: its asker sees 追问, and what he adds through it is kept with his question. */
    @Test
    public void theAskerOfAWaitingQuestionAddsToIt() throws Exception {
        com.telnofen.questionlibray.common.session.UserSession.userId = "u400";
        final FaqDetailActivity page = open("1003");
        waitFor(() -> findText(layout(page), "追问") != null);
        View more = findText(layout(page), "追问");
        assertTrue("no 追问 to see", more.isShown() && more.getHeight() > 0);
        page.findViewById(R.id.rl_addmore).performClick();
        android.view.ViewGroup input = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((EditText) input.getChildAt(0)).setText("去年亏损能否弥补");
        input.getChildAt(1).performClick();
        waitFor(() -> question("1003").has("modifyContent"));
        assertEquals("去年亏损能否弥补", question("1003").get("modifyContent").getAsString());
    }

    @Test
    public void payingToReadAnAnswerIsRefusedUnpaid() throws Exception {
        signIn();
        final FaqDetailActivity page = open("1004");
        waitFor(() -> page.findViewById(R.id.tv_view).getVisibility() == android.view.View.VISIBLE);
        int before = array("payRequests").size();
        page.findViewById(R.id.tv_view).performClick();
        waitFor(() -> array("payRequests").size() == before + 1);
        assertEquals(USER, array("payRequests").get(before).getAsJsonObject().get("uid").getAsString());
        assertEquals(0, array("payments").size());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.tv_view).getVisibility());
        assertFalse(shows(page, "新购进的设备"));
    }

    @Test
    public void anAnswerIsReported() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqJubaoActivity.class);
        final FaqJubaoActivity report = Robolectric.buildActivity(FaqJubaoActivity.class, intent).setup().get();
        waitFor(() -> findText(layout(report), "内容不实") != null);
        ((CheckBox) findText(layout(report), "内容不实")).setChecked(true);
        ((EditText) report.findViewById(R.id.et_jubao_content)).setText("答案与政策不符");
        int before = array("reports").size();
        TitleBar titleBar = field(report, "titleBar");
        org.junit.Assert.assertNotNull("no picture", titleBar.getRight_button().getCompoundDrawables()[0]);
        titleBar.getRight_button().performClick();
        waitFor(() -> array("reports").size() == before + 1);
        JsonArray reports = array("reports");
        assertEquals(USER, reports.get(reports.size() - 1).getAsJsonObject().get("uid").getAsString());
    }

    /** An answer's recording plays on a tap; stopped by a second tap, or ended by an error, it gives its player back. */
    @Test
    public void anAnswersRecordingGivesItsPlayerBackOnceStopped() throws Exception {
        question("1001").getAsJsonArray("answers").get(0).getAsJsonObject().addProperty("answerContent",
                "按现行政策可以选择单独计税。<cdel_voice>http://127.0.0.1/a1.mp3</cdel_voice>");
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        signIn();
        final FaqDetailActivity page = open("1001");
        waitFor(() -> shows(page, "点击播放语音"));
        View voice = findText(layout(page), "点击播放语音");
        voice.performClick();
        waitFor(() -> shows(page, "播放中"));
        voice.performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        voice.performClick();
        waitFor(() -> shows(page, "播放中"));
        players.get(players.size() - 1).invokeErrorListener(1, 0);
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        assertTrue(shows(page, "点击播放语音"));
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
