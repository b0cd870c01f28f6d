/*
 * Abstract base for player fragments: it gives BaseFragment the player-styled error view as the
 * primary overlay and the player loading view as the secondary one, for every subclass.
 */
package com.obdera.accmobile.hlsplayer.view;

import com.obdera.accmobile.hlsplayer.fragment.BaseFragment;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;

/**
 * 占位Fragment基类，呈现加载中，出错等占位视图
 */

public abstract class HlsPlaceholderFragment extends BaseFragment {

    @Override
    public ErrorView createPrimaryOverlay() {
        return new HlsPlayerErrorView(getContext());
    }

    @Override
    public LoadingView2 createSecondaryOverlay() {
        return new HlsPlayerLoadingView(getContext());
    }
}
