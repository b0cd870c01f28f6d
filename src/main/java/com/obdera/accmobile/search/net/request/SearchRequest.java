package com.obdera.accmobile.search.net.request;

public class SearchRequest<S> {
}
