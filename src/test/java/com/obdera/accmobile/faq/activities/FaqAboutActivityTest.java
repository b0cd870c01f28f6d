package com.obdera.accmobile.faq.activities;

import static com.obdera.accmobile.ScreenTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.accmobile.faq.entity.FaqInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The questions related to a question (FaqAboutActivity, from the do-question screen): its pages are
 * FaqAboutFragments, which the system makes again when it recreates the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqAboutActivityTest {

    @Test
    public void theRelatedQuestionsComeBackWhenTheScreenIsRecreated() {
        FaqInfo faq = new FaqInfo();
        faq.setTitle("7001");
        ActivityController<FaqAboutActivity> screen = Robolectric.buildActivity(FaqAboutActivity.class,
                new Intent().putExtra("faq", faq)).setup();
        String shown = shadowOf(webView(screen.get().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(shown, shown.contains("serachID=7001"));

        screen.recreate();
        String again = shadowOf(webView(screen.get().getWindow().getDecorView())).getLastLoadedUrl();
        String stamp = "(random|pkey|time)=[^&]*"; // made anew on each load
        assertEquals(shown.replaceAll(stamp, ""), again.replaceAll(stamp, ""));
    }
}
