/*
 * Builds the reader's menu in code as one RelativeLayout overlay holding two dark horizontal bars,
 * and turns each tap into a call on one ReadMenuListener. The whole layout is made once in the
 * constructor; afterwards only the overlay's visibility and the bookmark and buy buttons' state
 * change. Each click handler checks the listener at tap time, so it can be set after construction,
 * and taps with no listener do nothing except the theme toggle. Callers add getMenuLayout() to
 * their view tree and drive it with showMenu, hideMenu and resetMenu.
 */
package com.obdera.accmobile.ebook.txtread.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.ebook.setting.ReadSettings;

/**
 * The TXT reader's menu over the page: a bottom bar (bookmark list, settings, day/night theme)
 * and a title bar (back, bookmark, buy). A tap outside the bars is a content click. The theme
 * button switches night mode in the reader's settings before the listener hears of it.
 */
public class ReadMenuView {

    /**
     * Each callback gets the tapped view: the overlay itself for onContentClick, the pressed
     * button for the others.
     */
    public interface ReadMenuListener {
        void onSettingClick(View v);

        void onBackClick(View v);

        void onBookmarkClick(View v);

        void onBookmarkListClick(View v);

        void onContentClick(View v);

        void onBuyClick(View v);

        void onThemeClick(View v);
    }

    /**
     * Root overlay; its own click listener only hears taps outside both bars, because bar() makes
     * each bar clickable so it takes taps on its own empty space.
     */
    private final RelativeLayout menuLayout;
    private final LinearLayout titleView;
    private final TextView bookmarkButton;
    private final TextView buyButton;
    /**
     * Null until setReadMenuListener; read at every tap, so it may be set or replaced at any time.
     */
    private ReadMenuListener listener;

    public ReadMenuView(Context context) {
        menuLayout = new RelativeLayout(context);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(v);
                }
            }
        });

        LinearLayout bottomBar = bar(context);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The reader measures the bottom bar (the first child) to place its settings window.
        menuLayout.addView(bottomBar, bottomParams);
        button(context, bottomBar, "书签", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookmarkListClick(v);
                }
            }
        });
        button(context, bottomBar, "设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick(v);
                }
            }
        });
        button(context, bottomBar, "夜间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared setting is flipped before the listener runs, so a redraw in
                // onThemeClick already sees the new mode: day turns to night on one tap and back
                // to day on the next, even with no listener set.
                ReadSettings settings = ReadSettings.getInstance();
                settings.setNightMode(!settings.isNightMode());
                if (listener != null) {
                    listener.onThemeClick(v);
                }
            }
        });

        // Added second and pinned to the top; getTitleView returns this bar.
        titleView = bar(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        menuLayout.addView(titleView, titleParams);
        button(context, titleView, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });
        // Kept in a field so setBookmarked can relabel it.
        bookmarkButton = button(context, titleView, "加书签", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookmarkClick(v);
                }
            }
        });
        // Kept in a field so setBuyVisible can hide it.
        buyButton = button(context, titleView, "购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(v);
                }
            }
        });
    }

    private static LinearLayout bar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#E6222222"));
        // Without this, taps between a bar's buttons would fall through to the overlay and count
        // as content clicks.
        bar.setClickable(true);
        return bar;
    }

    private static TextView button(Context context, LinearLayout bar, String text, View.OnClickListener click) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // Padding of 12 dp turned into pixels and truncated: density 2.0 gives 24 px on each side,
        // 1.33 gives 15.96, cut to 15.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(click);
        // Width 0 with weight 1 shares a bar's width equally among its visible buttons: three
        // buttons get a third each, and with buy hidden the other two title buttons get half each.
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Passing null stops all callbacks; the theme button still flips night mode.
     */
    public void setReadMenuListener(ReadMenuListener listener) {
        this.listener = listener;
    }

    public RelativeLayout getMenuLayout() {
        return menuLayout;
    }

    public View getTitleView() {
        return titleView;
    }

    public void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no space and gets no taps.
        menuLayout.setVisibility(View.GONE);
    }

    /** Back to the closed menu with no bookmark shown (a book was just opened). */
    public void resetMenu() {
        hideMenu();
        setBookmarked(false);
    }

    public void setBookmarked(boolean bookmarked) {
        // The selected state and the label both follow the flag: true shows 删书签, false shows 加书签.
        bookmarkButton.setSelected(bookmarked);
        bookmarkButton.setText(bookmarked ? "删书签" : "加书签");
    }

    public void setBuyVisible(boolean visible) {
        // GONE, so the remaining title buttons take up the freed width.
        buyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
