/*
 * Builds a horizontal row of three equal-width text tabs and reports taps to a listener. Each
 * tab's click handler calls select with its own index. select first recolours the tabs so the
 * chosen one is blue and the rest dark grey, then calls the listener method for that position. The
 * first tab starts marked, but no listener call is made for it when the bar is built.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 知识点详情页的三个标签：知识点、讲解、详情
 */
public class ScanTabBar {

    /**
     * Receives the taps: the first, second and third methods match indexes 0, 1 and 2 of TITLES.
     */
    public interface TabListener {
        void selectFirstTab();

        void selectSecondTab();

        void selectThirdTab();
    }

    private static final String[] TITLES = {"知识点", "讲解", "详情"};

    private final LinearLayout view;
    /**
     * One TextView per title, in the same order, so a tab's index is also its title's index.
     */
    private final TextView[] tabs = new TextView[TITLES.length];
    private TabListener tabListener;

    public ScanTabBar(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // A final copy, so each click listener keeps its own index rather than the loop
            // variable.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs[i] = tab;
            // Width 0 with weight 1 gives each tab an equal share of the row's width.
            view.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mark(0);
    }

    public View getView() {
        return view;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    private void select(int index) {
        mark(index);
        // With no listener set, a tap still moves the highlight.
        if (tabListener == null) {
            return;
        }
        if (index == 0) {
            tabListener.selectFirstTab();
        } else if (index == 1) {
            tabListener.selectSecondTab();
        } else {
            tabListener.selectThirdTab();
        }
    }

    private void mark(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Blue for the chosen index and dark grey for every other tab, so exactly one tab is
            // highlighted when the index is 0 to 2.
            tabs[i].setTextColor(i == index ? Color.rgb(0x1e, 0x6f, 0xc8) : Color.DKGRAY);
        }
    }
}
