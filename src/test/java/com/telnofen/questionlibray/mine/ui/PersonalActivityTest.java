/*
 * Robolectric tests for the personal Q&A page, the list and editor screens it opens, and a few
 * related screens. Most tests follow the app's own launch path. A PageNavigator or start helper
 * starts an Intent on a caller activity, the test takes that Intent from the caller's shadow, and
 * it builds the target activity from it with setup(). Screens fill from requests that are answered
 * after setup() returns, so checks on shown text are wrapped in waitFor. The tests share the data
 * that server() prepares once per class, the static login and UserSession.userId state that each
 * test sets before opening a page, and the request queue that is drained after every test.
 */
package com.telnofen.questionlibray.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.baseui.activity.view.TitleBar;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.helper.PageNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telnofen.questionlibray.QuestionsTestSupport.USER;
import static com.telnofen.questionlibray.QuestionsTestSupport.caller;
import static com.telnofen.questionlibray.QuestionsTestSupport.db;
import static com.telnofen.questionlibray.QuestionsTestSupport.field;
import static com.obdera.accmobile.ScreenTestSupport.findText;
import static com.obdera.accmobile.ScreenTestSupport.shows;
import static com.obdera.accmobile.ScreenTestSupport.layout;
import static com.telnofen.questionlibray.QuestionsTestSupport.server;
import static com.telnofen.questionlibray.QuestionsTestSupport.signIn;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 70: the user's Q&A page and its lists: the questions they asked, the people they follow, what they read. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("questions");

    /**
     * Runs once before any test of the class, so every test talks to the same server data; the
     * seed rule, not a fresh server, keeps one test's changes from reaching the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /**
     * Signs in as USER, opens his page with 1 as the second argument, and checks his nickname and
     * his activity list. It then taps three rows in turn and checks that each list opens with a
     * question or person from the seed.
     */
    @Test
    public void myPageShowsMyProfileAndOpensMyQuestions() throws Exception {
        signIn();
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, USER);
        // getNextStartedActivity takes the Intent off the shadow's queue, so each started Intent
        // must be read exactly once and in the order it was started.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), started.getComponent().getClassName());
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, started).setup().get();
        // The nickname is read from the seeded user record rather than written into the test, so
        // the check follows whatever the seed holds.
        final String nickName = user(USER).get("nickName").getAsString();
        // The profile arrives from a request after setup() returns, so this waits for the text
        // instead of asserting at once.
        waitFor(() -> shows(page, nickName));
        // The page's activity list: a question the user asked reads "asked", not "answered".
        waitFor(() -> shows(page, nickName + "发起了提问"));

        // The asked row must start MyAskedListActivity; that list then loads USER's seeded
        // question.
        layout(page).findViewById(R.id.rl_asked).performClick();
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertEquals(MyAskedListActivity.class.getName(), asked.getComponent().getClassName());
        final MyAskedListActivity list = Robolectric.buildActivity(MyAskedListActivity.class, asked).setup().get();
        waitFor(() -> shows(list, "年终奖单独计税还能用到什么时候"));

        // Every tap goes to page, not to the list just built, so page stays the activity whose
        // shadow holds each next Intent.
        layout(page).findViewById(R.id.ll_attention_people).performClick();
        final AttentionPeopleListActivity followed = Robolectric.buildActivity(AttentionPeopleListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(followed, "王老师"));
        layout(page).findViewById(R.id.rl_read).performClick();
        final ReadListActivity read = Robolectric.buildActivity(ReadListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(read, "固定资产一次性扣除的条件"));
    }

    /** Me → 问答 opens the member's own page by his account's uid: student1's profile is there. */
    @Test
    public void aMembersOwnPageFromTheMeTabShowsHisProfile() throws Exception {
        // Logs in through the account helper instead of signIn(), and opens the page by the uid
        // the account stored in AppPreferences rather than by USER.
        com.obdera.accmobile.login.AccountTestSupport.logIn();
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, com.obdera.accmobile.app.session.AppPreferences.getUid());
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(page, "小张"));
        // his introduction, which he has not written, is a row that names it (a tap opens it)
        assertEquals("个人简介", ((android.widget.TextView) layout(page).findViewById(R.id.tv_intro_content)).getHint().toString());
        // and his profile heads the list across its whole width
        android.view.View header = page.findViewById(R.id.tv_intro_content);
        // Climbs from the intro view to the RecyclerView's direct child, which is the header row.
        // The intro view must sit inside a RecyclerView, or the climb reaches a parent that is not
        // a View and the cast throws.
        while (!(header.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            header = (android.view.View) header.getParent();
        }
        // Equal widths mean the header row spans the list's full width.
        assertEquals(((android.view.View) header.getParent()).getWidth(), header.getWidth());
    }

    /** lisi, an account member the Q&A seed does not list: the home's 我的 is his page, and a question he asks is his. */
    @Test
    public void aMemberNewToTheLibraryHasHisPageAndAsks() throws Exception {
        // lisi is not in the Q&A seed; UserSession.userId is set by hand to his account uid, so
        // the library's screens take him as the current user.
        com.obdera.accmobile.login.AccountTestSupport.logIn("lisi");
        String uid = com.obdera.accmobile.app.session.AppPreferences.getUid();
        com.telnofen.questionlibray.common.session.UserSession.userId = uid;
        Activity caller = caller();
        PageNavigator.openMainPage(caller, uid);
        final com.telnofen.questionlibray.phone.ui.QuestionMainActivity home = Robolectric.buildActivity(
                com.telnofen.questionlibray.phone.ui.QuestionMainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The home's header views exist only once its layout is built, so this waits for the 我的
        // view before clicking it.
        waitFor(() -> layout(home).findViewById(R.id.ll_header_mine) != null);
        home.findViewById(R.id.ll_header_mine).performClick();
        final PersonalActivity mine = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(mine, "李四"));
        // The label must match exactly, including the four spaces; a member new to the library has
        // no answers, so the count reads 0.
        assertTrue(shows(mine, "回答    0"));

        home.findViewById(R.id.ll_header_question).performClick();
        // The ask button opens a popup window rather than an activity; its free-question item is
        // clicked through the application's latest popup.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.question_free_pop).performClick();
        final com.telnofen.questionlibray.ask.ui.AskMainActicity ask = Robolectric.buildActivity(
                com.telnofen.questionlibray.ask.ui.AskMainActicity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ask.findViewById(R.id.rl_ask_huati).performClick();
        // The topic picker is started for result, so its result code and Intent are handed back to
        // ask by hand through receiveResult once the topic is submitted.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        final com.telnofen.questionlibray.ask.ui.AskTopicActivity topics = Robolectric.buildActivity(
                com.telnofen.questionlibray.ask.ui.AskTopicActivity.class, pick.intent).setup().get();
        waitFor(() -> findText(layout(topics), "个人所得税") != null);
        findText(topics.getWindow().getDecorView(), "个人所得税").performClick();
        topics.findViewById(R.id.tv_submit_topic).performClick();
        shadowOf(ask).receiveResult(pick.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        final String title = "兼职收入要不要并入综合所得汇算";
        ((EditText) ask.findViewById(R.id.et_ask_title)).setText(title);
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText("周末在培训机构讲课");
        ask.findViewById(R.id.tv_ask).performClick();
        // The ask page finishes after publishing, so isFinishing is the sign that the question was
        // sent.
        waitFor(ask::isFinishing);

        // A new PersonalActivity is opened from home, so its activity list reloads from the server
        // and must now show lisi's question under his own name.
        home.findViewById(R.id.ll_header_mine).performClick();
        final PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(again, "李四发起了提问"));
        layout(again).findViewById(R.id.rl_asked).performClick();
        final MyAskedListActivity asked = Robolectric.buildActivity(MyAskedListActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(asked, title));
    }

    /** An expert's page counts the likes his answers got (王老师's answer has 3) and lists his answer to 1001. */
    @Test
    public void anExpertsPageCountsTheLikesOfHisAnswers() throws Exception {
        signIn();
        Activity caller = caller();
        // Opens u200's page with 2 as the second argument, where the own-page tests pass 1.
        PageNavigator.openPersonalPage(caller, 2, "u200");
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The seed gives 王老师 one answer with 3 likes, so the total of likes reads 3.
        waitFor(() -> shows(page, "赞同    3"));
        waitFor(() -> shows(page, "王老师回答了问题") && shows(page, "年终奖单独计税还能用到什么时候"));
        // and his own answered list gives his answer's likes
        com.telnofen.questionlibray.common.session.UserSession.userId = "u200";
        // The session user is set to u200 first, so his answered list is opened as his own.
        PageNavigator.openAnsweredList(caller, 1, "u200");
        final AnsweredListActivity answered = Robolectric.buildActivity(AnsweredListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // findViewById returns the first tv_up it meets, so this checks the first row's likes. The
        // view is null until the rows are bound, hence the null test.
        waitFor(() -> {
            android.widget.TextView up = (android.widget.TextView) layout(answered).findViewById(R.id.tv_up);
            return up != null && "3".equals(up.getText().toString());
        });
        // the answer was accepted (the question's own state is 3, answered)
        assertTrue(shows(answered, "被采纳"));
    }

    /** 王老师's 受邀回答 reads 1001, asked to him and answered (its answer accepted, state 3), as 已回答. */
    @Test
    public void anInvitationAnsweredReadsAnswered() throws Exception {
        // There is no signIn here; the session user alone is set to u200 before his page opens.
        com.telnofen.questionlibray.common.session.UserSession.userId = "u200";
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, "u200");
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The invited row exists only once the page's content is laid out, so this waits for it
        // before the tap.
        waitFor(() -> layout(page).findViewById(R.id.rl_be_invited) != null);
        page.findViewById(R.id.rl_be_invited).performClick();
        final BeInvitedListActivity invited = Robolectric.buildActivity(BeInvitedListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(invited, "年终奖单独计税还能用到什么时候"));
        assertTrue(shows(invited, "已回答"));
    }

    /** 财务小张's 我的提问 labels each question by its kind: 1002 free, 1003 with a reward of 5, 1004 asked of 李老师. */
    @Test
    public void myQuestionsReadTheirKinds() throws Exception {
        // Views the page as u400, whose seeded questions are of three different kinds.
        com.telnofen.questionlibray.common.session.UserSession.userId = "u400";
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, "u400");
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> layout(page).findViewById(R.id.rl_asked) != null);
        page.findViewById(R.id.rl_asked).performClick();
        final MyAskedListActivity list = Robolectric.buildActivity(MyAskedListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Waits for one title only; the other two titles are assumed to arrive in the same
        // response, since kindOf does not wait.
        waitFor(() -> shows(list, "固定资产一次性扣除的条件"));
        // Each label is read from inside its own row, so a label from a neighbouring row can never
        // match by mistake.
        assertEquals("免费问题", kindOf(list, "小规模纳税人季度销售额没超过30万要申报吗"));
        assertEquals("悬赏问题", kindOf(list, "研发费用加计扣除的比例是多少"));
        assertEquals("专家问题", kindOf(list, "固定资产一次性扣除的条件"));
    }

    /** The kind label of the list's row with the title. */
    private static String kindOf(Activity list, String title) {
        // findText returns null when the title is not shown, and the climb below then throws;
        // callers must first wait for the list to load. The climb stops at the RecyclerView's
        // direct child, which is the row that holds tv_type.
        android.view.View row = findText(layout(list), title);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return ((android.widget.TextView) row.findViewById(R.id.tv_type)).getText().toString();
    }

    /** The list's answer comes before the list's head is made: the head's loading panel still goes. */
    @Test
    public void loadedListLeavesNoLoadingPanelOverIt() throws Exception {
        // Opens USER's page and waits until his activity list is shown, then checks the loading
        // panel over the list.
        signIn();
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, USER);
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(page, "发起了提问"));
        // Every child of the load-error panel must be hidden once the list is shown. A panel with
        // no children passes the loop with nothing checked.
        ViewGroup panel = layout(page).findViewById(R.id.fl_load_error);
        for (int i = 0; i < panel.getChildCount(); i++) {
            assertFalse(panel.getChildAt(i).isShown());
        }
    }

    @Test
    public void myProfileIsEditedAndSaved() throws Exception {
        signIn();
        Activity caller = caller();
        // Opens the profile editor for the signed-in USER; each of its four labels must be present
        // once the nickname has loaded.
        EditPersonalInfoActivity.start(caller);
        final EditPersonalInfoActivity profile = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final String nickName = user(USER).get("nickName").getAsString();
        waitFor(() -> shows(profile, nickName));
        for (String label : new String[]{"个人简介", "昵称", "一句话介绍自己", "擅长领域"}) {
            org.junit.Assert.assertNotNull("no label " + label, findText(layout(profile), label));
        }

        // Tapping the nickname starts EditActivity; the new text is confirmed with the editor's
        // title-bar right button.
        profile.findViewById(R.id.tv_nick_name).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.etPersonalInfo)).setText("税务小能手");
        // field reads the editor's field named titleBar, whose right button confirms the edit.
        TitleBar editorBar = field(editor, "titleBar");
        editorBar.getRight_button().performClick();
        // The edited nickname shows on the profile before it is saved, so the save step below has
        // a change to send.
        waitFor(() -> shows(profile, "税务小能手"));

        TitleBar profileBar = field(profile, "titleBar");
        // Saving sends the profile to the server; the wait ends when the seeded user record holds
        // the new nickname.
        profileBar.getRight_button().performClick();
        waitFor(() -> "税务小能手".equals(user(USER).get("nickName").getAsString()));
    }

    /** A price of only "." is refused with a message; the editor stays open. */
    @Test
    public void aPriceOfOnlyAPointIsRefused() throws Exception {
        signIn();
        Activity caller = caller();
        // Opens the editor with 5 and an empty starting text; the test then types into its money
        // field.
        EditActivity.start(caller, 5, "");
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_money)).setText(".");
        TitleBar editorBar = field(editor, "titleBar");
        editorBar.getRight_button().performClick();
        // The toast is checked right after the click, with no wait, so the refusal happens on the
        // click itself and sends no request.
        assertEquals("输入金额有误！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A refused amount must leave the editor open.
        assertFalse(editor.isFinishing());
    }

    /** Pulled down, my read list is loaded again, not added to itself. */
    @Test
    public void aRefreshedReadListHasEachQuestionOnce() throws Exception {
        signIn();
        Activity caller = caller();
        ReadListActivity.start(caller, 1, USER);
        final ReadListActivity read = Robolectric.buildActivity(ReadListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(read, "固定资产一次性扣除的条件"));
        // rows holds the list kept in the activity's questionList field. USER's seeded read list
        // has one question, so a size of 1 after the refresh means the reload replaced the rows
        // instead of appending them.
        java.util.List<?> rows = field(read, "questionList");
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) read.findViewById(R.id.lrv_common)).refresh();
        // Drains the pending answers so the refresh's response is applied before the size is
        // checked.
        TestLooper.waitForAnswers();
        assertEquals(1, rows.size());
    }

    /** The fields a member is good at, picked and saved, are on his page when it opens again. */
    @Test
    public void theFieldsIAmGoodAtAreKeptWithMyProfile() throws Exception {
        signIn();
        Activity caller = caller();
        EditPersonalInfoActivity.start(caller);
        final EditPersonalInfoActivity profile = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waits for text from USER's seeded profile before tapping the skilled-field row.
        waitFor(() -> shows(profile, "刚入行的会计"));
        profile.findViewById(R.id.tv_skilled).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        final com.telnofen.questionlibray.ask.ui.AskTopicActivity topics = Robolectric.buildActivity(
                com.telnofen.questionlibray.ask.ui.AskTopicActivity.class, pick.intent).setup().get();
        waitFor(() -> findText(layout(topics), "增值税") != null);
        findText(layout(topics), "增值税").performClick();
        topics.findViewById(R.id.tv_submit_topic).performClick();
        // Hands the picker's result back to the profile, as the ask test does for a question's
        // topic.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        TitleBar profileBar = field(profile, "titleBar");
        profileBar.getRight_button().performClick();
        // The profile finishes after a successful save; the page opened next must then load the
        // saved fields.
        waitFor(profile::isFinishing);

        PageNavigator.openPersonalPage(caller, 1, USER);
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waits for text from the reloaded profile, then expects the picked field 增值税 to be among
        // it.
        waitFor(() -> shows(page, "小会计"));
        assertTrue("the fields he is good at are not on his page", shows(page, "增值税"));
    }

    /** Saved without picking them again, the fields he is good at stay his. */
    @Test
    public void theFieldsIAmGoodAtStayWhenISaveWithoutPickingThem() throws Exception {
        // Changes the user record inside the data before signIn, so the editor loads with 增值税
        // already chosen; the seed rule puts the data back after the test.
        user(USER).addProperty("topicNameStr", "增值税");
        signIn();
        Activity caller = caller();
        EditPersonalInfoActivity.start(caller);
        final EditPersonalInfoActivity profile = Robolectric.buildActivity(EditPersonalInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(profile, "增值税"));
        TitleBar profileBar = field(profile, "titleBar");
        profileBar.getRight_button().performClick();
        waitFor(profile::isFinishing);
        // Saving without a new pick must leave the stored field list as it was.
        assertEquals("增值税", user(USER).get("topicNameStr").getAsString());
    }

    /** The library's message list opened after a log-out and another member's log-in is his. */
    @Test
    public void theMessageListAfterAnotherMembersLogInIsHis() throws Exception {
        // Adds a notice addressed to 100001 only; the first member's seeded notices stay as they
        // are.
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeType", 6);
        notice.addProperty("noticeContent", "王老师关注了你");
        notice.addProperty("acceptUserID", "100001");
        db().getAsJsonArray("notices").add(notice);
        // the site whose accounts the library shares: openMessageList logs its uid in
        com.obdera.baseui.activity.BaseApplication.domainSuffix = "@academy.example";
        Activity caller = caller();
        // The first list, opened for USER, must show his own seeded notice.
        PageNavigator.openMessageList(caller, USER);
        final Activity first = Robolectric.buildActivity(com.telnofen.questionlibray.message.ui.QuestionMessageListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(first, "王老师回答了你的问题"));
        // Logs out between the two lists, so the second opening must log in the new member and
        // load his notices alone.
        PageNavigator.logout();
        PageNavigator.openMessageList(caller, "100001");
        final Activity second = Robolectric.buildActivity(com.telnofen.questionlibray.message.ui.QuestionMessageListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(second, "王老师关注了你"));
        // The first member's notice must not appear on the second member's list.
        assertFalse(shows(second, "王老师回答了你的问题"));
    }

    /** My page's edit button, which has no word, is drawn as a pencil (at the top and once scrolled), not a block; it opens the editor. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myPagesEditButtonIsAPencil() throws Exception {
        // NATIVE graphics mode is set for this test, so its drawables render to bitmaps with real
        // pixels.
        signIn();
        Activity caller = caller();
        PageNavigator.openPersonalPage(caller, 1, USER);
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(page, "发起了提问"));
        // The page keeps its title bar in a field named titleBar19, not titleBar.
        TitleBar titleBar = field(page, "titleBar19");
        // Checks both the button's current background and the resource drawable itself, so a stale
        // or swapped background fails as well.
        for (android.graphics.Bitmap pencil : new android.graphics.Bitmap[] {
                com.obdera.accmobile.ScreenTestSupport.picture(titleBar.getRight_button().getBackground()),
                com.obdera.accmobile.ScreenTestSupport.picture(page.getDrawable(R.drawable.mine_btn_revise))}) {
            // For a 60 by 60 bitmap, the pixel at (30, 30) must be drawn while (10, 10) and (50,
            // 50) stay clear. The y axis runs down, so those two points are the upper-left and
            // lower-right corners that a lower-left to upper-right stroke leaves empty.
            int w = pencil.getWidth(), h = pencil.getHeight();
            // a stroke from the lower left to the upper right: its middle drawn, the other two corners clear
            assertTrue("no stroke", android.graphics.Color.alpha(pencil.getPixel(w / 2, h / 2)) > 0);
            // Alpha is never negative, so a sum of 0 means both corners are fully clear.
            assertEquals("a filled block", 0, android.graphics.Color.alpha(pencil.getPixel(w / 6, h / 6))
                    + android.graphics.Color.alpha(pencil.getPixel(w * 5 / 6, h * 5 / 6)));
        }
        // The same pencil button must open the profile editor.
        titleBar.getRight_button().performClick();
        assertEquals(EditPersonalInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A row that showed a priced answer, bound again to one already paid for: its button pays for neither. */
    @Test
    public void aRowBoundAgainToAPaidQuestionDoesNotPayForTheOldOne() throws Exception {
        // Builds two rows of type 2, each priced "5": row 0 (ID "1000") is unpaid with payFlag 0,
        // and row 1 (ID "1001") is paid with payFlag 1.
        java.util.List<com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion.QuestionListBean> rows = new java.util.ArrayList<>();
        for (int payFlag = 0; payFlag <= 1; payFlag++) {
            com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion.QuestionListBean row =
                    new com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion.QuestionListBean();
            row.setQuestionID("100" + payFlag);
            row.setQuestionTitle("问题" + payFlag);
            row.setQuestionContent("");
            row.setQuestionType(2);
            row.setPayMoney("5");
            row.setPayFlag(payFlag);
            row.setAnswerCount("1");
            row.setAnswerList(new java.util.ArrayList<>());
            rows.add(row);
        }
        com.telnofen.questionlibray.mine.adapter.OtherAnsweredAdapter adapter =
                new com.telnofen.questionlibray.mine.adapter.OtherAnsweredAdapter(caller(), rows);
        final java.util.List<Integer> paid = new java.util.ArrayList<>();
        // Records each position the pay button reports, so an empty list means no pay was asked
        // for.
        adapter.setOnItemClickListener((view, position) -> paid.add(position));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(caller());
        // A single holder, made for row 0's view type, is bound first to row 0 and then to row 1,
        // as a recycled view would be.
        com.telnofen.questionlibray.mine.base.BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the rebind to the paid row 1, a tap on tv_state must report neither the stale
        // position 0 nor 1.
        holder.itemView.findViewById(R.id.tv_state).performClick();
        assertTrue("paid for row " + paid, paid.isEmpty());
    }

    /**
     * Scans the array of users that db() returns for a matching uid. Gson hands back the element
     * itself, so changes made on the result change that data. It returns null when no user
     * matches, and the callers' get calls would then throw.
     */
    private static JsonObject user(String uid) throws Exception {
        for (JsonElement e : db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        // Runs after every test and waits until every request a test started has been answered, so
        // a late response cannot land in the next test.
        TestLooper.waitForAnswers();
    }
}
