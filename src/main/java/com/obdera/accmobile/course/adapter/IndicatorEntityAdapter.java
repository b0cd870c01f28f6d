/*
 * Fills a title-switch dialog list with teacher names, colouring the row at selectedIndex with the
 * main colour and every other row black. Names pass through a full-width to half-width conversion
 * before display. When the list is null, a single row is drawn whose content is replaced by a
 * switch image. Each getView call inflates a new row.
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
import com.obdera.accmobile.course.entity.TeacherInfo;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

public class IndicatorEntityAdapter extends BaseAdapter {
    private List<TeacherInfo> entities;
    private Context context;
    private int selectedIndex;

    public IndicatorEntityAdapter(List<TeacherInfo> entities, Context context, int selectedIndex) {
        this.entities = entities;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list still reports one row, which getView draws as the switch image.
        return entities == null ? 1 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = View.inflate(context, R.layout.indicator_title_dialog_item, null);
        if (entities != null && position < entities.size()) {
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            if (position == selectedIndex) {
                tv_title.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                tv_title.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            }
            // getName must not return null, since toHalfWidth calls toCharArray on it.
            tv_title.setText(toHalfWidth(entities.get(position).getName()));
        } else {
            LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtils.dip2px(20), DensityUtils.dip2px(15), DensityUtils.dip2px(20),
                    DensityUtils.dip2px(15));
            imageView.setLayoutParams(lp);
            // Removes the inflated children, the title included, so the root holds only the new
            // image.
            ll_root.removeAllViews();
            ll_root.addView(imageView);
        }
        return convertView;
    }

    /**
     * Maps the full-width space 12288 to the ASCII space 32, and shifts characters from 65281 to
     * 65374 down by 65248 into the printable ASCII range 33 to 126, so 65313 becomes 65. All other
     * characters are left unchanged.
     */
    private String toHalfWidth(String challengeQuestion) {

        char[] c = challengeQuestion.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

}
