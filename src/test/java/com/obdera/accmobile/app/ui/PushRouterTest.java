package com.obdera.accmobile.app.ui;

import android.app.Application;
import android.content.Intent;

import com.obdera.accmobile.jpush.JMessageWebActivity;
import com.obdera.accmobile.jpush.NewJMessageListActivity;
import com.obdera.accmobile.notice.ui.ClassMessageActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.jpush.update.DownLoadDailog;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * The push router the start registers: an opened notification goes through PushManager's receiver and
 * PushDispatcher to JpushAction. (A class of its own: PushManager is set up once a process, on the first
 * Application.)
 */
@RunWith(RobolectricTestRunner.class)
public class PushRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedNotificationLeadsToTheScreenOfItsType() throws Exception {
        StubServer.start();
        String[][] pushes = {
                {"CAU_MSB", "{}"},
                {"CAU_MSB_NOTICE", "{}"},
                {"command_action_text", "{}"},
                {"command_action_web", "{\"url\":\"http://127.0.0.1/news/1\"}"},
                {"fiscal_questions_answers", "{\"questionID\":\"501\"}"},
                {"command_action_update", "{\"url\":\"http://127.0.0.1/app.apk\",\"msg\":\"新版本\"}"},
        };
        Class<?>[] screens = {SchoolActivity.class, ClassMessageActivity.class, NewJMessageListActivity.class,
                JMessageWebActivity.class, FaqDetailActivity.class, DownLoadDailog.class};
        for (int i = 0; i < pushes.length; i++) {
            RoutersTest.next(app);
            // The push service tells the app, and only the app, that its notification was opened.
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
            opened.putExtra(JPushInterface.EXTRA_ALERT, "通知");
            opened.putExtra(JPushInterface.EXTRA_EXTRA,
                    "{\"action\":\"" + pushes[i][0] + "\",\"data\":" + org.json.JSONObject.quote(pushes[i][1]) + "}");
            app.sendBroadcast(opened);
            RoutersTest.assertOpened(app, screens[i]);
        }
    }
}
