/*
 * Lists exam records for one subject in pages of 20 rows, in one of two modes chosen by the
 * offline flag before onActivityCreated. With the flag set, rows come from ExamRequest through
 * buildDataCallBack. Load type 0 is used when the network is up, and type 1 is used otherwise or
 * after a type-0 failure. Each result is merged without duplicates into the shared records list.
 * With the flag clear, only uncompleted papers from ExamDao are shown, pull actions are disabled,
 * and the list reloads on the "updatePaperList" event. fromRow, toRow, refreshing and loadingMore
 * are shared by the pull handlers, the requests and the callback, which clears the flags.
 */
package com.obdera.accmobile.exam.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.adapter.ExamRecordAdapter;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 做题记录列表
 */
public class ExamRecordFragment<S> extends Fragment implements DataCallback<S> {

	private XListView listView;
	private ExamRecordAdapter adapter;
	private ArrayList<ExamPaper2> records = new ArrayList<>();
	private String subjectId;
	private HttpRequest<S> request;
	/**
	 * True enables paged requests; false limits the list to local uncompleted papers.
	 */
	private boolean offline;
	private ExamApi presenter;
	private LinearLayout emptyView;
	/**
	 * Row window sent with each request, moved by 20 for each page.
	 */
	private int fromRow = 0;
	private int toRow = 20;
	private boolean refreshing;
	private boolean loadingMore;
	private ResumeListener resumeListener;

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	// 更新列表

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 1337 and 1339 both merge the list they carry; 1338 requests load type 1.
			switch (msg.what) {
			case 1336:// 请求到的记录为空
				showListOrEmpty(false);
				break;
			case 1337:
				@SuppressWarnings("unchecked")
				ArrayList<ExamPaper2> newRecords = (ArrayList<ExamPaper2>) msg.obj;
				showRecords(newRecords);
				break;
			case 1338:
				requestFromServer();
				break;
			case 1339:
				@SuppressWarnings("unchecked")
				ArrayList<ExamPaper2> list = (ArrayList<ExamPaper2>) msg.obj;
				showRecords(list);
				break;
			default:
				break;
			}
		}
	};

	private void showRecords(ArrayList<ExamPaper2> newRecords) {
		// The list appears only when the new list is non-null and the merged list is non-empty;
		// displayList runs in every case.
		mergeRecords(records, newRecords);
		if (newRecords != null && records.size() > 0)
			showListOrEmpty(true);
		displayList(records);
	}

	private void displayList(ArrayList<ExamPaper2> records) {
		// Twenty or more rows enable pull-to-load; fewer rows never disable it here.
		if (records.size() >= 20)
			listView.setPullLoadEnable(true);
		// Offline mode reuses the adapter; otherwise a new adapter is set each time.
		if (offline) {
			if (adapter == null) {
				adapter = new ExamRecordAdapter(records, getActivity(), offline, subjectId);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(records);
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter = new ExamRecordAdapter(records, getActivity(), offline, subjectId);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (offline) {
			requestRecords();
		} else {
			loadLocalRecords();
			// Local-only mode has no paging, so both pull actions are turned off.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
		}
		setListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		presenter = new ExamApi(getActivity());
		View view = inflater.inflate(R.layout.exam_record_fragment, null);
		listView = (XListView) view.findViewById(R.id.xlv_lists);
		emptyView = (LinearLayout) view.findViewById(R.id.ll_static);
		listView.setPullLoadEnable(false);
		if (getArguments() != null) {
			subjectId = getArguments().getString("subjectID");
		}
		return view;
	}

	private void showListOrEmpty(boolean isFull) {
		if (isFull) {// 显示列表
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {// 显示占位
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void setListeners() {
		listView.setXListViewListener(new XListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				pullToRefresh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}

		});
	}

	private void loadMore() {
		loadingMore = true;
		// Moves the window one page ahead, e.g. 0..20 becomes 20..40; a failed type-0 result moves
		// it back.
		fromRow = toRow;
		toRow += 20;
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			requestRecords();
		} else {
			requestFromServer();
		}
	}

	public void refresh() {
		pullToRefresh();
	}

	private void pullToRefresh() {
		refreshing = true;
		fromRow = 0;
		toRow = 20;
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			requestRecords();
		} else {
			requestFromServer();
		}
	}

	/** 加载记录 **/
	private void requestRecords() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// The central loader shows only for a first load; pull actions have their own
			// indicators.
			if (!refreshing && !loadingMore) {
				listView.startLoading();
			}
			request.getParams().put("fromRow", "" + fromRow);
			request.getParams().put("toRow", "" + toRow);
			request.getParams().put("eduSubjectID", subjectId);
			request.setLoadTypes(new int[]{0});
			request.execute();
		} else {
			// Without a network, the pull indicators stop and the rows fall back to load type 1
			// with a toast.
			if (loadingMore)
				listView.stopLoadMore();
			if (refreshing)
				listView.stopRefresh();
			stopRefreshAnimation();
			requestFromServer();
			ToastUtil.showToast((Context) getActivity(), (CharSequence) "请连接网络");
		}
	}

	private void loadLocalRecords() {
		// Replaces the shared list with the query result, which later merges then build on.
		records = ExamDao.queryUncompletedPapers(subjectId);
		if (records != null && records.size() > 0) {
			displayList(records);
			showListOrEmpty(true);
		} else {
			showListOrEmpty(false);
		}
	}

	private void stopRefreshAnimation() {
		if (refreshing) {
			listView.stopRefresh();
		}
		if (loadingMore) {
			listView.stopLoadMore();
		}
	}

	private void requestFromServer() {
		request.getParams().put("fromRow", "" + fromRow);
		request.getParams().put("toRow", "" + toRow);
		request.getParams().put("eduSubjectID", subjectId);
		// Same parameters as requestRecords but with load type 1 and no network check.
		request.setLoadTypes(new int[]{1});
		request.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This fragment receives the results through buildDataCallBack.
		request = new ExamRequest<>(ExamRequestType.GET_USER_PAPER_SCORE, this);
		request.getParams().put("eduSubjectID", subjectId);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumeListener != null) {
			resumeListener.onFragmentResume();
		}
	}

	@Subscriber(tag = "updatePaperList")
	public void updateUnCompleteData(Bundle bundle) {
		// Only local-only mode reloads on this event.
		if (!offline) {
			loadLocalRecords();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void mergeRecords(ArrayList<ExamPaper2> cache, ArrayList<ExamPaper2> network) {
		// On a refresh the cache is cleared first, then only rows it does not already contain are
		// added, e.g. cache [A,B] plus [B,C] gives [A,B,C].
		if (cache != null && network != null) {
			if (refreshing) {
				refreshing = false;
				cache.clear();
			}
			for (ExamPaper2 p : network) {
				if (!cache.contains(p))
					cache.add(p);
			}
		} else {
			// A null list while loading more counts as the end of the records: the footer text is
			// shown and pull-to-load is disabled.
			if (loadingMore) {
				showListOrEmpty(true);
				listView.setPullLoadEnable(false);
				listView.setFootText("没有更多记录了");
			} else
				showListOrEmpty(false);
		}
	}

	// 数据请求回调

	@Override
	public void buildDataCallBack(DataResult<S> dataResult) {
		if (dataResult.getType().intValue() == 0) {
			// A type-0 success stops the matching indicator, merges the rows and clears both
			// flags.
			if (dataResult.isSuccess()) {
				if (!refreshing && !loadingMore)
					listView.stopLoad();
				stopRefreshAnimation();
				showRecords((ArrayList<ExamPaper2>) dataResult.getList());
				refreshing = false;
				loadingMore = false;
			} else {
				// A failed first load or refresh retries once with load type 1; refreshing stays
				// set until that result arrives.
				if (!loadingMore) {
					if (!refreshing)
						listView.stopLoad();
					request.setLoadTypes(new int[]{1});
					request.execute();
				} else {
					listView.stopLoadMore();
					// A failed page moves the window back, e.g. 20..40 returns to 0..20, so the
					// next pull asks for the same page.
					fromRow -= 20;
					toRow -= 20;
					loadingMore = false;
				}
			}
		} else {
			// Results of other load types end the header and show the records on success, otherwise the placeholder.
			stopRefreshAnimation();
			boolean hasData = dataResult.isSuccess();
			if (hasData) {
				showRecords((ArrayList<ExamPaper2>) dataResult.getList());
			} else {
				showListOrEmpty(false);
			}
			refreshing = false;
			loadingMore = false;
		}
	}

	/**
	 * onFragmentResume is called on every onResume while a listener is set.
	 */
	public interface ResumeListener {
		public void onFragmentResume();
	}

	/**
	 * The listener is called from onResume while it is set.
	 */
	public void setResumeListener(ResumeListener listener) {
		resumeListener = listener;
	}

}
