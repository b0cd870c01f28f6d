/*
 * Sends question bank requests through ApiRequestBuilder to the stub server started once for the
 * class, then checks the typed beans that come back. The run helper hides the asynchronous
 * callback: it clears the builder's default parameters, puts the given key and value pairs,
 * executes, and polls until the result is set. One case chains two requests, feeding the item id
 * from the bank home into the function grid request.
 */
package com.obdera.accmobile.newexam.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Question bank (job 55): the requests its screens make, signed by ExamRequest and parsed by
 * NewExamTask, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * The parameters alternate key, value. For example ("eduSubjectID", "101", "itemID", x) puts
     * two entries, at i = 0 and i = 2. An odd count would index past the end on params[i + 1].
     */
    private static DataResult<Object> run(ExamRequestType type, String... params) throws Exception {
        final AtomicReference<DataResult<Object>> got = new AtomicReference<>();
        ApiRequestBuilder<Object> request = new ApiRequestBuilder<>(type, new DataCallback<Object>() {
            @Override
            public void buildDataCallBack(DataResult<Object> result) {
                got.set(result);
            }
        });
        // Clearing first means only the given pairs are sent, not whatever the builder adds by
        // default.
        request.getParams().clear();
        for (int i = 0; i < params.length; i += 2) {
            request.getParams().put(params[i], params[i + 1]);
        }
        request.execute();
        // Blocks until the callback has stored a result, whether it succeeded or failed.
        TestLooper.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void theMajorsOfTheFreeBankComeWithTheirSubjects() throws Exception {
        AppPreferences.setUid("u55");
        DataResult<Object> result = run(ExamRequestType.GET_QBANK_CLASSIFY, "typeFlag", "5");

        assertTrue(result.isSuccess());
        // The parsed answer is the first element of the result's data list; casting it is how each
        // test reaches the typed bean.
        QbCourseClassBean bean = (QbCourseClassBean) result.getData().get(0);
        assertEquals(1, bean.getCode());
        assertEquals(2, bean.getCoursesMsg().size());
        assertEquals("初级会计职称", bean.getCoursesMsg().get(0).getCourseEduName());
        // The second subject of the first course is expected to carry subject id 102.
        assertEquals(102, bean.getCoursesMsg().get(0).getSubjectList().get(1).getEduSubjectID());
    }

    @Test
    public void aSubjectsBankHomeListsItsPartsAndTheGridItsFunctions() throws Exception {
        DataResult<Object> home = run(ExamRequestType.GET_QUESTION_BANK, "eduSubjectID", "101");
        QBCourseDeatailBean bank = (QBCourseDeatailBean) home.getData().get(0);
        assertEquals(2, bank.getCategoryList().size());
        // The categories come back in order: the first is the function grid and the second is not,
        // which the next request relies on.
        assertTrue(bank.getCategoryList().get(0).isFunctionGrid());
        assertFalse(bank.getCategoryList().get(1).isFunctionGrid());

        // The grid's item id is taken from the first category, so this request depends on the home
        // request before it.
        DataResult<Object> grid = run(ExamRequestType.GET_FUNCTION_LIST, "eduSubjectID", "101", "itemID",
                bank.getCategoryList().get(0).getItemID());
        CapacityBean functions = (CapacityBean) grid.getData().get(0);
        assertEquals(1, functions.getCode());
        assertEquals("Q10001", functions.getFunctionList().get(0).getColumnType());
        // Only the third function is checked for a buy value of 2.
        assertEquals(2, functions.getFunctionList().get(2).getIsBuy());
    }

    @Test
    public void aPathTheServerDoesNotKnowFailsTheRequest() throws Exception {
        // A request type the server does not serve still reaches the callback, but with isSuccess
        // false, not with no answer at all.
        DataResult<Object> result = run(ExamRequestType.GET_USER_JURISDICTION, "eduSubjectID", "101");

        assertFalse(result.isSuccess());
    }
}
