/*
 * Shows one comment-and-praise entry received as a serialized MessageInfo extra. The screen has a
 * header with avatar, name, date, level and text, and a one-tab indicator pager whose page is a
 * CommentListFragment. init reads the extras and builds the image options. findViews links the
 * indicator to the pager through IndicatorAdapter, which reads comment for its tab title, so init
 * has to have run first. When a comment is saved, the tab title is updated through the adapter's
 * last bound title view. Leaving through the title-bar back button or the system back key posts an
 * EventBus event tagged with this class's simple name, but only if the fragment reports
 * replySaved.
 */
package com.obdera.accmobile.message.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.message.entity.MessageInfo;
import com.obdera.accmobile.message.ui.user.CommentListFragment;
import com.obdera.accmobile.message.view.IndicatorWrapperRelativeLayout;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.indicator.view.indicator.FixedIndicatorView;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;
import com.obdera.baseui.indicator.view.indicator.transition.IndicatorTransitionListener;
import com.obdera.baseui.indicator.view.viewpager.SViewPager;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversationType;

import org.simple.eventbus.EventBus;

/**
 * 评论与赞
 */
public class CommentAndPraiseDetailActivity<S> extends BaseModelFragmentActivity
		implements DataCallback {

	private TextView sendMsgView;
	private TextView dateView;
	private TextView gradeView;

	private TextView otherCommentView;

	private FixedIndicatorView indicatorView;

	private SViewPager viewPager;
	private IndicatorAdapter pagerAdapter;

	private IndicatorViewHelper indicatorHelper;
	/**
	 * Null when the intent has no "commentAndPraise" extra; every handler below checks for null
	 * first. Its getType() value also serves as the counter shown as the tab title.
	 */
	public MessageInfo comment;
	private ImageView headImage;
	private TextView usernameView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private String type;
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.message_comment_and_praise_detail_activity);
	}

	@Override
	protected void init() {
		comment = (MessageInfo) getIntent().getSerializableExtra("commentAndPraise");
		type = getIntent().getStringExtra("type");
		imageLoader = ImageLoader.getInstance();
		// def_nan is shown while loading, for an empty URI and on failure. resetViewBeforeLoading
		// clears the view first, so the placeholder appears instead of an older image.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.def_nan)
				.showImageForEmptyUri(R.drawable.def_nan)
				.showImageOnFail(R.drawable.def_nan)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.build();
	}
	@Override
	protected void findViews() {
		headImage = (ImageView) findViewById(R.id.iv_head);
		usernameView = (TextView) findViewById(R.id.tv_username);
		dateView = (TextView) findViewById(R.id.tv_date);
		gradeView = (TextView) findViewById(R.id.tv_grade_cur);
		sendMsgView = (TextView) findViewById(R.id.tv_send_msg);
		otherCommentView = (TextView) findViewById(R.id.tv_other_comment_conent);

		indicatorView = (FixedIndicatorView) findViewById(R.id._indicator);
		viewPager = (SViewPager) findViewById(R.id._viewPager);

		// The selected tab text gets main_color and the others text_black4_color. titleProvider is
		// a field initializer, so it already exists when this runs.
		indicatorView.setOnTransitionListener(titleProvider.setColor(ContextCompat.getColor(this, R.color.main_color), this.getResources().getColor(R.color.text_black4_color)));
		indicatorHelper = new IndicatorViewHelper(indicatorView, viewPager);

		baseTitleBar.getRight_button().setVisibility(View.GONE);
		pagerAdapter = new IndicatorAdapter(this.getSupportFragmentManager());
		indicatorHelper.setAdapter(pagerAdapter);
		((ImageView)indicatorView.getItemView(0).findViewById(R.id.iv_left_icon)).setImageDrawable(getResources().getDrawable(R.drawable.btn_huifu_s));
		baseTitleBar.getTitle_text().setText("详情");
	}

	@Override
	protected void setListeners() {
		sendMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(comment!=null){
					// When the value from getCreateTime() matches the signed-in uid, a toast is
					// shown and no chat opens.
					if(comment.getCreateTime().equals(AppPreferences.getUid())){
						ToastUtil.showToast(context, "不能给自己发消息");
						return;
					}
					// The getCreateTime() value is used as the peer identifier of a one-to-one
					// chat.
					ChatActivity.start(context, comment.getCreateTime(), TIMConversationType.C2C);
				}
			}
		});
		baseTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects the first fragment in the support manager to be the CommentListFragment
				// built by getFragmentForPage; any other fragment there makes the cast throw
				// ClassCastException.
				CommentListFragment fragment = (CommentListFragment) getSupportFragmentManager().getFragments().get(0);
				if(fragment.getCommentComponent().replySaved){
					// An empty Bundle is posted under the tag "CommentAndPraiseDetailActivity", so
					// only subscribers to that tag receive it, and only after a reply was saved.
					EventBus.getDefault().post(new Bundle(),CommentAndPraiseDetailActivity.this.getClass().getSimpleName());
				}
				finish();
			}
		});
		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(comment!=null){
					PersonalNav.openMyInfo(CommentAndPraiseDetailActivity.this,comment.getCreateTime());
				}
			}
		});
	}

	@Override
	protected void updateUI() {
		if(comment!=null){
			// The getSender() value is passed as the image URI, so an empty value shows the
			// def_nan placeholder.
			imageLoader.displayImage(comment.getSender(), headImage, displayOptions);
			headImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// trim() is called directly, so getFileUrl() must not be null here.
			usernameView.setText(comment.getFileUrl().trim());
			dateView.setText(DateUtil.formatDisplayTime(comment.getContent()));
			// A getUpdateTime() of 3 displays as "LV3".
			gradeView.setText("LV" + comment.getUpdateTime());
			otherCommentView.setText(comment.getReceiver());
		}
	}

	/**
	 * The tab views returned by getViewForTab are IndicatorWrapperRelativeLayout instances, which
	 * is why the cast holds; it returns the TextView stored with setTextView.
	 */
	IndicatorTransitionListener titleProvider = new IndicatorTransitionListener() {
		@Override
		public TextView getTextView(View view, int select) {
			return ((IndicatorWrapperRelativeLayout) view).getTextView();
		}
	};

	/**
	 * Always exactly one tab, titled with the comment's type count, or "0" when there is no
	 * comment.
	 */
	private class IndicatorAdapter extends IndicatorViewHelper.IndicatorAdapter {

		private LayoutInflater inflater;
		private String[] titles;
		/**
		 * Holds the TextView bound most recently in getViewForTab; with a single tab that is the
		 * only title. The save callback writes through it.
		 */
		private TextView titleView;

		public IndicatorAdapter(FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(CommentAndPraiseDetailActivity.this
					.getApplicationContext());
			if (comment != null) {
				titles = new String[]{ comment.getType()+""};
			} else {
				titles = new String[]{"0"};
			}

		}

		public TextView getTitleView() {
			return titleView;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View view, ViewGroup container) {
			if (null == view) {
				// A new view is inflated only when none is supplied for reuse; attachToRoot is
				// false because the caller adds the view to the container.
				view = inflater.inflate(
						R.layout.comment_and_praise_indicator_layout, container,
						false);
			}
			IndicatorWrapperRelativeLayout indicatorWrapperRelativeLayout = (IndicatorWrapperRelativeLayout) view
					.findViewById(R.id.ir_root_layout);
			TextView textView = (TextView) indicatorWrapperRelativeLayout
					.findViewById(R.id.tv_indicator_title);
			textView.setText(titles[position]);
			indicatorWrapperRelativeLayout.setTextView(textView);
			ImageView leftIcon = (ImageView)view.findViewById(R.id.iv_left_icon);
			leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_huifu_n));
			titleView = textView;
			leftIcon.setPressed(true);

			return indicatorWrapperRelativeLayout;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;

			// Each call builds a new fragment with message type "1"; the fragment is not cached
			// here.
			CommentListFragment commentFragment = new CommentListFragment<>();
			commentFragment.setMessageType("1");
			commentFragment.setSaveCallback(new CommentListFragment.CommentSavedCallback() {
				@Override
				public void onCommentSaved() {
					// Each saved comment raises the tab count by one, for example from 5 to "6".
					// Nothing changes when comment is null.
					if(comment!=null){
						comment.setType(comment.getType()+1);
						// Relies on getViewForTab having run already, otherwise getTitleView()
						// returns null.
						pagerAdapter.getTitleView().setText(comment.getType()+"");
					}
				}
			});
			fragment = commentFragment;


			return fragment;
		}

	}

	@Override
	public void buildDataCallBack(DataResult result) {

	}
	@Override
	public void onBackPressed() {
		// The back-press handling runs first; afterwards the same replySaved check as the
		// title-bar button decides whether the tagged event is posted.
		super.onBackPressed();
		CommentListFragment fragment = (CommentListFragment) getSupportFragmentManager().getFragments().get(0);
		if(fragment.getCommentComponent().replySaved) {
			EventBus.getDefault().post(new Bundle(), getClass().getSimpleName());
		}
	}
}
