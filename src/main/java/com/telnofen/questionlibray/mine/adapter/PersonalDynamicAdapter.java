/*
 * Shows a person's activity feed below one header row. Position 0 is always the header, and
 * position n shows list entry n-1, so the count is the list size plus one. The header's container
 * holds a status view and a loading view created with it. The owner switches between them with
 * hideLoading, showLoadingAndReset and showState, and the loaded flag carries a hide request made
 * before the header exists. From the network-error state, retry checks connectivity, returns to
 * loading and calls the OnRetryListener. Item rows show the avatar, who did what, either the
 * answerers or the attention count, the title, the time and a type label, and pass taps to
 * onItemClickListener.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.view.LoadingView2;
import com.telnofen.questionlibray.common.view.StatusView;
import com.telnofen.questionlibray.common.helper.ImageLoader;
import com.telnofen.questionlibray.mine.base.BaseListAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;
import com.telnofen.questionlibray.mine.view.NameListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalDynamicAdapter extends
		BaseListAdapter<PersonalPageDynamic.DynamicListBean, BaseViewHolder> {
	private static final String TAG = PersonalDynamicAdapter.class
			.getSimpleName();
	/**
	 * getItemViewType returns one of these two values. createItemView, createViewHolder and
	 * onBindItem branch on them.
	 */
	private static int TYPE_HEADER = 0;
	private static int TYPE_ITEM = 1;
	private StatusView statusView;
	private LoadingView2 loadingView;
	private HeaderViewHolder headerHolder;
	private OnRetryListener retryListener;
	/**
	 * Set true by hideLoading and false by showLoadingAndReset. showState leaves it unchanged.
	 */
	private boolean loaded;

	public PersonalDynamicAdapter(Context context, List<PersonalPageDynamic.DynamicListBean> list) {
		super(context, list);
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType,
			LayoutInflater mInflater) {
		// The header type inflates the header layout. Every other type inflates the activity row.
		if (viewType == TYPE_HEADER) {
			return mInflater.inflate(QuestionResources.layout.item_mine_header, parent, false);
		} else {
			return mInflater.inflate(QuestionResources.layout.mine_item_personal_dynamic, parent, false);
		}

	}

	@Override
	public BaseViewHolder createViewHolder(View view, int viewType) {
		if (viewType == TYPE_HEADER) {
			// The header holder and its status and loading views are kept in fields so that
			// hideLoading, showLoadingAndReset and showState can reach them. Until a header holder
			// has been created, those fields are null and the state methods do nothing; a hideLoading
			// that came before is remembered in loaded and applied to the header made here.
			headerHolder = new HeaderViewHolder(view);
			// -1 is MATCH_PARENT for the width. The height is fixed at 1000 pixels.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, 1000);
			// Empties the container first so it holds only these two views. The loading view is
			// added last and so is drawn above the status view.
			headerHolder.errorContainer.removeAllViews();
			// These fields are replaced each time a header holder is made. The state methods act
			// only on the views of the most recently created header.
			statusView = new StatusView(context);
			loadingView = new LoadingView2(context);
			headerHolder.errorContainer.addView(statusView.get_view(), lp);
			headerHolder.errorContainer.addView(loadingView.get_view(), lp);
			if (loaded) {
				hideLoading();
			}
			return headerHolder;
		} else {
			return new DynamicViewHolder(view);
		}

	}

	@Override
	protected void onBindItem(BaseViewHolder holder, final int position) {
		// The header needs no binding here; its state is changed only through the state methods.
		int viewType = getItemViewType(position);
		if (viewType != TYPE_HEADER) {
			// Offsets past the header. Example: position 1 reads list index 0.
			final PersonalPageDynamic.DynamicListBean dynamic = list.get(position - 1);
			DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
			ImageLoader.loadImage(dynamic.getHeadUrl(),
					dynamicViewHolder.avatarView, new WeakReference<Context>(context));
			// tqType 1 shows the answerer list and type label and hides the attention count. Any
			// other value hides the answerers, makes the type label INVISIBLE (its space kept) and
			// shows a count such as "12人关注".
			if (dynamic.getTqType() == 1) {
				// Nickname followed by the operation text. Example: operateType 2 gives the
				// nickname plus "发起了提问".
				dynamicViewHolder.whoText.setText(dynamic.getAskNickName()
						+ getOperateText(dynamic));
				dynamicViewHolder.answerPeopleLayout.setVisibility(View.VISIBLE);
				dynamicViewHolder.attentionText.setVisibility(View.GONE);
				// Reused rows still hold the answerer view from an earlier bind, so it is removed
				// before a new one is added.
				dynamicViewHolder.answerPeopleLayout.removeAllViews();
				dynamicViewHolder.typeText.setVisibility(View.VISIBLE);
				// 回答人
				NameListView nameLv = new NameListView(context, dynamic.getAnswerList(),
						dynamic.getAnswerCount(), 5, dynamic.getQuestionType());
				dynamicViewHolder.answerPeopleLayout.addView(nameLv.getView());
			} else {
				dynamicViewHolder.whoText.setText(dynamic.getAskNickName()
						+ getOperateText(dynamic));
				dynamicViewHolder.answerPeopleLayout.setVisibility(View.GONE);
				dynamicViewHolder.attentionText.setVisibility(View.VISIBLE);
				dynamicViewHolder.typeText.setVisibility(View.INVISIBLE);
				dynamicViewHolder.attentionText.setText(dynamic.getAttentionCount()
						+ "人关注");
			}
			// 问题
			dynamicViewHolder.questionText.setText(dynamic.getQuestionTitle());
			// 时间
			dynamicViewHolder.timeText.setText(dynamic.getQuestionTime());

			// Types 1 and 2 set the label. For any other type, the text and icon from an
			// earlier bind are cleared.
			setQuestionTypeIcon(dynamicViewHolder.typeText, dynamic.getQuestionType());

			// The position passed on is the adapter position, which includes the header, not the
			// list index.
			dynamicViewHolder.rootLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onItemClickListener != null) {
								onItemClickListener.onItemClick(v, position);
							}
						}
					});
		}
	}

	/**
	 * 用户动态：回答了问题、发起了提问、看了问题、关注了话题
	 */
	private String getOperateText(PersonalPageDynamic.DynamicListBean dynamic) {
		// An operateType outside 1 to 4 returns "", so whoText shows only the nickname.
		String operateText = "";
		switch (dynamic.getOperateType()) {
		case 1:
			operateText = "回答了问题";
			break;
		case 2:
			operateText = "发起了提问";
			break;
		case 3:
			operateText = "看了问题";
			break;
		case 4:
			operateText = "关注了话题";
			break;
		}
		return operateText;
	}

	private void setQuestionTypeIcon(TextView typeText, int type) {
		int resId = QuestionResources.drawable.icon_reward;
		String tip = "";
		// -1 means no icon was chosen. Only types 1 and 2 set it, and always together with a
		// non-empty tip.
		int drawableRightId = -1;
		switch (type) {
		case 1: // 1、悬赏问题
			tip = "悬赏问题";
			resId = QuestionResources.drawable.icon_reward;
			drawableRightId = resId;
			break;
		case 2: // 2、专家问题
			tip = "专家问题";
			resId = QuestionResources.drawable.icon_zj;
			drawableRightId = resId;
			break;
		default:
			// tip is still "" here, so this empties the label as well as removing its icon.
			typeText.setCompoundDrawables(null, null, null, null);
			typeText.setText(tip);
			break;
		}

		if (drawableRightId != -1) {
			if (StringUtil.isNotEmpty(tip)) {
				Drawable leftDrawable = DensityUtils.getDrawable(drawableRightId);
				// setCompoundDrawables requires bounds already set; they are set to the drawable's
				// minimum size.
				leftDrawable.setBounds(0, 0,
						leftDrawable.getMinimumWidth(),
						leftDrawable.getMinimumHeight());
				// A 15dp gap between icon and text, converted to pixels.
				typeText.setCompoundDrawablePadding(DensityUtils.dip2px(15));
				typeText.setCompoundDrawables(leftDrawable, null, null, null);
				typeText.setText(tip);

			}
		}

	}

	/**
	 * Caches the views of one activity row. The outer onBindItem reads them directly.
	 */
	static class DynamicViewHolder extends BaseViewHolder {
		private RelativeLayout rootLayout;
		private ImageView avatarView;
		private TextView whoText, typeText, timeText, questionText,
				attentionText;
		private LinearLayout answerPeopleLayout;

		public DynamicViewHolder(View view) {
			super(view);
			rootLayout = (RelativeLayout) view.findViewById(QuestionResources.id.rl_root);
			answerPeopleLayout = (LinearLayout) view
					.findViewById(QuestionResources.id.ll_answer_people);
			avatarView = (ImageView) view.findViewById(QuestionResources.id.iv_avatar);
			whoText = (TextView) view.findViewById(QuestionResources.id.tv_who);
			typeText = (TextView) view.findViewById(QuestionResources.id.tv_type);
			timeText = (TextView) view.findViewById(QuestionResources.id.tv_time);
			questionText = (TextView) view.findViewById(QuestionResources.id.tv_question);
			attentionText = (TextView) view.findViewById(QuestionResources.id.tv_attention_num);
		}

	}

	/**
	 * Keeps only the container that hosts the status and loading views.
	 */
	static class HeaderViewHolder extends BaseViewHolder {
		private FrameLayout errorContainer;

		public HeaderViewHolder(View view) {
			super(view);
			errorContainer = (FrameLayout) view.findViewById(QuestionResources.id.fl_load_error);
		}
	}

	public void hideLoading() {
		// Set even when no header exists yet, so createViewHolder can apply the hide later.
		loaded = true;
		// statusView and loadingView are assigned together in createViewHolder, so checking one
		// covers both.
		if (loadingView != null) {
			loadingView.get_view().setVisibility(View.GONE);
			statusView.get_view().setVisibility(View.GONE);
		}

	}

	public void showLoadingAndReset() {
		// Before a header exists only this flag changes. The list is not cleared and nothing is
		// redrawn.
		loaded = false;
		if (loadingView != null) {
			loadingView.get_view().setVisibility(View.VISIBLE);
			statusView.get_view().setVisibility(View.GONE);
			// Clearing leaves just the header (a count of 1), so the loading view fills the screen
			// while data reloads.
			this.list.clear();
			notifyDataSetChanged();
		}

	}

	/**
	 * @param state
	 *            1:网络异常;2:没有数据显示;其他:有数据显示
	 */
	public void showState(int state) {
		// Every state, including the default, empties the list first. Items to display must be
		// added after this call.
		this.list.clear();
		notifyDataSetChanged();
		switch (state) {
		case 1:
			if (loadingView != null) {
				loadingView.get_view().setVisibility(View.GONE);
				statusView.get_view().setVisibility(View.VISIBLE);
				statusView.setErrorText("网络请求失败，请重试");
				statusView.setRetryVisible(true);
				// Nothing happens unless a retry listener is set. Without a network connection it
				// shows a toast and stays in the error state. Otherwise it switches to loading and
				// clears the list before calling onRetry.
				statusView.setRetryListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (retryListener != null) {
							if (!NetworkUtil.isNetworkAvailable(context)) {
								Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							showLoadingAndReset();
							retryListener.onRetry();
						}
					}
				});
			}
			break;

		case 2:
			if (loadingView != null) {
				loadingView.get_view().setVisibility(View.GONE);
				statusView.get_view().setVisibility(View.VISIBLE);
				statusView.setErrorText("暂无数据");
				statusView.setRetryVisible(false);
			}
			break;
		// Only the loading view is hidden; the status view's visibility is not changed.
		default:
			if (loadingView != null) {
				loadingView.get_view().setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 总的view数量
	 */
	@Override
	public int getItemCount() {
		// The extra 1 is the header, so an empty list still yields one row.
		return this.list.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header; every other position is an activity row.
		if (position == 0) {
			return TYPE_HEADER;
		} else {
			return TYPE_ITEM;
		}
	}

	public void setRetryListener(OnRetryListener retryListener) {
		// The retry click reads this field when it fires, so a listener set after showState still
		// takes effect.
		this.retryListener = retryListener;
	}

	/**
	 * Called after the retry button passes the connectivity check and the adapter has returned to
	 * loading.
	 */
	public interface OnRetryListener {
		void onRetry();
	}
}
