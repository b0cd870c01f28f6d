// Stand-in for the LRecyclerView library: a click on an item of the wrapped adapter (the position
// counts the wrapped adapter's items, without headers).
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
