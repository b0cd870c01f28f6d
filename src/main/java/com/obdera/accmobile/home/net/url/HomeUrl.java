package com.obdera.accmobile.home.net.url;

public class HomeUrl {
}
