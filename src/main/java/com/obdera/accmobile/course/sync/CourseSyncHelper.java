package com.obdera.accmobile.course.sync;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.service.LoadCourseAndRecordService;

/** Reloads the signed-in user's majors, bought courses and play records in the background. */
public class CourseSyncHelper {

    public static void syncCourses(Context context) {
        context.startService(new Intent(context, LoadCourseAndRecordService.class));
    }
}
