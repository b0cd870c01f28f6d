package com.obdera.accmobile.newexam.task.type;

public class NewExamRequestType {
}
