/*
 * Paged notice list that requests notices ten at a time, fills an XListView through
 * NoticeListAdapter and opens MsgDetailActivity when a row is tapped. Every onResume,
 * pull-to-refresh and error retry restarts at page 1, while load-more moves pageIndex forward.
 * loadMessages builds the request and runs a PageLoadTask, and its result lands in callback.
 * callback clears the list on page 1, appends on later pages, and switches between the list, an
 * empty state and an error layout. The write button is shown only when the intent's "type" extra
 * is 2.
 */
package com.obdera.accmobile.notice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.accmobile.notice.adapter.NoticeListAdapter;
import com.obdera.accmobile.notice.model.NoticeItem;
import com.obdera.accmobile.notice.loader.PageLoadTask;
import com.obdera.accmobile.notice.url.NoticeApiType;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassMessageActivity extends BaseModelActivity implements View.OnClickListener {
	private TextView promptText;
	private ImageView writeView;
	private LoadErrLayout loadErrLayout;
	private RelativeLayout noDataLayout;
	private LoadingLayout loadingLayout;
	private XListView listView;
	private NoticeListAdapter adapter;
	private List<NoticeItem> messages;
	private List<NoticeItem> newMessages;
	/**
	 * These two flags tell loadMessages that a gesture started the load, so it skips the
	 * full-screen loading view; loadMessages then clears them.
	 */
	private boolean isPullRefresh;// 手拉刷新
	private boolean isLoadingMore;// 滑动加载
	/**
	 * 1-based page number; each page spans ten rows.
	 */
	private int pageIndex = 1;
	private int startIndex = 1;
	private int type;

	@Override
	protected void init() {
		setContentView(R.layout.activity_class_message_layout);
	}

	@Override
	protected void findViews() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which leaves the write button hidden.
		type = intent.getIntExtra("type", 0);
	}

	@Override
	protected void setListeners() {
		titleBar.getTitle_text().setText("我的公告");
		writeView = (ImageView) findViewById(R.id.writeview);
		if (type == 2) {
			writeView.setVisibility(View.VISIBLE);
		}
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		promptText = (TextView) findViewById(R.id.prompt_tview);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErr);
		loadErrLayout.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network only a toast is shown, and the page and list stay as they are.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					listView.stopRefresh();
					ToastUtil.showToast(activity, "请连接网络");
				} else {
					isPullRefresh = true;
					pageIndex = 1;
					loadMessages();
				}
			}
		});
		listView = (XListView) findViewById(R.id.webcastListView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					listView.stopRefresh();
					loadErrLayout.showWwnState(false);
					ToastUtil.showToast(activity, "请连接网络");
				} else {
					isPullRefresh = true;
					pageIndex = 1;
					loadMessages();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					listView.stopLoad();
					loadErrLayout.showWwnState(false);
				} else {
					isLoadingMore = true;
					// Incremented before the request is built; callback reads it to decide whether
					// to clear messages.
					pageIndex++;
					loadMessages();
				}
			}
		});
		bindAdapter();
	}

	@Override
	protected void updateUI() {
		writeView.setOnClickListener(this);
		titleBar.getLeft_button().setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeItem item = (NoticeItem) parent.getItemAtPosition(position);
				Intent intent = new Intent(ClassMessageActivity.this, MsgDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("teacherName", item.getTeacherName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initExtra() {

	}

	/**
	 * messages is the list the adapter was built with. callback refills it in place and passes it
	 * back through updateNotices.
	 */
	private void bindAdapter() {
		messages = new ArrayList<NoticeItem>();
		newMessages = new ArrayList<NoticeItem>();
		adapter = new NoticeListAdapter(activity, messages);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading page 1 on every resume replaces any pages loaded earlier. The loading view is
		// shown because neither gesture flag is set.
		pageIndex = 1;
		loadMessages();

	}

	private void loadMessages() {
		if (!isPullRefresh && !isLoadingMore) {
			loadingLayout.show();
		} else {
			isPullRefresh = false;
			isLoadingMore = false;
		}
		// Rows for page n run from (n-1)*10+1 to n*10, so page 3 asks for rows 21 to 30.
		startIndex = (pageIndex - 1) * 10 + 1;
		RequestParams messagesApi = NoticeApiType.GET_MESSAGESTUDENT;
		// Sends "2" for a school teacher, otherwise "1".
		messagesApi.addParam("type", AppPreferences.isSchoolTeacher() ? "2" : "1");
		messagesApi.addParam("startIndex", String.valueOf(startIndex));
		messagesApi.addParam("endIndex", String.valueOf(pageIndex * 10));
		PageLoadTask<NoticeItem> loadTask = new PageLoadTask<NoticeItem>(messagesApi, callback);
		loadTask.execute();
	}

	private DataCallback<NoticeItem> callback = new DataCallback<NoticeItem>() {
		@Override
		public void buildDataCallBack(DataResult<NoticeItem> result) {
			// Runs for both success and failure, so the load-more footer and the loading view stop
			// whatever the outcome.
			listView.stopLoad();
			loadingLayout.hide();
			if (result != null && result.isSuccess()) {
				listView.setVisibility(View.VISIBLE);
				newMessages = (ArrayList<NoticeItem>) result.getData();
				if (newMessages != null && newMessages.size() > 0) {
					// Page 1 comes from a resume, refresh or retry, so its rows replace the old
					// ones instead of being appended.
					if (pageIndex == 1) {
						messages.clear();
					}
					// A page with fewer than ten rows turns load-more off; a full page of ten
					// keeps it on.
					if (newMessages.size() < 10) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					messages.addAll(newMessages);
					adapter.updateNotices(messages);
					loadErrLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.GONE);
				} else {
					// An empty page that follows earlier pages only ends paging. The empty-state
					// view appears only when the adapter holds no rows.
					if (adapter.getCount() > 0) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setVisibility(View.VISIBLE);
						loadErrLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						promptText.setText("暂无公告内容");

					}
				}
			} else {
				// A null or unsuccessful result shows the error layout, whose retry button reloads
				// page 1.
				listView.setVisibility(View.VISIBLE);
				loadErrLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.writeview:
			// Without network the write screen is not opened.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(getApplicationContext(), R.string.global_no_internet);
				return;
			} else {
				Intent intent = new Intent(ClassMessageActivity.this, WriteMsgActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.bar_left_btn:
			finish();
			break;

		default:
			break;
		}

	}

}
