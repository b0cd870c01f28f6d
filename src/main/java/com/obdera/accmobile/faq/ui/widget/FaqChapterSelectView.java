/*
 * A vertical LinearLayout built in code: a chapter row, three number-only inputs and the next
 * button. Everything but next starts hidden, and the show methods reveal parts one at a time; no
 * method hides them again. Callers read the entries through the getters, the three number inputs
 * trimmed.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * Where in the book a course question is: the chapter (picked from a list), and the page, the
 * question number or the section, each shown only when the board asks for it; then "next".
 */
public class FaqChapterSelectView extends LinearLayout {

    private final LinearLayout chapterLayout;
    private final TextView chapterText;
    private final ImageView chapterArrow;
    private final EditText pageEdit;
    private final EditText numberEdit;
    private final EditText measureEdit;
    private final Button nextButton;

    public FaqChapterSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        chapterLayout = new LinearLayout(context);
        chapterText = new TextView(context);
        chapterText.setHint("请选择章节");
        chapterArrow = new ImageView(context);
        chapterArrow.setImageResource(R.drawable.icon_arrow_down);
        // Width 0 with weight 1 lets the chapter text take the row's spare width, which pushes the
        // arrow to the right end.
        chapterLayout.addView(chapterText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        chapterLayout.addView(chapterArrow);
        pageEdit = numberInput(context, "请输入页码");
        numberEdit = numberInput(context, "请输入题号");
        measureEdit = numberInput(context, "请输入小节号");
        nextButton = new Button(context);
        nextButton.setText("下一步");
        addView(chapterLayout);
        addView(pageEdit);
        addView(numberEdit);
        addView(measureEdit);
        addView(nextButton);
        // Until a show method runs, only the next button is visible.
        chapterLayout.setVisibility(GONE);
        pageEdit.setVisibility(GONE);
        numberEdit.setVisibility(GONE);
        measureEdit.setVisibility(GONE);
    }

    /**
     * TYPE_CLASS_NUMBER brings up the numeric keyboard for these fields.
     */
    private static EditText numberInput(Context context, String hint) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return edit;
    }

    /** The chapter, its arrow and "next" report their clicks to the listener. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // super is not called, so a click on the view's own area reaches no listener. The listener
        // can tell the three sources apart by comparing with getEtchapter, getImageButton and
        // getBt_next.
        chapterText.setOnClickListener(listener);
        chapterArrow.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }

    public void showChapterSelect() {
        chapterLayout.setVisibility(VISIBLE);
    }

    public void showPageInput() {
        pageEdit.setVisibility(VISIBLE);
    }

    public void showQuestionInput() {
        numberEdit.setVisibility(VISIBLE);
    }

    public void showMeasureInput() {
        measureEdit.setVisibility(VISIBLE);
    }

    public void setETchapteText(String text) {
        chapterText.setText(text);
    }

    /**
     * getEtChapterLl and getEtchapterll return the same row.
     */
    public LinearLayout getEtChapterLl() {
        return chapterLayout;
    }

    public LinearLayout getEtchapterll() {
        return chapterLayout;
    }

    public TextView getEtchapter() {
        return chapterText;
    }

    public ImageView getImageButton() {
        return chapterArrow;
    }

    public Button getBt_next() {
        return nextButton;
    }

    public EditText getEtpage() {
        return pageEdit;
    }

    public EditText getEtnumber() {
        return numberEdit;
    }

    public EditText getEtmeasure() {
        return measureEdit;
    }

    /**
     * Not trimmed, and empty until setETchapteText is called; the hint is not part of the text.
     */
    public String getChapterNumber() {
        return chapterText.getText().toString();
    }

    /**
     * Hidden inputs still return their text, an empty string if nothing was typed.
     */
    public String getPageNumber() {
        return pageEdit.getText().toString().trim();
    }

    public String getQuestionrNumber() {
        return numberEdit.getText().toString().trim();
    }

    public String getMeasureNumber() {
        return measureEdit.getText().toString().trim();
    }
}
