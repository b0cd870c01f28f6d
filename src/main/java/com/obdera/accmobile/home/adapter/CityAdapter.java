/*
 * Fills each row of a city list with the item's region name, relying on BaseRecyclerAdapter to
 * inflate rows and manage holders.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.CityListResponse;

import java.util.List;

public class CityAdapter extends BaseRecyclerAdapter<CityListResponse> {
    public CityAdapter(Context context, int itemLayoutId, List<CityListResponse> data) {
        super(context, itemLayoutId, data);
    }

    @Override
    public void fillItem(CommonViewHolder holder, CityListResponse item) {
        holder.setText2(R.id.tvCity, item.getRegionName());
    }
}
