/*
 * Bottom-anchored, full-width dialog listing organization options. A row tap shows that row's
 * mark, marks the entry selected in the adapter, and after a short background delay dismisses the
 * dialog and passes the entry to the listener. setOptions and setSelectListener must come before
 * the dialog is created, since onCreateDialog attaches optionAdapter and row clicks read options
 * and selectListener.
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
import com.obdera.accmobile.taxrule.adapter.OrganizationAdapter;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;
import com.obdera.accmobile.taxrule.listener.OnItemChosenListener;

import java.util.ArrayList;

/**
 * 机构选择 Dialog
 */
@SuppressLint("NewApi")
public class SortOptionDialog extends DialogFragment {
    /**
     * Mark image of the last tapped row, hidden on the next tap so only one mark shows.
     */
    ImageView selectedMark;
    ListView optionListView;
    private ArrayList<OrganizationEntity> options;
    OnItemChosenListener selectListener;//监听选择
    private OrganizationAdapter optionAdapter;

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
                ImageView selected = (ImageView) v.findViewById(R.id.iv_option_select_item_mark);
                selectedMark = selected;
                selectedMark.setVisibility(View.VISIBLE);
                // The clicked position is used directly on options, so the list and the adapter
                // rows must line up.
                optionAdapter.setSelected(options.get(position));
                DelayTask task = new DelayTask(options.get(position));
                task.execute();
            }

        });
        final Dialog dialog = new Dialog(getActivity(), R.style.dia_add_pic);
        dialog.setContentView(view);
        // Anchored to the bottom and stretched to full width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    // 设置选择项
    public void setOptions(ArrayList<OrganizationEntity> options, OrganizationAdapter adapter) {
        this.options = options;
        this.optionAdapter = adapter;
    }

    public void setSelectListener(OnItemChosenListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Waits 250 ms in the background so the user sees the mark, then on the UI thread dismisses
     * and reports the stored option.
     */
    private class DelayTask extends AsyncTask {
        OrganizationEntity option;

        public DelayTask(OrganizationEntity option) {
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
            // The listener is told only when the list view exists, after dismissal.
            if (optionListView != null) {
                selectListener.onItemChosen(option);
            }
        }
    }
}
