package com.obdera.accmobile.app.base.adapter;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface RecyclerItemClickListener {
    void onItemClick(View view, int position);
}
