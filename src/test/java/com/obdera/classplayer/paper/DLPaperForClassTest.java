package com.obdera.classplayer.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import com.obdera.accmobile.TestLooper;
import android.content.Context;

import com.arialyy.aria.core.download.DownloadEntity;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.accmobile.hlsplayer.adapter.HandoutDownloadAdapter;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Job 41: the handout of a video, loaded as the paper screen loads it, and its time points. */
@RunWith(RobolectricTestRunner.class)
public class DLPaperForClassTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private DLPaperForClass load(String videoId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final DLPaperForClass paper = new DLPaperForClass(context);
        paper.init("c1", "cw1", "/cware/c1", videoId, "", 0, context.getFilesDir().getPath());
        paper.loadPaper();
        TestLooper.waitFor(paper::isLoaded);
        return paper;
    }

    @Test
    public void newPaperShowsAndFollowsThePlayPosition() throws Exception {
        DLPaperForClass paper = load("v500101");

        assertTrue(paper.getPaperHtml().contains("会计等式"));
        assertTrue(paper.isNewPaper());
        // second 130 lies in the node that starts at 120; a tap on that node seeks back to 120
        assertEquals("d2", paper.getTimelist().getNodeId(130));
        assertEquals("d1", paper.getTimelist().getNodeId(119));
        assertEquals(120, paper.getTimelist().getPosition("d2"));
    }

    @Test
    public void videoWithoutNewPaperFallsBackToTheOldPaper() throws Exception {
        DLPaperForClass paper = load("v500102");

        assertTrue(paper.getPaperHtml().contains("旧讲义"));
        assertTrue(!paper.isNewPaper());
    }

    /** The lessons of the other bought course wares (经济法基础精讲班, 中级会计实务习题强化班) have their handouts too. */
    @Test
    public void lessonsOfTheOtherBoughtCoursewaresHaveTheirHandouts() throws Exception {
        for (String[] lesson : new String[][]{{"v600101", "法律关系的主体"}, {"v600102", "法律主体"}, {"v500201", "存货"}}) {
            String html = load(lesson[0]).getPaperHtml();
            assertTrue(lesson[0] + ": " + html, html.contains(lesson[1]));
        }
    }

    /** An old paper that answers nothing (after the new one failed) ends in the failure, not in a wait. */
    @Test
    public void anEmptyOldPaperEndsInTheFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] failed = {false};
        PaperLoader loader = new PaperLoader(context, PaperCache.getInstance(context));
        loader.setParams("c1", "/cware/c1", "v500102", context.getFilesDir().getPath(), "", "0");
        loader.setListener(new PaperCallback() {
            public void onGetPaperSuccess(String paperXml) { }
            public void onGetPaperFail() { failed[0] = true; }
            public void onTimeListSuccess(java.util.List<TimePoint> timePoints) { }
            public void onTimeListFail() { }
        });
        loader.handleOldPaperStream(new java.io.ByteArrayInputStream(new byte[0]));
        assertTrue(failed[0]);
    }

    /** A handout whose download finishes is marked downloaded, in the list and in its stored row. */
    @Test
    public void aFinishedHandoutDownloadIsMarkedDownloaded() throws Exception {
        HandoutDownloadBean handout = new HandoutDownloadBean();
        handout.setSmallListId("77");
        handout.setSmallListName("第一章讲义");
        CourseDataDao.saveHandout(handout);
        HandoutDownloadAdapter list = new HandoutDownloadAdapter();
        list.setHandouts(Collections.singletonList(handout));
        list.onTaskStateChanged(download("/handouts/第一章讲义(77).doc"), 1);
        assertEquals("1", handout.getDownloadState());
        assertEquals("1", CourseDataDao.getDownloadState("77"));
    }

    /** The handout list, told by the download service that a download finished, marks that handout. */
    @Test
    public void theHandoutListMarksTheHandoutWhoseDownloadFinished() throws Exception {
        HandoutDownloadBean handout = new HandoutDownloadBean();
        handout.setSmallListId("78");
        handout.setSmallListName("第二章讲义");
        HandoutDownloadAdapter list = new HandoutDownloadAdapter();
        list.setHandouts(Collections.singletonList(handout));
        list.updateDownloadState(download("/handouts/第二章讲义(78).doc"), 1);
        assertEquals("1", handout.getDownloadState());
    }

    private static DownloadEntity download(String path) {
        return ReflectionHelpers.callConstructor(DownloadEntity.class,
                from(String.class, "http://127.0.0.1/handout.doc"), from(String.class, path));
    }
}
