/*
 * Checks the sign-in request against StubServer. signIn puts uid and userName on the shared
 * SIGN_IN type and builds the address with HomeUrlFactory. It then runs a UrlRequest whose
 * callback stores the result in an AtomicReference, and the test looper is pumped until that
 * result arrives. The first test signs one uid in twice and expects coins only the first time; the
 * second test sends an empty uid and expects a refusal.
 */
package com.obdera.accmobile.home.http.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.home.entity.SignStatusEntity;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The sign-in request of the sign-in page: a day is signed once, and only a user can sign. */
@RunWith(RobolectricTestRunner.class)
public class UrlRequestSignInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any test, so every request below has a server to reach.
        StubServer.start();
    }

    /**
     * The callback fires after execute returns, so its result is parked in the AtomicReference and
     * read only after the wait below sees it is non-null.
     */
    private static DataResult<SignStatusEntity> signIn(String uid) throws Exception {
        HomeRequestType type = HomeRequestType.SIGN_IN;
        // The parameters go onto the SIGN_IN value itself, which getUrl reads; each call sets both
        // uid and userName again before building the address.
        type.addParam("uid", uid);
        // For example, uid "20001" gives "user20001", and an empty uid gives just "user".
        type.addParam("userName", "user" + uid);
        final AtomicReference<DataResult<SignStatusEntity>> answer = new AtomicReference<>();
        new UrlRequest<SignStatusEntity>(HomeUrlFactory.getInstance().getUrl(type), new DataCallback<SignStatusEntity>() {
            @Override
            public void buildDataCallBack(DataResult<SignStatusEntity> result) {
                answer.set(result);
            }
        }).execute();
        TestLooper.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void theFirstSignInOfADayGivesCoinsAndTheSecondDoesNot() throws Exception {
        // This uid must find the day unsigned on its first call: code 1, notSigned true and a
        // positive gold.
        SignStatusEntity first = signIn("20001").getData().get(0);
        assertEquals(1, first.code);
        assertTrue(first.notSigned);
        assertTrue(first.gold > 0);

        SignStatusEntity second = signIn("20001").getData().get(0);
        assertFalse(second.notSigned);
        // An equal goldCnt after the second call means the repeat sign-in added nothing to the
        // total.
        assertEquals(first.goldCnt, second.goldCnt);
    }

    @Test
    public void withoutAUserTheSignInFails() throws Exception {
        // With no uid, the entity's code is 0 rather than the 1 a successful sign-in returns.
        SignStatusEntity entity = signIn("").getData().get(0);
        assertEquals(0, entity.code);
    }
}
