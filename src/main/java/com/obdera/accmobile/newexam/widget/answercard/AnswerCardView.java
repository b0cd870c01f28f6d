/*
 * Stacks one PartAnswerCardPanel per exam part vertically and feeds them all from a single
 * AnswerCardViewDelegate. load reuses or creates panels and hands each one an internal panel
 * delegate that forwards every call to the current AnswerCardView delegate. It also gives each
 * panel, as its offset, the running count of questions in earlier parts. setDelegate must be
 * called before load, since load and the panels call the delegate at once.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;

public class AnswerCardView extends LinearLayout {


    AnswerCardViewDelegate delegate;
    /**
     * One shared forwarder serves all panels. It reads AnswerCardView.this.delegate on each call,
     * so replacing the view's delegate later also redirects panels that are already loaded.
     */
    private PartAnswerCardPanel.PartAnswerCardPanelDelegate partAnswerPanelDelegate = new PartAnswerCardPanel.PartAnswerCardPanelDelegate() {


        @Override
        public boolean showPartTitle() {
            return delegate.showPartTitle();
        }


        @Override
        public int getQuestionCountInPart(int part) {
            return AnswerCardView.this.delegate.getQuestionCountInPart(part);
        }

        @Override
        public String getPartTitle(int part) {
            return AnswerCardView.this.delegate.getPartTitle(part);
        }

        @Override
        public QuesPart getPart(int part) {
            return AnswerCardView.this.delegate.getPart(part);
        }

        @Override
        public AnswerItemView.AnswerItemData getAnswerItemData(int position) {
            return AnswerCardView.this.delegate.getAnswerItemData(position);

        }
        @Override
        public void onQuestionClicked(int questNum) {
            AnswerCardView.this.delegate.onQuestionClicked(questNum);
        }

    };

    public AnswerCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void load(int partCount, int spanCount) {
        // remove surplus panels from the end so no index is skipped
        for (int i = getChildCount() - 1; i >= partCount; i--) {
            removeViewAt(i);
        }
        // The offset is the global index of the part's first question: with parts of 5, 3 and 4
        // questions, the panels get offsets 0, 5 and 8.
        int offset = 0;
        for (int part = 0; part < partCount; part++) {
            // Existing children are reused by index and cast to PartAnswerCardPanel, so this view
            // must hold no other child types.
            PartAnswerCardPanel panel = (PartAnswerCardPanel) getChildAt(part);
            if (panel == null) {
                panel = new PartAnswerCardPanel(getContext());
                addView(panel);
            }
            partAnswerPanelDelegate.delegate(panel);
            panel.load(getContext(), part, offset, spanCount);
            offset += delegate.getQuestionCountInPart(part);
        }
    }

    public void setDelegate(AnswerCardViewDelegate delegate) {
        this.delegate = delegate;
    }

    public static abstract class AnswerCardViewDelegate {

        public abstract boolean showPartTitle();

        public abstract int getQuestionCountInPart(int part);

        public abstract String getPartTitle(int part);

        public abstract QuesPart getPart(int part);

        public abstract AnswerItemView.AnswerItemData getAnswerItemData(int position);

        public abstract void onQuestionClicked(int position);

        /**
         * Convenience that attaches this delegate to the given view.
         */
        public void delegate(AnswerCardView view) {
            view.setDelegate(this);
        }
    }

}
