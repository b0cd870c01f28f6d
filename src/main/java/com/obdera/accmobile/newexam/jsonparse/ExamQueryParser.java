package com.obdera.accmobile.newexam.jsonparse;

public class ExamQueryParser<S> {
}
