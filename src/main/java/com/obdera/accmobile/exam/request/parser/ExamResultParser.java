package com.obdera.accmobile.exam.request.parser;

public class ExamResultParser<S> {
}
