package com.obdera.accmobile.app.ui;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.obdera.accmobile.R;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.home.activities.InfoMedalActivity;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.login.ui.LoginPhoneActivity;
import com.obdera.accmobile.login.ui.LoginRestPswActivity;
import com.obdera.accmobile.login.ui.RegisterMainActivity;
import com.obdera.accmobile.message.ui.MessageMyFollowActivity;
import com.obdera.accmobile.message.ui.MessageUserFollowAndFansActivity;
import com.obdera.accmobile.personal.activity.AboutActivity;
import com.obdera.accmobile.personal.activity.NetWorkActivity;
import com.obdera.accmobile.personal.activity.SettingMoreActivity;
import com.obdera.accmobile.app.session.UserSession;
import com.obdera.accmobile.message.helper.ImHelper;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.message.ui.activities.ConnectActivity;
import com.obdera.accmobile.personal.activity.AccountWebActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.school.ui.SchoolSignResultActivity;
import com.obdera.accmobile.personal.activity.MyLiveClassGroupActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.notice.ui.ClassMessageActivity;
import com.obdera.accmobile.school.ui.MakeUpLessonActivity;
import com.obdera.accmobile.school.ui.RankManageActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.school.ui.SchoolClassesActivity;
import com.obdera.accmobile.school.ui.SchoolScheduleActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.tencent.TIMManager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2, 10, 11, 13, 14, 25, 29, 35-37, 46, 48, 49, 65, 70, 71 and feedback: the Me tab's rows and header (50 too); the log-in (3, 5, 6), settings (14) and profile (11-13) screens they open, the class home's icons (71-74), the classes' sign-in codes (72) and the class chat (28). */
@RunWith(RobolectricTestRunner.class)
public class MainLinksMeTest {

