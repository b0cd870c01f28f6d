/*
 * Supplies the reading-theme picker with one cell per theme, drawing each cell's background
 * drawable, name and text color and highlighting the cell at selectedIndex. The public static
 * arrays are parallel tables indexed by theme number, so entry i of each belongs to the same
 * theme. Any code that reads them by index depends on them keeping the same order and the same
 * length of six.
 */
package com.obdera.accmobile.ebook.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 主题及背景adapter
 */

public class ThemeAdapter extends BaseAdapter {
    /**
     * Each array has six entries, so adding a theme means adding an entry at the same index in
     * every array.
     */
    public static final String[] pageBackgroundColors = {"#e7e2dc", "#313334", "#f5ebd0", "#0c2b4d", "#f2fdfe", "#f2fdfe"};

    public static final String[] themeTextColors = {"#222222", "#969696", "#222222", "#969696", "#222222", "#222222"};//字体颜色

    public static final String[] themeSubTextColors = {"#1e1d19","#A0A0A0", "#1A1B1C","#FFFFFF","#1A1B1C", "#1A1B1C"};

    public static final String[] themeAccentColors = {"#0B2B4D","#A0C7F3", "#0B2B4D","#A0C7F3", "#0B2B4D", "#0B2B4D"};

    public static final String[] themeKeys = {"theme_normal_bg", "theme_black", "theme_yellow_bg", "theme_blue", "theme_bookstyle_bg", "theme_white"};

    public static final String[] themeNames = {"默认", "护眼", "牛皮纸", "海之蓝", "书之味", "纯白"};

    public static final String[] themeBorderColors = {"#998e7f", "#464849", "#b19365", "#25415f", "#a0a9ad", "#bababa"};
    
    /**
     * The cell count is taken from this array, so it decides how many cells appear; getItem
     * returns its resource ids.
     */
    public static Integer[] themeIconDrawables = { R.drawable.theme_normal,R.drawable.theme_black, R.drawable.theme_yellow,R.drawable.theme_blue, R.drawable.theme_bookstyle, R.drawable.theme_white};

    public static Integer[] themeBackgroundDrawables = {R.drawable.theme_normal_bg,R.drawable.theme_black, R.drawable.theme_yellow_bg, R.drawable.theme_blue,R.drawable.theme_bookstyle_bg, R.drawable.theme_white};

    public static Integer[] themeBgColorRes = {R.color.bg_txt_normal_color,R.color.bg_txt_protect_color, R.color.bg_txt_yellow_color, R.color.bg_txt_bule_color,R.color.bg_txt_bookstyle_color, R.color.bg_txt_white_color};

    public static Integer[] themeTextColorRes = {R.color.text_txt_normal_color,R.color.text_txt_protect_color, R.color.text_txt_yellow_color,R.color.text_txt_bule_color, R.color.text_txt_bookstyle_color,R.color.text_txt_white_color};

    /**
     * Defaults to 0, so cell 0 is the one drawn highlighted.
     */
    private int selectedIndex;

    @Override
    public int getCount() {
        return themeIconDrawables.length;
    }

    @Override
    public Object getItem(int i) {
        return themeIconDrawables[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View currentView = view;
        // A recycled view is reused as is. Every property below is set on each call, so a recycled
        // cell never keeps the previous cell's highlight or text.
        if (currentView == null) {
            currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_read_theme, null);
        }
        LinearLayout themeItem = (LinearLayout) currentView.findViewById(R.id.theme_item);
        if (selectedIndex == i) {
            // The chosen cell gets the fixed highlight color. The others get an eight-digit value
            // whose alpha byte is zero, which makes them transparent.
            themeItem.setBackgroundColor(Color.parseColor("#0093db"));
        } else {
            themeItem.setBackgroundColor(Color.parseColor("#00000000"));
        }
        TextView themeText = (TextView) currentView.findViewById(R.id.theme_text);
        // The icon drawable becomes the text's background, and the theme name is drawn over it in
        // its text color.
        themeText.setBackgroundResource(themeIconDrawables[i]);
        themeText.setText(themeNames[i]);
        themeText.setTextColor(Color.parseColor(themeTextColors[i]));
        return currentView;
    }
}
