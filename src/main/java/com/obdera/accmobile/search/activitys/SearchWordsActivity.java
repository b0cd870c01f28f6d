package com.obdera.accmobile.search.activitys;

public class SearchWordsActivity {
}
