/*
 * The answer card shown while answering: it shows the done and undone counts, wires the back and
 * submit buttons, and builds the grid from the host's QuestionItem array. The host must be an
 * AnswerCardHost, because setupViews casts it.
 */
package com.obdera.accmobile.exam.newexam.ui.question;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionItem;

/** The answer card while answering: answered and unanswered counts, the cells, and hand-in. */
public class AnswerCardFragment extends BaseExamFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.exam_fragment_answer_card;
    }

    @Override
    public void setupViews() {
        // The base class fills the grid first; the counts below are set only here, so they do not
        // refresh while the card stays open.
        super.setupViews();
        // Throws ClassCastException if the host set on this card is any other kind of
        // ExamItemAdapter.
        final AnswerCardHost cardHost = (AnswerCardHost) host;
        ((TextView) getView().findViewById(R.id.tv_do_count)).setText("已做：" + cardHost.getDoneCount());
        ((TextView) getView().findViewById(R.id.tv_undo_count)).setText("未做：" + cardHost.getUndoneCount());
        getView().findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean returned by close is ignored here.
                cardHost.close();
            }
        });
        getView().findViewById(R.id.rl_bottom_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardHost.onSubmit();
            }
        });
    }

    /** The question screen's side of the answering card. */
    public abstract static class AnswerCardHost extends ExamItemAdapter {

        public abstract QuestionItem[] getQuestionItems();

        public abstract int getDoneCount();

        public abstract int getUndoneCount();

        public abstract void onSubmit();

        @Override
        public int getItemCount() {
            // Each count, type and item lookup calls getQuestionItems again, and grid positions
            // include the title cells, so positions stay valid only while that method keeps
            // returning the same array.
            return getQuestionItems().length;
        }

        @Override
        public int getItemType(int position) {
            return getQuestionItems()[position].getItemType();
        }

        @Override
        public QuestionItem getItem(int position) {
            return getQuestionItems()[position];
        }
    }
}
