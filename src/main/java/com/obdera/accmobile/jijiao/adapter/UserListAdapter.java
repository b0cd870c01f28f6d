/*
 * Shows the trainees under one account as a flat list with one TextView per trainee, whose text is
 * that trainee's member ID. The list reference is kept as given, and a null list shows as empty.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.entity.User;

import java.util.List;

/**
 * 一个账号下的多个继续教育学员：每行写学员的会员号
 */
public class UserListAdapter extends BaseAdapter {

	private final Context context;
	private final List<User> users;

	public UserListAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are never called for it.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused and its padding, colour and text are all reset, so a row
		// never shows an earlier user's member ID.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(32, 24, 32, 24);
		view.setTextColor(Color.rgb(0x3f, 0x3f, 0x3f));
		view.setText(users.get(position).getMemberID());
		return view;
	}
}
