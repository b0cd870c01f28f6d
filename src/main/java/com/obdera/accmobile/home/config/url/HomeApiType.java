package com.obdera.accmobile.home.config.url;

public class HomeApiType {
}
