package com.obdera.accmobile.exam.newexam.ui.question;

public abstract class BaseExamFragment {
}
