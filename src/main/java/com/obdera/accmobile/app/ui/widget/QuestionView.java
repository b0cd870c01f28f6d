/*
 * Presents one exam question: its HTML content in an ExamWebView added to the title container, and
 * its options in a list fed by ExamOptionAdapter. Taps on options go to an inner OptionSelector.
 * It writes the checked flag on the question's option objects and keeps the chosen option values
 * in a list, and the adapter is then refreshed to redraw. A footer under the list holds the answer
 * and analysis and stays hidden until showAnalysis.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.view.ExamWebView;
import com.obdera.accmobile.home.adapter.ExamOptionAdapter;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现QuestionView数据展示
 * 
 */
public class QuestionView extends LinearLayout {

	private static final String TAG = QuestionView.class.getSimpleName();

	private ListView listView;


	private BaseAdapter adapter;

	private ExamQuestion question;

	private OptionSelector optionSelector;

	private FooterView footer;

	private boolean clickable = true;

	private ExamWebView webView;

	public QuestionView(Context context) {
		super(context);
		initViews();
	}

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public QuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View root = View.inflate(getContext(), R.layout.view_question2, this);
		listView = (ListView) root.findViewById(R.id.lvOptions);
		footer = new FooterView(getContext());
		footer.setVisibility(View.GONE);
		// The footer is added as the list's last row, so option rows keep positions that match the
		// question's option indexes.
		listView.addFooterView(footer);

		optionSelector = new OptionSelector();
	}

	public ExamQuestion getData() {
		return question;
	}

	public void setData(final ExamQuestion question) {
		this.question = question;
		if (question == null) {
			Logger.error(TAG, "setData param is null.");
		} else {
			// Each call with a non-null question appends a new web view to the title container.
			webView = new ExamWebView(getContext());
			webView.setVisibility(View.VISIBLE);
			LinearLayout rootView = (LinearLayout) this
					.findViewById(R.id.ll_title_root);

			rootView.addView(webView,   LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
			webView.loadDataWithColor(null,question.getContent(), "text/html", "UTF-8", null,
					"#333333");
			adapter = null;
			adapter = new ExamOptionAdapter(getContext(), question);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	public List<String> getChosenOptions() {
		return optionSelector.getSelected();
	}

	public void showAnalysis() {
		footer.setVisibility(View.VISIBLE);
		invalidate();
	}

	public void setRightAnswer(CharSequence rightAnswer) {
		footer.setRightAnswer(rightAnswer);
	}

	public void setUserAnswer(CharSequence userAnswer) {
		footer.setUserAnswer(userAnswer);
	}

	public void setIsRight(boolean isRight) {
		footer.setIsRight(isRight);
	}

	public void setAnalysis(CharSequence analysis) {
		footer.setAnalysis(analysis);
	}

	@Override
	public void setClickable(boolean clickable) {
		// Only gates option selection in the item listener; the super method is not called.
		this.clickable = clickable;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long itemId) {
			// Taps on the footer row are ignored, so its position is never used as an option
			// index.
			if (clickable && view != footer) {
				optionSelector.select(position);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * 单选题/多选题选择效果
	 */
	private class OptionSelector {
		/**
		 * Holds the values of the chosen options in the order they were picked.
		 */
		private List<String> chosenOptions;

		public OptionSelector() {
			chosenOptions = new ArrayList<String>();
		}

		/**
		 * 选择一个选项
		 */
		void select(int position) {
			if (question != null) {
				// Types 1 and 3 are handled as single choice and type 2 as multiple choice; any
				// other type is only logged.
				switch (question.getQuesType()) {
				case 1: // 单选题
				case 3:
					// Tapping an already checked single-choice option changes nothing; otherwise
					// all checks are cleared and this option's value replaces the chosen list.
					if (question.getOptions().get(position).getChecked() == 0) {
						clearSelection();
						question.getOptions().get(position).setChecked(1);
						chosenOptions.clear();
						chosenOptions.add(question.getOptions().get(position).getQuesValue());
					}
					break;
				case 2: // 多选题
					// Multiple choice toggles the option: checking adds its value, and unchecking
					// removes the first equal value.
					if (question.getOptions().get(position).getChecked() == 0) {
						question.getOptions().get(position).setChecked(1);
						chosenOptions.add(question.getOptions().get(position).getQuesValue());
					} else {
						question.getOptions().get(position).setChecked(0);
						chosenOptions.remove(question.getOptions().get(position).getQuesValue());
					}
					break;
				default:
					Log.e(TAG, "未知题型.type=" + question.getQuesType());
					break;
				}
			}
		}

		/**
		 * 删除所有已选选项
		 */
		void clearSelection() {
			if (question != null) {
				int count = question.getOptions().size();
				for (int i = 0; i < count; i++) {
					question.getOptions().get(i).setChecked(0);
				}
			}
		}

		/**
		 * 获取所有已选选项选项
		 */
		List<String> getSelected() {
			// Returns the live list, so later taps change what a caller already holds.
			return chosenOptions;
		}
	}

}
