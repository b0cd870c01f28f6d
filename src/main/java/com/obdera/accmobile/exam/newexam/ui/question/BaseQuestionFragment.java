package com.obdera.accmobile.exam.newexam.ui.question;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the question pages of the old engine: keeps the context and the page's root view.
 */
public abstract class BaseQuestionFragment extends Fragment {

    protected Context context;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** The root of the page: the view with that id, the fragment's own view if it has it. */
    protected void bindRootView(int id) {
        View view = getView();
        if (view != null) {
            rootView = view.getId() == id ? view : view.findViewById(id);
        }
    }

    /** Sets up the views once the question is loaded; nothing by default. */
    protected void setupViews() {
    }
}
