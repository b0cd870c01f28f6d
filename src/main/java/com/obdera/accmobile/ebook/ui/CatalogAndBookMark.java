/*
 * Shows a book's table of contents and the user's bookmarks as two tabs, and hands the chosen
 * reading position back to the calling activity through setResult before closing. initBookPath
 * picks the bought or free book folder and openBook searches it for the catalog file. If the file
 * is missing, the catalog is requested over the network and initBookPath runs again on success. If
 * it is found, it is parsed on a worker thread, buildCatalog flattens it into parallel group and
 * child lists, and a handler message renders the current tab on the main thread. onRestart
 * re-checks purchase state and night mode and sets the needReload and settingsChanged flags, which
 * showCatalog consumes.
 */
package com.obdera.accmobile.ebook.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.adapter.BookmarkAdapter;
import com.obdera.accmobile.ebook.adapter.CatalogAdapter2;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.Bookmark;
import com.obdera.accmobile.ebook.entity.CatalogEntry;
import com.obdera.accmobile.ebook.entity.CatalogSection;
import com.obdera.accmobile.ebook.entity.EbookDetail;
import com.obdera.accmobile.ebook.entity.HtmlChapter;
import com.obdera.accmobile.ebook.request.BookCatalogRequest;
import com.obdera.accmobile.ebook.service.BookShelfDao;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.common.EbookApiConfig;
import com.obdera.accmobile.ebook.setting.ReadSettings;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CatalogAndBookMark extends BaseActivity {
	/**
	 * Rebuilt from the database on every showBookMarks call, so its checked state does not survive
	 * a tab switch.
	 */
	private BookmarkAdapter bookMarkAdapter;
	private BookLocalStore bookMarkDao;
	private ImageView backButton;
	private TextView catalogTab;
	private TextView bookMarkTab;
	private RelativeLayout myCatalogLayout;
	private RelativeLayout titleBarLayout;
	private RelativeLayout allBookMarkLayout;
	private View myCatalogView;
	private View allBookMarkView;
	private RelativeLayout emptyView;// 当目录和书签都没有内容时显示的为空提示页
	private AppUtil purchaseHelper;// 用户购买某本书
	private int pendingBuyAmount;
	private double bookPrice;// 书的价格
	
	private int currentTab;//标示目录与书签两页面 0-目录 1-书签

	String sdCardPath;
	String bookDir;
	int readMode;// 阅读模式
	boolean displayFlag; // 日夜间标识
	private ExpandableListView catalogList;

	private CatalogAdapter2 catalogAdapter;
	/**
	 * Group rows of the expandable list. catalogChildren is index-aligned with it:
	 * catalogChildren.get(i) holds the children of catalogItems.get(i), and buildCatalog adds to
	 * both lists together to keep that pairing.
	 */
	private List<CatalogEntry> catalogItems;
	private List<List<CatalogEntry>> catalogChildren;

	private BookShelfDao purchaseService;
	/**
	 * 书籍信息类
	 */
	private BookCatalog bookData;
	private RelativeLayout mainLayout;// 主布局

	private boolean isPurchased;// 是否是已购买的电子书
	private String bookId;

	private ListView bookMarkList;
	private List<Bookmark> bookMarks;
	/**
	 * Matches the only case the handler handles, which re-renders whichever tab currentTab
	 * selects.
	 */
	private final int defaultMessage = 0;

	protected void initBaseView() {
		setContentView(R.layout.activity_read_catalog_two);
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	public ErrorView createErrorView() {
		return null;
	}

	@Override
	public LoadingView2 createLoadingView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBookPath();
		// Snapshots of the reading settings. updateTabs picks tab colours from them, and onRestart
		// compares the live night mode against displayFlag to detect a change.
		this.readMode = ReadSettings.getInstance().getReadMode();
		this.displayFlag = ReadSettings.getInstance().isNightMode();
		// Registration lets getMsg receive tagged events; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	/**
	 * Runs only when a book id is known and bookPrice is 0. initExtra defaults the price to 0 when
	 * the extra is absent, so a missing price is treated like a free book. Integer.parseInt throws
	 * NumberFormatException for a non-numeric id.
	 */
	@Subscriber(tag = "joinSucssce")
	public void getMsg(int i) {
		if (bookId != null) {
			if (bookPrice == 0) {
				AppUtil.submitProductId(Integer.parseInt(bookId));
			}
		}
	}

	/**
	 * 获取书的相关路径
	 * */
	private void initBookPath() {
		// Ends with a separator so the BookPaths directory can be appended directly.
		sdCardPath = Environment.getExternalStorageDirectory().toString() + File.separator;
		if (bookId == null || bookId.trim().length() == 0) {
			ToastUtil.showToast(this, "获取目录失败");
			return;
		}
		bookDir = File.separator + bookId;
		// Purchase state comes from the local shelf store for the current uid. The bought folder
		// is used only when the user is also logged in; otherwise the free folder is searched.
		isPurchased = purchaseService.isBought(AppPreferences.getUid(), bookId);
		if ((AppPreferences.isLogin() && isPurchased)) {
			openBook(sdCardPath + BookPaths.getBuyBookDir() + bookDir, false);
		} else {
			openBook(sdCardPath + BookPaths.getFreeBookDir() + bookDir, false);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// True when night mode was toggled while this activity was in the background.
		settingsChanged = ReadSettings.getInstance().isNightMode() != displayFlag;
		// 在阅读中购买了书,在目录中就直接显示出来，不用在点击目录的时候才看见
		boolean bought = new BookShelfDao(this).isBought(AppPreferences.getUid(), bookId);
		// A purchase change takes priority over a theme change. It rebuilds the catalog, so the
		// new free and bought marks show without reopening the page, and needReload makes
		// showCatalog create a fresh adapter.
		if (isPurchased != bought) {
			isPurchased = bought;
			// The shared flag is updated too, because both click listeners check
			// ReadActivity.isBuy before offering the buy dialog.
			ReadActivity.isBuy = bought;
			needReload = true;
			initBookPath();// 重新刷新页面
		} else if (settingsChanged) {
			needReload = true;
			displayFlag = ReadSettings.getInstance().isNightMode();
			// The theme-only path keeps the existing lists and just re-renders, letting
			// showCatalog apply the theme.
			handler.sendEmptyMessage(defaultMessage);
		}
	}

	/**
	 * Both flags are read and reset by showCatalog; onRestart sets them.
	 */
	boolean needReload = false;
	boolean settingsChanged = false;

	/**
	 * Goes to the network when no catalog file is found or when reload is true. Every shown call
	 * passes false, so here only a missing file triggers a request.
	 */
	private void openBook(String bookFolder, boolean reload) {
		File file = findBookFile(bookFolder);
		// 文件存在就是在SD卡中，
		if (file == null || !file.exists() || reload) {
			// 获取电子书目录
			String time = DateUtil.format(new Date());
			// The same timestamp string goes into both the hash and the "time" parameter, along
			// with the book id.
			String pkey = HashUtil.hash(bookId + time + BookPaths.getPersonKey());
			Map<String, String> params = new HashMap<String, String>();
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("ebookid", bookId);
			String url = StringUtil.buildUrl(BookPaths.getApiBase() + EbookApiConfig.CATALOG_PATH, params);
			// The listener receives a Boolean. On true, initBookPath searches the folder again; if
			// the catalog file is still not found there, another request is issued.
			BookCatalogRequest request = new BookCatalogRequest(bookId, AppPreferences.isLogin(), isPurchased, url,
					new Response.Listener<Boolean>() {
						@Override
						public void onResponse(Boolean result) {
							if (result) {
								initBookPath();
							} else {
								ToastUtil.showToast(CatalogAndBookMark.this, "获取目录失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(CatalogAndBookMark.this, "获取目录失败");
						}
					});
			BaseApplication.getInstance().getRequestQueue().add(request);
		} else {
			// Parsing and list building run off the main thread. The handler was created on the
			// main thread, so the message brings rendering back to it.
			this.bookData = BookCatalog.getInstance();
			final String absPath = file.getAbsolutePath();
			new Thread(new Runnable() {
				@Override
				public void run() {
					bookData.loadCatalog(absPath, bookId);
					buildCatalog();
					handler.sendEmptyMessage(defaultMessage);
				}
			}).start();
		}
	}

	/**
	 * Depth-first search for the catalog file name. A match directly inside dir is returned at
	 * once. A result from a subdirectory is only stored, and a later subdirectory's search
	 * replaces it, possibly with null. Returns null when dir cannot be listed or nothing matches.
	 */
	public File findBookFile(String dir) {
		File[] files = new File(dir).listFiles();
		File file = null;
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					file = findBookFile(files[i].getAbsolutePath());
				} else {
					String fileName = files[i].getName().toLowerCase();
					if (BookPaths.getCatalogFileName().equals(fileName)) {
						String filePath = files[i].getAbsolutePath();
						return new File(filePath);
					} else {
						continue;
					}
				}
			}
		}
		return file;
	}

	/**
	 * 当该电子书不是已购买的并且是可购买的则减去一章(节)
	 * */
	private void buildCatalog() {
		// Builds fresh lists on each call, so a reload never appends to stale data.
		catalogItems = new ArrayList<CatalogEntry>();
		catalogChildren = new ArrayList<List<CatalogEntry>>();
		// audition is the number of free entries for an unbought book. It throws if the text is
		// not numeric.
		int freeCount = StringUtil.isNotNull(bookData.audition) ? Integer.parseInt(bookData.audition) : 0;
		int size = bookData == null ? 0 : bookData.chapters == null ? 0 : bookData.chapters.size();
		for (int i = 0; i < size; i++) {
			EbookDetail ebc = bookData.chapters.get(i);
			// Level-1 rows get no path and an empty child list, so expanding one neither opens a
			// page nor shows children.
			if (StringUtil.isNotNull(ebc.title)) {// 若有id,则新建CatalogEntry持有
				CatalogEntry entry = new CatalogEntry();
				entry.setLevel(1);
				entry.setId(ebc.title);
				entry.setName(ebc.code);
				// Marks not-free only while free entries remain. Once freeCount reaches 0, setFree
				// is not called here.
				if (freeCount > 0 && !isPurchased) {
					entry.setFree(false);
				}
				if (isPurchased) {
					entry.setBought(isPurchased);
				}
				catalogItems.add(entry);
				catalogChildren.add(new ArrayList<CatalogEntry>());
			}
			for (CatalogSection section : ebc.volumes) {
				if (StringUtil.isNotNull(section.id)) {// 若有id,则新建CatalogEntry持有
					CatalogEntry entry = new CatalogEntry();
					entry.setLevel(2);
					entry.setId(section.id);
					entry.setName(section.name);
					entry.setPath(section.link);
					entry.setChapterId(section.parentId);
					entry.setSectionId(section.id);
					if (freeCount > 0 && !isPurchased) {
						entry.setFree(false);
					}
					if (isPurchased) {
						entry.setBought(isPurchased);
					}
					catalogItems.add(entry);
					// Only level-2 sections become groups; their level-3 chapters go into this
					// child list, not into catalogItems.
					List<CatalogEntry> children = new ArrayList<CatalogEntry>();
					// 判断是否能够购买
					if (!StringUtil.isNull(entry.getPath())) {
						if (freeCount > 0 && !isPurchased) {
							entry.setFree(true);
							freeCount--;
						}
					}

					for (HtmlChapter chapter : section.children) {
						if (StringUtil.isNotNull(chapter.chapterId)) {// 若有id,则新建CatalogEntry持有
							CatalogEntry chapterEntry = new CatalogEntry();
							chapterEntry.setLevel(3);
							chapterEntry.setId(chapter.chapterId);
							chapterEntry.setName(chapter.name);
							chapterEntry.setPath(chapter.path);
							chapterEntry.setChapterId(section.parentId);
							chapterEntry.setSectionId(section.id);
							chapterEntry.setHtmlId(chapter.chapterId);
							if (freeCount > 0 && !isPurchased && !StringUtil.isNull(chapterEntry.getPath())) {
								chapterEntry.setFree(true);
								freeCount--;
							}
							if (isPurchased) {
								chapterEntry.setBought(isPurchased);
							}
							children.add(chapterEntry);
						}
					}
					catalogChildren.add(children);
				}
			}
			// A level-1 item with no volumes but a non-empty code uses up one free entry without
			// any row being marked free.
			if ((ebc.volumes == null || ebc.volumes.size() == 0) && StringUtil.isNotNull(ebc.code)) {
				--freeCount;
			}
		}
	}

	/**
	 * The transition must follow finish so the exit animation replaces the default one.
	 */
	private void closeActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_anim, R.anim.out_to_left);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	protected void initExtra() {
		// bookPrice defaults to 0 when the extra is absent, which getMsg treats as free.
		bookId = getIntent().getStringExtra("bookId");
		bookPrice = getIntent().getDoubleExtra("bookPrice", 0);
		purchaseService = new BookShelfDao(this);
		bookMarkDao = new BookLocalStore();
	}

	@Override
	protected void findViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.main_lay);
		catalogList = (ExpandableListView) findViewById(R.id.catalog_list);
		myCatalogLayout = (RelativeLayout) findViewById(R.id.rl_my_catalog);
		allBookMarkLayout = (RelativeLayout) findViewById(R.id.rl_all_bookMark);
		titleBarLayout = (RelativeLayout) findViewById(R.id.header_title_bar);
		catalogTab = (TextView) findViewById(R.id.tv_catalog);
		bookMarkTab = (TextView) findViewById(R.id.tv_bookMark);
		myCatalogView = findViewById(R.id.v_my_catalog);
		allBookMarkView = findViewById(R.id.v_all_bookMark);
		emptyView = (RelativeLayout) findViewById(R.id.book_empty_view);

		catalogTab.setText("目录");
		bookMarkTab.setText("书签");

		backButton = (ImageView) findViewById(R.id.catalog_back);
		backButton.setOnClickListener(backClickListener);

		bookMarkList = (ListView) findViewById(R.id.mark_list);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeActivity();
		}
	};

	@Override
	protected void release() {

	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void updateUI() {
		catalogList.setOnChildClickListener(childClickListener);
		catalogList.setOnGroupExpandListener(groupExpandListener);
		catalogList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Saved only when scrolling stops. showCatalog restores it whenever it
					// attaches a new adapter.
					catalogScrollPosition = catalogList.getFirstVisiblePosition();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		catalogList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Expands without animation. expandGroup still fires groupExpandListener, which
				// may open a page or collapse other groups.
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition, false);
				}
				// Returning true stops the list's default toggle from undoing the manual expand or
				// collapse.
				return true;
			}
		});
		allBookMarkLayout.setOnClickListener(tabClickListener);
		myCatalogLayout.setOnClickListener(tabClickListener);
		bookMarkList.setOnItemClickListener(bookMarkClickListener);
		bookMarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true keeps the ordinary item click, which would close the activity,
				// from also firing.
				bookMarkAdapter.setChecked(position);
				View deleteView = view.findViewById(R.id.delete);
				deleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
	}

	private AdapterView.OnItemClickListener bookMarkClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// markPosition is read as "pid:offset" before the first ';'. For example, "12:340;..."
			// gives pid "12" and offset "340". Any parse failure leaves both null, and offset is
			// then sent as -1.
			String pid = null, offset = null;
			try {
				String markPosition = bookMarks.get(position).getMarkPosition();
				String pidAndOffset = markPosition.split(";")[0]; // ";"号分割开的pid和offset
				String parts[] = pidAndOffset.split(":"); // ":"号分割开的pid和offset
				pid = parts[0];
				offset = parts[1];
			} catch (Exception e) {
			}
			Intent intent = new Intent();
			intent.putExtra("pid", pid);
			// pageIndex is taken from the bookmark itself, independent of the parsed pid.
			intent.putExtra("pageIndex", bookMarks.get(position).getPageIndex());
			intent.putExtra("offset", offset == null ? -1 : Integer.parseInt(offset));
			setResult(android.app.Activity.RESULT_OK, intent);
			closeActivity();
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent after background parsing and from onRestart. It renders whichever tab is
			// selected, so a reload does not switch tabs.
			case 0:
				if (currentTab == 0)
					showCatalog();
				else
					showBookMarks();
				break;
			}
		}
	};

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.rl_my_catalog:
				// Setting currentTab also decides which tab later handler messages re-render.
				currentTab = 0;
				showCatalog();
				break;
			case R.id.rl_all_bookMark:
				currentTab = 1;
				showBookMarks();
				break;
			}
		}
	};

	/**
	 * expandablelistview点击展开和收起事件
	 * */
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {
			// A group with no children but a path is itself a single page, such as a level-2
			// section without chapters. It is locked when the book is not bought and the entry
			// cannot be read.
			if (catalogChildren.get(groupPosition).size() == 0 && StringUtil.isNotNull(catalogItems.get(groupPosition).getPath())) {
				if (!ReadActivity.isBuy && !catalogItems.get(groupPosition).canRead()) {
					showBuyDialog();
				} else {
					// Converts the group position to a flat page index: each earlier single-page
					// group counts 1, and any other group adds its child count. For example, with
					// groups [single page, section with 3 children, header with 0], group 3 gets 1
					// + 3 + 0 = 4.
					int pageIndex = 0;
					for (int i = 0; i < groupPosition; i++) {
						if (catalogChildren.get(i).size() == 0 && StringUtil.isNotNull(catalogItems.get(i).getPath())) {
							pageIndex++;
						} else {
							pageIndex += catalogChildren.get(i).size();
						}
					}
					Intent intent = new Intent();
					intent.putExtra("position", 0);
					intent.putExtra("pageIndex", pageIndex);
					setResult(android.app.Activity.RESULT_OK, intent);
					closeActivity();
				}
			} else if (catalogChildren.get(groupPosition).size() > 0) {
				// Keeps one group open at a time by collapsing every other expanded group.
				for (int i = 0; i < catalogList.getAdapter().getCount(); i++) {
					if (i != groupPosition && catalogList.isGroupExpanded(i)) {
						catalogList.collapseGroup(i);
					}
				}
			}
		}
	};
	/**
	 * expandablelistview子View点击事件
	 * */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The same locked check as for groups, applied to the tapped chapter.
			if (!ReadActivity.isBuy && !catalogChildren.get(groupPosition).get(childPosition).canRead()) {
				showBuyDialog();
			} else {
				int pageIndex = 0;
				for (int i = 0; i < groupPosition; i++) {
					if (catalogChildren.get(i).size() == 0 && StringUtil.isNotNull(catalogItems.get(i).getPath())) {
						pageIndex++;
					} else {
						pageIndex += catalogChildren.get(i).size();
					}
				}
				Intent intent = new Intent();
				intent.putExtra("position", 0);
				// Adds the child's offset to the pages before the group. For example, 4 pages
				// before and child 2 gives pageIndex 6.
				intent.putExtra("pageIndex", pageIndex + childPosition);
				setResult(android.app.Activity.RESULT_OK, intent);
				closeActivity();
			}
			return false;
		}
	};

	private int catalogScrollPosition = 0;

	/**
	 * 显示目录
	 * */
	private void showCatalog() {
		bookMarkList.setVisibility(View.GONE);
		updateTabs(0);
		// Both parallel lists must be non-empty, otherwise only the empty hint is shown.
		if (catalogItems != null && catalogItems.size() > 0 && catalogChildren != null && catalogChildren.size() > 0) {
			emptyView.setVisibility(View.GONE);
			catalogList.setVisibility(View.VISIBLE);
			// Three cases: the first render creates the adapter and restores the scroll position;
			// needReload replaces the adapter after a purchase change; otherwise the existing
			// adapter is refreshed, applying the theme first if night mode changed.
			if (catalogAdapter == null) {
				catalogAdapter = new CatalogAdapter2(CatalogAndBookMark.this, catalogItems, catalogChildren, bookId);
				catalogList.setAdapter(catalogAdapter);
				catalogList.setSelection(catalogScrollPosition);
			} else {
				if (needReload) {
					catalogAdapter = new CatalogAdapter2(CatalogAndBookMark.this, catalogItems, catalogChildren, bookId);
					needReload = false;
					catalogList.setAdapter(catalogAdapter);
					catalogList.setSelection(catalogScrollPosition);
				} else {

					if (settingsChanged) {
						catalogAdapter.applyTheme();// 调用日夜间模式
						settingsChanged = false;
					}
					catalogAdapter.updateData(catalogItems, catalogChildren);
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void updateTabs(int index) {
		// When displayFlag is set or readMode is 1 or 3, the selected tab gets
		// color_catalog_checked. In the other case the two colour resources are swapped. In both
		// cases the indicator line shows under the selected tab.
		if (displayFlag || readMode == 1 || readMode == 3) {
			if (index == 0) {
				catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
				bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
				myCatalogView.setVisibility(View.VISIBLE);
				allBookMarkView.setVisibility(View.INVISIBLE);
			} else if (index == 1) {
				catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
				bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
				myCatalogView.setVisibility(View.INVISIBLE);
				allBookMarkView.setVisibility(View.VISIBLE);
			}
		} else {
			if (index == 0) {
				catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
				bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
				myCatalogView.setVisibility(View.VISIBLE);
				allBookMarkView.setVisibility(View.INVISIBLE);
			} else if (index == 1) {
				catalogTab.setTextColor(getResources().getColor(R.color.color_catalog_checked));
				bookMarkTab.setTextColor(getResources().getColor(R.color.color_catalog_check));
				myCatalogView.setVisibility(View.INVISIBLE);
				allBookMarkView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "onDestroy");
		// Pairs with the registration in onCreate so the bus stops calling this activity after it
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void init() {
		initBaseView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so a result of 1 from any request reloads the catalog.
		switch (resultCode) {
		case 1:
			initBookPath();
			break;
		}
	}

	/**
	 * 显示书签
	 * */
	private void showBookMarks() {
		updateTabs(1);
		catalogList.setVisibility(View.GONE);
		bookMarkList.setVisibility(View.VISIBLE);
		// Bookmarks are re-read from the database on every switch to this tab.
		loadBookMarks();
		if (bookMarks != null && bookMarks.size() != 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The ListView then shows or hides emptyView itself whenever its adapter is empty or not.
		bookMarkList.setEmptyView(emptyView);

		bookMarkAdapter = new BookmarkAdapter(bookMarks);
		bookMarkAdapter.setDeleteListener(new BookmarkAdapter.OnBookmarkDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The stored bookmark is removed first, then the adapter's checked state and the
                // list entry at the same position, so the indices stay aligned until
                // notifyDataSetChanged.
                bookMarkDao.removeBookmarkByMarkId(bookMarks.get(position));
                bookMarkAdapter.removeCheckedAt(position);
                bookMarks.remove(position);
                bookMarkAdapter.notifyDataSetChanged();
                if (bookMarks == null || bookMarks.size() == 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
		bookMarkList.setAdapter(bookMarkAdapter);
	}

	/**
	 * 从数据库中获取书签数据源
	 * */
	private void loadBookMarks() {
		// Uses ReadActivity.bookId, not this activity's bookId field, for the current uid.
		bookMarks = bookMarkDao.getBookmarks(AppPreferences.getUid(), ReadActivity.bookId);
	}

	/**
	 * 购买的弹出窗
	 * */
	public void showBuyDialog() {
		// A new helper is created for each dialog and cleared when it is dismissed. The buy button
		// only acts while the helper is set.
		purchaseHelper = new AppUtil<>(CatalogAndBookMark.this);
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.ebook_hint_buy_layout, null);
		TextView cancelTv = (TextView) view.findViewById(R.id.hint_buy_tv_cancel);
		TextView buyTv = (TextView) view.findViewById(R.id.hint_buy_tv_buy);
		localBuilder.setView(view);
		final AlertDialog dialog = localBuilder.create();
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		buyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppPreferences.isLogin()) {
					if (purchaseHelper != null) {
						// A logged-in user's book, taken from ReadActivity.bookId, goes into the
						// cart with pendingBuyAmount as the amount text. Otherwise the login
						// screen opens and the dialog stays up.
						HashMap m = purchaseHelper
								.buildSingleProductMap(Integer.parseInt(ReadActivity.bookId));
						purchaseHelper.addProductsToCart(m, CatalogAndBookMark.this, String.valueOf(pendingBuyAmount), 1);
						dialog.dismiss();
					}
				} else {
					AppUtil.gotoLogin(CatalogAndBookMark.this);
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				purchaseHelper = null;
			}
		});
		// Zero spacing removes the dialog's default padding around the custom layout.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

}
