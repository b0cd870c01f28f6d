package com.obdera.accmobile.newexam.db.dao;

public class ExamResultRecorder {
}
