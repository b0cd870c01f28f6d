/*
 * Covers how a centre's papers get into the exam database and how their questions are then
 * downloaded. sync drives PaperBuildTask for centre 301, calling sync for the paper list or build
 * for its parts, and blocks until the DataCallback delivers. The main test syncs, then builds, and
 * checks the single paper with four undone questions. It then runs UpdateService's download for
 * the centre and waits for it to finish. Finally it checks the download flag, the question order
 * and each question's type data. The second test sends the PAPER request directly for centre 999,
 * which is not known, and expects failure with nothing stored.
 */
package com.obdera.accmobile.exam.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import android.content.Intent;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.db.ExamDbService;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Practising papers (job 53), the data under the paper list: a centre's papers and parts come
 * from the server into the exam database (PaperBuildTask, as the paper list syncs and the home
 * exam page builds), and "download all" (UpdateService) keeps every paper's questions in order.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperDownloadTest {

    @Before
    public void start() throws Exception {
        // Each test starts the stub server and logs in as 100001, the member whose papers are read
        // back.
        StubServer.start();
        AppPreferences.setUid("100001");
    }

    private static DataResult<Object> sync(boolean parts) throws Exception {
        // An AtomicReference carries the result out of the anonymous callback, and waitFor polls
        // it until it is set.
        final AtomicReference<DataResult<Object>> got = new AtomicReference<>();
        DataCallback<Object> callback = new DataCallback<Object>() {
            @Override
            public void buildDataCallBack(DataResult<Object> result) {
                got.set(result);
            }
        };
        // With parts true the task builds the centre's parts. With parts false it syncs the paper
        // list.
        if (parts) {
            new PaperBuildTask<Object>().build("301", callback);
        } else {
            new PaperBuildTask<Object>().sync("301", callback);
        }
        TestLooper.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void aCentresPapersAreKeptThenDownloadAllKeepsTheirQuestionsByPart() throws Exception {
        // The list sync comes first and the parts build second, as the two asserts run in that
        // order.
        assertTrue(sync(false).isSuccess());
        assertTrue(sync(true).isSuccess());
        ArrayList<ExamPaper> papers = ExamDao.getPapers("301", "100001");
        assertEquals(1, papers.size());
        assertEquals("第一章 会计概述", papers.get(0).getPaperName());
        // Before any download, the undone count equals the paper's four questions.
        assertEquals(4, papers.get(0).getUndoneCount());

        // Here centerID is passed as an int extra, unlike the string ids used elsewhere.
        Intent download = new Intent().putExtra("updateExam", true).putExtra("centerID", 301);
        // Flags are 0 and the start id is 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // updatingCenterID is static and polled until it reads -1, the value it holds once no
        // centre is updating.
        TestLooper.waitFor(() -> UpdateService.updatingCenterID == -1);

        // isDownloaded returns a string, and "1" marks the paper as downloaded.
        assertEquals("1", ExamDao.getPapers("301", "100001").get(0).isDownloaded());
        ArrayList<String> ids = ExamDbService.getQuestionIds(401, "301");
        assertEquals("[7001, 7002, 7003, 7004]", ids.toString());
        assertEquals("多项选择题", ExamDbService.getChapterMap(401, "301").get("7003").getTypeName());
        // 7002 is the second question of its type, so its index within the type is 2.
        assertEquals(2, ExamDbService.getChapterMap(401, "301").get("7002").getIndexInType());
    }

    @Test
    public void anUnknownCentreKeepsNothingAndReportsFailure() throws Exception {
        final AtomicReference<DataResult<Object>> got = new AtomicReference<>();
        ExamRequest<Object> request = new ExamRequest<Object>(ExamRequestType.PAPER, new DataCallback<Object>() {
            @Override
            public void buildDataCallBack(DataResult<Object> result) {
                got.set(result);
            }
        });
        // centerID is put straight into the request's parameter map before execute.
        request.getParams().put("centerID", "999");
        request.execute();
        TestLooper.waitFor(() -> got.get() != null);
        assertEquals(false, got.get().isSuccess());
        // On failure no papers are stored for centre 999.
        assertEquals(0, ExamDao.getPapers("999", "100001").size());
    }
}
