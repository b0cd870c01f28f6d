package com.obdera.accmobile.newexam.api.request;

public class ApiRequestBuilder<S> {
}
