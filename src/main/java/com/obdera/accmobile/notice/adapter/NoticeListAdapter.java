/*
 * A list adapter that shows NoticeItem entries with a title, date, content and an icon. Each row
 * reuses a recycled view through a tag-stored holder and rebinds every field. The icon starts as a
 * default image and is swapped for a subject image when the title exactly matches one of three
 * subject names. updateNotices swaps in a new list and redraws, but only when that list has at
 * least one item.
 */
package com.obdera.accmobile.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.notice.model.NoticeItem;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	private List<NoticeItem> notices;

	public NoticeListAdapter(Context context,List<NoticeItem> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		// A null list shows no rows; getItem and getView still need a non-null list.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;

		if (convertView == null) {
			holder = new NoticeViewHolder();
			convertView = View.inflate(context, R.layout.message_listview_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_conent);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		NoticeItem noticeItem = notices.get(position);
		String title = noticeItem.getTitle();
		// The title goes into the view held as username.
		holder.username.setText(title);
		// The default is set on every bind so a recycled row does not keep the image of a
		// previously matched title.
		holder.icon.setImageResource(R.drawable.msb_image_bzr1);
		// The matches are exact string comparisons, so any other title, including one with extra
		// spaces, keeps the default icon.
		if (StringUtil.isNotEmpty(title)) {
			// 按科目名称显示对应图标
			if("中级会计实务".equals(title)) {
				holder.icon.setImageResource(R.drawable.msb_bjkm_image_zjkjsw);
			} else if("中级经济法".equals(title)) {
				holder.icon.setImageResource(R.drawable.msb_bjkm_image_jjf);
			} else if("财务管理".equals(title)) {
				holder.icon.setImageResource(R.drawable.msb_bjkm_image_cwgl);
			}
		}
		holder.date.setText(noticeItem.getDate());
		holder.content.setText(noticeItem.getContent());

		return convertView;
	}

	public void updateNotices(List<NoticeItem> list) {
		// A null or empty list is ignored, so this method cannot clear the rows; the old data
		// stays on screen.
		if (list != null && list.size() > 0) {
			this.notices = list;
			this.notifyDataSetChanged();
		}
	}

	public class NoticeViewHolder {
		ImageView icon;
		TextView username;
		TextView content;
		TextView date;
	}

}
