package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 33 (and 36, the user's coupons): the order page opens the coupon chooser for its order. */
@RunWith(RobolectricTestRunner.class)
public class CouponChooseActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void theUsersCouponsAreListedAndConfirmingNoneCloses() throws Exception {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CouponChooseActivity.start(orderPage, "A1001");
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        CouponChooseActivity chooser = Robolectric.buildActivity(CouponChooseActivity.class, started).setup().get();

        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.rcl_mail_type);
        TestLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        chooser.findViewById(R.id.tv_mailtype_confirm).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void anOrderWithoutIdOpensNothing() {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CouponChooseActivity.start(orderPage, "");
        assertEquals(null, shadowOf(orderPage).getNextStartedActivity());
    }
}
