/*
 * Lays out a question vertically. Child 0 is the question panel, and children 1..n are option
 * panels that are reused across loadData calls. Options are sorted by sequence and shown as
 * "value.option" text. Panels left over from an earlier, longer question are hidden rather than
 * removed. All touches are intercepted, so child views never receive them.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.accmobile.newexam.entity.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 这是简单地把考题的排列显示题干和选项
 */
public class NewExamSimpleQuesView extends LinearLayout {
    private List<Option> queueList = new ArrayList<Option>();
    private Context context;

    private static final String TAG = NewExamSimpleQuesView.class.getSimpleName();
    private NewExamCommonContentView questionContentPanel;// 题干布局
    private int padding;

    public NewExamSimpleQuesView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NewExamSimpleQuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        padding = getResources().getDimensionPixelOffset(R.dimen.common_content_small_padding);
        setOrientation(LinearLayout.VERTICAL);
        setEnabled(true);
    }

    public void loadData(ErrorsAndFavBean.ListBean data) {
        // A null item leaves the view unchanged.
        if (data != null) {
            if (questionContentPanel == null) {
                questionContentPanel = new NewExamCommonContentView(context);
                questionContentPanel.setPadding(padding,padding,padding,padding);
                addView(questionContentPanel);
            }
            questionContentPanel.loadData(data.getContent());

            List<Option> options = data.getOptions();
            // This sorts the list returned by getOptions in place, in ascending sequence order.
            Collections.sort(options, new Comparator<Option>() {
                @Override
                public int compare(Option o1, Option o2) {
                    return o1.getSequence() - o2.getSequence();
                }
            });
            int count = getChildCount();
            // A child count of 1 means only the question panel exists. If there are no options,
            // nothing is added.
            if(count == 1){
                for (Option option : options) {
                    NewExamCommonContentView optionContentPanel = new NewExamCommonContentView(context);
                    optionContentPanel.loadData(option.getValue() + "."
                            + option.getOption());
                    optionContentPanel.setPadding(padding,0,padding,0);
                    addView(optionContentPanel);
                }
            }else{
                if(options.size() > 0){
                    //如果childCount的个数等于options的个数 把内容设置上
                    if(count - 1 == options.size()){
                        for(int i=1;i<count;i++){
                            Option option = options.get(i-1);
                            NewExamCommonContentView optionContent = (NewExamCommonContentView) getChildAt(i);
                            optionContent.setVisibility(VISIBLE);
                            optionContent.loadData(option.getValue() + "." + option.getOption());
                        }
                    }else if(count -1 > options.size()){//当childCount的个数大于options的个数 把多的childCount隐藏
                        for(int i=1;i<count;i++){
                            if(i-1 < options.size()){
                                Option option = options.get(i-1);
                                NewExamCommonContentView optionContent = (NewExamCommonContentView) getChildAt(i);
                                optionContent.setVisibility(VISIBLE);
                                optionContent.loadData(option.getValue() + "." + option.getOption());
                            }else{
                                getChildAt(i).setVisibility(GONE);
                            }
                        }
                    }else{//当childCount的个数小于options的个数 增加并设置
                        // For example, 2 option panels (count 3) and 4 options: children 1 and 2
                        // are reused, and 2 new panels are appended.
                        for(int i=0;i<options.size();i++){
                            Option option = options.get(i);
                            NewExamCommonContentView optionContentPanel;
                            if(i + 1 < count){//childCount的个数比第i个多的话
                                optionContentPanel= (NewExamCommonContentView) getChildAt(i+1);
                                optionContentPanel.setVisibility(VISIBLE);
                            }else{//大于了 需要增加add
                                optionContentPanel = new NewExamCommonContentView(context);
                                optionContentPanel.setPadding(padding,0,padding,0);
                                addView(optionContentPanel);
                            }
                            optionContentPanel.loadData(option.getValue() + "." + option.getOption());
                        }
                    }
                }else if(count > 1){//没有选项时隐藏所有选项控件
                  for (int index = 1; index < count; index++) {
                      getChildAt(index).setVisibility(GONE);
                  }
                }
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's own onTouchEvent, so the option panels
        // and their image spans never get touches.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
