package com.obdera.accmobile.course.helper;

public class CourseHelper {
}
