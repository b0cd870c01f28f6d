/*
 * Starts SearchDetailsActivity for a word, with the word attached to the Intent as an extra.
 */
package com.obdera.accmobile.search.activitys;

import android.content.Context;
import android.content.Intent;

/** Opens the search results for a word. */
public class SearchNavigator {

    public static void navigate(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchDetailsActivity.class);
        // The receiving screen must read the word under this exact key; a null word is passed on
        // as null.
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }
}
