package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A group row that is open or closed; it shows its state as selected.
 */
public class ExpandRelativLayout extends RelativeLayout {

    private boolean open;

    public ExpandRelativLayout(Context context) {
        super(context);
    }

    public ExpandRelativLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpen(boolean open) {
        this.open = open;
        setSelected(open);
    }

    public boolean isOpen() {
        return open;
    }
}
