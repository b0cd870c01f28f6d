package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeEntry;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 24, people nearby: a shake that finds people opens this screen with the shake's result
 * (as ShakeActivity builds it), and the screen lists the users the server has nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyUserActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static NearbyUserActivity open(String url) {
        HomeEntry location = new HomeEntry();
        location.sortOrder = 100;
        location.setTitle("附近的人");
        location.setDesc("1");
        location.setUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyUserActivity.class);
        intent.putExtra("location", location);
        return Robolectric.buildActivity(NearbyUserActivity.class, intent).setup().get();
    }

    @Test
    public void theEnabledUsersNearbyAreShown() throws Exception {
        final NearbyUserActivity activity = open("http://127.0.0.1:" + StubServer.PORT + "/locationapi/nearby/users");
        final GridView grid = (GridView) activity.findViewById(R.id.gv_nearby_user);
        TestLooper.waitFor(() -> grid.getAdapter() != null);
        // The seed has two users; the one not enabled is left out.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aResultWithoutAnAddressSaysThereIsNothing() {
        NearbyUserActivity activity = open("");
        TextView empty = (TextView) activity.findViewById(R.id.tv_nearby_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.home_no_data), empty.getText().toString());
    }
}
