package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdera.accmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 26, renaming a data pack before it is downloaded: the preview's bottom dialog opens this
 * screen with the current name (as OnlinePreviewActivity does); the typed name comes back on save.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRenameActivityTest {

    @Test
    public void theTypedNameComesBackOnSave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileRenameActivity.class);
        intent.putExtra("data_free_fileName", "初级会计讲义");
        FileRenameActivity activity = Robolectric.buildActivity(FileRenameActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.et_file_rename);
        assertEquals("初级会计讲义", name.getText().toString());

        name.setText("初级会计讲义-第一章");
        activity.findViewById(R.id.bar_right_btn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("初级会计讲义-第一章", shadow.getResultIntent().getStringExtra("data_free_fileName"));
    }
}
