/*
 * Drives the continuing-education home screen, which shows a pull-to-refresh list of display
 * items, a header of saved login accounts and an advert footer. findViews calls loadDisplayItems.
 * That method fetches items over the network or falls back to the LocalCacheDao home cache, and
 * showItems sorts them into the shared items list. Whichever path first reaches a null
 * lRecyclerAdapter builds the adapters, and that step loads the account header through
 * refreshAccounts. onResume, the edit toggle, swipe deletion and the row remove button each
 * re-read the stored accounts and push them into AccountListAdapter. Tapping an account logs in
 * again when online, or opens SubjectActivity from the stored record when offline.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenu;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuCreator;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuItem;
import com.obdera.accmobile.exam.view.swipemenulistview.SwipeMenuListView;
import com.obdera.accmobile.home.display.MessageJsonParser;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.viewholder.DefaultViewHolderFactory;
import com.obdera.accmobile.jijiao.adapter.AccountListAdapter;
import com.obdera.accmobile.jijiao.adapter.HomeRecyclerAdapter;
import com.obdera.accmobile.jijiao.entity.LoginAccount;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.data.presenter.JixuAccountPresenterFactory;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.accmobile.jijiao.util.ToastUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/***
 * 会计继续教育首页
 */
public class ContinueEduHomeActivity<S> extends BaseModelFragmentActivity {
	private LRecyclerView recyclerView;
	private SwipeMenuListView accountListView;
	private final int REFRESH_FIRST = 0;
	private final int REFRESH_PULL = 1;
	private JixuAccountPresenterFactory<S> displayItemRequest;
	private JixuAccountPresenterFactory<S> loginRequest;
	/**
	 * items is the list handed to HomeRecyclerAdapter in initAdapters. showItems refills it in
	 * place with clear and addAll and then calls notifyDataSetChanged, so this reference is never
	 * replaced.
	 */
	private List<HomeItem> items = new ArrayList<HomeItem>();
	private HomeRecyclerAdapter itemAdapter;
	private LRecyclerViewAdapter lRecyclerAdapter;
	private LinearLayout addAccountLayout;
	private ArrayList<Boolean> removeStates = new ArrayList<Boolean>();
	private AccountListAdapter accountAdapter;
	/**
	 * editMode is true while the title bar's right button reads "完成". It is reset to false in
	 * onResume and when the last account is deleted, and setSwipeMenu reads it to decide whether
	 * the remaining rows keep their remove state.
	 */
	private boolean editMode;
	private String cacheKey = "continueEduHome";
	/**
	 * isAddJiJiao is set only when a login reply carries code -2. It is then passed unchanged to
	 * RegionActivity from the add-account header.
	 */
	private boolean isAddJiJiao = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.ji_activity_continue_edu_home);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void findViews() {
		titleBar.getTitle_text().setText("会计继续教育");
		titleBar.getRight_button().setText("编辑");

		recyclerView = (LRecyclerView) findViewById(R.id.lrlv_recomment_list);
		setupRecyclerView();
		// The first load runs before the refresh listener is attached. Only later pulls go through
		// onRefresh with REFRESH_PULL.
		loadDisplayItems(REFRESH_FIRST);
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadDisplayItems(REFRESH_PULL);
			}
		});
	}

	private void loadDisplayItems(final int refreshType) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadingView.showView();
			// The request and its callback are built once and reused, so the refreshType captured
			// by the callback is the one from the first call. initAdapters receives it but does
			// not read it.
			if (displayItemRequest == null) {
				displayItemRequest = new JixuAccountPresenterFactory<S>(RequestType.GET_ESSEL_DISPLAY_ITEM, new DataCallback<S>() {
					@Override
					public void buildDataCallBack(DataResult dataResult) {
						loadingView.hideView();
						if (dataResult.isSuccess()) {
							List<HomeItem> displayItems = (List<HomeItem>) dataResult.getData();
							showItems(displayItems, refreshType);
						} else {
							// A failed fetch is handled the same way as having no network: the
							// cached items are shown if there are any.
							loadCachedItems(false, REFRESH_PULL);
						}
					}
				});
			}
			displayItemRequest.execute();
		} else {
			loadCachedItems(false, REFRESH_PULL);

		}
	}

	private void loadCachedItems(boolean isBanner, int refreshType) {
		MessageJsonParser<S> parser = new MessageJsonParser<S>();
		// The cache is read under the key "continueEduHome". An empty or missing parse result
		// falls through to the other two branches.
		List displayItems = parser.parseEsselItems(LocalCacheDao.getHomeCache(cacheKey));
		if (null != displayItems && displayItems.size() != 0) {
			showItems(displayItems, refreshType);
		} else if (lRecyclerAdapter == null) {
			// With no cached items and no adapter yet, the adapters are still built, over the
			// empty items list. This way the account header and footer appear even when nothing
			// could be loaded.
			initAdapters(refreshType);
		} else {
			// When the adapter already exists, this only ends the refresh indicator, passing the
			// count of items still on screen.
			recyclerView.refreshComplete(items.size());
		}
	}

	private void showItems(List<HomeItem> displayItems, int refreshType) {
		if (null != displayItems && displayItems.size() > 0) {
			Collections.sort(displayItems, new Comparator<HomeItem>() {
				public int compare(HomeItem item1, HomeItem item2) {
					// Sorts ascending by getSort(); for example, values 3, 1, 2 end up as 1, 2, 3.
					return item1.getSort() - item2.getSort();
				}
			});
			items.clear();
			items.addAll(displayItems);

		} else {
			// An empty or null result leaves items unchanged and tries the cache. The code below
			// then still builds the adapters or ends the refresh.
			loadCachedItems(false, REFRESH_PULL);
		}
		// initAdapters runs only the first time. Later loads just finish the pull-to-refresh and
		// redraw from the refilled items list.
		if (lRecyclerAdapter == null) {
			initAdapters(refreshType);
		} else {
			recyclerView.refreshComplete(items.size());
			lRecyclerAdapter.notifyDataSetChanged();
		}
	}

	private void initAdapters(final int refreshType) {
		itemAdapter = new HomeRecyclerAdapter(new DefaultViewHolderFactory(""), items);

		lRecyclerAdapter = new LRecyclerViewAdapter(itemAdapter);

		final View headerView = View.inflate(this, R.layout.ji_headerview_layout, null);
		addAccountLayout = (LinearLayout) headerView.findViewById(R.id.continue_tv_addAccount);
		accountListView = (SwipeMenuListView) headerView.findViewById(R.id.continue_Account_recyclerview);
		// The header holds the add-account row and the account list. accountListView stays null
		// until this line runs, which is why onResume checks it before use.
		lRecyclerAdapter.addHeaderView(headerView);

		// 广告
		View mView = LayoutInflater.from(this).inflate(R.layout.home_adver_layout, recyclerView, false);
		lRecyclerAdapter.addFooterView(mView);
		recyclerView.setAdapter(lRecyclerAdapter);

		// refreshAccounts has to come after accountListView is found above, because
		// updateAccountVisibility and setSwipeMenu dereference it without a null check.
		refreshAccounts();
		addAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isAddJiJiao", isAddJiJiao);
				Intent intent = new Intent(ContinueEduHomeActivity.this, RegionActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is re-read from LocalCacheDao on every tap instead of being kept in a
				// field.
				List<LoginAccount> accounts = LocalCacheDao.getLoginAccounts();
				if (NetworkUtil.isNetworkAvailable(ContinueEduHomeActivity.this)) {
					// position indexes a fresh LocalCacheDao.getLoginAccounts() list, which must be in
					// the same order as the list the adapter shows.
					loginByUid(accounts.get(position).getUid());
				} else {
					// Offline, the stored account record is used as it stands, without asking the
					// server.
					openSubjectPage(accounts.get(position));
				}
			}
		});
	}

	private void refreshAccounts() {
		if (AppPreferences.isLogin()) {
			if (NetworkUtil.isNetworkAvailable(ContinueEduHomeActivity.this)) {
				// The "loginInfo" preference key "ji_" + uid gets that uid as its value after a
				// successful login in loginAccount. For example, uid "42" gives key "ji_42" with
				// value "42". Until then the default "uid" is returned, the values differ and a
				// login request is sent.
				SharedPreferences preferences = getSharedPreferences("loginInfo", 0);
				String isRegisterJiHe = preferences.getString("ji_" + AppPreferences.getUid(), "uid");
				if (TextUtils.equals(isRegisterJiHe, AppPreferences.getUid())) {
					updateAccountVisibility();
				} else {
					loginAccount(REFRESH_FIRST, AppPreferences.getUid());
				}
			} else {
				updateAccountVisibility();
			}
			// The swipe delete menu is installed in every branch, whether or not the user is
			// logged in or online.
			setSwipeMenu();
		} else {
			updateAccountVisibility();
			setSwipeMenu();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<LoginAccount> accounts = LocalCacheDao.getLoginAccounts();
		if (accounts != null && accounts.size() != 0) {
			titleBar.getRight_button().setVisibility(View.VISIBLE);
			// onResume can run before initAdapters has created accountListView. In that case
			// neither branch touches the list, and only the right button's visibility changes.
			if (accountAdapter == null && accountListView != null) {
				editMode = false;
				titleBar.getRight_button().setText("编辑");
				accountAdapter = new AccountListAdapter(this, accounts);
				accountListView.setVisibility(View.VISIBLE);
				accountListView.setAdapter(accountAdapter);
				setRemoveClickListener();
			} else {
				if (accountListView != null) {
					accountListView.setVisibility(View.VISIBLE);
					// When the adapter exists, leaving and returning to the screen always ends
					// edit mode and refreshes the rows from storage.
					accountAdapter.updateAccounts(accounts);
					editMode = false;
					titleBar.getRight_button().setText("编辑");
				}
			}
		} else {
			titleBar.getRight_button().setVisibility(View.GONE);
			if (accountListView != null)
				accountListView.setVisibility(View.GONE);
		}
	}

	private void setRemoveClickListener() {
		if (accountAdapter != null) {
			accountAdapter.setListener(new AccountListAdapter.AccountRemoveListener() {
				@Override
				public void onItemRemove(int pos, ImageView removeImage) {
					// pos indexes a freshly read LocalCacheDao list. The deletion is keyed by that
					// entry's uid and areaId, both as strings.
					List<LoginAccount> accounts = LocalCacheDao.getLoginAccounts();
					LocalCacheDao.deleteLoginAccount(String.valueOf(accounts.get(pos).getUid()),
							String.valueOf(accounts.get(pos).getAreaId()));
					accounts = LocalCacheDao.getLoginAccounts();
					// Remaining rows are all put back into the remove state so the remove icons
					// stay shown. An empty list hides the account list and resets the title button
					// and editMode.
					if (accounts != null && accounts.size() != 0) {
						for (int i = 0; i < accounts.size(); i++) {
							accounts.get(i).setRemoveState(true);
						}
						accountAdapter.updateAccounts(accounts);

					} else {
						accountListView.setVisibility(View.GONE);
						titleBar.getRight_button().setText("编辑");
						editMode = false;
						titleBar.getRight_button().setVisibility(View.GONE);
					}

				}
			});
		}

	}

	private void updateAccountVisibility() {
		List<LoginAccount> accounts = LocalCacheDao.getLoginAccounts();
		if (accounts != null && accounts.size() != 0) {
			titleBar.getRight_button().setVisibility(View.VISIBLE);
			// This is only reached after initAdapters, since accountListView is used without a
			// null check. An empty list hides just the right button and leaves the list view as it
			// was.
			accountListView.setVisibility(View.VISIBLE);
			// The adapter is created at most once here. If one already exists, the list read above
			// is not passed to it.
			if (accountAdapter == null)
				accountAdapter = new AccountListAdapter(this, accounts);
			accountListView.setAdapter(accountAdapter);
			setRemoveClickListener();
		} else {
			titleBar.getRight_button().setVisibility(View.GONE);
		}
	}

	private void setSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(ContinueEduHomeActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(180);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		// Each row gets one delete item, at index 0, which is the only index the click handler
		// acts on.
		accountListView.setMenuCreator(creator);
		accountListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				List<LoginAccount> accounts = LocalCacheDao.getLoginAccounts();
				switch (index) {
				case 0:
					LocalCacheDao.deleteLoginAccount(String.valueOf(accounts.get(position).getUid()),
							String.valueOf(accounts.get(position).getAreaId()));
					accounts = LocalCacheDao.getLoginAccounts();
					// After a swipe delete in edit mode, the remaining rows are marked removable
					// again. Outside edit mode they are shown as read.
					if (editMode) {
						if (accounts != null && accounts.size() != 0) {
							for (int i = 0; i < accounts.size(); i++) {
								accounts.get(i).setRemoveState(true);
							}
							accountAdapter.updateAccounts(accounts);

						} else {
							accountListView.setVisibility(View.GONE);
							titleBar.getRight_button().setText("编辑");
							editMode = false;
							titleBar.getRight_button().setVisibility(View.GONE);
						}
					} else {
						if (accounts != null && accounts.size() != 0) {
							accountAdapter.updateAccounts(accounts);
						} else {
							accountListView.setVisibility(View.GONE);
							titleBar.getRight_button().setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Used for the logged-in user's first account check from refreshAccounts. An empty reply, a
	 * null first entry, a non-zero code or a lack of access all hide the loading view and show
	 * whatever accounts are stored.
	 */
	private void loginAccount(final int refreshType, String uid) {
		loadingView.showView();
		if (loginRequest == null) {
			loginRequest = new JixuAccountPresenterFactory<S>(RequestType.JIXULOGIN, new DataCallback<S>() {
				@SuppressWarnings("unchecked")
				@Override
				public void buildDataCallBack(DataResult<S> dataResult) {
					List<LoginAccount> loginAccountList = (List<LoginAccount>) dataResult.getData();
					if (loginAccountList == null || loginAccountList.size() == 0) {
						loadingView.hideView();
						updateAccountVisibility();
						return;
					}
					LoginAccount loginAccount = loginAccountList.get(0);
					if (loginAccount == null) {
						loadingView.hideView();
						updateAccountVisibility();
						return;
					}
					int code = loginAccount.getCode();
					if (code != 0) {
						// Code -2 raises isAddJiJiao, which the add-account button later passes to
						// RegionActivity. Every non-zero code also shows the server's message.
						if (code == -2){
							isAddJiJiao = true;
						}
						ToastUtil.showCenterToast(ContinueEduHomeActivity.this, loginAccount.getMessage());
						loadingView.hideView();
						updateAccountVisibility();
					} else {
						// Access is granted when isOpenAllFuncs is "1", or when both isPay and
						// openCourse are 1. For example, "0" with isPay 1 and openCourse 0 fails
						// and only shows the message.
						if ("1".equals(loginAccount.getIsOpenAllFuncs())
								|| (loginAccount.getIsPay() == 1 && loginAccount.getOpenCourse() == 1)) {
							// Recording the uid under "ji_" + uid makes refreshAccounts skip this
							// request on later visits.
							getSharedPreferences("loginInfo", 0).edit()
							.putString("ji_" + AppPreferences.getUid(), AppPreferences.getUid()).commit();
							loginAccount.setUpdate(DateUtil.format(new Date()));
							// The account is saved or updated, keyed by its uid and areaId as
							// strings, so the same pair is never stored twice.
							if (!LocalCacheDao.hasLoginAccount(String.valueOf(loginAccount.getUid()),
									String.valueOf(loginAccount.getAreaId()))) {
								LocalCacheDao.saveLoginAccount(loginAccount);
							} else {
								LocalCacheDao.updateLoginAccount(loginAccount);
							}
							saveAccountInfo(loginAccount);
							// In the success branch, the loading view is hidden and the accounts
							// redrawn only for REFRESH_FIRST, which is the value refreshAccounts
							// always passes.
							if (refreshType == REFRESH_FIRST) {
								loadingView.hideView();
								updateAccountVisibility();
							}
						} else {
							ToastUtil.showCenterToast(ContinueEduHomeActivity.this, loginAccount.getMessage());
							loadingView.hideView();
							updateAccountVisibility();
						}
					}
				}
			});
			// driverId is set only when the request is first built. uid is overwritten on every
			// call before execute.
			loginRequest.getParams().put("driverId", DeviceIdUtil.getDeviceId(this));
		}
		loginRequest.getParams().put("uid", uid);
		loginRequest.execute();
	}
	
	/**
	 * Builds a new request on every tap, held in a local variable that hides the loginRequest
	 * field. Unlike loginAccount, it shows no loading view and ends silently on an empty reply.
	 */
	private void loginByUid(int uid) {
		JixuAccountPresenterFactory<S> loginRequest = new JixuAccountPresenterFactory<S>(RequestType.JIXULOGIN, new DataCallback<S>() {
			@SuppressWarnings("unchecked")
			@Override
			public void buildDataCallBack(DataResult<S> dataResult) {
				List<LoginAccount> loginAccountList = (List<LoginAccount>) dataResult.getData();
				if (loginAccountList == null || loginAccountList.size() == 0) {
					return;
				}
				LoginAccount loginAccount = loginAccountList.get(0);
				if (loginAccount == null) {
					return;
				}
				int code = loginAccount.getCode();
				if (code != 0) {
					ToastUtil.showCenterToast(ContinueEduHomeActivity.this, loginAccount.getMessage());
				} else {
					if ("1".equals(loginAccount.getIsOpenAllFuncs())
							|| (loginAccount.getIsPay() == 1 && loginAccount.getOpenCourse() == 1)) {
					    loginAccount.setUpdate(DateUtil.format(new Date()));
					    if (!LocalCacheDao.hasLoginAccount(String.valueOf(loginAccount.getUid()),
					            String.valueOf(loginAccount.getAreaId()))) {
					        LocalCacheDao.saveLoginAccount(loginAccount);
					    } else {
					        LocalCacheDao.updateLoginAccount(loginAccount);
					    }
					    
						// Only an account that passes the access check is stored and opened. Any
						// other reply just shows the server's message.
						openSubjectPage(loginAccount);
					} else {
						ToastUtil.showCenterToast(ContinueEduHomeActivity.this, loginAccount.getMessage());
					}
				}
			}
		});
		loginRequest.getParams().put("driverId", DeviceIdUtil.getDeviceId(this));
		loginRequest.getParams().put("uid", String.valueOf(uid));
		loginRequest.execute();
	}
	
	/**
	 * Saves the account as the current one, stamps its login time by uid, and copies its fields
	 * into a Region for SubjectActivity. Numeric fields are turned into strings, and agentId
	 * becomes the Region id.
	 */
	private void openSubjectPage(LoginAccount loginAccount) {
		saveAccountInfo(loginAccount);
		LocalCacheDao.updateLoginTime(String.valueOf(loginAccount.getUid()));
		Region r = new Region();
		r.setAreaId(String.valueOf(loginAccount.getAreaId()));
		r.setIsExam(String.valueOf(loginAccount.getIsExam()));
		r.setIsSimulation(String.valueOf(loginAccount.getIsSimulation()));
		r.setTitle(loginAccount.getTitle());
		r.setCode(String.valueOf(loginAccount.getCode()));
		r.setId(String.valueOf(loginAccount.getAgentId()));
		r.setIsOpenAllFuncs(loginAccount.getIsOpenAllFuncs());

		Bundle bundle = new Bundle();
		bundle.putSerializable("region", r);
		Intent intent = new Intent(ContinueEduHomeActivity.this, SubjectActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void saveAccountInfo(LoginAccount loginAccount) {
		UserPrefs.getInstance().setLoggedIn(true);
		saveLoginInfo(String.valueOf(loginAccount.getUid()), String.valueOf(loginAccount.getMemberId()),
				String.valueOf(loginAccount.getAreaId()), String.valueOf(loginAccount.getAgentId()));
		// This call comes after saveLoginInfo, so PageExtra.getAgentID() is read only after the
		// new agent id has been passed to PageExtra.setAgentID.
		UserPrefs.getInstance().putAgentFlag(PageExtra.getAgentID(), false);
	}

	/**
	 * Writes the same four values to both PageExtra and UserPrefs, with memberId stored as the
	 * name in each.
	 */
	private void saveLoginInfo(String uid, String memberId, String areaId, String agentID) {
		PageExtra.setUid(uid);
		PageExtra.setAreaId(areaId);
		PageExtra.setAgentID(agentID);
		PageExtra.setName(memberId);

		UserPrefs.getInstance().setUid(uid);
		UserPrefs.getInstance().setAreaId(areaId);
		UserPrefs.getInstance().setName(memberId);
		UserPrefs.getInstance().setLastAgentId(agentID);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press flips editMode, swaps the button text between "编辑" and "完成", and sets
				// every stored account's remove state to match.
				removeStates.clear();
				if (editMode) {
					titleBar.getRight_button().setText("编辑");
					editMode = false;
					setAllRemoveState(false, removeStates);
				} else {
					titleBar.getRight_button().setText("完成");
					editMode = true;
					setAllRemoveState(true, removeStates);
				}
			}
		});
	}

	/**
	 * Does nothing until an account adapter exists or when no accounts are stored. Otherwise each
	 * freshly read account gets the given state and the adapter is updated. The states argument is
	 * not read.
	 */
	private void setAllRemoveState(boolean removeState, ArrayList<Boolean> states) {
		if (accountAdapter != null) {
			List<LoginAccount> accounts = LocalCacheDao.getLoginAccounts();
			if (accounts != null && accounts.size() > 0) {
				for (int i = 0; i < accounts.size(); i++) {
					accounts.get(i).setRemoveState(removeState);
				}
				accountAdapter.updateAccounts(accounts);
			}
		}

	}

	@Override
	protected void updateUI() {

	}

	private void setupRecyclerView() {
		// Pull-to-refresh is enabled here, and findViews wires it to loadDisplayItems with
		// REFRESH_PULL.
		recyclerView.setHasFixedSize(true);
		recyclerView.setPullRefreshEnabled(true);

		// recyclerView 必须设置布局管理器
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// 下拉刷新的加载样式
		recyclerView.setRefreshProgressStyle(22);

	}

}
