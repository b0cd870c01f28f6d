/*
 * Shows categories in the shared option list. OptionListAdapter takes each category's name as the
 * row text and its id to find the selected row.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;

import com.obdera.accmobile.taxrule.entity.CategoryEntity;

import java.util.List;

/** The category options of the law search, the selected one checked. */
public class CategoryAdapter extends OptionListAdapter<CategoryEntity> {

    public CategoryAdapter(Context context, List<CategoryEntity> options, CategoryEntity selected) {
        super(context, options, selected);
    }

    @Override
    String idOf(CategoryEntity option) {
        // The id is compared as a string with the selected category's id to decide where the check
        // mark goes.
        return option.getId();
    }

    @Override
    String nameOf(CategoryEntity option) {
        return option.getName();
    }
}
