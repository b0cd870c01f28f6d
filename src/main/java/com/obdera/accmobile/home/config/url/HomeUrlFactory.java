package com.obdera.accmobile.home.config.url;

public class HomeUrlFactory {
}
