/*
 * Binds the expert banner header: a ViewPager of experts with a row of dot indicators and a button
 * to ask the expert on the current page. setExperts must be called to show data. It picks the
 * first expert, sizes the header to the screen width, installs the pager adapter and listener, and
 * rebuilds the dots. The page listener keeps currentPage, the enabled dot and selectedExpert in
 * step. The click handler uses selectedExpert to open the ask screen.
 */
package com.telnofen.questionlibray.phone.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.entity.AskInfo;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.phone.adapter.ExpertBannerAdapter;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.obdera.accmobile.home.utils.ScreenUtils;

import java.util.List;

/**
 * 专家头部视图
 */

public class ExpertHeaderHolder extends BaseViewHolder implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout pointGroup;
    /**
     * Index of the page whose dot is currently enabled; setupPager resets it to 0 to match the
     * dots built by initIndicators.
     */
    private int currentPage = 0;
    private TextView requestExpertView;
    private Context context;
    private List<QuestionHeaderBean.ExpertListBean> experts;
    /**
     * Expert the ask button targets; it stays null until setExperts gets a non-empty list, and
     * clicks do nothing until then.
     */
    private QuestionHeaderBean.ExpertListBean selectedExpert;

    public ExpertHeaderHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_mfx_holder);
        pointGroup = (LinearLayout) itemView.findViewById(R.id.ll_point_group);
        requestExpertView = (TextView) itemView.findViewById(R.id.tv_request_expert);
        requestExpertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (selectedExpert != null) {
            if (context != null) {
                Intent intent = new Intent(context, AskMainActicity.class);
                // The selected expert's fields are copied into an ExpertInfo, with numeric values
                // turned into strings, and passed to the ask screen as the "teacher" extra.
                ExpertInfo teacher = new ExpertInfo();
                teacher.setHeadUrl(selectedExpert.getHeadUrl());
                teacher.setCueWord(selectedExpert.getCueWord());
                teacher.setNickName(selectedExpert.getNickName());
                teacher.setTopicNameStr(selectedExpert.getTopicNameStr());
                teacher.setIsVip(String.valueOf(selectedExpert.getIsVIP()));
                teacher.setUserId(String.valueOf(selectedExpert.getUserID()));
                teacher.setSimpleIntroduce(selectedExpert.getSimpleIntroduce());
                teacher.setPayMoney(String.valueOf(selectedExpert.getPayMoney()));
                teacher.setIsVipFree(String.valueOf(selectedExpert.getIsVipFree()));
                intent.putExtra("teacher", teacher);
                String userId = String.valueOf(selectedExpert.getUserID());
                // The ask screen opens only when the expert's user id differs from the current
                // session user; otherwise a toast says you cannot ask yourself.
                if (TextUtils.isEmpty(userId) || !userId.equals(UserSession.userId)) {
                    AskInfo askInfo = new AskInfo();
                    askInfo.setAskType("ask_teacher");
                    intent.putExtra("AskContent", askInfo);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "不能向自己提问");
                }
            }
        }
    }

    //设置数据
    public void setExperts(List<QuestionHeaderBean.ExpertListBean> experts) {
        if (experts != null && experts.size() > 0) {
            selectedExpert = experts.get(0);
        }
        this.experts = experts;
        updateBannerSize();
        //设置轮帧控件
        setupPager();
    }

    //修改布局属性宽自适应真个布局，高包裹内容
    private void updateBannerSize() {

        try {
            // getLayoutParams can return null before the view is attached; the catch block absorbs
            // that case and leaves the size unchanged.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置ViewPager
    private void setupPager() {
        currentPage = 0;
        viewPager.setAdapter(new ExpertBannerAdapter(context, experts));
        // Old listeners are removed first, so binding the holder again does not stack page
        // listeners that would update the same state.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                View oldView = pointGroup.getChildAt(currentPage);
                // Dots are updated only if one exists at the old index. When no dots exist,
                // selectedExpert is not updated and stays at the first expert.
                if (oldView != null) {
                    LinearLayout.LayoutParams oldParams = new LinearLayout.LayoutParams(18, 18);
                    oldParams.leftMargin = 10;
                    oldParams.gravity = Gravity.CENTER;
                    oldView.setLayoutParams(oldParams);
                    // Only the current page's dot is enabled, which marks it as selected.
                    oldView.setEnabled(false);
                    View newView = pointGroup.getChildAt(position);
                    LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(18, 18);
                    newParams.leftMargin = 10;
                    newParams.gravity = Gravity.CENTER;
                    newView.setLayoutParams(newParams);
                    newView.setEnabled(true);
                    currentPage = position;
                    // Keeps the ask button aimed at the expert on screen; the position indexes the
                    // same list the adapter shows.
                    selectedExpert = experts.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //指示器初始化
        initIndicators();
    }

    //指示器初始化
    private void initIndicators() {
        // Dots are built only for two or more experts; with one or none the indicator row is
        // hidden.
        if (experts != null && experts.size() > 1 && context != null) {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.removeAllViews();
            View pointView;
            for (int i = 0; i < experts.size(); i++) {
                pointView = new View(context);

                Drawable drawable = context.getResources().getDrawable(R.drawable.point_main_bg_selector);
                pointView.setBackgroundDrawable(drawable);
                LinearLayout.LayoutParams params;
                // Only the first dot starts enabled, matching currentPage = 0 set in setupPager.
                if (i == 0) {
                    params = new LinearLayout.LayoutParams(18, 18);
                    pointView.setEnabled(true);
                } else {
                    params = new LinearLayout.LayoutParams(18, 18);
                    pointView.setEnabled(false);
                }
                params.leftMargin = 10;
                params.gravity = Gravity.CENTER;
                pointView.setLayoutParams(params);
                pointGroup.addView(pointView);
            }
        } else {
            pointGroup.setVisibility(View.GONE);
        }
    }
}
