/*
 * Shows a point's name in a TextView padded by 24 pixels on each side; each setData call replaces
 * the text, and a null point clears it instead of failing.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.scan.model.ScanPoint;

/**
 * 知识点标签：显示知识点名称
 */
public class ScanPointInfoView {

    private final TextView view;

    public ScanPointInfoView(Context context) {
        view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
    }

    public View getView() {
        return view;
    }

    public void setData(ScanPoint point) {
        view.setText(point == null ? "" : point.getPointName());
    }
}
