/*
 * Opens the area picker on a bare activity with the stub server running, waits for the province
 * wheel to get its data, confirms without scrolling, and checks the names and ids handed to the
 * listener.
 */
package com.obdera.accmobile.personal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.view.picker.TwoLevelPicker.TwoLevelSelection;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 11, the area of the profile: the picker lists the server's provinces and cities and hands back the chosen ids. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerDialogTest {

    @Test
    public void chosenProvinceAndCityComeBackWithTheirIds() throws Exception {
        StubServer.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AreaPickerDialog dialog = new AreaPickerDialog(screen);
        // The listener is set after show, which works because it only receives a choice when the
        // dialog is confirmed.
        dialog.show();
        List<TwoLevelSelection> chosen = new ArrayList<>();
        dialog.setOnSelectedListener(chosen::add);

        // The province wheel has the view id year.
        WheelView provinces = dialog.findViewById(R.id.year);
        // Polls at most 300 times, 50 ms apart (about 15 seconds), idling the main looper each
        // round so the server's answer can set the adapter.
        for (int i = 0; i < 300 && provinces.getViewAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no areas came", provinces.getViewAdapter());
        // Nothing is scrolled, so the confirmed choice is the first province and the first city in
        // the server's data.
        dialog.findViewById(R.id.tv_ok).performClick();

        // A single confirm gives one selection, carrying both texts and both ids.
        TwoLevelSelection area = chosen.get(0);
        assertEquals("北京", area.firstText);
        assertEquals("朝阳", area.secondText);
        assertEquals(1, area.firstId);
        assertEquals(11, area.secondId);
    }
}
