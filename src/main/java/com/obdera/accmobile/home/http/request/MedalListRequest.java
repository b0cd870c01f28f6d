package com.obdera.accmobile.home.http.request;

public class MedalListRequest<S> {
}
