/*
 * Holds a fixed empty layout for the home list; bind does nothing, so the view looks the same for
 * every item, null included.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.HomeItem;

public class HomeEmptyHolder extends BaseHomeViewHolder {
    private RelativeLayout emptyLayout;

    public HomeEmptyHolder(View view) {
        super(view);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty_holder);
    }

    @Override
    public void bind(int position, HomeItem item) {

    }
}
