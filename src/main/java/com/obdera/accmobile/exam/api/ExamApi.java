package com.obdera.accmobile.exam.api;

public class ExamApi {
}
