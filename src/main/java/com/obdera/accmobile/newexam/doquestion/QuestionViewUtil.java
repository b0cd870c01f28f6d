package com.obdera.accmobile.newexam.doquestion;

public class QuestionViewUtil {
}
