/*
 * Shows issuing organizations in the shared option list. OptionListAdapter takes each
 * organization's name as the row text and its string id to mark the selected one.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;

import com.obdera.accmobile.taxrule.entity.OrganizationEntity;

import java.util.List;

/** The issuing organization options of the law search, the selected one checked. */
public class OrganizationAdapter extends OptionListAdapter<OrganizationEntity> {

    public OrganizationAdapter(Context context, List<OrganizationEntity> options, OrganizationEntity selected) {
        super(context, options, selected);
    }

    @Override
    String idOf(OrganizationEntity option) {
        // The id is already a String and goes to the base class's comparison unchanged.
        return option.getId();
    }

    @Override
    String nameOf(OrganizationEntity option) {
        return option.getName();
    }
}
