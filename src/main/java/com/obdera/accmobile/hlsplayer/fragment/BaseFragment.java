/*
 * Hosts a subclass's layout inside a shared base layout, together with two optional overlay views
 * that cover it. onCreateView stores the inflater and container and then calls setupContent, where
 * the subclass is expected to call inflateLayout; the view built there becomes the fragment's
 * root. inflateLayout fills the base frame with the subclass layout and then with the two
 * overlays, both hidden. The show and hide methods then switch between the overlays, so at most
 * one of them is visible after a show call.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    private View contentView;
    private Context appContext;
    private FrameLayout contentFrame;
    private ViewGroup container;
    protected String tag = "BaseFragment";

    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getActivity().getApplicationContext();
    }

    protected LayoutInflater inflater;

    /**
     * Final, so subclasses build their view only through setupContent. If setupContent never calls
     * inflateLayout, contentView stays null and the superclass result is returned instead.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        setupContent(savedInstanceState);
        return contentView == null ? super.onCreateView(inflater, container, savedInstanceState) : contentView;
    }

    protected abstract void setupContent(Bundle savedInstanceState);

    /**
     * The inflater and container are cleared here. inflateLayout therefore only works while
     * setupContent is running inside a later onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    /**
     * The base layout is inflated with attachToRoot false, so the returned root is kept as
     * contentView and handed back by onCreateView. The base_content lookup reads that new
     * contentView, so it must run after the assignment.
     */
    public void inflateLayout(int layoutResId) {
        contentView = inflater.inflate(R.layout.player_fragment_base, container, false);
        contentFrame = (FrameLayout) findContentViewById(R.id.base_content);
        //每次都要添加一次主layout
        setupOverlays(layoutResId);
    }

    protected LoadingView2 secondaryOverlay;
    protected ErrorView primaryOverlay;

    /**
     * The order of the addView calls sets the stacking order. The subclass layout is added first,
     * then primaryOverlay, then secondaryOverlay, so each later child is drawn above the earlier
     * ones. Either factory may return null, and that overlay is then skipped.
     */
    protected void setupOverlays(int layoutResId) {
        primaryOverlay = createPrimaryOverlay();
        secondaryOverlay = createSecondaryOverlay();

        // Inflated with a null parent, so the layout root's own layout params are not applied
        // before addView puts it into the frame.
        View content = inflater.inflate(layoutResId, null);
        contentFrame.addView(content);

        if (primaryOverlay != null) {
            primaryOverlay.hideView();
            contentFrame.addView(primaryOverlay.get_view());
        }

        if (secondaryOverlay != null) {
            secondaryOverlay.hideView();
            contentFrame.addView(secondaryOverlay.get_view());
        }

    }

    /***
     * @desc 用户可以使用加载动画
     */
    public abstract LoadingView2 createSecondaryOverlay();

    /**
     * @desc 编辑errorView
     */
    public abstract ErrorView createPrimaryOverlay();

    public View getContentView() {
        return contentView;
    }

    public View findContentViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    /**
     * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
     * after detaching. If that field does not exist under this name, the failure is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示子视图提醒
     */
    public void showSecondaryOverlay() {
        // The overlay is attached first. Because setupOverlays already placed it in contentFrame,
        // its parent is not null and the add is normally skipped.
        attachSecondaryOverlay();
        if (secondaryOverlay != null) {
            secondaryOverlay.showView();
        }

        if (primaryOverlay != null) {
            primaryOverlay.hideView();
        }
    }

    public void hideSecondaryOverlay() {
        if (secondaryOverlay != null) {
            secondaryOverlay.hideView();
        }
    }

    public void showPrimaryOverlay() {
        attachPrimaryOverlay();

        if (secondaryOverlay != null) {
            secondaryOverlay.hideView();
        }

        if (primaryOverlay != null) {
            primaryOverlay.showView();
        }
    }

    public void hidePrimaryOverlay() {
        if (primaryOverlay != null) {
            primaryOverlay.hideView();
        }
    }

    /**
     * Adds the overlay view to the content root only when it has no parent, which prevents the
     * IllegalStateException that ViewGroup throws when a view already has a parent.
     */
    protected void attachPrimaryOverlay() {
        if (primaryOverlay.get_view().getParent() == null) {
            ((ViewGroup) this.getContentView()).addView(primaryOverlay.get_view());
        }
    }

    protected void attachSecondaryOverlay() {
        if (secondaryOverlay.get_view().getParent() == null) {
            ((ViewGroup) this.getContentView()).addView(secondaryOverlay.get_view());
        }
    }

}
