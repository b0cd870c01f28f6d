package com.obdera.accmobile.home.http.task;

public class UrlRequest<S> {
}
