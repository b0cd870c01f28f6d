/*
 * Base for the home fragments: it supplies a HomeStatusView as the error view, which
 * HomeDailyFragment casts back to reach the no-data and no-network views.
 */
package com.obdera.accmobile.home.fragment;

import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.home.widget.HomeStatusView;
import com.obdera.baseui.activity.view.ErrorView;

/**
 * 描述：主页面fragment
 *
 */

public abstract class HomeFragmentBase extends AppBaseFragment {


    @Override
    public ErrorView createErrorView() {
        return new HomeStatusView(getContext());
    }

}
