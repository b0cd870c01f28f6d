package com.obdera.accmobile.course.util;

import android.content.Context;

import com.obdera.accmobile.course.sync.CourseSyncHelper;

/** Loads the user's courses when the app starts signed in. */
public class CourseInitializer {

    public static void init(Context context) {
        CourseSyncHelper.syncCourses(context);
    }
}
