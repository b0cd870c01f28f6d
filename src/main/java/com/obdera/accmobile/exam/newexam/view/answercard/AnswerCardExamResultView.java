package com.obdera.accmobile.exam.newexam.view.answercard;

public class AnswerCardExamResultView {
}
