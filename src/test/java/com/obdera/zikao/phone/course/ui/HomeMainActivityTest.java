/*
 * Builds the legacy home page with an empty user id and login off. It checks that the log-in
 * prompt for courses is shown and the ask-a-teacher text is not.
 */
package com.obdera.zikao.phone.course.ui;

import com.obdera.zikao.phone.app.entity.PageExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obdera.zikao.phone.ZikaoTestSupport.hasText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The legacy home page: a logged-out user is asked to log in to see his courses. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    @Test
    public void aLoggedOutUserIsToldToLogInToSeeHisCourses() throws Exception {
        PageExtra.setUserId("");
        PageExtra.setLogin(false);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();

        // hasText lays the window out at phone size and counts only shown text views.
        assertTrue(hasText(home, "登录后查看我的课程"));
        assertFalse(hasText(home, "向老师提问"));
    }
}
