/*
 * Shows the practice report: a result summary, entries into mistake or full analysis, and deleting
 * the held question ids from the error store. Data and navigation come from ExamHost, which bindTo
 * sets as the base class's host and which is reached by a cast. setupViews registers with EventBus
 * and wires the views, and onDestroy unregisters. Deleting groups the ids by site course into
 * JSON, hands them with the ids to QuestionManager, and posts error_store_ques_changed.
 */
package com.obdera.accmobile.exam.newexam.ui.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ShareUtils;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.util.ExamJsonUtil;
import com.obdera.accmobile.exam.newexam.data.entities.CourseQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionItem;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.data.question.service.QuestionManager;
import com.obdera.accmobile.exam.newexam.util.ExamModeUtil;
import com.obdera.accmobile.exam.newexam.view.answercard.AnswerCardExamResultView;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SolutionAnswerCardFragment extends BaseExamFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_solution_answercard;
	}

	@Override
	public void setupViews() {
		super.setupViews();
		// Registered here rather than in onCreate, and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		bindViews();
	}

	private void bindViews() {
		// Requires getView() to be non-null, so this runs only after the view exists.
		ImageView back = (ImageView) getView().findViewById(R.id.iv_back);
		TextView center = (TextView) getView().findViewById(R.id.titlebarTextView);
		center.setText("练习报告");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getExamHost().goBack();
			}
		});
		getView().findViewById(R.id.wrapper_mistake_analysis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mistake analysis starts only with at least one wrong answer. Otherwise a toast
				// tells the user there are no wrong questions.
				if (getExamHost().getResult().getWrongCount() > 0) {
					getExamHost().startMistakeAnalysis();
				} else {
					Toast.makeText(getActivity(), "您没有错题", Toast.LENGTH_SHORT).show();
				}
			}
		});
		getView().findViewById(R.id.wrapper_all_analysis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getExamHost().startAllAnalysis();
			}
		});

		if (!getExamHost().isBottomVisible()) {
			getView().findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		}
		AnswerCardExamResultView view_result = (AnswerCardExamResultView) getView().findViewById(
				R.id.view_result);
		view_result.setResult(getExamHost().getResult());
		// The summary view takes both the result and whether to show its top description from the
		// host.
		view_result.setIsShowTopDesc(getExamHost().isShowTopDesc());
		ImageView actionButton = (ImageView) getView().findViewById(R.id.actionButton);
		// The share button is hidden. Its listener would open the share popup.
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareExamReport();
			}
		});
		// The list is read once here. The dialog and buildQuestionGroups later use this same list.
		wrongQuestionIds = getExamHost().getWrongIds();

		ImageView actionDelete = (ImageView) getView().findViewById(R.id.actionDelete);
		actionDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeleteWrongQuestions();
			}
		});
		// The delete button is toggled only in deletable mode, which is decided from the host's
		// cmd. In other modes it keeps the visibility set in the layout.
		if (ExamModeUtil.isDeletableMode(getExamHost().getCmd())) {
			// With no wrong ids, the delete button is hidden.
			if (ListUtil.isEmpty(wrongQuestionIds)) {
				actionDelete.setVisibility(View.GONE);
			} else {
				actionDelete.setVisibility(View.VISIBLE);
			}
		}
		if (!ListUtil.isEmpty(wrongQuestionIds)) {
			refreshEmptyState();
		}
	}

	private ExamHost getExamHost() {
		// The host is set through ExamHost.bindTo. Any other host type fails this cast.
		return (ExamHost) host;
	}

	private void shareExamReport() {
		// Builds a news item with fixed content, title and url, and opens the share popup for type
		// share_web.
		NewsItem item = new NewsItem();
		item.setContent("4546643454564545654");
		item.setTitle("年后");
		item.setUrl("https://www.baidu.com/?tn=98012088_5_dg&ch=12");
		ShareUtils.showSharePopup(getActivity(), item, "share_web");
	}

	private ArrayList<String> wrongQuestionIds;

	private void confirmDeleteWrongQuestions() {
		final ConfirmDialog dialog = new ConfirmDialog(getContext());
		dialog.show();
		dialog.setTitle("提示");
		dialog.initViews();
		dialog.setMessage("是否将全部已做对题目删除");
		dialog.getButtons().confirmButton.setText("确定");
		dialog.getButtons().cancelButton.setText("取消");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < wrongQuestionIds.size(); i++) {
					sb.append(wrongQuestionIds.get(i));
					if (i < wrongQuestionIds.size() - 1) {
						sb.append(",");
					}
				}
				// The deletion receives both the JSON course groups and the raw id list. The final
				// argument is null.
				QuestionManager.getInstance(ModelApplication.appContext).deleteErrorQuestions(
						ExamJsonUtil.toJson(buildQuestionGroups()), getContext(), wrongQuestionIds, null);
				// Posted right after the deletion call, for subscribers of
				// error_store_ques_changed.
				EventBus.getDefault().post(new Object(), "error_store_ques_changed");
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Looks up each id's error record and skips ids that have none. It then collects distinct site
	 * course ids in first-seen order and builds one map per course, holding siteCourseID and the
	 * comma-joined questionIDs of its records. For example, q1/A, q2/B, q3/A gives [{A: "q1,q3"},
	 * {B: "q2"}].
	 */
	private List<Map<String, String>> buildQuestionGroups() {
		ArrayList<CourseQuestion> totalRecord = new ArrayList<CourseQuestion>();
		ArrayList<String> siteCourseIDs = new ArrayList<String>();
		List<Map<String, String>> questionGroups = new ArrayList<Map<String, String>>();
		for (String questionId : wrongQuestionIds) {
			CourseQuestion record = MemberQuestionDao.getErrorRecord(questionId);
			if (record != null) {
				totalRecord.add(record);
				if (!siteCourseIDs.contains(record.getSiteCourseId())) {
					siteCourseIDs.add(record.getSiteCourseId());
				}
			}
		}
		for (String siteCourseId : siteCourseIDs) {
			String questionIDs = "";
			Map<String, String> map = new HashMap<String, String>();
			map.put("siteCourseID", siteCourseId);
			for (CourseQuestion record : totalRecord) {
				// Only records of this course are appended. The first id goes in without a leading
				// comma.
				questionIDs = siteCourseId.equals(record.getSiteCourseId()) ? (StringUtil
						.isEmpty(questionIDs) ? record.getQuestionId() : questionIDs + ","
						+ record.getQuestionId()) : questionIDs;
			}
			map.put("questionIDs", questionIDs);
			questionGroups.add(map);
		}

		return questionGroups;
	}

	private void refreshEmptyState() {
		if (ListUtil.isEmpty(getExamHost().getAllIds())) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Every accessor calls getItems() again, so count, type and item all index whatever array it
	 * returns. A position outside that array throws.
	 */
	public abstract static class ExamHost extends BaseExamFragment.ExamItemAdapter {
		public void bindTo(SolutionAnswerCardFragment fragment) {
			// The fragment reaches the host only through this call. It must happen before
			// setupViews, which reads the host.
			fragment.setHost(this);
		}

		@Override
		public int getItemCount() {
			return getItems().length;
		}

		@Override
		public int getItemType(int position) {
			return getItems()[position].getItemType();
		}

		public abstract QuestionItem[] getItems();

		@Override
		public QuestionItem getItem(int position) {
			return getItems()[position];
		}

		public abstract void startMistakeAnalysis();

		public abstract void startAllAnalysis();

		public abstract ExamResultBean getResult();

		public abstract boolean isShowTopDesc();

		public abstract void goBack();

		public abstract boolean isBottomVisible();

		public abstract ArrayList<String> getWrongIds();

		public abstract ArrayList<String> getAllIds();
        /**
         * ExamModeUtil.isDeletableMode checks this value to decide whether the delete button's
         * visibility is managed.
         */
        public abstract int getCmd();
	}
}
