package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 26, the free data page (home menu card): the majors with a pack come from the server; the
 * major picked in the sheet is shown with its group's WeChat and its kinds of data.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFreeActivityTest {

    @Test
    public void aPickedMajorShowsItsKindsOfData() throws Exception {
        StubServer.start();
        DataFreeActivity screen = Robolectric.buildActivity(DataFreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataFreeActivity.class)).setup().get();
        TestLooper.waitFor(() -> screen.courseEduList != null);
        screen.findViewById(R.id.rl_data_free_select).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1080, 1920);
        ScreenTestSupport.findText(sheet, "初级会计职称").performClick();

        assertEquals("初级会计职称", ((TextView) screen.findViewById(R.id.tv_data_free_name)).getText().toString());
        TestLooper.waitFor(() -> screen.adapter.getItemCount() == 2);
    }
}
