/*
 * Shows the questions the user has asked as rows. Each row has title, answerer list, time, image
 * marker, a question-type label, and a colored label for the answer's acceptance state. onBindItem
 * casts the holder built by createViewHolder to AskedViewHolder and calls bindAskedItem, which
 * reads the entry at the same position in list. A tap on a row does not navigate here; it is
 * passed to the base class's onItemClickListener with the row position, if one is set. The
 * acceptance label maps six flag values, and a report state of 1 or 2 overrides it.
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

import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.faqcontent.helper.HtmlTextUtil;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAskedQuestion;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.util.List;

public class MyAskedAdapter extends
		BaseListAdapter<MyAskedQuestion.QuestionListBean, BaseViewHolder> {

	@Override
	protected void onBindItem(BaseViewHolder holder, int position) {
		// The cast holds because createViewHolder always returns the AskedViewHolder built by
		// newViewHolder.
		bindAskedItem((AskedViewHolder) holder, position);

	}

	@Override
	public BaseViewHolder createViewHolder(View view, int viewType) {
		return newViewHolder(view, viewType);
	}

	public MyAskedAdapter(Context context, List<MyAskedQuestion.QuestionListBean> list) {
		super(context, list);
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType,
			LayoutInflater mInflater) {
		// The row takes the parent's layout params but is not attached to it here.
		return mInflater.inflate(QuestionResources.layout.mine_item_asked, parent, false);
	}

	public AskedViewHolder newViewHolder(View view, int viewType) {
		return new AskedViewHolder(view);
	}

	/**
	 * Caches the row's views for reuse. Only the outer class's bind methods read these fields.
	 */
	static class AskedViewHolder extends BaseViewHolder {
		private LinearLayout rootLayout;
		private TextView typeText;
		private TextView questionText;
		private TextView acceptFlagText;
		private LinearLayout answerPeopleLayout;
		private TextView timeText;
		private ImageView imageIcon;

		public AskedViewHolder(View view) {
			super(view);
			rootLayout = (LinearLayout) view.findViewById(QuestionResources.id.ll_root);
			typeText = (TextView) view.findViewById(QuestionResources.id.tv_type);
			questionText = (TextView) view.findViewById(QuestionResources.id.tv_question);
			acceptFlagText = (TextView) view.findViewById(QuestionResources.id.tv_accept_flag);
			answerPeopleLayout = (LinearLayout) view
					.findViewById(QuestionResources.id.ll_answer_people);
			timeText = (TextView) view.findViewById(QuestionResources.id.tv_time);
			imageIcon = (ImageView) view.findViewById(QuestionResources.id.iv_have_image);
		}

	}

	/**
	 * 已提问的问题item
	 * 
	 * @param holder
	 * @param position
	 */
	protected void bindAskedItem(AskedViewHolder holder, final int position) {
		// The position indexes list directly; this adapter has no header row.
		MyAskedQuestion.QuestionListBean t = list.get(position);
		final int reportState = t.getIsReport();
		// The position passed on is the one captured when this row was bound. With no listener
		// set, taps do nothing.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, position);
				}
			}
		});
		holder.questionText.setText(t.getQuestionTitle());
		// Clears the answerer view added by an earlier bind of this reused row before adding the
		// new one.
		holder.answerPeopleLayout.removeAllViews();
		NameListView nameLv = new NameListView(context, t.getAnswerList(),
				t.getAnswerCount(), 3, t.getQuestionType());
		holder.answerPeopleLayout.addView(nameLv.getView());
		holder.timeText.setText(t.getCreateTime());
		if (HtmlTextUtil.containsImage(t.getQuestionContent())) {
			holder.imageIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the marker's space, so the title layout stays the same whether or
			// not the content has an image.
			holder.imageIcon.setVisibility(View.INVISIBLE);
		}
		setQuestionTypeIcon(holder.typeText, t.getQuestionType());

		// setBackground is available only from API 16. Below that the acceptance label keeps
		// whatever it showed before.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			setAcceptState(holder.acceptFlagText, t.getAnsAcceptFlag(),
					reportState);
		}
	}

	/**
	 * 答案采纳状态，下列之一:
	 * <li>	1待回答
	 * <li>	2待采纳
	 * <li>	3已采纳
	 * <li>	4自动采纳
	 * <li>	5已过期
	 * <li>	6被婉拒
	 * <li>	reportState 1已举报，2审核未通过
	 * 
	 * @param textView
	 * @param flag
	 * @param reportState
	 */
	private void setAcceptState(TextView textView, int flag, int reportState) {
		int resId = QuestionResources.drawable.choose_button_bg_yellow;
		String s = "";
		// Flags 1 to 6 each pick a background and text. Any other flag keeps the yellow background
		// with empty text. Example: flag 0 gives yellow and "".
		switch (flag) {
		case 1:
			resId = QuestionResources.drawable.choose_button_bg_yellow;
			s = "待回答";
			break;
		case 2:
			resId = QuestionResources.drawable.choose_button_bg_read;
			s = "待采纳";
			break;
		case 3:
			resId = QuestionResources.drawable.choose_button_bg_green;
			s = "已采纳";
			break;
		case 4:
			resId = QuestionResources.drawable.choose_button_bg_blue;
			s = "自动采纳";
			break;
		case 5:
			resId = QuestionResources.drawable.choose_button_bg_gray;
			s = "已过期";
			break;
		case 6:
			resId = QuestionResources.drawable.choose_button_bg_purple;
			s = "被婉拒";
			break;
		}
		// Report state is checked last and wins over the flag. Example: flag 3 (accepted) with
		// reportState 1 shows the report background and "已举报".
		if(reportState == 1){
			resId = QuestionResources.drawable.choose_button_bg_jubao;
			s = "已举报";
		}else if(reportState == 2){
			resId = QuestionResources.drawable.choose_button_bg_jubao;
			s = "审核未通过";
		}
		
		Drawable drawable = DensityUtils.getDrawable(resId);
		textView.setBackground(drawable);
		textView.setText(s);
	}

	private void setQuestionTypeIcon(TextView typeText, int type) {
		// Only types 1 to 3 set tip. For any other type, tip stays empty and the check below skips
		// every change, so the label keeps its previous text and icon.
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
		if (StringUtil.isNotEmpty(tip)) {
			Drawable drawable = DensityUtils.getDrawable(qType);
			// setCompoundDrawables needs bounds already set on the drawable; they are set to its
			// minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// A 15dp gap between icon and label, converted to pixels.
			typeText.setCompoundDrawablePadding(DensityUtils.dip2px(15));
			typeText.setCompoundDrawables(drawable, null, null, null);
			typeText.setText(tip);
		}

	}

}
