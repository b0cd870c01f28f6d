package com.obdera.accmobile.faq.data.request;

public class QuestionSubmitRequest<T> {
}
