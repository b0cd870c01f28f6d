/*
 * Shows a courseware's list, where chapter items and CourseVideo items are mixed in one list. Each
 * video row gets a state text from its download status and from whether its position is in the
 * download queue. setQueue swaps the queue and redraws. The batch threads run against the same
 * list, matching rows by position.
 */
package com.obdera.zikao.phone.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.zikao.phone.course.bean.CourseVideo;

import java.util.List;

/**
 * A courseware's chapters (title rows) and videos: each video with its state (已下载, 下载中 n%,
 * 已暂停, or nothing) and, in edit mode, a check box for its selection.
 */
public class DownloadListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Holds chapter items and CourseVideo items together; any other type is drawn as a chapter
	 * title.
	 */
	private final List<?> videos;
	/**
	 * May be null, which counts as nothing queued.
	 */
	private List<DownloadIndex> queue;
	/**
	 * Public and read on every getView; after changing it the caller has to notify the adapter.
	 */
	public boolean editMode;

	public DownloadListAdapter(Context context, List<?> videos, List<DownloadIndex> queue, boolean editMode) {
		this.context = context;
		this.videos = videos;
		this.queue = queue;
		this.editMode = editMode;
	}

	public void setQueue(List<DownloadIndex> queue) {
		this.queue = queue;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The order of checks sets precedence: DONE wins, then being queued, then PAUSED. A PAUSED
	 * video that is still queued shows "下载中 n%", and one in neither state shows an empty string.
	 */
	static String state(CourseVideo video, boolean queued) {
		if (video.getDownloadStatus() == DownloadQueue.DONE) {
			return "已下载";
		}
		if (queued) {
			return "下载中 " + video.getPercent() + "%";
		}
		if (video.getDownloadStatus() == DownloadQueue.PAUSED) {
			return "已暂停";
		}
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = videos.get(position);
		// Chapter rows get a fresh view each time because their layout differs from video rows.
		if (!(item instanceof CourseVideo)) {
			TextView chapter = new TextView(context);
			chapter.setPadding(16, 16, 16, 8);
			chapter.setText(String.valueOf(item));
			return chapter;
		}
		CourseVideo video = (CourseVideo) item;
		LinearLayout row = new LinearLayout(context);
		row.setPadding(32, 16, 16, 16);
		if (editMode) {
			CheckBox check = new CheckBox(context);
			check.setChecked(video.isSelected());
			// With the check box neither clickable nor focusable, a tap goes to the list item and
			// the box only mirrors isSelected.
			check.setClickable(false);
			check.setFocusable(false);
			row.addView(check);
		}
		TextView title = new TextView(context);
		title.setText(video.getTitle());
		// Zero width with weight 1 lets the title take the spare width and pushes the state text
		// to the end.
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView state = new TextView(context);
		// Queue membership is checked with a new DownloadIndex for this row's position, so a match
		// depends on how DownloadIndex defines equality.
		state.setText(state(video, queue != null && queue.contains(new DownloadIndex(position))));
		row.addView(state);
		return row;
	}
}
