/*
 * Three Robolectric tests drive SelectCityActivity against a stub server started once for the
 * class. One waits for the province rows under the three header rows, binds and taps the first
 * province, and checks that the saved region name and id match it and that the screen finishes.
 * Another switches the shadow network off and expects only the headers and a retry button, then
 * turns the network back on and retries. The last taps the location row, destroys the screen and
 * expects the location helper to hold no observers.
 */
package com.obdera.accmobile.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.adapter.WrapperAdapter;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Job 15, pick a city: the home header opens this screen with a plain intent; it lists the
 * provinces the server gives under the three header rows, and a tapped city becomes the saved
 * region and closes the screen. Offline it offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void aTappedCityIsSavedAsTheRegion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv);
        // The provinces are shown half a second after the answer comes.
        TestLooper.waitFor(() -> {
            // Each poll moves the main looper's clock 600 ms, past the half-second delay before
            // provinces are shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Three header rows plus the two provinces in the seed.
            return list.getAdapter().getItemCount() == 3 + 2;
        });
        WrapperAdapter wrapper = (WrapperAdapter) list.getAdapter();
        assertEquals(3, wrapper.getHeadersCount());

        // The first row under the headers, made and bound as the list does when it shows it.
        RecyclerView.ViewHolder row = wrapper.createViewHolder(list, wrapper.getItemViewType(3));
        // Position 3 is the first row after the headers.
        wrapper.bindViewHolder(row, 3);
        String shown = ((TextView) row.itemView.findViewById(R.id.tvCity)).getText().toString();
        // Either province may come first, so both are accepted.
        assertTrue(shown, "上海".equals(shown) || "广东".equals(shown));
        row.itemView.performClick();

        assertEquals(shown, AppPreferences2.getInstance().getRegionName());
        // The saved id must match the name shown: 上海 gives "310000", otherwise "440000".
        assertEquals("上海".equals(shown) ? "310000" : "440000", AppPreferences2.getInstance().getRegionId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheRetryLoadsTheProvincesOnceTheNetworkIsBack() throws Exception {
        // With no active network the screen takes the offline path.
        online(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv);
        // One idle second is longer than the half-second display delay, so provinces would have
        // appeared by now if any had loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the three header rows are present.
        assertEquals(3, list.getAdapter().getItemCount());
        View retry = activity.findViewById(R.id.re_btj);
        assertTrue(retry.isShown());

        // The network must be back before the click, or the retry would fail again.
        online(true);
        retry.performClick();
        TestLooper.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return list.getAdapter().getItemCount() == 3 + 2;
        });
    }

    /** The location row tapped, then the screen left: the location helper keeps no hold of the closed screen. */
    @Test
    public void aScreenLeftWhileLocatingIsLetGo() throws Exception {
        // The controller is kept so the screen can be taken through pause, stop and destroy below.
        org.robolectric.android.controller.ActivityController<SelectCityActivity> screen = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)).setup();
        WrapperAdapter wrapper = (WrapperAdapter) ((RecyclerView) screen.get().findViewById(R.id.rv)).getAdapter();
        // Position 1 is the header row that holds the location name.
        RecyclerView.ViewHolder row = wrapper.createViewHolder((RecyclerView) screen.get().findViewById(R.id.rv), wrapper.getItemViewType(1));
        wrapper.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.tv_location_name).performClick();
        screen.pause().stop().destroy();
        // Zero observers means destroying the screen removed the observer that the location tap
        // added.
        assertEquals(0, com.obdera.accmobile.location.LocationHelper.getInstance(RuntimeEnvironment.getApplication()).countObservers());
    }

    private static void online(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo; offline sets null, so the manager reports
        // no active network.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
