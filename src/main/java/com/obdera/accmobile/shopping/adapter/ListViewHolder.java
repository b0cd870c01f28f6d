package com.obdera.accmobile.shopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

/** The holder of a row of a BaseListAdapter: finds the row's views by id, once each. */
public class ListViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    /** A count typed in the row, shown for good once the server took it. */
    public final PendingEdit pendingEdit = new PendingEdit();

    public ListViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /** A new value waiting for the server's answer, and the field it was typed in. */
    public static class PendingEdit {
        public EditText editView;
        public String newValue;

        /** The server took the change: the field shows the new value. */
        public void applyOrder(Object order) {
            if (editView != null && newValue != null) {
                editView.setText(newValue);
            }
        }
    }
}
