/*
 * Shows a full-width popup whose content is a list of date entries drawn by RecordYearAdapter, and
 * turns each selection change in that list into a call on one OnFilterConfirmListener. The
 * constructor inflates the layout, finds the RecyclerView and then builds the adapter with the
 * given list. The caller registers the listener afterwards with setOnFilterConfirmListener, and
 * selection changes that happen before then are dropped.
 */
package com.obdera.accmobile.school.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.adapter.RecordYearAdapter;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;

import java.util.List;

public class FilterPopupWindow extends PopupWindow {
    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecordYearAdapter adapter;
    private View contentView;
    /**
     * The list handed to the constructor; it is passed as it is to the adapter's setDates.
     */
    List<RecordDateEntity.DateEntity> getmDatelist;

    private OnFilterConfirmListener filterListener;

    public FilterPopupWindow(Context context, List<RecordDateEntity.DateEntity> mDatelist) {
        super(context);
        this.getmDatelist = mDatelist;
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.school_filter_new_layout, null);

        // The layout manager has to exist before initAdapter runs, and initRecyclerView has to
        // find the RecyclerView first, because initAdapter attaches both to it.
        layoutManager = new LinearLayoutManager(this.context);
        initRecyclerView();
        initAdapter();
        initViews();
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the window dismiss it. The
        // background drawable set below is fully transparent (alpha 0), so only the inflated
        // content is visible.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }



    public void setOnFilterConfirmListener(OnFilterConfirmListener filterListener) {
        this.filterListener = filterListener;
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_root_list);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new RecordYearAdapter();
            adapter.setDates(getmDatelist);
            adapter.setListener(new RecordYearAdapter.OnMonthSelectedListener() {
                @Override
                public void onSelectionChanged() {
                    // The listener is optional and may be registered after construction, so a
                    // selection made before then is ignored.
                    if (filterListener != null) {
                        filterListener.onConfirm();
                    }
                }
            });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {

    }


    public interface OnFilterConfirmListener {
        void onConfirm();
    }

}
