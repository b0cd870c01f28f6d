/*
 * Shows the answer card as a full screen: a title bar with a close button, counts of done and
 * not-done questions, and a submit bar, on top of the part-by-part card that the base fragment
 * builds. Its data source must be a PartAnswerCardSource, which answers part count, titles and
 * question counts from one QuesPart array. The close button and the submit bar only forward to
 * that source.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;

import org.solvetra.qskinloader.m;

public class AnswerCardFragment extends BaseAnswerCardFragment {

    /**
     * Filled once in initViews from the data source's counts, and nothing in this class refreshes
     * them, so a change in counts shows only after setupAnswerCard runs again.
     */
    private TextView undoCountView;
    private TextView doCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.newexam_fragment_question_answercard;
    }

    @Override
    public void setupAnswerCard() {
        // Runs the base wiring and card loading first, then fills the title bar and counts from
        // the same data source.
        super.setupAnswerCard();
        initViews();
        m.a().a(getView(), true);
    }


    private void initViews() {
        final AnswerCardFragment answerCardFragment = this;

        TextView title = (TextView) getView().findViewById(R.id.titlebarTextView);
        title.setText("答题卡");

        ImageView close = (ImageView) getView().findViewById(R.id.iv_back);
        close.setImageResource(R.drawable.nav_btn_close_n);

        // Closing is left to the data source, and the boolean it returns is ignored here.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerCardFragment.dataSource.onCloseRequested();
            }
        });


        undoCountView = (TextView) getView().findViewById(R.id.tv_undo_count);
        doCountView = (TextView) getView().findViewById(R.id.tv_do_count);
        // Example: with 3 undone and 7 done questions the labels read 未做：3 and 已做：7.
        undoCountView.setText("未做：" + String.valueOf(getDataSource().getUndoCount()));
        doCountView.setText("已做：" + String.valueOf(getDataSource().getDoneCount()));
        getView().findViewById(R.id.rl_bottom_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataSource().onSubmit();
            }
        });

        Button actionButton = (Button) getView().findViewById(R.id.actionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * The cast is unchecked, so a source that is not a PartAnswerCardSource makes the count and
     * submit calls throw ClassCastException.
     */
    private PartAnswerCardSource getDataSource() {
        return (PartAnswerCardSource) this.dataSource;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m.a().a(view, true);
    }

    /**
     * Every part query indexes the array returned by getParts, so indices must lie in 0..length-1.
     * For example, with two parts getPartTitle(1) returns the second part's name and
     * getPartTitle(2) throws.
     */
    public static abstract class PartAnswerCardSource extends AnswerCardDataSource {
        public abstract int getDoneCount();

        public abstract int getUndoCount();

        public abstract QuesPart[] getParts();

        public abstract void onSubmit();


        @Override
        public int getPartCount() {
            return getParts().length;
        }

        @Override
        public String getPartTitle(int partIndex) {
            return getParts()[partIndex].getName();
        }

        @Override
        public int getQuestionCount(int partIndex) {
            return getParts()[partIndex].getQuestionCount();
        }

        @Override
        public QuesPart getPart(int partIndex) {
            return getParts()[partIndex];
        }

        @Override
        public void bindTo(BaseAnswerCardFragment fragment) {
            fragment.setDataSource(this);
        }
    }


}
