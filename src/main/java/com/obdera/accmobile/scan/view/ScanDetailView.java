/*
 * Shows a point's content in a TextView, with the id of its result on a second line when a result
 * is given. loadData stores the point and the result, and refresh redraws the text from them.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.scan.model.ScanPoint;
import com.obdera.accmobile.scan.model.ScanResult;

/**
 * 详情标签：知识点的内容和它所属的扫码结果
 */
public class ScanDetailView {

    private final TextView view;
    private ScanPoint point;
    private ScanResult result;

    public ScanDetailView(Context context) {
        view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
    }

    public View getView() {
        return view;
    }

    public void loadData(String title, ScanPoint point, ScanResult result) {
        this.point = point;
        this.result = result;
        refresh();
    }

    public void refresh() {
        // With no point the text is cleared. With no result only the second line is left out; for
        // example, content "A" with result id "7" gives "A", a line break, then the id line.
        if (point == null) {
            view.setText("");
            return;
        }
        view.setText(point.getContent() + (result == null ? "" : "\n（结果编号 " + result.getResultId() + "）"));
    }
}
