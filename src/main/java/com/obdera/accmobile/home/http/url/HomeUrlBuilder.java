package com.obdera.accmobile.home.http.url;

public class HomeUrlBuilder {
}
