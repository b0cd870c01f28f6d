package com.obdera.accmobile.oldversionrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.obdera.accmobile.app.service.SyncFavService;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * What was answered offline goes to the server once there is a network: the wrong answers of
 * unsent paper scores (job 57, as the record upload's "qz" callback starts it), and the
 * favourite questions kept on the device (job 56, as the favourites service does on a network
 * change).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAnswerUploadTest {

    /** Puts the stand-in's seed back after each test (the tests of this JVM share it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("exam");

    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setUid("100001");
    }

    private boolean serverHas(String table, String questionId) {
        return serverHas(table, questionId, "100001");
    }

    private boolean serverHas(String table, String questionId, String userId) {
        JsonArray rows = server.seed("exam").getAsJsonObject().getAsJsonObject("oldexam").getAsJsonArray(table);
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("questionID").getAsString().equals(questionId)
                    && row.getAsJsonObject().get("userID").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrongAnswersOfAnUnsentScoreReachTheUsersWrongQuestions() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(app.getFilesDir(), "chinaacc.db"), null);
        old.execSQL("create table qz_paper (paperviewid text, centerid text)");
        old.execSQL("create table qz_member_paper_score (_id integer primary key, paperViewid text, sitecourseid text,"
                + " totalscore text, paperscore text, spendtime text, synstatus text, createtime text, userid text)");
        old.execSQL("create table qz_member_paper_question (questionid text, useranswer text, userscore text, result text,"
                + " paperscoreid integer)");
        old.execSQL("insert into qz_paper values ('4011', '301')");
        old.execSQL("insert into qz_member_paper_score values (1, '4011', '501', '2', '8', '120', null,"
                + " datetime('now','localtime'), '100001')");
        old.execSQL("insert into qz_member_paper_question values ('7003', 'AD', '0', '0', 1)");
        old.execSQL("insert into qz_member_paper_question values ('7001', 'B', '2', '1', 1)");
        old.close();

        new LocalRecordResetter().onResult("");
        TestLooper.waitFor(() -> serverHas("errors", "7003"));
        assertTrue(!serverHas("errors", "7001"));
    }

    @Test
    public void favouritesKeptOnThePhoneAreSentWhenTheNetworkComes() throws Exception {
        ExamDatabaseManager.getInstance().execSQL("insert into QZ_MEMBER_FAV_QUES (siteCourseID, chapterID, questionID,"
                + " userID, synStatus) values ('501', '0', '7001', '100001', 1)");
        SyncFavService service = Robolectric.buildService(SyncFavService.class).create().startCommand(0, 1).get();
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestLooper.waitFor(() -> serverHas("favorites", "7001"));
        assertEquals(true, serverHas("favorites", "7004"));
    }

    @Test
    public void aFavouriteSentOnceDoesNotComeBackAfterItsMemberDropsIt() throws Exception {
        // kept offline as the question screen keeps it (ExamUtils.toggleFavorite), then the network comes
        ExamFavoriteManager.saveLocalFavorite("501", "0", 0, "7002", "100001", "1");
        SyncFavService service = Robolectric.buildService(SyncFavService.class).create().startCommand(0, 1).get();
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestLooper.waitFor(() -> serverHas("favorites", "7002"));
        // he drops it from 收藏题 on another phone; here another question is kept offline and sent
        JsonArray rows = server.seed("exam").getAsJsonObject().getAsJsonObject("oldexam").getAsJsonArray("favorites");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getAsJsonObject().get("questionID").getAsString().equals("7002")) {
                rows.remove(i);
            }
        }
        ExamFavoriteManager.saveLocalFavorite("501", "0", 0, "7003", "100001", "1");
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestLooper.waitFor(() -> serverHas("favorites", "7003"));
        assertEquals(false, serverHas("favorites", "7002"));
    }

    @Test
    public void aFavouriteKeptOfflineGoesToItsOwnMemberWhenAnotherSignedIn() throws Exception {
        ExamFavoriteManager.saveLocalFavorite("501", "0", 0, "7002", "100001", "1");
        // student1 signs out, student2 signs in and keeps a question of his own offline
        AppPreferences.setUid("100002");
        ExamFavoriteManager.saveLocalFavorite("501", "0", 0, "7003", "100002", "1");
        SyncFavService service = Robolectric.buildService(SyncFavService.class).create().startCommand(0, 1).get();
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestLooper.waitFor(() -> serverHas("favorites", "7003", "100002"));
        assertEquals(false, serverHas("favorites", "7002", "100002"));
        // student1 signs in again: his goes to his 收藏题
        AppPreferences.setUid("100001");
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestLooper.waitFor(() -> serverHas("favorites", "7002"));
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        TestLooper.waitForAnswers();
    }
}
