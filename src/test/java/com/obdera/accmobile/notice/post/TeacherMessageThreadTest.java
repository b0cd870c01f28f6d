package com.obdera.accmobile.notice.post;

import static org.junit.Assert.assertEquals;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.TestLooper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.notice.loader.PageLoadTask;
import com.obdera.accmobile.notice.model.NoticeItem;
import com.obdera.accmobile.notice.url.NoticeApiType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A teacher publishes an announcement (job 73, as WriteMsgActivity submits it); the classes read it first. */
@RunWith(RobolectricTestRunner.class)
public class TeacherMessageThreadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void aPublishedAnnouncementIsFirstInTheClassList() throws Exception {
        AppPreferences.setRememberLogin(true);
        AppPreferences.setSessionKey("u100");
        final Message[] result = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        AskInfo message = new AskInfo();
        message.setContent("明天的课改在401教室。");
        message.setTeacherName("王老师");
        message.setTargetId("['c10']");
        new TeacherMessageThread(message, handler, BaseApplication.getInstance()).start();
        TestLooper.waitFor(() -> result[0] != null);
        assertEquals(1234, result[0].what);
        assertEquals(1, result[0].arg1);

        final List<?>[] read = new List<?>[1];
        NoticeApiType list = NoticeApiType.GET_MESSAGESTUDENT;
        list.addParam("type", "1");
        list.addParam("startIndex", "1");
        list.addParam("endIndex", "10");
        new PageLoadTask<NoticeItem>(list, new DataCallback<NoticeItem>() {
            @Override
            public void buildDataCallBack(DataResult<NoticeItem> data) {
                read[0] = data.getData();
            }
        }).execute();
        TestLooper.waitFor(() -> read[0] != null);
        NoticeItem first = (NoticeItem) read[0].get(0);
        assertEquals("明天的课改在401教室。", first.getContent());
        assertEquals("王老师", first.getTeacherName());
    }
}
