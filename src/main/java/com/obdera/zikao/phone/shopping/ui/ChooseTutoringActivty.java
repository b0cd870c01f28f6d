/*
 * Redirects at once: onCreate calls super, starts ChooseMajorActivity and finishes this activity.
 * The remaining members describe a selection screen built on an expandable list of tutoring items.
 * Tapping any child toggles its group's item in selectedItems, and a group tap collapses every
 * other group. A search bar forwards the IME search action to the same handler as its search
 * button. onResume picks a major-specific or general ShopDataSource and shows the cart count on a
 * badge over the cart button.
 */
package com.obdera.zikao.phone.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obdera.zikao.phone.app.ui.BaseActivity;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.app.entity.TutoringItem;
import com.obdera.zikao.phone.shopping.adapter.TutoringAdapter;
import com.obdera.zikao.phone.shopping.data.AllShopDataSource;
import com.obdera.zikao.phone.shopping.data.MajorShopDataSource;
import com.obdera.zikao.phone.shopping.data.ShopDataSource;
import com.obdera.zikao.phone.shopping.widget.PullHeaderExlv;
import com.obdera.zikao.phone.shopping.widget.SearchBar;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课中心：选择主题和老师
 */
public class ChooseTutoringActivty extends BaseActivity {

	// ==========================常量==========================
	final static String TAG = ChooseTutoringActivty.class.getSimpleName();

	// ==========================控件==========================
	/** 左上角返回按钮 */
	private Button leftButton;
	/**
	 * Cart button; its click opens the cart through ShopHelper.shopCar.
	 */
	private Button rightButton;
	/**
	 * Cart-count badge over the cart button, set by updateCount.
	 */
	private TextView numText;
	/** 主题和老师的列表 */
	private PullHeaderExlv tutorList;
	TutoringAdapter adapter;
	/**
	 * Indexed by group position in childClickListener, so its order must match the adapter's
	 * groups.
	 */
	List<TutoringItem> tutoringItems;
	/** 搜索布局 */
	SearchBar searchBar;
	/**
	 * Loading and empty-state layout; its retry button is hidden in initViews.
	 */
	private LoadErrLayout loadErrLayout;
	/** 购物车 */
	private ShopDataSource dataSource;

	// ==========================变量==========================
	List<TutoringItem> selectedItems = new ArrayList<TutoringItem>();


	// ==========================监听变量==========================
	private OnClickListener cancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancelling ends the search without passing a keyword, unlike searchListener.
			searchBar.done();
		}

	};
	private OnClickListener leftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			closeActivity();
		}
	};
	private OnClickListener rightClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
            ShopHelper.shopCar(context);
		}
	};
	private OnClickListener searchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String searchText = searchBar.getKeyword();
			// A null or empty keyword skips the search, but the keyboard is still hidden.
			if (searchText != null && searchText.length() > 0) {
				searchBar.done(searchText);
			}
			hideKeyboard();
		}

	};
	private OnGroupClickListener groupClickListener = new OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Collapses every group except the tapped one. Returning false lets the list then
			// expand or collapse the tapped group itself, so at most one group stays open.
			int count = adapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				if (i != groupPosition) {
					tutorList.collapseGroup(i);
				}
			}
			return false;
		}
	};
	private OnChildClickListener childClickListener = new OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// The item is chosen by group position only, so every child in a group toggles the
			// same item. For example, tapping any child of group 0 adds tutoringItems.get(0), and
			// a second tap removes it.
			TutoringItem item = tutoringItems.get(groupPosition);
			// 再次点击已选的主题则取消选择
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			} else {
				selectedItems.add(item);
			}
			// Rebinding collapses all groups, so the list closes after each toggle.
			refreshList();
			// Returning true marks the click as handled by this listener.
			return true;
		}
	};

	// ==========================周期函数==========================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is built from the application context. finish() right after it means this
		// screen does not remain on the back stack.
		startActivity(new Intent(getApplicationContext(),
				ChooseMajorActivity.class));
		finish();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.shopping_tutoring);
	}

	final void setupAdapter() {
		// Replaces a null list with an empty one, so the adapter is never built on null.
		if (tutoringItems == null)
			tutoringItems = new ArrayList<TutoringItem>();
		adapter = new TutoringAdapter(this, tutoringItems);
		tutorList.setAdapter(adapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		
		//购物车布局
		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.shop_car_bg);
		numText = (TextView) findViewById(R.id.numTextView);

		tutorList = (PullHeaderExlv) findViewById(R.id.tutor_and_topic);
		TextView title = (TextView) findViewById(R.id.titlebarTextView);
		title.setVisibility(View.VISIBLE);
		title.setText("选课中心");

		searchBar = new SearchBar(this);
		// No header view is set; the rubber animation is attached to the header slot.
		tutorList.setHeader(null);
		tutorList.setHeaderAnim(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rubber));

		loadErrLayout = (LoadErrLayout) findViewById(R.id.loading_err);
		loadErrLayout.setRetryVisible(false);
		
	}

	@Override
	protected void onResume() {
		/**
		 * 初始化购物车
		 */
		if (PageExtra.hasMajor()) {
			// A major-specific cart is keyed by the user id; otherwise the general cart is used.
			// The source is rebuilt on each resume, so changes made on the cart screen are picked
			// up.
			dataSource = new MajorShopDataSource(getApplicationContext(), 
				 PageExtra.getUserId());
		} else {
			dataSource = new AllShopDataSource(getApplicationContext());
		}
		// Sets the badge from the current cart size.
		updateCount(dataSource.getCourses().size());

		super.onResume();
	}

	@Override
	protected void initListeners() {
		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		tutorList.setOnGroupClickListener(groupClickListener);
		tutorList.setOnChildClickListener(childClickListener);

		searchBar.setCancelListener(cancelListener);
		searchBar.setSearchListener(searchListener);
		searchBar.setEditListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Only the search action runs the search. Returning true consumes every editor
					// action, including other ones.
					searchListener.onClick(v);
				}
				return true;
			}
		});
		searchBar.setEditTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard(v);
				// Returning false lets the edit field handle the touch normally after the keyboard
				// is requested.
				return false;
			}
		});
	}

	final void closeActivity() {
		this.finish();
	}

	final void refreshList() {
		// Rebinds the same list and then collapses every group.
		adapter.setData(tutoringItems);
		adapter.notifyDataSetChanged();
		collapseAllGroups();
	}

	final void collapseAllGroups() {
		// The loop bound is the count reported by the view's own list adapter.
		for (int i = 0; i < tutorList.getAdapter().getCount(); i++) {
			tutorList.collapseGroup(i);
		}
	}

	@Override
	protected void initHandler() {
		// Stores a TutoringRequestCallback bound to this activity in requestCallback.
		requestCallback = new TutoringRequestCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event closes the activity. Repeats from a held key fall through to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.closeActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// ==========================辅助方法==========================
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	protected void showLoading() {
		// The loading image is shown together with the "not found" text resource.
		loadErrLayout.setLoadImage(R.drawable.course_img_jiazaiing);
		loadErrLayout.setErrText(R.string.buy_no_found);
		loadErrLayout.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		loadErrLayout.setVisibility(View.GONE);
	}

	@Override
	protected void release() {

	}

	private void updateCount(int size) {
		// INVISIBLE hides the badge but keeps its space. A size of 3 shows "3".
		if (size == 0) {
			this.numText.setVisibility(View.INVISIBLE);
		} else {
			this.numText.setVisibility(View.VISIBLE);
			this.numText.setText("" + size);
		}
	}

}
