package com.obdera.accmobile.exam.http.request;

public class ExamRequest<S> {
}
