package com.obdera.accmobile.newexam.db;

public class SearchHistoryStore {
}
