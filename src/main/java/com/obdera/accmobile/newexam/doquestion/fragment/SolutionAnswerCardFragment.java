/*
 * Shows the report screen after a paper is handed in. setupAnswerCard wires the title bar, the two
 * analysis buttons, the purchase icon and the header from an AnswerCardPresenter, then one second
 * later asks the server for extra report data and fills the knowledge-change view from it. The
 * presenter is the base class's data source, set through attachView, and every click and lookup
 * goes through it. The fragment registers with EventBus in setupAnswerCard and unregisters in
 * onDestroy, where it also drops the pending delayed load.
 */
package com.obdera.accmobile.newexam.doquestion.fragment;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.entity.doquesiton.QuesPart;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardErrorQuestionView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardHeaderView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardKnowledgeChangeView;
import com.obdera.accmobile.newexam.widget.answercard.AnswerCardRecommendView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 交卷后答题界面
 */
public class SolutionAnswerCardFragment<S> extends BaseAnswerCardFragment {
	AnswerCardKnowledgeChangeView knowledgeChangeView;// 知识点变化情况
	AnswerCardRecommendView recommendView;// 推荐
	AnswerCardErrorQuestionView errorQuestionView;// 错题数据
	private ImageView shoppingIcon;
	/**
	 * Paper mode, read once from the presenter in setupAnswerCard and passed to the header view;
	 * it stays -1 until then.
	 */
	private int cmd = -1;
	private String serialId = "";
	/**
	 * Request for the extra report data, rebuilt on each loadReport call.
	 */
	private ApiRequestBuilder<S> reportRequest = null;
	/**
	 * Created in findAnswerCardView only to post the delayed report load, so onDestroy can cancel
	 * that load.
	 */
	private Handler handler;

	@Override
	protected int getLayoutId() {
		return R.layout.newexam_fragment_solution_answercard;
	}

	@Override
	public void setupAnswerCard() {
		super.setupAnswerCard();
		EventBus.getDefault().register(this);
		// The presenter must already be attached at this point, since getCmd here and every lookup
		// in findAnswerCardView go through getPresenter.
		cmd = getPresenter().getCmd();
		findAnswerCardView();
	}

