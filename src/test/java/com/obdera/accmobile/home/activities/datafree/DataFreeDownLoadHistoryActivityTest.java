/*
 * Checks DataFreeDownLoadHistoryActivity against real files written to mounted external storage,
 * in the DataFree folder below the configured downloadpath. Most cases create that folder and any
 * files before building the screen. Rows are created and bound by calling the inner
 * FreeHistoryAdapter directly, doing by hand what the RecyclerView would do. Clicks on a row's
 * views then either open a file preview or delete the file. Two further cases cover a removed card
 * and an empty folder.
 */
package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.home.adapter.FreeHistoryAdapter;
import com.obdera.accmobile.shopping.adapter.ListViewHolder;
import com.obdera.framework.util.ConfigManager;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 26, the downloaded data packs: the history screen lists the files of the download folder,
 * and deleting a row deletes its file.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFreeDownLoadHistoryActivityTest {

    @Test
    public void aDeletedPackIsGoneFromTheListAndTheDisk() throws Exception {
        // External storage is marked mounted so that the screen, once built, finds a card from
        // which to read the DataFree folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + ConfigManager.getInstance().getProperties().getProperty("downloadpath") + "/DataFree/");
        folder.mkdirs();
        // The file only has to exist with some size; all of its 2048 bytes are zero.
        File pack = new File(folder, "初级会计讲义.pdf");
        try (FileOutputStream out = new FileOutputStream(pack)) {
            out.write(new byte[2048]);
        }

        // The activity is built only after the file has been written.
        DataFreeDownLoadHistoryActivity activity = Robolectric.buildActivity(DataFreeDownLoadHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lrv_history_download);
        FreeHistoryAdapter adapter = (FreeHistoryAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertEquals(1, adapter.getItemCount());
        // The loading panel, over the list while the folder is read, is gone once the files are listed.
        TextView loading = ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "正在加载");
        assertFalse("the loading panel covers the list", loading != null && loading.isShown());

        // The row, made and bound as the list does when it shows it.
        ListViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("初级会计讲义.pdf", ((TextView) row.itemView.findViewById(R.id.tv_folders_name)).getText().toString());
        // Opened, the file shows without the loading panel over it.
        row.itemView.findViewById(R.id.ll_folders).performClick();
        // The row's click only records the intent; building the preview from that intent runs the
        // screen that would have opened.
        LocalFilePreviewActivity preview = Robolectric.buildActivity(LocalFilePreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(preview.findViewById(R.id.phone_loading_textview).isShown());
        // Deleting through the same row must remove both the adapter item and the file on disk,
        // and the two lines below check each.
        row.itemView.findViewById(R.id.btn_folders_delete).performClick();

        assertEquals(0, adapter.getItemCount());
        assertFalse(pack.exists());
    }

    /** Once a row is deleted, the row that takes its place opens its own file. */
    @Test
    public void theRowInADeletedOnesPlaceOpensItsOwnFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + ConfigManager.getInstance().getProperties().getProperty("downloadpath") + "/DataFree/");
        folder.mkdirs();
        // Two files are written so that one is still left after a deletion.
        for (String name : new String[] {"初级会计讲义.pdf", "经济法讲义.pdf"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[2048]);
            }
        }
        DataFreeDownLoadHistoryActivity activity = Robolectric.buildActivity(DataFreeDownLoadHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lrv_history_download);
        FreeHistoryAdapter adapter = (FreeHistoryAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The same holder is bound to position 0, used for the delete, and then bound to position
        // 0 again, which now holds the remaining file; a click handler still tied to the deleted
        // file would fail the check below.
        ListViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btn_folders_delete).performClick();
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ll_folders).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the row opens nothing", opened);
        // The preview intent's path must match whichever file now sits at index 0 of the adapter's
        // list.
        assertEquals(adapter.getList().get(0).getPath(), opened.getStringExtra("data_free_file_path"));
    }

    /** Without a memory card the back key still leaves the screen. */
    @Test
    public void theBackKeyLeavesTheScreenWithoutAMemoryCard() {
        // With the card reported as removed, setup must still complete, and the back key must then
        // finish the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DataFreeDownLoadHistoryActivity activity = Robolectric.buildActivity(DataFreeDownLoadHistoryActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFolderSaysThereIsNoHistory() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This case uses a folder that exists but is empty, not one that is missing.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + ConfigManager.getInstance().getProperties().getProperty("downloadpath") + "/DataFree/").mkdirs();

        DataFreeDownLoadHistoryActivity activity = Robolectric.buildActivity(DataFreeDownLoadHistoryActivity.class).setup().get();
        TextView empty = ScreenTestSupport.findText(ScreenTestSupport.layout(activity), "暂无下载历史");
        // The empty-history message must be both found and visible, not just present somewhere in
        // the layout.
        assertTrue("the empty folder shows nothing", empty != null && empty.isShown());
    }
}
