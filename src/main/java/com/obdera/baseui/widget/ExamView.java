package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows a question's text, which may hold HTML (formulas, pictures), on a clear background.
 */
public class ExamView extends WebView {

	public ExamView(Context context) {
		super(context);
		setBackgroundColor(0);
	}

	public ExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0);
	}

	public void loadContent(String html) {
		loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
