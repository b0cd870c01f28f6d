package com.obdera.accmobile.exam.store;

public class LastExamRecorder {
}
