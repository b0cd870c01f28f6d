/*
 * Runs the start-up loader against the local server and checks where the fetched keys are stored.
 * The ltime must land in both preference stores and the sign key in the session's login secret.
 * The personal key must be non-empty.
 */
package com.obdera.startup.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.session.SessionPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BottomImageLoaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void keysFromTheStartUpServiceSignLaterRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicBoolean next = new AtomicBoolean();
        // onFinish is overridden only to raise the flag the test waits on before reading the
        // preferences.
        new BottomImageLoader() {
            @Override
            public void onFinish() {
                next.set(true);
            }
        }.load(context, "1");
        TestLooper.waitFor(next::get);

        // The same ltime value must appear in AppPreferences2 and in SessionPreferences.
        assertEquals("seed-ltime", AppPreferences2.getInstance().getLtime());
        assertEquals("seed-ltime", SessionPreferences.getInstance().getLtime());
        assertEquals("seed-sign-key", SessionPreferences.getInstance().getLoginSecret());
        assertTrue(AppPreferences2.getInstance().getPersonalKey().length() > 0);
    }
}
