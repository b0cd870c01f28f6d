/*
 * Builds the daily-practice cards for a FancyCoverFlow, one card per subject in items. Each card
 * is filled from the question at the same index in the list given to setQuestions.
 * getCoverFlowItem binds the card's child views into shared fields, then shows one of three
 * things: a no-question notice, the result of an answered question, or the failure rate of an
 * unanswered one. Taps on the go-test area and on the collect icon are passed, with the card
 * position, to the listener given to setListener.
 */
package com.obdera.accmobile.daytest;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.baseui.adapter.CoverFlowAdapter;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.framework.util.DensityUtils;
import com.obdera.startup.config.ColorConfig;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 每日一练Adapter
 */
public class DaytestCardAdapter extends CoverFlowAdapter {
	private Context context;
	private String courseName;
	private List<SubjectInfo2> items = null;
	private List<ExamQuestion> questions;
	/**
	 * These view fields point at the card being bound by the current getCoverFlowItem call, and
	 * every call overwrites them; setCardsVisible reads them, so it only works inside that call.
	 */
	private TextView subjectView, resultView, rateView, gotestView,
			noQuestionView;
	private ExamQuestion currentQuestion;
	private ImageView collectIcon;
	private DaytestCardListener listener;
	private FrameLayout gotestLayout;

	public interface DaytestCardListener {
		public void onGotestClick(int position);

		public void onCollectClick(int position);
	}

	/**
	 * items drives getCount and the subject names. questions stays null until setQuestions is
	 * called, so until then every card shows the no-question notice.
	 */
	public DaytestCardAdapter(Context context, List<SubjectInfo2> items,
			String courseName) {
		this.context = context;
		this.items = items;
		this.courseName = courseName;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position % items.size();
	}

	@Override
	public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// 复用旧view
			FrameLayout frame = (FrameLayout) convertView;
			gotestView = (TextView) frame.findViewById(R.id.tv_daytest_gotest);
			rateView = (TextView) frame.findViewById(R.id.tv_daytest_rate);
			resultView = (TextView) frame.findViewById(R.id.tv_daytest_result);
			subjectView = (TextView) frame.findViewById(R.id.tv_daytest_subject);
			collectIcon = (ImageView) frame.findViewById(R.id.iv_daytest_collect);
			gotestLayout = (FrameLayout) frame.findViewById(R.id.fl_daytest_gotest);
			noQuestionView = (TextView) frame.findViewById(R.id.tv_no_question);
			convertView = frame;
		} else {
			// 没有缓存的view，去取一个
			FrameLayout frame = (FrameLayout) View.inflate(context,
					R.layout.fag_daytest_card, null);
			// New cards get a fixed size of 300 x 340 dp, converted to pixels, as cover-flow
			// layout params; recycled cards keep the size they already have.
			frame.setLayoutParams(new FancyCoverFlow.LayoutParams(DensityUtils
					.dip2px(300), DensityUtils
					.dip2px(340)));

			gotestView = (TextView) frame.findViewById(R.id.tv_daytest_gotest);
			rateView = (TextView) frame.findViewById(R.id.tv_daytest_rate);
			resultView = (TextView) frame.findViewById(R.id.tv_daytest_result);
			subjectView = (TextView) frame.findViewById(R.id.tv_daytest_subject);
			collectIcon = (ImageView) frame.findViewById(R.id.iv_daytest_collect);
			gotestLayout = (FrameLayout) frame.findViewById(R.id.fl_daytest_gotest);
			noQuestionView = (TextView) frame.findViewById(R.id.tv_no_question);
			convertView = frame;
		}
		// questions is matched to items by index. A missing list, a list no longer than the
		// position, or an empty question at that index all lead to the no-question card with its
		// texts blanked.
		if (questions == null || questions.size() == 0
				|| questions.size() <= position
				|| questions.get(position).isEmpty()) {
			setCardsVisible();
			subjectView.setText("");
			resultView.setText("");
			rateView.setText("");
			gotestView.setText("");
			noQuestionView.setVisibility(View.VISIBLE);
			noQuestionView.setText("没有题目信息");
		} else {
			setCardsVisible();
			noQuestionView.setVisibility(View.INVISIBLE);
			subjectView.setText(items.get(position).getSubjectName());
			currentQuestion = questions.get(position);
			if (currentQuestion.isDone()) {
				// 已做
				gotestView.setText("查看解析");
				String myAnswer = currentQuestion.getUserAnswer();
				String rightAnswer = currentQuestion.getRightAnswer();
				// The user's answer must equal the right answer as an exact string to count as a
				// success; getUserAnswer must not return null here.
				if (myAnswer.equals(rightAnswer)) {
					// 做对了
					resultView.setText("挑战成功");
					resultView.setTextColor(Color.parseColor("#70cb5b"));
					rateView.setText("再接再厉，通过考试不是事儿");
				} else {
					// 做错了
					resultView.setText("挑战失败");
					resultView.setTextColor(Color.parseColor("#ff6262"));
					rateView.setText("抓紧巩固复习一下吧！");
				}
			} else {
				// 未做
				resultView.setText("敢挑战吗？");
				resultView.setTextColor(ColorConfig.mainColor);
				// getRightPercent is text such as "37.5%". Stripping the percent sign gives 100 -
				// 37.5 = 62.5, which the pattern shows with two decimals as "62.50%".
				double failRate = 100 - Double.parseDouble(currentQuestion
						.getRightPercent().replace("%", ""));
				DecimalFormat format = new DecimalFormat("######0.00");
				rateView.setText(format.format(failRate) + "%" + "的人败给这道题");
				gotestView.setText("进入挑战");
			}
		}
		// 去考这道题 按钮
		gotestLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onGotestClick(position);
			}
		});
		// 收藏icon
		collectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCollectClick(position);
			}
		});
		return convertView;
	}

	private void setCardsVisible() {
		subjectView.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.VISIBLE);
		rateView.setVisibility(View.VISIBLE);
		gotestView.setVisibility(View.VISIBLE);
	}

	public void setListener(DaytestCardListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the list that getCoverFlowItem reads; cards already on screen change only when they
	 * are bound again.
	 */
	public void setQuestions(List<ExamQuestion> questions) {
		this.questions = questions;
	}
}
