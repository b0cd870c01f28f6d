/*
 * Checks how ExamQueryTask pages a user's saved paper scores out of the local exam database.
 * saveRecords writes 21 rows for subject 9 under uid u57, the same uid that logIn sets before each
 * test. read builds a GET_USER_PAPER_SCORE request with the subject and a row range, and stores
 * whichever callback fires in list or failure. The assertions then read those two fields.
 */
package com.obdera.accmobile.exam.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.PaperScore;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.request.ReadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Question records (job 57) read from the phone, page by page, as ExamRecordFragment asks for
 * them (fromRow/toRow 0-20, then 20-40).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamQueryTaskTest {

    /**
     * Set only by onSuccess. It stays null when the query fails.
     */
    private List<PaperScore> list;
    private String failure;

    @Before
    public void logIn() {
        AppPreferences.setUid("u57");
    }

    private void saveRecords() {
        // The month is 1 + i / 28 and the day is 1 + i % 28. For i from 1 to 21 the month stays at
        // 1 and the day runs from 2 to 22, so each createTime is distinct and later for higher i.
        for (int i = 1; i <= 21; i++) {
            ExamDatabaseManager.getInstance().execSQL("insert into QZ_MEMBER_PAPER_SCORE (userID, subjectId, paperName, totalScore, createTime, paperViewID)"
                    + " values (?, ?, ?, ?, ?, ?)", new Object[]{"u57", "9", "试卷" + i, "80", String.format("2026-%02d-%02d", 1 + i / 28, 1 + i % 28), i});
        }
    }

    private void read(String subject, int fromRow, int toRow) {
        // Both results are cleared so that the first page's result cannot satisfy the second
        // page's assertions.
        list = null;
        failure = null;
        ExamRequestType type = ExamRequestType.GET_USER_PAPER_SCORE;
        type.addParam("eduSubjectID", subject);
        type.addParam("fromRow", "" + fromRow);
        type.addParam("toRow", "" + toRow);
        ExamQueryTask<PaperScore> task = new ExamQueryTask<>(type);
        task.setCallback(new ReadCallback<PaperScore>() {
            @Override
            public void onSuccess(List<PaperScore> got) {
                list = got;
            }

            @Override
            public void onFailure(String message) {
                failure = message;
            }
        });
        // The assertions follow execute directly, so the tests rely on the callback having run
        // before execute returns.
        task.execute();
    }

    @Test
    public void recordsComeNewestFirstTwentyAPageWithoutRepeats() {
        saveRecords();
        read("9", 0, 20);
        // Of the 21 rows, the range 0 to 20 yields exactly 20. The newest createTime (i = 21)
        // comes first.
        assertEquals(20, list.size());
        assertEquals("试卷21", list.get(0).getPaperName());
        read("9", 20, 40);
        // Only the oldest row (i = 1) is left for the range 20 to 40.
        assertEquals(1, list.size());
        assertEquals("试卷1", list.get(0).getPaperName());
    }

    @Test
    public void aSubjectWithoutRecordsReportsNoData() {
        // No rows were saved for subject 10, so onFailure fires and list keeps the null set by
        // read.
        read("10", 0, 20);
        assertNull(list);
        assertEquals("未查到数据", failure);
    }
}
