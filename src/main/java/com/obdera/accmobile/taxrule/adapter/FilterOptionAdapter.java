/*
 * Shows the sort orders in the shared option list. OptionListAdapter reads each order's name as
 * the row text and its id to mark the selected order.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;

import com.obdera.accmobile.taxrule.entity.FilterEntity;

import java.util.List;

/** The sort order options of the law search, the selected one checked. */
public class FilterOptionAdapter extends OptionListAdapter<FilterEntity> {

    public FilterOptionAdapter(Context context, List<FilterEntity> options, FilterEntity selected) {
        super(context, options, selected);
    }

    @Override
    String idOf(FilterEntity option) {
        // The int id becomes a string for the base class's comparison; for example, 1 gives "1".
        return String.valueOf(option.getId());
    }

    @Override
    String nameOf(FilterEntity option) {
        return option.getName();
    }
}
