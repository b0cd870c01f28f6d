/*
 * Builds a course-switch menu list in which each row shows a subject name from the course list.
 * The row at selectedIndex is coloured main_color and every other row text_black1_color. Names
 * pass through toHalfWidth before display. When the course list is null the adapter reports a
 * single row, and that row shows a switch image instead of a title.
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
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.util.DensityUtils;

import java.util.List;

/**
 * 课程切换菜单adapter
 */
public class IndicatorTitleAdapter extends BaseAdapter {

    private Context context;
    private List<SubjectInfo2> courses;

    /**
     * Position highlighted in getView; setSelectedIndex only stores the value and does not refresh
     * rows that are already drawn.
     */
    private int selectedIndex;


    public IndicatorTitleAdapter(List<SubjectInfo2> courses, Context context,int selectedIndex) {
        this.courses = courses;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    @Override
    public int getCount() {
        // A null list yields one row, so getView takes its image branch at position 0.
        return courses == null?1:courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        View view = View.inflate(context, R.layout.indicator_title_dialog_item, null);
        if(courses!=null&&position<courses.size()) {
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            if(position==selectedIndex){
                textView.setTextColor(context.getResources().getColor(R.color.main_color));
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.text_black1_color));
            }
            textView.setText(toHalfWidth(courses.get(position).getSubjectName()));
        }else{
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.titile_switch_selector);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(DensityUtils.dip2px(20),DensityUtils.dip2px(15),DensityUtils.dip2px(20),DensityUtils.dip2px(15));
            imageView.setLayoutParams(mLayoutParams);
            // Clearing ll_root first removes the title views, so the row holds only the image.
            linearLayout.removeAllViews();
            linearLayout.addView(imageView);
        }
        return view;
    }

    // 全角字符转半角
    private String toHalfWidth(String text){
        // Converts characters in place and leaves every other character unchanged.
        char[] cs = text.toCharArray();
        for(int i=0;i < cs.length;i++){
            // The ideographic space U+3000 has no place in the contiguous fullwidth block, so it
            // is mapped to an ASCII space separately.
            if(cs[i] == '　'){
                cs[i] = ' ';
            }
            else if(cs[i] > '＀' && cs[i] < '｟'){
                cs[i] -= 65248;
            }
        }
        return new String(cs);
    }

}
