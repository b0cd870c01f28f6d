/*
 * Drops down a full-width list of subjects in a popup. Each row shows the subject's study name,
 * coloured blue for the current subject, matched by study id, and dark grey for the rest. Choosing
 * a row records that subject as current, dismisses the popup and then passes the subject to the
 * callback. setSelectedSubject lets the caller mark the current subject from outside and redraws
 * the rows.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.api.DataCallback;
import com.obdera.accmobile.jijiao.entity.Subject;

import java.util.List;

/**
 * 科目下拉列表：列出用户的科目，当前科目高亮；点选一项后收起并把该科目交给回调
 */
public class SubjectPopup extends PopupWindow {

	/**
	 * The caller's list serves both as the adapter's data and for finding the clicked subject by
	 * position, so the two must stay in step.
	 */
	private final List<Subject> subjects;
	private final ArrayAdapter<Subject> adapter;
	/**
	 * This is null until a row is chosen or setSelectedSubject is called, and while it is null no
	 * row is highlighted.
	 */
	private Subject selectedSubject;

	/**
	 * @param usage 使用处（"use_of_subject" 科目页，"user_of_listener" 免费试听页）
	 */
	public SubjectPopup(Activity activity, List<Subject> subjects, final DataCallback<Subject> callback, String usage) {
		super(activity);
		this.subjects = subjects;
		ListView listView = new ListView(activity);
		// The usage string is stored as the list view's tag; nothing in this class reads it back.
		listView.setTag(usage);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new ArrayAdapter<Subject>(activity, android.R.layout.simple_list_item_1, subjects) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				Subject subject = getItem(position);
				view.setText(subject.getStudyName());
				// A row highlights only when both study ids are present and equal, so a subject
				// with a null id never highlights, and several subjects sharing one id all do.
				boolean selected = selectedSubject != null && subject.getStudyId() != null
						&& subject.getStudyId().equals(selectedSubject.getStudyId());
				view.setTextColor(selected ? Color.rgb(0x00, 0x8d, 0xe9) : Color.rgb(0x3f, 0x3f, 0x3f));
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Subject subject = SubjectPopup.this.subjects.get(position);
				selectedSubject = subject;
				// The popup is dismissed before the callback runs, so the callback sees it already
				// closed.
				dismiss();
				// A null callback is allowed; a choice then only updates the current subject.
				if (callback != null) {
					callback.onResult(subject);
				}
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Outside touches close the popup, and the transparent background keeps the area around
		// the list see-through.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setSelectedSubject(Subject subject) {
		selectedSubject = subject;
		// Redraws the visible rows so the highlight moves to the new subject.
		adapter.notifyDataSetChanged();
	}
}
