/*
 * Builds the settings popup in code: a vertical dark panel with a row of two size buttons and a
 * row holding one button per name in ThemeAdapter.themeNames. A tap writes straight to the
 * ReadSettings singleton, then calls the one ReadPopupListener with (false, true) after a size
 * change or (true, false) after a theme choice. The window spans the full width, wraps its height,
 * has a transparent background drawable and is set to take touches outside it.
 */
package com.obdera.accmobile.ebook.txtread.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.setting.ReadSettings;

/**
 * The TXT reader's settings window: font size down/up, and the page themes. Each choice is saved
 * in the reader's settings, then the listener hears whether the size changed (reset) or the
 * theme did.
 */
public class ReadPopupWindow extends PopupWindow {
    /**
     * Bounds used by changeFontSize; a size outside them is pulled back to the nearest bound.
     */
    private static final int MIN_FONT_SIZE = 12;
    private static final int MAX_FONT_SIZE = 36;

    public interface ReadPopupListener {
        void onSettingChanged(boolean textSizeEnableedit, boolean reset);
    }

    private ReadPopupListener listener;

    public ReadPopupWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#E6222222"));

        LinearLayout sizeRow = new LinearLayout(context);
        root.addView(sizeRow);
        item(context, sizeRow, "A-", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(-2);
            }
        });
        item(context, sizeRow, "A+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(2);
            }
        });

        LinearLayout themeRow = new LinearLayout(context);
        root.addView(themeRow);
        // The colour arrays are read with the same index, so they need at least as many entries as
        // themeNames; index is a final copy so each listener keeps its own position.
        for (int i = 0; i < ThemeAdapter.themeNames.length; i++) {
            final int index = i;
            TextView theme = item(context, themeRow, ThemeAdapter.themeNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the theme as its position in the ThemeAdapter arrays.
                    ReadSettings.getInstance().setThemeIndex(index);
                    if (listener != null) {
                        listener.onSettingChanged(true, false);
                    }
                }
            });
            // Each theme button is painted in its own page and text colours as a preview.
            theme.setBackgroundColor(Color.parseColor(ThemeAdapter.pageBackgroundColors[i]));
            theme.setTextColor(Color.parseColor(ThemeAdapter.themeTextColors[i]));
        }

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    private static TextView item(Context context, LinearLayout row, String text, View.OnClickListener click) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(click);
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    private void changeFontSize(int step) {
        ReadSettings settings = ReadSettings.getInstance();
        // Clamps the stepped size: 34 + 2 gives 36; 36 + 2 gives 38, cut back to 36; 12 - 2 gives
        // 10, raised to 12. The listener is told even when the size did not change.
        int size = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, settings.getFontSize() + step));
        settings.setFontSize(size);
        if (listener != null) {
            listener.onSettingChanged(false, true);
        }
    }

    /**
     * With null, choices are still saved to ReadSettings but nobody is told.
     */
    public void setReadPopupListener(ReadPopupListener listener) {
        this.listener = listener;
    }
}
