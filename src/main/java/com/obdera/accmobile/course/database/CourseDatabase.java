package com.obdera.accmobile.course.database;

public class CourseDatabase {
}
