package com.obdera.zikao.phone.course.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.zikao.phone.course.entity.Cware;

import java.util.List;

/**
 * The coursewares of a subject, one "number title" row each. local: the rows come from the
 * device's copy; a loader that fetches them from the server does its work in load().
 */
public class CwareAdapter extends BaseAdapter {
	protected List<Cware> cwares;
	private boolean local;

	public CwareAdapter(List<Cware> cwares) {
		this.cwares = cwares;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isLocal() {
		return local;
	}

	/** Loads the rows; the device's rows are there already. */
	public void load() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cwares == null ? 0 : cwares.size();
	}

	@Override
	public Object getItem(int position) {
		return cwares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		view.setPadding(24, 24, 24, 24);
		Cware cware = cwares.get(position);
		view.setText(cware.getClassNum() + " " + cware.getClassTitle());
		return view;
	}
}
