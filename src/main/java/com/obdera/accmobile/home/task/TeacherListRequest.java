package com.obdera.accmobile.home.task;

public class TeacherListRequest<S> {
}
