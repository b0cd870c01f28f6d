package com.obdera.accmobile.faq.task.request;

public class AnswerTimeRequest {
}
