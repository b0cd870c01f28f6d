/*
 * Base ListView adapter for the option lists: subclasses supply each option's id and name. Each
 * row shows the option's name, and its mark is visible only when the option's id equals the
 * selected option's id. setSelected changes the choice and redraws the rows.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.List;

/**
 * The rows of a law search option list (category, issuing organization, sort order): the option's
 * name, and a check mark on the one selected.
 */
abstract class OptionListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> options;
    /**
     * When null, no row is marked.
     */
    private T selected;

    OptionListAdapter(Context context, List<T> options, T selected) {
        this.context = context;
        // The caller's list is kept as given, not copied.
        this.options = options;
        this.selected = selected;
    }

    abstract String idOf(T option);

    abstract String nameOf(T option);

    public void setSelected(T option) {
        this.selected = option;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return options == null ? 0 : options.size();
    }

    @Override
    public T getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an option's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a null convertView means a new row must be inflated; otherwise the
        // old row is refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.laws_search_option_select_item, parent, false);
        }
        T option = options.get(position);
        ((TextView) convertView.findViewById(R.id.tv_option_select_item_name)).setText(nameOf(option));
        // Matches by the id strings, not by object identity, so a selected option taken from
        // another list instance still marks its row. For example, a selected id "3" marks the row
        // whose id is "3".
        boolean isSelected = selected != null && String.valueOf(idOf(selected)).equals(String.valueOf(idOf(option)));
        // Visibility is set both ways because a recycled row may still show the mark of the option
        // it held before.
        convertView.findViewById(R.id.iv_option_select_item_mark).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
