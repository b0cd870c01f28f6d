/*
 * Bottom-anchored, full-width dialog that lists SelectableItem rows, lets the user toggle any
 * number of them, and hands the selection to a NoticeLoadCallback when the confirm text is tapped.
 * initWindow sizes the window, then binds views and listeners, then replays setItems so that a
 * list supplied before the views existed still gets an adapter. The item-click listener and the
 * confirm listener share items and selectedItems.
 */
package com.obdera.accmobile.notice.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.ui.widget.BaseDialog;
import com.obdera.accmobile.notice.adapter.MyClassListAdapter;
import com.obdera.accmobile.notice.callback.NoticeLoadCallback;
import com.obdera.accmobile.notice.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择班级的dialog
 */
public class NoticeSelectDialog extends BaseDialog {
	private NoticeLoadCallback callback;
	private MyClassListAdapter adapter;
	private Context context;
	private ListView listView;
	private TextView confirmText;
	private List<SelectableItem> items = new ArrayList<SelectableItem>();
	/**
	 * Only the item-click listener set up in setItems fills and drains this list. The confirm
	 * button passes this same list object to the callback.
	 */
	private List<SelectableItem> selectedItems = new ArrayList<SelectableItem>();

	public NoticeSelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.message_myclass_dialog);
	}

	@Override
	public void initWindow() {
		Window window = getWindow();
		int width = window.getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		// bindViews must run before bindListeners and setItems, because both use the views it
		// looks up.
		bindViews();
		bindListeners();
		// If setItems was called while listView was still null, it only stored the list; this call
		// attaches the adapter for that list.
		setItems(items);
		setCanceledOnTouchOutside(true);
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.myclass_listview);
		confirmText = (TextView) findViewById(R.id.confirm_tv);
	}

	private void bindListeners() {
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback gets nothing when no row is selected, but the dialog is dismissed
				// in every case.
				if (callback != null) {
					if (selectedItems != null && selectedItems.size() > 0) {
						callback.onNoticesLoaded(selectedItems);
					}
				}
				dismiss();
			}
		});
	}

	/** 设置要展示的item */
	public void setItems(List<SelectableItem> items) {
		this.items = items;
		// Until initWindow has bound the views, this method only stores the list.
		if (listView != null) {
			adapter = new MyClassListAdapter(context, this.items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SelectableItem selectItem = (SelectableItem) parent.getItemAtPosition(position);
					/**
					 * 如果已经被选中，则取消选择并从已选择的项目中移除
					 */
					if (selectItem.isSelected()) {
						// Rows are matched by name, not by position, so every row sharing the
						// tapped row's name toggles together. With two rows named "A", one tap
						// selects both and adds two entries to selectedItems.
						for (int j = 0; j < NoticeSelectDialog.this.items.size(); j++) {
							SelectableItem item = NoticeSelectDialog.this.items.get(j);
							if (TextUtils.equals(selectItem.getName(), item.getName())) {
								item.setSelected(false);
								selectedItems.remove(item);
							}
						}
					} else {
						for (int i = 0; i < NoticeSelectDialog.this.items.size(); i++) {
							SelectableItem item = NoticeSelectDialog.this.items.get(i);
							if (TextUtils.equals(selectItem.getName(), item.getName())) {
								item.setSelected(true);
								selectedItems.add(item);
							}
						}
					}
					// Hands the changed selected flags to the adapter so the rows redraw.
					adapter.updateItems(NoticeSelectDialog.this.items);
				}
			});
		}
	}

	public void setCallback(NoticeLoadCallback callback) {
		this.callback = callback;
	}

}
