/*
 * Shows a popup list of exam stage names and hands the chosen ExamStageItem to a listener. The
 * names list is filled in the same order as the items, so a row position indexes both.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.home.entity.ExamStageItem;

import java.util.ArrayList;
import java.util.List;

/** 考试阶段选择弹窗: lists the exam stages by name and reports the one picked. */
public class ExamDatePopup extends PopupWindow {

    public interface OnExamDateSelectListener {
        void onSelect(ExamStageItem item);
    }

    /**
     * Read at click time, so it can be set after the popup is built; while it is null, clicks are
     * ignored.
     */
    private OnExamDateSelectListener listener;

    public ExamDatePopup(Context context, final List<ExamStageItem> stages) {
        super(context);
        // A null stage list gives an empty popup instead of failing in the loop below.
        final List<ExamStageItem> items = stages == null ? new ArrayList<ExamStageItem>() : stages;
        List<String> names = new ArrayList<>();
        for (ExamStageItem item : items) {
            names.add(item.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The row position matches items because names was filled in the same order.
                    listener.onSelect(items.get(position));
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus, and outside-touchable so it receives touches
        // outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnExamDateSelectListener(OnExamDateSelectListener listener) {
        this.listener = listener;
    }
}
