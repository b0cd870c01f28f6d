/*
 * The panel is built in code from a one-line text for the parent that fills the width and a
 * position label sized to its content, and setData refills it for each sub-question. The index map
 * passed at construction gives each parent's sub-question count. The listener supplies the
 * sub-question's ChapterInfo and receives the parent fragment on a tap.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.ui.question.ParentQuestionFragment;

import java.util.HashMap;

/**
 * The bar under a sub-question of a combined question: the start of the parent question and the
 * sub-question's place ("2/5"); a tap opens the whole parent question.
 */
public class ParentQuestionLittlePanel extends LinearLayout {

    public interface ParentPanelListener {
        void showParentPanel(ParentQuestionFragment parentFragment);

        ChapterInfo findParentInfo(String parentQuestionId);
    }

    /**
     * Keyed by parent question id; the value is the denominator of the position label.
     */
    private final HashMap<String, Integer> indexMap;
    private final ParentPanelListener listener;
    private final TextView parentText;
    private final TextView indexText;
    private ExamQuestion question;

    public ParentQuestionLittlePanel(Context context, HashMap<String, Integer> indexMap, ParentPanelListener listener) {
        super(context);
        this.indexMap = indexMap;
        this.listener = listener;
        setOrientation(HORIZONTAL);
        // 10 dp in pixels, e.g. 20 px at density 2.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        parentText = new TextView(context);
        parentText.setSingleLine(true);
        indexText = new TextView(context);
        addView(parentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(indexText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setData there is no question, so a tap does nothing.
                if (ParentQuestionLittlePanel.this.listener != null && question != null) {
                    ParentQuestionLittlePanel.this.listener.showParentPanel(
                            ParentQuestionFragment.newInstance(question.getParentContent()));
                }
            }
        });
    }

    /** The sub-question and its parent's id; the count of sub-questions comes from the index map. */
    public void setData(ExamQuestion question, String parentQuestionId) {
        this.question = question;
        // The question must not be null, as its parent content is read at once.
        String content = question.getParentContent();
        // Html.fromHtml removes the markup so the single line shows plain text; an empty or absent
        // parent text shows a prompt to open the parent instead.
        parentText.setText(content == null || content.length() == 0 ? "点击查看父题完整内容"
                : Html.fromHtml(content).toString());
        // The listener is asked with the sub-question's own id; the label is cleared unless both
        // the info and a count are found, e.g. sub-question number 2 and count 5 show "2/5".
        ChapterInfo info = listener == null ? null : listener.findParentInfo(question.getQuestionId());
        Integer count = indexMap == null || parentQuestionId == null ? null : indexMap.get(parentQuestionId);
        if (info != null && count != null) {
            indexText.setText(info.getSubQuestionNumber() + "/" + count);
        } else {
            indexText.setText("");
        }
    }
}
