/*
 * Feeds a list view one padded TextView per CourseInfo, reading the size and rows straight from
 * the list it was given. Changes to that list appear once the caller notifies the adapter.
 */
package com.obdera.zikao.phone.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao.phone.course.entity.CourseInfo;

import java.util.List;

/** The coursewares with downloaded videos, one "number title" row each. */
public class DownloadCourseAdapter extends BaseAdapter {
	private final List<CourseInfo> courses;
	private final Context context;

	public DownloadCourseAdapter(List<CourseInfo> courses, Context context) {
		this.courses = courses;
		this.context = context;
	}

	@Override
	public int getCount() {
		// courses must not be null, since its size is read directly.
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row's position, so it is not stable when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView; otherwise a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 24, 24, 24);
		CourseInfo course = courses.get(position);
		// For example, classNum "3" and classTitle "Intro" give the text "3 Intro".
		view.setText(course.getClassNum() + " " + course.getClassTitle());
		return view;
	}
}
