/*
 * Fills a subject picker with one row per SubjectInfo2, colouring the row at selectedIndex and
 * converting full-width characters in each name to half-width. When the list is null, getCount
 * reports a single row, and getView turns that row into an icon-only entry by clearing its root
 * layout and adding a switch image.
 */
package com.obdera.accmobile.faq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class FaqSubjectDialogAdapter extends BaseAdapter {
    private List<SubjectInfo2> subjects;
    private Context context;
    /**
     * Row drawn in the highlight colour; a value outside 0..size-1 leaves every row in the normal
     * colour.
     */
    private int selectedIndex;

    public FaqSubjectDialogAdapter(List<SubjectInfo2> subjects, Context context, int selectedIndex) {
        this.subjects = subjects;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Only stores the index; rows pick it up the next time getView runs, so the caller must
     * refresh the list for it to show.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return subjects==null?1:subjects.size();
    }

    @Override
    public Object getItem(int i) {
        return subjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A fresh view is inflated on each call instead of reusing convertView, so children
        // removed in the icon branch never carry over into a title row.
        View view = View.inflate(context, R.layout.indicator_title_dialog_item, null);

        if (subjects!=null && i < subjects.size()) {
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            if (i == selectedIndex) {
                title.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            }
            title.setText(toHalfWidth(subjects.get(i).getSubjectName()));
        } else {
            LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            ImageView icon = new ImageView(context);
            icon.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted to pixels: 20 on the left and right, 15 on the
            // top and bottom.
            params.setMargins(DensityUtils.dip2px(20), DensityUtils.dip2px(15),
                    DensityUtils.dip2px(20), DensityUtils.dip2px(15));
            icon.setLayoutParams(params);
            ll_root.removeAllViews();
            ll_root.addView(icon);
        }
        return view;
    }

    /**
     * 全角转半角
     */
    private String toHalfWidth(String QJstr) {
        // Expects a non-null string, since toCharArray is called on it directly.
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) { //全角空格
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) { //其他全角
                // Full-width forms U+FF01..U+FF5E sit 65248 (0xFEE0) above ASCII 33..126, e.g.
                // full-width 'Ａ' (65313) becomes 'A' (65); other characters pass through
                // unchanged.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
