/*
 * Full-screen popup that lists SelectableItem rows and reports the current selection to a
 * NoticeLoadCallback after every tap, with no confirm step. The constructor inflates the layout
 * and attaches an adapter over the caller's list, plus the shared item-click listener. That
 * listener flips the selected flags on the same list objects, so the caller sees the changes in
 * its own items.
 */
package com.obdera.accmobile.notice.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.notice.adapter.MyClassListAdapter;
import com.obdera.accmobile.notice.callback.NoticeLoadCallback;
import com.obdera.accmobile.notice.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择班级的PopupWindow
 */
public class SubjectPopupWindow extends PopupWindow {
	private NoticeLoadCallback callback;
	private MyClassListAdapter adapter;
	private Context context;
	private View contentView;
	private ListView listView;
	private LinearLayout topLayout;
	private List<SelectableItem> items = new ArrayList<SelectableItem>();
	/** 已选择的项目 */
	private List<SelectableItem> selectedItems = new ArrayList<SelectableItem>();
	/** 点击班级 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SelectableItem selectItem = (SelectableItem) parent.getItemAtPosition(position);
			/**
			 * 如果已经被选中，则取消选择并从已选择的项目中移除
			 */
			if (selectItem.isSelected()) {
				// Matching is by name, so all rows with the tapped row's name flip together, and
				// each one is added to or removed from selectedItems.
				for (int j = 0; j < items.size(); j++) {
					SelectableItem item = items.get(j);
					if (TextUtils.equals(selectItem.getName(), item.getName())) {
						item.setSelected(false);
						selectedItems.remove(item);
					}
				}
			} else {
				for (int i = 0; i < items.size(); i++) {
					SelectableItem item = items.get(i);
					if (TextUtils.equals(selectItem.getName(), item.getName())) {
						item.setSelected(true);
						selectedItems.add(item);
					}
				}
			}
			adapter.updateItems(items);
			// The callback fires 200 ms after the tap, with the selection as it stands at that
			// moment. A tap that leaves nothing selected triggers no callback. The Handler is
			// bound to the looper of the thread that handles the click.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (callback != null) {
						if (selectedItems != null && selectedItems.size() > 0) {
							callback.onNoticesLoaded(selectedItems);
						}
					}
				}
			}, 200);
		}
	};

	public SubjectPopupWindow(final Context context, List<SelectableItem> items, NoticeLoadCallback callback) {
		super(context);
		this.context = context;
		// Stored by reference, so the adapter and the listener both work on the caller's list.
		this.items = items;
		this.callback = callback;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.note_subject_popupwindow, null);
		listView = (ListView) contentView.findViewById(R.id.myclass_listview);
		topLayout = (LinearLayout) contentView.findViewById(R.id.top_layout);
		adapter = new MyClassListAdapter(this.context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		// A translucent colour fills the match-parent popup behind the list.
		setBackgroundDrawable(new ColorDrawable(0x44000000));
		setTouchable(true);
	}

}
