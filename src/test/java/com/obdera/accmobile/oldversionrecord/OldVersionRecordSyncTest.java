/*
 * Checks that study history kept by the old app version reaches the new sync path. Each sync test
 * writes old tables straight into a SQLite file, closes it, runs the sync, then polls row counts
 * until they reach zero. The counts come from helpers that open and close their own read-only
 * connection each time. Idling the main looper inside the waits lets callbacks posted to the main
 * thread run. An @After closes the connection the old-version helper keeps, and a third test
 * checks that the record service drops its receiver when destroyed.
 */
package com.obdera.accmobile.oldversionrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Background study-record sync, as the study tab runs it: the old version's unsent history goes to the server and is marked sent. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionRecordSyncTest {

    /** The old version's database stays open in its helper: the next test opens its own. */
    @After
    public void closeOldDatabase() {
        // getInstance() returns one shared helper, so its connection outlives the test unless it
        // is closed here; the null check skips a helper that holds no database.
        SQLiteDatabase db = OldVersionDatabase.getInstance().getDatabase();
        if (db != null) {
            db.close();
        }
    }

    @Test
    public void oldHistoryIsSentAndMarked() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setUid("1001");
        // The old file goes in the app's files directory under chinaacc.db, not in the databases
        // directory that getDatabasePath uses further down.
        File file = new File(app.getFilesDir(), "chinaacc.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table cware (_id text, cwareurl text)");
        old.execSQL("create table history (_id integer primary key, CwareID text, Uid text, HistoryTime text,"
                + " LastPlayPosition integer, synstatus integer)");
        old.execSQL("insert into cware values ('c7', 'http://cware.site.example/c7')");
        // synstatus 0 leaves the row unsent: unsent() counts every row whose synstatus is not 1,
        // so the test starts at 1 and passes once the sync writes 1 back.
        old.execSQL("insert into history (CwareID, Uid, HistoryTime, LastPlayPosition, synstatus)"
                + " values ('c7', '1001', datetime('now','localtime'), 65000, 0)");
        // Closed before the sync so the test holds no connection to the file while the code under
        // test opens it.
        old.close();

        new OldVersionRecordSync(app).sync();
        // Polls up to 300 times 50 ms, about 15 s, and stops early once nothing is unsent; idling
        // the main looper each round runs what the sync posts to the main thread.
        for (int i = 0; i < 300 && unsent(file) > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, unsent(file));
    }

    @Test
    public void oldListeningTimeIsTakenAndForgotten() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setUid("1001");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(app.getFilesDir(), "chinaacc.db"), null);
        old.execSQL("create table user_study_action (cwareID text, studyTime text, videoPlayposition text,"
                + " duration text, videoID text, jyID text, user_id text)");
        old.execSQL("insert into user_study_action values ('c7', '2026-12-01 10:00:00', '65', '130', 'v1', 'j1', '1001')");
        old.close();

        new StudyRecordSyncer(app).syncCwareRecords();
        File kept = app.getDatabasePath("cdeldata.db");
        // The one old row is already in data_manager of cdeldata.db right after the call, so the
        // copy happens before syncCwareRecords returns; the wait then lasts until that row is
        // gone.
        assertEquals(1, waiting(kept));
        TestLooper.waitFor(() -> waiting(kept) == 0);
    }

    /**
     * Counts data_manager rows through a fresh read-only connection that is closed in finally, so
     * repeated polling never leaves a handle open.
     */
    private static int waiting(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select count(*) from data_manager", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * Same pattern as waiting(), counting history rows not yet marked 1.
     */
    private static int unsent(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select count(*) from history where synstatus <> 1", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** The record service, once stopped, no longer listens for the network or the login. */
    @Test
    public void aStoppedRecordServiceStopsListening() {
        // create() then destroy() runs the service's whole lifecycle; afterwards no registered
        // receiver may be a DataBroadCastReceiver, whatever else the application still has
        // registered.
        Robolectric.buildService(com.obdera.accmobile.oldversionrecord.datamanager.OldVersionCdelDataService.class).create().destroy();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            org.junit.Assert.assertFalse(w.broadcastReceiver instanceof com.obdera.accmobile.oldversionrecord.datamanager.OldVersionCdelDataService.DataBroadCastReceiver);
        }
    }
}
