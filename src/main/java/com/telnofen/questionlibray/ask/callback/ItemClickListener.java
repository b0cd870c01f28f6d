package com.telnofen.questionlibray.ask.callback;

import android.view.View;

/**
 * Clicks in the grid of picked images: an image, its delete mark, or the add cell.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);

    void onAddClick();
}
