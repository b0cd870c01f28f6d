package com.obdera.accmobile.exam.newexam.view;

public class ExamWebView {
}
