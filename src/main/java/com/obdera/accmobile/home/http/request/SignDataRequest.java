package com.obdera.accmobile.home.http.request;

public class SignDataRequest<S> {
}
