package com.obdera.accmobile.course.helper;

import android.content.Context;

import com.obdera.accmobile.course.sync.CourseSyncHelper;

/** What the course part does once a user has logged in: reload his courses. */
public class CourseHelper {

    public static void onLogin(Context context) {
        CourseSyncHelper.syncCourses(context);
    }
}
