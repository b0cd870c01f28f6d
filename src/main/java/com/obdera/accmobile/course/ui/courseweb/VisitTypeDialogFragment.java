/*
 * A selection dialog of visit type entries: newInstance stores the list in the arguments under
 * "Data", onCreate reads it back into the inherited items field and sets the title, and
 * createAdapter supplies a VisitTypeAdapter over those items.
 */
package com.obdera.accmobile.course.ui.courseweb;

import android.content.DialogInterface;
import android.os.Bundle;

import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.SelectDialogFragment;
import com.obdera.accmobile.course.adapter.VisitTypeAdapter;
import com.obdera.accmobile.course.entity.gsonbean.VisitTypeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 回访分类dialogfragment
 */
public class VisitTypeDialogFragment extends SelectDialogFragment {
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createContentView();
    }

    public static VisitTypeDialogFragment newInstance(List<VisitTypeEntity> list) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException if the given List implementation is not Serializable.
        args.putSerializable("Data", (Serializable) list);
        VisitTypeDialogFragment fragment = new VisitTypeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // If "Data" is absent, items keeps whatever value the base class gave it.
        if (getArguments().get("Data") != null) {
            items = (List) getArguments().get("Data");
        }
        title = "回访分类";
    }
    /**
     * Builds the adapter from the items field as it stands when called.
     */
    protected VisitTypeAdapter createContentView() {
        return new VisitTypeAdapter(getActivity(), items);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
