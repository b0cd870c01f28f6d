package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.login.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14, log out: the settings page (Me tab → 设置) offers log out to a logged-in user and logs out. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    private static SettingMainActivity<?> open() {
        return Robolectric.buildActivity(SettingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class)).setup().get();
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        AccountTestSupport.logIn();
        SettingMainActivity<?> settings = open();
        View logout = settings.findViewById(R.id.tv_loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();

        assertFalse(AppPreferences.isPrivacyAccepted());
        assertEquals("", AppPreferences.getSessionKey());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void noLogOutWithoutALoggedInUser() {
        assertEquals(View.GONE, open().findViewById(R.id.tv_loginout).getVisibility());
    }
}
