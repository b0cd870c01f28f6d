package com.obdera.accmobile.course.entity;

public class CourseInfoEntity {
}
