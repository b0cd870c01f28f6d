package com.obdera.accmobile.exam.newexam.ui.question;

public class ParentQuestionFragment {
}
