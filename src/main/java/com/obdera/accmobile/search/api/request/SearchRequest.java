package com.obdera.accmobile.search.api.request;

public class SearchRequest<S> {
}
