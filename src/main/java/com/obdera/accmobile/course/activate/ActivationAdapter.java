/*
 * Displays one row per ZipItem from the list the import screen shares with it, showing the package
 * name and a status text chosen from the item's status code, with a spinner only while status 4 is
 * set. Rows reuse recycled views and cache their child views in a ViewHolder stored as the view's
 * tag.
 */
package com.obdera.accmobile.course.activate;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.classroom.cwarepackage.importer.ZipItem;

import java.util.List;

/**
 * 导入进度的适配器
 */
public class ActivationAdapter extends BaseAdapter {
	private List<ZipItem> items;
	private LayoutInflater inflater;
	private Resources resources;

	public ActivationAdapter(Context context, List<ZipItem> items) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, so items the activity adds later show after
		// notifyDataSetChanged.
		this.items = items;
		this.resources = context.getResources();
	}

	public int getCount() {
		return items.size();
	}

	public ZipItem getItemAt(int position) {
		// Positions at or past the end give null rather than throwing.
		return position < items.size() ? items.get(position) : null;
	}

	public long getItemId(int position) {
		// Positions at or past the end map to id 0.
		return position < items.size() ? position : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activation_item, null);
		}
		// A recycled view whose tag is not a ViewHolder gets a new holder looked up and stored.
		if (convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.infoTextView);
			holder.loadingBar = (ProgressBar) convertView
					.findViewById(R.id.loadingProgressBar);
		}
		ZipItem item = items.get(position);
		holder.nameView.setText(item.getName());
		// The default text is the item's info, which reads "null" when info is null; the known
		// status codes below replace it, and other codes leave it.
		holder.infoView.setText(item.getInfo() + "");
		// Hidden on every bind because a recycled row may still show the spinner from a status 4
		// item.
		holder.loadingBar.setVisibility(View.GONE);
		switch (item.getStatus()) {
		case 1:
			holder.infoView
					.setText(resources.getString(R.string.import_success));
			break;
		case 2:
			holder.infoView.setText(resources.getString(R.string.import_fail));
			break;
		case 4:
			holder.infoView.setText(resources.getString(R.string.import_now));
			holder.loadingBar.setVisibility(View.VISIBLE);
			break;
		// Status 5 shows the same failure text as status 2.
		case 5:
			holder.infoView.setText(resources.getString(R.string.import_fail));
			break;
		case 6:
			holder.infoView
					.setText(resources.getString(R.string.import_network_error));
			break;
		case 7:
			holder.infoView.setText(resources.getString(R.string.import_not_buy));
			break;
		case 8:
			holder.infoView
					.setText(resources.getString(R.string.import_file_error));
			break;
		case 10:
			holder.infoView
					.setText(resources.getString(R.string.import_no_space));
			break;
		case 11:
			holder.infoView.setText(resources
					.getString(R.string.import_unzip_fail0));
			break;
		case 12:
			holder.infoView.setText(resources
					.getString(R.string.import_unzip_fail1));
			break;
		case 13:
			holder.infoView.setText(resources
					.getString(R.string.import_unzip_fail2));
			break;
		case 14:
			holder.infoView.setText(resources
					.getString(R.string.import_unzip_fail3));
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView nameView;
		private TextView infoView;
		private ProgressBar loadingBar;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
}
