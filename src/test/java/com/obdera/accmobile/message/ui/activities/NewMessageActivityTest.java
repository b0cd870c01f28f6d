/*
 * Robolectric cases that drive the message centre, the push notice list and the service message
 * page through their real screens, then check what each lists, which screen it starts or which
 * script bridge its web view carries. Each case first puts shared process-wide state in place: the
 * signed-in account, the conversation and chat singletons, the push alias or saved push messages.
 * Only then does it build the activity and wait for its background work before asserting. Started
 * screens are read from the activity's shadow one intent at a time, so checks on what a click
 * started must follow that click in order.
 */
package com.obdera.accmobile.message.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.timchat.business.TimConversationManager;
import com.obdera.accmobile.timchat.manager.chat.TimChatManager;
import com.obdera.accmobile.timchat.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job 27, the message centre: the home header's message button opens it for a member; a chat
 * message that came in shows as an unread conversation, which opens its chat, and the header's
 * "comments" opens the comments on the member's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

    @Test
    public void anIncomingChatShowsAsAConversationThatOpensItsChat() throws Exception {
        AccountTestSupport.logIn();
        // The conversation manager is a singleton shared by every case in the process, so it is
        // emptied here; otherwise conversations left by earlier cases would sit in the list and
        // shift the clicked row.
        TimConversationManager.getInstance().clear();
        // One message from peer "2001" gives one unread conversation. The expected row text below
        // is built from it: the peer id, its unread count in brackets (one message, so 1), a line
        // break, then this text.
        TimChatManager.getInstance().receive("2001", false, "2001", "明天上课");
        // As NewMessageActivity.start opens it for a member.
        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)).setup().get();
        // The list is filled off the main thread, so the helper both waits in real time and runs
        // the paused main looper forward.
        settle(200);
        ListView list = activity.findViewById(R.id.im_conversation_list);
        assertNotNull("the unread conversation is not listed",
                ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "2001 (1)\n明天上课"));
        // Child and position 1 are clicked, not 0. The conversation is expected as the list's
        // second child, so anything added above it changes this index.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call sees
        // only what the header click started.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra(ChatActivity.EXTRA_IDENTIFY));

        activity.findViewById(R.id.ll_message).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentAndPraiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
    }

    /** Job 27's notice list (com.obdera.accmobile.jpush) shows 30 kept messages; pulled for more, it adds the 31st. */
    @Test
    public void theNoticeListsNextPageFollowsItsFirst() throws Exception {
        com.obdera.jpush.manager.PushManager.getInstance().setAlias("1001");
        // 31 messages is one more than the 30 the first page shows, so loading the next page must
        // add exactly one row.
        for (int i = 1; i <= 31; i++) {
            com.obdera.c.model.PushMessage message = new com.obdera.c.model.PushMessage();
            message.setPushID("n" + i);
            message.setAction("command_action_text");
            message.setPushTitle("通知" + i);
            // The %02d pads the day to two digits, so every message gets its own day of the month.
            message.setPushDate(String.format("2026-12-%02d 09:00:00", i));
            com.obdera.c.db.PushMessageDao.save(message);
        }
        com.obdera.baseui.widget.XListView list = Robolectric.buildActivity(
                com.obdera.accmobile.jpush.NewJMessageListActivity.class).setup().get().findViewById(R.id.xl_message);
        // The adapter is set only after the saved messages are read, so its count is not taken
        // before then.
        com.obdera.accmobile.TestLooper.waitFor(() -> list.getAdapter() != null);
        // The first page's count is captured rather than assumed, and the next check compares
        // against it.
        int shown = list.getAdapter().getCount();
        list.startLoading();
        com.obdera.accmobile.TestLooper.waitFor(() -> list.getAdapter().getCount() == shown + 1);
    }

    /** A service message's page (ServiceWebActivity): one on the app's own host keeps the script bridge; another site's page and the message's own markup get none. */
    @Test
    public void aServiceMessageGivesTheScriptBridgeOnlyToTheAppsOwnPages() {
        assertNotNull(serviceBridge("http://127.0.0.1:18787/courseapi/notice.html", ""));
        assertNull(serviceBridge("http://pages.elsewhere.example/notice.html", ""));
        assertNull(serviceBridge("", "<p>明天上课</p>"));
    }

    /**
     * Opens the service page for a message whose remark holds the link and whose title holds the
     * markup. It returns the interface registered under "JavaScriptInterface", or null when the
     * page registered none.
     */
    private static Object serviceBridge(String link, String markup) {
        com.obdera.accmobile.message.entity.ChatMessage message = new com.obdera.accmobile.message.entity.ChatMessage();
        // The extra stays "2" in all three cases, so only the link and the markup differ between
        // them.
        message.setExtra("2");
        message.setRemark(link);
        message.setTitle(markup);
        ServiceWebActivity page = Robolectric.buildActivity(ServiceWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServiceWebActivity.class).putExtra("snMessage", message)).setup().get();
        return shadowOf(ScreenTestSupport.webView(page.getWindow().getDecorView())).getJavascriptInterface("JavaScriptInterface");
    }

    /**
     * Sleeps first so background work can post its results, then advances the paused main looper
     * by the same time so those posts and any delayed tasks run.
     */
    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
