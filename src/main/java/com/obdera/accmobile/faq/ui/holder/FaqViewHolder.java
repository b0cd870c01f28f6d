package com.obdera.accmobile.faq.ui.holder;

import android.widget.TextView;

/**
 * Views of one row of the course Q&A lists (a board's name) and of the list adapters that reuse it
 * (a name and a line of information).
 */
public class FaqViewHolder {

    public TextView tv_faq_board;
    public TextView name;
    public TextView info;
}
