package com.obdera.accmobile.faq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnofen.questionlibray.QuestionsTestSupport;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The user's ask on the course Q&A's ask screen: the question the stand-in kept from it. */
public final class FaqAskSupport {

    private FaqAskSupport() {
    }

    /** Offers voice (the board takes it); sends at once with nothing typed (refused), then types the words and sends; the screen thanks and closes. */
    public static JsonObject ask(FaqAskActivity ask, String words) throws Exception {
        JsonArray kept = StubServer.start().seed("study").getAsJsonObject().getAsJsonArray("faqQuestions");
        int before = kept.size();
        // The board takes voice questions: once its answer is in, the screen offers 按住 说话, not 没有录音权限.
        TestLooper.waitFor(() -> QuestionsTestSupport.<AskInfo>field(ask, "askInfo").getIsVoice() != null);
        assertTrue(ScreenTestSupport.findText(ScreenTestSupport.layout(ask), "按住 说话").isShown());
        assertFalse(ScreenTestSupport.findText(ask.getWindow().getDecorView(), "没有录音权限").isShown());
        EditText field = ScreenTestSupport.find(ScreenTestSupport.layout(ask), EditText.class, null);
        send(ask); // at once, the box untouched: no view has the focus yet
        assertFalse(ask.isFinishing());
        assertEquals(before, kept.size());
        field.setText(words);
        send(ask);
        TestLooper.waitFor(ask::isFinishing);
        assertEquals("提问成功，专业老师会在24小时内答复您", ShadowToast.getTextOfLatestToast());
        return kept.get(before).getAsJsonObject();
    }

    /** Taps 提交 once the screen's guard against a second tap within 5 s lets it through. */
    private static void send(FaqAskActivity ask) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ask.findViewById(R.id.bar_right_btn).performClick();
    }
}
