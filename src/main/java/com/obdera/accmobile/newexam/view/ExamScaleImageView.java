package com.obdera.accmobile.newexam.view;

public class ExamScaleImageView {
}
