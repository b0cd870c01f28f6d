/*
 * Bottom-anchored selection dialog that inflates a layout with a title, two text buttons and a
 * non-paging list, wraps the subclass adapter, and tracks one selected row. Tapping a row flips
 * the isSelected flag of the old and new entries and records the new position. Either button
 * reports that position through SelectCallback, and the clicked view tells them apart. title, the
 * button texts and items are read only when the dialog is created, so they must be set before
 * then.
 */
package com.obdera.accmobile.app.base.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.course.entity.gsonbean.BaseDialogEntity;
import com.obdera.framework.log.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public abstract class SelectDialogFragment<E extends BaseDialogEntity, A extends BaseRecyclerAdapter>
        extends DialogFragment {

    public static String TAG = SelectDialogFragment.class.getSimpleName();

    protected LRecyclerView recyclerView;

    protected A adapter;

    protected LRecyclerViewAdapter wrapperAdapter;

    private TextView titleView;

    private TextView leftView;

    private TextView rightView;

    private SelectCallback callback;

    /**
     * Entries must stay in the order the adapter shows them, because click positions index this
     * list directly.
     */
    protected List<E> items = new ArrayList<>();

    protected String title = "";
    protected String leftText = "取消";
    protected String rightText = "确定";
    /**
     * -1 means nothing has been picked yet, and the buttons report -1 in that case.
     */
    private int selectedIndex = -1;


    /**
     * view is the button that was clicked, and position is the selected row or -1.
     */
    public interface SelectCallback {
        void onItemSelected(View view, int position);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * The dialog uses its own style and animation and sits at the bottom of the window; its width
     * is set later in onStart.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = createContentView();
        final Dialog dialog = new Dialog(getActivity(), R.style.dia_add_pic);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        return dialog;
    }

    private View createContentView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.course_list_dialog_fragment, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftView = (TextView) view.findViewById(R.id.tv_left);
        rightView = (TextView) view.findViewById(R.id.tv_right);

        titleView.setText(title);
        leftView.setText(leftText);
        rightView.setText(rightText);

        initRecyclerView(view);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) callback.onItemSelected(v,selectedIndex);
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) callback.onItemSelected(v,selectedIndex);
            }
        });

        return view;
    }

    /**
     * 初始化RecyclerView 集合
     *
     * @param view
     */
    protected void initRecyclerView(View view) {
        // When items is null or createAdapter returns null, setup stops with a log and no click
        // handling is attached.
        if (items == null) {
            Logger.error(TAG, "adapter 数据源null");
            return;
        }

        adapter = createAdapter();
        if (adapter == null) {
            Logger.error(TAG, "initRecyclerView: adapter 未初始化");
            return;
        }

        // adapter 装饰类
        wrapperAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView = (LRecyclerView) view.findViewById(R.id.lrv);

        // bind
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Paging and pull-to-refresh are turned off, so the list shows only the entries in items.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);


        // listener
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the previous entry off and the new one on. Tapping the selected row
                // again toggles it twice, so it stays selected. For example, with 2 selected,
                // tapping 5 turns entry 2 off and 5 on, and sets the index to 5.
                if(selectedIndex != -1){
                    BaseDialogEntity dialogEntity = items.get(selectedIndex);
                    dialogEntity.setSelected(! dialogEntity.isSelected());
                    adapter.notifyItemChanged(selectedIndex);
                }

                BaseDialogEntity dialogEntity = items.get(position);
                dialogEntity.setSelected(!dialogEntity.isSelected());
                adapter.notifyItemChanged(position);
                selectedIndex = position;
            }
        });
    }

    protected abstract A createAdapter();

    /**
     * Widens the dialog window to full width each time it starts, with the height following the
     * content.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
