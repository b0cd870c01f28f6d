/*
 * Base for answer-card screens: it wraps a subclass layout in a RelativeLayout, finds the
 * AnswerCardView with id answer_card, and feeds it through a delegate that forwards each query and
 * tap to an AnswerCardDataSource. The source must be set with setDataSource or its bindTo before
 * the activity is created, because onActivityCreated calls setupAnswerCard, which reads it at
 * once. When the fragment attaches with a source already set, the source is asked to reload.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerItemView;

import org.solvetra.qskinloader.m;

public abstract class BaseAnswerCardFragment extends Fragment {

    /**
     * Wrapper returned from onCreateView; the inflated content is added as its only child.
     */
    private ViewGroup container;
    /**
     * Read by the delegate at call time, so replacing it through setDataSource redirects the card
     * view without rewiring.
     */
    protected AnswerCardDataSource dataSource;

    /**
     * Contract a host implements: it supplies part titles, per-part question counts, parts and
     * item data by index, and it receives question taps and close requests.
     */
    public abstract static class AnswerCardDataSource {
        public abstract AnswerItemView.AnswerItemData getAnswerItem(int questionIndex);

        public abstract void reloadData();

        public abstract String getPartTitle(int index);

        public abstract int getQuestionCount(int index);

        public abstract QuesPart getPart(int index);

        public abstract int getPartCount();

        public abstract boolean onCloseRequested();

        public abstract void onQuestionSelected(int index);

        public void bindTo(BaseAnswerCardFragment fragment) {
            fragment.setDataSource(this);
        }
    }


    /**
     * The other methods forward straight to dataSource; showPartTitle is fixed to true.
     */
    private AnswerCardView.AnswerCardViewDelegate delegate = new AnswerCardView.AnswerCardViewDelegate() {
        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int questionIndex) {
            return dataSource.getAnswerItem(questionIndex);
        }

        @Override
        public String getPartTitle(int partIndex) {
            return dataSource.getPartTitle(partIndex);
        }

        @Override
        public int getQuestionCountInPart(int partIndex) {
            return dataSource.getQuestionCount(partIndex);
        }

        @Override
        public QuesPart getPart(int partIndex) {
            return dataSource.getPart(partIndex);
        }

        @Override
        public void onQuestionClicked(int questionIndex) {
            dataSource.onQuestionSelected(questionIndex);
        }

        @Override
        public boolean showPartTitle() {
            return true;
        }
    };

    private AnswerCardView findAnswerCardView() {
        return (AnswerCardView) getView().findViewById(R.id.answer_card);
    }

    protected abstract int getLayoutId();

    /**
     * Needs getView() to be non-null and a data source to be set. It passes the card view to the
     * delegate first and only then loads it.
     */
    public void setupAnswerCard() {
        AnswerCardView answerCardView = findAnswerCardView();
        delegate.delegate(answerCardView);
        loadAnswerCardData();
        m.a().a(getView(), true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new RelativeLayout(getActivity());
        View view = createContentView(inflater, this.container, savedInstanceState);
        this.container.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The wrapper is passed only for layout params (attachToRoot is false); onCreateView then
        // adds the view with MATCH_PARENT in both directions.
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist by now because onCreateView has returned.
        setupAnswerCard();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach the source is null if none was set yet, and the reload is skipped.
        if (dataSource != null) {
            dataSource.reloadData();
        }
    }


    protected void loadAnswerCardData() {
        // Passes the part count from the data source and the fixed value 5 to the card view.
        findAnswerCardView().load(dataSource.getPartCount(), 5);
    }

    public void setDataSource(AnswerCardDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
