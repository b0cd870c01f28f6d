package com.obdera.accmobile.faq.ui;

import android.annotation.SuppressLint;

/**
 * The player's course Q&A lists (mine, source 0; related, source 1) of a video: the web list of
 * FaqAboutFragment for lecture questions.
 */
@SuppressLint("ValidFragment")
public class FaqListFragment extends FaqAboutFragment {

    /** Type of the questions asked from a video's lecture. */
    public static final String lectureType = "1";

    public FaqListFragment(String videoId, int source, String type) {
        super(videoId, source, type);
    }
}
