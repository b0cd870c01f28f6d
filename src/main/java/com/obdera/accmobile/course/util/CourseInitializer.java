package com.obdera.accmobile.course.util;

public class CourseInitializer {
}
