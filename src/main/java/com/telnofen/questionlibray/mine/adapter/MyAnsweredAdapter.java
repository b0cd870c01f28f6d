/*
 * Shows the user's answered questions as rows. Each row has vote counts, answer time, title, an
 * image marker, a list of answerers, an acceptance or report label, and a question-type label.
 * Rows are inflated from one layout and wrapped in an AnsweredViewHolder that caches their views.
 * onBindItem casts the holder and hands off to bindAnsweredItem, which reads the entry at the same
 * position in list. Tapping a row opens the question's detail screen, unless the report state is 1
 * or 2; then only a toast is shown.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.util.DensityUtils;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.util.List;

public class MyAnsweredAdapter extends
		BaseListAdapter<MyAnswerQuestion.QuestionListBean, BaseViewHolder> {

	@Override
	protected void onBindItem(BaseViewHolder holder, int position) {
		// The cast holds because createViewHolder always returns what newViewHolder builds, which
		// is an AnsweredViewHolder.
		bindAnsweredItem((AnsweredViewHolder) holder, position);

	}

	@Override
	public BaseViewHolder createViewHolder(View view, int viewType) {
		return newViewHolder(view, viewType);
	}

	public MyAnsweredAdapter(Context context, List<MyAnswerQuestion.QuestionListBean> list) {
		super(context, list);
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType,
			LayoutInflater mInflater) {
		// The row takes the parent's layout params but is not attached to it here.
		return mInflater.inflate(QuestionResources.layout.mine_item_my_answered, parent, false);
	}

	public AnsweredViewHolder newViewHolder(View view, int viewType) {
		return new AnsweredViewHolder(view);
	}

	/**
	 * Caches one row's views so each bind avoids repeated findViewById calls. The outer class
	 * reads these private fields directly.
	 */
	static class AnsweredViewHolder extends BaseViewHolder {
		private TextView typeText;
		private TextView timeText;
		private TextView questionText;
		private TextView upText;
		private TextView downText;
		private TextView stateText;
		private LinearLayout rootLayout;
		private LinearLayout answerPeopleLayout;
		private ImageView imageIcon;

		public AnsweredViewHolder(View view) {
			super(view);
			typeText = (TextView) view.findViewById(QuestionResources.id.tv_type);
			timeText = (TextView) view.findViewById(QuestionResources.id.tv_time);
			questionText = (TextView) view.findViewById(QuestionResources.id.tv_question);
			stateText = (TextView) view.findViewById(QuestionResources.id.tv_state);
			answerPeopleLayout = (LinearLayout) view
					.findViewById(QuestionResources.id.ll_answer_people);
			upText = (TextView) view.findViewById(QuestionResources.id.tv_up);
			downText = (TextView) view.findViewById(QuestionResources.id.tv_down);
			rootLayout = (LinearLayout) view.findViewById(QuestionResources.id.ll_root);
			imageIcon = (ImageView) view.findViewById(QuestionResources.id.iv_have_image);
		}

	}

	/**
	 * 已回答的问题item
	 * 
	 * @param holder
	 * @param position
	 */
	protected void bindAnsweredItem(AnsweredViewHolder holder,
			final int position) {
		final MyAnswerQuestion.QuestionListBean question = list.get(position);
		// Captured as final so the click listener below sees the report state from this bind.
		final int reportState = question.getIsReport();
		// Appending "" turns the count into text. An int passed to setText would be looked up as a
		// string resource id.
		holder.upText.setText(question.getUpCount() + "");
		holder.downText.setText(question.getDownCount() + "");
		holder.timeText.setText("回答于" + question.getCreateTime());
		holder.questionText.setText(question.getQuestionTitle());
		// Rows are reused, so without this each bind would add another NameListView next to the
		// one from an earlier bind.
		holder.answerPeopleLayout.removeAllViews();
		if (HtmlTextUtil.containsImage(question.getQuestionContent())) {
			holder.imageIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
			// shift between questions with and without images.
			holder.imageIcon.setVisibility(View.INVISIBLE);
		}

		NameListView nameLv = new NameListView(context, question.getAnswerList(),
				question.getAnswerCount(), 3, question.getQuestionType());
		holder.answerPeopleLayout.addView(nameLv.getView());
		// View.setBackground exists only from API 16 (Jelly Bean). On older devices the state
		// label is not updated at all.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			setAcceptState(holder.stateText, question.getAcceptFlag(),reportState);
		}
		setQuestionTypeIcon(holder.typeText, question.getQuestionType());
		// A new listener replaces the one from the row's previous bind, so a reused row opens only
		// its current question.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Report states 1 and 2 block navigation. Any other value, for example 0, launches
				// the detail screen with the question ID.
				if (reportState == 1) {
					Toast.makeText(context, "问题已被举报", Toast.LENGTH_SHORT).show();
					return;
				} else if (reportState == 2) {
					Toast.makeText(context, "问题审核未通过", Toast.LENGTH_SHORT).show();
					return;
				}
				
				FaqDetailActivity.launch(context, question.getQuestionID());
			}
		});
	}

	/**
	 * <li>1.被采纳：绿色按钮
	 * <li>其他.未采纳：紫色按钮
	 * <li>reportState 1.已举报，2.审核未通过
	 * 
	 * @param tv
	 * @param flag
	 * @param reportState
	 */
	private void setAcceptState(TextView tv, int flag, int reportState) {
		int resId = QuestionResources.drawable.choose_button_bg_yellow;
		String s = "";
		// The switch has a default, so the yellow initial value is always replaced by green (flag
		// 1) or purple (any other flag).
		switch (flag) {
		case 1:
			resId = QuestionResources.drawable.choose_button_bg_green;
			s = "被采纳";
			break;
		default:
			resId = QuestionResources.drawable.choose_button_bg_purple;
			s = "未采纳";
			break;
		}
		// Report state is applied after the acceptance flag and overrides it. Example: flag 1 with
		// reportState 2 gives the report background and "审核未通过".
		if (reportState == 1) {
			resId = QuestionResources.drawable.choose_button_bg_jubao;
			s = "已举报";
		} else if (reportState == 2) {
			resId = QuestionResources.drawable.choose_button_bg_jubao;
			s = "审核未通过";
		}
		Drawable drawable = DensityUtils.getDrawable(resId);
		tv.setBackground(drawable);
		tv.setText(s);
	}

	private void setQuestionTypeIcon(TextView typeText, int type) {
		// Types 1 to 3 choose the icon and label. Any other type keeps icon_reward with an empty
		// label, so the icon is still drawn. Example: type 0 gives icon_reward and "".
		int qType = QuestionResources.drawable.icon_reward;
		String tip = "";
		switch (type) {
		case 1: // 1、悬赏问题
			tip = "悬赏问题";
			qType = QuestionResources.drawable.icon_reward;
			break;
		case 2: // 2、专家问题
			tip = "专家问题";
			qType = QuestionResources.drawable.icon_zj;
			break;
		case 3: // 3、免费问题：
			tip = "免费问题";
			qType = QuestionResources.drawable.icon_free;
			break;
		}
		Drawable drawable = DensityUtils.getDrawable(qType);
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
		// are set to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// A 15dp gap between icon and text, converted to pixels.
		typeText.setCompoundDrawablePadding(DensityUtils.dip2px(15));
		typeText.setCompoundDrawables(drawable, null, null, null);
		typeText.setText(tip);

	}

}
