/*
 * Checks the settings screen and its more-options screen under Robolectric. The log-out tests
 * compare the session state in AppPreferences before and after the click. The log-upload tests
 * write files into Robolectric's external storage, confirm the upload dialog, and count the
 * entries the stub server appends to its shell fixture's logs array, removing them afterwards so
 * later tests see the same count. The daily-push test switches between members and reopens
 * settings each time, with the phone's own setting forced to the opposite value, so the box can
 * only reach the expected state from what the server keeps.
 */
package com.obdera.accmobile.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 14: the settings page (Me tab → 设置) offers log out to a logged-in user and logs out; its "more" page sends the log file and lists the app's folders. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    /**
     * Builds a new settings screen through its full lifecycle on each call; pushBox relies on this
     * so the box is read again from the server.
     */
    private static SettingMainActivity<?> open() {
        return Robolectric.buildActivity(SettingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class)).setup().get();
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        AccountTestSupport.logIn();
        SettingMainActivity<?> settings = open();
        View logout = settings.findViewById(R.id.tv_loginout);
        // The log-out entry is shown only with a logged-in user; the case without one is
        // noLogOutWithoutALoggedInUser.
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();

        // The click ends the session at once: the login flag is off, the uid is the empty string,
        // and the screen is finishing.
        assertFalse(AppPreferences.isLogin());
        assertEquals("", AppPreferences.getUid());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theLogFileIsSentToTheServer() throws Exception {
        // The logs array is the live list the server appends uploads to, so before is the index
        // where this test's upload will land.
        JsonArray logs = StubServer.start().seed("shell").getAsJsonObject().getAsJsonArray("logs");
        int before = logs.size();
        // External storage is marked mounted so the screen can reach the log file written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The crash log is the package name plus ".txt" at the root of external storage.
        File log = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + ".txt");
        log.getParentFile().mkdirs();
        // "crash" is five bytes in UTF-8, which is the size the server is expected to record.
        Files.write(log.toPath(), "crash".getBytes(StandardCharsets.UTF_8));
        SettingMoreActivity more = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();

        more.findViewById(R.id.sendlog).performClick();
        // The upload waits on the dialog, so its OK button, found by the app's own string, is
        // clicked inside the dialog's decor view.
        ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                more.getString(R.string.personal_ok)).performClick();

        // The more screen finishes once the upload is done, so its finishing is what the test
        // waits on.
        TestLooper.waitFor(more::isFinishing);
        try {
            assertEquals(before + 1, logs.size());
            assertEquals(5, logs.get(before).getAsJsonObject().get("size").getAsInt());
        } finally {
            // Entries are removed from index before until the array is back to its old size; this
            // runs in finally so a failed assertion still leaves the fixture as it was.
            while (logs.size() > before) {
                logs.remove(before);
            }
        }
    }

    /** 上传记录日志 sends the record log the dialog names, not the crash log. */
    @Test
    public void theRecordLogIsSentNotTheCrashLog() throws Exception {
        JsonArray logs = StubServer.start().seed("shell").getAsJsonObject().getAsJsonArray("logs");
        int before = logs.size();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = RuntimeEnvironment.getApplication().getPackageName();
        File sd = Environment.getExternalStorageDirectory();
        // The record log lives in an accmobile folder under external storage, named with the
        // package and ".recordlog.txt".
        File record = new File(sd, "accmobile/" + name + ".recordlog.txt");
        record.getParentFile().mkdirs();
        // The crash log is written too, so the sizes tell which file went: "crash" is 5 bytes and
        // "record log" is 10.
        Files.write(new File(sd, name + ".txt").toPath(), "crash".getBytes(StandardCharsets.UTF_8));
        Files.write(record.toPath(), "record log".getBytes(StandardCharsets.UTF_8));
        SettingMoreActivity more = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();

        more.findViewById(R.id.put_record).performClick();
        ScreenTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                more.getString(R.string.personal_ok)).performClick();

        TestLooper.waitFor(more::isFinishing);
        try {
            assertEquals(before + 1, logs.size());
            // A size of 10 matches the record log, not the 5-byte crash log.
            assertEquals(10, logs.get(before).getAsJsonObject().get("size").getAsInt());
        } finally {
            while (logs.size() > before) {
                logs.remove(before);
            }
        }
    }

    /** 每日推题提醒 turned off is kept under the member: his new phone reads it off, another member's stays on, on again clears it. */
    @Test
    public void theDailyPushOffIsKeptForTheMemberAlone() throws Exception {
        AccountTestSupport.logIn("student1");
        // pushBox(true) waits until the box shows on; the click turns it off, and the wait
        // confirms the local preference followed.
        pushBox(true).performClick();
        TestLooper.waitFor(() -> !AppPreferences2.getInstance().isReceiveRecommendMsg());
        // The local setting is forced on before reopening, yet the box settles off, so the off
        // state comes from what the server keeps for student1.
        pushBox(false);
        AccountTestSupport.logIn("lisi");
        // With the local setting forced off, lisi's box still settles on, so student1's off state
        // does not carry over to another member.
        pushBox(true);
        AccountTestSupport.logIn("student1");
        // Back as student1, the box reads off again; clicking it turns the daily push on.
        pushBox(false).performClick();
        TestLooper.waitFor(AppPreferences2.getInstance()::isReceiveRecommendMsg);
        // After the click, reopening with the local setting forced off still shows on, so the
        // member's off state was cleared.
        pushBox(true);
    }

    /** The settings' 每日推题提醒 box once it shows what the server keeps for the member (the phone's own setting set the other way first). */
    private static CheckBox pushBox(boolean on) throws Exception {
        // The phone's setting is set opposite to the expected state, so the box can only match on
        // by showing the server's value.
        AppPreferences2.getInstance().setReceiveRecommendMsg(!on);
        CheckBox box = (CheckBox) open().findViewById(R.id.message_recommend_check);
        TestLooper.waitFor(() -> box.isChecked() == on);
        return box;
    }

    @Test
    public void noLogOutWithoutALoggedInUser() {
        // This test does no log-in, so the log-out entry is GONE, not just invisible.
        assertEquals(View.GONE, open().findViewById(R.id.tv_loginout).getVisibility());
    }

    @Test
    public void theFolderTestListsTheAppsFolders() {
        SettingMoreActivity more = Robolectric.buildActivity(SettingMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMoreActivity.class)).setup().get();
        // A handouts folder is created under the app's external files directory so the listing has
        // a known entry to find.
        new File(more.getExternalFilesDir(null), "handouts").mkdirs();
        more.findViewById(R.id.folder_test).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(more).getNextStartedActivity();
        // The file screen is built from the intent the folder-test click queued.
        FileViewActivity files = Robolectric.buildActivity(FileViewActivity.class, next).setup().get();
        assertTrue(ScreenTestSupport.shows(files, "handouts"));
    }
}
