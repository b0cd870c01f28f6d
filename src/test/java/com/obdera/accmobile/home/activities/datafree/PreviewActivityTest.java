package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Job 26, reading a free data pack online: a file opened from the online list is fetched (after the
 * warning on a network other than Wi-Fi) into the pack's folder and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void aFileOpenedOnlineIsFetchedIntoThePacksFolderAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        // As the online list's "直接打开" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("data_free_file_path", "http://127.0.0.1:18787/datafree/41/1.txt")
                .putExtra("data_free_fileName", "第一章 总论")
                .putExtra("data_free_folder_name", "初级会计职称/讲义")
                .putExtra("data_free_from_type", "OnlinePreviewActivity");
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getViews().confirmButton.performClick();

        File local = new File(Environment.getExternalStorageDirectory(), ConfigManager.getInstance().getProperties()
                .getProperty("downloadpath") + "/DataFree/初级会计职称/讲义/第一章 总论.txt");
        TestLooper.waitFor(local::exists);
        TestLooper.waitFor(() -> ScreenTestSupport.shows(screen, "第一章 总论.txt"));
        // the download's progress reached the loading line
        assertEquals("已下载100%", ((TextView) screen.findViewById(R.id.tv_preview_loading)).getText().toString());
    }
}
