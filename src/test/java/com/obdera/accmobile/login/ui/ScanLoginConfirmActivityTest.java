package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: the PC log-in confirm screen, as the main screen opens it for a "pcBrowser" link. A guest who confirms
 * is sent to log in for the scan. (Confirming as a member, cancelling, or the log in that follows goes on to
 * AppUtil.digestHex, whose hidden charset and digest names stop the job: README "Known limits".)
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginConfirmActivityTest {

    @Test
    public void aGuestWhoConfirmsIsSentToLogInForTheScan() {
        AppPreferences.setLogin(false);
        ScanLoginConfirmActivity confirm = Robolectric.buildActivity(ScanLoginConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanLoginConfirmActivity.class)).setup().get();
        confirm.findViewById(R.id.scan_login_bt).performClick();
        Intent login = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LoginAccountActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("scanToLogin", false));
    }
}
