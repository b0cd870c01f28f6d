/*
 * Loads and shows one user's exam records for one subject. initExtra shows a progress dialog and
 * starts a background thread that fetches the records through QuestionDao. The thread then sends
 * message 1 to a Handler, which dismisses the dialog, counts formal and mock attempts, hides any
 * count that is zero and fills the list, or shows an empty view when nothing came back. The
 * subject id arrives in the "sid" extra, and the records field is the state the two threads share.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.ExamRecordAdapter;
import com.obdera.accmobile.jijiao.exam.bean.ExamAttachment;
import com.obdera.accmobile.jijiao.exam.dao.QuestionDao;
import com.obdera.accmobile.jijiao.util.SwipeDetector;

import java.util.List;

/**
 * 考试记录界面
 */
public class ExamRecordActivity extends BaseModelActivity {

	private TextView virtualTimesView; // 模考次数
	private TextView officialTimesView;// 正式模考次数
	private ListView recordList;
	private ProgressDialog progressDialog;
	/**
	 * The loader thread writes this and the handler reads it after message 1. Null or empty means
	 * the empty view is shown.
	 */
	private List<ExamAttachment> records;
	private String sid;// 科目id
	/**
	 * It is created while the activity is constructed on the main thread, so its messages are
	 * handled there, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				if (records != null && records.size() != 0) {
					int offcial = 0;
					for (ExamAttachment record : records) {
						// Records with sort 1 count as formal and all others as mock. For example,
						// five records with two of sort 1 give 2 formal and 3 mock.
						offcial = record.getSort() == 1 ? offcial + 1 : offcial;
					}
					int virtualsize = records.size() - offcial;
					// Each count is hidden on its own. If every record has sort 1, only the mock
					// row is hidden and the formal count still shows.
					if (offcial == 0) {
						hideOfficialLayout();
					}

					if (virtualsize == 0) {
						hideVirtualLayout();
					}

					// 设置模考次数和正式模考次数及其布局的显示与隐藏
					officialTimesView.setText(offcial + "");
					virtualTimesView.setText(virtualsize + "");
					// 初始化适配器
					ExamRecordAdapter adapter = new ExamRecordAdapter(
							ExamRecordActivity.this, records);
					// The adapter is built only when data exists, so it never receives a null or
					// empty list.
					recordList.setAdapter(adapter);

				} else {
					showEmptyView();
				}
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void init() {
		setContentView(R.layout.ji_activity_exam_record);
	}

	@Override
	protected void findViews() {

		Intent intent = getIntent();
		// This subject id filters the record query. It is null if the caller left it out.
		sid = intent.getStringExtra("sid");
	}

	@Override
	protected void setListeners() {
		titleBar.getTitle_text().setText("考试记录");
		titleBar.getRight_button().setVisibility(View.GONE);
		virtualTimesView = (TextView)findViewById(R.id.tv_virtual_times);
		officialTimesView = (TextView)findViewById(R.id.tv_offical_times);
		recordList = (ListView)findViewById(R.id.lv_record);

	}

	@Override
	protected void initExtra() {
		// 显示加载提示对话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载考试记录...");
		progressDialog.show();
		// 开始线程获取数据
		Thread t = new Thread(new RecordLoadTask());
		t.start();
	}

	@Override
	protected void updateUI() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.ji_anim_right_in);
			}
		});
	}

	/**
	 * 子线程，获取考试记录
	 */
	class RecordLoadTask implements Runnable {

		@Override
		public void run() {

			records = QuestionDao.getRecords(PageExtra.getUid(), sid);
			// Message 1 is the only code the handler acts on. It is sent whether or not records
			// came back, so the dialog is dismissed in both cases.
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = true;
		if (SwipeDetector.isSwipeBack(ev, true)) {
			finish();
			overridePendingTransition(0, R.anim.ji_anim_right_in);
		} else {
			res = super.dispatchTouchEvent(ev);
		}
		return res;
	}

	/**
	 * 如果没有数据则显示空布局显示
	 */
	private void showEmptyView() {
		// Hides the divider, the header with the counts and the list, then reveals the no-data
		// text.
		ImageView lineView = (ImageView)findViewById(R.id.line_vertical);
		lineView.setVisibility(View.GONE);
		View headViewLay = findViewById(R.id.relativeLayout1);
		headViewLay.setVisibility(View.GONE);
		ListView list = (ListView)findViewById(R.id.lv_record);
		list.setVisibility(View.GONE);

		TextView message = (TextView)findViewById(R.id.no_data);
		message.setVisibility(View.VISIBLE);

	}

	/**
	 * 隐藏正式模考次数和其布局
	 */
	private void hideOfficialLayout() {
		View officialLay = findViewById(R.id.tv_offical_lay);
		officialLay.setVisibility(View.GONE);
	}

	/**
	 * 隐藏模考次数和其布局
	 */
	private void hideVirtualLayout() {
		View officialLay = findViewById(R.id.tv_virtual_lay);
		officialLay.setVisibility(View.GONE);
	}

	@Override
	protected void release() {

	}

}
