/*
 * Wraps one text row: the constructor inflates a layout, finds its name TextView and sets the
 * given line text on it. The inflated view is not attached to this RelativeLayout, so callers must
 * add the result of getView() to a parent themselves.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class ClassLineView extends RelativeLayout {
    private Context context;
    private View rootView;
    private String name;

    private TextView nameView;

    public ClassLineView(Context context, String lineInfo) {
        super(context);
        this.context = context;
        this.name = lineInfo;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.coursefree_classes_line, null, false);
        bindViews();
        bindData();
    }

    private void bindViews() {
        this.nameView = (TextView) rootView.findViewById(R.id.line_name);
    }

    private void bindData() {
        // A null line leaves the layout's default text in place.
        if (this.name != null) {
            nameView.setText(name);
        }
    }

    public View getView() {
        return rootView;
    }
}
