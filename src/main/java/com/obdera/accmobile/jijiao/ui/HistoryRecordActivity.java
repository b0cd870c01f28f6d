/*
 * Lists the current user's study records from CourseDao in a two-line list, showing the course id
 * above the creation time, and shows an empty-state view when there are none. The cursor behind
 * the list is kept in a field so that release can close it.
 */
package com.obdera.accmobile.jijiao.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.CourseDao;

/**
 * 同步历史：本机记下、还没有上传的听课记录（课件、视频、时长、时间）
 */
public class HistoryRecordActivity extends BaseModelActivity {

	private ListView listView;
	/**
	 * Owned by this activity: the adapter is created with flags 0 and does not close it, so
	 * release must.
	 */
	private Cursor cursor;

	@Override
	protected void init() {
		setContentView(R.layout.ji_history_record_layout);
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.history_record_list);
	}

	@Override
	protected void setListeners() {
		titleBar.getTitle_text().setText("同步历史");
		titleBar.getRight_button().setVisibility(View.GONE);
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void updateUI() {
		// Relies on findViews having set listView first; SimpleCursorAdapter also needs the cursor
		// to carry an _id column.
		cursor = CourseDao.queryStudyRecords(PageExtra.getUid());
		if (cursor.getCount() == 0) {
			// The empty view is only ever made visible here; an empty list still gets an adapter.
			findViewById(R.id.history_record_empty).setVisibility(View.VISIBLE);
		}
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[]{"courseid", "CreateTime"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
	}

	@Override
	protected void release() {
		if (cursor != null) {
			cursor.close();
		}
	}
}
