/*
 * Checks the free-course request helpers against the local StubServer, which is started once for
 * the whole class. Each test passes a load call a callback that stores its DataResult in an
 * AtomicReference. It then waits on the test looper until that reference is filled and asserts on
 * the first bean in the result's data list. The first test chains categories, then majors, then
 * course detail. The other two tests check that an unknown course and a category without majors do
 * not come back as a good answer.
 */
package com.obdera.accmobile.coursefree.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Job 31, the course selection centre: categories, then the majors and subjects of one, then a course to choose a class of. */
@RunWith(RobolectricTestRunner.class)
public class FreeCourseRequestsTest {

    /**
     * Runs once before any test, so every test in this class talks to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private static <T> DataResult<T> await(AtomicReference<DataResult<T>> got) throws Exception {
        // The condition is simply that the callback has stored a result, so this returns only
        // after delivery and never hands back the empty reference.
        TestLooper.waitFor(() -> got.get() != null);
        return got.get();
    }

    /**
     * Adapts the framework callback to the reference; a second delivery would overwrite the first.
     */
    private static <T> DataCallback<T> into(AtomicReference<DataResult<T>> got) {
        return new DataCallback<T>() {
            @Override
            public void buildDataCallBack(DataResult<T> result) {
                got.set(result);
            }
        };
    }

    @Test
    public void theCentreLeadsFromCategoriesToSubjectsToAClassToChoose() throws Exception {
        AtomicReference<DataResult<CategoryListBean>> categories = new AtomicReference<>();
        FreeCourseRequests.loadCategories(into(categories));
        // getData() is a list, and the parsed answer is taken as its element 0.
        CategoryListBean list = await(categories).getData().get(0);
        assertEquals(1, list.getCode());
        assertEquals("会计职称", list.getCategoryList().get(0).getCategoryName());

        AtomicReference<DataResult<MajorEduListBean>> majors = new AtomicReference<>();
        // Takes the category ID from the first answer, so this step only works if the categories
        // call succeeded.
        FreeCourseRequests.loadMajorSubjects(list.getCategoryList().get(0).getCategoryID(), into(majors));
        MajorEduListBean majorList = await(majors).getData().get(0);
        assertEquals("初级会计职称", majorList.getMajorEduList().get(0).getMajorName());
        assertEquals("101", majorList.getMajorEduList().get(0).getMessageList().get(0).getSubjectID());

        AtomicReference<DataResult<FreeCourseDetailBean>> detail = new AtomicReference<>();
        // The course and subject IDs are given literally rather than taken from the answers above.
        FreeCourseRequests.loadCourseDetail("5001", "101", "101", into(detail));
        FreeCourseDetailBean course = await(detail).getData().get(0);
        assertEquals("初级会计实务 精品班", course.getCourseDetail().getMobileTitle());
        assertEquals(2, course.getFreeCourseList().size());
        // Index 1 is the second of the two classes, and the double price is compared within 0.001.
        assertEquals(680.0, course.getFreeCourseList().get(1).getPrice(), 0.001);
    }

    @Test
    public void anUnknownCourseIsAFailedResult() throws Exception {
        AtomicReference<DataResult<FreeCourseDetailBean>> detail = new AtomicReference<>();
        FreeCourseRequests.loadCourseDetail("nope", "101", "101", into(detail));
        // The result is delivered even for an unknown course, so waiting does not hang.
        DataResult<FreeCourseDetailBean> result = await(detail);
        // The answer parses, but its code is not 1: the screen shows its error view for it.
        assertTrue(result.getData() == null || result.getData().get(0).getCode() != 1);
    }

    @Test
    public void aCategoryWithoutMajorsGivesAnEmptyList() throws Exception {
        AtomicReference<DataResult<MajorEduListBean>> majors = new AtomicReference<>();
        FreeCourseRequests.loadMajorSubjects("99", into(majors));
        DataResult<MajorEduListBean> result = await(majors);
        // Passes when data is null or when the first bean's major list is empty.
        assertFalse(result.getData() != null && result.getData().get(0).getMajorEduList().size() > 0);
    }
}