	private void findAnswerCardView() {
		// getView() must be non-null, so this runs only once the fragment's layout has been
		// inflated.
		ImageView backView = (ImageView) getView().findViewById(R.id.iv_back);
		TextView titlebarTextView = (TextView) getView().findViewById(R.id.titlebarTextView);
		titlebarTextView.setText("练习报告");
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresenter().onBackClick();
			}
		});
		View errorAnalysisView = getView().findViewById(R.id.wrapper_mistake_analysis);
		errorAnalysisView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "错题解析", Toast.LENGTH_SHORT).show();
				// The error analysis opens only when the result has at least one wrong answer;
				// with zero errors a second toast is shown instead.
				if (getPresenter().getExamResult().getErrorNum() > 0) {
					getPresenter().showErrorAnalysis();
				} else {
					Toast.makeText(getActivity(), "您没有错题", Toast.LENGTH_SHORT).show();
				}
			}
		});
		View allAnalysisView = getView().findViewById(R.id.wrapper_all_analysis);
		allAnalysisView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "全部解析", Toast.LENGTH_SHORT).show();
				getPresenter().showAllAnalysis();
			}
		});
		shoppingIcon = (ImageView) getView().findViewById(R.id.shoppingView);
		// The purchase icon is visible only when isKeepScreenOn() returns false and is gone
		// otherwise.
		if (!AppPreferences.isKeepScreenOn()) {
			shoppingIcon.setVisibility(View.VISIBLE);
		} else {
			shoppingIcon.setVisibility(View.GONE);
		}
		shoppingIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the course purchase screen with the user name, language, phone and subject
				// name stored in AppPreferences.
				ActivityNavigator.startCourseBuy(getActivity(), AppPreferences.getUserName(), AppPreferences.getLanguage(), AppPreferences.getPhone(), AppPreferences.getEduSubjectName());
			}
		});
		if (!getPresenter().isBottomLayoutVisible()) {
			getView().findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		}
		AnswerCardHeaderView headerView = (AnswerCardHeaderView) getView().findViewById(R.id.answer_header);
		headerView.load(getPresenter().getExamResult(), cmd);
		knowledgeChangeView = (AnswerCardKnowledgeChangeView) getView().findViewById(R.id.answer_knowledge_change);
		recommendView = (AnswerCardRecommendView) getView().findViewById(R.id.answer_knowledge_recommend);
		errorQuestionView = (AnswerCardErrorQuestionView) getView().findViewById(R.id.answer_error_question);
		// All three report sections start hidden; loadReport's callback shows the knowledge-change
		// view once points data arrives.
		knowledgeChangeView.setVisibility(View.GONE);
		recommendView.setVisibility(View.GONE);
		errorQuestionView.setVisibility(View.GONE);
		// 开始加载数据
		handler = new Handler();
		// The report request runs 1000 ms after setup, and the runnable reads the exam result and
		// serial id from the presenter when it runs, not when it is posted.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadReport(getPresenter().getExamResult(), getPresenter().getSerialId());
			}
		}, 1000);
	}

	private AnswerCardPresenter getPresenter() {
		// dataSource comes from the base class; any other type stored there makes this cast throw
		// ClassCastException, so the source must be an AnswerCardPresenter, as attachView sets it.
		return (AnswerCardPresenter) dataSource;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending runnable, so the delayed loadReport cannot run
			// after the fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取报告
	 * 
	 * @param data
	 *            首次接口数据
	 */
	public void loadReport(final NewExamResultBean data, String serialID) {
		this.reportRequest = new ApiRequestBuilder<>(ExamRequestType.GET_REPORTADDITIONAL_INFO, new DataCallback<S>() {
			@Override
			public void buildDataCallBack(DataResult<S> dataResult) {
				if (dataResult.isSuccess()) {
					List<S> list = dataResult.getData();
					if (list != null && list.size() > 0) {
						// Only the first element of the response list is read, and it is cast to
						// QustionReportBean.
						QustionReportBean bean = (QustionReportBean) list.get(0);
						// From here on, data is the report's ReportDataBean and shadows the
						// method's data parameter.
						QustionReportBean.ReportDataBean data = bean.getReportData();
						if (data != null) {
							List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendReport = data.getRecommendReport();
							if (recommendReport != null && recommendReport.size() > 0) {
							}
							List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport = data.getPointsReport();
							// The knowledge-change view is shown and filled only when the points
							// report has at least one entry; a null or empty list leaves it
							// hidden.
							if (pointsReport != null && pointsReport.size() > 0) {
								knowledgeChangeView.setVisibility(View.VISIBLE);
								knowledgeChangeView.loadData(pointsReport);
							}
							List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> pointsErrorNumReport = data.getPointsErrorNumReport();
							if (pointsErrorNumReport != null && pointsErrorNumReport.size() > 0) {
							}
						}
					}
				}
			}
		});
		// Clearing the map first leaves only serialID, bizCode and bizID in it; the last two come
		// from the result passed in.
		this.reportRequest.getParams().getMap().clear();
		this.reportRequest.getParams().put("serialID", serialID);
		this.reportRequest.getParams().put("bizCode", data.getBizCode());
		this.reportRequest.getParams().put("bizID", data.getBizID());
		reportRequest.execute();
	}

	/**
	 * Abstract presenter that feeds the answer card its part data and also handles the fragment's
	 * clicks. Each part accessor indexes getParts(), so an index must lie in 0 to
	 * getParts().length - 1, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static abstract class AnswerCardPresenter extends AnswerCardDataSource {
		public void attachView(SolutionAnswerCardFragment<?> fragment) {
			// Makes this presenter the fragment's data source, which getPresenter later casts
			// back.
			fragment.setDataSource(this);
		}

		@Override
		public int getPartCount() {
			// Calls getParts() again on every use; none of the accessors keeps the array.
			return getParts().length;
		}

		@Override
		public String getPartTitle(int index) {
			return getParts()[index].getName();
		}

		@Override
		public int getQuestionCount(int index) {
			return getParts()[index].getQuestionCount();
		}

		@Override
		public QuesPart getPart(int index) {
			return getParts()[index];
		}

		public abstract QuesPart[] getParts();

		public abstract void showErrorAnalysis();

		public abstract void showAllAnalysis();

		public abstract NewExamResultBean getExamResult();

		public abstract void onBackClick();

		public abstract boolean isBottomLayoutVisible();

		public abstract int getCmd();

		public abstract String getSerialId();
	}
}
