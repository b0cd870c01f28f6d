/*
 * Bottom-anchored, full-width dialog listing category options. Tapping a row shows its mark and
 * tells the adapter it is selected; after a short background delay the dialog dismisses and
 * reports the choice to the listener. setOptions and setSelectListener must be called before the
 * dialog is created, since onCreateDialog attaches optionAdapter and row clicks read options and
 * selectListener.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.listener.OnItemChosenListener;

import java.util.ArrayList;

/**
 * 类型选择 Dialog
 */
@SuppressLint("NewApi")
public class LawOptionDialog extends DialogFragment {
    /**
     * Mark image of the most recently tapped row; it is hidden on the next tap so only one row
     * shows a mark.
     */
    ImageView selectedMark;
    ListView optionListView;
    private ArrayList<CategoryEntity> options;
    OnItemChosenListener selectListener;//监听选择
    private CategoryAdapter optionAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 可以在这里对Dialog进行一系列的设置，比如添加事件监听等
        View view = getActivity().getLayoutInflater().inflate(R.layout.laws_search_option_select_popupwindow, null);
        optionListView = (ListView) view.findViewById(R.id.lv_option_select);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表选择位置
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (selectedMark != null) {
                    selectedMark.setVisibility(View.GONE);
                }
                // 获取当前选择标
                ImageView selected = (ImageView) v.findViewById(R.id.iv_option_select_item_mark);
                // 保存当前选择
                selectedMark = selected;
                selectedMark.setVisibility(View.VISIBLE);
                // options.get(position) assumes the options list and the adapter rows match one
                // for one.
                optionAdapter.setSelected(options.get(position));
                DelayTask task = new DelayTask(options.get(position));
                task.execute();
            }

        });
        final Dialog dialog = new Dialog(getActivity(), R.style.dia_add_pic);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen width along the
        // bottom.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    // 设置选择项
    public void setOptions(ArrayList<CategoryEntity> options, CategoryAdapter adapter) {
        this.options = options;
        this.optionAdapter = adapter;
    }

    public void setSelectListener(OnItemChosenListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Sleeps 250 ms off the main thread so the mark stays visible briefly; onPostExecute then runs
     * on the UI thread to dismiss and report.
     */
    private class DelayTask extends AsyncTask {
        CategoryEntity option;

        public DelayTask(CategoryEntity option) {
            this.option = option;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            dismiss();
            // The dialog is dismissed before the listener is told, and the listener is called only
            // when the list view was created.
            if (optionListView != null) {
                selectListener.onItemChosen(option);
            }
        }
    }
}
