package com.obdera.accmobile.newexam.doquestion.helper;

public class QuestionActionHelper {
}
