/*
 * Shows a titled, non-scrolling list of selectable classes that starts with at most three entries
 * and expands to all of them when the more button is tapped. The constructor copies the full list
 * and inflates the layout. initViews() then trims the visible list and wires the adapter and its
 * selection callback, and bindTitle() sets the heading. ChooseClassBuyAdapter pushes selection
 * state in through the listener, and getSelectedList() reads it back. getView() returns the
 * inflated root, which is not attached to this layout.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.ChooseClassBuyAdapter;
import com.obdera.accmobile.coursefree.callback.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView moreButton;
    private String title;
    private List items;
    /**
     * Keeps its own copy of every entry, so the complete list is still available after items is
     * cut down to three.
     */
    private List fullList = new ArrayList();
    /**
     * Null until the adapter first reports a selection; maps list positions to checked flags.
     */
    private SparseBooleanArray selectedStates;

    private TextView titleView;
    private RecyclerView selectList;
    private ChooseClassBuyAdapter selectAdapter;

    public ClassSelectView(Context context, List stringList, String monthInfo) {
        super(context);
        this.context = context;
        this.items = stringList;
        this.fullList.addAll(stringList);
        this.title = monthInfo;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.coursefree_classes_select_view, null, false);
        initViews();
        bindTitle();
    }

    private void initViews() {
        this.titleView = (TextView) rootView.findViewById(R.id.tv_name);
        this.selectList = (RecyclerView) rootView.findViewById(R.id.rv_select);
        this.moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        this.moreButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        selectList.setLayoutManager(layoutManager);
        // only the first three entries are shown until "more" is clicked
        if (items != null && items.size() > 3) {
            // subList gives a view of the first three elements, e.g. five entries leave positions
            // 0 to 2 shown and the more button visible.
            items = items.subList(0, 3);
            moreButton.setVisibility(VISIBLE);
        }
        selectAdapter = new ChooseClassBuyAdapter(context, items);
        selectList.setAdapter(selectAdapter);
        selectAdapter.setSelectListener(new ActionClickListener<SparseBooleanArray>() {
            @Override
            public void onClick(SparseBooleanArray selectedStates) {
                ClassSelectView.this.selectedStates = selectedStates;
            }
        });
    }

    private void bindTitle() {
        if (this.title != null) {
            titleView.setText(title);
        }
    }

    public View getView() {
        return rootView;
    }

    public ChooseClassBuyAdapter getSelectAdapter() {
        return selectAdapter;
    }

    /**
     * 获取当前选中的课程
     */
    public List getSelectedList() {
        List selected = new ArrayList();
        // The null check in the loop condition yields an empty list when no selection has been
        // reported yet; each true entry's key is used as an index into items.
        for (int i = 0; selectedStates != null && i < selectedStates.size(); i++) {
            if (selectedStates.valueAt(i)) {
                selected.add(items.get(selectedStates.keyAt(i)));
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                moreButton.setVisibility(GONE);
                if (fullList != null) {
                    selectAdapter.setData(fullList);
                }
                break;
        }
    }
}
