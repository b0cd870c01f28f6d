/*
 * Shows each course as one line of text. The row is a padded TextView made in code, and binding
 * sets it to the item's string form. The holder keeps no view references, since the row view
 * itself is the only view.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;

import java.util.List;

/**
 * Courses of an expert's page, one line each.
 */
public class CourseAdapter extends BaseListAdapter<Object, CourseAdapter.CourseHolder> {

    public CourseAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // No layout is inflated. The row is a bare TextView, which onBindItem casts itemView back
        // to.
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    @Override
    public CourseHolder newViewHolder(View itemView, int viewType) {
        return new CourseHolder(itemView);
    }

    /**
     * String.valueOf uses the item's toString, and shows "null" for a null item.
     */
    @Override
    protected void onBindItem(CourseHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(dataList.get(position)));
    }

    public static class CourseHolder extends BaseViewHolder {
        CourseHolder(View view) {
            super(view);
        }
    }
}
