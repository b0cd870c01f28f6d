/*
 * Compact bar shown with a sub-question. It shows the parent question's content as plain text and,
 * depending on the source, the sub-question's position as "index/total". load builds a reduced
 * parent record from the sub-question and fills both texts. A later tap hands that record to a new
 * ParentContentFragment, which the listener opens. The listener also supplies the QuestionArray
 * used for the index, so load must run before any tap.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.FromSourceUtil;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.fragment.ParentContentFragment;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;

import org.solvetra.qskinloader.m;

/**
 * 所有父题的小型面板  用于在答题界面
 */
public class ParentQuestionLittlePanel extends LinearLayout {

    /**
     * Built by load from the sub-question; only its content and view type name are filled.
     */
    private NewExamQuestionBean.PaperShowBean.QuestionsBean parentQuesInfo;
    /**
     * Number of sub-questions per parent ID, used as the total in the index text.
     */
    private HashMap<String, Integer> perParentQuesSubCount;

    public ParentQuestionLittlePanel(int fromSource,Context context,HashMap<String, Integer> perParentQuesSubCount,ParentQuestionLittlePanelListener listenr) {
        super(context);
        this.perParentQuesSubCount = perParentQuesSubCount;
        listener = listenr;
        this.fromSource = fromSource;
        init();
    }

    public ParentQuestionLittlePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private TextView parentQuesContent;
    private ParentQuestionLittlePanelListener listener;
    private TextView currentSubQuesIndex;
    /**
     * Total shown after the slash. load does not reset it, so a parent with no map entry keeps the
     * count from the previous load, or 4 at first.
     */
    private int subQues = 4;
    private int fromSource;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parent_ques_bottom, this, true);
        setOrientation(VERTICAL);
        m.a(this).b(true);
        parentQuesContent = (TextView) findViewById(R.id.tv_parent_content);
        currentSubQuesIndex = (TextView) findViewById(R.id.tv_current_ques_index);
        // The fragment receives its values under the keys type, content, subQuesCount and
        // fromSource, all read from the state that load left behind.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentContentFragment parentContentFragment = new ParentContentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", parentQuesInfo.getViewTypeName());
                bundle.putString("content", parentQuesInfo.getContent());
                bundle.putInt("subQuesCount", subQues);
                bundle.putInt("fromSource",fromSource);
                parentContentFragment.setArguments(bundle);
                listener.openParentFragment(parentContentFragment);
            }
        });

    }

    /**
     * Content starts as the sub-question's parentContent and is replaced by the content of the
     * parent object when one is attached.
     */
    public void load(NewExamQuestionBean.PaperShowBean.QuestionsBean subQuesInfo, String parentStyle) {
        parentQuesInfo = new NewExamQuestionBean.PaperShowBean.QuestionsBean();
        parentQuesInfo.setContent(subQuesInfo.getParentContent());
        if(subQuesInfo !=null && subQuesInfo.getParent()!=null){
            parentQuesInfo.setContent(subQuesInfo.getParent().getContent());
        }
        parentQuesInfo.setViewTypeName(parentStyle);
        if (parentQuesInfo == null) {
            Logger.info("ParentQuestionLittlePanel","parentQuesInfo is null...");
        } else {


            if (StringUtil.isEmpty(parentQuesInfo.getContent())) {
                // When there is no content, a fixed prompt text is shown; tapping still opens the
                // parent view.
                parentQuesContent.setText("点击查看父题完整内容");
            } else {
                // Html.fromHtml followed by toString drops the markup, so the TextView shows plain
                // text only.
                parentQuesContent.setText(Html.fromHtml(parentQuesInfo.getContent()).toString());
            }

            if (FromSourceUtil.isSubIndexHidden(fromSource)) {
                currentSubQuesIndex.setVisibility(GONE);
            } else {
                currentSubQuesIndex.setVisibility(VISIBLE);
            }

            // The index is only written when the map is non-empty and the listener finds a
            // QuestionArray. For example, child index 2 with a count of 5 shows "2/5"; otherwise
            // the previous text stays.
            if (perParentQuesSubCount != null && perParentQuesSubCount.size() > 0) {

                if (perParentQuesSubCount.get(subQuesInfo.getParentID()) != null) {
                    subQues = perParentQuesSubCount.get(subQuesInfo.getParentID());
                }
                QuestionArray questionArray = listener.getQuestionArray(subQuesInfo.getQuestionID());

                if (questionArray != null)
                    currentSubQuesIndex.setText(questionArray.getChildIndex() + "/" + subQues);
            }

        }

    }

    public interface ParentQuestionLittlePanelListener {
        QuestionArray getQuestionArray(String questionID);

        void openParentFragment(ParentContentFragment parentContentFragment);
    }


}
