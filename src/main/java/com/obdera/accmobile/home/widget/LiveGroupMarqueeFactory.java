package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse.ZbClassListBean;

/**
 * 直播分班轮播: one row for each live class, with the class name and the join and delete links
 * the study tab binds on click.
 */
public class LiveGroupMarqueeFactory extends MarqueeFactory<View, ZbClassListBean> {

    public LiveGroupMarqueeFactory(Context context) {
        super(context);
    }

    @Override
    protected View generateView(ZbClassListBean data) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(context);
        name.setId(R.id.tv_marquee_live_group_name);
        name.setText(data.getCourseEduName());
        TextView join = new TextView(context);
        join.setId(R.id.tv_marquee_live_group_join);
        join.setText(R.string.home_live_group_join);
        TextView delete = new TextView(context);
        delete.setId(R.id.tv_marquee_live_group_delete);
        delete.setText(R.string.home_live_group_delete);
        // A 48dp row whose texts keep 12dp apart and off the edges.
        int gap = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setMinimumHeight(4 * gap);
        row.setGravity(Gravity.CENTER_VERTICAL);
        name.setPadding(gap, 0, gap, 0);
        join.setPadding(gap, 0, gap, 0);
        delete.setPadding(gap, 0, gap, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(join);
        row.addView(delete);
        return row;
    }
}
