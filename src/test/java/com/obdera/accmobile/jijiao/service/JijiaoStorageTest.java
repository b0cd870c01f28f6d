/*
 * Exercises the continuing-education local storage through ExamPointService, LoginTypeService and
 * DownloadDao. Before each test, the singletons are reset so storage is reopened for this test's
 * application, and the uid is set to u1. Parsed XML is fed in where the app would parse server
 * replies, and parseLoginTypes is read back through LoginTypeService, so that parser also stores
 * what it reads. The tests cover saving and updating without duplicates, lookups by time, id and
 * title, per-user clearing, and a download record's life from insert to delete.
 */
package com.obdera.accmobile.jijiao.service;

import com.obdera.accmobile.jijiao.api.XmlParsers;
import com.obdera.accmobile.jijiao.download.DownloadDao;
import com.obdera.accmobile.jijiao.entity.Examupload;
import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.PersonalInfo;
import com.obdera.accmobile.jijiao.entity.Question;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The continuing-education part's local tables: exam points, login types, personal info, downloads. */
@RunWith(RobolectricTestRunner.class)
public class JijiaoStorageTest {

    @Before
    public void freshDatabase() throws Exception {
        // the singletons keep the previous test's application and database
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, JiaoDatabaseHelper.class, UserPrefs.class}) {
            // Nulling the static instance field makes the next getInstance build a new object tied
            // to this test's application.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PageExtra.setUid("u1");
    }

    /**
     * Every point built here is on video v1 and named "考点" plus its id.
     */
    private static Knowledge point(String id, String time, String back, String testId) {
        Knowledge k = new Knowledge();
        k.setPointID(id);
        k.setVideoID("v1");
        k.setPointName("考点" + id);
        k.setPointTime(time);
        k.setBackTime(back);
        k.setTestID(testId);
        return k;
    }

    /** Points are stored once per courseware and point, found by their time, and lead to their questions. */
    @Test
    public void examPointsAreKeptOncePerPointAndFoundByTime() {
        // Point 7 sits at time 95 with back time 60 and test t7; point 8 sits at time 30 with back
        // time 10 and test t8.
        String xml = "<ret><code>0</code><items>"
                + "<record><PointID>7</PointID><VideoID>v1</VideoID><PointName>考点7</PointName>"
                + "<PointTime>95</PointTime><backTime>60</backTime><TestID>t7</TestID></record>"
                + "<record><PointID>8</PointID><VideoID>v1</VideoID><PointName>考点8</PointName>"
                + "<PointTime>30</PointTime><backTime>10</backTime><TestID>t8</TestID></record>"
                + "</items></ret>";
        // The second round finds both points saved and takes the update branch, so a repeated
        // download must not add rows; getPointIds returning 2 confirms it.
        for (int round = 0; round < 2; round++) {
            // The parser returns a map whose "points" entry holds the records; the cast is
            // unchecked.
            List<Knowledge> points = (List<Knowledge>) XmlParsers.parseKnowledgePoints(
                    new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).get("points");
            for (Knowledge k : points) {
                if (!ExamPointService.isPointSaved("cw1", k.getPointID())) {
                    ExamPointService.savePoint("cw1", k);
                } else {
                    ExamPointService.updatePoint("cw1", k);
                }
            }
        }
        // Times come back as integers in time order, 30 then 95, not in the XML's order.
        assertEquals(Arrays.asList(30, 95), ExamPointService.getTimePoints("cw1", "v1"));
        assertEquals(2, ExamPointService.getPointIds("cw1", "v1").size());
        // Time "95" leads back to point id "7".
        assertEquals("7", ExamPointService.getPointKey("cw1", "v1", "95"));
        assertEquals(60, ExamPointService.getBackPosition("cw1", "v1", "7"));
        // An unknown point id gives 0 instead of failing.
        assertEquals(0, ExamPointService.getBackPosition("cw1", "v1", "99"));
        assertEquals("t8", ExamPointService.getPointTestId("cw1", "v1", "8"));

        Question q = new Question();
        q.setTID("501");
        q.setTClass("1");
        q.setTContent("题干");
        q.setTSelNum("4");
        ExamPointService.insertQuestion(q, "7");
        // The content changes after the insert, so the text read below proves that updateQuestion
        // wrote the new row content.
        q.setTContent("改过的题干");
        assertTrue(ExamPointService.existsQuestion("501"));
        ExamPointService.updateQuestion(q, "7");
        // The update keeps a single row, so the list has one id, returned as an integer.
        assertEquals(Arrays.asList(501), ExamPointService.getQuestionIds("7"));
        assertEquals("改过的题干", ExamPointService.getQuestion(501).getTContent());
        // A point with no questions gives an empty list.
        assertTrue(ExamPointService.getQuestionList("8").isEmpty());
    }

    /** An answer saved without a test id waits as "0" until the point's id is found; clearing is per user. */
    @Test
    public void answerUploadsGetTheirTestIdAndAreClearedPerUser() {
        ExamPointService.savePoint("cw1", point("7", "95", "60", "t7"));
        Question q = new Question();
        q.setTID("501");
        q.setPointTitle("考点7");
        // u1's result has an empty test id, which is stored as "0"; u2's result carries t7.
        ExamPointService.saveExamResult(q, "member", "u1", "1", "2026-01-01 10:00:00", "cw1", "");
        ExamPointService.saveExamResult(q, "member", "u2", "0", "2026-01-01 10:00:00", "cw1", "t7");

        List<Examupload> uploads = ExamPointService.getExamUploads("u1");
        assertEquals("0", uploads.get(0).getTestID());
        // The missing id is found from the upload's courseware id and point title "考点7", which
        // matches the point saved above, giving t7.
        String testId = ExamPointService.findTestId(uploads.get(0).getSCID(), uploads.get(0).getPointTitle());
        ExamPointService.updateTestId(testId, uploads.get(0).getPointTitle(), uploads.get(0).getSCID());
        assertEquals("t7", ExamPointService.getExamUploads("u1").get(0).getTestID());

        // Clearing is by user id, so u2's upload remains.
        ExamPointService.clearExamUploads("u1");
        assertFalse(ExamPointService.hasExamUploads("u1"));
        assertTrue(ExamPointService.hasExamUploads("u2"));
    }

    /** Login types parsed from the server are stored with their fields; a re-sent field keeps what the user typed. */
    @Test
    public void loginTypesKeepTheUsersFieldValues() {
        // The fields arrive with order 2 before order 1.
        String xml = "<ret><code>1</code><xtype><loginTypeID>2</loginTypeID><agentID>a9</agentID>"
                + "<typename>身份证登录</typename><loginurl>http://x.example/login</loginurl>"
                + "<fieldlist><Field type=\"1\" order=\"2\">密码</Field><Field type=\"0\" order=\"1\">身份证号</Field></fieldlist>"
                + "</xtype></ret>";
        // The parser also stores what it parses, which the lookups below read.
        XmlParsers.parseLoginTypes(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // Fields come back sorted by their order attribute, so the first is the order-1 field.
        Field typed = LoginTypeService.getLoginTypes("a9").get(0).getFileds().get(0);
        typed.setValue("110101");
        LoginTypeService.saveField(typed, "a9");
        // The same login type is sent again; it must replace rather than duplicate the stored one,
        // and keep the value saved above.
        XmlParsers.parseLoginTypes(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        List<LoginType> types = LoginTypeService.getLoginTypes("a9");
        assertEquals(1, types.size());
        assertEquals("身份证登录", types.get(0).getTypeName());
        List<Field> fields = types.get(0).getFileds();
        assertEquals(Arrays.asList("身份证号", "密码"), Arrays.asList(fields.get(0).getName(), fields.get(1).getName()));
        assertEquals("110101", fields.get(0).getValue());
        // Types are stored per agent id, so another agent gets an empty list.
        assertTrue(LoginTypeService.getLoginTypes("other").isEmpty());

        PersonalInfo info = new PersonalInfo();
        info.setInfoType("开课时间");
        info.setInfoDate("2026-01-01");
        LoginTypeService.saveInfo(info);
        info.setInfoDate("2026-02-01");
        // A second save of the same info type replaces the first, leaving one row with the later
        // date.
        LoginTypeService.saveInfo(info);
        assertEquals(1, LoginTypeService.getInfoList().size());
        assertEquals("2026-02-01", LoginTypeService.getInfoList().get(0).getInfoDate());
    }

    /** A download record starts unfinished, moves to a new path, ends full-size, and can be removed. */
    @Test
    public void downloadRecordLifecycle() {
        // No record exists before the insert.
        assertNull(DownloadDao.getDownloadInfo("cw1", "v1"));
        // The record starts with isDownload 0, for user u1 and the first path.
        DownloadDao.insertDownload("cw1", "ware1", "v1", 0, "u1", "/sd/a/cw1/v1");
        Map<String, Object> info = DownloadDao.getDownloadInfo("cw1", "v1");
        assertEquals(0, info.get("isDownload"));
        DownloadDao.updateDownloadPath("cw1", "v1", "u1", "/sd/b/cw1/v1");
        assertEquals("/sd/b/cw1/v1", DownloadDao.getDownloadPath("cw1", "v1"));
        // The size is written with raw SQL on COURSE_DOWNLOAD; after markDownloaded, downloadsize
        // reads back the same 300.
        DatabaseManager.getInstance().execSQL("update COURSE_DOWNLOAD set size=300 where videoId=?", new Object[]{"v1"});
        DownloadDao.markDownloaded("cw1", "v1", "u1");
        info = DownloadDao.getDownloadInfo("cw1", "v1");
        assertEquals(1, info.get("isDownload"));
        assertEquals(300, info.get("downloadsize"));
        DownloadDao.deleteDownloadRecord("cw1", "v1");
        // After the delete, the record is gone for this courseware and video pair.
        assertFalse(DownloadDao.hasDownloadRecord("cw1", "v1"));
    }
}
