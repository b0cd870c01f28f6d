package com.obdera.accmobile.search.activitys;

public class SearchNavigator {
}
