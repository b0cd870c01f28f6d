/*
 * Shows a parent question's text in a white scroll view built in code. newInstance puts the text
 * in the arguments, which survive the fragment being recreated, and onCreateView reads it back
 * under the same "content" key.
 */
package com.obdera.accmobile.exam.newexam.ui.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.obdera.accmobile.newexam.view.CommonContentView;

/**
 * The whole parent question of a combined question, over the question page; Back closes it.
 */
public class ParentQuestionFragment extends Fragment {

    public static ParentQuestionFragment newInstance(String content) {
        ParentQuestionFragment fragment = new ParentQuestionFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The opaque white background keeps the question page underneath from showing through.
        ScrollView scroll = new ScrollView(getContext());
        scroll.setBackgroundColor(0xFFFFFFFF);
        CommonContentView content = new CommonContentView(getContext());
        // This is 12 dp in pixels: on a density of 2.0 the padding is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setContent(getArguments() == null ? "" : getArguments().getString("content"));
        scroll.addView(content);
        return scroll;
    }
}
