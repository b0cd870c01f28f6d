/*
 * Builds the search row entirely in code and leaves all behavior to the host activity. The host
 * wires the buttons and the field through the setters and decides when to call either done method.
 * The row appears only once the host adds getView to its own layout.
 */
package com.obdera.zikao.phone.shopping.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao.phone.shopping.ui.ElectiveCenterActivity;

/**
 * The search row of the course selection centre: a keyword field with search and cancel buttons.
 * done(keyword) opens the course list of that keyword; done() clears the field.
 */
public class SearchBar {
	private final Activity activity;
	private final LinearLayout view;
	private final EditText keywordEdit;
	private final Button searchButton;
	private final Button cancelButton;

	public SearchBar(Activity activity) {
		this.activity = activity;
		view = new LinearLayout(activity);
		keywordEdit = new EditText(activity);
		keywordEdit.setHint("搜索课程");
		searchButton = new Button(activity);
		searchButton.setText("搜索");
		cancelButton = new Button(activity);
		cancelButton.setText("取消");
		// Zero width with weight 1 lets the field take whatever width the two buttons, sized to
		// their text, leave in the row, which is horizontal by default.
		view.addView(keywordEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		view.addView(searchButton);
		view.addView(cancelButton);
	}

	public View getView() {
		return view;
	}

	public String getKeyword() {
		// Trimmed, so input of only spaces yields an empty string.
		return keywordEdit.getText().toString().trim();
	}

	public void done() {
		keywordEdit.setText("");
	}

	/**
	 * The keyword is sent as given, with no trim or empty check, so an empty keyword still starts
	 * the list screen.
	 */
	public void done(String keyword) {
		Intent intent = new Intent(activity, ElectiveCenterActivity.class);
		intent.putExtra("FROM", "ChooseTutoringActivty");
		intent.putExtra("TopicName", keyword);
		activity.startActivity(intent);
	}

	/**
	 * The bar never sets a listener itself, so the buttons and the field do nothing until the host
	 * calls these setters; a later call replaces the earlier listener.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setSearchListener(View.OnClickListener listener) {
		searchButton.setOnClickListener(listener);
	}

	public void setEditListener(TextView.OnEditorActionListener listener) {
		keywordEdit.setOnEditorActionListener(listener);
	}

	public void setEditTouchListener(View.OnTouchListener listener) {
		keywordEdit.setOnTouchListener(listener);
	}
}
