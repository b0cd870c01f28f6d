package com.obdera.accmobile.search.model;

public class SearchTag {
}
