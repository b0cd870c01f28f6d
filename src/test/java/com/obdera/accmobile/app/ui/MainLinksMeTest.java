package com.obdera.accmobile.app.ui;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.coursenew.activity.CourseRecordActivity;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.login.ui.LoginAccountActivity;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.personal.activity.AccountWebActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2, 10, 11, 14, 25, 29, 35-37, 46, 48, 49, 65, 70, 71 and feedback: the Me tab's rows and header. */
@RunWith(RobolectricTestRunner.class)
public class MainLinksMeTest {

    @Test
    public void meTabSendsAGuestToLoginAndAMemberToEachRowsScreen() throws Exception {
        StubServer.start();
        MainActivity main = MainScreen.open();
        View me = MainScreen.tab(main, 3);
        MainScreen.opens(main, me.findViewById(R.id.rl_personal_order), LoginAccountActivity.class);
        MainScreen.opens(main, me.findViewById(R.id.ll_my_top_login), LoginAccountActivity.class);

        AccountTestSupport.logIn();
        main = MainScreen.open();
        me = MainScreen.tab(main, 3);
        Object[][] rows = {
                {R.id.rl_personal_download, DownloadMyActivity.class},
                {R.id.rl_personal_record, CourseRecordActivity.class},
                {R.id.rl_personal_task, MyTaskActivity.class},
                {R.id.rl_personal_live, LivingCourseActivity.class},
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
    }
}
