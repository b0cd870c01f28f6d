package com.obdera.accmobile.faq.ui;

import android.annotation.SuppressLint;

/**
 * The user's own course questions (the web list of FaqAboutFragment, source 0), on the Q&A board.
 */
@SuppressLint("ValidFragment")
public class FaqMyFragment extends FaqAboutFragment {

    public FaqMyFragment() {
        super("", 0, "");
    }
}
