package com.obdera.accmobile.newexam.api;

public enum ExamRequestType {
    ;
}
