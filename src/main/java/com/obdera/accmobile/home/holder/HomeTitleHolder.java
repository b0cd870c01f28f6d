/*
 * Shows a section title; bind sets only the text, so item must not be null here, unlike holders
 * that check it first.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.framework.util.DensityUtils;

public class HomeTitleHolder extends BaseHomeViewHolder {
    private TextView titleView;
    private TextView moreView;

    public HomeTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);

        // Enlarges the more link's touch area by 80 on every side; this holder sets no click
        // handler on it.
        DensityUtils.expandTouchArea(moreView, 80, 80, 80, 80);
    }

    @Override
    public void bind(int position, HomeItem item) {
        titleView.setText(item.getTitle());
    }
}
