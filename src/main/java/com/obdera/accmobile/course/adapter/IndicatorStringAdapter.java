/*
 * Fills a title-switch dialog list with plain strings, colouring the row at selectedIndex with the
 * main colour and every other row black. Each title is converted from full-width to half-width
 * before it is shown. When the list is null, one row is drawn whose content is replaced by a
 * switch image. Each getView call inflates a new row without recycling.
 */
package com.obdera.accmobile.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class IndicatorStringAdapter extends BaseAdapter {
    private List<String> titles;
    private Context context;
    private int selectedIndex;

    public IndicatorStringAdapter(List<String> titles, Context context, int selectedIndex) {
        this.titles = titles;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list still reports one row, which getView draws as the switch image instead of a
        // title.
        return titles == null ? 1 : titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Ignores the passed view and inflates a fresh row each time, hence the ViewHolder lint
        // suppression.
        view = View.inflate(context, R.layout.indicator_title_dialog_item, null);
        if (titles != null && i < titles.size()) {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            if (i == selectedIndex) {
                tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                tv_title.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            }
            // A null entry in titles would throw inside toHalfWidth at toCharArray.
            tv_title.setText(toHalfWidth(titles.get(i)));
        } else {
            LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lp.setMargins(DensityUtils.dip2px(20), DensityUtils.dip2px(15), DensityUtils.dip2px(20), DensityUtils.dip2px(15));
            imageView.setLayoutParams(lp);
            // Clears the inflated children, the title included, so the root shows only the image.
            ll_root.removeAllViews();
            ll_root.addView(imageView);
        }
        return view;
    }

    /**
     * 全角字符转换为半角字符
     */
    private String toHalfWidth(String challengeQuestion) {

        char[] c = challengeQuestion.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {// 全角空格转为半角空格
                c[i] = (char) 32;
                continue;
            }
            // Full-width characters from 65281 to 65374 shift down by 65248 into ASCII 33 to 126,
            // so 65313 becomes 65; characters outside that range stay as they are.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
