/*
 * Opens the legacy courseware list for subject s1, using data seeded into the local server, and
 * checks what is listed for a buyer and for a non-buyer. The user, subject and purchase state are
 * static PageExtra values, so they are set before the activity is built. For a buyer, tapping the
 * first item must start VideoActivity with that courseware.
 */
package com.obdera.zikao.phone.course.ui;

import android.content.Intent;
import android.widget.ListView;

import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.entity.Cware;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obdera.zikao.phone.ZikaoTestSupport.db;
import static com.obdera.zikao.phone.ZikaoTestSupport.hasText;
import static com.obdera.accmobile.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy courseware list of a subject: bought coursewares for a buyer, free ones otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CwareActivityTest {

    @Before
    public void subject() throws Exception {
        // Seeds the zikao data set before each test.
        db();
        PageExtra.setUserId("u100");
        PageExtra.setSubjectId("s1");
        PageExtra.setSubjectName("初级会计实务");
    }

    @Test
    public void buyerSeesTheSubjectsCoursewaresAndOpensOne() throws Exception {
        PageExtra.setBuy(true);
        final CwareActivity screen = Robolectric.buildActivity(CwareActivity.class).setup().get();

        // The list loads asynchronously, so the test waits until the first entry is shown before
        // checking the others.
        waitFor(() -> hasText(screen, "01 基础精讲班"));
        assertTrue(hasText(screen, "02 习题精讲班"));
        assertTrue(hasText(screen, "初级会计实务"));
        ListView list = screen.listView;
        // Header rows come first in a ListView, so the first courseware sits at position
        // getHeaderViewsCount; with one header, that is position 1.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, first);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The started screen receives the tapped Cware as a serializable extra under cware_extra,
        // and its id must be w1.
        assertEquals("w1", ((Cware) next.getSerializableExtra("cware_extra")).getCwid());
    }

    @Test
    public void otherUsersSeeTheFreeCoursewaresOnly() throws Exception {
        PageExtra.setBuy(false);
        final CwareActivity screen = Robolectric.buildActivity(CwareActivity.class).setup().get();

        waitFor(() -> hasText(screen, "02 习题精讲班"));
        // Waiting for the free entry first means this absence is checked only after the list has
        // loaded.
        assertFalse(hasText(screen, "01 基础精讲班"));
    }
}
