/*
 * Static entry points for the free-course requests. Each one picks an EndpointKey, stores the
 * call's ids as parameters on that key, and hands the key and the callback to a request task. The
 * task's execute sends the request, and the parsed result reaches the caller through the
 * DataCallback.
 */
package com.obdera.accmobile.coursefree.request;

import com.obdera.accmobile.coursefree.request.endpoint.EndpointKey;
import com.obdera.accmobile.coursefree.request.task.CourseDetailRequest;
import com.obdera.accmobile.coursefree.request.task.GenericRequest;
import com.obdera.accmobile.coursefree.request.task.MajorSubjectRequest;
import com.obdera.framework.net.callback.DataCallback;

public class FreeCourseRequests {

    public static void loadCategories(DataCallback dataCallback) {
        new GenericRequest<>(EndpointKey.GET_FREE_STUDY_CATEGORY, dataCallback).execute();
    }

    public static void loadMajorSubjects(String categoryId, DataCallback dataCallback) {
        MajorSubjectRequest request = new MajorSubjectRequest(EndpointKey.GET_FREE_MAJOR_EDU_SUB, dataCallback);
        // The value is stored on the enum constant itself, so it stays there for later calls until
        // it is overwritten. RequestBuilder reads it when it signs the request.
        request.getRequestParams().putParam("categoryID", categoryId);
        request.execute();
    }

    public static void loadCourseDetail(String subjectId, String majorId, String categoryId, DataCallback dataCallback) {
        CourseDetailRequest request = new CourseDetailRequest(EndpointKey.GET_FREE_COURSE_DETAIL, dataCallback);
        // The ids are sent under server keys that differ from the argument names: subjectId as
        // courseID, majorId as eduSubjectID, and categoryId as subjectID. RequestBuilder puts only
        // eduSubjectID and courseID into the signature.
        request.getRequestParams().putParam("courseID", subjectId);
        request.getRequestParams().putParam("eduSubjectID", majorId);
        request.getRequestParams().putParam("subjectID", categoryId);
        request.execute();
    }
}
