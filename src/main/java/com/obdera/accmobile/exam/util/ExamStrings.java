package com.obdera.accmobile.exam.util;

public class ExamStrings {
}
