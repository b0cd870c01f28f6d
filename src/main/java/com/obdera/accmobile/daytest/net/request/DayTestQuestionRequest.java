package com.obdera.accmobile.daytest.net.request;

public class DayTestQuestionRequest {
}
