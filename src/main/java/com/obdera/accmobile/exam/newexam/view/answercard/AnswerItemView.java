package com.obdera.accmobile.exam.newexam.view.answercard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ChapterInfo;

/**
 * A question's cell on an answer card: its number in its part, on a colour that tells its state.
 * What the cell shows comes from an ItemProvider: ItemStateView while answering (answered or
 * not), ItemStyleView on the report (right, wrong, or not answered).
 */
public class AnswerItemView extends FrameLayout {

    /** What a cell shows. */
    public interface ItemProvider {
        String getText();

        int getColor();
    }

    private static final int GREY = 0xFFDDDDDD;
    private static final int BLUE = 0xFF2E7DD7;
    private static final int GREEN = 0xFF3CA55C;
    private static final int RED = 0xFFD9453D;

    /** A cell while answering: 0 not answered (grey), 1 answered (blue). */
    public static class ItemStateView implements ItemProvider {
        private final ChapterInfo chapter;
        private int answerState;

        public ItemStateView(ChapterInfo chapter) {
            this.chapter = chapter;
        }

        public void setAnswerState(int answerState) {
            this.answerState = answerState;
        }

        @Override
        public String getText() {
            return chapter == null ? "" : "" + chapter.getIndexInType();
        }

        @Override
        public int getColor() {
            return answerState == 1 ? BLUE : GREY;
        }
    }

    /** A cell of the report: 1 right (green), -1 wrong (red), other (not answered or waiting) grey. */
    public static class ItemStyleView implements ItemProvider {
        private final ChapterInfo chapter;
        private int resultState;

        public ItemStyleView(ChapterInfo chapter) {
            this.chapter = chapter;
        }

        public void setResultState(int resultState) {
            this.resultState = resultState;
        }

        @Override
        public String getText() {
            return chapter == null ? "" : "" + chapter.getIndexInType();
        }

        @Override
        public int getColor() {
            return resultState == 1 ? GREEN : (resultState == -1 ? RED : GREY);
        }
    }

    private final TextView numberView;

    public AnswerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.exam_answer_card_item, this, true);
        numberView = (TextView) findViewById(R.id.answer_card_num);
    }

    public void bind(ItemProvider provider) {
        numberView.setText(provider.getText());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(provider.getColor());
        numberView.setBackgroundDrawable(circle);
        numberView.setTextColor(provider.getColor() == GREY ? Color.BLACK : Color.WHITE);
    }
}
