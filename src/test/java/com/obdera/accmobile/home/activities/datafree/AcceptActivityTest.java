/*
 * Drives AcceptActivity under Robolectric against the local StubServer, opening it with the
 * major's id and name extras the way the free data page does. The first case waits for the pack
 * name to load and mails the pack through the send dialog's text field. It then checks the record
 * the server keeps, downloads the pack, and checks both the unpacked handout and the history
 * screen's single row. The second case first leaves a broken archive in the major's folder, then
 * checks that a new download still ends up unpacked. Both cases poll with TestLooper.waitFor,
 * because their results arrive only after the clicks return.
 */
package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.home.adapter.FreeHistoryAdapter;
import com.obdera.accmobile.home.widget.MessageDialog;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 26, claiming a free data pack: the claim page shows the chosen major's pack, and "send to
 * mail" sends the pack's address to the address typed; "download" saves the pack, which the download history lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptActivityTest {

    /**
     * Named for the "home" seed, which is the same seed whose mails array the first case reads; as
     * a JUnit rule it wraps each test case.
     */
    @Rule
    public final SeedRestore seed = new SeedRestore("home");

    @Test
    public void theMajorsPackIsShownAndMailedToTheUser() throws Exception {
        // The server must be running before setup, because the pack name is fetched for the major;
        // the wait below for a non-empty name shows that the reply has come back.
        StubServer.start();
        // As DataFreeActivity's receive button starts it for the major picked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptActivity.class)
                .putExtra("data_free_courseeduid", 41).putExtra("data_free_course_eduName", "初级会计职称");
        // setup() runs the activity through create, start, resume and visible before get() returns
        // it.
        AcceptActivity screen = Robolectric.buildActivity(AcceptActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_accept_name);
        TestLooper.waitFor(() -> name.getText().length() > 0);
        assertEquals("初级会计资料包", name.getText().toString());

        // The send button opens a dialog, which getLatestDialog returns as the most recently shown
        // one; input() then finds the first text field in it to type the address into.
        screen.findViewById(R.id.btn_accept_send).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        input(sheet.getWindow().getDecorView()).setText("student1@example.com");
        ScreenTestSupport.findText(sheet.getWindow().getDecorView(), screen.getString(R.string.home_send)).performClick();
        // The mails array is read from the seed JSON the running stub server holds, and its size
        // is polled. It must therefore be the array the server adds sent mail to, and exactly one
        // entry means exactly one send.
        JsonArray mails = StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("dataFree").getAsJsonArray("mails");
        TestLooper.waitFor(() -> mails.size() == 1);
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals("student1@example.com", mail.get("emailAddress").getAsString());
        // The mailed address is the pack URL built from major id 41, the id passed in the intent,
        // so sending with a different id would change the file name checked here.
        assertEquals("http://127.0.0.1:18787/datafree/41.rar", mail.get("datumUrl").getAsString());
        // A MessageDialog becoming the latest dialog marks the send as answered; dismissing it
        // clears the screen before the download button is tapped.
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // "Download" saves the pack (the stand-in's rar of the major's files) in the major's folder and unpacks it
        // into a folder of the pack's name, which the download history then lists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.btn_accept_download).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The 下载 item may not be in the menu as soon as it opens, so the case polls for it before
        // tapping.
        TestLooper.waitFor(() -> ScreenTestSupport.find(menu, TextView.class, "下载") != null);
        ScreenTestSupport.find(menu, TextView.class, "下载").performClick();
        // The major's folder is the external storage root, then the configured downloadpath, then
        // DataFree, then the major name from the intent; the pack unpacks into a subfolder named
        // after the pack.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + ConfigManager.getInstance().getProperties().getProperty("downloadpath") + "/DataFree/初级会计职称");
        File handout = new File(folder, "初级会计资料包/1.txt");
        // Both conditions are needed: the handout proves the unpack happened, and the missing .rar
        // proves the archive was removed afterwards.
        TestLooper.waitFor(() -> handout.isFile() && !new File(folder, "初级会计资料包.rar").exists());
        // Checking the opening words of the first chapter tests the file's content, not only that
        // a file of that name was created.
        assertTrue(new String(Files.readAllBytes(handout.toPath()), StandardCharsets.UTF_8).startsWith("第一章 总论"));
        DataFreeDownLoadHistoryActivity history = Robolectric.buildActivity(DataFreeDownLoadHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.lrv_history_download);
        // The list's adapter is the LRecyclerViewAdapter wrapper, so rows are counted on its inner
        // FreeHistoryAdapter; the single row is the downloaded pack.
        FreeHistoryAdapter rows = (FreeHistoryAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertEquals(1, rows.getItemCount());
    }

    /** An archive an earlier download left (its unpacking cut off) gives way to the pack downloaded again, which is unpacked. */
    @Test
    public void aPackDownloadedAgainIsUnpackedOverTheArchiveLeftBefore() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + ConfigManager.getInstance().getProperties().getProperty("downloadpath") + "/DataFree/初级会计职称");
        folder.mkdirs();
        // A one-byte file under the archive's name plays the leftover from a cut-off unpack. It
        // cannot unpack into the handout, so the final wait passes only if a new download took its
        // place and was unpacked.
        Files.write(new File(folder, "初级会计资料包.rar").toPath(), new byte[] {1});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptActivity.class)
                .putExtra("data_free_courseeduid", 41).putExtra("data_free_course_eduName", "初级会计职称");
        AcceptActivity screen = Robolectric.buildActivity(AcceptActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_accept_name);
        TestLooper.waitFor(() -> name.getText().length() > 0);
        screen.findViewById(R.id.btn_accept_download).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestLooper.waitFor(() -> ScreenTestSupport.find(menu, TextView.class, "下载") != null);
        // the 下载 item's double-tap guard forgets taps of other cases' clocks, before and after this one
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClick", 0L);
        ScreenTestSupport.find(menu, TextView.class, "下载").performClick();
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClick", 0L);
        File handout = new File(folder, "初级会计资料包/1.txt");
        // The end state is the same as in the first case: the unpacked handout is present and no
        // .rar is left beside it.
        TestLooper.waitFor(() -> handout.isFile() && !new File(folder, "初级会计资料包.rar").exists());
    }

    /**
     * Searches the view tree depth first and returns the first EditText it finds, or null when the
     * tree holds none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // A view that is not a ViewGroup skips the loop and falls through to return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
