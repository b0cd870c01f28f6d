/*
 * Base fragment for screens that show an answer card. A subclass supplies the layout id and
 * assigns dataProvider, and the private delegate forwards each AnswerCardView query and click to
 * that provider while always showing part titles. onCreateView wraps the subclass content in a new
 * RelativeLayout. onActivityCreated then binds the delegate to the R.id.answer_card view and loads
 * it with the provider's part count. dataProvider must be set before onActivityCreated, or
 * loadAnswerCard throws a NullPointerException.
 */
package com.obdera.accmobile.newexam.fragment;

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

public abstract class AnswerCardFragment extends Fragment {

    protected AnswerCardProvider dataProvider;

    /**
     * This wrapper is created in onCreateView and returned as the fragment's root view; the
     * container argument from the framework is not used.
     */
    private ViewGroup container;

    private AnswerCardView.AnswerCardViewDelegate delegate = new AnswerCardView.AnswerCardViewDelegate() {

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int index) {
            return dataProvider.getAnswerItemData(index);
        }

        @Override
        public String getPartTitle(int index) {
            return dataProvider.getPartTitle(index);
        }

        @Override
        public int getQuestionCountInPart(int index) {
            return dataProvider.getQuestionCountInPart(index);
        }

        @Override
        public void onQuestionClicked(int index) {
            dataProvider.onQuestionClicked(index);
        }

        @Override
        public boolean showPartTitle() {
            return true;
        }

        @Override
        public QuesPart getPart(int index) {
            return dataProvider.getPart(index);
        }

    };

    /**
     * Looks the view up on every call, so it needs getView() to be non-null, which holds only
     * after onCreateView; the layout must contain R.id.answer_card.
     */
    private AnswerCardView findAnswerCard() {
        return (AnswerCardView) getView().findViewById(R.id.answer_card);
    }

    public void initAnswerCard() {
        delegate.delegate(findAnswerCard());
        loadAnswerCard();
        m.a().a(getView(), true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new RelativeLayout(getActivity());
        View root = createContentView(inflater, this.container, savedInstanceState);
        this.container.addView(root, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates getLayoutId() with attachToRoot false; onCreateView then adds the result to the
        // wrapper with MATCH_PARENT params.
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAnswerCard();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Refreshes only when a provider is already assigned at attach time; a subclass that
        // assigns it later gets no refresh here.
        if (dataProvider != null) {
            dataProvider.refresh();
        }
    }

    
    protected void loadAnswerCard() {
        // Passes the provider's part count together with a fixed 5 to AnswerCardView.load.
        findAnswerCard().load(dataProvider.getPartCount(), 5);
    }

    protected abstract int getLayoutId();

    /**
     * 可以理解为 delegate 的代理(binder)
     */
    public static abstract class AnswerCardProvider {

        public abstract int getPartCount();

        public abstract void refresh();

        public abstract AnswerItemView.AnswerItemData getAnswerItemData(int index);

        public abstract String getPartTitle(int index);

        public abstract int getQuestionCountInPart(int index);

        public abstract void onQuestionClicked(int index);

        public abstract QuesPart getPart(int index);

    }

}