    /** Puts the personal seed back (the avatar uploaded is kept in it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("personal", "account");

    @Test
    public void aLogInFromTheMeTabLoadsTheMembersLiveClasses() throws Exception {
        StubServer.start();
        MainActivity main = MainScreen.open();
        View me = MainScreen.tab(main, 3);
        AccountTestSupport.logIn();
        // Without a restart: the log-in's "login_success" has the Me tab load the live classes (two: their list).
        MainScreen.opens(main, me.findViewById(R.id.rl_personal_live_group), MyLiveClassGroupActivity.class);
    }

    @Test
    public void afterAUserSwitchTheChatIsTheNewUsers() throws Exception {
        AccountTestSupport.logIn();
        MainActivity main = MainScreen.open();
        View me = MainScreen.tab(main, 3);
        TestLooper.waitFor(ImHelper::isLoggedIn);
        SettingMainActivity settings = MainScreen.start(SettingMainActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.rl_personal_set), SettingMainActivity.class));
        // Job 2: student1 logs out (Me → 设置 → 退出登录) and lisi logs in: the chat signs in as lisi.
        settings.findViewById(R.id.tv_loginout).performClick();
        AccountTestSupport.logIn("lisi");
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return "lisi".equals(TIMManager.getInstance().getLoginUser());
        });
        SchoolActivity school = MainScreen.start(SchoolActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.rl_personal_face), SchoolActivity.class));
        ConnectActivity connect = MainScreen.start(ConnectActivity.class, MainScreen.opens(school,
                MainScreen.labelled(school.findViewById(R.id.gv_school_main), "联系老师"), ConnectActivity.class));
        ListView teachers = connect.findViewById(R.id.recommend_layout);
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return teachers.getChildCount() > 0;
        });
        // Job 28: lisi's message to his class teacher (Me → 面授班 → 联系老师) is sent as lisi.
        ChatActivity chat = MainScreen.start(ChatActivity.class,
                MainScreen.opens(connect, teachers.getChildAt(0), ChatActivity.class));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("我是lisi，周六见");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("lisi", TimChatManager.getInstance().getMessages("2001", false).get(0).sender);
    }

    @Test
    public void theServiceChatIsGivenTheAvatarTakenOnMyPage() throws Exception {
        // Job 11: student1 takes a new avatar on his page (Me → header); then 咨询 (job 37) opens the service chat.
        AccountTestSupport.logIn();
        MainActivity main = MainScreen.open();
        View me = MainScreen.tab(main, 3);
        MyInfoMainActivity profile = MainScreen.start(MyInfoMainActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.iv_my_top_pic), MyInfoMainActivity.class));
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsGEDAAQkAhG7+/aHAAAAAElFTkSuQmCC"));
        String[] avatar = {com.obdera.accmobile.app.config.AppPreference.getInstance().getAvatarUrl(UserSession.getUid())};
        String before = avatar[0];
        profile.takeSuccess(new TResult(new ArrayList<>(Collections.singletonList(
                new TImage(picture.getPath(), picture.getPath())))));
        // the page keeps the uploaded picture's address as the member's avatar
        TestLooper.waitFor(() -> (avatar[0] = com.obdera.accmobile.app.config.AppPreference.getInstance()
                .getAvatarUrl(UserSession.getUid())) != null && !avatar[0].equals(before) && avatar[0].contains("/faqapi/pictures/"));
        ChatWebActivity.channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO; // the emulated recorder's frame
        ChatWebActivity chat = MainScreen.start(ChatWebActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.tv_my_top_service), ChatWebActivity.class));
        String page = org.robolectric.Shadows.shadowOf(com.obdera.accmobile.ScreenTestSupport.webView(
                chat.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(page, avatar[0], android.net.Uri.parse(page).getQueryParameter("iconUrl"));
        // on a phone that has kept another picture, his next log-in gives it
        com.obdera.accmobile.app.config.AppPreference.getInstance().setAvatarUrl(UserSession.getUid(), "another.png");
        AccountTestSupport.logIn();
        assertEquals(avatar[0], com.obdera.accmobile.app.config.AppPreference.getInstance().getAvatarUrl(UserSession.getUid()));
    }

    @Test
    public void myOwnPostOnMyHomeTabNamesMe() throws Exception {
        AccountTestSupport.logIn();
        MainActivity main = MainScreen.open();
        MyInfoMainActivity profile = MainScreen.start(MyInfoMainActivity.class,
                MainScreen.opens(main, MainScreen.tab(main, 3).findViewById(R.id.iv_my_top_pic), MyInfoMainActivity.class));
        // The page opens on its home tab, which is marked as the chosen one.
        assertEquals(profile.getColor(R.color.main_color), ((TextView) profile.findViewById(R.id.myhome_tv)).getCurrentTextColor());
        // The home tab's post row names its poster before his grade, as the circle does (student1, LV3).
        ListView posts = profile.findViewById(R.id.mystateListView);
        TestLooper.waitFor(() -> posts.getAdapter() != null
                && posts.getAdapter().getCount() > posts.getHeaderViewsCount() + posts.getFooterViewsCount());
        View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);
        assertEquals("student1", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void meTabSendsAGuestToLoginAndAMemberToEachRowsScreen() throws Exception {
        StubServer.start();
        MainActivity main = MainScreen.open();
        View me = MainScreen.tab(main, 3);
        MainScreen.opens(main, me.findViewById(R.id.ll_my_top_login), LoginAccountActivity.class);
        LoginAccountActivity login = MainScreen.start(LoginAccountActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.rl_personal_order), LoginAccountActivity.class));
        MainScreen.opens(login, login.findViewById(R.id.tv_login_service), LoginPhoneActivity.class);
        MainScreen.opens(login, login.findViewById(R.id.tv_register), RegisterMainActivity.class);
        MainScreen.opens(login, login.findViewById(R.id.tv_login_getpsw), LoginRestPswActivity.class);

        AccountTestSupport.logIn();
        main = MainScreen.open();
        me = MainScreen.tab(main, 3);
        Object[][] rows = {
                {R.id.rl_personal_download, DownloadMyActivity.class},
                {R.id.rl_personal_record, CourseRecordActivity.class},
                {R.id.rl_personal_task, MyTaskActivity.class},
                {R.id.rl_personal_live, LivingCourseActivity.class},
                {R.id.rl_personal_live_group, MyLiveClassGroupActivity.class},
                {R.id.rl_personal_order, MyOrderListActivity.class},
                {R.id.rl_personal_account, AccountWebActivity.class},
                {R.id.rl_personal_security, SafeActivity.class},
                {R.id.rl_personal_feedback, FeedBackFixActivity.class},
                {R.id.rl_personal_tax, SearchMainActivity.class},
                {R.id.rl_personal_faq, PersonalActivity.class},
                {R.id.rl_personal_face, SchoolActivity.class},
                {R.id.rl_personal_circle, CommentAndPraiseActivity.class},
                {R.id.rl_personal_set, SettingMainActivity.class},
                {R.id.tv_my_top_service, ChatWebActivity.class},
                {R.id.iv_my_top_pic, MyInfoMainActivity.class},
        };
        for (Object[] row : rows) {
            MainScreen.opens(main, me.findViewById((Integer) row[0]), (Class<?>) row[1]);
        }

        SettingMainActivity settings = MainScreen.start(SettingMainActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.rl_personal_set), SettingMainActivity.class));
        assertEquals("about", MainScreen.opens(settings, settings.findViewById(R.id.aboutus_setting), AboutActivity.class)
                .getStringExtra("setting"));
        SettingMoreActivity more = MainScreen.start(SettingMoreActivity.class,
                MainScreen.opens(settings, settings.findViewById(R.id.more_setting), SettingMoreActivity.class));
        MainScreen.opens(more, more.findViewById(R.id.net_setting), NetWorkActivity.class);

        Intent info = MainScreen.opens(main, me.findViewById(R.id.iv_my_top_pic), MyInfoMainActivity.class);
        assertEquals(UserSession.getUid(), info.getStringExtra("uid"));
        MyInfoMainActivity profile = MainScreen.start(MyInfoMainActivity.class, info);
        // The page asks for the member's home page as it opens: the header names student1 (the account seed's nickName).
        TestLooper.waitFor(() -> "小张".contentEquals(((TextView) profile.findViewById(R.id.user_name_tv)).getText()));
        // Its counts are those of its lists: one fan (李同学, the fans page's one row).
        assertEquals("粉丝  1", ((TextView) profile.findViewById(R.id.fans_tv)).getText().toString());
        MainScreen.opens(profile, profile.findViewById(R.id.carenum_tv), MessageMyFollowActivity.class);
        assertEquals(1, MainScreen.opens(profile, profile.findViewById(R.id.fans_tv), MessageUserFollowAndFansActivity.class)
                .getIntExtra("followOrFans", -1));
        // The page's home tab (job 13): the medal row opens the medals.
        MainScreen.opens(profile, profile.findViewById(R.id.medal_layout), InfoMedalActivity.class);
        // Its detail tab (job 11): a row opens its editor with the field's flag (13, the name).
        profile.findViewById(R.id.mydetail_tv).performClick();
        AppStartTest.settle(200);
        Intent modify = MainScreen.opens(profile, profile.findViewById(R.id.name_layout), PersonalModifyActivity.class);
        assertEquals(13, ((MyInfoMainActivity.ModifyInfo) modify.getSerializableExtra("modify_info")).flag);
        assertEquals(UserSession.getUid(), MainScreen.opens(profile, profile.findViewById(R.id.code_layout),
                PersonalQRActivity.class).getStringExtra("uid"));
        // The avatar (job 11): the picture taken is uploaded and becomes the member's avatar on the server.
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsGEDAAQkAhG7+/aHAAAAAElFTkSuQmCC"));
        profile.takeSuccess(new TResult(new ArrayList<>(Collections.singletonList(
                new TImage(picture.getPath(), picture.getPath())))));
        JsonObject profiles = StubServer.start().seed("personal").getAsJsonObject().getAsJsonObject("profiles");
        TestLooper.waitFor(() -> profiles.has(UserSession.getUid()) && profiles.getAsJsonObject(UserSession.getUid())
                .get("iconUrl").getAsString().contains("/faqapi/pictures/"));

        // The class home of a teacher (jobs 71-74): its icons come from the server by the user's role.
        SchoolActivity school = MainScreen.start(SchoolActivity.class,
                MainScreen.opens(main, me.findViewById(R.id.rl_personal_face), SchoolActivity.class));
        GridView grid = school.findViewById(R.id.gv_school_main);
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return grid.getChildCount() > 0;
        });
        assertEquals(2, MainScreen.opens(school, MainScreen.labelled(grid, "班级通知"), ClassMessageActivity.class)
                .getIntExtra("type", 0));
        MainScreen.opens(school, MainScreen.labelled(grid, "课程表"), SchoolScheduleActivity.class);
        MainScreen.opens(school, MainScreen.labelled(grid, "成绩管理"), RankManageActivity.class);
        MainScreen.opens(school, MainScreen.labelled(grid, "补课"), MakeUpLessonActivity.class);
        SchoolClassesActivity<?> classes = MainScreen.start(SchoolClassesActivity.class,
                MainScreen.opens(school, MainScreen.labelled(grid, "班级管理"), SchoolClassesActivity.class));
        // Job 72: a class of the teacher opens its sign-in code; the code screen's title button, the lesson's sign-ins.
        RecyclerView classList = classes.findViewById(R.id.rcl_classses);
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return classList.getAdapter() != null && classList.getAdapter().getItemCount() > 1;
        });
        // The class list runs sideways: the second class is scrolled into view.
        classList.scrollToPosition(1);
        AppStartTest.settle(100);
        Intent code = MainScreen.opens(classes, MainScreen.labelled(classList, "初级会计实务面授一班"), PersonalQRActivity.class);
        assertEquals("c10", code.getStringExtra("courseID"));
        PersonalQRActivity qr = MainScreen.start(PersonalQRActivity.class, code);
        Intent signed = MainScreen.opens(qr, qr.findViewById(R.id.bar_right_btn), SchoolSignResultActivity.class);
        assertEquals(code.getStringExtra("courseName"), signed.getStringExtra("className"));

        // Job 28: the class chat is let through once the IM log-in the main screen starts for a member is done.
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return ImHelper.isLoggedIn();
        });
        ConnectActivity connect = MainScreen.start(ConnectActivity.class,
                MainScreen.opens(school, MainScreen.labelled(grid, "班级群聊"), ConnectActivity.class));
        ListView chats = connect.findViewById(R.id.recommend_layout);
        TestLooper.waitFor(() -> {
            AppStartTest.settle(100);
            return chats.getChildCount() > 0;
        });
        assertEquals("c100_a7", MainScreen.opens(connect, chats.getChildAt(0), ChatActivity.class)
                .getStringExtra("identify"));
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
