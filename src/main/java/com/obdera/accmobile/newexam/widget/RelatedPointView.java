/*
 * Shows a related point's name, star rating, and mastery ring. loadData parses the level and the
 * mastery fraction from strings. Mastery is converted to a whole percentage and falls back to 15
 * when it cannot be parsed.
 */
package com.obdera.accmobile.newexam.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.framework.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 显示涉及考点的名称、星级和掌握度
 */
public class RelatedPointView extends RelativeLayout {
    private TextView tv_pointName;
    private RatingBar star;
    private LoadingCircleView masterPercent;

    @SuppressLint("ResourceAsColor")
    private void init() {
        LayoutInflater.from(this.getContext()).inflate(
                R.layout.newexam_view_related_point, this, true);
        tv_pointName = (TextView) findViewById(R.id.related_point_name);
        star = (RatingBar) findViewById(R.id.related_point_star);
        masterPercent = (LoadingCircleView) findViewById(R.id.related_master_level);
        // The unit of 24 is whatever LoadingCircleView.setTextSize uses.
        masterPercent.setTextSize(24);
    }

    public RelatedPointView(Context context) {
        super(context);
        init();
    }

    /**
     * @param jsonArrayListBean 涉及到的考点的对象
     */
    public void loadData(InvolvedTestBean.JsonArrayListBean jsonArrayListBean) {
        // A null bean leaves the view unchanged.
        if(jsonArrayListBean !=null){
            tv_pointName.setText(jsonArrayListBean.getPointName());
            // The rating is only set when the level string is non-empty.
            if(StringUtil.isNotEmpty(jsonArrayListBean.getPointLevel())){
                star.setRating(Float.parseFloat(jsonArrayListBean.getPointLevel()));
            }
            // 15 is shown when getBeforeMastery is null or not numeric, because the parse then
            // throws.
            int masterDegree = 15;
            try {
                // For example, "0.756" becomes 75.6, which rounds to 76 and is shown as "76%".
                masterDegree = format(100 *
                        Double.parseDouble(jsonArrayListBean.getBeforeMastery()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            masterPercent.setText(masterDegree + "%");
            masterPercent.setProgress(masterDegree);
        }
    }


    //四舍五入
    public int format(double dbValue) {
        // Rounds half up on the exact binary value of the double. For example, 74.5 gives "75",
        // which is then parsed back into an int.
        return Integer.parseInt(new BigDecimal(dbValue).setScale(0, RoundingMode.HALF_UP).toString());
    }
}
