package com.obdera.accmobile.newexam.api;

public class DoQuestionHelper<S> {
}
