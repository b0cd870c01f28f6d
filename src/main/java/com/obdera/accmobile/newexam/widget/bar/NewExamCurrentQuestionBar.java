/*
 * A variant of the current-question bar that has a comment icon and a text action button, and no
 * image action, comment badge or pj views. The constructors inflate the layout, find the children
 * and then bind click listeners, each of which forwards to an optional CurrentQuestionBarCallback.
 * Collected state lives in the collect icon's tag as a Boolean: setCollect and setCollected set
 * it, and currentQuesIsCollected reads it, returning false until one of them has run.
 * setErrorStoreSolutionMode reduces the bar to the text action, with a label and colour that
 * depend on the mode.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ExamQuestion;

/**
 * 当前在做的题目的Bar
 */
public class NewExamCurrentQuestionBar extends RelativeLayout {
	private ImageView iv_collect;
	private ImageView iv_ask;
	private ImageView iv_comment;
	private TextView tvAction;
	private TextView tv_questionType;
	private LinearLayout llQuestionIndex;
	private TextView tv_currentIndex;
	private TextView tv_totalQuesCount;

	/**
	 * May be null. The listeners check it, so taps made before setCurrentQuestionBarCallback do
	 * nothing. Its type is this class's own nested interface, separate from the one in
	 * CurrentQuestionBar.
	 */
	CurrentQuestionBarCallback currentQuestionBarCallback;

	public NewExamCurrentQuestionBar(Context context) {
		super(context);
		initView(context);
		setListener();
	}

