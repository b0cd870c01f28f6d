// Stand-in for the LRecyclerView library: called when the list is scrolled to its end to load more.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
