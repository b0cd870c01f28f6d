/*
 * Lists past search keywords in the platform's single-line text row, one string per row, in the
 * order of the given list.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The keywords searched before, one a row. */
public class KeywordHistoryAdapter extends ArrayAdapter<String> {

    public KeywordHistoryAdapter(Context context, List<String> keywords) {
        super(context, android.R.layout.simple_list_item_1, keywords);
    }
}
