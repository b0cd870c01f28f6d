/*
 * Handles a tap on a courseware row by starting VideoActivity with the tapped Cware under the
 * extra key cware_extra.
 */
package com.obdera.zikao.phone.course.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.zikao.phone.course.entity.Cware;

/** A tapped courseware opens its videos. */
class CwareItemClickListener implements AdapterView.OnItemClickListener {
	private final CwareActivity activity;

	CwareItemClickListener(CwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the item through the adapter view keeps the position matched to the adapter's
		// data. Null or anything that is not a Cware is ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Cware) {
			Intent intent = new Intent(activity, VideoActivity.class);
			// Sent as a Serializable extra, so the receiving screen must read it under the same
			// key.
			intent.putExtra("cware_extra", (Cware) item);
			activity.startActivity(intent);
		}
	}
}
