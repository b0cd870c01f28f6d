package com.obdera.accmobile.search.db;

public class SearchHistoryDao {
}
