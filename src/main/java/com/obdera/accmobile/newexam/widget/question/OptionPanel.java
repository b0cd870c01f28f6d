/*
 * Abstract vertical container that builds one OptionItem per option of a question and restores or
 * marks the user's earlier answer. newInstance chooses the concrete panel from the numeric option
 * type. loadData must run before anything else: it rebuilds the rows and the optionItems list and
 * lets the subclass wire each row through initView. It then fills the rows in order with content
 * and check state, and finally applies the default large text size. Subclasses supply
 * getOptionType and getAnswers, and they report answer changes through the OptionPanelListener set
 * on the panel.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionDataUtil;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

public abstract class OptionPanel extends LinearLayout {

    private String quesOptionType;

    public OptionPanel(Context context) {
        super(context);
        setBackgroundResource(R.color.transparent);
    }

    /**
     * Tests single, multi and judge in that order, and the first match wins. Any other value is
     * logged and gets a single-choice panel.
     */
    public static OptionPanel newInstance(Context context, int optionType) {
        OptionPanel optionPanel;


        if (QuestionDataUtil.isSingleChoice(optionType)) {
            optionPanel = new SingleOptionPanel(context);
        } else if (QuestionDataUtil.isMultiChoice(optionType)) {
            optionPanel = new MultiOptionPanel(context);
        } else if (QuestionDataUtil.isJudge(optionType)) {
            optionPanel = new TrueOrFalseOptionPanel(context);
        } else {
            Logger.warn("OptionPanel","optionType = " + optionType);
            optionPanel = new SingleOptionPanel(context);//异常类型，默认是单选题
        }

        return optionPanel;
    }

    /**
     * optionItems is created by loadData, so this must only run after loadData has been called.
     */
    public void adjustFontSize(int textSize) {
        for (OptionItem optionItem : optionItems) {
            optionItem.adjustFontSize(textSize);
        }
    }

    /**
     * Hook run for each new row before it is added, with pos counting from 0; the base version
     * does nothing.
     */
    protected void initView(final OptionItem optionItem,int pos,boolean isSolutionMode) {

    }

    /**
     * Rows in the same order as the option list; null until loadData has run.
     */
    private ArrayList<OptionItem> optionItems;

    public void loadData(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> optionsBeanArrayList, String type, String usAnswers, String rightAnswers, boolean isSolutionMode) {
        setOrientation(VERTICAL);
        this.quesOptionType = type;

        // Clearing the old children and starting a new list lets loadData be called again for
        // another question without leftover rows.
        removeAllViews();
        optionItems = new ArrayList<OptionItem>();


        int i = 0;
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean optionsBean : optionsBeanArrayList) {
            final OptionItem optionItem = new OptionItem(getContext());
            initView(optionItem,i,isSolutionMode);
            if (optionItems == null) {
                optionItems = new ArrayList<OptionItem>();
            }
            // Each row spans the full width, wraps its height and gets a 5 px top margin.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = 5;
            optionItems.add(optionItem);
            addView(optionItem,lp);
            i++;
        }




        // This second pass relies on row k having been built from element k of the option list, so
        // both lists share indexes.
        int k = 0;
        for (OptionItem optionItem : optionItems) {
            NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean optionsBean = optionsBeanArrayList.get(k);

            boolean isChecked = false;
            boolean isWrong = false;
            // An option counts as chosen when its value occurs anywhere in the user answer string,
            // so "AC" marks A and C. A chosen option is flagged wrong when the whole user answer
            // differs from the right answer. For example, with right answer "AB", the user answer
            // "AC" flags both A and C, while "AB" flags neither.
            if (!StringUtil.isEmpty(usAnswers) && usAnswers.contains(optionsBean.getQuesValue())) {
                isChecked = true;
                if (!usAnswers.equals(rightAnswers)){
                    isWrong = true;
                }
            }
            if (isSolutionMode){
                optionItem.loadContentSolutionMode(optionsBean,quesOptionType,isChecked,isWrong);
            }else{
                optionItem.loadContent(optionsBean,quesOptionType);
            }
            // Outside solution mode, a chosen option is re-checked through restoreUserCheck, so
            // loading fires no listener.
            if (!isSolutionMode && isChecked) {
                optionItem.restoreUserCheck();
            }
            k++;
        }
        initFontSize(getContext());
    }

    /**
     * Applies the text_large size on every load, replacing any earlier size; a different size has
     * to be set with adjustFontSize after loadData.
     */
    private void initFontSize(Context context) {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
        adjustFontSize(textSize);
    }


    /**
     * Returning false lets touches pass through to the rows.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public abstract String getOptionType();


    protected OptionPanelListener optionPanelListener;
    /**
     * Returns the answer string for the row the user just changed, as each subclass defines it.
     */
    public abstract String getAnswers(OptionItem item);

    public void setOptionPanelListener(OptionPanelListener optionPanelListener) {
        this.optionPanelListener = optionPanelListener;
    }

    public interface OptionPanelListener {
        void onAnswerChange(String s, boolean show);
    }

}
