/*
 * Shows one exam part as a header line naming the part above a PartAnswerCardView grid of its
 * questions. load sets the header from the delegate's QuesPart and gives the grid a new
 * InnerAdapter. That adapter maps the grid's local positions to global question indices by adding
 * the part's offset, and forwards counts, item data and taps to the panel delegate. setDelegate
 * must come before load because load reads the delegate immediately.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.doquestion.helper.QuestionDataUtil;
import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;
import com.obdera.framework.util.DensityUtils;

import org.solvetra.qskinloader.m;

public class PartAnswerCardPanel extends LinearLayout {

    private PartAnswerCardPanelDelegate delegate;

    private TextView partQuesType;

    private PartAnswerCardView partAnswerCardView;
    /**
     * 10dp in pixels, used as the panel's top padding and as the header's side padding. It is
     * computed in a field initializer, after the superclass constructor has set the context.
     */
    private final int PADDING_H = DensityUtils.dip2px(getContext(), 10.0F);


    public PartAnswerCardPanel(Context context) {
        super(context);
        init(context);
    }

    public PartAnswerCardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setPadding(0, PADDING_H, 0, 0);
        partQuesType = createPartTextView(context);
        partAnswerCardView = new PartAnswerCardView(context);
        // The header is added first so it sits above the grid in this vertical layout.
        addView(partQuesType);
        addView(partAnswerCardView);
    }

    private TextView createPartTextView(Context context) {
        TextView partQuesType = new TextView(context);
        partQuesType.setTextColor(context.getResources().getColor(R.color.do_ques_black_2));
        partQuesType.setTextAppearance(context, R.style.exam_normal_text);
        partQuesType.setPadding(PADDING_H, 0, PADDING_H, 0);
        m.a(partQuesType).b("textColor", R.color.do_ques_black_2).b(true);
        return partQuesType;
    }

    public void load(Context context, int part, int offset, int spanCount) {
        setPartTypeName(delegate.getPart(part), part);
        // A new adapter is built on every load, so part, offset and spanCount always reflect the
        // latest call.
        partAnswerCardView.setAdapter(new InnerAdapter(context, part, offset, spanCount));
        m.a(partAnswerCardView).b("background", R.color.common_content_bg_color).b(true);
    }

    private class InnerAdapter extends AnswerCardAdapter {

        private final int part;
        private final int offset;
        private final int spanCount;

        public InnerAdapter(Context context, int part, int offset, int spanCount) {
            super(context);
            this.part = part;
            this.offset = offset;
            this.spanCount = spanCount;
        }

        /**
         * Maps a local grid position to a global index: offset 5 and position 2 give 7, which is
         * what the delegate receives for both data and clicks.
         */
        private int getArrayIndex(int position) {
            return offset + position;
        }

        @Override
        public int getCount() {
            // The count is read from the delegate on each call rather than cached.
            return PartAnswerCardPanel.this.delegate.getQuestionCountInPart(part);
        }

        @Override
        public int numColumns() {
            return spanCount;
        }

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int position) {
            int arrayPos = getArrayIndex(position);
            return PartAnswerCardPanel.this.delegate.getAnswerItemData(arrayPos);
        }

        @Override
        public void onAnswerSelected(int position) {
            int arrayPos = getArrayIndex(position);
            PartAnswerCardPanel.this.delegate.onQuestionClicked(arrayPos);
        }
    }

    /**
     * 设置部分名称
     *
     * @param part
     */
    private void setPartTypeName(QuesPart part, int partNum) {
        // Scores ending in .5 keep the decimal and whole scores drop it: 2.5/0.5 = 5 and 5 % 2 =
        // 1, giving "2.5"; 3.0/0.5 = 6 and 6 % 2 = 0, giving "3".
        String score = part.getScore() / 0.5 % 2 == 1 ? String.valueOf(part.getScore()) : String.valueOf((int) part.getScore());
        // Part numbers in the header are 1-based: partNum 0 is passed to chineseNumber as 1.
        String partString = QuestionDataUtil.chineseNumber(partNum + 1) + "、" + part.getName() + "(" + part.getQuestionCount() + "题, 总分:" + score + "分)";
        partQuesType.setText(partString);
    }

    public void setDelegate(PartAnswerCardPanelDelegate delegate) {
        this.delegate = delegate;
    }

    public static abstract class PartAnswerCardPanelDelegate {

        public abstract boolean showPartTitle();

        public abstract int getQuestionCountInPart(int part);

        public abstract String getPartTitle(int part);

        public abstract QuesPart getPart(int part);

        public abstract void onQuestionClicked(int questNum);

        public abstract AnswerItemView.AnswerItemData getAnswerItemData(int position);


        /**
         * Convenience that attaches this delegate to the given panel.
         */
        public void delegate(PartAnswerCardPanel panel) {
            panel.setDelegate(this);
        }
    }


}
