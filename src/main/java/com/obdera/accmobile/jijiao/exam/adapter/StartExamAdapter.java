/*
 * Renders exam questions for answering, one row per item, with the question text from HTML and a
 * freshly inflated option button for each of its options. A tap on an option toggles its selected
 * look, records the choice on the question, and then calls back into the hosting
 * StartExamActivity, moving on for single choice and true-false types or updating the done count
 * otherwise. An adapter-wide flag decides whether every row's description view is shown, and any
 * option tap sets it back to hidden.
 */
package com.obdera.accmobile.jijiao.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.ui.StartExamActivity;

import java.util.List;

public class StartExamAdapter extends BaseAdapter {
	private Context context;
	private List<ExamQuestionItem> questions;

	/**
	 * One flag for all rows: getView reads it on each bind, so a change shows only in rows drawn
	 * afterwards.
	 */
	private boolean hideDescription = true;

	public StartExamAdapter(Context context, List<ExamQuestionItem> list) {
		this.context = context;
		questions = list;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setHideDescription(boolean hideDescription) {
		this.hideDescription = hideDescription;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StartExamViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ji_item_start_exam, null);
			holder = new StartExamViewHolder();
			holder.webView = (WebView) convertView.findViewById(R.id.webview_content);
			holder.optionsContainer = (ViewGroup) convertView.findViewById(R.id.tv_options);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_exam_content);

			convertView.setTag(holder);
			holder.webView.getSettings().setDefaultTextEncodingName("utf-8");

			holder.webView.getSettings().setUseWideViewPort(true);
			holder.descriptionView = convertView.findViewById(R.id.tv_exam_description);
		} else {
			holder = (StartExamViewHolder) convertView.getTag();
		}
		// A recycled row still holds the option views of its previous question, so they are
		// cleared before new ones are added.
		holder.optionsContainer.removeAllViews();
		final ExamQuestionItem eqi = questions.get(position);
		holder.contentView.setText(Html.fromHtml(eqi.contentText));

		int optCount = eqi.getOptionCount();
		int type = eqi.getType();

		for (int i = 0; i < optCount; i++) {
			View optionView = View.inflate(context, R.layout.ji_answer_opion_item, null);
			optionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			final RelativeLayout background = (RelativeLayout) optionView.findViewById(R.id.option_background);
			final TextView answerView = (TextView) optionView.findViewById(R.id.answer_option);

			// Type 2 gets the checkbox background and types 1 and 3 the round option background;
			// any other type keeps the layout's default.
			if (type != 1 && type != 3) {
				if (type == 2) {
					background.setBackgroundResource(R.drawable.ji_exam_check_option);
				}
			} else {
				background.setBackgroundResource(R.drawable.ji_exam_option);
			}
			answerView.setTextColor(Color.parseColor("#008ee8"));
			answerView.setText(optionLabel(i, type));
			// The option's index is kept as its view id and the question as its tag, which is how
			// the click handler learns which option of which question was hit.
			answerView.setId(i);
			answerView.setTag(eqi);
			// selected must have at least optCount entries, as it is indexed by option number.
			if (eqi.selected[i]) {
				answerView.setSelected(true);
				if (type != 1 && type != 3) {
					if (type == 2)
						background.setBackgroundResource(R.drawable.ji_checkbox_a_selected);
				} else {
					background.setBackgroundResource(R.drawable.ji_judge_no_selected);
				}
				answerView.setTextColor(-1);
			}
			answerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 如果已完成,返回
					if (StartExamActivity.finished)
						return;
					// The context is cast to StartExamActivity below, so this adapter works only
					// inside that activity.
					ExamQuestionItem question = (ExamQuestionItem) v.getTag();
					answerView.setSelected(!answerView.isSelected());
					question.selectOption(v.getId());
					int type = question.type;
					if (type == 1 || type == 3) {
						// 单选和判断
						background.setBackgroundResource(R.drawable.ji_judge_no_selected);
						answerView.setTextColor(-1);
						((StartExamActivity) context).nextQuestion();
					} else {
						((StartExamActivity) context).updateDoneCount();
						if (answerView.isSelected()) {
							background.setBackgroundResource(R.drawable.ji_checkbox_a_selected);
							answerView.setTextColor(-1);
						} else {
							background.setBackgroundResource(R.drawable.ji_checkbox_a);
							answerView.setTextColor(Color.parseColor("#008ee8"));
						}
					}
					// Any answer tap hides descriptions again for later binds, whatever
					// setHideDescription set before.
					hideDescription = true;
				}
			});
			holder.optionsContainer.addView(optionView);
		}
		if (!hideDescription) {
			holder.descriptionView.setVisibility(View.VISIBLE);
		} else {
			holder.descriptionView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class StartExamViewHolder {
		WebView webView;
		ViewGroup optionsContainer;
		View descriptionView;
		TextView contentView;
	}

	// 类型 1、2 用字母,类型 3 用 Y/N
	private String optionLabel(int i, int type) {
		// Indexes outside 0 to 23 and any type other than 1, 2 or 3 give an empty label; under
		// types 1 and 2, option 2 reads C.
		if (i < 0 || i > 23) {
			return "";
		}
		switch (type) {
		case 1:
		case 2: {
			String[] label = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
			return label[i];
		}
		case 3: {
			String[] label = new String[]{"Y", "N"};
			return label[i];
		}
		}
		return "";
	}

}
