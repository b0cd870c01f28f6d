package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.common.BookPaths;
import com.obdera.accmobile.ebook.common.EbookApiConfig;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.element.ContentElement;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.HtmlChapter;
import com.obdera.accmobile.ebook.entity.Page;
import com.obdera.accmobile.ebook.entity.PageSlot;
import com.obdera.accmobile.ebook.entity.ReadStyle;
import com.obdera.accmobile.ebook.request.BookCatalogRequest;
import com.obdera.accmobile.ebook.widget.ReadView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.crypto.HashUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileDownloader;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子书(EPUB/HTML)阅读: opens a book already on the device (the bought-books folder for a bought
 * book, the free-books folder otherwise: bookId/catalog.xml and the chapters' htm files), shows it
 * page by page in ReadView and keeps the reading position; a book not bought and not there is first
 * fetched as a trial (fetchTrial). Extras: bookId, bookName, bookPrice,
 * isBuy, and pageIndex (the catalog entry to open; without it the saved position is opened). A tap
 * in the middle shows the menu: catalog and bookmarks (CatalogAndBookMark), and a bookmark for the
 * page. The static fields are what the reading view and the chapters read while the book is open.
 */
public class ReadActivity extends BaseModelActivity implements ReadView.ReadViewActionListener {
	public static String bookId;
	public static boolean isBuy;
	public static String buyBookRootPath;
	public static String freeBookRootPath;
	public static Bitmap waveLineBitmap;
	public static Bitmap notePointBitmap;
	public static Bitmap questionPointBitmap;

	private static final int REQUEST_CATALOG = 1;

	private ReadView readView;
	private View menuLayout;
	private TextView titleView;
	private TextView progressView;
	private TextView emptyTip;
	private TextView catalogButton;
	private TextView bookmarkButton;
	private double bookPrice;
	private boolean trialAsked;

	@Override
	protected void init() {
		setContentView(R.layout.activity_read_book);
	}

	@Override
	public TitleBar createTitleBar() {
		return null;
	}

	@Override
	protected void findViews() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ReadStyle.scale = metrics.density;
		ReadStyle.screenWidth = metrics.widthPixels;
		ReadStyle.screenHeight = metrics.heightPixels;
		ReadStyle.resetPaints();
		String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
		buyBookRootPath = storage + BookPaths.getBuyBookDir();
		freeBookRootPath = storage + BookPaths.getFreeBookDir();
		createMarkBitmaps();
		readView = (ReadView) findViewById(R.id.read_view);
		menuLayout = findViewById(R.id.read_menu);
		titleView = (TextView) findViewById(R.id.read_title);
		progressView = (TextView) findViewById(R.id.read_progress);
		emptyTip = (TextView) findViewById(R.id.read_empty_tip);
		catalogButton = (TextView) findViewById(R.id.read_catalog);
		bookmarkButton = (TextView) findViewById(R.id.read_bookmark);
	}

	@Override
	protected void setListeners() {
		readView.setReadViewActionListener(this);
		catalogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadActivity.this, CatalogAndBookMark.class);
				intent.putExtra("bookId", bookId);
				intent.putExtra("bookPrice", bookPrice);
				startActivityForResult(intent, REQUEST_CATALOG);
			}
		});
		bookmarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addNote removes the page's bookmarks when it has some, else adds one.
				boolean marked = readView.isPageBookmarked();
				readView.addNote();
				Toast.makeText(ReadActivity.this, marked ? R.string.read_bookmark_removed
						: R.string.read_bookmark_added, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void initExtra() {
		Intent intent = getIntent();
		bookId = intent.getStringExtra("bookId");
		isBuy = intent.getBooleanExtra("isBuy", false);
		bookPrice = intent.getDoubleExtra("bookPrice", 0);
		titleView.setText(intent.getStringExtra("bookName"));
		if (!openCatalog()) {
			if (!isBuy && !trialAsked) {
				trialAsked = true;
				fetchTrial();
				return;
			}
			emptyTip.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.read_book_missing, Toast.LENGTH_SHORT).show();
			return;
		}
		if (intent.hasExtra("pageIndex")) {
			openPage(intent.getIntExtra("pageIndex", 0), null, 0);
		} else {
			Map<String, Object> saved = new BookLocalStore().getReadPosition(AppPreferences.getUid(), bookId);
			Object html = saved.get("html_index");
			openPage(html == null ? 0 : Integer.parseInt(String.valueOf(html)), (String) saved.get("pid"), -1);
		}
	}

	/**
	 * 试读: a book not bought and not on the device is fetched as CatalogAndBookMark.openBook fetches
	 * it: its catalog into the free-books folder, then its free pages (the catalog's Audition) from
	 * the catalog's remote folder (pathurl) into its htm folder, where HtmlChapter reads them.
	 */
	private void fetchTrial() {
		String time = DateUtil.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", HashUtil.hash(bookId + time + BookPaths.getPersonKey()));
		params.put("time", time);
		params.put("ebookid", bookId);
		String url = StringUtil.buildUrl(BookPaths.getApiBase() + EbookApiConfig.CATALOG_PATH, params);
		BaseApplication.getInstance().getRequestQueue().add(new BookCatalogRequest(bookId, AppPreferences.isLogin(), isBuy, url,
				new Response.Listener<Boolean>() {
					@Override
					public void onResponse(Boolean saved) {
						if (saved && openCatalog()) {
							fetchFreePages();
						} else {
							initExtra();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						initExtra();
					}
				}));
	}

	private void fetchFreePages() {
		final List<HtmlChapter> pages = BookCatalog.getInstance().getPages();
		final int free = Math.min(parseInt(String.valueOf(BookCatalog.getInstance().audition)), pages.size());
		final String remote = BookCatalog.getInstance().pathUrl;
		final String local = freeBookRootPath + "/" + bookId + "/htm/";
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < free; i++) {
					String path = pages.get(i).path;
					FileDownloader.download(remote + path, local + path.substring(path.lastIndexOf('/') + 1));
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initExtra();
					}
				});
			}
		}).start();
	}

	/** Loads the book's catalog.xml from its folder; false when the book is not on the device. */
	private boolean openCatalog() {
		if (bookId == null) {
			return false;
		}
		File catalog = findCatalog(new File((isBuy ? buyBookRootPath : freeBookRootPath) + "/" + bookId));
		if (catalog == null) {
			return false;
		}
		BookCatalog.reset();
		BookCatalog.getInstance().loadCatalog(catalog.getAbsolutePath(), bookId);
		List<HtmlChapter> pages = BookCatalog.getInstance().getPages();
		return pages != null && !pages.isEmpty();
	}

	private File findCatalog(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		for (File file : files) {
			if (file.isFile() && BookPaths.getCatalogFileName().equals(file.getName().toLowerCase())) {
				return file;
			}
		}
		for (File file : files) {
			File found = file.isDirectory() ? findCatalog(file) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Shows chapter htmlIndex at the page holding the position: pid a block id ("blockId" or
	 * "blockId:offset"), offset into that block (-1: take it from pid); no pid opens the first page.
	 */
	private void openPage(int htmlIndex, String pid, int offset) {
		List<HtmlChapter> pages = BookCatalog.getInstance().getPages();
		if (htmlIndex < 0 || htmlIndex >= pages.size()) {
			htmlIndex = 0;
		}
		int page = 0;
		List<Page> breaks = pages.get(htmlIndex).loadPageBreaks(this);
		List<ContentElement> contents = pages.get(htmlIndex).loadItems(this);
		if (pid != null && breaks != null && contents != null) {
			String[] parts = pid.split(":");
			if (offset < 0) {
				offset = parts.length > 1 ? parseInt(parts[1]) : 0;
			}
			int block = -1;
			for (int i = 0; i < contents.size(); i++) {
				if (parts[0].equals(contents.get(i).id)) {
					block = i;
					break;
				}
			}
			for (int i = 0; block >= 0 && i < breaks.size(); i++) {
				Page start = breaks.get(i);
				if (start.blockIndex < block || (start.blockIndex == block && start.offset <= offset)) {
					page = i;
				}
			}
		}
		readView.setHtmlIndex(htmlIndex);
		readView.setPageIndex(page);
		readView.pendingIds = "";
		readView.bookmarkPids = null;
		readView.invalidate();
		showPosition();
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The chapter's title and the reading progress in the menu; the tip when the page can't be shown. */
	private void showPosition() {
		int html = ReadView.getHtmlIndex();
		List<HtmlChapter> pages = BookCatalog.getInstance().getPages();
		if (pages != null && html < pages.size()) {
			titleView.setText(pages.get(html).title);
		}
		String progress = BookCatalog.getInstance().getProgressText(this, html, ReadView.getPageIndex());
		progressView.setText(progress.length() > 0 ? progress + "%" : "");
		emptyTip.setVisibility(PageSlot.get(2).state == PageSlot.STATE_READY ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onPageChange(boolean toastNotice) {
		if (toastNotice) {
			// An unbought book ends where its free pages end.
			Toast.makeText(this, R.string.read_trial_end, Toast.LENGTH_SHORT).show();
			return;
		}
		showPosition();
	}

	@Override
	public void onCenterTap() {
		menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CATALOG && resultCode == RESULT_OK && data != null) {
			menuLayout.setVisibility(View.GONE);
			openPage(data.getIntExtra("pageIndex", 0), data.getStringExtra("pid"), data.getIntExtra("offset", -1));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		readView.saveHistory();
	}

	@Override
	protected void onDestroy() {
		readView.release();
		super.onDestroy();
	}

	/** The marks the page overlay draws: a wave strip and the note and question dots. */
	private static void createMarkBitmaps() {
		if (waveLineBitmap != null) {
			return;
		}
		int unit = Math.max(2, (int) (4 * ReadStyle.scale));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(Math.max(1, unit / 2));
		paint.setColor(Color.rgb(209, 78, 79));
		waveLineBitmap = Bitmap.createBitmap(unit * 4, unit * 2, Bitmap.Config.ARGB_8888);
		Canvas wave = new Canvas(waveLineBitmap);
		wave.drawLine(0, unit * 2, unit * 2, 0, paint);
		wave.drawLine(unit * 2, 0, unit * 4, unit * 2, paint);
		notePointBitmap = dot(unit * 4, Color.rgb(105, 203, 209));
		questionPointBitmap = dot(unit * 4, Color.rgb(209, 78, 79));
	}

	private static Bitmap dot(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return bitmap;
	}
}