	public NewExamCurrentQuestionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListener();
	}

	public NewExamCurrentQuestionBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		setListener();
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// Inflated with attachToRoot true, so the findViewById lookups below search the inflated
		// children.
		LayoutInflater.from(context).inflate(
				R.layout.newexam_view_current_question_bar, this, true);
		iv_collect = (ImageView) this.findViewById(R.id.iv_collect);
		iv_ask = (ImageView) this.findViewById(R.id.iv_ask);
		iv_comment = (ImageView) this.findViewById(R.id.iv_comment);
		tv_questionType = (TextView) this.findViewById(R.id.tv_question_type);
		llQuestionIndex = (LinearLayout) this
				.findViewById(R.id.ll_question_index);
		tv_currentIndex = (TextView) this.findViewById(R.id.tv_tv_currentIndex);
		tv_totalQuesCount = (TextView) this.findViewById(R.id.tv_totalQuesCount);
		tvAction = (TextView) this.findViewById(R.id.tv_action);
	}

	/**
	 * 绑定监听事件
	 */
	private void setListener() {
		iv_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentQuestionBarCallback != null)
					currentQuestionBarCallback.onCollectClick();
			}
		});
		iv_ask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentQuestionBarCallback != null)
					currentQuestionBarCallback.onAskClick();
			}
		});
		iv_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentQuestionBarCallback != null)
					currentQuestionBarCallback.onCommentClick();
			}
		});
		tvAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentQuestionBarCallback != null)
					currentQuestionBarCallback.onActionClick();
			}
		});
	}

	public void setCurrentQuestionBarCallback(
			CurrentQuestionBarCallback currentQuestionBarCallback) {
		this.currentQuestionBarCallback = currentQuestionBarCallback;
	}

	/**
	 * 更新试题的 类型以及位置
	 * 
	 * @param paperViewId
	 * @param currentPosition
	 * @param totalQuesCount
	 */
	public void updateQuestionTypeAndIndex(String paperViewId,
			int currentPosition, int totalQuesCount) {
		// The values are stored only as text, and the getters return them as Strings; for example,
		// position 3 comes back as "3".
		tv_questionType.setText(paperViewId);
		tv_currentIndex.setText(String.valueOf(currentPosition));
		tv_totalQuesCount.setText(String.valueOf(totalQuesCount));
	}

	/**
	 * 获取当前试题的类型
	 * 
	 * @return
	 */
	public String getCurrentQuesType() {
		return tv_questionType.getText().toString();
	}

	/**
	 * 获取当前试题的位置
	 * 
	 * @return
	 */
	public String getCurrentQuesIndex() {
		return tv_currentIndex.getText().toString();
	}

	/**
	 * 获取试题总数
	 * 
	 * @return
	 */
	public String getTotalQuesCount() {
		return tv_totalQuesCount.getText().toString();
	}

	/**
	 * 将收藏控件设置为已收藏
	 * 
	 * @param question
	 */
	public void setCollect(ExamQuestion question) {
		// Ignores question and always shows the collected icon. The tag is set to collected.
		iv_collect.setImageResource(R.drawable.doques_btn_collected);
		iv_collect.setTag(true);
	}

	/**
	 * 设置试题的是否被收藏布局
	 * 
	 * @param collected
	 */
	public void setCollected(boolean collected) {
		if (collected) {
			iv_collect.setImageResource(R.drawable.doques_btn_collected);
		} else {
			iv_collect.setImageResource(R.drawable.doques_btn_collect);
		}
		// currentQuesIsCollected reads back the tag, not the icon.
		iv_collect.setTag(collected);
	}
	
	/**
	 * 当前试题是否已被收藏
	 * 
	 * @return
	 */
	public boolean currentQuesIsCollected() {
		// A missing tag means neither collect setter has run, and the question is treated as not
		// collected.
		if (iv_collect.getTag() == null) {
			return false;
		}
		return (boolean) iv_collect.getTag();
	}

	/**
	 * 错题巩固处于浏览本(solutionMode=true)和做题本(solutionMode=false)时界面获取
	 * 
	 * @param isSolutionMode
	 *            是否处于答案的浏览界面
	 */
	public void setErrorStoreSolutionMode(boolean isSolutionMode) {
		iv_collect.setVisibility(GONE);
		iv_ask.setVisibility(GONE);
		iv_comment.setVisibility(GONE);
		llQuestionIndex.setVisibility(GONE);
		tvAction.setVisibility(VISIBLE);
		// Solution mode gives the action a delete-mistake label in the delete colour; otherwise it
		// gets a cancel-collection label in main_color. The theme is passed so that
		// ResourcesCompat resolves themed colours.
		if (isSolutionMode) {
			tvAction.setText("删除错题");
			tvAction.setTextColor(ResourcesCompat.getColor(getResources(),
					R.color.error_store_simple_bar_delete, getContext().getTheme()));
		} else {
			tvAction.setText("取消收藏");
			tvAction.setTextColor(ResourcesCompat.getColor(getResources(),
					R.color.main_color, getContext().getTheme()));
		}
	}

	/**
	 * 设置tvAction的文本
	 */
	public void setTvActionText(String tvActionText) {
		tvAction.setText(tvActionText);
	}
	
	/**
	 * 设置tvAction的可见性
	 * @param visible
	 */
	public void setTvActionVisibility(boolean visible) {
		// Acts only when the state actually flips. An INVISIBLE action is left as it is in both
		// cases.
		if (visible && tvAction.getVisibility() == View.GONE) {
			tvAction.setVisibility(View.VISIBLE);
		} else if (!visible && tvAction.getVisibility() == View.VISIBLE) {
			tvAction.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 试题能否支持收藏
	 * 
	 * @param canSupportCollect
	 */
	public void setCanSupportCollect(boolean canSupportCollect) {
		if (canSupportCollect) {
			iv_collect.setVisibility(VISIBLE);
		} else {
			iv_collect.setVisibility(GONE);
		}
	}

	/**
	 * Each method maps to one view's click: the collect icon, the ask icon, the comment icon and
	 * the text action.
	 */
	public interface CurrentQuestionBarCallback {
		void onCollectClick();

		void onAskClick();

		void onCommentClick();

		void onActionClick();
	}
}
