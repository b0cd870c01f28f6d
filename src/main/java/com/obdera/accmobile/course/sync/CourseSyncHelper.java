package com.obdera.accmobile.course.sync;

public class CourseSyncHelper {
}
